/*
 * Turns an '@'-separated target string into an action: "@url@<address>" opens the address through
 * UpdateHelper, and "@act@<Activity>[@<uri>]" starts that activity in this package. A null target
 * or one not starting with '@' returns at once, and other kinds are only logged.
 */
package org.melrolin.android.conjugator_es;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.logging.Logger;

import org.melrolin.android.base.UpdateHelper;

public class ClickHelper {
  private static Logger logger = Logger.getLogger("conj");

  public static void handleMenu(Activity act, String target) {
    if ((target == null) || (! target.startsWith("@"))) {
      return;
    }
    String[] toks = target.split("@");
    logger.info("handle " + toks.length + " " + target);
    if (toks[1].equals("url")) {
        logger.info("url " + toks.length + toks[2]);
        UpdateHelper.launchUrlApp(act, toks[2]);
    } else if (toks[1].equals("act")) {
      if (toks.length < 4) {
        logger.info("act " + toks.length + " " + toks[2]);
      } else {
        logger.info("act " + toks.length + " " + toks[2] + " " + toks[3]);
      }
      String pname = act.getPackageName();
      Intent intent = new Intent();
      if (toks.length == 4) {
        intent.setData(Uri.parse(toks[3]));
      } else {
        intent.setType("");
      }
      intent.setClassName(pname, pname + "." + toks[2]);
      try {
        act.startActivity(intent);
      } catch (Exception e) {
        logger.info("error " + e.toString());
      }
    } else {
        logger.info("unhandled " + toks.length + " " + target);      
    }
  }
}
