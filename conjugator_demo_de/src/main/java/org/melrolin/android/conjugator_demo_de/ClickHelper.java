/*
 * Dispatches "@"-prefixed tags: "@url@X" opens X through UpdateHelper.launchUrlApp, "@act@Class"
 * or "@act@Class@uri" starts the named activity of this package, and any other "@" tag is only
 * logged. Null tags and tags without a leading "@" are ignored.
 */
package org.melrolin.android.conjugator_demo_de;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.logging.Logger;

import org.melrolin.android.base.UpdateHelper;

public class ClickHelper {

    private static Logger logger = Logger.getLogger("conj");

    public static void handleMenu(Activity act, String tag)
    {
        if (tag != null && tag.startsWith("@"))
        {
            String[] parts = tag.split("@");
            logger.info("handle " + parts.length + " " + tag);
            if (parts[1].equals("url"))
            {
                logger.info("url " + parts.length + parts[2]);
                UpdateHelper.launchUrlApp(act, parts[2]);
            }
            else if (parts[1].equals("act"))
            {
                if (parts.length < 4)
                    logger.info("act " + parts.length + " " + parts[2]);
                else
                    logger.info("act " + parts.length + " " + parts[2] + " " + parts[3]);

                
                String packageName = act.getPackageName();
                Intent intent = new Intent();
                // Only exactly four parts give a data URI; otherwise an empty type is set, and a
                // failure to start the activity is caught and logged.
                if (parts.length == 4)
                    intent.setData(Uri.parse(parts[3]));
                else
                    intent.setType("");
                intent.setClassName(packageName, packageName + "." + parts[2]);
                try
                {
                    act.startActivity(intent);
                }
                catch (Exception e)
                {
                    logger.info("error " + e.toString());
                }
            }
            else
            {
                logger.info("unhandled " + parts.length + " " + tag);
            }
        }
    }
}
