/*
 * Shows an about screen with buttons for rating the app, emailing, more apps and telling a friend,
 * plus app info text. onCreate removes the title bar, records a page view, sets up preferences and
 * starts a background refresh of update info. It then sets the about layout and calls Hookup.
 * Hookup builds each button's URL once and gives the button a listener that records the click with
 * Tracker under its own page path, then opens the URL through UpdateHelper.launchUrlApp. Hookup
 * reads mPrefs rather than its argument, so mPrefs must be set before it runs, as onCreate does.
 */
package org.melrolin.android.conjugator_pro_pt;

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

public class ActivityAbout
    extends Activity
{
    /**
     * Logs go to the logger named "base", unlike the "conj" logger the other activities here use.
     */
    private static Logger logger = 
        Logger.getLogger ("base");
    
    /**
     * Set in onCreate before Hookup runs; Hookup and the URL builders read this field, not
     * Hookup's parameter.
     */
    private PreferenceHelper mPrefs;
    
    /**
     * Builds the about_extra text: the app storage directory on one line, then the renderer's Info
     * text.
     */
    protected String GetExtraInfo ()
    {
        // Passes null for both arguments, while ActivityBrowse and ActivitySearch pass the verb
        // database and language.
        VerbRenderer renderer = VerbRenderer.GetSingleton (null, null);
        
        return "Storage: " + UpdateHelper.appStorageDir (this) + "\n" +
               renderer.Info ();
    }
    
    // GUI hookup.
    protected void Hookup (PreferenceHelper prefs)
    {
        ////////////////////////////////////////////////////////////
        logger.info ("gui hook up");

        /**
         * Hook up the rate button.
         */
        {
            // Held in a final local so the anonymous listener can pass the activity as the context
            // for launching the URL.
            final ActivityAbout activity = this;
            
            final String urlRateApp = "market://details?id=" + 
                getPackageName();
            
            final Button button = (Button)this.findViewById (R.id.about_rate_app);
            
            button.setOnClickListener (new Button.OnClickListener()
            {
                @Override
                public void onClick(View view) 
                {
                    Tracker.TrackPage ("/AboutRateApp");
                    UpdateHelper.launchUrlApp (activity, urlRateApp);
                }
            });
        }

        /**
         * Hook up email button.
         */
        {
            final ActivityAbout activity = this;
            
            final Button button = (Button)this.findViewById (R.id.about_email_author);
            // Built once at hookup time, so preference changes made later do not reach this URL
            // until the activity is created again.
            final String urlEmail = BaseActivityAbout.MakeEmailUrl (mPrefs, this, 
                                                                    getString (R.string.app_name));
            button.setOnClickListener (new Button.OnClickListener()
            {
                @Override
                public void onClick(View view) 
                {
                    Tracker.TrackPage ("/AboutEmailAuthor");

                    UpdateHelper.launchUrlApp (activity, urlEmail);
                }
            });
        }

        /**
         * Hook up the more apps button.
         */
        {
            final ActivityAbout activity = this;
            
            // The more-apps target is the Debug:Misc:UrlMarket preference, read once here rather
            // than on each click.
            final String urlUpdates = mPrefs.getStringPreference ("Debug:Misc:UrlMarket");
            
            final Button button = (Button)this.findViewById (R.id.about_more_apps);
            
            button.setOnClickListener (new Button.OnClickListener()
            {
                @Override
                public void onClick(View view) 
                {
                    Tracker.TrackPage ("/AboutMoreApps");

                    UpdateHelper.launchUrlApp (activity, urlUpdates);
                }
            });
        }

        /**
         * Hook up the tell a friend button.
         */
        {
            final ActivityAbout activity = this;
            
            final Button button = (Button)this.findViewById (R.id.about_tell_a_fried);
            final String urlFriend = BaseActivityAbout.MakeTellUrl (mPrefs, this,
                                                                    getString (R.string.app_name));
            button.setOnClickListener (new Button.OnClickListener()
            {
                @Override
                public void onClick(View view) 
                {
                    Tracker.TrackPage ("/AboutTellFriend");

                    UpdateHelper.launchUrlApp (activity, urlFriend);
                }
            });
        }
        
        /**
         * Fill in stats.
         */
        {
            // Both views are looked up by id in the about layout, so setContentView must have run
            // before Hookup.
            TextView view = (TextView)this.findViewById (R.id.about_info);
            view.setText (BaseActivityAbout.GetStandardInfo (mPrefs, this));
            
            view = (TextView)this.findViewById (R.id.about_extra);
            view.setText (GetExtraInfo ());
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) 
    {
        super.onCreate (savedInstanceState);

        // A window feature has to be requested before any content is set, which is why
        // setContentView comes at the end of onCreate.
        this.requestWindowFeature (Window.FEATURE_NO_TITLE);

        logger.info ("@@ activity about");

        Tracker.TrackPage (this);

        System.gc ();

        mPrefs = new PreferenceHelper (this);
        
        // Runs before the background refresh and Hookup, since both read preferences.
        mPrefs.MaybeInitPrefs();
        
        // Start background
        UpdateHelper
            .refreshUpdateInfoBackground (this, mPrefs, true);

        ////////////////////////////////////////////////////////////
        // Setup GUI layout.
        ////////////////////////////////////////////////////////////
        {
            setContentView (R.layout.about);

            Hookup (mPrefs);
        }
    }
}
