/*
 * Lists verbs for browsing in a fast-scrolling list, with favorite verbs taken from a preference.
 * onCreate loads the shared verb database and renderer from raw resources and builds the
 * preferences with that renderer. In demo builds it also adds one ad button as the list header and
 * one as the footer. onResume updates the ads and rebuilds the BrowseAdaptor only when the
 * favorites preference has changed. Letters typed on a keyboard jump to the first verb starting
 * with the typed prefix, and item clicks pass the row's tag to ClickHelper.handleMenu.
 */
package org.melrolin.android.conjugator_pro_pt;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Random;
import java.util.TreeSet;
import java.util.logging.Logger;

import org.melrolin.android.base.AdButton;
import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;

public class ActivityBrowse 
	extends ListActivity
{
	private static Logger logger = 
		Logger.getLogger ("conj");
	
	private PreferenceHelper mPrefs;
	
    private VerbRenderer mRenderer;
    
    private Random mGenerator;
    
    private MenuHelper mMenuHelper;

    /**
     * Created only in demo builds; its uses in onCreate and onResume are guarded by the same
     * appIsDemoVersion check.
     */
    private AdButton mAd;
    private AdButton mAd2;
    
    /**
     * Letters typed within one second of the previous letter extend this prefix; a longer gap
     * starts a new one (see onKeyDown).
     */
    private String mKeyboardPrefix = "";
    private long   mKeyboardLastEvent = 0;

    /**
     * Built in onResume, which runs before the activity receives key events; onKeyDown uses it
     * without a null check.
     */
    private BrowseAdaptor mAdapter;
    
    /**
     * The favorites preference string the current adapter was built from, compared in onResume to
     * detect a change.
     */
    private String mFavs = "";
    
    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
    }

    @Override        
    protected void onResume() 
    {
        super.onResume();
        
        ////////////////////////////////////////////////////////////
        // Refresh GUI, possibly was changed preferences.
        ////////////////////////////////////////////////////////////
        
        if (UpdateHelper.appIsDemoVersion (this))
        {
            mAd.Update (mPrefs);
            mAd2.Update (mPrefs);
        }
        
        /**
         * Refresh favs.  Rebuild entire adapter if changed.
         */
        {
            String newFavs = mPrefs.getStringPreference ("Browser:Verbs:Important");
            // The adapter is built on the first resume, when it is still null, and again whenever
            // the stored string differs. Favorites changed in the preferences screen therefore
            // show on return, while unchanged favorites keep the existing adapter.
            if (mAdapter == null || !newFavs.equals (mFavs))
            {
                mFavs = newFavs;

                // The same preference read as a set and copied into a TreeSet, giving a sorted set
                // of favorite verbs for the adapter.
                TreeSet<String> favorites = 
                    new TreeSet<String> (mPrefs.getStringSetPreference ("Browser:Verbs:Important"));

                mAdapter = new BrowseAdaptor (this, mRenderer, favorites);

                logger.info ("setting browse adapter");
                setListAdapter (mAdapter);
            }
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) 
    {
        super.onCreate (savedInstanceState);

        ////////////////////////////////////////////////////////////
        //
        // Some gemeral setup.
        //
        ////////////////////////////////////////////////////////////
        
        this.requestWindowFeature (Window.FEATURE_NO_TITLE);

        Intent intent = this.getIntent();

        logger.info ("activity browser " + intent.getAction() + " " + 
                         intent.getData());

        Tracker.TrackPage (this);
        
        // Keys the activity does not handle are tried as menu shortcuts.
        this.setDefaultKeyMode (DEFAULT_KEYS_SHORTCUT);

        mGenerator = new Random ();

        mMenuHelper = new MenuHelper (this, "ActivityViewPrefs", 
                                      true);
        
        getListView().setFastScrollEnabled (true);
        
        ////////////////////////////////////////////////////////////
        //
        // Init main app work.
        //
        ////////////////////////////////////////////////////////////
        
        if (UpdateHelper.appIsDemoVersion (this)) 
        {
            // Header and footer are added here, before onResume first sets the list adapter.
            mAd = new AdButton (this, "Ad-conj-" + getString (R.string.language));
            getListView().addHeaderView (mAd.GetButton());
        
            mAd2 = new AdButton (this, "Ad-conj-" + getString (R.string.language));
            getListView().addFooterView (mAd2.GetButton());
        }
        
        {
            ////////////////////////////////////////////////////////////
            // Get static data.
            ////////////////////////////////////////////////////////////
            
            VerbDatabase db = 
                VerbDatabase.GetSingleton (this.getResources().openRawResource (R.raw.str),
                                           this.getResources().openRawResource (R.raw.vf),
                                           UpdateHelper.getPhoneLanguage (this), null);

            mRenderer = VerbRenderer.GetSingleton (db, getString (R.string.language));
            
            // Preferences are built with the renderer, so the database and renderer must be ready
            // first.
            mPrefs = ActivityViewPrefs.GetPreferences (this, mRenderer);            
        }
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) 
    {
    	logger.warning ("key pressed " + keyCode);
    	
    	long now = System.currentTimeMillis();
    	// Any key arriving more than 1000 ms after the last letter clears the prefix, even a
    	// non-letter key. Only letters update mKeyboardLastEvent.
    	if (now > mKeyboardLastEvent + 1 * 1000)
    	{
    		mKeyboardPrefix = "";
    	}
    	
		if (event.getAction () == KeyEvent.ACTION_DOWN)
		{
			if (KeyEvent.KEYCODE_A <= keyCode && keyCode <= KeyEvent.KEYCODE_Z)
			{
		    	if (now > mKeyboardLastEvent + 1 * 1000)
		    	{
		    		mKeyboardPrefix = "";
		    	}
		    	mKeyboardLastEvent = now;

	    		// Maps the key code to its lowercase letter: KEYCODE_C is two past KEYCODE_A,
	    		// giving 'a' + 2 = 'c'. Typing c then a within a second searches for "ca".
	    		mKeyboardPrefix += (char)(keyCode - KeyEvent.KEYCODE_A + 'a');
		    	
		    	logger.info ("looking up prefix " + mKeyboardPrefix);
		    	
		    	int pos = mAdapter.findFirstPosStartingWith (mKeyboardPrefix);
		    	logger.info ("found pos " + pos);
		    	
		    	// Header views take list positions, so the header count (one ad in demo builds,
		    	// none otherwise) is added to the adapter position.
		    	setSelection (pos + getListView().getHeaderViewsCount());
			}
			
            else if (KeyEvent.KEYCODE_SEARCH == keyCode)
			{
	    		String me = getPackageName();
                // ActivitySearch is started by class name within this package; a failure to start
                // it is only logged.
                Intent intent = new Intent ().setType ("");
                intent.setClassName (me, me + ".ActivitySearch");
                try 
                {
                    startActivity (intent);
                }
                catch (Exception e) 
                {
                    logger.info ("error " + e.toString());
                }
			}
			
            else if (KeyEvent.KEYCODE_AT == keyCode)
            {
                // Debug keys: @ resets all preferences, while minus and plus set the LogLevel
                // preference to OFF or INFO.
                logger.info ("reset preferences");

                Toast.makeText (this, "preference reset", Toast.LENGTH_LONG).show();

                mPrefs.resetAllPreferences();
            }
			
            else if (KeyEvent.KEYCODE_MINUS == keyCode)
            {
                mPrefs.setStringPreference ("Debug:Misc:LogLevel", "OFF");
            }
            
            else if (KeyEvent.KEYCODE_PLUS == keyCode)
            {
                mPrefs.setStringPreference ("Debug:Misc:LogLevel", "INFO");
            }
			
			else
			{
	    		return super.onKeyDown (keyCode, event);
			}
			// Handled keys consume the event; other keys and non-down actions fall through to the
			// default handling.
			return true;
        }
		
    	return super.onKeyDown (keyCode, event);
    }
    
    @Override
    protected void onListItemClick (ListView list, 
                                    View view, 
                                    int pos, 
                                    long id)
    {        
        // Each row's tag holds the action string that ClickHelper.handleMenu acts on.
        String tag = (String)view.getTag();

        logger.warning ("browser click on " + pos + " " + tag);

        ClickHelper.handleMenu (this, tag);
    }

    // Create menu. 
    @Override
    public boolean onCreateOptionsMenu (Menu menu) 
    {
        super.onCreateOptionsMenu (menu);

        mMenuHelper.Register (menu);

        return true;
    }

    // Selected from menu.
    @Override
    public boolean onOptionsItemSelected (MenuItem item) 
    {   
        // Always reports the item as handled, whatever MenuHelper does with it.
        super.onOptionsItemSelected (item);

        mMenuHelper.HandleSelection (item);

        return true;
    }
}
