/*
 * Entry screen that runs the startup checks, shows a random tip, and loads the verb database and
 * renderer in a background task while a progress bar advances once per load callback. When loading
 * ends, the Continue button replaces the bar, or, if "Debug:Misc:SkipSplash" is set, the screen
 * moves on to ActivityBrowse after staying at least one second. onPause sets mWasInterrupted,
 * which makes that delayed hand-off show the button instead. The other buttons log a tracker page
 * and open a URL.
 */
package org.melrolin.android.conjugator_es;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.melrolin.android.base.BaseActivityAbout;
import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;

/**
 * First activity shown when the app is started.
 */

public class ActivitySplash extends Activity {

	private PreferenceHelper mPrefs;
	private Random mGenerator;

	private boolean mWasInterrupted = false;
	private static Logger logger = Logger.getLogger("base");


	/**
	 * Called from the background thread in InitStartup, so the database and renderer are built off
	 * the UI thread; update is handed to the database loader, and InitStartup passes one that
	 * publishes progress.
	 */
	private void loadDatabase(Runnable update) {  
	  // just make database current
	  VerbDatabase data = VerbDatabase.GetSingleton(
	      this.getResources().openRawResource(R.raw.str),
	      this.getResources().openRawResource(R.raw.vf),
	      UpdateHelper.getPhoneLanguage(this), update);
	  // and load the renderer for the app language as well.
	  VerbRenderer vren =  VerbRenderer.GetSingleton(data, getString(R.string.language));
	}
	
	
	/**
	 * Formats the message resource with subject only when subject is non-null, then shows a dialog
	 * whose single OK button has no listener and just closes it.
	 */
	private static void Alert(Activity act, int res_id, String subject) {
	  String ok =  act.getString(R.string.button_ok);
	  String msg = act.getString(res_id);
	  if (subject != null) {
	    msg = String.format(msg, subject);
	  }
    new AlertDialog.Builder(act).setMessage(msg).setPositiveButton(ok, null).show();
	}
	
	public void buttonClickMoreApps(View target) {
    Tracker.TrackPage("/SplashMoreApps");
    String url = mPrefs.getStringPreference("Ad:Misc:Url");
    // drop everything after the first '@'
    url = url.split("@")[0];
    UpdateHelper.launchUrlApp(this, url);
	}


	public void buttonClickAppFAQ(View target) {
    Tracker.TrackPage("/SplashFAQ");
    UpdateHelper.launchUrlApp(this, getString(R.string.app_url));
	}

	public void buttonClickRateApp(View target) {
   Tracker.TrackPage("/SplashRateApp");
   UpdateHelper.launchUrlApp(this,  "market://details?id=" + getPackageName());
	}
	
   public void buttonClickSuggestions(View target) {
     Tracker.TrackPage("/SplashEmailAuthor");
     UpdateHelper.launchUrlApp(this,  BaseActivityAbout.MakeEmailUrl(mPrefs,this,getString(R.string.app_name)));
  }
	
	/**
	 * Finishing the splash after launching removes it from the back stack, so Back from the browse
	 * screen does not return here.
	 */
	private void ContinueToMainActivity() {
	   UpdateHelper.launchActivityWithType(this, "ActivityBrowse", "");
	   finish();	   
	}

   public void buttonClickContinue(View target) {
     Tracker.TrackPage("/SplashContinue");
	   ContinueToMainActivity();
   }

   public void buttonClickTellFriend(View target) {
     Tracker.TrackPage("/SplashTellFriend");
     String url = BaseActivityAbout.MakeTellUrl(mPrefs,this,getString(R.string.app_name));
     UpdateHelper.launchUrlApp(this, url);
   }

	
   
  // Show a random tip.
  protected void Hookup(PreferenceHelper mPrefs) {
    logger.info("gui hook up");
    // Requires a non-empty tips array, since Random.nextInt throws for a bound of zero; the chosen
    // entry is parsed from HTML into styled text.
    String [] tips = getResources().getStringArray(R.array.tips);
    Random generator = new Random();
    final int n_tips = tips.length;
    int tipNr = generator.nextInt(n_tips);
    
    TextView tip = (TextView) findViewById(R.id.splash_tip);
    // Uggh, HTML inside resource.
    tip.setText(Html.fromHtml(tips[tipNr]));
  }

