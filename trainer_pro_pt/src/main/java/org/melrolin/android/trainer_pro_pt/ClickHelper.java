/*
 * Turns a list row's tag into an action: "@url@address" passes the address to
 * UpdateHelper.launchUrlApp, and "@act@Class" or "@act@Class@uri" starts that activity in the
 * app's own package. A tag without a leading "@" is ignored, and any other tag is only logged.
 */
package org.melrolin.android.trainer_pro_pt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.logging.Logger;

import org.melrolin.android.base.UpdateHelper;

public class ClickHelper
{
    private static Logger logger = Logger.getLogger("conj");

    public static void handleMenu(Activity act, String tag)
    {
        if (tag == null || !tag.startsWith("@"))
            return;

        String[] args = tag.split("@");
        logger.info("handle " + args.length + " " + tag);
        if (args[1].equals("url")) {
            logger.info("url "+  args.length + args[2]);
            String url = args[2];
            UpdateHelper.launchUrlApp(act, url);
        } else if (args[1].equals("act")) {
        	if (args.length < 4) {
        		logger.info("act " + args.length + " " + args[2]);
        	} else {
	            logger.info("act " + args.length + " " + args[2] + " " + args[3]);
        	}
        	String pkg = act.getPackageName();
        	Intent intent = new Intent();
        	// Exactly four parts set the data URI; otherwise an empty MIME type is set instead.
        	if (args.length == 4) {
	        	String url = args[3];
	        	intent.setData(Uri.parse(url));
        	} else {
        		intent.setType("");
        	}
            // args[2] must be a simple class name, since it is appended to the app's package name.
            intent.setClassName(pkg, pkg + "." + args[2]);
            // A failed launch is only logged.
            try {
            	act.startActivity(intent);
            } catch (Exception e) {
	            logger.info("error " + e.toString());
            }
        } else {
	            logger.info("unhandled " + args.length + " " + tag);
        }
    }
}
