/*
 * Shows the startup screen. onCreate prepares preferences and the tracker, then runs startup
 * checks; only when they return false does it show the splash layout, pick a random tip and start
 * an InitStartup task. That task builds the shared verb database and renderer off the UI thread,
 * hiding the continue button behind a progress bar until loading ends. Each of the public click
 * methods takes the clicked view, records a tracker page and opens a link or the browse activity;
 * several rely on mPrefs having been set in onCreate.
 */
package org.melrolin.android.trainer_pro_fr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Random;
import java.util.logging.Logger;

import org.melrolin.android.base.BaseActivityAbout;
import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;

public class ActivitySplash extends Activity {
	private Random mGenerator;
	private static Logger logger = Logger.getLogger("base");
	private PreferenceHelper mPrefs;
	
    /**
     * Builds the database singleton before the renderer singleton, because the renderer is handed
     * that database. The callback goes to the database, and in this file each run of it moves the
     * progress bar on.
     */
    private void loadDatabase(Runnable callback) {
    	java.io.InputStream strs = getResources().openRawResource(R.raw.str);
    	java.io.InputStream verbs = getResources().openRawResource(R.raw.vf);
    	VerbDatabase db = VerbDatabase.GetSingleton(strs, verbs,
    			UpdateHelper.getPhoneLanguage(this), callback);
    	VerbRenderer.GetSingleton(db, getString(R.string.language));
    }

    private static void Alert(Activity origin, int err, String arg) {
    	String ok = origin.getString(R.string.button_ok);
    	String orig_msg = origin.getString(err);
    	// When arg is null the resource text is used as is, with no format processing applied to
    	// it.
    	String msg = arg != null ? String.format(orig_msg, arg) : orig_msg;

    	AlertDialog.Builder builder = new AlertDialog.Builder(origin);
    	builder.setMessage(msg).
    	    setPositiveButton(ok, null).show();
    }
    
    // button callbacks
    public void buttonClickMoreApps(View view) {
    	Tracker.TrackPage("/SplashMoreApps");
    	// Only the part before the first '@' is opened, so a stored value "x@y" launches "x". A
    	// value with no '@' is used whole.
    	String url = mPrefs.getStringPreference("Ad:Misc:Url").split("@")[0];
    	UpdateHelper.launchUrlApp(this, url);
    }

    public void buttonClickAppFAQ(View view) {
    	Tracker.TrackPage("/SplashFAQ");
    	UpdateHelper.launchUrlApp(this, getString(R.string.app_url));
    }
    
    public void buttonClickRateApp(View view) {
    	Tracker.TrackPage("/SplashRateApp");
    	UpdateHelper.launchUrlApp(this, "market://details?id=" + getPackageName());
    }
    
    public void buttonClickSuggestions(View view) {
    	Tracker.TrackPage("/SplashEmailAuthor");
    	UpdateHelper.launchUrlApp(this, BaseActivityAbout.MakeEmailUrl(mPrefs, this, getString(R.string.app_name)));
    }
    
    public void buttonClickContinue(View view) {
    	Tracker.TrackPage("/SplashContinue");
    	UpdateHelper.launchActivityWithType(this, "ActivityBrowse", "");
    	// Finishing removes the splash screen, so going back from the browse activity does not
    	// return to it.
    	finish();
    }

    public void buttonClickTellFriend(View view) {
    	Tracker.TrackPage("/SplashTellFriend");
    	UpdateHelper.launchUrlApp(this, BaseActivityAbout.MakeTellUrl(mPrefs, this, getString(R.string.app_name)));
    }

    
    protected void Hookup(PreferenceHelper prefs) {
    	logger.info("gui hook up");

    	// Tip
    	Resources res = getResources();
    	String[] tips = res.getStringArray(R.array.tips);
    	// nextInt needs a positive bound, so the tips array must hold at least one entry. The
    	// chosen tip is parsed as HTML before display.
    	int which = new Random().nextInt(tips.length);
    	TextView tip = (TextView) findViewById(R.id.splash_tip);
    	tip.setText(Html.fromHtml(tips[which]));
    }

    // use task for the progress dialog in the onCreate callback
    private class InitStartup extends AsyncTask<Void, Void, Void> {
    	/**
    	 * onPreExecute, onProgressUpdate and onPostExecute run on the UI thread and doInBackground
    	 * runs on a worker thread, so views are touched only in the first three.
    	 */
    	private final ProgressBar mProgress;
    	private final View mAlternative;
    	/**
    	 * Each progress callback adds 4, so 25 callbacks take the bar from 0 to 100.
    	 */
    	private final int mInc = 4;
    	private int mCurr;
    	
    	public InitStartup(ProgressBar progress, View alternative) {
    		mCurr = 0;
    		mProgress = progress;
    		mAlternative = alternative;
    	}
    	
    	@Override
    	protected void onPreExecute() {
    		mAlternative.setVisibility(View.GONE);
    		mProgress.setVisibility(View.VISIBLE);
    	}

    	@Override
    	protected Void doInBackground(Void... unused) {
    		Runnable callback = new Runnable() {
    			public void run() {
    				// publishProgress may be called from the worker thread; it queues
    				// onProgressUpdate onto the UI thread instead of touching the bar directly.
    				publishProgress();
    			}};
    		loadDatabase(callback); 
    		return null;
    	}
    	
    	@Override
    	protected void onProgressUpdate(Void... unused) {
    		mCurr += mInc;
    		mProgress.setProgress(mCurr);
    	}
    	
    	@Override
    	protected void onPostExecute(Void unused) {
    		mAlternative.setVisibility(View.VISIBLE);
    		mProgress.setVisibility(View.GONE);
    	}
    }
    
    // set up and load the database
    protected void Initialization() {
		Button button = (Button) findViewById(R.id.splash_continue);
		ProgressBar progress = (ProgressBar) findViewById(R.id.splash_progress);
		// The continue button is passed as the view hidden during loading, so it stays gone until
		// the database has been built.
		new InitStartup(progress, button).execute();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	// The title bar must be dropped before setContentView, which happens later in this method.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	logger.info("@@ activity splash");

    	// set up the preferences object
    	mPrefs = new PreferenceHelper(this);
    	mPrefs.MaybeInitPrefs();
    	
    	// init tracker
    	String[] pieces = getPackageName().split("[.]");
    	// The package name is split on a literal dot, because a bare "." regex would match every
    	// character. For "org.melrolin.android.trainer_pro_fr" this gives "/trainer_pro_fr".
    	String context = "/" + pieces[pieces.length - 1];
    	Tracker.StartTracker("UA-00000000-0", context, 60, mPrefs, this);
		Tracker.TrackPage(this);
		
		// startup checks
		if (!UpdateHelper.startupChecks(this, mPrefs,
				getString(R.string.update_available),
				getString(R.string.expired),
				getString(R.string.button_ok))) {

			// setup layout and load db
			setContentView(R.layout.splash);
			// The layout, the tip and the database load happen only when startupChecks returns
			// false; otherwise no splash content is set.
			Hookup(mPrefs);
			Initialization();			
		}
    }
}
