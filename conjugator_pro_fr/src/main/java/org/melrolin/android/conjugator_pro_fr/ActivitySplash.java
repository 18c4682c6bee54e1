/*
 * Shows a splash screen with a random tip while the verb database loads in a background task, then
 * either moves on to the browse screen or offers a continue button. onCreate reads preferences,
 * sets the log level and starts tracking. If startupChecks reports a dialog it stops there;
 * otherwise it inflates the layout, calls Hookup and then Initialization. InitStartup hides the
 * continue button and shows progress while loading. On completion it goes on by itself only when
 * "Debug:Misc:SkipSplash" is set and onPause has not fired.
 */
package org.melrolin.android.conjugator_pro_fr;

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

public class ActivitySplash extends Activity {
  private PreferenceHelper mPrefs;
  private boolean mWasInterrupted = false;
  private static Logger logger = Logger.getLogger("base");

  /**
   * Builds the database from the two raw resources and the phone language, handing it the update
   * callback, then builds the renderer for the app language; neither result is kept here.
   */
  private void loadDatabase(Runnable update) {
    VerbDatabase db = VerbDatabase.GetSingleton(getResources().openRawResource(R.raw.str),
						getResources().openRawResource(R.raw.vf), 
						UpdateHelper.getPhoneLanguage(this), update);
    VerbRenderer.GetSingleton(db, getString(R.string.language));
  }

  // ====================================
  // helper
  private static void Alert(Activity activity, int resource, String param) {
    String ok = activity.getString(R.string.button_ok);
    String template = activity.getString(resource);
    // The template is formatted with param only when param is non-null; otherwise it is shown as
    // is.
    String msg = (param != null) ?
      String.format(template, param):
      template;
    new AlertDialog.Builder(activity)
      .setMessage(msg)
      .setPositiveButton(ok, null)
      .show();
  }

  // ====================================
  // launch buttons
  public void buttonClickMoreApps(View button) {
    Tracker.TrackPage("/SplashMoreApps");
    String url = mPrefs.getStringPreference("Ad:Misc:Url");
    // Only the part before the first "@" is launched, so a stored value of "a@b" opens "a".
    String[] desc = url.split("@");
    UpdateHelper.launchUrlApp(this, desc[0]);
  }

  public void buttonClickAppFAQ(View button) {
    Tracker.TrackPage("/SplashFAQ");
    UpdateHelper.launchUrlApp(this, getString(R.string.app_url));
  }

  public void buttonClickRateApp(View button) {
    Tracker.TrackPage("/SplashRateApp");
    String url =  "market://details?id=" + getPackageName();
    UpdateHelper.launchUrlApp(this, url);
  }
    
  public void buttonClickSuggestions(View button) {
    Tracker.TrackPage("/SplashEmailAuthor");
    String url = BaseActivityAbout.MakeEmailUrl(mPrefs, this, getString(R.string.app_name));
    UpdateHelper.launchUrlApp(this, url);
  }
    
  // ====================================
  // launch buttons
  private void ContinueToMainActivity() {
    UpdateHelper.launchActivityWithType(this, "ActivityBrowse", "");

    // finish removes the splash from the back stack, so Back from the browse screen does not
    // return here.
    finish();
  }

  public void buttonClickContinue(View button) {
    Tracker.TrackPage("/SplashContinue");
    ContinueToMainActivity();
  }

  public void buttonClickTellFriend(View button) {
    Tracker.TrackPage("/SplashTellFriend");
    String url = BaseActivityAbout.MakeTellUrl(mPrefs, this, getString(R.string.app_name));
    UpdateHelper.launchUrlApp(this, url);
  }

  // ====================================
  // startup stuff
  protected void Hookup(PreferenceHelper prefs) {
    logger.info("gui hook up");
    String[] tips = getResources().getStringArray(R.array.tips);
    Random r = new Random();
    // nextInt picks an index from 0 to tips.length-1; an empty tips array would make it throw.
    int rand = r.nextInt(tips.length);

    TextView splash_tip = (TextView) findViewById(R.id.splash_tip);
    splash_tip.setText(Html.fromHtml(tips[rand]));
  }

