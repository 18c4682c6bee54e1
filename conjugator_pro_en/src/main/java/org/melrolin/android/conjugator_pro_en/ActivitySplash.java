package org.melrolin.android.conjugator_pro_en;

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
 * Entry screen that shows a random tip while the verb database loads, then either opens
 * ActivityBrowse by itself or offers a continue button.
 */
public class ActivitySplash extends Activity
{

    // our log
    private static Logger logger = Logger.getLogger("base");

    /** Our helper to access preferences. */
    private PreferenceHelper mPrefs;

    /** Random numbers */
    private Random mGenerator;

    /** flag indicating if the activity was left through a pause. */
    private boolean mWasInterrupted = false;

    /**
     * Load database and create the renderer.
     *
     * @param progress callback to report progress.
     */
    private void loadDatabase(final Runnable progress)
    {
        // cache
        VerbDatabase cache =
                VerbDatabase.GetSingleton(
                        getResources().openRawResource(R.raw.str),
                        getResources().openRawResource(R.raw.vf),
                        UpdateHelper.getPhoneLanguage(this),
                        progress);

        // create renderer
        VerbRenderer.GetSingleton(cache, getString(R.string.language));
    }

    // helper to simply notice the user
    private static void Alert(
            final Activity where,
            final int msgId,
            final String substitute)
    {
        // Only the message is formatted; with a null substitute it is shown unchanged, so it need
        // not escape '%'.
        final String button = where.getString(R.string.button_ok);
        String msg = where.getString(msgId);
        if (substitute != null) msg = String.format(msg, substitute);
        new AlertDialog.Builder(where)
                .setMessage(msg)
                .setPositiveButton(button, null)
                .show();
    }

    /** User clicked link to search for more apps. */
    public void buttonClickMoreApps(final View view)
    {
        // count
        Tracker.TrackPage("/SplashMoreApps");

        // launch browser with link
        String url = mPrefs.getStringPreference("Ad:Misc:Url").split("@")[0];
        // Only the text before the first '@' is opened; a value without '@' is used whole.
        UpdateHelper.launchUrlApp(this, url);
    }

    /** User clicked link to the app FAQ. */
    public void buttonClickAppFAQ(final View view)
    {
        // count
        Tracker.TrackPage("/SplashFAQ");

        // launch browser with link
        String url = getString(R.string.app_url);
        UpdateHelper.launchUrlApp(this, url);
    }

    /** User clicked link to rate the app. */
    public void buttonClickRateApp(final View view)
    {
        // count
        Tracker.TrackPage("/SplashRateApp");

        // launch browser with market place URL
        UpdateHelper.launchUrlApp(this, "market://details?id=" + getPackageName());
    }

    /** User clicked button to send suggestions to developer */
    public void buttonClickSuggestions(final View view)
    {
        // count
        Tracker.TrackPage("/SplashEmailAuthor");

        // launch browser with link for email
        String name = getString(R.string.app_name);
        // The mail link is built from the preferences and the app name shown to the user.
        String url = BaseActivityAbout.MakeEmailUrl(mPrefs, this, name);
        UpdateHelper.launchUrlApp(this, url);
    }

    /** go to main screen */
    private void ContinueToMainActivity()
    {
        // and call the main activity
        UpdateHelper.launchActivityWithType(
                this, "ActivityBrowse", "");

        // close
        finish();
    }

    /** User clicked button to open main activity */
    public void buttonClickContinue(final View view)
    {
        // count
        Tracker.TrackPage("/SplashContinue");

        // ContinueToMainActivity also finishes this activity, so Back from the main screen does
        // not return here.
        ContinueToMainActivity();
    }

    /** User clicked button to tell a friend about this program */
    public void buttonClickTellFriend(final View view)
    {
        // count
        Tracker.TrackPage("/SplashTellFriend");

        // launch link to tell a friend
        String name = getString(R.string.app_name);
        String url = BaseActivityAbout.MakeTellUrl(mPrefs, this, name);
        UpdateHelper.launchUrlApp(this, url);
    }

    /** Wire Gui to controller and other init which depends on existance of layout. */
    protected void Hookup(PreferenceHelper prefs)
    {
        // debug
        logger.info("gui hook up");

        // pick a random splash
        String[] splashes = getResources().getStringArray(R.array.tips);
        // nextInt throws for a bound of 0, so the tips array must hold at least one entry.
        int rnd = new Random().nextInt(splashes.length);

        ((TextView) findViewById(R.id.splash_tip)).setText(
                Html.fromHtml(splashes[rnd]));

    }

    /**
     * Initialization in an async task, reporting progress to the splash screen.
     */
    private class InitStartup extends AsyncTask<Void, Void, Void>
    {
        // progress bar and alternative widgets to view
        private final ProgressBar mProgress;
        /**
         * Shown in place of the progress bar once loading ends without an automatic switch; here
         * it is the continue button.
         */
        private final View mAlternative;

