/*
 * Dispatches action strings of the form "@kind@target" with an optional "@data". For "url",
 * parts[2] is opened as a URL. For "act", parts[2] is started as an activity class of this
 * package, with parts[3] as the data URI if present. Null, or a string not starting with "@", does
 * nothing.
 */
package org.melrolin.android.conjugator_pro_es;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.logging.Logger;

import org.melrolin.android.base.UpdateHelper;

public class ClickHelper 
{
	private static Logger logger = Logger.getLogger("conj");
	public static void handleMenu(Activity activity, String action)
	{
		if (action != null && action.startsWith("@"))
		{
			String parts[] = action.split("@");
			logger.info("handle "+parts.length+ " " + action);
			if (parts[1].equals("url"))
			{
				logger.info("url "+parts.length+parts[2]);
				UpdateHelper.launchUrlApp(activity, parts[2]);
			}
			else if (parts[1].equals("act"))
			{
				if (parts.length < 4)
					logger.info("act "+parts.length+" "+parts[2]);
				else
					logger.info("act "+parts.length+" "+parts[2] + " " + parts[3]);
				
				String pack = activity.getPackageName();
				Intent intent = new Intent();

				// Without a fourth part, the intent gets an empty type instead of data.
				if (parts.length == 4)
					intent.setData(Uri.parse(parts[3]));
				else
					intent.setType("");
				intent.setClassName(pack, pack+"."+parts[2]);

				try
				{
					activity.startActivity(intent);
				}
				catch (Exception e)
				{
					logger.info("error " + e.toString());
				}
			}
			else
				logger.info("unhandled "+parts.length+" "+action);
		}		
		
	}
}
