/*
 * Runs "@"-prefixed command strings from lists and menus: "@url@X" opens X, and "@act@Name" or
 * "@act@Name@URI" starts the activity Name from this app's package, with URI as data when given.
 * Any other command is only logged.
 */
package org.melrolin.android.conjugator_pro_pt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.logging.Logger;

import org.melrolin.android.base.UpdateHelper;

public class ClickHelper {
	private static Logger logger = Logger.getLogger("conj");

	public static void handleMenu(Activity activity, String action) {
		if (action == null) {
			return;
		}
		if (!action.startsWith("@")) {
			// Only "@"-prefixed commands are handled.
			return;
		}
		String splits[] = action.split("@");
		logger.info("handle " + splits.length + " " + action);
		if (splits[1].equals("url")) {
			logger.info("url " + splits.length + splits[2]);
			UpdateHelper.launchUrlApp(activity, splits[2]);
		} else if (splits[1].equals("act")) {
			if (splits.length < 4) {
				logger.info("act " + splits.length + " " + splits[2]);
			} else {
				logger.info("act " + splits.length + " " + splits[2] + " "
						+ splits[3]);
			}
			String pack = activity.getPackageName();
			Intent intent = new Intent();
			if (splits.length == 4) {
				intent.setData(Uri.parse(splits[3]));
			} else {
				intent.setType("");
			}
			intent.setClassName(pack, pack + "." + splits[2]);
			// A failed start, such as an unknown class name, is logged and not rethrown.
			try {
				activity.startActivity(intent);
			} catch (Exception e) {
				logger.info("error " + e.toString());
			}
		} else {
			logger.info("unhandled " + splits.length + " " + action);
		}
	}
}
