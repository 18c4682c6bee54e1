/*
 * Shows grammar pages from the bundled HTML archive in a WebView whose page can call back into
 * this activity under the name "Activity". The page to show arrives as the intent's type, and
 * every link the page follows goes through loadUrlFancy. That method opens local pages as a new
 * instance of this activity, turns suggestion links into a mail URL, and hands anything else to an
 * outside app. onResume keeps a TtsHelper alive only while the UseTTS preference is on, and
 * ReadWords speaks through it.
 */
package org.melrolin.android.conjugator_demo_de;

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
	private HtmlArchive mHtmlArchive;
	private static Logger logger = Logger.getLogger("conj");
	private PreferenceHelper mPrefs;
  private TtsHelper mTts = null;
	
	/**
	 * With allowOverload true, a local link starts a new ActivityGrammar carrying the URL as its
	 * type. With false, the page is read from the archive and shown in place.
	 */
	protected void loadUrlFancy(WebView wv, String url, boolean allowOverload) {
		Tracker.TrackEvent("Click", "Grammar-" + getString(R.string.language), url, 0);
		
		logger.info("url load: " + url);
		if ( url.startsWith("local://local/") ) {
			if ( allowOverload ) {
				String packageName = getPackageName();
				
				Intent intent = new Intent()
				    .setType(url)
				    .setClassName(packageName, packageName + ".ActivityGrammar");
				try {
					startActivity(intent);
				} catch (Exception e) {
					logger.severe("error starting intend: " + e.toString());
				}
			} else {
				byte[] data = mHtmlArchive.getHtmlData(url.substring(14));
				wv.loadDataWithBaseURL("local://local/", new String(data), "text/html", "utf-8", null);
			}
		} else if ( url.startsWith("suggestion:") ) {
			String target = mPrefs.getStringPreference("Debug:Misc:UrlEmail") + "?subject=Verb-" + getString(R.string.language) + "-Suggestions";
			UpdateHelper.launchUrlApp(this, target);
		} else {
			UpdateHelper.launchUrlApp(this, url);
		}
	}
	
	//////////// Access from JavaScript (logging and TTS)
	public void Log(String s) {
		logger.info("JS: " + s);
	}
	/**
	 * mTts is null while speech is off, so requests from the page are then dropped.
	 */
	public void ReadWords(String words) {
		logger.info("ReadWords [" + words + "]");
		if ( null != mTts ) {
			mTts.Speak(words);
		}
	}
	public boolean ShowSpeaker() {
		// True only with the preference on and an API level of at least 8, the Froyo level.
		return mPrefs.getPreferenceBool("View:Misc:UseTTS") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}
	public String Language() {
		return getString(R.string.language);
	}
	public boolean IsDemo() {
		return UpdateHelper.appIsDemoVersion(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if ( ! mPrefs.getPreferenceBool("View:Misc:UseTTS") ) {
			// The helper is shut down and dropped while the preference is off, and is made again
			// on a later resume once it is back on. DisableCallback turns the preference off, so
			// the next resume drops the helper.
			if ( null != mTts ) {
				mTts.Shutdown();
			}
			mTts = null;
		} else {
			if ( null == mTts ) {
				mTts = new TtsHelper
					(
						this,
						getString(R.string.language),
						getString(R.string.button_tts_disable),
						getString(R.string.button_ok),
						getString(R.string.button_tts_install),
						getString(R.string.error_tts_init)
					) {
					public void DisableCallback() {
						mPrefs.setBooleanPreference("View:Misc:UseTTS", false);
					}
				};
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if ( null != mTts ) {
			mTts.Shutdown();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// setup media volume
		setVolumeControlStream(AudioManager.STREAM_MUSIC); // for TTS

		Intent intent = getIntent();
		String url = intent.getType();
		logger.info("activity grammar " + url);
		Tracker.TrackPage(this);
		mPrefs = ActivityViewPrefs.GetPreferences(this, null);
		
		mHtmlArchive = new HtmlArchive(getResources().openRawResource ( R.raw.html ), UpdateHelper.getPhoneLanguage(this));

		// use browser
		WebView wv = new WebView(this);
		
		// allows Javascipt calls
    wv.addJavascriptInterface(this, "Activity"); // for TTS
    
    // enable JavaScript in WebVew
    WebSettings webSettings = wv.getSettings();
      webSettings.setJavaScriptEnabled(true);

      WebSettings ws = wv.getSettings();
      ws.setBuiltInZoomControls(true);
      ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
      wv.setWebViewClient(new WebViewClient() {
      	@Override
      	public boolean shouldOverrideUrlLoading(WebView view, String url) {
      		loadUrlFancy(view, url, true);
      		// Returning true keeps the WebView from loading the URL itself and leaves the decision
      		// to loadUrlFancy.
      		return true;
      	}
      });
      // The first page is shown in place, not opened as a new activity.
      loadUrlFancy(wv, url, false);
      setContentView(wv);
	}
}
