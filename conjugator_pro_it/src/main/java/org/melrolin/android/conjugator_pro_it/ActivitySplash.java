/*
 * Shows a splash screen with a random tip and a progress bar while the verb database and renderer
 * singletons load in a background AsyncTask. After loading, it either moves on to ActivityBrowse
 * or reveals the continue button. onCreate first applies the log level and starts tracking, then
 * runs startupChecks. Only when those checks don't stop the app does it set the layout and call
 * Hookup, then Initialization. The loader hands VerbDatabase a Runnable that publishes progress,
 * and each call moves the bar forward by 4. The flag set in onPause decides afterwards whether to
 * continue automatically.
 */
package org.melrolin.android.conjugator_pro_it;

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

/** Hold an animation while we wait for the real activity to begin */
public class ActivitySplash extends Activity {
	private static Logger logger = Logger.getLogger("base");
	private PreferenceHelper mPrefs;
	/**
	 * Set once the activity pauses; the delayed switch in onPostExecute reads it and shows the
	 * continue button instead of launching the browse activity.
	 */
	private boolean mWasInterrupted = false;
	private Random mGenerator;

	/**
	 * The cb runnable goes into VerbDatabase.GetSingleton; InitStartup passes one that publishes
	 * progress, while the other activities pass null.
	 */
	private void loadDatabase(Runnable cb) {
		// This is why we're here: load the database into the singleton
		// instances.
		VerbRenderer.GetSingleton(VerbDatabase.GetSingleton(
				getResources().openRawResource(R.raw.str),
				getResources().openRawResource(R.raw.vf),
				UpdateHelper.getPhoneLanguage(this), cb),
				getString(R.string.language));
	}

	/**
	 * detail, when not null, is formatted into the message resource; otherwise the resource text
	 * is shown unchanged.
	 */
	private static void Alert(Activity a, int id, String detail) {
		String button = a.getString(R.string.button_ok);
		String msg = a.getString(id);
		if (detail != null)
			msg = String.format(msg, detail);
		new AlertDialog.Builder(a).setMessage(msg).setPositiveButton(button,
				null).show();
	}

	/* ********** All button callbacks ********** */

	public void buttonClickMoreApps(View v) {
		Tracker.TrackPage("/SplashMoreApps");
		// The stored preference may hold several "@"-separated parts, and only the text before the
		// first "@" is opened.
		UpdateHelper.launchUrlApp(this, mPrefs.getStringPreference(
				"Ad:Misc:Url").split("@")[0]);
	}
	
	public void buttonClickAppFAQ(View v) {
		Tracker.TrackPage("/SplashFAQ");
		UpdateHelper.launchUrlApp(this,
				getString(R.string.app_url));
	}
	
	public void buttonClickRateApp(View v) {
		Tracker.TrackPage("/SplashRateApp");
		UpdateHelper.launchUrlApp(this,
				"market://details?id=" + getPackageName());
	}
	
	public void buttonClickSuggestions(View v) {
		Tracker.TrackPage("/SplashEmailAuthor");
		UpdateHelper.launchUrlApp(this, BaseActivityAbout
				.MakeEmailUrl(mPrefs, this, getString(R.string.app_name)));
	}

	private void ContinueToMainActivity() {
		UpdateHelper.launchActivityWithType(this, "ActivityBrowse", "");
		// Finishing removes the splash from the back stack, so Back from the browse activity does
		// not return here.
		finish();
	}
	
	public void buttonClickContinue(View v) {
		Tracker.TrackPage("/SplashContinue");
		ContinueToMainActivity();
	}
	
	public void buttonClickTellFriend(View v) {
		Tracker.TrackPage("/SplashTellFriend");
		UpdateHelper.launchUrlApp(this, BaseActivityAbout
				.MakeTellUrl(mPrefs, this, getString(R.string.app_name)));
	}
	
	/* ********** END: All button callbacks END ********** */

