/*
 * Shows grammar pages from a bundled HTML archive in a WebView. The page arrives as the intent's
 * type string, and onCreate loads it in place. Every link a page follows goes through loadUrlFancy
 * with new_activity set to true. Local pages then open in a new instance of this activity,
 * suggestion links open an email URL, and other links go to an outside app. Page scripts reach
 * this activity as "Activity" for logging, speech, and language and demo checks. onResume creates
 * or shuts down the speech helper to match the UseTTS preference.
 */
package org.melrolin.android.conjugator_pro_it;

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

public class ActivityGrammar extends Activity {
    private static Logger logger = Logger.getLogger("conj");

    private PreferenceHelper mPrefs;
    private HtmlArchive mHtmlArchive;
    private TtsHelper mTts = null;

    protected void loadUrlFancy(WebView webview, String url, boolean new_activity) {
	Tracker.TrackEvent("Click", "Grammar-" + getString(R.string.language), url, 0);
	logger.info("url load: " + url);
	if (url.startsWith("local://local/")) {
	    if (new_activity) {
		// start new activity, the page is passed as the intent type
		String package_name = getPackageName();
		// The full URL is put in the intent type, and the new instance's onCreate reads it back as
		// the page to load.
		Intent intent = new Intent().setType(url).setClassName(package_name, package_name + ".ActivityGrammar");
		try { 
		    startActivity(intent);
		} catch (Exception e) {
		    // if this happens, the activity should be defined in the manifest
		    logger.severe("error starting intend: " + e.toString());
		} 
	    } else {
		byte[] html = mHtmlArchive.getHtmlData(url.substring("local://local/".length()));
		webview.loadDataWithBaseURL("local://local/", new String(html), "text/html", "utf-8", null);
	    }
	} else if (url.startsWith("suggestion:")) {
	    // email
	    final String UrlEmail = mPrefs.getStringPreference("Debug:Misc:UrlEmail") + "?subject=Verb-" + getString(R.string.language) + "-Suggestions";
	    UpdateHelper.launchUrlApp(this, UrlEmail);
	} else {
	    // external url
	    UpdateHelper.launchUrlApp(this, url);
	}
    }

    public void Log(final String s) {
	logger.info("JS: " + s);
    }

    /** tts helper bits: */
    public void ReadWords(final String s) {
	logger.info("ReadWords [" + s + "]");
	if (mTts != null) {
	    mTts.Speak(s);
	}
    }

    /**
     * Pages may offer speech only when the preference is on and the platform is Froyo or later.
     */
    public boolean ShowSpeaker() {
	return 
	    (mPrefs.getPreferenceBool("View:Misc:UseTTS") &&
	     Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO);
    }

    public String Language() {
	return this.getString(R.string.language);
    }

    public boolean IsDemo() {
	return UpdateHelper.appIsDemoVersion(this);
    }

    protected void onResume() {
	super.onResume();

	// Turning the preference off shuts down a running helper. Turning it on creates a helper only
	// if none exists, so repeated resumes reuse the same one.
	if (!mPrefs.getPreferenceBool("View:Misc:UseTTS")) {
	    if (mTts != null) {
	        mTts.Shutdown();
	    }
	    mTts = null;
	} else if (mTts == null) {
	    // no running TTS engine
	    mTts = new TtsHelper(this, getString(R.string.language), 
				 getString(R.string.button_tts_disable), 
				 getString(R.string.button_ok), 
				 getString(R.string.button_tts_install), 
				 getString(R.string.error_tts_init)) {

		    // When TtsHelper calls this, the preference is cleared, so the next onResume drops the
		    // helper.
		    public void DisableCallback() {
			ActivityGrammar.this.mPrefs.setBooleanPreference("View:Misc:UseTTS", false);
		    }
		};
	}
    }

    protected void onDestroy() {
	super.onDestroy();
	if (mTts != null) {
	    mTts.Shutdown();
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setVolumeControlStream(AudioManager.STREAM_MUSIC);
	Intent intent = getIntent();
	String url = intent.getType();
	logger.info("activity grammar " + url);
	Tracker.TrackPage(this);

	// mPrefs must exist before loadUrlFancy and onResume read it.
	mPrefs = ActivityViewPrefs.GetPreferences(this, null);

	// index
	mHtmlArchive = new HtmlArchive(getResources().openRawResource(R.raw.html), UpdateHelper.getPhoneLanguage(this));

	WebView web_view = new WebView(this);
        web_view.addJavascriptInterface(this, "Activity");
	web_view.getSettings().setJavaScriptEnabled(true);
	WebSettings settings = web_view.getSettings();
	settings.setBuiltInZoomControls(true);
	settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
	web_view.setWebViewClient(new WebViewClient() {
		// Returning true stops the WebView from loading any link itself, so all navigation goes
		// through loadUrlFancy.
		public boolean shouldOverrideUrlLoading(WebView view, String url){
		    loadUrlFancy(view, url, true);
		    return true;
		}});

	// initialize
	loadUrlFancy(web_view, url, false);

	setContentView(web_view);
    }
}
