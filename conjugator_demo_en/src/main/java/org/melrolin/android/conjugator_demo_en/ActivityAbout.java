/*
 * About screen: on creation it loads preferences, starts a background refresh of update info, sets
 * the about layout, and then wires its buttons and texts in Hookup. Each button records a page
 * with Tracker and opens an address through UpdateHelper: the market page to rate the app, e-mail
 * and tell-a-friend addresses built by BaseActivityAbout, and a more-apps address read from
 * preferences. The two text fields show the standard app info, and the storage directory followed
 * by the verb renderer's info.
 */
package org.melrolin.android.conjugator_demo_en;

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

public class ActivityAbout extends Activity
{
    private static Logger logger = Logger.getLogger("base");

    private PreferenceHelper mPrefs;

    /**
     * Gets the renderer singleton with null arguments instead of building one; the result is the
     * storage line followed by the renderer's own info.
     */
    protected String GetExtraInfo()
    {
        VerbRenderer renderer = VerbRenderer.GetSingleton(null, null);
        String res = "";
        res += "Storage: " + UpdateHelper.appStorageDir(this) + "\n";
        res += renderer.Info();
        return res;
    }

    /**
     * Each address is computed once here and captured by its listener, so a preference changed
     * later is seen only when the screen is created again. The address code reads mPrefs, which
     * onCreate must set before calling this.
     */
    protected void Hookup(PreferenceHelper prefs)
    {
        logger.info("gui hook up");
        final ActivityAbout activity = this;

        final String UrlRateApp = "market://details?id=" + getPackageName();
        ((Button) findViewById(R.id.about_rate_app)).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Tracker.TrackPage("/AboutRateApp");
                        UpdateHelper.launchUrlApp(activity, UrlRateApp);
                    }
                });

        Button button = ((Button) findViewById(R.id.about_email_author));
        final String UrlEmail = BaseActivityAbout.MakeEmailUrl(mPrefs, this, getString(R.string.app_name));

        button.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Tracker.TrackPage("/AboutEmailAuthor");
                        UpdateHelper.launchUrlApp(activity,  UrlEmail);
                    }
                });

        final String UrlUpdates = mPrefs.getStringPreference("Debug:Misc:UrlMarket");
        ((Button) findViewById(R.id.about_more_apps)).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Tracker.TrackPage("/AboutMoreApps");
                        UpdateHelper.launchUrlApp(activity, UrlUpdates);
                    }
                });

        final String UrlFriend = BaseActivityAbout.MakeTellUrl(mPrefs, this, getString(R.string.app_name));
        ((Button) findViewById(R.id.about_tell_a_fried)).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Tracker.TrackPage("/AboutTellFriend");
                        UpdateHelper.launchUrlApp(activity, UrlFriend);
                    }
                });

        ((TextView) findViewById(R.id.about_info)).setText(BaseActivityAbout.GetStandardInfo(mPrefs, this));

        ((TextView) findViewById(R.id.about_extra)).setText(GetExtraInfo());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        logger.info("@@ activity about");

        Tracker.TrackPage(this);

        System.gc(); // reclaim memory

        // Preferences are set up before Hookup, which reads them for the e-mail, tell and
        // more-apps addresses and the info text.
        mPrefs = new PreferenceHelper(this);
        mPrefs.MaybeInitPrefs();

        UpdateHelper.refreshUpdateInfoBackground(this, mPrefs, true);

        // The layout must be set before Hookup, which finds its views by id.
        setContentView(R.layout.about);
        Hookup(mPrefs);
    }
}
