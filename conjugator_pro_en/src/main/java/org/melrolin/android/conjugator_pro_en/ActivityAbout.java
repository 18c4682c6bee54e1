/*
 * Shows the about screen. onCreate loads the preferences, starts a background update refresh and
 * inflates the about layout, then Hookup wires four buttons and fills two text views. Each button
 * logs a tracker page and passes a URL to UpdateHelper.launchUrlApp. The URLs are built once,
 * while Hookup runs, and the listeners capture them, so later preference changes are not seen
 * until the activity is created again.
 */
package org.melrolin.android.conjugator_pro_en;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

	// logging
	private static Logger logger = Logger.getLogger("base");

	private PreferenceHelper mPrefs;

	/**
	 * Builds two lines joined by a newline: the app storage directory after the prefix "Storage:
	 * ", then whatever the verb renderer singleton returns from Info().
	 */
	protected String GetExtraInfo() {
		VerbRenderer renderer = VerbRenderer.GetSingleton(null, null);
		String storage = "Storage: " + UpdateHelper.appStorageDir(this);

		return storage + "\n" + renderer.Info();
	}

	/**
	 * Looks views up by id, so setContentView(R.layout.about) must already have run. It reads the
	 * mPrefs field rather than its argument, so mPrefs must be set first.
	 */
	protected void Hookup(final PreferenceHelper prefs) {
		logger.info("gui hook up");

		{
			// button to rate this app
			final String UrlRateApp = "market://details?id=" + this.getPackageName();
			final Activity activity = this;
			Button button = (Button) findViewById(R.id.about_rate_app);
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Tracker.TrackPage("/AboutRateApp");
					UpdateHelper.launchUrlApp(activity, UrlRateApp);
				}
			});
		}

		{
			// button to email the author
			Button button = (Button) findViewById(R.id.about_email_author);
			final String UrlEmail = BaseActivityAbout.MakeEmailUrl(mPrefs, this, getString(R.string.app_name));
			final Activity activity = this;
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Tracker.TrackPage("/AboutEmailAuthor");
					UpdateHelper.launchUrlApp(activity, UrlEmail);
				}
			});
		}

		{
			// button to go to market page
			final String UrlUpdates = mPrefs.getStringPreference("Debug:Misc:UrlMarket");
			Button button = (Button) findViewById(R.id.about_more_apps);
			final Activity activity = this;
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Tracker.TrackPage("/AboutMoreApps");
					UpdateHelper.launchUrlApp(activity, UrlUpdates);
				}
			});
		}

		{
			// button to open an email to tell a friend
			Button button = (Button) findViewById(R.id.about_tell_a_fried);
			final String UrlFriend = BaseActivityAbout.MakeTellUrl(mPrefs, this, getString(R.string.app_name));
			final Activity activity = this;
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Tracker.TrackPage("/AboutTellFriend");
					UpdateHelper.launchUrlApp(activity, UrlFriend);
				}
			});
		}

		{
			TextView view = (TextView) findViewById(R.id.about_info);
			view.setText(BaseActivityAbout.GetStandardInfo(mPrefs, this));
		}

		{
			TextView view = (TextView) findViewById(R.id.about_extra);
			view.setText(GetExtraInfo());
		}
	}

	/**
	 * on create
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// features once content has been added.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		logger.info("@@ activity about");
		Tracker.TrackPage(this);
		System.gc();

		// mPrefs is created ahead of the update refresh and Hookup, since both of them read it.
		mPrefs = new PreferenceHelper(this);
		mPrefs.MaybeInitPrefs();

		UpdateHelper.refreshUpdateInfoBackground(this, mPrefs, true);

		setContentView(R.layout.about);

		Hookup(mPrefs);
	}
}
