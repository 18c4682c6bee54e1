/*
 * Shows grammar pages from a bundled HTML archive in a WebView. It exposes this activity to page
 * scripts as "Activity" for logging, speech and a few flags. The page URL arrives as the launching
 * intent's type. Every link tapped in the page goes through loadUrlFancy: archive links open a new
 * ActivityGrammar, "suggestion:" opens an email address built from preferences, and other URLs go
 * to launchUrlApp. onResume creates or shuts down the TtsHelper to follow the "View:Misc:UseTTS"
 * preference, and onDestroy shuts it down.
 */
package org.melrolin.android.conjugator_demo_fr;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.logging.Logger;

import org.melrolin.android.base.HtmlArchive;
import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.TtsHelper;
import org.melrolin.android.base.UpdateHelper;

public class ActivityGrammar extends Activity {
	private static Logger logger = Logger.getLogger("conjugate");
	private HtmlArchive mHtmlArchive;
	private PreferenceHelper mPrefs;
	private TtsHelper mTts = null;

	/**
	 * Load page view, either launch an action to open a new view, or load the
	 * page directly.
	 * 
	 * @param view
	 *            The WebView to load into
	 * @param url
	 *            Can either be an external link, or get the data from the
	 *            archive.
	 */
	protected void loadUrlFancy(WebView view, String url, boolean launchNew) {
		Tracker.trackEvent(this, "Grammar", "Topic-" + getString(R.string.language), url);
		logger.info("url load: " + url);

		if (url.startsWith("local://local/")) {
			if (launchNew) {
				UpdateHelper.launchActivityWithType(this, "ActivityGrammar", url);
			} else {
				String ref = url.substring(14);
				byte rc[] = mHtmlArchive.getHtmlData(ref);
				// The String(byte[]) constructor decodes with the platform default charset.
				String data = new String(rc);

				view.loadDataWithBaseURL("local://local/", data, "text/html", "utf-8", null);
			}
		} else if (url.startsWith("suggestion:")) {
			// Anything after "suggestion:" is ignored. The subject is
			// "Verb-<language>-Suggestions", appended to the address from preferences.
			String to = mPrefs.getStringPreference("Debug:Misc:UrlEmail") + "?subject=Verb-"
					+ this.getString(R.string.language) + "-Suggestions";
			UpdateHelper.launchUrlApp(this, to);
		} else {
			UpdateHelper.launchUrlApp(this, url);
		}
	}

	// ----------------------------------------------------------------------------
	// TTS functions
	// ----------------------------------------------------------------------------
	@JavascriptInterface
	public void Log(String msg) {
		// Page scripts call this and the other @JavascriptInterface methods as Activity.Log(...)
		// and so on.
		logger.info("JS: " + msg);
	}

	@JavascriptInterface
	public void ReadWords(String words) {
		logger.info("ReadWords [" + words + "]");
		// Does nothing while speech is off, because mTts is then null.
		if (mTts != null)
			mTts.Speak(words);
	}

	@JavascriptInterface
	public boolean ShowSpeaker() {
		// Returns true only when the preference is on and the API level is at least FROYO.
		return mPrefs.getPreferenceBool("View:Misc:UseTTS") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	@JavascriptInterface
	public String Language() {
		return getString(R.string.language);
	}

	@JavascriptInterface
	public boolean IsDemo() {
		return UpdateHelper.appIsDemoVersion(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This runs on every resume, so a change made to the preference elsewhere takes effect on
		// return.
		if (!mPrefs.getPreferenceBool("View:Misc:UseTTS")) {
			if (mTts != null)
				mTts.Shutdown();
			mTts = null;
		} else if (mTts == null) {
			mTts = new TtsHelper(this, this.getString(R.string.language), this
					.getString(R.string.button_tts_disable), this.getString(R.string.button_ok), this
					.getString(R.string.button_tts_install), this.getString(R.string.error_tts_init)) {
				@Override
				public void DisableCallback() {
					// Turning the preference off means the next onResume shuts down mTts and drops
					// it.
					mPrefs.setBooleanPreference("View:Misc:UseTTS", false);
				}
			};
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTts != null)
			mTts.Shutdown();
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
		// hide title-bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Makes the hardware volume keys adjust the media stream on this screen.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		Intent intent = this.getIntent();
		// The page URL travels in the intent's type field.
		String url = intent.getType();
		logger.info("activity grammar " + url);

		mPrefs = ActivityViewPrefs.GetPreferences(this);
		mHtmlArchive = new HtmlArchive(this.getResources().openRawResource(R.raw.html), UpdateHelper
				.getPhoneLanguage(this));

		WebView view = new WebView(this);

		// javascript bridge, also used for tts support
		view.addJavascriptInterface(this, "Activity");

		// controls
		view.getSettings().setJavaScriptEnabled(true);
		WebSettings ws = view.getSettings();
		ws.setBuiltInZoomControls(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

		// to keep our own webview internal...
		view.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Returning true stops the WebView from loading the link itself. launchNew true
				// makes archive links open in a new activity.
				loadUrlFancy(view, url, true);
				return true;
			}
		});

		// The first page loads in place, with launchNew false.
		loadUrlFancy(view, url, false);
		setContentView(view);

	}

}
