/*
 * Shows grammar pages in a WebView whose HTML comes from a bundled archive resource, with
 * JavaScript on and this activity exposed to page scripts as "Activity". Link clicks go through
 * loadUrlFancy with launchNew true, so each local page opens in a new instance of this activity,
 * while suggestion links and all other URLs are handed to outside apps. Text-to-speech is created
 * or shut down on every resume to follow the UseTTS preference, and page scripts can ask it to
 * speak through ReadWords.
 */
package org.melrolin.android.conjugator_demo_pt;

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

public class ActivityGrammar extends Activity
{
  private static Logger logger = Logger.getLogger("conj");

  private HtmlArchive mHtmlArchive;
  private PreferenceHelper mPrefs;
  private TtsHelper mTts = null;

  // deal with fancy urls
  protected void loadUrlFancy(WebView view, String url, boolean launchNew)
  {
    Tracker.TrackEvent("Click", "Grammar-" + getString(R.string.language), url, 0);
    logger.info("url load: " + url);
    if (url.startsWith("local://local/")) {
      if (launchNew) {
        String packageName = this.getPackageName();
        // The new instance receives the full URL as its intent type, which its onCreate reads back
        // and renders in place.
        final Intent intent = new Intent().setType(url).setClassName(packageName, packageName + ".ActivityGrammar");
        try {
          startActivity(intent);
        } catch (Exception e) {
          logger.severe("error starting intend: " + e.toString());
        }
      } else {
        byte[] result = mHtmlArchive.getHtmlData(url.substring(14));
        view.loadDataWithBaseURL("local://local/", new String(result), "text/html", "utf-8", null);
      }
    } else if (url.startsWith("suggestion:")) {
      // Opens the mail URL from preferences with a subject that names the app language.
      String target = mPrefs.getStringPreference("Debug:Misc:UrlEmail") + "?subject=Verb-" + this.getString(R.string.language) + "-Suggestions";
      UpdateHelper.launchUrlApp(this, target);
    } else {
      UpdateHelper.launchUrlApp(this, url);
    }
  }

  /**
   * Called from page JavaScript through the "Activity" interface, like the other public methods
   * below; messages go to the logger with a "JS:" prefix.
   */
  public void Log(String logline)
  {
    logger.info("JS: " + logline);
  }

  public void ReadWords(String words)
  {
    logger.info("ReadWords [" + words + "]");
    // mTts is null while speech is turned off, so speak requests from the page are dropped then.
    if (mTts != null) {
      mTts.Speak(words);
    }
  }

  public boolean ShowSpeaker()
  {
    // The speaker shows only when the preference is on and the platform is at least Froyo.
    return mPrefs.getPreferenceBool("View:Misc:UseTTS") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
  }

  public String Language()
  {
    return getString(R.string.language);
  }

  public boolean IsDemo()
  {
    return UpdateHelper.appIsDemoVersion(this);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Checked on every resume so a preference change takes effect; an existing helper is kept
    // while the preference stays on.
    if (!mPrefs.getPreferenceBool("View:Misc:UseTTS")) {
      if (mTts != null) {
        mTts.Shutdown();
      }
      mTts = null;
    } else if (mTts == null) {
      mTts = new TtsHelper(this, getString(R.string.language), getString(R.string.button_tts_disable), getString(R.string.button_ok), getString(R.string.button_tts_install), getString(R.string.error_tts_init)) {
        public void DisableCallback()
        {
          // Turning the preference off here means the next onResume shuts the helper down and
          // clears it.
          mPrefs.setBooleanPreference("View:Misc:UseTTS", false);
        }
      };
    }
  }

  protected void onDestroy()
  {
    super.onDestroy();
    if (mTts != null) {
      mTts.Shutdown();
    }
  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Hardware volume keys then adjust the music stream while this screen is in front.
    this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    Intent intent = getIntent();
    String url = intent.getType();
    logger.info("activity grammar " + url);
    Tracker.TrackPage(this);

    mPrefs = ActivityViewPrefs.GetPreferences(this, null);

    mHtmlArchive = new HtmlArchive(this.getResources().openRawResource(R.raw.html), UpdateHelper.getPhoneLanguage(this));

    WebView webview = new WebView(this);
    // Exposes this activity's public methods to page scripts under the name "Activity".
    webview.addJavascriptInterface(this, "Activity");

    webview.getSettings().setJavaScriptEnabled(true);
    WebSettings settings = webview.getSettings();
    //Enable zoom buttons like in maps
    settings.setBuiltInZoomControls(true);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    webview.setWebViewClient(new WebViewClient()
    {

      /**
       * Give the host application a chance to take over the control when a new url is about to be loaded in the current WebView.
       *
       * @param view The WebView that is initiating the callback.
       * @param url  The url to be loaded.
       * @return true to override, false for default behavior
       */
      public boolean shouldOverrideUrlLoading(WebView view, String url)
      {
        loadUrlFancy(view, url, true);
        // Returning true keeps the WebView from loading the URL itself, so loadUrlFancy handles
        // all link navigation.
        return true;
      }
    });

    // The first page is rendered in place (launchNew false); its URL arrives as the intent type.
    loadUrlFancy(webview, url, false);
    setContentView(webview);
  }
}
