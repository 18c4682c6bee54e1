/*
 * Lists every verb through a BrowseAdaptor that draws from the shared VerbRenderer, which is built
 * over the VerbDatabase loaded from the raw str and vf resources. Builds whose package name lacks
 * "_pro_" get one ad button as the list header and one as the footer, and both are refreshed on
 * each resume. Typed letters jump to the first verb that starts with the letters typed so far; the
 * search key opens ActivitySearch, and a few other keys change preferences. Item clicks and menu
 * choices go to ClickHelper and MenuHelper.
 */
package org.melrolin.android.trainer_pro_fr;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.melrolin.android.base.AdButton;
import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;

public class ActivityBrowse extends ListActivity {

    private final static Logger logger = Logger.getLogger( "conj" );

    private BrowseAdaptor mAdapter;
    private Random mGenerator;
    private MenuHelper mMenuHelper;
    private VerbRenderer mRenderer;
    /**
     * Letters typed so far. Cleared when more than one second has passed since the last letter.
     */
    private String mKeyboardPrefix = "";
    private AdButton mAd;
    private AdButton mAd2;
    /**
     * Time in milliseconds of the last letter key; it decides whether the next letter extends
     * mKeyboardPrefix or starts a new one.
     */
    private long mKeyboardLastEvent = 0;
    private PreferenceHelper mPrefs;


    //-----------------------------------------------------------
    private PreferenceHelper InitPreferences(){
        PreferenceHelper wHelper = new PreferenceHelper( this );

        wHelper = new PreferenceHelper( this );
        // Registered before MaybeInitPrefs, so that this entry is set up together with the
        // helper's other preferences.
        wHelper.AddPref( "Dialog", "Misc", "LastTipShowing", "2009/01/01", 4 );
        wHelper.MaybeInitPrefs();
        return wHelper;
    }

    // ------------------------------------------------------------
     @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // ------------------------------------------------------------
    @Override
    protected void onResume() {
        super.onResume();

        // The ad buttons exist only in builds without "_pro_" in the package name; this test must
        // match the one in onCreate, or the fields would be null here.
        if( getPackageName().indexOf( "_pro_" ) < 0 ) {
            mAd.Update( mPrefs );
            mAd2.Update( mPrefs );
        }
    };
    
    // ------------------------------------------------------------
     @Override
    protected void onCreate( Bundle icicle ) {
        super.onCreate( icicle );
        this.requestWindowFeature( android.view.Window.FEATURE_NO_TITLE );

        Intent intent = getIntent();

        setDefaultKeyMode(ListActivity.DEFAULT_KEYS_SHORTCUT);
        mGenerator = new Random();

        mPrefs = InitPreferences();
        {
            // Level.parse accepts the level names of java.util.logging such as "OFF" or "INFO".
            // The minus and plus keys store these two names, and they take effect here on the next
            // creation.
            String wStrLevel = mPrefs.getStringPreference( "Debug:Misc:LogLevel" );
            Level level = Level.parse(wStrLevel);
            // Sets the level on the parent of the "conj" logger rather than on that logger itself.
            Logger wRoot = Logger.getLogger( "conj" ).getParent();
            wRoot.setLevel( level );
        }

        logger.info("@@ creating browser " + intent.getAction() + " " + intent.getData() );
        Tracker.TrackPage( this );

        mMenuHelper = new MenuHelper( this, null, true );
        getListView().setFastScrollEnabled( true );

        if( getPackageName().indexOf( "_pro_" ) < 0 ) {
            mAd = new AdButton( this, "Ad-conj-" + getString( R.string.language )  );
            // Header and footer are added before setListAdapter, which older ListView versions
            // require.
            getListView().addHeaderView( mAd.GetButton() );

            mAd2 = new AdButton( this, "Ad-conj-" + getString( R.string.language )  );
            getListView().addFooterView( mAd2.GetButton() );
        }

        // Database and renderer are built from the raw string table, the form records and the
        // phone's language.
        mRenderer = VerbRenderer.GetSingleton(
                VerbDatabase.GetSingleton(
                    getResources().openRawResource(R.raw.str),
                    getResources().openRawResource(R.raw.vf),
                    UpdateHelper.getPhoneLanguage( this ),
                    null ),
                getString( R.string.language )  );
        mAdapter = new BrowseAdaptor( this, mRenderer );
        logger.info("setting browse adapter" );
        setListAdapter( mAdapter );

    } //  onCreate


