/*
 * Turns a tag that starts with '@' into an action. The kind "url" opens the third part as a URL,
 * "act" starts the activity of this package named by the third part, and any other kind is only
 * logged.
 */
package org.melrolin.android.conjugator_demo_it;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.logging.Logger;

import org.melrolin.android.base.UpdateHelper;

/*
 * Handle menu items and transitions from help page and menus
 */
public class ClickHelper
{
	private static Logger logger = Logger.getLogger("conj");

	public static void handleMenu(Activity act, String tag)
	{
		if ((tag == null) || !tag.startsWith("@"))
			return;
		String parts[] = tag.split("@");
		logger.info("handle " + parts.length + " " + tag);
		if (parts[1].equals("url"))
		{
			logger.info("url " + parts.length + parts[2]);
			UpdateHelper.launchUrlApp(act, parts[2]);
		} else if (parts[1].equals("act"))
		{
			if (parts.length < 4)
				logger.info("act " + parts.length + " " + parts[2]);
			else
				logger.info("act " + parts.length + " " + parts[2] + " " + parts[3]);

			String pack = act.getPackageName();
			Intent intent = new Intent();
			// Data containing another '@' gives more than four parts and falls to setType.
			if (parts.length == 4)
				intent.setData(Uri.parse(parts[3]));
			else
				intent.setType("");
			intent.setClassName(pack, pack + "." + parts[2]);
			try
			{
				act.startActivity(intent);
			} catch (Exception e)
			{
				logger.info("error " + e.toString());
			}
		} else
			logger.info("unhandled " + parts.length + " " + tag);
	}
}
