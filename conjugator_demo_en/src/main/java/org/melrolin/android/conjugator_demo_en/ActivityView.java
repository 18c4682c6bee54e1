package org.melrolin.android.conjugator_demo_en;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.util.logging.Logger;

import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.TtsHelper;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;

/**
 * The conjugation page of one verb, the host of the intent's data ("http://<verb>"), in a
 * WebView. A tap on a form reads it aloud through the page's bridge "Activity". An unknown verb
 * gets the no-results text, with a button to the full version.
 */
public class ActivityView extends Activity {
  private static Logger logger = Logger.getLogger("conj");
  private PreferenceHelper mPrefs;
  private String mVerbname;
  private WebView mWebView;
  private TtsHelper mTts = null;
  private VerbRenderer mRenderer;
  private MenuHelper mMenuHelper;

  // closes the page whose body the renderer writes
  private static final String Epilog = "<h3>&nbsp;</h3></body></html>";

  /**
   * The head of the page: "dark" gives light text for the dark background, any other skin dark
   * text. Words and Tense are the handlers the rendered forms and tense names call.
   */
  private String GetProlog(String skin) {
    StringBuilder prolog = new StringBuilder(1024);
    prolog.append("<html><head><style type=text/css>"
		  + ".tense {font-weight: bold; font-size: 110%; white-space: nowrap; color: olive;}"
		  + ".i {color: #dd0000;} .s {color: #00dd00;} .o {color: #2020dd;}"
		  + ".a {text-decoration: line-through;} .u {text-decoration: line-through;}");
    if (skin.equals("dark")) {
      prolog.append("body {color: #eeeeee;} .reg {color: #dddddd;}");
    } else {
      prolog.append("body {color: black;} .reg {color: black;}");
    }
    prolog.append("</style><script type='text/javascript'>"
		  + "function Words(s) { window.Activity.ReadWords(s); }"
		  + "function Tense(s) { window.Activity.ShowTense(s); }"
		  + "</script></head><body>");
    return prolog.toString();
  }

  // javascript callbacks
  public void ReadWords(String words) {
    logger.info("ReadWords [" + words + "]");
    if (mTts != null) {
      mTts.Speak(words);
    }
  }

  public void ShowTense(String tense) {
    logger.info("ShowTense [" + tense + "]");
  }

  /**
   * Replaces the WebView as content. The demo version shows a red button that opens the whole
   * Ad:Misc:Url value.
   */
  private void HandleUnknownVerb() {
    if (UpdateHelper.appIsDemoVersion(this)) {
      Button view = new Button(this);
      view.setText(getText(R.string.no_results) + ":\n" + mVerbname + "\n\n"
		   + getString(R.string.more_verbs_in_pro_version));
      view.setTypeface(Typeface.DEFAULT_BOLD);
      view.setBackgroundColor(0xffcc0000);
      view.setTextAppearance(this, android.R.style.TextAppearance_Large);
      final Activity activity = this;
      view.setOnClickListener(new View.OnClickListener() {
	  public void onClick(View v) {
	    String url = mPrefs.getStringPreference("Ad:Misc:Url");
	    UpdateHelper.launchUrlApp(activity, url);
	  }
	});
      setContentView(view);
    } else {
      TextView view = new TextView(this);
      view.setText(getText(R.string.no_results) + ":\n" + mVerbname);
      view.setTypeface(Typeface.DEFAULT_BOLD);
      view.setTextAppearance(this, android.R.style.TextAppearance_Large);
      setContentView(view);
    }
  }

  private void UpdateView() {
    String html = mRenderer.renderVerbHtml(mVerbname,
					   mPrefs.getStringPreferenceSet("View:Tenses:"),
					   mPrefs.getPreferenceInt("View:Misc:DispColumns"),
					   mPrefs.getPreferenceBool("View:Misc:ShowTitle"),
					   mPrefs.getPreferenceBool("View:Misc:ShowTranslation"),
					   mPrefs.getPreferenceBool("View:Misc:UsePronouns"),
					   mPrefs.getPreferenceBool("View:Misc:UseTTS"));
    // The renderer gives null for a verb it does not know.
    if (html == null) {
      HandleUnknownVerb();
      return;
    }

    String skin = mPrefs.getStringPreference("View:Misc:Background");
    mWebView.setBackgroundColor(skin.equals("dark") ? 0xff000000 : 0xffeeeeee);
    mWebView.loadDataWithBaseURL("local://local/", GetProlog(skin) + html + Epilog,
				 "text/html", "utf-8", null);
    // SavedScale is in percent, as setInitialScale takes it.
    if (mPrefs.getPreferenceBool("View:Misc:RememberScale")) {
      mWebView.setInitialScale(mPrefs.getPreferenceInt("View:Misc:SavedScale"));
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so what the preferences screen changed shows on return.
    UpdateView();

    // DisableCallback clears the preference, so the next resume drops the helper.
    if (!mPrefs.getPreferenceBool("View:Misc:UseTTS")) {
      if (mTts != null) {
        mTts.Shutdown();
      }
      mTts = null;
    } else if (mTts == null) {
      mTts = new TtsHelper(this, getString(R.string.language),
			   getString(R.string.button_tts_disable),
			   getString(R.string.button_ok),
			   getString(R.string.button_tts_install),
			   getString(R.string.error_tts_init)) {
	  @Override
	  public void DisableCallback() {
	    mPrefs.setBooleanPreference("View:Misc:UseTTS", false);
	  }
	};
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    mPrefs.setIntPreference("View:Misc:SavedScale", (int) (100 * mWebView.getScale()));
  }

  @Override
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
    // the volume keys set the speech volume
    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    mVerbname = getIntent().getData().getHost();
    logger.info("@@ viewer action " + mVerbname);
    Tracker.TrackPage(this);

    mRenderer = VerbRenderer.GetSingleton(VerbDatabase.GetSingleton(getResources().openRawResource(R.raw.str),
								    getResources().openRawResource(R.raw.vf),
								    UpdateHelper.getPhoneLanguage(this), null),
					  getString(R.string.language));
    mPrefs = ActivityViewPrefs.GetPreferences(this, mRenderer);
    mMenuHelper = new MenuHelper(this, "ActivityViewPrefs", true);

    mWebView = new WebView(this);
    WebSettings settings = mWebView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setBuiltInZoomControls(true);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    mWebView.addJavascriptInterface(this, "Activity");
    setContentView(mWebView);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    mMenuHelper.Register(menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    super.onOptionsItemSelected(item);
    mMenuHelper.HandleSelection(item);
    return true;
  }
}
