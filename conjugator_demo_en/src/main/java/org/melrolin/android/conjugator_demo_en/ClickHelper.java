/*
 * Carries out actions encoded as strings that begin with "@" and are split on "@", where the
 * second part names the action. "@url@target" opens the target through UpdateHelper.launchUrlApp.
 * "@act@Name@data" starts this package's activity Name with data as its URI, and "@act@Name"
 * starts it with an empty type instead. Null or text without the leading "@" is ignored, and any
 * other action is only logged.
 */
package org.melrolin.android.conjugator_demo_en;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.logging.Logger;

import org.melrolin.android.base.UpdateHelper;

public class ClickHelper {
	private static Logger logger = Logger.getLogger("conj");
	
	public static void handleMenu(Activity act, String uri) {
		
		if ( uri != null && uri.startsWith("@") ) {
			String [] parts = uri.split("@");
			logger.info("handle "+parts.length +" " + uri);
			
			if ( parts[1].equals("url") ) {
				logger.info("url "+parts.length + parts[2]);
				UpdateHelper.launchUrlApp(act, parts[2]);
			}
			else if ( parts[1].equals("act") ) {
				if ( parts.length < 4 ) {
					logger.info("act "+parts.length + " " + parts[2] );
				}
				else {
					logger.info("act "+parts.length + " " + parts[2] + " " + parts[3]);
				}
				
				String pkg = act.getPackageName();
				Intent i = new Intent();
				if ( parts.length == 4) {
					i.setData(Uri.parse(parts[3]));
				}
				else {
					i.setType("");
				}
				// The class name is the package name, a dot and parts[2], so a target activity
				// must live in this app's package.
				i.setClassName(pkg, pkg+"."+parts[2]);
				try {
					act.startActivity(i);
				} catch ( Exception ex ) {
					// A failed start is logged and swallowed, so the caller sees no error.
					logger.info("error " + ex.toString());
				}
			}
			else {
				logger.info("unhandled "+parts.length + " " + uri);
			}
		}
	}
}
