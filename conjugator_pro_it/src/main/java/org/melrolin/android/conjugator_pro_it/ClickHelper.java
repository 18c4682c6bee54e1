/*
 * Parses "@"-separated action strings and either opens a URL through UpdateHelper or starts an
 * activity class in this app's package.
 */
package org.melrolin.android.conjugator_pro_it;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.logging.Logger;

import org.melrolin.android.base.UpdateHelper;

/** Help manage triggering actions */
public class ClickHelper {
	private static Logger logger = Logger.getLogger("conj");
	
	/**
	 * Handle a menu or link action string
	 * 
	 * @param act calling activity
	 * @param link Link of the form @act@Activity[@data] or @url@address
	 */
	public static void handleMenu(Activity act, String link) {
		if (link == null || !link.startsWith("@")) {
			return;
		}
		String[] parts = link.split("@");
		logger.info("handle " + parts.length + " " + link);
		if (parts[1].equals("url")) {
			logger.info("url " + parts.length + parts[2]);
			UpdateHelper.launchUrlApp(act, parts[2]);
		} else if (parts[1].equals("act")) {
			if (parts.length < 4) {
				logger.info("act " + parts.length + " " + parts[2]);
			} else {
				logger.info("act " + parts.length + " " + parts[2] + " "
						+ parts[3]);
			}
			String pack = act.getPackageName();
			Intent intent = new Intent();
			// Data is attached only when there are exactly four parts; any other count, including
			// extra "@" in the data, sets an empty type instead.
			if (parts.length == 4) {
				// Extra parameter found
				intent.setData(Uri.parse(parts[3]));
			} else {
				intent.setType("");
			}
			// The class name is the package plus "." plus parts[2], for example
			// "org.melrolin.android.conjugator_pro_it.ActivityView".
			intent.setClassName(pack, pack + "." + parts[2]);
			try {
				act.startActivity(intent);
			} catch (Exception e) {
				logger.info("error " + e.toString());
			}
		} else {
			logger.info("unhandled " + parts.length + " " + link);
		}
	}
}
