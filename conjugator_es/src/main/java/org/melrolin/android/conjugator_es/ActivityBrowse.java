/*
 * Main screen listing verbs in a fast-scroll list, with a search box as a list header and, in demo
 * builds, an ad button above and below. onCreate sets up the header views, the shared VerbDatabase
 * and VerbRenderer singletons, and the preferences. onResume then builds the BrowseAdaptor, and
 * rebuilds it only when the stored important-verbs preference string has changed. Enter in the
 * search box opens ActivitySearch with the typed text, and the search key opens it empty. A list
 * click goes to ClickHelper with the row's tag, and letter keys typed within a second of each
 * other form a prefix that scrolls to the first matching verb.
 */
package org.melrolin.android.conjugator_es;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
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

/*
 * This class is the "main" class and is the "selection" screen
 * It allows you to input text to search or to
 * look up infinitives on a specific page.
 */

public class ActivityBrowse extends ListActivity {
	
	private static Logger logger = Logger.getLogger("conj");
	
    /**
     * Letters typed so far; cleared once more than 1000 ms pass between key presses.
     */
    private String                  mKeyboardPrefix = "";
    /**
     * Time in ms of the last letter key press, compared against System.currentTimeMillis.
     */
    private long                    mKeyboardLastEvent = 0; 
	private BrowseAdaptor 			mAdapter;
	private VerbRenderer 			mRenderer;
	private PreferenceHelper 		mPrefs;
	private Random 					mGenerator;
	private MenuHelper 				mMenuHelper;

    private AdButton                mAd;
    private AdButton                mAd2;
	/**
	 * Last seen value of the important-verbs preference; onResume compares against it to decide
	 * whether to rebuild the adapter.
	 */
	private String 					mFavs = "";
    
	@Override
	protected void onDestroy() { 
	    super.onDestroy();    
    }
    
    @Override
    protected void onResume() { 
        super.onResume();
        // mAd and mAd2 are only created in onCreate for the demo version, so this update is
        // guarded by the same check.
        if (UpdateHelper.appIsDemoVersion(this)) {
            mAd.Update(mPrefs);
            mAd2.Update(mPrefs);
        }
        String favs = mPrefs.getStringPreference("Browser:Verbs:Important");
        // The adapter is built here and not in onCreate, so changes to the important-verbs list
        // made on another screen appear when the user returns; on the first resume mAdapter is
        // null.
        if (mAdapter == null || !favs.equals(mFavs)) {
            mFavs = favs;
            // A TreeSet hands the adapter the important verbs sorted and without duplicates.
            TreeSet<String> important = new TreeSet<String>(mPrefs.getStringSetPreference("Browser:Verbs:Important"));   
            mAdapter    = new BrowseAdaptor(this,mRenderer,important);
            logger.info("setting browse adapter");
            setListAdapter(mAdapter);
        }
    }

	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);   
    	
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent i = getIntent();
        logger.info("activity browser " + i.getAction() + " " + i.getData());
        
        Tracker.TrackPage(this);
        setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);
        mGenerator = new Random();
        mMenuHelper = new MenuHelper(this,"ActivityViewPrefs",true);     
        getListView().setFastScrollEnabled(true);

        // The ad header is added before the search box header, so in demo builds the ad sits above
        // the box and there are two headers instead of one.
        if (UpdateHelper.appIsDemoVersion(this)){
            mAd = new AdButton(this,"Ad-conj-" + getString(R.string.language));
            getListView().addHeaderView(mAd.GetButton());
            mAd2 = new AdButton(this,"Ad-conj-" + getString(R.string.language));
            getListView().addFooterView(mAd2.GetButton());
        }
        
        // Reuses ActivitySearch's edit row; its container box, not the EditText itself, becomes
        // the header view.
        final ActivitySearch.EditRow box = new ActivitySearch.EditRow(this);
        box.setHint(R.string.title_search); 

        getListView().addHeaderView(box.getBox());

        final Activity activity = this;
        box.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                EditText edittext = (EditText)v;
                // Only key-down events are handled, so Enter starts one search rather than one on
                // press and one on release.
                if (event.getAction() != KeyEvent.ACTION_DOWN)
                    return false;
                
                switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    String text = edittext.getText().toString().trim().toLowerCase();
                    logger.info("search enter key pressed [" + text + "]");
                    // Blank input still consumes Enter but opens nothing; the query travels as the
                    // intent type, which ActivitySearch reads back with getType.
                    if (!text.equals("")) {
                        UpdateHelper.launchActivityWithType(activity,"ActivitySearch",text);
                    }
                    return true;
                default:
                    break;
                }

                return false;
            }
          });

        // Database and renderer are shared singletons built from the raw str and vf resources; the
        // renderer must exist before GetPreferences receives it.
        mRenderer = VerbRenderer.GetSingleton(
                        VerbDatabase.GetSingleton(
                                getResources().openRawResource(R.raw.str),
                                getResources().openRawResource(R.raw.vf),
                                UpdateHelper.getPhoneLanguage(this),null),getString(R.string.language));
        mPrefs   = ActivityViewPrefs.GetPreferences(this,mRenderer);
        
    }
    
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        logger.warning("key pressed " + keyCode);
 
        long now = System.currentTimeMillis();
        // Any key after a second of inactivity clears the prefix, not only letter keys.
        if (now > mKeyboardLastEvent + 1000)
            mKeyboardPrefix = "";

        // Letters a-z jump to the first verb starting with the typed prefix
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_A <= keyCode && keyCode <= KeyEvent.KEYCODE_Z) {
             if (now > mKeyboardLastEvent + 1000)
                mKeyboardPrefix = "";
            mKeyboardLastEvent = now;
            // Maps the key code to a letter: KEYCODE_A gives 'a', so pressing C and then A within
            // a second yields the prefix "ca".
            mKeyboardPrefix += (char)('a' + keyCode - KeyEvent.KEYCODE_A);
            logger.info("looking up prefix " + mKeyboardPrefix);
            int pos = mAdapter.findFirstPosStartingWith(mKeyboardPrefix);
            logger.info("found pos " + pos);
            
            // Adapter positions leave out the list headers, so the header count (one, or two in
            // demo builds) is added to get the ListView position.
            setSelection(pos + getListView().getHeaderViewsCount());  // Scroll to selection
            
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_SEARCH == keyCode) {
            UpdateHelper.launchActivityWithType(this,"ActivitySearch","");
            return true;
            
        }
        // The @ key wipes all preferences; the minus and plus keys below switch the debug log
        // level preference between OFF and INFO.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_AT == keyCode) {
             logger.info("reset preferences");
             Toast.makeText(this,"preference reset",Toast.LENGTH_LONG).show();  
             mPrefs.resetAllPreferences();
             return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_MINUS == keyCode) {
            mPrefs.setStringPreference("Debug:Misc:LogLevel","OFF");
            return true;
       }
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_PLUS == keyCode) {
            mPrefs.setStringPreference("Debug:Misc:LogLevel","INFO");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	// Each row's tag holds the string that ClickHelper acts on.
    	String data = (String) v.getTag();
    	logger.warning("browser click on " + position + " " + data);
        ClickHelper.handleMenu(this,data);
    }

	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		mMenuHelper.Register(menu);    
		return true;     
	}  

		  @Override 
		  public boolean onOptionsItemSelected(MenuItem item) {
			  // Reports every menu item as handled, whatever MenuHelper does with it.
			  super.onOptionsItemSelected(item);
			  mMenuHelper.HandleSelection(item);  
			  return true;
		  } 
}
