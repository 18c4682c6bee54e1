/*
 * Shows a splash screen with a random tip while an AsyncTask builds the VerbDatabase and
 * VerbRenderer singletons, then either opens ActivityBrowse or reveals the continue button.
 * onCreate sets up preferences, the log level and tracking, and builds the screen only when
 * UpdateHelper.startupChecks returns false. InitStartup hides the continue button, moves the
 * progress bar on each progress callback from the load, and on completion checks
 * "Debug:Misc:SkipSplash". mWasInterrupted is set by onPause and read by the delayed runnable, so
 * a splash the user has left does not launch the next activity by itself.
 */
package org.melrolin.android.conjugator_demo_pt;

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
 * This is the activity that sets up the database.
 */
public class ActivitySplash  extends Activity
{
	private static Logger logger = Logger.getLogger("base");

	private PreferenceHelper mPrefs;
	/**
	 * Written by onPause and read in InitStartup's delayed runnable. It is never reset, so once
	 * the activity has paused it stays on the splash screen.
	 */
	private boolean		mWasInterrupted = false;
	private Random 		mGenerator;
	/**
	 * Runs on the AsyncTask worker thread. progress is handed to VerbDatabase.GetSingleton, and
	 * each run of it publishes one progress step.
	 */
	private void
	loadDatabase (Runnable progress)
	{
		VerbDatabase db = VerbDatabase.GetSingleton(
        		getResources().openRawResource(R.raw.str),
        		getResources().openRawResource(R.raw.vf),
        		UpdateHelper.getPhoneLanguage (this),
        		progress);
        VerbRenderer.GetSingleton(db, getString(R.string.language));
	}

	private static void 
	Alert (Activity act, int error, String arg)
	{
		String button = act.getString(R.string.button_ok);

		String template = act.getString (error);
		// A null arg shows the template unformatted. Otherwise arg fills the template's format
		// slot.
		String text = arg != null ? String.format (template, arg) : template;
		new AlertDialog.Builder(act)
		   .setMessage (text)
		   .setPositiveButton(button, null)
		   .show();
	}

	
	public void
	buttonClickMoreApps (View view)
	{
		Tracker.TrackPage ("/SplashMoreApps");
		String url = mPrefs.getStringPreference("Ad:Misc:Url");
		// Only the text before the first '@' is opened. For example, a stored value "a@b" opens
		// "a".
		String[] urlSeps = url.split("@");
		UpdateHelper.launchUrlApp (this, urlSeps[0]);
	}
	
	public void
	buttonClickAppFAQ (View view)
	{
		Tracker.TrackPage ("/SplashFAQ");
		UpdateHelper.launchUrlApp (this, getString(R.string.app_url));
	}

	public void
	buttonClickRateApp (View view)
	{
		Tracker.TrackPage ("/SplashRateApp");
		UpdateHelper.launchUrlApp (this, "market://details?id="+getPackageName());
	}
	
	public void
	buttonClickSuggestions (View view)
	{
		Tracker.TrackPage ("/SplashEmailAuthor");
		String url = BaseActivityAbout.MakeEmailUrl (mPrefs, 
				this,
				getString(R.string.app_name));
		UpdateHelper.launchUrlApp (this, url);
	}
	
	private void
	ContinueToMainActivity ()
	{
		UpdateHelper.launchActivityWithType (this, 
				"ActivityBrowse",
				"");
        // finish takes the splash off the back stack, so Back from the browser does not return
        // here.
        finish();
	}
	
	public void
	buttonClickContinue (View view)
	{
		Tracker.TrackPage ("/SplashContinue");
		ContinueToMainActivity();
	}

	public void
	buttonClickTellFriend (View view)
	{
		Tracker.TrackPage ("/SplashTellFriend");
		String tellUrl = BaseActivityAbout.MakeTellUrl(mPrefs, this, getString(R.string.app_name));
		UpdateHelper.launchUrlApp (this, tellUrl);
	}

	
	protected void
	Hookup (PreferenceHelper prefs)
	{
		logger.info("gui hook up");
		String[] tips = getResources().getStringArray(R.array.tips);
        Random generator = new Random();
        // nextInt(tips.length) picks an index from 0 to length-1. The chosen tip is parsed as HTML
        // before display.
        int index = generator.nextInt(tips.length);
    	
        //Pick a tip
    	TextView tipTv = (TextView) findViewById(R.id.splash_tip);
        tipTv.setText(Html.fromHtml(tips[index]));
	}
	
