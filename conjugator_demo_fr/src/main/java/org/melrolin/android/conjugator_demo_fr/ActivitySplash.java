package org.melrolin.android.conjugator_demo_fr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;

import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.melrolin.android.base.BaseActivityAbout;
import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;

/**
 * Splash screen. It builds the Glue singleton in a background task while a progress bar runs, then
 * either shows a Continue button or, with Debug:Misc:SkipSplash, moves on to ActivityBrowse by
 * itself.
 */
public class ActivitySplash extends Activity
{
    static private Logger logger = Logger.getLogger("conjugate");
    private PreferenceHelper mPrefs;
    private Glue mGlue;
    private Random mGenerator;
    /**
     * Set on any pause and never cleared. Once the user has left the screen, the automatic move to
     * the browser is replaced by the Continue button.
     */
    private boolean mWasInterrupted = false;

    /**
     * The resource string is passed through String.format only when more is non-null. Any % in the
     * text must be escaped accordingly.
     */
    private static void Alert(Activity activity, int id, String more)
    {
        final String ok = activity.getString(R.string.button_ok);

        String message;
        message = activity.getString(id);
        if (more != null)
            message = String.format(message, more);

        new AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(ok, null)
            .show();
    }

    // call back from the xml file so we can track individual events
    public void buttonMoreApps(View target)
    {
        Tracker.trackEvent(this, "Splash", "Click", "MoreApps");
        String url = mPrefs.getStringPreference("Ad:Misc:Url");
        // Only the text before the first "@" is used as the link. A value without "@" is used
        // whole.
        url = url.split("@")[0];
        UpdateHelper.launchUrlApp(this, url);
    }

    // call back from the xml file so we can track individual events
    public void buttonAppFAQ(View target)
    {
        Tracker.trackEvent(this, "Splash", "Click", "FAQ");
        String url = getString(R.string.app_url);
        UpdateHelper.launchUrlApp(this, url);
    }

    // call back from the xml file so we can track individual events
    public void buttonRateApp(View target)
    {
        Tracker.trackEvent(this, "Splash", "Click", "RateApp");
        String url = BaseActivityAbout.MakeMarketUrlShort(this);
        UpdateHelper.launchUrlApp(this, url);
    }

