/*
 * Shows the about screen. onCreate sets up preferences, starts a background update-info refresh,
 * loads the layout and then wires it in Hookup. Hookup gives each of four buttons a URL built once
 * at that moment, which a click tracks as a page and hands to UpdateHelper.launchUrlApp. It also
 * fills two text views, one with the standard info and one with the storage directory plus the
 * verb renderer's Info().
 */
package org.melrolin.android.conjugator_demo_de;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.logging.Logger;

import org.melrolin.android.base.BaseActivityAbout;
import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.verbs.VerbRenderer;

public class ActivityAbout extends Activity {
	private static Logger logger = Logger.getLogger("base");
	private PreferenceHelper mPrefs;

	/**
	 * Text for the about_extra view: a storage line followed by the renderer's Info(), with
	 * GetSingleton asked using null arguments.
	 */
	protected String GetExtraInfo() {
		VerbRenderer renderer = VerbRenderer.GetSingleton(null, null);
		String info = "Storage: "
				+  UpdateHelper.appStorageDir(this) + "\n"
				+  renderer.Info();
		return info;
	}

	/**
	 * Reads the field mPrefs rather than its argument, so onCreate must set mPrefs first. The URLs
	 * are fixed here, so a preference changed later reaches the buttons only when the activity is
	 * created again.
	 */
	protected void Hookup(PreferenceHelper prefConfig) {
		logger.info("gui hook up");
		
		// market button
		final String UrlRateApp = "market://details?id=" + getPackageName();
		final Activity activity = this;
		Button buttonRateApp = (Button)this.findViewById(R.id.about_rate_app);            
	    buttonRateApp.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View arg0) {
	    		Tracker.TrackPage("/AboutRateApp");
	    		UpdateHelper.launchUrlApp(activity, UrlRateApp);
	    	}
	    });

		// email button
		Button buttonEmail = (Button)this.findViewById(R.id.about_email_author);
		final String UrlEmail = BaseActivityAbout.MakeEmailUrl(mPrefs, this, getString(R.string.app_name));
	    buttonEmail.setOnClickListener(new View.OnClickListener() {
	    		public void onClick(View arg0) {
	    			Tracker.TrackPage("/AboutEmailAuthor");
	    			UpdateHelper.launchUrlApp(activity, UrlEmail);
	    		}
	    });

	    // more application
		final String UrlUpdates = mPrefs.getStringPreference("Debug:Misc:UrlMarket");
		Button buttonMoreApps = (Button)this.findViewById(R.id.about_more_apps);
	    buttonMoreApps.setOnClickListener(new View.OnClickListener() {
	    		public void onClick(View arg0) {
	    			Tracker.TrackPage("/AboutMoreApps");
	    			UpdateHelper.launchUrlApp(activity, UrlUpdates);
	    		}
	    });

		// tell a friend
		final String UrlFriend = BaseActivityAbout.MakeTellUrl(mPrefs, this, getString(R.string.app_name));
		Button buttonTellFriend = (Button)this.findViewById(R.id.about_tell_a_fried);
	    buttonTellFriend.setOnClickListener(new View.OnClickListener() {
	    		public void onClick(View arg0) {
	    			Tracker.TrackPage("/AboutTellFriend");
	    			UpdateHelper.launchUrlApp(activity, UrlFriend);
	    		}
	    });

	    TextView info = (TextView) this.findViewById(R.id.about_info);
	    info.setText(BaseActivityAbout.GetStandardInfo(mPrefs, this));
	    
	    TextView extra = (TextView) this.findViewById(R.id.about_extra);
	    extra.setText(GetExtraInfo());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		logger.info("@@ activity about");
		Tracker.TrackPage(this); 
		
		System.gc();
		mPrefs = new PreferenceHelper(this);
		// Preferences are readied before the refresh and before Hookup, since both read them.
		mPrefs.MaybeInitPrefs();
		UpdateHelper.refreshUpdateInfoBackground(this, mPrefs, true); // check for update in background
		
		setContentView(R.layout.about);
		Hookup(mPrefs);
	}
}
