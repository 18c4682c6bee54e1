package org.melrolin.android.conjugator_pro_de;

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

  protected void loadUrlFancy(WebView view, String url, boolean fTrack) {
    Tracker.TrackEvent("Click", "Grammar-" + getString(R.string.language), url, 0);

    logger.info("url load: " + url);
    if (url.startsWith("local://local/")) {
        // A clicked link starts a new instance with the URL in the intent type, so the back key
        // returns to the previous page.
        if (fTrack) {
          String pkg = getPackageName();
          Intent intent = new Intent().setType(url).setClassName(pkg, pkg + ".ActivityGrammar");

          try {
            startActivity(intent);
          } catch (Exception e) {
            logger.severe("error starting intend: " + e.toString());
          }
        } else {
          byte[] b = mHtmlArchive.getHtmlData(url.substring(14));
          view.loadDataWithBaseURL("local://local/", new String(b), "text/html",  "utf-8", null);
        }
    } else if (url.startsWith("suggestion:")) {
      String address = mPrefs.getStringPreference("Debug:Misc:UrlEmail");
      // With language "xx" the result is the configured address followed by
      // "?subject=Verb-xx-Suggestions".
      address += "?subject=";
      address += "Verb-" + getString(R.string.language) + "-Suggestions";
      UpdateHelper.launchUrlApp(this, address);
    } else {
      UpdateHelper.launchUrlApp(this, url);
    }
  }

  // Called from JS, not on the UI thread.
  public void Log(String s) {
    logger.info("JS: " + s);
  }

  // Call from JS
  public void ReadWords(String s) {
    logger.info("ReadWords [" + s + "]");
    if (mTts != null) {
      mTts.Speak(s);
    }
  }

  // Call from JS
  public boolean ShowSpeaker() {
    // The speaker is offered only when the TTS preference is on and the API level is at least
    // FROYO.
    return mPrefs.getPreferenceBool("View:Misc:UseTTS") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
  }

  // Call from JS
  public String Language() {
    return getString(R.string.language);
  }

  // Call from JS
  public boolean IsDemo() {
    return UpdateHelper.appIsDemoVersion(this);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Checked on every resume, so a change to the TTS preference made in the settings screen takes
    // effect on return.
    if (!mPrefs.getPreferenceBool("View:Misc:UseTTS")) {
      if (mTts != null) {
        mTts.Shutdown();
      }
      mTts = null;
    } else if (mTts == null) {
      mTts = new TtsHelper(this, getString(R.string.language), getString(R.string.button_tts_disable),
          getString(R.string.button_ok), getString(R.string.button_tts_install), getString(R.string.error_tts_init)){
          @Override
          public void DisableCallback() {
            // Switching the preference off makes the next onResume shut the helper down and drop
            // it.
            mPrefs.setBooleanPreference("View:Misc:UseTTS", false);
          }
      };
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mTts != null) {
      mTts.Shutdown();
    }
  }

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // The hardware volume keys adjust the media stream while this screen is shown.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    Intent intent = getIntent();
    String url = intent.getType();
    logger.info("activity grammar " + url);
    Tracker.TrackPage(this);

    mPrefs = ActivityViewPrefs.GetPreferences(this, null);

    mHtmlArchive = new HtmlArchive(getResources().openRawResource(R.raw.html), 
          UpdateHelper.getPhoneLanguage(this));

    WebView wv = new WebView(this);
    // Scripts call the public methods above, such as ReadWords and ShowSpeaker, through the name
    // "Activity".
    wv.addJavascriptInterface(this, "Activity");
    wv.getSettings().setJavaScriptEnabled(true);
    WebSettings settings = wv.getSettings();
    settings.setBuiltInZoomControls(true);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

    final WebViewClient client = new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
          loadUrlFancy(view, url, true);
          // Returning true stops the WebView from loading the URL itself, so every navigation goes
          // through loadUrlFancy.
          return true;
      }
    };

    wv.setWebViewClient(client);
    // fTrack is false for the first page so it is loaded from the archive in place. Otherwise each
    // new activity would start yet another one for the same URL.
    loadUrlFancy(wv, url, false);

    setContentView(wv);
  }
}