	protected void
	Initialization()
	{
		Button cont = (Button) findViewById(R.id.splash_continue);
		ProgressBar progress = (ProgressBar) findViewById(R.id.splash_progress);

		// The progress bar and continue button are passed in so the task can swap their
		// visibility.
		new InitStartup(progress, cont).execute(new Void[0]);
	}

	private class InitStartup extends AsyncTask<Void, Void, Void>
	{
	    /**
	     * Each progress callback adds 4 to the bar. At the bar's default maximum of 100, 25
	     * callbacks fill it.
	     */
	    private final int mInc=4; 
	    private int mCurr=0;
	    private final long mStart = System.currentTimeMillis();
	    private final View mAlternative;
	    private final ProgressBar mProgress;

	    public InitStartup(ProgressBar progress, View alternative) {
	        mProgress = progress;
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

				public void run() {
					// publishProgress is called from the worker thread and queues onProgressUpdate
					// on the UI thread, where the ProgressBar may be touched.
					publishProgress(new Void[0]);
				}};
			loadDatabase (progress);
	        return null;
	    }

	    protected void onProgressUpdate(Void... v) {
	        mCurr += mInc;
	        mProgress.setProgress(mCurr);
	    }

	    @Override
	    protected void onPostExecute(Void r) {
	    	long delay = 0;
	    	if (mPrefs.getPreferenceBool("Debug:Misc:SkipSplash"))
	    	{
	    		// Keeps the splash up for at least one second from task creation. If loading took
	    		// 300 ms, delay is 700. If it took 1500 ms, delay comes out at -500 and is clamped
	    		// to 0.
	    		delay = mStart + 1000 - System.currentTimeMillis();
	    		if (delay < 0) delay = 0;
	    		// This Handler binds to the UI thread's looper, because onPostExecute runs there,
	    		// so the runnable may touch views.
	    		Handler handler = new Handler();
	    		handler.postDelayed( new Runnable() {

					public void run() {
						// If the user left during the load or the wait, show the continue button
						// instead of moving on automatically.
						if (mWasInterrupted)
						{
							mAlternative.setVisibility(View.VISIBLE);
							mProgress.setVisibility(View.GONE);
						}
						else
							ContinueToMainActivity ();
				}}, delay);
	    	}
	    	else
	    	{
	    		// With skip-splash off, the user must press continue to go on.
	    		mAlternative.setVisibility(View.VISIBLE);
	    		mProgress.setVisibility(View.GONE);
	    	}
	    }
	}

	@Override
	protected void
	onPause ()
	{
		super.onPause();
		mWasInterrupted = true;
	}
	
	@Override
    protected void
    onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Passing a null renderer registers only the fixed defaults, without the favourite-verb
        // set or the per-tense flags.
        mPrefs = ActivityViewPrefs.GetPreferences(this, null);
        Level logLevel = Level.parse(mPrefs.getStringPreference("Debug:Misc:LogLevel"));
        // The parent of the top-level "conj" logger is the root logger. This level therefore
        // applies to every java.util.logging logger without a level of its own, including "base"
        // and "train".
        Logger.getLogger("conj").getParent().setLevel(logLevel);
        
        String[] packageParts = this.getPackageName().split ("[.]"); 
        /* GA */
        Tracker.StartTracker ("UA-00000000-0", "/"+packageParts[packageParts.length-1], 60, mPrefs, this);
        Tracker.TrackPage(this);
        
        // The splash layout, tip and loading task are set up only when startupChecks returns
        // false. When it returns true, no layout is set here.
        if (! UpdateHelper.startupChecks (this, mPrefs,
        		getString(R.string.update_available),
        		getString(R.string.expired),
        		getString(R.string.button_ok)))
        {
            setContentView(R.layout.splash);
            Hookup (mPrefs);
            Initialization ();
        }
	}
}
