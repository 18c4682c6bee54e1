/*
 * Shows the about screen. onCreate loads preferences, starts a background refresh of update
 * information, inflates the about layout and then calls Hookup. Hookup gives four buttons click
 * listeners that each record a page with Tracker and then open a URL through UpdateHelper, and it
 * fills the two info text views. The URLs are built once, when Hookup runs. Hookup reads the field
 * mPrefs rather than its parameter, so mPrefs must be set before Hookup is called.
 */
package org.melrolin.android.trainer_pro_fr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.logging.Logger;

import org.melrolin.android.base.BaseActivityAbout;
import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.verbs.VerbRenderer;

public class ActivityAbout extends Activity {

    private final static Logger logger = Logger.getLogger( "base" );

    private PreferenceHelper mPrefs;

    /**
     * Combines the app's storage directory with the verb renderer's own info text.
     */
    protected String GetExtraInfo() {
        // Gets the shared renderer with null database and language arguments, instead of building
        // it from the raw resources as the browse and search screens do.
        VerbRenderer wRender = VerbRenderer.GetSingleton( null, null );
        return
            "Storage: " + UpdateHelper.appStorageDir( this ) + "\n" +
            wRender.Info();
    }

    // ------------------------------------------------------------
    protected void Hookup( PreferenceHelper pPrefs ) {

        logger.info( "gui hook up" );

        // Built from the running package name, so each app module links to its own store entry.
        final String UrlRateApp = "market://details?id=" + getPackageName();
        // Kept because inside the anonymous listeners `this` is the listener, while UpdateHelper
        // needs the Activity.
        final Activity activity = this;
        {
            final Button button = (Button) findViewById(R.id.about_rate_app);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Tracker.TrackPage( "/AboutRateApp" );
                    UpdateHelper.launchUrlApp( activity, UrlRateApp );
                }
            });
        }
        {
            final Button button = (Button) findViewById(R.id.about_email_author);
            // The e-mail URL is computed once here, with the app name from resources, not on each
            // click.
            final String UrlEmail = BaseActivityAbout.MakeEmailUrl(mPrefs, this, getString( R.string.app_name ) );
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Tracker.TrackPage( "/AboutEmailAuthor" );
                    UpdateHelper.launchUrlApp( activity, UrlEmail );
                }
            });
        }
        {
            final Button button = (Button) findViewById(R.id.about_more_apps);
            // Read from the preferences when the screen is hooked up; a later change to this
            // preference reaches the button only after the activity is created again.
            final String UrlUpdates = mPrefs.getStringPreference( "Debug:Misc:UrlMarket" );
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Tracker.TrackPage( "/AboutMoreApps" );
                    UpdateHelper.launchUrlApp( activity, UrlUpdates );
                }
            });
        }
        {
            final Button button = (Button) findViewById(R.id.about_tell_a_fried);
            final String UrlFriend = BaseActivityAbout.MakeTellUrl(mPrefs, this, getString( R.string.app_name ) );
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Tracker.TrackPage( "/AboutTellFriend" );
                    UpdateHelper.launchUrlApp( activity, UrlFriend );
                }
            });
        }

        {
            TextView wInfo = (TextView) findViewById(R.id.about_info);
            // The standard info is taken from BaseActivityAbout, while the extra info below comes
            // from GetExtraInfo.
            wInfo.setText( BaseActivityAbout.GetStandardInfo( mPrefs, this ) );
        }
        {
            TextView wInfo = (TextView) findViewById(R.id.about_extra);
            wInfo.setText( GetExtraInfo() );
        }

    } //  Hookup

    // ------------------------------------------------------------
     @Override
    protected void onCreate( Bundle icicle ) {
        super.onCreate( icicle );
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        this.requestWindowFeature( android.view.Window.FEATURE_NO_TITLE );

        logger.info("@@ activity about");
        Tracker.TrackPage( this );

        System.gc();

        // Hookup reads this field, so it has to be assigned before Hookup runs.
        mPrefs = new PreferenceHelper( this );
        mPrefs.MaybeInitPrefs();
        UpdateHelper.refreshUpdateInfoBackground( this, mPrefs, true );

        // The layout must be inflated before Hookup, because every findViewById there expects
        // these views to exist.
        this.setContentView( R.layout.about );
        Hookup( mPrefs );

    } //  onCreate

    // ------------------------------------------------------------


}
//    end class ActivityAbout