    // ------------------------------------------------------------
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event) {
        boolean wEaten = true;
        logger.warning("key pressed " + keyCode );

        long wEventTime = System.currentTimeMillis();
        // Example: "p" followed within a second by "a" looks up "pa"; after a longer pause, "a"
        // starts a new prefix "a".
        if( wEventTime > mKeyboardLastEvent + 1000 ) {
            mKeyboardPrefix = "";
        }

        if( event.getAction() == KeyEvent.ACTION_DOWN
                && KeyEvent.KEYCODE_A <= keyCode && keyCode <= KeyEvent.KEYCODE_Z ) {

            if( wEventTime > mKeyboardLastEvent + 1000 ) {
                mKeyboardPrefix = "";
            }
            mKeyboardLastEvent = wEventTime;

            // Letter key codes are consecutive, so KEYCODE_C becomes 'a' + 2, which is 'c'.
            int wChar = keyCode - KeyEvent.KEYCODE_A + 'a';
            mKeyboardPrefix += (char) wChar;
            logger.info("looking up prefix " + mKeyboardPrefix );
            int wPos = mAdapter.findFirstPosStartingWith( mKeyboardPrefix  );
            logger.info("found pos " + wPos );

            // Adapter positions do not count header rows, so in builds with the ad header the
            // target moves down by one.
            this.setSelection( wPos + getListView().getHeaderViewsCount() );
        } else if( event.getAction() == KeyEvent.ACTION_DOWN
                && KeyEvent.KEYCODE_SEARCH == keyCode ) {

            String wPackage = getPackageName();
            Intent wSearch = new Intent();
            // The target class is named from the package, so each app module opens its own
            // ActivitySearch; a failure to start it is only logged.
            wSearch.setType( "" );
            wSearch.setClassName( wPackage, wPackage+ ".ActivitySearch" );
            try{
                startActivity( wSearch );
            } catch (Exception e) {
                logger.info("error " + e.toString() );
            }
        } else if( event.getAction() == KeyEvent.ACTION_DOWN
                 && KeyEvent.KEYCODE_AT == keyCode  ) {
             logger.info( "reset preferences" );
             Toast.makeText( this, "preference reset", Toast.LENGTH_LONG ).show();
             mPrefs.resetAllPreferences();
        } else if( event.getAction() == KeyEvent.ACTION_DOWN
                 && KeyEvent.KEYCODE_MINUS == keyCode  ) {
            // Only stored; the logging level changes the next time onCreate reads this preference.
            mPrefs.setStringPreference("Debug:Misc:LogLevel", "OFF" );
        } else if( event.getAction() == KeyEvent.ACTION_DOWN
                 && KeyEvent.KEYCODE_PLUS == keyCode  ) {
            mPrefs.setStringPreference("Debug:Misc:LogLevel", "INFO" );
        } else {
            // Keys not handled above go to ListActivity, whose return value is passed on.
            wEaten = super.onKeyDown( keyCode, event );
        }
        return wEaten;
    }

    // ------------------------------------------------------------
    @Override
    protected void onListItemClick( ListView l, View v, int position, long id ) {
        // The row views carry String tags that ClickHelper interprets.
        String wTag = (String) v.getTag();
        logger.warning("browser click on " + position + " " + wTag );
        ClickHelper.handleMenu( this, wTag );
    }


    // ------------------------------------------------------------
     @Override
    public boolean onCreateOptionsMenu( Menu aMenu ) {
        super.onCreateOptionsMenu( aMenu );
        mMenuHelper.Register( aMenu );
        return true;
    }

    // ------------------------------------------------------------
     @Override
    public boolean onOptionsItemSelected( MenuItem aMenu ) {
        super.onOptionsItemSelected( aMenu );
        mMenuHelper.HandleSelection( aMenu );
        return true;
    }


} //    end class ActivityBrowse
