/*
 * Shows a splash screen while the verb database loads, then hands over to the browse activity.
 * onCreate reads preferences, sets the log level and starts tracking. Unless startupChecks returns
 * true, it shows the layout with a random tip and starts InitStartup. That task loads the database
 * and renderer singletons in the background and advances the progress bar on each loader callback.
 * It then either shows the continue button or, with Debug:Misc:SkipSplash set, moves on by itself
 * unless onPause has run meanwhile.
 */
package org.melrolin.android.conjugator_demo_it;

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
	private static Logger logger = Logger.getLogger("base");

	private PreferenceHelper mPrefs;
	private boolean mWasInterrupted = false;

	private Random mGenerator;

	/**
	 * Builds the database and renderer singletons from the two raw resources; it is called from
	 * doInBackground, so the loading stays off the UI thread.
	 */
	private void loadDatabase(Runnable callback)
	{
		VerbDatabase db = VerbDatabase.GetSingleton(getResources()
				.openRawResource(R.raw.str), getResources().openRawResource(
				R.raw.vf), UpdateHelper.getPhoneLanguage(this), callback);
		VerbRenderer.GetSingleton(db, getString(R.string.language));
	}

	private static void Alert(Activity act, int resId, String resParam)
	{
		String ok = act.getString(R.string.button_ok);
		String msg = act.getString(resId);
		// A null resParam shows the message unformatted, so messages without placeholders need no
		// argument.
		String message = (resParam != null) ? String.format(msg, resParam) : msg;
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setMessage(message).setPositiveButton(ok, null).show();
	}

	public void buttonClickMoreApps(View v)
	{
		Tracker.TrackPage("/SplashMoreApps");
		String str = mPrefs.getStringPreference("Ad:Misc:Url");
		// Only the part before the first @ is opened: "a@b" gives "a", and a value with no @ is
		// used whole.
		String st[] = str.split("@");
		UpdateHelper.launchUrlApp(this, st[0]);
	}

	public void buttonClickAppFAQ(View v)
	{
		Tracker.TrackPage("/SplashFAQ");
		UpdateHelper.launchUrlApp(this, getString(R.string.app_url));
	}

	public void buttonClickRateApp(View v)
	{
		Tracker.TrackPage("/SplashRateApp");
		UpdateHelper.launchUrlApp(this, "market://details?id=" + getPackageName());
	}

	public void buttonClickSuggestions(View v)
	{
		Tracker.TrackPage("/SplashEmailAuthor");
		UpdateHelper.launchUrlApp(this, BaseActivityAbout.MakeEmailUrl(mPrefs, this, getString(R.string.app_name)));
	}

	private void ContinueToMainActivity()
	{
		UpdateHelper.launchActivityWithType(this, "ActivityBrowse", "");
		// Finishing removes the splash screen, so going back from the browser does not return
		// here.
		finish();
	}

	public void buttonClickContinue(View v)
	{
		Tracker.TrackPage("/SplashContinue");
		ContinueToMainActivity();
	}

	public void buttonClickTellFriend(View v)
	{
		Tracker.TrackPage("/SplashTellFriend");
		UpdateHelper.launchUrlApp(this, BaseActivityAbout.MakeTellUrl(mPrefs, this, getString(R.string.app_name)));
	}

	/*
	 * Shows a random tip on the splash screen.
	 */
	protected void Hookup(PreferenceHelper prefs)
	{
		logger.info("gui hook up");
		String[] tips = getResources().getStringArray(R.array.tips);
		Random r = new Random();
		// nextInt returns 0 to tips.length-1 and throws if the tips array is empty; the chosen tip
		// is rendered as HTML.
		int which = r.nextInt(tips.length);

		TextView tv = ((TextView) this.findViewById(R.id.splash_tip));
		tv.setText(Html.fromHtml(tips[which]));
	}

	private class InitStartup extends AsyncTask<Void, Void, Void>
	{
		private final ProgressBar mProgress;
		private final View mAlternative;
		/**
		 * Each progress callback adds 4, so 25 callbacks bring the bar to 100.
		 */
		private final int mInc = 4;
		private int mCurr = 0;
		private final long mStart;

		public InitStartup(ProgressBar pbar, View alternative)
		{
			// Taken at construction, before execute, this time anchors the one-second minimum
			// display in onPostExecute.
			mStart = System.currentTimeMillis();
			mProgress = pbar;
			mAlternative = alternative;
		}

		protected void onPreExecute()
		{
			mAlternative.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
		}

		protected Void doInBackground(Void... params)
		{
			Runnable cbUpdate = new Runnable() {
				public void run() {
					// publishProgress may be called from a worker thread, and AsyncTask then runs
					// onProgressUpdate on the UI thread.
					InitStartup.this.publishProgress();
				}
			};
			loadDatabase(cbUpdate);
			return null;
		}

		protected void onProgressUpdate(Void... params)
		{
			mCurr += mInc;
			mProgress.setProgress(mCurr);
		}

		protected void onPostExecute(Void result)
		{
			if (mPrefs.getPreferenceBool("Debug:Misc:SkipSplash"))
			{
				// if the splash screen is skipped, keep the progress bar
				// until at least one second after start, then continue
				long sec = 1000;
				long until = mStart + sec;
				// If loading took 300 ms, wait is 700 and the bar stays 0.7 s longer; after 1500
				// ms, wait is -500 and pause clamps to 0.
				long wait = (until - System.currentTimeMillis());
				long pause = wait >= 0 ? wait : 0;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Set by onPause: if the user left while loading, the continue button is
						// shown instead of launching the browser automatically.
						if (mWasInterrupted)
						{
							mAlternative.setVisibility(View.VISIBLE);
							mProgress.setVisibility(View.GONE);
						} else
							ContinueToMainActivity();
					}
				}, pause);
			} else
			{
				// if splashscreen is enabled, show alternative text until
				// continue
				// button is pressed
				mAlternative.setVisibility(View.VISIBLE);
				mProgress.setVisibility(View.GONE);
			}
		}
	}

	protected void Initialization()
	{
		Button continueButton = (Button) findViewById(R.id.splash_continue);
		ProgressBar pbar = (ProgressBar) findViewById(R.id.splash_progress);

		new InitStartup(pbar, continueButton).execute();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mWasInterrupted = true;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mPrefs = ActivityViewPrefs.GetPreferences(this, null);
		// Level.parse accepts a level name or number and throws on anything else. The level is set
		// on the parent of the undotted conj logger, which is the root logger, so loggers without
		// their own level inherit it.
		Level l = Level.parse(mPrefs.getStringPreference("Debug:Misc:LogLevel"));
		Logger.getLogger("conj").getParent().setLevel(l);

		// The tracker's page path is the last dot-separated part of the package name, so a.b.c
		// gives /c; the pattern [.] matches a literal dot.
		String packageParts[] = getPackageName().split("[.]");
		Tracker.StartTracker("UA-00000000-0", "/" + packageParts[packageParts.length - 1],
				60, mPrefs, this);
		Tracker.TrackPage(this);

		String uptTitle = getString(R.string.update_available);
		String expTitle = getString(R.string.expired);
		String butLabel = getString(R.string.button_ok);
		// When startupChecks returns true, the splash layout is never set and no loading starts
		// here.
		if (!UpdateHelper.startupChecks(this, mPrefs, uptTitle, expTitle, butLabel))
		{
			setContentView(R.layout.splash);
			Hookup(mPrefs);
			Initialization();
		}
	}
}
