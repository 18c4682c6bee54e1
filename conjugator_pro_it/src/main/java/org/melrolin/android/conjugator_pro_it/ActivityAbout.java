/*
 * Builds the about screen. onCreate loads and initialises preferences, starts a background refresh
 * of update info, sets the about layout and then calls Hookup. Hookup needs that layout in place
 * because it looks up its buttons and text views by id. Each of the four buttons records a tracker
 * page and then hands a URL to UpdateHelper.launchUrlApp; the URL is built once, while Hookup
 * runs. Two text views show the shared standard info and the storage and renderer details from
 * GetExtraInfo.
 */
package org.melrolin.android.conjugator_pro_it;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.logging.Logger;

import org.melrolin.android.base.BaseActivityAbout;
import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.verbs.VerbRenderer;

public class ActivityAbout extends Activity {
    private static Logger logger = Logger.getLogger("base");
    private PreferenceHelper mPrefs;
    
    /**
     * Fetches the renderer through GetSingleton with a null database and language, and adds its
     * Info text below the storage directory line.
     */
    protected String GetExtraInfo() {
	VerbRenderer vr = VerbRenderer.GetSingleton(null, null);
	return
	    "Storage: " +
	    UpdateHelper.appStorageDir(this) + "\n" +
	    vr.Info();
    }

    protected void Hookup(PreferenceHelper helper) {
	logger.info("gui hook up");
	// rate conjugator
	final String UrlRateApp = "market://details?id="+this.getPackageName();
	final Activity activity = this;

	Button rate_app = (Button) findViewById(R.id.about_rate_app);
	rate_app.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		Tracker.TrackPage("/AboutRateApp");
		UpdateHelper.launchUrlApp(activity, UrlRateApp);
	    }});

	// email author, e.g. for suggestions
	Button email_author = (Button) findViewById(R.id.about_email_author);
	final String UrlEmail = BaseActivityAbout.MakeEmailUrl(mPrefs, this, getString(R.string.app_name));
	email_author.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		Tracker.TrackPage("/AboutEmailAuthor");
		UpdateHelper.launchUrlApp(activity, UrlEmail);
	    }});

	// more apps
	Button more_apps = (Button) findViewById(R.id.about_more_apps);
	// The more-apps target comes from a debug preference and is read once here, so a later change
	// to it applies only when the screen is built again.
	final String UrlUpdates = mPrefs.getStringPreference("Debug:Misc:UrlMarket");
	more_apps.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		Tracker.TrackPage("/AboutMoreApps");
		UpdateHelper.launchUrlApp(activity, UrlUpdates);
	    }});

	Button tell_a_friend = (Button) findViewById(R.id.about_tell_a_fried);

	// email to friends
	final String UrlFriend = BaseActivityAbout.MakeTellUrl(mPrefs, this, getString(R.string.app_name));
	tell_a_friend.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		Tracker.TrackPage("/AboutTellFriend");
		UpdateHelper.launchUrlApp(activity, UrlFriend);
	    }});

	TextView info = (TextView) findViewById(R.id.about_info);
	info.setText(BaseActivityAbout.GetStandardInfo(mPrefs, this));

	TextView extra = (TextView) findViewById(R.id.about_extra);
	extra.setText(GetExtraInfo());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	logger.info("@@ activity about");
	Tracker.TrackPage(this);

	System.gc();

	// mPrefs must be set before Hookup, because the URL builders and GetStandardInfo read it.
	mPrefs = new PreferenceHelper(this);
	mPrefs.MaybeInitPrefs();
	UpdateHelper.refreshUpdateInfoBackground(this, mPrefs, true);

        // The layout must be set before Hookup, or its findViewById calls find no views.
        setContentView(R.layout.about);
	Hookup(mPrefs);
    }
}
