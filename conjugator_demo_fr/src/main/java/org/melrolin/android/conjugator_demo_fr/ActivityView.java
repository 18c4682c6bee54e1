/*
 * Shows the conjugation page for one verb, whose name is the host part of the launching intent's
 * data URI. onCreate loads preferences, the Glue renderer, the menu helper and an empty WebView.
 * Each onResume asks Glue for the verb's HTML, styled dark or light from preferences, and loads it
 * into the WebView. If there is no page, a message replaces the view. onResume also creates or
 * shuts down the TTS helper to match the UseTTS preference. Script in the page reaches ReadWords
 * and ShowTense through the "Activity" interface, and onPause stores the zoom level for the next
 * render.
 */
package org.melrolin.android.conjugator_demo_fr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.logging.Logger;

import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.TtsHelper;
import org.melrolin.android.base.UpdateHelper;

/*
 * Shows the full page of results for the verb passed as the host
 * of the intent data.
 */

public class ActivityView extends Activity {

     // TTS support
   private static Logger logger = Logger.getLogger("conjugate");
   private TtsHelper mTts = null;

   /**
    * Called from page script. It speaks the words at the saved speed only while a TTS helper
    * exists; with TTS turned off in preferences it just logs.
    */
   @JavascriptInterface
 public void ReadWords(String words) {
        logger.info("ReadWords [" + words + "]");
        if ( mTts != null )
           mTts.Speak(words, mPrefs.getPreferenceInt("View:TTS:Speed"));
 }
   /**
    * Only logs the tense; it has no other effect.
    */
   @JavascriptInterface
 public void ShowTense(String tense) {
        logger.info("ShowTense [" + tense + "]");
 }


