/*
 * Stores Serializable objects in files. WriteToFile serializes into memory, can gzip the bytes and
 * put a small size header in front, writes a temporary sibling file and can rotate older copies
 * before renaming the new file over the target; ReadFromFile reverses these steps. A reader must
 * pass the same bZip and header choices that were used for writing, because neither is detected
 * from the file. Background writes share one single-thread executor, so they run in the order they
 * were called. The other helpers copy, check and dump files and gzip raw bytes.
 */
package org.melrolin.android.base;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class FileIO 
{
	// File helper
	// General persistence helper: basic serialization and backup functions

	private static Logger logger = Logger.getLogger("base");
	// Background writes run here one at a time, in the order they were issued.
	private static Executor mWriter = Executors.newSingleThreadExecutor();


	// riff header 
	public static int ReadRiffHeader(InputStream stream ) throws IOException
	{
		// Parses what WriteRiffHeader writes: four magic bytes, the total size as four
		// little-endian bytes, then a block whose first byte holds the block's length; it returns
		// the payload length.
		byte magic[] = new byte[4];
		stream.read( magic );
		assert magic[0] == 'A';
		assert magic[1] == 'I';
		assert magic[2] == 'F';
		assert magic[3] == 'F';
		int size = 0;
		for (int i = 0; i < 4; i++ )
		{
			// Little-endian: byte i supplies bits 8i to 8i+7, so the bytes F8 03 00 00 give 1016.
			size |= (stream.read() & 0xff) << (i*8);
		}
		int header = stream.read();
		for (int i = 1; i < header; i++ )
		{
			stream.read();
		}
		// The stored size is the payload plus the header block, so a size of 1016 with a 16-byte
		// block returns 1000.
		return size - header;
	}
	public static void WriteRiffHeader( int header, int length, OutputStream stream ) throws IOException
	{
		// The header argument is the length of the whole block from byte 8, its length byte
		// included, so it has to fit in one byte for ReadRiffHeader to skip the same count; for
		// example, header 16 and length 1000 store a size of 1016.
		int size = length + header;
		assert header > 0;		
		byte magic[] = new byte[4+4+header];
		magic[0] = 'A';
		magic[1] = 'I';
		magic[2] = 'F';
		magic[3] = 'F';
		// size, little endian
		magic[4] = (byte)( size&0xff);
		magic[5] = (byte)((size>>8)&0xff);
		magic[6] = (byte)((size>>16)&0xff);
		magic[7] = (byte)((size>>24)&0xff);
		magic[8] = (byte)header;
		for (int i = 9; i < header; i++ )
		{
			magic[i] = (byte)(i*size>>6);
		}
		stream.write( magic );
	}

	// compression
	public static byte[]  GzipBytes( byte bytes[] )  throws IOException
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream();

		OutputStream gs = new GZIPOutputStream(os);
		gs.write( bytes );
		// Closing finishes the gzip stream and writes its trailer, so the bytes are complete only
		// after this call.
		gs.close();
		return os.toByteArray();		
	}
	public static byte[]  UngzipBytes( InputStream is )  throws IOException
	{
		GZIPInputStream gs = new GZIPInputStream( is );

		// Output goes to this 2,560,000-byte buffer, filled in chunks of at most 10000 bytes. The
		// buffer doubles whenever the next chunk would not fit.
		byte tmp[] = new byte[256*10000];
		int start = 0;		
		while(true)
		{
			if (start + 10000 > tmp.length)
			{
				tmp = Arrays.copyOf( tmp, tmp.length * 2 );
			}
			int len = gs.read( tmp, start, 10000);
			if (len > 0)
			{
				start += len;
			}
			if (len < 0)
			{
				break;
			}                                                                                                                                        
		}	
		// Trims to the exact decompressed length, so 25000 bytes read gives a 25000-byte array.
		byte data[] = new byte[start];
		for (int i = 0; i < data.length; i++)
		{
			data[i] = tmp[i];
		}
		return data;
	}
	public static byte[]  UngzipBytes( byte compressed[] )  throws IOException
	{
		return UngzipBytes( new ByteArrayInputStream(compressed) );
	}
	// file helper
	public static boolean FileExists( String filename )
	{
		File existing = new File( filename );
		return existing.exists();
	}
	public static void    FileCopy( String filename, String filenew ) throws IOException
	{
		File existing = new File( filename );
		// The copy goes into filenew plus "[tmp]", and filenew itself is only written by the
		// rename at the end.
		File file     = new File( filenew+"[tmp]" );
		FileInputStream is = new FileInputStream( existing );
		FileOutputStream os = new FileOutputStream( file);
		byte buffer[] = new byte[4096];
		try
		{
			while (true)
			{
				int n = is.read( buffer );
				if (n == -1)
				{
					break;
				}
				os.write( buffer, 0, n);
			}
		}
		finally
		{
			is.close();
			os.close();
		}
		File dst = new File( filenew );
		file.renameTo( dst );                										
	}
	// backup: rotate up to three backups
	public static void    Backup                    (String filename)
	{
		logger.info("creating backups for  "+ filename);
		try
		{
			File existing = new File( filename );
			File first    = new File( filename+"[001]" );
			File second   = new File( filename+"[002]" );

			// extra backup 
			File extra_backup = new File( filename+"[003]" ); 

			// Renames run from the oldest copy down, so each name is moved on before the newer
			// copy takes it: file, [001] and [002] become [001], [002] and [003]. Afterwards
			// filename itself is gone until the caller puts a new file there.
			second.renameTo ( extra_backup );
			first.renameTo  ( second );
			existing.renameTo( first );
		}
		catch (Exception exc)
		{
			logger.severe("Failure "+ exc);
		}	
	}
	// high level persistence	
	public static void      WriteToFile               (String filename, Serializable unit, boolean bZip, int header, boolean backup) throws IOException
	{
		logger.info ( "writing obj unit to file "+ filename );

		File tmp = new File( filename+ "[tmp]" );

		long start = System.currentTimeMillis();
		// The whole object is serialized into memory first, so its full length is known before the
		// file is written and the header can record it.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		ObjectOutputStream    gs = new ObjectOutputStream( os);
		gs.writeObject( unit );
		gs.close();

		byte data[] = os.toByteArray();				
		logger.info( "serialization complete "+ data.length+ " bytes, "+ (System.currentTimeMillis()-start)+"ms");		
		if (bZip)
		{
			data = GzipBytes( data);
			logger.info( "compressing complete "+data.length+ " bytes, "+ (System.currentTimeMillis()-start)+"ms");
		}

		tmp.createNewFile();
		OutputStream gs2 = new FileOutputStream( tmp );
		try
		{
			if (header > 0)
			{
				// The header records the bytes actually written, which is the compressed length
				// when bZip is set.
				WriteRiffHeader(header, data.length, gs2);
			}		
			gs2.write( data );
		}
		finally
		{
			gs2.close();
		}
		// Backup runs only after the temporary file is complete, so the old file is moved aside
		// just before the rename puts the new one in its place.
		if ( backup)
		{
			Backup( filename);
		}
		logger.info("renaming");
		tmp.renameTo( new File( filename ));
		logger.info( "writing complete "+ tmp.length() + " bytes, "+ (System.currentTimeMillis()-start)+"ms");
	}
	/**
	 * This runs WriteToFile on the background writer, after the writes issued before it. Failures
	 * are only logged and the caller is not told.
	 */
	public static void          WriteToFileInBackground            (String filename, Serializable unit, boolean bZip, int header, boolean backup)
	{
		RunnableWriter writer = new RunnableWriter( filename, unit, bZip, header, backup);
		mWriter.execute( writer);
	}
	public static byte[]  ReadFromStream            (InputStream stream, boolean bZipped, Boolean header) throws IOException
	{
		if (header)
		{
			int size = ReadRiffHeader( stream);
			logger.info("payload size "+ size);
		}
		// The payload length is taken from available(), not from the header's size, which is only
		// logged.
		byte data[] = new byte[stream.available()];
		logger.info("raw/compressed size "+ data.length);
		stream.read( data);
		if ( bZipped)
		{
			data = UngzipBytes( data );			
		}
		logger.info("uncompressed size "+ data.length);
		return data;
	}
	public static void   DumpFile                  ( String filename)
	{		
		logger.info ( "dump file " +filename);
		File file = new File( filename );
		if (!file.exists())
		{
			logger.info("file does not exists");
			return;
		}
		try
		{
			BufferedReader reader = new BufferedReader( new FileReader( file ));
			while (true)
			{
				String line = reader.readLine();
				if (line == null)
				{
					break;
				}
				logger.info( "line: "+ line);
			}
			reader.close();

		}
		catch (Exception exc)
		{
			logger.severe( "Failure "+ exc);
		}				
	}
	public static Object  ReadFromFile              (String filename, boolean bZipped, Boolean header) throws IOException, ClassNotFoundException
	{
		logger.info ( "read obj from file "+ filename  );
		File file = new File( filename );
		if (!file.exists())
		{
			logger.info("file does not exists");
			// A missing file returns null rather than throwing.
			return null;
		}
		long start = System.currentTimeMillis();		
		FileInputStream is = new FileInputStream( file );
		byte data[] = FileIO.ReadFromStream     ( is, bZipped, header );
		is.close();

		Object tmp;
		ObjectInputStream gs = new ObjectInputStream( new ByteArrayInputStream( data) );
		tmp = gs.readObject();
		gs.close();
		logger.info ( "reading complete "+file.length()+ " bytes, "+ (System.currentTimeMillis()-start)+"ms");

		return tmp;

	}	
	/**
	 * Holds the arguments of one WriteToFile call until the single writer thread runs it.
	 */
	private static class   RunnableWriter implements Runnable
	{
		private String mFilename;
		private boolean mOverwrite;
		private Serializable mObj;
		private boolean mCompress;
		private int mHeaderSize;
		private boolean mBackups;
		public RunnableWriter( String filename, Serializable item, boolean compress, int header, boolean backups)
	    {
			mFilename = filename;
			mObj      = item;
			mCompress = compress;
			mHeaderSize = header;
			mBackups    = backups;
		}		  
		public void run() 
		{ 
			try 
			{
				FileIO.WriteToFile( mFilename, mObj, mCompress, mHeaderSize, mBackups );
			}
			catch (Exception exc)
			{
				logger.severe( "Failure "+ exc);
			}
		} 
	}
}
