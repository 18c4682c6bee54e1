package org.melrolin.android.base;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

/**
 * The pages of an app's HTML archive (R.raw.html, built by tools/BuildHtml.java). The archive is
 * FileIO's container, an "AIFF" header then gzip, whose payload is a page count and then, for each
 * page, its name (writeUTF), its length (writeInt) and its UTF-8 bytes. A page "help.de.html" is
 * the German variant of "help.html".
 */
public class HtmlArchive
{
	private static Logger           logger = Logger.getLogger( "base" );
	private HashMap<String, byte[]> mPages = new HashMap<String, byte[]>();
	private String                  mLanguage;

	public HtmlArchive( InputStream stream, String phoneLanguage )
	{
		mLanguage = phoneLanguage;
		try
		{
			FileIO.ReadRiffHeader( stream );
			DataInputStream data = new DataInputStream( new GZIPInputStream( stream ) );
			int count = data.readInt();
			for ( int i = 0; i < count; i++ )
			{
				String name = data.readUTF();
				byte page[] = new byte[data.readInt()];
				data.readFully( page );
				mPages.put( name, page );
			}
			data.close();
		}
		catch ( Exception e )
		{
			logger.severe( "error reading html archive: " + e.toString() );
		}
		logger.info( "html pages: " + mPages.size() );
	}
	/**
	 * The page in the phone language where the archive has one, else the default page, else a
	 * short page saying it is missing; never null.
	 */
	public byte[]  getHtmlData( String name )
	{
		int dot = name.lastIndexOf( '.' );
		String localized = dot < 0 ? name + "." + mLanguage : name.substring( 0, dot ) + "." + mLanguage + name.substring( dot );
		byte page[] = mPages.get( localized );
		if ( page == null )
		{
			page = mPages.get( name );
		}
		if ( page == null )
		{
			logger.warning( "html page not found: " + name );
			page = ( "<html><body><p>Page not found: " + name + "</p></body></html>" ).getBytes();
		}
		return page;
	}
}
