/*
 * Shows the about screen and turns its buttons into external URLs: a more-apps page, the FAQ, the
 * store rating page, a feedback email pre-filled with standard device and app info, and a
 * tell-a-friend email. onCreate must create mPrefs and mGlue before calling Hookup, because Hookup
 * reads both and fills views that exist only after setContentView(R.layout.about). Each button
 * handler logs a Tracker event and then hands a URL to UpdateHelper.launchUrlApp. onStart and
 * onStop report the activity's visible span to Tracker.
 */
package org.melrolin.android.conjugator_demo_fr;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.logging.Logger;

import org.melrolin.android.base.BaseActivityAbout;
import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;

public class ActivityAbout extends Activity {
	private static Logger logger = Logger.getLogger("conjugate");
	private PreferenceHelper mPrefs;
	private Glue mGlue;

	/**
	 * Joins five Build fields with commas in a fixed order (manufacturer, model, product, device,
	 * brand), giving four commas in all.
	 */
	protected String getPhoneInfo() {
		StringBuilder sb = new StringBuilder();

		sb.append(Build.MANUFACTURER);
		sb.append(",");
		sb.append(Build.MODEL);
		sb.append(",");
		sb.append(Build.PRODUCT);
		sb.append(",");
		sb.append(Build.DEVICE);
		sb.append(",");
		sb.append(Build.BRAND);
		return sb.toString();
	}

	protected String getOSInfo() {
		StringBuilder sb = new StringBuilder();
		sb.append(Build.DISPLAY);
		sb.append(",");
		sb.append(Build.USER);
		sb.append(",");
		sb.append(Build.TAGS);
		return sb.toString();
	}

	protected String getOSVersionInfo() {
		StringBuilder sb = new StringBuilder();

		sb.append(Build.VERSION.CODENAME);
		sb.append(",");
		sb.append(Build.ID);
		sb.append(",");
		sb.append(Build.VERSION.INCREMENTAL);
		sb.append(",");
		sb.append(Build.VERSION.RELEASE);
		sb.append(",");
		sb.append(Build.VERSION.SDK_INT);
		return sb.toString();
	}

	/**
	 * Reads the secure system setting "tts_default_synth" through the content resolver;
	 * Settings.Secure.getString returns null when the setting is absent.
	 */
	protected String getTTSInfo() {
		return Settings.Secure.getString(this.getContentResolver(), "tts_default_synth");
	}

	/**
	 * The address comes from the "Debug:Misc:UrlEmail" preference. Subject and body are passed
	 * through Uri.encode so that spaces, newlines and '&' in the text cannot break the query
	 * string.
	 */
	public String MakeEmailUrl(String subj) {
		String body = "YOUR MESSAGE HERE\n\n[Press back-button to cancel this email]\n\n";
		String prefix = "DO NOT DELETE INFO BELOW:\n\n";
		String info = BaseActivityAbout.GetStandardInfo(mPrefs, this);
		String postfix = "\n[Press back-button to cancel this email]\n";
		// The body is placed in this order: the placeholder text, the do-not-delete marker, the
		// standard info, and then the closing reminder.
		String url = mPrefs.getStringPreference("Debug:Misc:UrlEmail") + "?subject=" + Uri.encode(subj, "UTF-8")
				+ "&body=" + Uri.encode(body + prefix + info + postfix, "UTF-8");

		return url;
	}

	/**
	 * Builds a mailto with no recipient, so the user chooses one. The body carries this app's
	 * market link.
	 */
	public String MakeTellUrl(String subj) {
		String marketUrl = BaseActivityAbout.MakeMarketUrl(this);
		String url = "mailto:?subject=" + Uri.encode(subj, "UTF-8") + "&body="
				+ Uri.encode("Found this great app for my android phone" + "\n" + "link: " + marketUrl);
		return url;
	}

	public void buttonMoreApps(View view) {
		Tracker.trackEvent(this, "About", "Click", "MoreApps");
		// Only the part of "Ad:Misc:Url" before the first '@' is used. For example, "x@y" gives
		// "x", and a value without '@' is used whole.
		UpdateHelper.launchUrlApp(this, mPrefs.getStringPreference("Ad:Misc:Url").split("@")[0]);
	}

	public void buttonAppFAQ(View view) {
		Tracker.trackEvent(this, "About", "Click", "FAQ");
		UpdateHelper.launchUrlApp(this, this.getString(R.string.app_url));
	}

	public void buttonRateApp(View view) {
		Tracker.trackEvent(this, "About", "Click", "RateApp");
		UpdateHelper.launchUrlApp(this, "market://details?id=" + this.getPackageName());
	}

	public void buttonSuggestions(View view) {
		Tracker.trackEvent(this, "About", "Click", "Suggestion");
		UpdateHelper.launchUrlApp(this, MakeEmailUrl(this.getString(R.string.app_name)));
	}

	public void buttonTellFriend(View view) {
		Tracker.trackEvent(this, "Splash", "Click", "TellFriend");
		UpdateHelper.launchUrlApp(this, MakeTellUrl(this.getString(R.string.app_name)));
	}

	/**
	 * Must run after setContentView, because findViewById returns null when the layout is not yet
	 * set.
	 */
	protected void Hookup(PreferenceHelper prefs) {
		logger.info("gui hook up");

		TextView tvAboutApp = (TextView) findViewById(R.id.about_info);
		tvAboutApp.setText(BaseActivityAbout.GetStandardInfo(mPrefs, this));

		TextView tvAboutExtra = (TextView) findViewById(R.id.about_extra);
		tvAboutExtra.setText(mGlue.GetExtraAboutInfo());

	}

	@Override
	protected void onStart() {
		super.onStart();
		org.melrolin.android.base.Tracker.activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		org.melrolin.android.base.Tracker.activityStop(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		logger.info("@@ activity about");

		System.gc();
		mPrefs = new PreferenceHelper(this);
		mGlue = Glue.GetSingleton(null, this);
		// Runs before the update refresh and Hookup, so both read initialised preferences.
		mPrefs.MaybeInitPrefs();
		UpdateHelper.refreshUpdateInfoBackground(this, mPrefs, true);

		setContentView(R.layout.about);

		Hookup(mPrefs);

	}

}