   /**
    * Runs when Glue returns no page, and replaces the whole content view with a message about the
    * unknown verb.
    */
   private void HandleUnknownVerb() {
      if (UpdateHelper.appIsDemoVersion(this)) {
         Button b = new Button(this);
         b.setText(getText(R.string.no_results)+":\n" + mVerbname + "\n\n" + getString(R.string.more_verbs_in_pro_version));
         b.setTypeface(Typeface.DEFAULT_BOLD);
         b.setBackgroundColor(0xffcc0000);
         b.setTextAppearance(this, android.R.style.TextAppearance_Large);
         b.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  // The URL is read when the button is clicked, not when it is built, so the
                  // current preference value is used.
                  String Url = mPrefs.getStringPreference("Ad:Misc:Url");
                  UpdateHelper.launchUrlApp(ActivityView.this, Url);
               }
            });
         setContentView(b);
      }
      else {
         TextView tv = new TextView(this);
         tv.setText(getText(R.string.no_results)+":\n" + mVerbname);
         tv.setTypeface(Typeface.DEFAULT_BOLD);
         tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
         setContentView(tv);
      }
   }

   private void UpdateView() {
      long timestart = System.currentTimeMillis();
      String skin = mPrefs.getStringPreference("View:Misc:Background");
      // Only the exact value "dark" picks the dark stylesheet; any other value gives the light
      // one.
      String cssUrl = (skin.equals("dark")) ? "file:///android_asset/view_dark.css" : "file:///android_asset/view_lite.css";
      String html = mGlue.renderVerbHtml(mVerbname, cssUrl, mPrefs);
      logger.info("page generation took " + (System.currentTimeMillis() - timestart) + "ms");
      if (html == null) {
         HandleUnknownVerb();
      }
      else {
         if (skin.equals("dark"))
            mWebView.setBackgroundColor(Color.BLACK);
         else
            mWebView.setBackgroundColor(0xffeeeeee);

         // Registered under the name "Activity" so the page's script can call ReadWords and
         // ShowTense; JavaScript is enabled in the settings below.
         mWebView.addJavascriptInterface(this, "Activity");

         mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
         mWebView.setScrollbarFadingEnabled(false);
         mWebView.setPadding(0, 0, 0, 0);

         WebSettings settings = mWebView.getSettings();
         settings.setBuiltInZoomControls(true);
         settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
         settings.setJavaScriptEnabled(true);
         settings.setLoadWithOverviewMode(true);
         settings.setUseWideViewPort(true);

         mWebView.loadDataWithBaseURL("local://local/", html, "text/html", "utf-8", null);
         // The saved value is a percentage, as onPause writes it, e.g. a scale of 1.5 is stored as
         // 150, the unit setInitialScale takes.
         if (mPrefs.getPreferenceBool("View:Misc:RememberScale"))
            mWebView.setInitialScale(mPrefs.getPreferenceInt("View:Misc:SavedScale"));
      }
   }
   @Override protected void onResume() {
      super.onResume();
      // The page is rebuilt on every resume, so changed preferences apply when the user returns to
      // this screen.
      UpdateView();
      // When TTS is off, any helper is shut down and dropped. When TTS is on, a helper is made
      // only if none exists, so one helper lasts across resumes.
      if ( !mPrefs.getPreferenceBool("View:Misc:UseTTS") ) {
         if ( mTts != null )
            mTts.Shutdown();
         mTts = null;
      } else if ( mTts == null ) {
         mTts = new TtsHelper(this,
            getString(R.string.language),
            getString(R.string.button_tts_disable),
            getString(R.string.button_ok),
            getString(R.string.button_tts_install),
            getString(R.string.error_tts_init)) {
               // Turns the preference off; the next onResume then shuts the helper down.
               @Override
               public void DisableCallback() {
                  mPrefs.setBooleanPreference("View:Misc:UseTTS", false);
               }
            };
      }
   }
   @Override protected void onPause() {
      super.onPause();
      // getScale returns a float and the cast truncates, e.g. 1.234 becomes 123.
      mPrefs.setIntPreference("View:Misc:SavedScale", (int)(100*mWebView.getScale()));
   }
   @Override protected void onDestroy() {
      super.onDestroy();
      if ( mTts != null )
         mTts.Shutdown();
   }

    @Override
    protected void onStart() {
        super.onStart();
        Tracker.activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Tracker.activityStop(this);
    }

     // Called when the activity is first created.
     @Override
      protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setVolumeControlStream(AudioManager.STREAM_MUSIC);
      Intent i = getIntent();
      // The intent must carry a data URI, because getHost is called on it directly; the verb is
      // the host part.
      mVerbname = i.getData().getHost();
      logger.info("activity view " + i.getAction() + " " + mVerbname);
      Tracker.trackEvent(this, "View", "Verb-"  + getString(R.string.language), mVerbname);
      mPrefs = ActivityViewPrefs.GetPreferences(this);
      mGlue = Glue.GetSingleton(null, this);
      mMenuHelper = new MenuHelper(this, false, mVerbname);
      mWebView = new WebView(this);
      setContentView(mWebView);
   }


   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean r = true;
      logger.warning("key pressed " + keyCode);
      // Zoom keys are handled here and reported as consumed; every other key goes to the default
      // handling and its result is returned.
      if ( event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_ZOOM_IN == keyCode )
         mWebView.zoomIn();
      else if ( event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_ZOOM_OUT == keyCode )
         mWebView.zoomOut();
	else
            r = super.onKeyDown(keyCode, event);
        return r;
   }

   /**
    * Layout parameters that fill both directions and use f as the weight.
    */
   private static LinearLayout.LayoutParams Fraction(float f) {
      return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                           LinearLayout.LayoutParams.FILL_PARENT, f);
   }

   //////////////////////////////////////////////////////////////////
   // Options Menu
   private MenuHelper mMenuHelper;
   @Override public boolean onCreateOptionsMenu(Menu menu) {
      mMenuHelper.Register(menu);
      return super.onCreateOptionsMenu(menu);
   }
   @Override public boolean onOptionsItemSelected(MenuItem item) {
      // Returns true for every item, after the menu helper has handled the selection.
      super.onOptionsItemSelected(item);
      mMenuHelper.HandleSelection(item);
      return true;
   }

   //////////////////////////////////////////////////////////////////
   // Member data
   private WebView mWebView;
   private PreferenceHelper mPrefs;
   private Glue mGlue;
   private String mVerbname;

}
