/*
 * Shows a splash screen with a random tip while the verb database loads on a background thread,
 * then either moves on to the browse screen or shows a set of buttons. onCreate reads preferences,
 * sets up logging and tracking, and runs the startup checks. Only if those checks report not
 * expired does it set the layout, call Hookup to pick a tip and call Initialization to start the
 * InitStartup task. That task drives the progress bar from the loader's callbacks and, when
 * loading ends, uses the SkipSplash preference and the mWasInterrupted flag set by onPause to
 * choose between continuing on its own and revealing the buttons.
 */
package org.melrolin.android.conjugator_demo_en;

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
	
	/**
	 * Set by onPause, so a delayed auto-continue does not open the browse screen once the user has
	 * left the splash.
	 */
	private boolean mWasInterrupted = false;
	private PreferenceHelper mPrefs;
	private Random mGenerator;
	
	private static Logger logger = Logger.getLogger("base");


	
	/**
	 * Runs loadDatabase off the UI thread; onPreExecute, onProgressUpdate and onPostExecute run on
	 * the UI thread and make all the view changes.
	 */
	private class InitStartup extends AsyncTask<Void, Void, Void> {
		final private ProgressBar mProgress;
		final private View mAlternative;
		/**
		 * Each loader callback adds 4, so 25 callbacks bring mCurr to 100.
		 */
		final private int mInc = 4;
		private int mCurr = 0;
		/**
		 * Creation time, used to keep the splash visible until at least one second after the task
		 * was created.
		 */
		final long mStart;
		
		public InitStartup(ProgressBar pb, View v) {
			super();
			
			mStart = System.currentTimeMillis();
			
			mProgress = pb;
			mAlternative = v;
		}

		@Override
		protected void onPreExecute() {
			mAlternative.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
		}


		@Override
		protected Void doInBackground(Void... params) {
			Runnable up = new Runnable() {
				@Override
				public void run() {
					InitStartup.this.publishProgress();
				}				
			};
			loadDatabase(up);
			
			return null;
		}
		
		@Override
		protected void onProgressUpdate (Void... p) {
			mCurr = mCurr + mInc;
			mProgress.setProgress(mCurr);
		}

		
	
		@Override
		protected void onPostExecute(Void result) {
		
			if ( mPrefs.getPreferenceBool("Debug:Misc:SkipSplash") ) {
				// Time left until one second after mStart: a 300 ms load gives a 700 ms delay,
				// while a 1500 ms load gives -500, which is clamped to 0.
				long delay = 1000 + mStart - System.currentTimeMillis(); 
				if ( delay < 0 ) {
					delay = 0;
				}
							
				// give some time to look at the splash
				Handler h = new Handler();
				// The Handler is created here on the UI thread, so the posted runnable also runs
				// there and may touch views.
				h.postDelayed(
						new Runnable() {
							@Override
							public void run() {
								// If the activity was paused during the load or the delay, the
								// buttons are shown instead of leaving for the browse screen.
								if ( mWasInterrupted ) {
									mAlternative.setVisibility(View.VISIBLE);
									mProgress.setVisibility(View.GONE);
								}
								else {
									ContinueToMainActivity();
								}
							}
				}, delay);			
		
			}
			else {
				// no timeout, show buttons
				mAlternative.setVisibility(View.VISIBLE);
				mProgress.setVisibility(View.GONE);

			}
		}
	}
	
	/**
	 * Gets the database singleton from the two raw resources and the phone language, then the
	 * renderer singleton over that database, so later screens can reuse both; up is the loader's
	 * progress callback.
	 */
	private void loadDatabase(Runnable up) {
		VerbDatabase db = VerbDatabase.GetSingleton(
				getResources().openRawResource(R.raw.str), 
				getResources().openRawResource(R.raw.vf), 
				UpdateHelper.getPhoneLanguage(this),
				up
		);
		
		VerbRenderer.GetSingleton(db, getString(R.string.language));
	}
	
	/**
	 * When extra is non-null, the string resource is used as a format pattern: a resource "Error:
	 * %s" with extra "disk" gives "Error: disk".
	 */
	private static void Alert(Activity act, int resid, String extra) {
		String label = act.getString(R.string.button_ok);
		String msg = act.getString(resid);
		if ( extra != null ) {
			msg = String.format(msg, extra);
		}
		new AlertDialog.Builder(act)
			.setMessage(msg)
			.setPositiveButton(label, null)
			.show();		
	}
	
	public void buttonClickMoreApps(View v) {
		Tracker.TrackPage("/SplashMoreApps");
		// Only the text before the first "@" of the stored value is used as the address.
		UpdateHelper.launchUrlApp(this, mPrefs.getStringPreference("Ad:Misc:Url").split("@")[0]);
	}
	
	
	public void buttonClickAppFAQ(View v) {
		Tracker.TrackPage("/SplashFAQ");
		UpdateHelper.launchUrlApp(this, getString(R.string.app_url));
	}
	
	public void buttonClickRateApp(View v) {
		Tracker.TrackPage("/SplashRateApp");
		UpdateHelper.launchUrlApp(this, "market://details?id="+getPackageName());
	}
	
	public void buttonClickSuggestions(View v) {
		Tracker.TrackPage("/SplashEmailAuthor");
		
		UpdateHelper.launchUrlApp(this, BaseActivityAbout.MakeEmailUrl(mPrefs, this, getString(R.string.app_name)));

	}

	private void ContinueToMainActivity() {
		UpdateHelper.launchActivityWithType(this, "ActivityBrowse", "");

		// finish removes the splash, so going back from the browse screen does not return here.
		finish();		
	}
	
	public void buttonClickContinue(View v) {
		Tracker.TrackPage("/SplashContinue");
		ContinueToMainActivity();
	}
	
	public void buttonClickTellFriend(View v) {
		Tracker.TrackPage("/SplashTellFriend");
		UpdateHelper.launchUrlApp(this, BaseActivityAbout.MakeTellUrl(mPrefs, this, getString(R.string.app_name)));
	}
    
	protected void Hookup(PreferenceHelper ph ) 
	{
		logger.info("gui hook up");
		
		String [] tips = getResources().getStringArray(R.array.tips);
		
		Random generator = new Random();
		// nextInt needs a positive bound, so the tips array must not be empty.
		int which = generator.nextInt(tips.length);
		
		TextView tv = (TextView) findViewById(R.id.splash_tip);
		tv.setText(Html.fromHtml(tips[which]));
	}
	
	protected void Initialization() {
		Button cont = (Button)findViewById(R.id.splash_continue);
		ProgressBar pb = (ProgressBar)findViewById(R.id.splash_progress);

		new InitStartup(pb, cont).execute();
    }
    
	@Override 
	protected void onPause() {
		super.onPause();
		mWasInterrupted = true;
	}
	
    @Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mPrefs = ActivityViewPrefs.GetPreferences(this, null);
		
		
		String level = mPrefs.getStringPreference("Debug:Misc:LogLevel");
		// Level.parse throws IllegalArgumentException if the stored string is neither a level name
		// nor a number.
		Level logLevel = Level.parse(level);
		Logger conjLogger = Logger.getLogger("conj");
		conjLogger.getParent().setLevel(logLevel);

		
		String pkg = getPackageName();
		String parts[] = pkg.split("[.]");
		// The tracking account is "/" plus the last package segment, so
		// org.melrolin.android.conjugator_demo_en gives /conjugator_demo_en.
		String acct = "/"+parts[parts.length -1];
		Tracker.StartTracker("UA-XXXXXXXX-X", acct, 60, mPrefs, this);
		
		
		Tracker.TrackPage(this);
				
		boolean expired = UpdateHelper.startupChecks(this, mPrefs,
					getString(R.string.update_available), 
					getString(R.string.expired), 
					getString(R.string.button_ok)
							);

		// When the checks report expired, no layout is set and the database load never starts.
		if ( !expired ) {
						
			setContentView(R.layout.splash);
	         
			Hookup(mPrefs);
			Initialization();
		}
		
	}
	

}
