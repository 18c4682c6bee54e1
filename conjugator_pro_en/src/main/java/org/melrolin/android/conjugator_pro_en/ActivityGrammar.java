package org.melrolin.android.conjugator_pro_en;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.logging.Logger;

import org.melrolin.android.base.HtmlArchive;
import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.TtsHelper;
import org.melrolin.android.base.UpdateHelper;

/**
 * WebView screen for pages from the HTML archive. The page URL arrives as the intent's type, and
 * page scripts reach the public methods through the "Activity" object.
 */
public class ActivityGrammar extends Activity {
	// logging
	private static Logger logger = Logger.getLogger("conj");

	private HtmlArchive mHtmlArchive;

	private PreferenceHelper mPrefs;

	private TtsHelper mTts = null;

	protected void loadUrlFancy(final WebView view, String url, boolean loadIntent) {
		// track current page
		Tracker.TrackEvent("Click", "Grammar-" + getString(R.string.language), url, 0);

		logger.info("url load: " + url);
		if (url.startsWith("local://local/")) {
			// this is our own internal url already started as an intent
			if (loadIntent) {
				// start new intent
				String packageName = this.getPackageName();
				// With loadIntent true, each local link opens a new ActivityGrammar so Back
				// returns to the previous page. The URL travels as the intent type, which onCreate
				// reads back.
				Intent grammar = new Intent().setType(url).setClassName(packageName, packageName + ".ActivityGrammar");
				try {
					this.startActivity(grammar);
				} catch (Exception e) {
					logger.severe("error starting intend: " + e.toString());
				}
			} else {
				// load page into this view
				byte[] contentBytes = mHtmlArchive.getHtmlData(url.substring("local://local/".length()));
				String content = new String(contentBytes);
				// With this base URL, relative links stay in the local scheme and come back
				// through shouldOverrideUrlLoading.
				view.loadDataWithBaseURL("local://local/", content, "text/html", "utf-8", null);
			}
		} else if (url.startsWith("suggestion:")) {
			// this is an email callback
			String to = mPrefs.getStringPreference("Debug:Misc:UrlEmail");
			// Appends a subject naming the app language to the configured email URL.
			UpdateHelper.launchUrlApp(this, to + "?subject=Verb-" + getString(R.string.language) + "-Suggestions");
		} else {
			// this is going somewhere external. make an intent and launch this
			UpdateHelper.launchUrlApp(this, url);
		}
	}

	/**
	 * log text from javascript callback
	 */
	public void Log(String text) {
		logger.info("JS: " + text);
	}

	/**
	 * actually speak words
	 */
	public void ReadWords(String text) {
		logger.info("ReadWords [" + text + "]");

		// mTts is null while speech is disabled, so calls from the page then do nothing.
		if (mTts != null) {
			mTts.Speak(text);
		}
	}

	/**
	 * whether or not to allow the user to push play. this can be used to
	 * suppress that button
	 */
	public boolean ShowSpeaker() {
		// only do this for sdk levels >= 8
		return (mPrefs.getPreferenceBool("View:Misc:UseTTS") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO);
	}

	/**
	 * return language string
	 */
	public String Language() {
		return getString(R.string.language);
	}

	/**
	 * see if this is a demo build or not
	 */
	public boolean IsDemo() {
		return (UpdateHelper.appIsDemoVersion(this));
	}

	/**
	 * on resume
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// set up text to speech
		if (!mPrefs.getPreferenceBool("View:Misc:UseTTS")) {
			// don't use text to speech
			if (mTts != null) {
				mTts.Shutdown();
			}
			mTts = null;
		} else if (mTts == null) {
			// this needs to be set up
			String lang = getString(R.string.language);
			// Created only once per activity instance while speech is enabled. DisableCallback
			// turns the preference off, so the next onResume drops mTts.
			mTts = new TtsHelper(this, lang, this.getString(R.string.button_tts_disable),
					this.getString(R.string.button_ok), this.getString(R.string.button_tts_install),
					this.getString(R.string.error_tts_init)) {
				@Override
				public void DisableCallback() {
					mPrefs.setBooleanPreference("View:Misc:UseTTS", false);
				}
			};
		}
	}

	/**
	 * on destroy
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTts != null) {
			mTts.Shutdown();
		}
	}

	/**
	 * create
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Lets the volume keys control the media stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// get url
		Intent intent = getIntent();
		String url = intent.getType();
		logger.info("activity grammar " + url);
		Tracker.TrackPage(this);

		// get preferences
		mPrefs = ActivityViewPrefs.GetPreferences(this, null);

		// set up HTML archives for pages
		mHtmlArchive = new HtmlArchive(getResources().openRawResource(R.raw.html), UpdateHelper.getPhoneLanguage(this));

		// create a new view and add it as the content view
		WebView view = new WebView(this);
		// Exposes this activity's public methods to page JavaScript under the name "Activity".
		view.addJavascriptInterface(this, "Activity");
		view.getSettings().setJavaScriptEnabled(true);
		WebSettings settings = view.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

		// set up to intercept link load
		view.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// navigate to page
				loadUrlFancy(view, url, true);
				// Returning true means the WebView never follows a link itself; every click goes
				// through loadUrlFancy.
				return true;
			}
		});

		// load the requested url
		loadUrlFancy(view, url, false);

		setContentView(view);
	}
}
