/*
 * Turns an "@"-prefixed action string into an action. "@url@<link>" opens the link,
 * "@act@<Activity>" or "@act@<Activity>@<uri>" starts that activity in the caller's package, and
 * other kinds are only logged. Null or non-"@" strings return at once.
 */
package org.melrolin.android.conjugator_pro_de;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.logging.Logger;

import org.melrolin.android.base.UpdateHelper;

public class ClickHelper {
    private static Logger logger = Logger.getLogger("conj");

    public static void handleMenu(Activity caller, String item) {
        if (item == null) {
            return;
        }
        if (!item.startsWith("@")) {
            return;
        }
        // Because the string starts with "@", parts[0] is empty and the kind sits in parts[1];
        // e.g. "@act@ActivityAbout" gives ["", "act", "ActivityAbout"].
        String[] parts = item.split("@");
        logger.info("handle " + parts.length + " " + item);
        if (parts[1].equals("url")) {
            logger.info("url " + parts.length+ parts[2]);
            UpdateHelper.launchUrlApp(caller, parts[2]);
        } else if (parts[1].equals("act")) {
            if (parts.length < 4) {
                logger.info("act " + parts.length + " " + parts[2]);
            } else {
                logger.info("act " + parts.length + " " + parts[2] + " " + parts[3]);
            }
            String qualified_dir = caller.getPackageName();

            Intent intent = new Intent();
            // A fourth part becomes the intent data; otherwise only an empty type is set.
            if (parts.length == 4) {
                intent.setData(Uri.parse(parts[3]));
            } else {
                intent.setType(""); // must set
            }
            // The target class is the caller's package name plus "." plus the given simple name.
            intent.setClassName(qualified_dir, qualified_dir + "."
                    + parts[2]);
            try {
                // A failed start is logged and swallowed, so a bad activity name doesn't propagate
                // an exception to the caller.
                caller.startActivity(intent);
            } catch (Exception e) {
                logger.info("error " + e.toString());
            }
        } else {
            logger.info("unhandled " + parts.length + " " + item);
        }
    }

}