    // call back from the xml file so we can track individual events
    public void buttonSuggestions(View target)
    {
        Tracker.trackEvent(this, "Splash", "Click", "Suggestion");
        final Activity activity = this;
        // The mail link is built up front, but it is launched only if the user presses OK in the
        // dialog.
        final String url = BaseActivityAbout.MakeEmailUrl(this.mPrefs, this, getString(R.string.app_name));
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                UpdateHelper.launchUrlApp(activity, url);
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.button_suggestions));
        builder.setPositiveButton(getString(R.string.button_ok), listener);
        builder.setNegativeButton(getString(R.string.button_cancel), null);
        builder.show();
    }

    private void ContinueToMainActivity()
    {
        String stype = "";

        UpdateHelper.launchActivityWithType(this, "ActivityBrowse", stype);
        // finish removes the splash from the back stack, so Back from the browser does not return
        // here.
        finish();
    }

    // call back from the xml file so we can track individual events
    public void buttonContinue(View target)
    {
        Tracker.trackEvent(this, "Splash", "Click", "Continue");
        ContinueToMainActivity();
    }

    // call back from the xml file so we can track individual events
    public void buttonTellFriend(View target)
    {
        Tracker.trackEvent(this, "Splash", "Click", "TellFriend");
        String url = 
            BaseActivityAbout.MakeTellUrl(mPrefs, this, getString(R.string.app_name));
        UpdateHelper.launchUrlApp(this, url);
    }

    protected void Hookup(PreferenceHelper prefs)
    {
        logger.info("gui hook up");
    }

    // prep the model elements in a background thread, so we can
    // have a progress bar/ spinner icon in the meantime
    protected void Initialization()
    {
        Button continueButton = (Button) findViewById(R.id.splash_continue);
        ProgressBar progress = (ProgressBar) findViewById(R.id.splash_progress);
        // Needs the splash layout already set, since both views are looked up by id.
        new InitStartup(progress, continueButton).execute();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mWasInterrupted = true;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Tracker.activityStart(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Tracker.activityStop(this);
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // get the default preferences for the app
        mPrefs = ActivityViewPrefs.GetPreferences(this);
        String level = mPrefs.getStringPreference("Debug:Misc:LogLevel");
        Level lvl = java.util.logging.Level.parse(level);
        // Level.parse accepts level names or integers and throws IllegalArgumentException on
        // anything else. "conj" has no dotted prefix, so its parent is the root logger, and this
        // level applies to every logger, including "conjugate".
        Logger.getLogger("conj").getParent().setLevel(lvl);

        // Ping the analytics tracker, so it can start monitoring the app
        Tracker.initTracker(mPrefs, this);

        // When the startup checks return true, the splash layout is never set and Glue is not
        // built here.
        if ( ! UpdateHelper.startupChecks(this,
                                          mPrefs,
                                          getString(R.string.update_available),
                                          getString(R.string.expired),
                                          getString(R.string.button_ok)))
        {
            setContentView(R.layout.splash);

            Hookup(mPrefs);
            Initialization();
        }
    }

    // Hide instantiation in here, but run the work in the background
    private class InitStartup extends AsyncTask<Void, Void, Void> {
        private final ProgressBar mProgress;
        private final View mAlternative;
        /**
         * Each progress callback advances the bar by 4. For example, on a bar of 100, 25 callbacks
         * fill it.
         */
        private final int mInc = 4;
        private int mCurr = 0;
        /**
         * Captured when the task is created on the UI thread. It is the reference point for the
         * minimum one-second display.
         */
        private final long mStart = System.currentTimeMillis();

        public InitStartup(ProgressBar progress, View alternative) {
            // store method parameters
            mProgress = progress;
            mAlternative = alternative;
        }

        @Override protected void onPreExecute() {
            // show progress
            mAlternative.setVisibility(View.GONE);
            // Continue stays hidden until Glue is built, so the main activity cannot be started
            // before the data exists.
            mProgress.setVisibility(View.VISIBLE);
        }

        @Override protected Void doInBackground(Void... none)
        {
            // Glue runs this on the background thread. publishProgress hands each call to
            // onProgressUpdate on the UI thread.
            Runnable cb = new Runnable() {
                public void run() {
                    publishProgress();
                }
            };

            long startTime = System.currentTimeMillis();
            mGlue = Glue.GetSingleton(cb, ActivitySplash.this);
            long duration = System.currentTimeMillis() - startTime;
            return null;
        }

        @Override protected void onProgressUpdate(Void... none) {
            mCurr += mInc;
            mProgress.setProgress(mCurr);
        }

        // Once all elements are created, then switch views
        @Override protected void onPostExecute(Void none) {

            // The progress bar is very short lived when were not providing
            // additional information to the user
            boolean skipBringUp = mPrefs.getPreferenceBool("Debug:Misc:SkipSplash");
            if (skipBringUp)
            {
                // To visually reassure user, keep displaying something for
                // at least a second after the task was created
                long delta = 1000 + mStart - System.currentTimeMillis();
                if (delta < 0)
                    delta = 0;
                // Pause a bit, in case something has interrupted us
                new Handler().postDelayed(new Runnable()
                    {
                        public void run() {
                            // we don't auto-transition off this activity when paused
                            if (mWasInterrupted)
                            {
                                mAlternative.setVisibility(View.VISIBLE);
                                mProgress.setVisibility(View.GONE);
                            }
                            else
                                ContinueToMainActivity();
                        }
                    }, delta);
            }
            else
            {
                // If we don't skip, then show "Continue"
                mAlternative.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
            }
        }
    }
}
