import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

/**
 * Packs the pages of one language, lang/<code>/html/*.html, into the HTML archive that
 * base/HtmlArchive reads (an app's R.raw.html). A page "help.de.html" is the variant of
 * "help.html" for a phone in German.
 *
 * Usage: java tools/BuildHtml.java <srcdir> <outfile>
 *
 * The archive is FileIO's container: "AIFF", the little-endian size of payload plus header, a
 * one-byte header length (1), then the gzip payload: a page count (writeInt), then for each page
 * its file name (writeUTF), its length (writeInt) and its bytes.
 */
public class BuildHtml
{
	public static void main( String[] args ) throws IOException
	{
		File[] files = new File( args[0] ).listFiles( ( dir, name ) -> name.endsWith( ".html" ) );
		Arrays.sort( files );
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream( new GZIPOutputStream( zipped ) );
		out.writeInt( files.length );
		for ( File file : files )
		{
			byte page[] = Files.readAllBytes( file.toPath() );
			out.writeUTF( file.getName() );
			out.writeInt( page.length );
			out.write( page );
		}
		out.close();

		int size = zipped.size() + 1;
		File archive = new File( args[1] );
		archive.getParentFile().mkdirs();
		OutputStream os = new FileOutputStream( archive );
		os.write( new byte[] { 'A', 'I', 'F', 'F', (byte)size, (byte)(size >> 8), (byte)(size >> 16), (byte)(size >> 24), 1 } );
		zipped.writeTo( os );
		os.close();
		System.out.println( "BuildHtml: " + files.length + " pages from " + args[0] + " into " + archive + " (" + archive.length() + " bytes)" );
	}
}
