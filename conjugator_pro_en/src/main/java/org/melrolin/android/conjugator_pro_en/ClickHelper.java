/*
 * Turns an action string into a URL launch or an activity start. Strings take the form
 * "@url@<link>" or "@act@<ActivityName>[@<data>]", and any other kind is only logged.
 */
package org.melrolin.android.conjugator_pro_en;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.logging.Logger;

import org.melrolin.android.base.UpdateHelper;

/**
 * generic menu helper class.
 *
 * This one help with clicks in popup menu windows
 */
public class ClickHelper
{
    // our log
    private static Logger logger = Logger.getLogger("conj");

    public static void handleMenu(Activity current, String action)
    {
        // any submission at all?
        if ((action != null) && action.startsWith("@"))
        {
            // split action into its parts
            String[] parts = action.split("@");
            logger.info("handle " + parts.length + " " + action);

            // launch browser?
            if (parts[1].equals("url"))
            {
                logger.info("url " + parts.length + parts[2]);
                UpdateHelper.launchUrlApp(current, parts[2]);
            }
            else if (parts[1].equals("act"))
            {
                // log
                if (parts.length < 4)
                    logger.info("act " + parts.length + " " + parts[2]);
                else
                    logger.info("act " + parts.length + " " + parts[2] + " " + parts[3]);

                // start activity
                String namespace = current.getPackageName();
                Intent intent = new Intent();
                // Exactly four parts means a data URI is present; otherwise the intent gets an
                // empty type. parts[2] is a simple class name that gets the package name as its
                // prefix.
                if (parts.length == 4)
                {
                    intent.setData(Uri.parse(parts[3]));
                }
                else
                {
                    intent.setType("");
                }
                intent.setClassName(namespace, namespace + "." + parts[2]);
                try
                {
                    current.startActivity(intent);

                }
                catch (Exception e)
                {
                    // A failed start, such as an unknown activity class, is logged and otherwise
                    // ignored.
                    logger.info("error " + e.toString());
                }
            }
            else
            {
                logger.info("unhandled " + parts.length + " " + action);
            }
        }
    }


}