  // Starts loading the database in the background.
  protected void Initialization() {   
    // wire up the important widgets
    Button continue_button = (Button) findViewById(R.id.splash_continue);
    ProgressBar pBar = (ProgressBar) findViewById(R.id.splash_progress);
    // Both views are handed to the task, which hides the Continue button and shows the bar in
    // onPreExecute before loading starts.
    InitStartup init = new InitStartup(pBar, continue_button);  
    init.execute();
  }
  
  @Override
  protected void onPause() {    
    super.onPause();
    mWasInterrupted = true;
  }

  private class InitStartup extends AsyncTask<Void, Void, Void> {
    private final long mStart;
    private final ProgressBar mProgress;
    private final View mAlternative;
    /**
     * Each progress callback advances the bar by 4, so after 10 callbacks it reads 40.
     */
    private final int mInc = 4;
    private int mCurr = 0;
    
    public InitStartup(ProgressBar pBar, View alternative) {
      mStart = System.currentTimeMillis();
      mProgress = pBar;
      mAlternative = alternative;
    }

    
    @Override
    protected void onPreExecute() {
      mAlternative.setVisibility(View.GONE);
      mProgress.setVisibility(View.VISIBLE);
    } 
    @Override
    protected Void doInBackground(Void... params) {
      Runnable progress = new Runnable() {
        @Override
        public void run() {
          // publishProgress is called here from the worker thread, and AsyncTask forwards it to
          // onProgressUpdate on the UI thread.
          publishProgress();
        }
      };
      loadDatabase(progress);
      return null;
    }

    protected void onProgressUpdate(Void... progress) {
      mCurr += mInc;
      mProgress.setProgress(mCurr);
    }
    
    @Override
    protected void onPostExecute(Void v) {
      if (mPrefs.getPreferenceBool("Debug:Misc:SkipSplash")) {
        // Stay up a fixed minimum amount of time before moving on.
        
        long min_stay = 1000L;         
        // Example: if loading finished 300 ms after the task was created, remaining is 700 ms; if
        // it took 1500 ms, remaining is -500 and is clamped to 0, so the flip is posted at once.
        long end_of_stay = mStart + min_stay;
        long remaining = end_of_stay - System.currentTimeMillis();
        if (remaining < 0) { remaining = 0; }      
        // Created in onPostExecute on the UI thread, so the posted runnable also runs there and
        // can touch views and start activities.
        Handler han = new Handler();
        
        // flip to the browse screen after waiting.
        Runnable nav_flip = new Runnable() {  public void run() {
          if (mWasInterrupted) {
              // Allow manual continuation in case event was dropped.
              mAlternative.setVisibility(View.VISIBLE);
              mProgress.setVisibility(View.GONE);
          } else {
            ContinueToMainActivity();
          }
      }};
      han.postDelayed(nav_flip, remaining);
      } else {
        // just show the buttons, no flipping to browse.
        mAlternative.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
      }
    }
  }
    
  protected void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);  
     requestWindowFeature(Window.FEATURE_NO_TITLE);
     mPrefs = ActivityViewPrefs.GetPreferences(this,null) ;
     
    // set the log level from the preferences.
     Logger glob = Logger.getLogger("conj");
     // Level.parse accepts names such as INFO or integer strings and throws
     // IllegalArgumentException otherwise; the level goes on the root parent of "conj", so every
     // logger that inherits from it is affected.
     Level my_level = Level.parse(mPrefs.getStringPreference("Debug:Misc:LogLevel"));
     Logger parent = glob.getParent();
     parent.setLevel(my_level);
     
     String[] pack_toks = getPackageName().split("[.]");
     Tracker.StartTracker("UA-00000000-0", "/" + pack_toks[pack_toks.length - 1], 60,
         mPrefs, this);
     
     Tracker.TrackPage(this);
     
     // When startupChecks returns true, the method returns before setContentView, so Hookup and
     // Initialization, which look up views in that layout, never run.
     if (UpdateHelper.startupChecks(this,  mPrefs, getString(R.string.update_available),
        getString(R.string.expired), getString(R.string.button_ok))) {
      // The startup checks took over; don't show the splash screen.
       return;
     }

     setContentView(R.layout.splash);
     
     Hookup(mPrefs);
     Initialization();
   }
    

}