	/**
	 * All gui related elements are setup from this function.
	 */
	protected void Hookup(PreferenceHelper prefs) {
		logger.info("gui hook up");
		String[] tips = getResources().getStringArray(R.array.tips);
		Random r = new Random();
		// Picks an index from 0 to length-1; an empty tips array makes nextInt throw
		// IllegalArgumentException.
		int n = r.nextInt(tips.length);
		TextView t = (TextView) findViewById(R.id.splash_tip);
		t.setText(Html.fromHtml(tips[n]));
	}

	/** Load the data into memory in the background */
	private class InitStartup extends AsyncTask<Void, Void, Void> {
		private final ProgressBar mProgress;
		private final View mAlternative;
		/**
		 * Each progress callback adds this to mCurr; for example, after 10 callbacks the bar value
		 * is 40.
		 */
		private final int mInc = 4;
		private int mCurr = 0;
		private final long mStart;

		public InitStartup(ProgressBar progress, View alternative) {
			mStart = System.currentTimeMillis();
			mProgress = progress;
			mAlternative = alternative;
		}

		@Override
		protected void onPreExecute() {
			// The continue button stays hidden until loading ends.
			mAlternative.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... param) {
			Runnable runner = new Runnable() {
				public void run() {
					publishProgress();
				}
			};
			// Runs on the background thread; publishProgress called from the runnable reaches
			// onProgressUpdate on the UI thread.
			loadDatabase(runner);
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... dummy) {
			mCurr += mInc;
			mProgress.setProgress(mCurr);
		}

		@Override
		protected void onPostExecute(Void x) {
			/** Delay the switchover by 1s so at least users see a splash */
			if (mPrefs.getPreferenceBool("Debug:Misc:SkipSplash")) {
				// Waits until 1 s after the task was created: if loading took 300 ms, dt is 700;
				// if it took 1500 ms, dt is -500 and is clamped to 0.
				long dt = 1000 + mStart - System.currentTimeMillis();
				dt = Math.max(0, dt);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// The flag is read when the delayed runnable fires, so a pause during the
						// wait still stops the automatic launch.
						if (mWasInterrupted) {
							mAlternative.setVisibility(View.VISIBLE);
							mProgress.setVisibility(View.GONE);
						} else {
							ContinueToMainActivity();
						}
					}
				}, dt);
			} else {
				// No automatic launch; the user leaves through buttonClickContinue.
				mAlternative.setVisibility(View.VISIBLE);
				mProgress.setVisibility(View.GONE);
			}
		}
	}

	protected void Initialization() {
		Button b = (Button) findViewById(R.id.splash_continue);
		ProgressBar p = (ProgressBar) findViewById(R.id.splash_progress);
		// The continue button is the "alternative" view that InitStartup toggles against the
		// progress bar.
		InitStartup task = new InitStartup(p, b);
		task.execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWasInterrupted = true;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mPrefs = ActivityViewPrefs.GetPreferences(this, null);
		// Level.parse accepts level names such as INFO or numeric values; the level is set on the
		// parent of the "conj" logger.
		Level l = Level.parse(mPrefs.getStringPreference("Debug:Misc:LogLevel"));
		Logger.getLogger("conj").getParent().setLevel(l);

		String[] parts = getPackageName().split("[.]");
		Tracker.StartTracker("UA-00000000-0", "/" + parts[parts.length - 1], 60, mPrefs, this);
		Tracker.TrackPage(this);

		boolean stop = UpdateHelper.startupChecks(this, mPrefs,
				getString(R.string.update_available),
				getString(R.string.expired),
				getString(R.string.button_ok));
		// true means startupChecks already showed a dialog, so no layout is set and nothing is
		// loaded.
		if (stop) {
			// User got a dialog, app is about to close, do nothing
		} else {
			// We don't have to react to an update or alert.
			setContentView(R.layout.splash);
			Hookup(mPrefs);
			Initialization();
		}
	}
}
