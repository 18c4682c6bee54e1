/*
 * Shows a splash screen with a random tip while a background task loads the verb database and
 * renderer, and the progress bar moves each time the load reports progress. When loading ends, the
 * screen moves on to the browse activity by itself if "Debug:Misc:SkipSplash" is set and the
 * activity was not paused. Otherwise it swaps the progress bar for the Continue button. Each
 * button handler logs a page view, then opens a URL or the browse activity. onCreate sets up
 * logging and tracking, and builds the screen only when the startup checks return false.
 */
package org.melrolin.android.conjugator_pro_es;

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

public class ActivitySplash extends Activity
{
	/**
	 * Loads the data off the UI thread. The pre-execute, progress and post-execute callbacks run
	 * on the UI thread, so they may change the views.
	 */
	private class InitStartup extends AsyncTask<Void, Void, Void> 
	{
		private final ProgressBar mProgress;
		private final View 		  mAlternative;
		/**
		 * Each progress callback adds 4, so 25 callbacks take the bar to 100.
		 */
		private final int 		  mInc = 4;
		private 	  int 		  mCurr = 0;
		/**
		 * Taken when the task object is built; the minimum splash time is measured from this
		 * point.
		 */
		private final long 		  mStart = System.currentTimeMillis();
		public InitStartup(ProgressBar progress, View alternative)
		{
			mProgress = progress;
			mAlternative = alternative;
		}
		@Override
		protected void onPreExecute()
		{
			mAlternative.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
		}
		@Override
		protected Void doInBackground(Void ... nothing)
		{
			// publishProgress is protected, so the database load is handed this runnable, which
			// calls it from inside the task.
			Runnable update = new Runnable() {
				
				public void run() {
					publishProgress();
				}
			};
			loadDatabase(update);
			return null;
		}
		@Override
		protected void onProgressUpdate(Void ... param)
		{
			mCurr +=mInc; mProgress.setProgress(mCurr);
		}
		@Override
		protected void onPostExecute(final Void param)
		{
			long wait=0L;
			if (mPrefs.getPreferenceBool("Debug:Misc:SkipSplash"))
				wait = 1000L + mStart - System.currentTimeMillis();
			if (wait < 0L) wait=0L;
			if (mPrefs.getPreferenceBool("Debug:Misc:SkipSplash"))
			{
				new Handler().postDelayed(new Runnable() {
						public void run() 
						{
							// If onPause ran during loading or the delay, the Continue button is
							// shown instead of starting the browse activity from a paused screen.
							if (mWasInterrupted)
							{
								mAlternative.setVisibility(View.VISIBLE);
								mProgress.setVisibility(View.GONE);
							}
							else
								ContinueToMainActivity();
								
							// when the splash screen is done, start this activity
					    }
					}, wait);
			}
			else
			{
				mAlternative.setVisibility(View.VISIBLE);
				mProgress.setVisibility(View.GONE);
				
			}
		}
	}
	private static Logger logger = Logger.getLogger("base");
	private PreferenceHelper mPrefs;
	private Random mGenerator;
	private boolean mWasInterrupted = false;
	
	/**
	 * The update runnable is the database load's progress callback and the only path to
	 * publishProgress.
	 */
	private void loadDatabase(Runnable update)
	{
		VerbDatabase db = VerbDatabase.GetSingleton(
			getResources().openRawResource(R.raw.str),
			getResources().openRawResource(R.raw.vf),
			UpdateHelper.getPhoneLanguage(this),
			update
			);
		VerbRenderer.GetSingleton(db, this.getString(R.string.language));
	}
	private static void Alert(Activity activity, int msgid, String param)
	{
		String ok = activity.getString(R.string.button_ok);
		String msg = activity.getString(msgid);
		if (param != null) msg = String.format(msg, param);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg).setPositiveButton(ok, null).show();
	}
	public void buttonClickMoreApps(View view)
	{
		Tracker.TrackPage("/SplashMoreApps");
		// Only the text before the first '@' of the stored value is opened.
		UpdateHelper.launchUrlApp(this, mPrefs.getStringPreference("Ad:Misc:Url").split("@")[0]);
	}
	public void buttonClickAppFAQ(View view)
	{
		Tracker.TrackPage("/SplashFAQ");
		UpdateHelper.launchUrlApp(this, getString(R.string.app_url));
	}
	public void buttonClickRateApp(View view)
	{
		Tracker.TrackPage("/SplashRateApp");
		UpdateHelper.launchUrlApp(this, "market://details?id=" + getPackageName());	
	}
	public void buttonClickSuggestions(View view)
	{
		Tracker.TrackPage("/SplashEmailAuthor");
		String intentUri = BaseActivityAbout.MakeEmailUrl(mPrefs, this, getString(R.string.app_name));
		UpdateHelper.launchUrlApp(this, intentUri);
	}
	private void ContinueToMainActivity()
	{
		UpdateHelper.launchActivityWithType(this, "ActivityBrowse", "");
		finish();
	}
	public void buttonClickContinue(View view)
	{
		Tracker.TrackPage("/SplashContinue");
		ContinueToMainActivity();
	}
	public void buttonClickTellFriend(View view)
	{
		Tracker.TrackPage("/SplashTellFriend");
		String intentUri = BaseActivityAbout.MakeTellUrl(mPrefs, this, getString(R.string.app_name));
		UpdateHelper.launchUrlApp(this, intentUri);
	}
	protected void Hookup(PreferenceHelper prefs)
	{
		logger.info("gui hook up");
		String [] tips = getResources().getStringArray(R.array.tips);
		int maxtips=tips.length;
		// nextInt needs a positive bound, so the tips array must hold at least one entry.
		int rand = new Random().nextInt(maxtips);
		TextView textTip=(TextView) findViewById(R.id.splash_tip);
		textTip.setText(Html.fromHtml(tips[rand]));
	}
	protected void Initialization()
	{
		Button buttonContinue=(Button) findViewById(R.id.splash_continue);
		ProgressBar progress = (ProgressBar) findViewById(R.id.splash_progress);
		// The Continue button is the view hidden while loading and shown again afterwards.
		new InitStartup(progress, buttonContinue).execute();
	}
    protected void onPause()
    {
    	super.onPause();
    	mWasInterrupted = true;
    }
	@Override protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Passing no renderer means only the fixed defaults are registered here, without the
		// favourite-verb or tense entries.
		mPrefs = ActivityViewPrefs.GetPreferences(this, null);
		
		// Level.parse accepts a level name or number and throws on any other stored value.
		Level logLevel = Level.parse(mPrefs.getStringPreference("Debug:Misc:LogLevel"));
        Logger.getLogger("conj").getParent().setLevel(logLevel);
    	String [] parts = getPackageName().split("[.]");
		Tracker.StartTracker("UA-00000000-0", "/"+parts[parts.length-1], 60, mPrefs, this);
		Tracker.TrackPage(this);
		// The layout and loading start only when the checks return false; otherwise no content
		// view is set.
		if (!UpdateHelper.startupChecks(this, mPrefs,
				getString(R.string.update_available),
				getString(R.string.expired),
				getString(R.string.button_ok)
				))
		{
			// prevent handling of main activity when we are exiting
			setContentView(R.layout.splash);
			Hookup(mPrefs);
			Initialization();
		}

	 }
}
