/*
 * Shows a splash screen with a random tip while the verb database and renderer singletons load on
 * a background task, then moves on to ActivityBrowse. onCreate reads preferences, sets the log
 * level and tracker, and returns early if the startup checks show a dialog; otherwise it sets the
 * layout and starts InitStartup. The task hides the continue button and advances the progress bar
 * on each database callback. When loading ends it either continues on its own if
 * "Debug:Misc:SkipSplash" is set, or shows the button again. onPause sets a flag that stops the
 * automatic continue.
 */
package org.melrolin.android.conjugator_pro_pt;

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
    private boolean mWasInterrupted = false;
    private static Logger logger = Logger.getLogger("base");
    private PreferenceHelper mPrefs;
    private Random mGenerator;

    /**
     * Runs on the background thread and hands update to the database for progress callbacks. The
     * returned objects are not kept; later activities call GetSingleton again with the same
     * arguments.
     */
    private void loadDatabase(Runnable update) {
        VerbDatabase db = VerbDatabase.GetSingleton(getResources().openRawResource(R.raw.str),
                getResources().openRawResource(R.raw.vf), UpdateHelper.getPhoneLanguage(this), update);
        VerbRenderer.GetSingleton(db, getString(R.string.language));
    }

    /**
     * Formats the template with arg only when arg is non-null, so templates without a placeholder
     * can pass null; the dialog has a single OK button with no listener.
     */
    private static void Alert(Activity parent, int template, String arg) {
        String ok = parent.getString(R.string.button_ok);
        String msg = parent.getString(template);
        if (arg != null) {
            msg = String.format(msg, arg);
        }

        new AlertDialog.Builder(parent).setMessage(msg).setPositiveButton(ok, null).show();
    }

    public void buttonClickMoreApps(View v) {
        Tracker.TrackPage("/SplashMoreApps");
        // The preference may hold several URLs joined by "@"; only the first is opened, so "a@b"
        // opens "a", and a value without "@" is used whole.
        String urls[] = mPrefs.getStringPreference("Ad:Misc:Url").split("@");
        String url = urls[0];
        UpdateHelper.launchUrlApp(this, url);
    }

    public void buttonClickAppFAQ(View v) {
        Tracker.TrackPage("/SplashFAQ");
        String url = getString(R.string.app_url);
        UpdateHelper.launchUrlApp(this, url);
    }

    public void buttonClickRateApp(View v) {
        Tracker.TrackPage("/SplashRateApp");
        String url = "market://details?id=" + getPackageName();
        UpdateHelper.launchUrlApp(this, url);
    }

    public void buttonClickSuggestions(View v) {
        Tracker.TrackPage("/SplashEmailAuthor");
        String url = BaseActivityAbout.MakeEmailUrl(mPrefs, this, getString(R.string.app_name));
        UpdateHelper.launchUrlApp(this, url);
    }

    private void ContinueToMainActivity() {
        UpdateHelper.launchActivityWithType(this, "ActivityBrowse", "");
        // finish removes the splash from the back stack, so Back from the browser does not return
        // here.
        finish();
    }

    public void buttonClickContinue(View v) {
        Tracker.TrackPage("/SplashContinue");
        ContinueToMainActivity();
    }

    public void buttonClickTellFriend(View v) {
        Tracker.TrackPage("/SplashTellFriend");
        String url = BaseActivityAbout.MakeTellUrl(mPrefs, this, getString(R.string.app_name));
        UpdateHelper.launchUrlApp(this, url);
    }

    protected void Hookup(PreferenceHelper prefs) {
        logger.info("gui hook up");

        String[] lines = getResources().getStringArray(R.array.tips);
        Random rand = new Random();
        // nextInt needs a positive bound, so the tips array must hold at least one entry;
        // Html.fromHtml lets the tips carry markup.
        int which = rand.nextInt(lines.length);

        ((TextView) findViewById(R.id.splash_tip)).setText(Html.fromHtml(lines[which]));
    }

    /**
     * mAlternative is the view shown in place of the progress bar once loading is done; mStart,
     * taken at construction, anchors the minimum display time.
     */
    private class InitStartup extends AsyncTask<Void, Void, Void> {
        private final int mInc = 4;
        private int mCurr = 0;
        private final ProgressBar mProgress;
        private final View mAlternative;
        private final long mStart;

        public InitStartup(ProgressBar progress, View alternative) {
            mStart = System.currentTimeMillis();
            mProgress = progress;
            mAlternative = alternative;
        }

        @Override
        protected void onPreExecute() {
            mAlternative.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... args) {
            // publishProgress is protected on the task, so the database receives it wrapped in a
            // Runnable; each call leads to one onProgressUpdate on the UI thread.
            final Runnable update = new Runnable() {
                public void run() {
                    publishProgress();
                }
            };
            loadDatabase(update);
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... args) {
            // Advance the progress bar by a fixed step on each update.
            mCurr += mInc;
            // With the bar's default maximum of 100, 25 updates fill it; any further updates leave
            // it full.
            mProgress.setProgress(mCurr);
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mPrefs.getPreferenceBool("Debug:Misc:SkipSplash")) {
                // Make the splash screen visible for a minimum time.
                long delay = mStart + 1000 - System.currentTimeMillis();
                // A load that began 300 ms ago waits 700 ms more; a 1500 ms load gives -500,
                // clamped to 0 so it continues at once.
                if (delay < 0) {
                    delay = 0;
                }
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // If the activity was paused during loading or the delay, it shows the
                        // button instead of opening the browser; the flag is never reset.
                        if (mWasInterrupted) {
                            mAlternative.setVisibility(View.VISIBLE);
                            mProgress.setVisibility(View.GONE);
                        } else {
                            ContinueToMainActivity();
                        }
                    }
                },
                        delay);
            } else {
                mAlternative.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
            }
        }
    }

    protected void Initialization() {
        Button b = (Button) findViewById(R.id.splash_continue);
        ProgressBar p = (ProgressBar) findViewById(R.id.splash_progress);
        // The continue button is the alternative view that the task hides while loading and shows
        // again afterwards.
        new InitStartup(p, b).execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWasInterrupted = true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mPrefs = ActivityViewPrefs.GetPreferences(this, null);

        // The stored value must be a level name or number that Level.parse accepts, or it throws;
        // the level is set on the parent of the "conj" logger.
        Level prefLevel = Level.parse(mPrefs.getStringPreference("Debug:Misc:LogLevel"));
        Logger conj = Logger.getLogger("conj");
        conj.getParent().setLevel(prefLevel);

        String pack = getPackageName();
        String parts[] = pack.split("[.]");
        Tracker.StartTracker("UA-00000000-0", "/" + parts[parts.length - 1], 60, mPrefs, this);
        Tracker.TrackPage(this);

        if (UpdateHelper.startupChecks(this, mPrefs, getString(R.string.update_available),
                getString(R.string.expired), getString(R.string.button_ok))) {
            // If an update or an expiry dialog is shown abort the initialization process.
            return;
        }
        setContentView(R.layout.splash);
        Hookup(mPrefs);
        Initialization();
    }
}
