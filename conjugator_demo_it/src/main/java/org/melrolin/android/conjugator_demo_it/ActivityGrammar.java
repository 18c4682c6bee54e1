package org.melrolin.android.conjugator_demo_it;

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
 * Webviewer for hardcoded html pages.
 * 
 */
public class ActivityGrammar extends Activity {
	protected void loadUrlFancy(WebView view, String url, boolean launchNew) {
		Tracker.TrackEvent("Click", "Grammar-" + getString(R.string.language), url, 0);
		logger.info("url load: " + url);
		final String prefix = "local://local/";
		if (url.startsWith(prefix)) {
			if (launchNew) {
				String name = getPackageName();
				// The page URL travels as the intent type, and onCreate reads it back with
				// getType().
				Intent i = new Intent().setType(url).setClassName(name, name + ".ActivityGrammar");
				try {
					startActivity(i);
				} catch (Exception e) {
					logger.severe("error starting intend: " + e.toString());
				}
			} else {
				byte[] data = mHtmlArchive.getHtmlData(url.substring(prefix.length()));
				// With the local prefix as base URL, relative links resolve under it. Clicks on
				// them then come back through shouldOverrideUrlLoading.
				view.loadDataWithBaseURL(prefix, new String(data), "text/html", "utf-8", null);
			}
		} else {
			if (url.startsWith("suggestion:")) {
				String dest = mPrefs.getStringPreference("Debug:Misc:UrlEmail");
				UpdateHelper.launchUrlApp(this, dest + "?subject=Verb-" + getString(R.string.language)
						+ "-Suggestions");
			} else {
				UpdateHelper.launchUrlApp(this, url);
			}
		}
	}

	/**
	 * Allow the HTML code to access the android logger.
	 */
	public void Log(String s) {
		logger.info("JS: " + s);
	}

	/**
	 * When the user clicks the speaker button, send the text to the
	 * speech assistent.
	 */
	public void ReadWords(String text) {
		logger.info("ReadWords [" + text + "]");
		if (mTts != null) {
			mTts.Speak(text);
		}
	}

	/**
	 * Return true if the user selected that text-to-speech can be used and
	 * the current android SDK supports it. 
	 */
	public boolean ShowSpeaker() {
		// Speech is offered only from SDK level 8 on, and only if the user turned it on.
		return mPrefs.getPreferenceBool("View:Misc:UseTTS") && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO; // Android 2.2 (Froyo)
	}

	/**
	 * Return the language code of the app. HTML code calls this to decide
	 * which language to use for the text-to-speech engine.
	 */
	public String Language() {
		return getString(R.string.language);
	}
	
	/**
	 * Allow the HTML code to query the app type.
	 */
	public boolean IsDemo() {
		return UpdateHelper.appIsDemoVersion(this);
	}

	/**
	 * Called when the activity resumes, if the user has chosen to use text-to-speech,
	 * start a TTS assistant.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// This is checked on every resume, so a change made in the preferences takes effect on
		// return.
		if (!mPrefs.getPreferenceBool("View:Misc:UseTTS")) {
			if (mTts != null) {
				mTts.Shutdown();
			}
			mTts = null;
		} else if (mTts == null) {
			mTts = new TtsHelper(this, getString(R.string.language), getString(R.string.button_tts_disable),
					getString(R.string.button_ok),
					getString(R.string.button_tts_install),
					getString(R.string.error_tts_init)) {
				// Called by the helper when the user disables speech, which turns the preference
				// off for later resumes.
				public void DisableCallback() {
					mPrefs.setBooleanPreference("View:Misc:UseTTS", false);
				}
			};
		}
	}
	
	/**
	 * At shutdown, clear any text-to-speech.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTts != null) {
			mTts.Shutdown();
		}
	}
	
	/**
	 * Called by the system, sets up the html view for the page given in the intent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The volume keys control the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		Intent i = getIntent();
		String intentData = i.getType();
		logger.info("activity grammar "+intentData);
		
		Tracker.TrackPage(this);
		mPrefs = ActivityViewPrefs.GetPreferences(this, null);

		mHtmlArchive = new HtmlArchive(getResources().openRawResource(R.raw.html), UpdateHelper.getPhoneLanguage(this));

		WebView webview = new WebView(this);
		// Log, ReadWords, ShowSpeaker, Language and IsDemo become callable from the page's
		// JavaScript under the name "Activity".
		webview.addJavascriptInterface(this, "Activity");
		webview.getSettings().setJavaScriptEnabled(true);
		final WebSettings webSettings = webview.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

		final ActivityGrammar activity = this;
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				// Returning true keeps the WebView from loading the URL itself, so every link goes
				// through loadUrlFancy.
				activity.loadUrlFancy(view, url, true);
				return true;
			}
		});
		// The first page is rendered in place (launchNew false) from the URL carried in the intent type.
		loadUrlFancy(webview, intentData, false);
		
		setContentView(webview);
	}

	private TtsHelper mTts = null;
	private PreferenceHelper mPrefs;
	private HtmlArchive mHtmlArchive;

	private static Logger logger = Logger.getLogger("conj");

}
