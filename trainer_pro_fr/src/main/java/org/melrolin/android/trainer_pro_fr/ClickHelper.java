/*
 * Turns a row or menu tag of the form "@kind@arg[@data]" into an action: "url" opens pieces[2] as
 * a link, "act" starts the named activity class inside this app, and any other kind is only
 * logged. A null tag, or one without the leading "@", does nothing.
 */
package org.melrolin.android.trainer_pro_fr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.logging.Logger;

import org.melrolin.android.base.UpdateHelper;

public class ClickHelper {
	private static Logger logger = Logger.getLogger("conj");

	public static void handleMenu(Activity activity, String tag) {
		if (tag != null && tag.startsWith("@")) {
			String[] pieces = tag.split("@");
			logger.info("handle " + pieces.length + " " + tag);
			
			if (pieces[1].equals("url")) {
				logger.info("url " + pieces.length + pieces[2]);
				UpdateHelper.launchUrlApp(activity, pieces[2]);
			} else if (pieces[1].equals("act")) {
				if (pieces.length < 4) {
					logger.info("act " + pieces.length + " " + pieces[2]);
				} else {
					logger.info("act " + pieces.length + " " + pieces[2] + " " + pieces[3]);
				}
				String packageName = activity.getPackageName();
				Intent launch = new Intent();
				// Data is set only with exactly four pieces, and otherwise an empty type is set.
				if (pieces.length == 4) { launch.setData(Uri.parse(pieces[3])); }
				else { launch.setType(""); }
				// The class is resolved inside this app's package.
				launch.setClassName(packageName, packageName + "." + pieces[2]);
				try {
					activity.startActivity(launch);
				} catch (Exception e) {
					logger.info("error " + e.toString());
				}
			} else {
				logger.info("unhandled " + pieces.length + " " + tag);
			}
		}
	}
}
