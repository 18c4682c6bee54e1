/*
 * Dispatches menu tags of the form @kind@target with an optional @data part. url tags open the
 * target through UpdateHelper, act tags start an activity of this package by class name, and any
 * other kind is only logged.
 */
package org.melrolin.android.conjugator_demo_fr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.logging.Logger;

import org.melrolin.android.base.UpdateHelper;

public class ClickHelper
{
    static private Logger logger = Logger.getLogger("conjugate");

    public static void handleMenu(Activity activity, String tag)
    {
        if (tag == null) return;
        if ( ! tag.startsWith("@")) return;

        // The leading @ makes parts[0] empty, so "@act@ActivityBrowse" splits into "", "act" and
        // "ActivityBrowse", and the kind sits at index 1.
        String[] parts = tag.split("@");
        logger.info("handle " + parts.length + " " + tag);
        if (parts[1].equals("url"))
        {
            logger.info("url " + parts.length + parts[2]);
            UpdateHelper.launchUrlApp(activity, parts[2]);
        }
        else if (parts[1].equals("act"))
        {
            if (parts.length < 4)
                logger.info("act " + parts.length + " " + parts[2]);
            else
                logger.info("act " + parts.length + " " + parts[2] + " " + parts[3]);
            final String packageName = activity.getPackageName();
            Intent intent = new Intent();
            // A fourth part becomes the intent's data URI. Otherwise an empty type is set, and the
            // class name alone picks the target.
            if (parts.length == 4)
                intent.setData(Uri.parse(parts[3]));
            else
                intent.setType("");
            intent.setClassName(packageName, packageName + "." + parts[2]);
            // A failed launch is logged and swallowed, so the caller never sees it.
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                logger.info("error " + e.toString());
            }
        }
        else
            logger.info("unhandled " + parts.length + " " + tag);
    }
}
