/*
 * Dispatches menu command strings of the form "@url@target" or "@act@ClassName" with an optional
 * "@data" part. The first opens the target through UpdateHelper; the second starts the named class
 * in this app's package. Text that is null or lacks a leading '@' does nothing, and other commands
 * are only logged.
 */
package org.melrolin.android.conjugator_demo_pt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.logging.Logger;

import org.melrolin.android.base.UpdateHelper;

public class ClickHelper
{
	public static void
	handleMenu (Activity activity, String text)
	{
		if (text != null && text.startsWith ("@"))
    	{
    		String[] parts = text.split ("@");		
    		
    		logger.info("handle "+parts.length+" "+text);
    		if (parts[1].equals ("url"))
    		{
    			logger.info("url "+parts.length+parts[2]);
    			
            	UpdateHelper.launchUrlApp (activity, parts[2]);
    		}
    		else if (parts[1].equals ("act"))
    		{
    			if (parts.length < 4)
    				logger.info ("act " + parts.length + " " + parts[2]);
    			else
    				logger.info ("act " + parts.length + " " + parts[2] + " " + parts[3]);
    			
    			String prefix = activity.getPackageName();
    			Intent intent = new Intent();
    			
    			// Only exactly four parts attach a data URI. Otherwise the intent is given an
    			// empty type.
    			if (parts.length == 4)
    				intent.setData(Uri.parse(parts[3]));
    			else
    				intent.setType("");

    			intent.setClassName(prefix, prefix+"."+parts[2]);
    			try {
    				// Any failure to start, such as an unknown class name, is caught and logged
    				// instead of being thrown to the caller.
    				activity.startActivity(intent);
    			} catch (Exception e) {
    				logger.info ("error " + e.toString());
    			}
    		}
    		else
    		{
    			logger.info ("unhandled " + parts.length + " " + text);
    		}
    	}
	}
	
    private static Logger logger = Logger.getLogger("conj");


}
