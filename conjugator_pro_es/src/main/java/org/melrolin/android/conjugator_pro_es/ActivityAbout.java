/*
 * Builds the about screen: onCreate loads preferences, starts a background update-info refresh,
 * inflates the about layout and then wires it up in Hookup. Each of the four buttons logs a page
 * hit through Tracker and hands UpdateHelper.launchUrlApp a URL that was computed once at hookup
 * time. The two text views show standard app info, and the storage directory plus renderer info.
 */
package org.melrolin.android.conjugator_pro_es;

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

    private PreferenceHelper mPrefs;
    private static Logger logger = Logger.getLogger("base");

    /**
     * Joins the app storage directory and the shared VerbRenderer's Info text, one per line;
     * GetSingleton is called here with null database and language rather than the values the
     * browse and search screens pass.
     */
    protected String GetExtraInfo() {
        final VerbRenderer renderer = VerbRenderer.GetSingleton(null, null);
        return  "Storage: " + UpdateHelper.appStorageDir(this) + "\n" +
                renderer.Info();
    }
    
    /**
     * Must run after setContentView, since every findViewById here looks in the about layout. The
     * URLs are captured in final locals, so the click listeners use values fixed at this point
     * instead of reading preferences again on each click.
     */
    protected void Hookup(final PreferenceHelper prefs) {
        logger.info("gui hook up");
        final String UrlRateApp = "market://details?id=" + getPackageName();
        final Activity activity = this;
        Button button = (Button) findViewById(R.id.about_rate_app);
        button.setOnClickListener(new View.OnClickListener()  {
                public void onClick(View v) {
                    Tracker.TrackPage("/AboutRateApp");
                    UpdateHelper.launchUrlApp(activity, UrlRateApp);
                }
            });

        button = (Button) findViewById(R.id.about_email_author);
        final String  UrlEmail = BaseActivityAbout.MakeEmailUrl(mPrefs, this, getString(R.string.app_name));
        button.setOnClickListener(new View.OnClickListener()  {
                public void onClick(View v) {
                    Tracker.TrackPage("/AboutEmailAuthor");
                    UpdateHelper.launchUrlApp(activity, UrlEmail);
                }
            });

        // The more-apps target comes straight from the Debug:Misc:UrlMarket preference, while the
        // rate link is built from the package name.
        final String UrlUpdates = mPrefs.getStringPreference("Debug:Misc:UrlMarket");
        button = (Button) findViewById(R.id.about_more_apps);
        button.setOnClickListener(new View.OnClickListener()  {
                public void onClick(View v) {
                    Tracker.TrackPage("/AboutMoreApps");
                    UpdateHelper.launchUrlApp(activity, UrlUpdates);
                }
            });
        
        final String UrlFriend = BaseActivityAbout.MakeTellUrl(mPrefs,this,getString(R.string.app_name));
        button = (Button) findViewById(R.id.about_tell_a_fried);
        button.setOnClickListener(new View.OnClickListener()  {
                public void onClick(View v) {
                    Tracker.TrackPage("/AboutTellFriend");
                    UpdateHelper.launchUrlApp(activity, UrlFriend);
                }
            });

        TextView textView = (TextView) findViewById(R.id.about_info);
        textView.setText(BaseActivityAbout.GetStandardInfo(mPrefs,this));

        textView = (TextView) findViewById(R.id.about_extra);
        textView.setText(GetExtraInfo());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        logger.info("@@ activity about");
        Tracker.TrackPage(this);
        System.gc();
        mPrefs = new PreferenceHelper(this);
        mPrefs.MaybeInitPrefs();
        UpdateHelper.refreshUpdateInfoBackground(this,mPrefs,true);
        setContentView(R.layout.about);
        Hookup(mPrefs);
    }
}
