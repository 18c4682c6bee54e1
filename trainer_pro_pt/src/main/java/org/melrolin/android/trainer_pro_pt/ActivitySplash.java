/*
 * Shows a splash screen with a random tip while the verb database and renderer load on a
 * background thread. onCreate sets up preferences and the tracker, then runs
 * UpdateHelper.startupChecks. Only when those checks return false does it load the layout, set a
 * tip and start InitStartup. InitStartup hides the Continue button and shows a progress bar until
 * loadDatabase returns, so the browse screen cannot be opened from here before loading ends. Every
 * button handler records a tracker page before it opens a URL or an activity.
 */
package org.melrolin.android.trainer_pro_pt;

import android.app.Activity;
import android.app.AlertDialog;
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

public class ActivitySplash extends Activity
{
    private static Logger logger = Logger.getLogger("base");

    private PreferenceHelper mPrefs;
    private Random mGenerator;

    /**
     * Runs on the InitStartup background thread. It obtains the VerbDatabase through GetSingleton
     * from the two raw resources and the phone language, then passes that database to
     * VerbRenderer.GetSingleton with this app's language. The notifier goes to the database; each
     * time it runs, the progress bar moves forward. The other activities pass null here instead.
     */
    private void loadDatabase(Runnable notifier) {
        VerbRenderer.GetSingleton(
                VerbDatabase.GetSingleton(
                        getResources().openRawResource(R.raw.str),
                        getResources().openRawResource(R.raw.vf),
                        UpdateHelper.getPhoneLanguage(this),
                        notifier),
                getString(R.string.language));
    }

    /**
     * When value is null the template is shown as it is. Otherwise the template is a String.format
     * pattern with value as its one argument. The OK button has no listener, so pressing it only
     * closes the dialog.
     */
    private static void Alert(Activity act, int format, String value) {
        String ok = act.getString(R.string.button_ok);
        String template = act.getString(format);
        String msg;
        if (value == null)
            msg = template;
        else
            msg = String.format(template, value);
        (new AlertDialog.Builder(act)).setMessage(msg).setPositiveButton(ok, null).show();
    }

    public void buttonClickMoreApps(View view) {
        Tracker.TrackPage("/SplashMoreApps");
        String link = mPrefs.getStringPreference("Ad:Misc:Url");
        // Only the text before the first "@" is used as the link: "x@y" gives "x", and a value
        // with no "@" is used whole.
        link = link.split("@")[0];
        UpdateHelper.launchUrlApp(this, link);
    }

    public void buttonClickAppFAQ(View view) {
        Tracker.TrackPage("/SplashFAQ");
        UpdateHelper.launchUrlApp(this, getString(R.string.app_url));
    }

    public void buttonClickRateApp(View view) {
        Tracker.TrackPage("/SplashRateApp");
        UpdateHelper.launchUrlApp(this, "market://details?id=" + this.getPackageName());
    }

    public void buttonClickSuggestions(View view) {
        Tracker.TrackPage("/SplashEmailAuthor");
        UpdateHelper.launchUrlApp(this, BaseActivityAbout.MakeEmailUrl(mPrefs, this, getString(R.string.app_name)));
    }

    public void buttonClickContinue(View view) {
        Tracker.TrackPage("/SplashContinue");
        UpdateHelper.launchActivityWithType(this, "ActivityBrowse", "");
        // finish() takes the splash off the back stack, so Back from the browse screen does not
        // come back here.
        finish();
    }

    public void buttonClickTellFriend(View view) {
        Tracker.TrackPage("/SplashTellFriend");
        UpdateHelper.launchUrlApp(this, BaseActivityAbout.MakeTellUrl(mPrefs, this, getString(R.string.app_name)));
    }
	
    protected void Hookup(PreferenceHelper prefs) {
    	logger.info("gui hook up");
        String[] tips = getResources().getStringArray(R.array.tips);
        // nextInt gives an index in [0, tips.length), and an empty tips array would make it throw.
        // Each tip is HTML, which Html.fromHtml turns into styled text.
        int which = new Random().nextInt(tips.length);
        ((TextView) findViewById(R.id.splash_tip)).setText(Html.fromHtml(tips[which]));
	}

	protected void Initialization() {	
        Button b = (Button) findViewById(R.id.splash_continue);
        ProgressBar p = (ProgressBar) findViewById(R.id.splash_progress);
        new InitStartup(p, b).execute();
	}
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android only accepts requestWindowFeature before setContentView, which is why it comes
        // this early.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		logger.info("@@ activity splash");
		mPrefs = new PreferenceHelper(this);
		mPrefs.MaybeInitPrefs();
		// Last package segment, e.g. "org.melrolin.android.trainer_pro_pt" gives the tracker path
		// "/trainer_pro_pt".
		String[] split = this.getPackageName().split("[.]");
		String suffix = split[split.length-1];
		Tracker.StartTracker("UA-00000000-0", "/" + suffix, 60, mPrefs, this);
		Tracker.TrackPage(this);
        if (!UpdateHelper.startupChecks(this, mPrefs,
				getString(R.string.update_available),
				getString(R.string.expired), getString(R.string.button_ok))) {
			// When startupChecks returns true, none of this runs and the activity is left without
			// this layout or the database load.
			setContentView(R.layout.splash);
			Hookup(mPrefs);
			Initialization();
        }
    }

    /**
     * Loads the database off the UI thread and turns each notifier call into a progress step.
     * publishProgress sends the step to onProgressUpdate on the UI thread, which adds mInc each
     * time; after 10 notifications the bar is set to 40.
     */
    private class InitStartup extends AsyncTask<Void, Void, Void> {
        private final ProgressBar mProgress;
        private final View mAlternative;
        private final int mInc = 4;
        private int mCurr = 0;

        public InitStartup(ProgressBar progress, View alternative) {
            mProgress = progress;
            mAlternative = alternative;
        }

        @Override
        protected void onPreExecute() {
            // The Continue button stays hidden during loading so it cannot be pressed before the
            // singletons are built.
            mAlternative.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... values) {
            Runnable notifier = new Runnable() {
                @Override
                public void run() {
                    publishProgress();
                }
            };
            loadDatabase(notifier);
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            mCurr += mInc;
            mProgress.setProgress(mCurr);
        }

        @Override
        protected void onPostExecute(Void value) {
            // Runs on the UI thread once doInBackground returns, bringing Continue back and hiding
            // the bar.
            mAlternative.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
        }
    }
}
