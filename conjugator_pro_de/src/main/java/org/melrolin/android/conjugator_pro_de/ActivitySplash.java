/*
 * Shows a splash screen with a random tip while the verb database and renderer are built on a
 * background thread. When loading is done it either reveals a continue button or, if
 * "Debug:Misc:SkipSplash" is set, opens the browse activity no sooner than about one second after
 * the task was created. onCreate sets the log level and tracking and runs the startup checks; only
 * when they don't ask to stop does it inflate the layout, fill the tip and start InitStartup.
 * onPause sets mWasInterrupted, which the delayed skip path reads.
 */
package org.melrolin.android.conjugator_pro_de;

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

public class ActivitySplash extends Activity {
    private static Logger logger = Logger.getLogger("base");
    private PreferenceHelper mPrefs;

    /**
     * Set true in onPause and read by the delayed runnable in onPostExecute.
     */
    private boolean mWasInterrupted = false;

    /**
     * Each progress callback from the database load adds mInc to the bar, so 25 callbacks move it
     * to 100.
     */
    private class InitStartup extends AsyncTask<Void, Void, Void> {
        private final ProgressBar mProgress;
        private final View mAlternative;
        private final int mInc = 4;
        private int mCurr = 0;
        /**
         * Taken when the task is constructed in Initialization, just before execute, and used to
         * measure the load time.
         */
        private final long mStart = System.currentTimeMillis();

        public InitStartup(ProgressBar progress, View alternative) {
            mProgress = progress;
            mAlternative = alternative;
        }

        @Override
        protected void onPreExecute() {
            mAlternative.setVisibility(View.GONE);
            mProgress.setVisibility(ProgressBar.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // The runnable is handed to the database loader. Each run() calls publishProgress from
            // the worker thread, which then runs onProgressUpdate on the UI thread.
            Runnable progress = new Runnable() {
                public void run() {
                    publishProgress();
                }
            };
            loadDatabase(progress);
            return null;
        }

        protected void onProgressUpdate(Void... arg0) {
            mCurr = mCurr + mInc;
            mProgress.setProgress(mCurr);
        }

        protected void onPostExecute(Void result) {
            // By default the continue button replaces the bar and the screen waits for the user.
            if (!mPrefs.getPreferenceBool("Debug:Misc:SkipSplash")) {
                mAlternative.setVisibility(View.VISIBLE);
                mProgress.setVisibility(ProgressBar.GONE);
            } else {
                long end = System.currentTimeMillis();
                // Pads the splash to one second: a 300 ms load gives a 700 ms wait, and a 1500 ms
                // load gives -500, which is clamped to 0.
                long wait = 1000 + mStart - end;
                if (wait < 0)
                    wait = 0;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the user left the screen during loading, the browse activity is not
                        // opened and the button is shown instead.
                        if (mWasInterrupted) {
                            mAlternative.setVisibility(View.VISIBLE);
                            mProgress.setVisibility(ProgressBar.GONE);
                        } else {
                            ContinueToMainActivity();
                        }
                    }
                }, wait);
            }
        }
    }

    /**
     * Runs inside doInBackground, off the UI thread. Each run() of progress advances the
     * progress bar.
     */
    private void loadDatabase(Runnable progress) {
        InputStream ins = getResources().openRawResource(R.raw.str);
        InputStream vf_stream = getResources().openRawResource(R.raw.vf);
        VerbDatabase db = VerbDatabase.GetSingleton(ins, vf_stream,
                UpdateHelper.getPhoneLanguage(this), progress);
        VerbRenderer.GetSingleton(db, getString(R.string.language));

    }

    /**
     * The resource string is formatted with extra only when extra is non-null; the dialog's single
     * button just closes it.
     */
    private static void Alert(Activity activity, int resource, String extra) {
        String btn = activity.getString(R.string.button_ok);
        String s = activity.getString(resource);
        if (extra != null) {
            s = String.format(s, extra);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(s).setPositiveButton(btn, null);
        builder.show();
    }

    public void buttonClickMoreApps(View target) {
        Tracker.TrackPage("/SplashMoreApps");
        UpdateHelper.launchUrlApp(this,
                mPrefs.getStringPreference("Ad:Misc:Url").split("@")[0]);
    }

    public void buttonClickAppFAQ(View target) {
        Tracker.TrackPage("/SplashFAQ");
        String link = getString(R.string.app_url);
        UpdateHelper.launchUrlApp(this, link);
    }

    public void buttonClickRateApp(View arg0) {
        Tracker.TrackPage("/SplashRateApp");
        UpdateHelper
                .launchUrlApp(this, "market://details?id=" + getPackageName());
    }

    public void buttonClickSuggestions(View target) {
        Tracker.TrackPage("/SplashEmailAuthor");
        String url = BaseActivityAbout.MakeEmailUrl(mPrefs, this,
                getString(R.string.app_name));
        UpdateHelper.launchUrlApp(this, url);
    }

    /**
     * Finishes the splash after launching browse, so Back doesn't return to it.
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
        String url = BaseActivityAbout.MakeTellUrl(mPrefs, this,
                getString(R.string.app_name));
        UpdateHelper.launchUrlApp(this, url);
    }

    protected void Hookup(PreferenceHelper p) {
        logger.info("gui hook up");

        // help text
        String tips[] = getResources().getStringArray(R.array.tips);
        // Picks one tip uniformly at random; nextInt throws if the tips array is empty.
        int index = new Random().nextInt(tips.length);
        TextView tv = (TextView) findViewById(R.id.splash_tip);
        tv.setText(Html.fromHtml(tips[index]));
    }

    protected void Initialization() {
        // Do expensive load of database. Display alternativa view only when
        // done.
        Button alternative = (Button) findViewById(R.id.splash_continue);
        ProgressBar p = (ProgressBar) findViewById(R.id.splash_progress);
        InitStartup task = new InitStartup(p, alternative);
        task.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the splash as left, so a pending skip-splash runnable shows the button instead of
        // launching.
        mWasInterrupted = true;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Must run before setContentView, which comes later in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Passing no renderer registers only the fixed defaults, without the favourites set or
        // tense flags.
        mPrefs = ActivityViewPrefs.GetPreferences(this, null);

        {
            String logLevel = mPrefs.getStringPreference("Debug:Misc:LogLevel");
            // Level.parse throws IllegalArgumentException for an unknown name, so the stored value
            // must be a valid level name or number.
            Level level = Level.parse(logLevel);
            // Setting the parent of the "conj" logger changes output for that parent and for the
            // named loggers that inherit its level.
            Logger root = Logger.getLogger("conj").getParent();
            root.setLevel(level);
        }

        // tracker for webmetrics
        final String tracker_id = "UA-00000000-0";
        String package_name = this.getPackageName();
        String[] parts = package_name.split("[.]");
        // The page name is the last package segment with a slash, e.g. a.b.conjugator_pro_de gives
        // /conjugator_pro_de.
        String activity_name = "/" + parts[parts.length - 1];
        int dispatch_period_seconds = 60;
        Tracker.StartTracker(tracker_id, activity_name,
                dispatch_period_seconds, mPrefs, this);
        Tracker.TrackPage(this);

        boolean stop = UpdateHelper.startupChecks(this, mPrefs,
                                                  getString(R.string.update_available),
                                                  getString(R.string.expired),
                                                  getString(R.string.button_ok));
        // When the checks report stop, no layout is set and no loading starts.
        if (!stop) {
            setContentView(R.layout.splash);
            Hookup(mPrefs);
            Initialization();
        }
    }
}