  /**
   * Runs the load on a worker thread while the UI shows a progress bar in place of the continue
   * button; the progress and completion callbacks run on the UI thread.
   */
  private class InitStartup extends AsyncTask<Void, Void, Void> {
    private final ProgressBar mProgress;
    private final View mAlternative;
    private final int mInc = 4;
    private int mCurr = 0;
    private final long mStart = System.currentTimeMillis();

    public InitStartup(ProgressBar prog, View alt) {
      super();
      mProgress = prog;
      mAlternative = alt;
    }

    @Override
    protected void onPreExecute() {
      mAlternative.setVisibility(View.GONE);
      mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(Void... nothing) {
      // Each time the loader runs this, publishProgress queues onProgressUpdate on the UI thread.
      Runnable update = new Runnable() {
	  @Override public void run() {
	    InitStartup.this.publishProgress();
	  }
	};
      loadDatabase(update);
      return null;
    }

    protected void onProgressUpdate(Void... progress) {
      // Each update adds 4, so after ten updates the bar shows 40.
      mCurr += mInc;
      mProgress.setProgress(mCurr);
    }

    @Override
    protected void onPostExecute(Void result) {
      // With skipping on, a load that took 300 ms waits another 700 ms, while one that took 1500
      // ms gives -500, clamped to 0. Without skipping, the continue button replaces the bar at
      // once.
      if (mPrefs.getPreferenceBool("Debug:Misc:SkipSplash")) {
	// make sure splash is shown at least for 1 sec
	long wait = mStart + 1000 - System.currentTimeMillis();
	if (wait < 0) { wait = 0; }
	
	new Handler().postDelayed(new Runnable() {
	    @Override
	    public void run() {
	      // If onPause ran during loading, the continue button is shown instead of launching the
	      // browse screen.
	      if (mWasInterrupted) {
		mAlternative.setVisibility(View.VISIBLE);
		mProgress.setVisibility(View.GONE);
	      } else {
		ContinueToMainActivity();
	      }
	    }
	  }, wait);
      } else {
	mAlternative.setVisibility(View.VISIBLE);
	mProgress.setVisibility(View.GONE);
      }	
      return;
    }

  }

  protected void Initialization() {
    Button continue_button = (Button) findViewById(R.id.splash_continue);
    ProgressBar progress_bar = (ProgressBar) findViewById(R.id.splash_progress);
    
    new InitStartup(progress_bar, continue_button).execute(); 
    return;
  }

  // ====================================
  // activity lifecycle

  @Override
  protected void onPause() {
    super.onPause();
    mWasInterrupted = true;
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // Passing null for the renderer registers only the general defaults, without the favourites
    // set or the tense entries.
    mPrefs = ActivityViewPrefs.GetPreferences(this, null);

    // Level.parse accepts level names such as INFO or integer values; the level is set on the
    // parent of the "conj" logger.
    Level l = Level.parse(mPrefs.getStringPreference("Debug:Misc:LogLevel"));
    Logger top = Logger.getLogger("conj");
    top.getParent().setLevel(l);

    String[] components = getPackageName().split("[.]");
    Tracker.StartTracker("UA-00000000-0",
			 "/" + components[components.length - 1],
			 60,
			 mPrefs, this);
    Tracker.TrackPage(this);

    // When startupChecks returns true, no layout is set and no loading starts here.
    if (UpdateHelper.startupChecks(this, mPrefs, 
				   getString(R.string.update_available),
				   getString(R.string.expired),
				   getString(R.string.button_ok))) {
      // showing dialog
    } else {
      setContentView(R.layout.splash);
      Hookup(mPrefs);
      Initialization();
    }
  }


  
}
