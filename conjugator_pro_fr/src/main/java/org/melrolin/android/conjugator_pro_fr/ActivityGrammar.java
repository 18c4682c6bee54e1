/*
 * Displays grammar pages from an HtmlArchive in a WebView; the launching intent's type holds the
 * page URL. The first page is drawn into the current view. Links clicked inside a page open a new
 * ActivityGrammar for local pages, an email for "suggestion:" links and an outside app otherwise.
 * The activity itself is exposed to page scripts as "Activity", giving them logging,
 * text-to-speech, the language and a demo check. Text-to-speech is created or shut down in
 * onResume to follow the UseTTS preference, and shut down in onDestroy.
 */
package org.melrolin.android.conjugator_pro_fr;

import android.app.Activity;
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

  private PreferenceHelper mPrefs;

  private HtmlArchive mHtmlArchive;

  /** enable tts */
  private TtsHelper mTts = null;

  private static Logger logger = Logger.getLogger("conj");

  /** run on link click */
  protected void loadUrlFancy(WebView view, String url, boolean bNew)
  {
    Tracker.TrackEvent("Click", "Grammar-" + getString(R.string.language), url,
      0);
    logger.info("url load: " + url);
    if (url.startsWith("local://local/"))
    {
      if (bNew)
      {
        // new screen
        UpdateHelper.launchActivityWithType(this, "ActivityGrammar", url);
      }
      else
      {
        // replace this screen
        byte[] data = mHtmlArchive.getHtmlData(url.substring(14));
        view.loadDataWithBaseURL("local://local/", new String(data),
          "text/html", "utf-8", null);
      }
    }
    else if (url.startsWith("suggestion:"))
    {
      // Opens the email URL stored in preferences with the subject Verb-<language>-Suggestions.
      UpdateHelper.launchUrlApp(this, mPrefs
        .getStringPreference("Debug:Misc:UrlEmail")
        + "?subject=Verb-" + getString(R.string.language) + "-Suggestions");

    }
    else
    {
      UpdateHelper.launchUrlApp(this, url);
    }
  }

  // ----------------------------------------------------------------
  // java script interface

  /** dummy logging */
  public void Log(final String str)
  {
    logger.info("JS: " + str);
  }

  /** read words aloud */
  public void ReadWords(String s)
  {
    logger.info("ReadWords [" + s + "]");
    // mTts is null while TTS is off, so speech requests from the page are then skipped without
    // error.
    if (null != mTts)
    {
      mTts.Speak(s);
    }
  }

  /**
   * should we add a speaker button?
   * 
   * @return true if a 'speak' button should be added
   */
  public
  boolean
    ShowSpeaker()
  {
    // Both checks must pass: the UseTTS preference and a platform level of at least Froyo.
    if (!mPrefs.getPreferenceBool("View:Misc:UseTTS"))
    {
      // tts disabled
      return false;
    }

    // tts enabled but do we even support it?
    return Build.VERSION_CODES.FROYO <= Build.VERSION.SDK_INT;
  }

  public
  String
    Language()
  {
    return getString(R.string.language);
  }

  /**
   * Are we running a demo version?
   * 
   * @return true for demo version
   */
  public
  boolean
    IsDemo()
  {
    return UpdateHelper.appIsDemoVersion(this);
  }

  /**
   * Resume activity
   */
  protected void onResume()
  {
    super.onResume();

    // maybe we should turn on tts?
    if (!mPrefs.getPreferenceBool("View:Misc:UseTTS"))
    {
      // tts disabled
      if (null != mTts)
      {
        mTts.Shutdown();
      }
      mTts = null;
    }
    else
    {
      if (null == mTts)
      {
        // The helper is only built once per enable. Its DisableCallback clears UseTTS, so the next
        // onResume finds the preference off and shuts the helper down.
        mTts = new TtsHelper(this, getString(R.string.language),
          getString(R.string.button_tts_disable),
          getString(R.string.button_ok),
          getString(R.string.button_tts_install),
          getString(R.string.error_tts_init))
        {
          @Override
          public void DisableCallback()
          {
            ActivityGrammar.this.mPrefs.setBooleanPreference("View:Misc:UseTTS", false);
          }
        };
      }
    }

  }

  protected void onDestroy()
  {
    super.onDestroy();

    // maybe shutdown tts
    if (null != mTts)
    {
      mTts.Shutdown();
    }
  }

  @SuppressWarnings("deprecation")
  @Override
  protected void onCreate(Bundle icicle)
  {
    super.onCreate(icicle);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    
    /**
     * this is to make the volume buttons work for tts.
     */
    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    // The intent type holds the URL to show, set by launchActivityWithType, including the launches
    // from loadUrlFancy.
    String url = getIntent().getType();

    logger.info("activity grammar " + url);

    Tracker.TrackPage(this);

    mPrefs = ActivityViewPrefs.GetPreferences(this, null);
    mHtmlArchive = new HtmlArchive(getResources().openRawResource(R.raw.html),
      UpdateHelper.getPhoneLanguage(this));

    final WebView view = new WebView(this);

    // Every public method of this activity becomes callable from page JavaScript under the name
    // "Activity".
    view.addJavascriptInterface(this, "Activity");
    view.getSettings().setJavaScriptEnabled(true);
    final WebSettings settings = view.getSettings();

    settings.setBuiltInZoomControls(true);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

    view.setWebViewClient(new WebViewClient()
    {
      public boolean shouldOverrideUrlLoading(WebView view, String url)
      {
        loadUrlFancy(view, url, true);
        // Returning true keeps the WebView from loading the link itself. loadUrlFancy runs with
        // bNew true, so each local link gets its own screen and Back returns to the previous page.
        return true;
      }
    });

    // The first load uses bNew false, which draws the page into this view instead of launching
    // another activity.
    loadUrlFancy(view, url, false);

    setContentView(view);

  }
}
