/*
 * Shows an about screen whose four buttons open outside links and whose two text views show
 * standard app info plus storage and renderer details. onCreate builds the PreferenceHelper,
 * initializes preferences if needed and starts a background refresh of update info before
 * inflating the layout. Hookup then looks up views in that layout, so it must run after
 * setContentView. Each button click records a page with Tracker and then hands its URL to
 * UpdateHelper.launchUrlApp. The URLs are built once, at hookup time, so later preference changes
 * are not seen until the activity is created again.
 */
package org.melrolin.android.conjugator_es;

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

/**
 * The about activity, built on the helpers of
 * the base activity about
 */
public class ActivityAbout extends Activity {
    private static Logger logger    = Logger.getLogger("base"); 
    /**
     * Set in onCreate and read by Hookup through this field, so it must exist before Hookup runs.
     */
    private PreferenceHelper mPrefs;
        
    /**
     * Returns the storage directory on its own line, followed by the renderer's Info text;
     * GetSingleton gets null for both arguments here, unlike in ActivityBrowse, where the database
     * and language are supplied.
     */
    protected String GetExtraInfo() {
        // Add verb renderer and storage info  
        VerbRenderer render = VerbRenderer.GetSingleton(null,null);
        return "Storage: " + UpdateHelper.appStorageDir(this) + "\n" + render.Info();
    }   
    
    protected void Hookup(final PreferenceHelper prefs) {
        logger.info("gui hook up");
        // URL links connect to sensible parts of the outside world
        final String UrlRateApp = "market://details?id=" + this.getPackageName();
        // Captured for the anonymous listeners, where this refers to the listener and not the
        // activity.
        final Activity activity = this;
        
        final Button button_rate_app = (Button) findViewById(R.id.about_rate_app);
        button_rate_app.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                Tracker.TrackPage("/AboutRateApp");
                UpdateHelper.launchUrlApp(activity,UrlRateApp);
            } } );
        
        final Button button_email= (Button)findViewById(R.id.about_email_author);
        final String UrlEmail = BaseActivityAbout.MakeEmailUrl(mPrefs,this,getString(R.string.app_name));
        button_email.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Tracker.TrackPage("/AboutEmailAuthor");
                UpdateHelper.launchUrlApp(activity,UrlEmail);
            } } );


        
        // Read once here; the click handler uses this captured value, not the preference at click
        // time.
        final String UrlUpdates = mPrefs.getStringPreference("Debug:Misc:UrlMarket");
        final Button button_other_apps = (Button) findViewById(R.id.about_more_apps);
        button_other_apps.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                Tracker.TrackPage("/AboutMoreApps");
                UpdateHelper.launchUrlApp(activity, UrlUpdates);
        } } );

        
        final String UrlFriend = BaseActivityAbout.MakeTellUrl(mPrefs,this,getString(R.string.app_name));
        final Button button_friend = (Button) findViewById(R.id.about_tell_a_fried);
        button_friend.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                Tracker.TrackPage("/AboutTellFriend");
                UpdateHelper.launchUrlApp(activity, UrlFriend);
        } } );

        final TextView textview = (TextView) findViewById(R.id.about_info);
        textview.setText(BaseActivityAbout.GetStandardInfo(mPrefs,this));
        
        final TextView textview_ex = (TextView) findViewById(R.id.about_extra);
        textview_ex.setText(GetExtraInfo());
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView below, since a window feature can no longer be requested
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        logger.info("@@ activity about");           
        Tracker.TrackPage(this);
        // Create preferences if we get here early
        System.gc();
        mPrefs = new PreferenceHelper(this);
        mPrefs.MaybeInitPrefs();
        UpdateHelper.refreshUpdateInfoBackground(this,mPrefs,true);
 
        setContentView(R.layout.about);
        // Runs after setContentView so that findViewById can find the buttons and text views of
        // the about layout.
        Hookup(mPrefs);
        
    }  
}
