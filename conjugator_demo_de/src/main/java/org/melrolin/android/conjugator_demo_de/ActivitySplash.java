/*
 * Startup screen. onCreate loads preferences, applies the stored log level and starts tracking. If
 * UpdateHelper.startupChecks returns false, it shows the splash layout with a random tip and
 * starts an InitStartup task. That task loads the verb database and renderer on a background
 * thread and advances a progress bar through a callback. It then either offers the Continue button
 * or, when the SkipSplash preference is set, moves on to ActivityBrowse by itself.
 * mWasInterrupted, set in onPause, is read when that automatic move is due, so a paused splash
 * does not open the next activity.
 */
package org.melrolin.android.conjugator_demo_de;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.InputStream;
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
    private boolean mWasInterrupted = false;
    private PreferenceHelper mPrefs;
    private Random mGenerator;
    private static Logger logger = Logger.getLogger("base");
    
    /**
     * Runs on InitStartup's background thread; the callback is handed to
     * VerbDatabase.GetSingleton, and each run of it publishes one progress step. The renderer is
     * built right after the database, and neither result is kept here.
     */
    private void loadDatabase(Runnable callback)
    {
        final Resources res = this.getResources();
        InputStream inVerbs = res.openRawResource(R.raw.str);
        InputStream inForms = res.openRawResource(R.raw.vf);
        String language = UpdateHelper.getPhoneLanguage(this);

        VerbDatabase db = VerbDatabase.GetSingleton(inVerbs, inForms, language, callback);
        VerbRenderer renderer = VerbRenderer.GetSingleton(db, 
                this.getString(R.string.language));
    }

    /**
     * Formats the string resource with resParam only when one is given, and shows it with an OK
     * button whose null listener just closes the dialog.
     */
    private static void Alert(Activity act, int resId, String resParam)
    {
        String ok = act.getString(R.string.button_ok);
        String msg = act.getString(resId);
        if (resParam != null)
            msg = String.format(msg, resParam);
        new AlertDialog.Builder(act)
            .setMessage(msg)
            .setPositiveButton(ok, null).show();
    }

    public void buttonClickMoreApps(View target)
    {
        Tracker.TrackPage("/SplashMoreApps");
        
        // launch the url part of the preference value
        String urlstring = mPrefs.getStringPreference("Ad:Misc:Url");
        // A value "A@B" opens A; a value with no "@" is used whole.
        String url = urlstring.split("@")[0];
        UpdateHelper.launchUrlApp(this, url);
    }

    public void buttonClickAppFAQ(View target)
    {
        Tracker.TrackPage("/SplashFAQ");
        UpdateHelper.launchUrlApp(this, this.getString(R.string.app_url));
    }

    public void buttonClickRateApp(View target)
    {
        Tracker.TrackPage("/SplashRateApp");
        
        String packageName = getPackageName();
        // Opens the store page of this same package through the market: scheme.
        String url = "market://details?id=" + packageName;
        UpdateHelper.launchUrlApp(this, url);
    }

    public void buttonClickSuggestions(View target)
    {
        Tracker.TrackPage("/SplashEmailAuthor");
        UpdateHelper.launchUrlApp(this, BaseActivityAbout.MakeEmailUrl(mPrefs, 
                        this, this.getString(R.string.app_name)));
    }

    /**
     * Finishing the splash removes it from the back stack, so Back from the browser does not
     * return here.
     */
    private void ContinueToMainActivity()
    {
        String action = "";
        UpdateHelper.launchActivityWithType(this, "ActivityBrowse", action);
        finish();
    }

    public void buttonClickContinue(View target)
    {
        Tracker.TrackPage("/SplashContinue");
        ContinueToMainActivity();
    }

    public void buttonClickTellFriend(View target)
    {
        Tracker.TrackPage("/SplashTellFriend");
        String message = BaseActivityAbout.MakeTellUrl(mPrefs, this, this.getString(R.string.app_name)); 
        UpdateHelper.launchUrlApp(this, message);
    }

    protected void Hookup(PreferenceHelper prefs)
    {
        logger.info("gui hook up");
        // Picks one tip uniformly at random and renders it as HTML; the tips array must not be
        // empty, since nextInt(0) throws.
        String[] tips = this.getResources().getStringArray(R.array.tips);
        Random generator = new Random();
        int index = generator.nextInt(tips.length);
        TextView tip = (TextView) this.findViewById(R.id.splash_tip);
        tip.setText(Html.fromHtml(tips[index]));
    }

    protected void Initialization()
    {
        // The Continue button is handed to the task as the view to hide while loading and to show
        // again afterwards.
        Button continueButton = (Button)this.findViewById(R.id.splash_continue);
        ProgressBar progress = (ProgressBar)this.findViewById(R.id.splash_progress);
        new InitStartup(progress, continueButton).execute();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mWasInterrupted = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Passing no renderer registers only the fixed defaults, without the favourites set or
        // tense flags; the verb data is not loaded until InitStartup runs.
        mPrefs = ActivityViewPrefs.GetPreferences(this, null);

        String strLogLevel = mPrefs.getStringPreference("Debug:Misc:LogLevel");
        // Level.parse accepts level names such as "INFO" or numbers and throws on anything else;
        // the level goes on the parent of the "conj" logger, so every logger inheriting from that
        // parent is affected.
        Level lvLogLevel = Level.parse(strLogLevel);
        Logger.getLogger("conj").getParent().setLevel(lvLogLevel);

        String packageName = this.getPackageName();
        String[] a = packageName.split("[.]");
        int n = a.length - 1;
        Tracker.StartTracker("UA-00000000-0", 
                "/" + a[n],
                60,
                mPrefs,
                this);
        Tracker.TrackPage(this);

        // When startupChecks returns true, the splash layout, the tip and the loading task are all
        // skipped.
        if (!UpdateHelper.startupChecks(this, mPrefs,
                    this.getString(R.string.update_available),
                    this.getString(R.string.expired),
                    this.getString(R.string.button_ok)))
        {
            setContentView(R.layout.splash);
            Hookup(mPrefs);
            Initialization();
        }
    }

    private class InitStartup
        extends AsyncTask<Void, Void, Void>
    {
        private final View mAlternative;
        private final ProgressBar mProgress;

        /**
         * Each progress report adds 4, so 25 reports fill a bar with the default maximum of 100.
         */
        private final int mInc = 4;
        private int mCurr = 0;
        /**
         * Construction time, the reference point for the one-second minimum display in
         * onPostExecute.
         */
        private final long mStart;

        public InitStartup(ProgressBar progress, View alternative)
        {
            mStart = System.currentTimeMillis();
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
        protected Void doInBackground(Void... args)
        {
            final InitStartup helper = this;
            Runnable update = new Runnable() {
                @Override
                public void run() {
                    helper.publishProgress();
                }
            };

            loadDatabase(update);

            return null;
        }

        @Override
        protected void onProgressUpdate(Void ... progress)
        {
            // advance the bar by a fixed step per progress report
            mCurr += mInc;
            mProgress.setProgress(mCurr);
        }

        @Override
        protected void onPostExecute(Void ignored)
        {
            boolean skip = mPrefs.getPreferenceBool("Debug:Misc:SkipSplash");
            if (skip)
            {
            	// keep the splash screen up for at least a second
            	long stay = 1000;

            	// unless we already waited long enough
            	long remain = stay + mStart - System.currentTimeMillis();
            	if (remain < 0)
            		remain = 0;

            	new Handler().postDelayed(new Runnable()
            	{
            		public void run() 
            		{
            			if (mWasInterrupted)
            			{
            				// don't continue, but allow us to come back
            				mAlternative.setVisibility(View.VISIBLE);
            				mProgress.setVisibility(View.GONE);
            			}
            			else
            			{
            				ContinueToMainActivity();
            			}

            		}
            	}, remain);
            }
            else
            {
                // user is allowed to continue already
                mAlternative.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
            }
        }
    }
}
