/*
 * Runs an "@"-separated action string: "@url@x" launches x as a URL, and "@act@Name" or
 * "@act@Name@data" starts the activity Name in this package, with the data when present.
 */
package org.melrolin.android.conjugator_pro_fr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.logging.Logger;

import org.melrolin.android.base.UpdateHelper;

public class ClickHelper {
  private static Logger logger = Logger.getLogger("conj");

  public static void handleMenu(Activity act, String val) {
    if ((val == null) || !val.startsWith("@")) {
      return;
    }

    String[] spec = val.split("@");
    logger.info("handle " + spec.length + " " + val);
    if (spec[1].equals("url")) {
      logger.info("url " + spec.length + spec[2]);
      UpdateHelper.launchUrlApp(act, spec[2]);
    } else if (spec[1].equals("act")) {
      if (spec.length < 4) {
	logger.info("act " + spec.length + " " + spec[2]);
      } else {
	logger.info("act " + spec.length + " " + spec[2] + " " + spec[3]);
      }
	    
      String pkg = act.getPackageName();
      Intent intent = new Intent();
      if (spec.length == 4) {
	intent.setData(Uri.parse(spec[3]));
      } else {
	intent.setType("");
      }
      intent.setClassName(pkg, pkg + "." + spec[2]);
      // A failure to start the activity is only logged.
      try {
	act.startActivity(intent);
      } catch (Exception exp) {
	logger.info("error " + exp.toString());
      }
    } else { 
      logger.info("unhandled " + spec.length + " " + val);
    }
    return;
  }

}