        // progress increment per step
        private final int mInc = 4;
        /**
         * Grows by mInc on every progress callback; after 10 callbacks the bar shows 40.
         */
        private int mCurr = 0;

        // start time of this
        private final long mStart = System.currentTimeMillis();

        // save references to the two views
        public InitStartup(ProgressBar progress, View alternative)
        {
            super();
            mProgress = progress;
            // Both views must already be inflated, so this task is created only after
            // setContentView.
            mAlternative = alternative;
        }

        /**
         * Runs on the UI thread before doInBackground, so the continue button cannot be pressed
         * while loading.
         */
        protected void onPreExecute()
        {
            // continue is invisible, progress is visible
            mAlternative.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
        }

        protected Void doInBackground(Void... params)
        {
            // the update handler
            Runnable progressCallback = new Runnable() {
                public void run() {
                    // Called from the loading thread; publishProgress routes the update to
                    // onProgressUpdate on the UI thread, where the bar may be touched.
                    publishProgress();
                }
            };

            // load database and notify of progress
            loadDatabase(progressCallback);

            // done
            return null;
        }

        /**
         * UI thread; one call per progress report from loadDatabase.
         */
        protected void onProgressUpdate(Void... params)
        {
            // count up
            mCurr += mInc;

            // set
            mProgress.setProgress(mCurr);
        }

        /**
         * Runs on the UI thread after the database and renderer singletons exist. With SkipSplash
         * set, the main screen opens by itself; otherwise the user must press continue.
         */
        protected void onPostExecute(Void result)
        {
            // skip all of this?
            if (mPrefs.getPreferenceBool("Debug:Misc:SkipSplash"))
            {
                // compute how long we were busy, wait for the rest of one second
                long time = System.currentTimeMillis() - mStart;
                // Keeps the splash up for at least one second in total: a 300 ms load waits 700
                // ms, a 1500 ms load gives -500, clamped to 0.
                long sleep = 1000 - time;
                if (sleep < 0) sleep = 0;

                // continue once the delay is over
                Handler handler = new Handler();
                // The Handler is created on the UI thread, so the delayed runnable also runs there
                // and may change views.
                handler.postDelayed(
                        new Runnable()
                        {
                            // mWasInterrupted is read when the delay ends, not when loading ends,
                            // so a pause during the wait still stops the automatic switch.
                            public void run()
                            {
                                // the user may have interrupted with a home key or something
                                // otherwise, we call the main activity automatically
                                if (mWasInterrupted)
                                {
                                    // show alternative
                                    mAlternative.setVisibility(View.VISIBLE);
                                    mProgress.setVisibility(View.GONE);
                                }
                                else
                                {
                                    // main
                                    ContinueToMainActivity();
                                }
                            }
                        },
                        sleep);
            }
            else
            {
                // create continue button visible, hide progress
                mAlternative.setVisibility(View.VISIBLE);
                // Without SkipSplash the tip stays readable until the user presses continue.
                mProgress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Main Initialization
     */
    protected void Initialization()
    {

        // assign work to worker
        Button continueBtn = (Button) findViewById(R.id.splash_continue);
        ProgressBar progress = (ProgressBar) findViewById(R.id.splash_progress);
        InitStartup worker = new InitStartup(progress, continueBtn);
        // AsyncTask.execute must be called from the UI thread; onCreate satisfies this.
        worker.execute();
    }

    /**
     * The flag is only ever set, never cleared, so once this activity has paused it will not open
     * the main screen by itself.
     */
    @Override
    protected void onPause()
    {
        super.onPause();

        // remember ...
        mWasInterrupted = true;
    }

    @Override
    protected void onCreate(final Bundle icicle)
    {
        super.onCreate(icicle);
        // requestWindowFeature must come before setContentView, which happens further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // preferences help
        mPrefs = ActivityViewPrefs.GetPreferences(this, null);

        // setup log level
        Level loglevel = Level.parse(mPrefs.getStringPreference("Debug:Misc:LogLevel"));
        // "conj" has no dot, so its parent is the root logger and this level applies to every
        // logger without its own level, "base" included. Level.parse throws on an unknown level
        // name.
        Logger.getLogger("conj").getParent().setLevel(loglevel);

        // tracker
        String[] parts = this.getPackageName().split("[.]");
        // The page prefix is the last package segment, e.g. "/conjugator_pro_en"; the pattern is
        // "[.]" because a bare "." in split matches any character.
        Tracker.StartTracker(
                "UA-XXXXXXXX-X",
                "/" + parts[parts.length-1],
                60,
                mPrefs,
                this);
        Tracker.TrackPage(this);

        // run through startup checks
        if (!UpdateHelper.startupChecks(this,
                                        mPrefs,
                                        getString(R.string.update_available),
                                        getString(R.string.expired),
                                        getString(R.string.button_ok)))
        {
            // load and wire
            setContentView(R.layout.splash);

            // wire
            Hookup(mPrefs);
            // Layout, tip and loading happen only when startupChecks returns false; Initialization
            // must follow setContentView so findViewById finds the views.
            Initialization();
        }
    }
}
