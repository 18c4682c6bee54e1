/*
 * Shows the verb list for browsing. onCreate loads the shared verb database and renderer from raw
 * resources and reads preferences. In the demo version only, it adds ad buttons as the list header
 * and footer. onResume refreshes the ads, and rebuilds the list adapter only when the stored
 * favourites string has changed since the last build. Letters typed within a second of each other
 * build a prefix that moves the list to the first matching verb. The search, @, minus and plus
 * keys start the search screen, reset all preferences, or set logging to OFF or INFO.
 */
package org.melrolin.android.conjugator_pro_it;

import android.app.Activity;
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

public class ActivityBrowse extends ListActivity {
    private static Logger logger = Logger.getLogger("conj");

    private BrowseAdaptor mAdapter;
    private AdButton mAd;
    private AdButton mAd2;
    private String mKeyboardPrefix = "";
    private long mKeyboardLastEvent = 0;
    private MenuHelper mMenuHelper;
    private Random mGenerator;
    private PreferenceHelper mPrefs;
    private VerbRenderer mRenderer;

    /**
     * Favourites string the current adapter was built from; onResume compares against it so the
     * list is not rebuilt on every resume.
     */
    private String mFavs = "";

    protected void onDestroy() {
	super.onDestroy();
    }

    protected void onResume() {
	super.onResume();
	
	// ads are only shown in the demo version
	if (UpdateHelper.appIsDemoVersion(this)) {
	    mAd.Update(mPrefs);
	    mAd2.Update(mPrefs);
	}

	// update favourites:
	String favs = mPrefs.getStringPreference("Browser:Verbs:Important");
	// The null check forces a build on the first resume, even when the stored favourites equal the
	// initial empty string.
	if (mAdapter == null || !favs.equals(mFavs)) {
	    mFavs = favs;
	    // The favourites are copied into a TreeSet, so the adapter gets them sorted and without
	    // duplicates.
	    TreeSet<String> favorites = 
		new TreeSet<String>(mPrefs.getStringSetPreference("Browser:Verbs:Important"));
	    mAdapter = new BrowseAdaptor(this, mRenderer, favorites);
	    logger.info("setting browse adapter");
	    setListAdapter(mAdapter);
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	Intent intent = getIntent();
	logger.info("activity browser " + intent.getAction() + " " + intent.getData());
	Tracker.TrackPage(this);

	// keyboard
	setDefaultKeyMode(Activity.DEFAULT_KEYS_SHORTCUT);
	mGenerator = new Random();

	mMenuHelper = new MenuHelper(this, "ActivityViewPrefs", true);

	getListView().setFastScrollEnabled(true);

	// setup ads
	if (UpdateHelper.appIsDemoVersion(this)) {
	    mAd = new AdButton(this, "Ad-conj-" + getString(R.string.language));
	    getListView().addHeaderView(mAd.GetButton());

	    mAd2 = new AdButton(this, "Ad-conj-" + getString(R.string.language));
	    getListView().addFooterView(mAd2.GetButton());
	}
	
	// The database is built from both raw resources and the phone language; ActivitySearch makes
	// the same GetSingleton call.
	VerbDatabase database = 
	    VerbDatabase.GetSingleton(getResources().openRawResource(R.raw.str),
				      getResources().openRawResource(R.raw.vf),
				      UpdateHelper.getPhoneLanguage(this),
				      null);
	mRenderer = 
	    VerbRenderer.GetSingleton(database, getString(R.string.language));

	// Preferences are set up through ActivityViewPrefs once the renderer exists, and onResume
	// depends on mPrefs being set here.
	mPrefs = ActivityViewPrefs.GetPreferences(this, mRenderer);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
	logger.warning("key pressed " + keyCode);

	boolean handled = true;
	long now = System.currentTimeMillis();
	// Keys pressed more than 1000 ms apart start a new prefix. Typing a then v within a second
	// looks up "av", but with a pause before v it looks up just "v".
	if (now > mKeyboardLastEvent + 1000) {
	    mKeyboardPrefix = "";
	}
	if (event.getAction() == KeyEvent.ACTION_DOWN && 
	    KeyEvent.KEYCODE_A <= keyCode && keyCode <= KeyEvent.KEYCODE_Z) {
	    if (now > mKeyboardLastEvent + 1000) {
		mKeyboardPrefix = "";
	    }
	    mKeyboardLastEvent = now;
	    // Maps KEYCODE_A to KEYCODE_Z onto 'a' to 'z' by offset, which works because those key
	    // codes are consecutive.
	    mKeyboardPrefix += (char) ('a' + (keyCode - KeyEvent.KEYCODE_A));
	    logger.info("looking up prefix " + mKeyboardPrefix);
	    int pos = mAdapter.findFirstPosStartingWith(mKeyboardPrefix);
	    logger.info("found pos " + pos);
	    // The adapter position is moved past the header views, such as the ad header in the demo
	    // version, so the selection lands on the verb row.
	    this.setSelection(pos + getListView().getHeaderViewsCount());
	} else if (event.getAction() == KeyEvent.ACTION_DOWN && 
		   (KeyEvent.KEYCODE_SEARCH == keyCode)) {
	    // search
	    String package_name = getPackageName();
	    Intent intent = new Intent();
	    intent.setType("");
	    // The search screen is named by class inside this package. If it fails to start, the error
	    // is logged and the key still counts as handled.
	    intent.setClassName(package_name, package_name + ".ActivitySearch");
	    try { 
		startActivity(intent);
	    } catch (Exception e) {
		// if this happens, the activity should be defined in the manifest
		logger.info("error " + e.toString());
	    } 
	} else if (event.getAction() == KeyEvent.ACTION_DOWN && 
		   (KeyEvent.KEYCODE_AT == keyCode)) {
	    logger.info("reset preferences");
	    Toast.makeText(this, "preference reset", Toast.LENGTH_LONG).show();
	    this.mPrefs.resetAllPreferences();
	} else if (event.getAction() == KeyEvent.ACTION_DOWN && 
		   (KeyEvent.KEYCODE_MINUS == keyCode)) {
	    // disable debug
	    this.mPrefs.setStringPreference("Debug:Misc:LogLevel", "OFF");
	} else if (event.getAction() == KeyEvent.ACTION_DOWN && 
		   (KeyEvent.KEYCODE_PLUS == keyCode)) {
	    // enable debug
	    this.mPrefs.setStringPreference("Debug:Misc:LogLevel", "INFO");
	} else {
	    // Unmatched keys go to the default handling, which can run menu shortcuts because onCreate
	    // set DEFAULT_KEYS_SHORTCUT.
	    handled = super.onKeyDown(keyCode, event);
	}
	return handled;
    }

    /**
     * react to a click by handing it off to the clickhelper.
     */
    @Override
    protected void onListItemClick(final ListView l, final View v, 
				   final int position, final long id) {
	// Every row must carry a String tag, because the tag is cast to String here.
	String info = (String) v.getTag();
	logger.warning("browser click on " + position + " " + info);
	ClickHelper.handleMenu(this, info);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
	mMenuHelper.Register(menu);
	return true;
    }
    
    /* Handles item selections: */
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
	// The selection is always reported as handled, whatever MenuHelper does with the item.
	mMenuHelper.HandleSelection(item);
	return true;
    }

}
