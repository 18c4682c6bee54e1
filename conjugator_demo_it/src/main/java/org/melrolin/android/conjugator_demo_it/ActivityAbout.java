/*
 * Shows the about screen. onCreate sets up the preference helper, starts a background update check
 * and sets the layout, and only then calls Hookup, which needs both the views and mPrefs. Hookup
 * wires four buttons that each record a page and open a URL built once up front. It also fills two
 * text views, one with the standard app info and one with storage and verb data details.
 */
package org.melrolin.android.conjugator_demo_it;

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

/**
 * Information about the conjugator.
 * 
 */
public class ActivityAbout extends Activity {
	/**
	 * The result is a "Storage: <dir>" line followed by the verb renderer's own Info text.
	 */
	protected String GetExtraInfo() {
		VerbRenderer verbs = VerbRenderer.GetSingleton(null, null);
		String s = "Storage: " + UpdateHelper.appStorageDir(this) + "\n";
		s += verbs.Info();
		return s;
	}

	protected void Hookup(PreferenceHelper prefs) {
		logger.info("gui hook up");
		final Activity activity = this;

		// Each URL is computed once here and captured as a final by its listener, so a preference
		// changed while the screen is open is only seen after the activity is recreated.
		final String UrlRateApp = "market://details?id=" + this.getPackageName();
		Button rateApp = (Button) findViewById(R.id.about_rate_app);
		rateApp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Tracker.TrackPage("/AboutRateApp");
				UpdateHelper.launchUrlApp(activity, UrlRateApp);
			}
		});

		Button emailAuthor = (Button) findViewById(R.id.about_email_author);
		final String UrlEmail = BaseActivityAbout.MakeEmailUrl(mPrefs, this, getString(R.string.app_name));
		emailAuthor.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Tracker.TrackPage("/AboutEmailAuthor");
				UpdateHelper.launchUrlApp(activity, UrlEmail);
			}
		});

		Button moreApps = (Button) findViewById(R.id.about_more_apps);
		final String UrlUpdates = mPrefs.getStringPreference("Debug:Misc:UrlMarket");
		moreApps.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Tracker.TrackPage("/AboutMoreApps");
				UpdateHelper.launchUrlApp(activity, UrlUpdates);
			}
		});

		Button tellFriend = (Button) findViewById(R.id.about_tell_a_fried);
		final String UrlFriend = BaseActivityAbout.MakeTellUrl(mPrefs, this, getString(R.string.app_name));
		tellFriend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Tracker.TrackPage("/AboutTellFriend");
				UpdateHelper.launchUrlApp(activity, UrlFriend);
			}
		});

		TextView info = (TextView) findViewById(R.id.about_info);
		info.setText(BaseActivityAbout.GetStandardInfo(mPrefs, this));

		TextView extra = (TextView) findViewById(R.id.about_extra);
		extra.setText(GetExtraInfo());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		logger.info("@@ activity about");
		Tracker.TrackPage(this);
		System.gc();
		// Preferences are created and initialised before the update refresh and Hookup, because
		// both of them read mPrefs.
		mPrefs = new PreferenceHelper(this);
		mPrefs.MaybeInitPrefs();
		UpdateHelper.refreshUpdateInfoBackground(this, mPrefs, true);
		setContentView(R.layout.about);
		// Hookup runs after setContentView, because findViewById returns null until a layout is
		// set.
		Hookup(mPrefs);
	}

	private static Logger logger = Logger.getLogger("base");
	private PreferenceHelper mPrefs;
};
