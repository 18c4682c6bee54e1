/*
 * Puts an in-memory cache keyed by filename on top of FileIO's object files. A read loads from
 * disk only on the first call for a name and returns the same object on later calls. A write goes
 * to disk and then records the object under its name, and Delete drops the entry before it removes
 * the file.
 */
package org.melrolin.android.base;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Logger;

public class FileCache
{
    // ugly static helper: maintain a memory cache for each file on top of FileIO
    	
  
	private static Logger                              logger = Logger.getLogger("base");
	private static HashMap<String, Object>             mCache = new  HashMap<String, Object>( 50 );// maps filename->Serializable blob if cached
	
	public static void    WriteToFile               (String filename, Serializable unit, boolean bZip, int header, boolean backup) throws IOException
	{
		FileIO.WriteToFile               (filename, unit, bZip, header, backup);
		// Drops the first other name bound to this exact instance, so a rewritten object stays
		// cached only under its newest name.
		if ( mCache.containsValue( unit ))
		{
			Iterator<String> iter = mCache.keySet().iterator();
			while ( iter.hasNext())
			{
				String name = iter.next();
				if ( mCache.get( name ) == unit)
				{
					mCache.remove( name);
					break;
				}
			}					
		}
		
		mCache.put( filename , unit);
		return;
	}
	public static boolean Delete                     ( String filename)
	{
		if (mCache.containsKey( filename))
		{
			mCache.remove( filename);
		}
		return (new File   (filename)).delete();
	}
	public static Object  ReadFromFile              (String filename, boolean bZipped, boolean bHasHeader) throws IOException, ClassNotFoundException
	{
		if ( !mCache.containsKey(filename))
		{
			Object unit = FileIO.ReadFromFile       ( filename, bZipped, bHasHeader);
            // A missing file yields null, and that null is cached too, so later reads return null
            // until a write or Delete for this name.
            mCache.put              ( filename, unit);
		}
        return mCache.get( filename );
	}	
}
