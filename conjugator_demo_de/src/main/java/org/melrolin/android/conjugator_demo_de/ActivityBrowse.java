/*
 * Lists verbs for browsing. onCreate loads the shared verb database and renderer and the view
 * preferences, and in the demo build adds an ad button above and below the list. onResume builds
 * the adapter from the favourite-verb set and afterwards rebuilds it only when that stored value
 * changes. Letter keys typed within a second of each other build a prefix that jumps the selection
 * to the first matching verb, and a row click passes the row's tag to ClickHelper.handleMenu.
 */
package org.melrolin.android.conjugator_demo_de;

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
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

import org.melrolin.android.base.AdButton;
import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;

public class ActivityBrowse extends ListActivity {
	private BrowseAdaptor mAdapter;
	private static Logger logger = Logger.getLogger("conj");
	private MenuHelper mMenuHelper;
	private Random mGenerator;
	private PreferenceHelper mPrefs;
	/**
	 * The letters typed so far and the time of the last one in milliseconds; together they drive
	 * the type-to-jump lookup in onKeyDown.
	 */
	private String mKeyboardPrefix = "";
	private long mKeyboardLastEvent = 0;
	/**
	 * The favourites string the current adapter was built from, compared on each resume to spot a
	 * change.
	 */
	private String mFavs = "";
	private VerbRenderer mRenderer;
	/**
	 * Created only in the demo build, so every use sits behind the same appIsDemoVersion check.
	 */
	private AdButton mAd;
	private AdButton mAd2;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
				
		if ( UpdateHelper.appIsDemoVersion(ActivityBrowse.this) ) {
			mAd.Update(mPrefs);
			mAd2.Update(mPrefs);
		}
		
		String savedFavs = mPrefs.getStringPreference("Browser:Verbs:Important");
		// A null adapter means this is the first resume. After that the list is rebuilt only when
		// the stored favourites differ from mFavs.
		if (mAdapter == null || ! savedFavs.equals(mFavs)) {
			mFavs = savedFavs;

			// A TreeSet hands the adapter the favourites sorted and without duplicates.
			TreeSet<String> filtered = new TreeSet<String>(mPrefs.getStringSetPreference("Browser:Verbs:Important"));
			
			mAdapter = new BrowseAdaptor(ActivityBrowse.this, mRenderer, filtered);
			logger.info("setting browse adapter");
			setListAdapter(mAdapter);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();
		logger.info("activity browser " + intent.getAction() + " " + intent.getData());
		Tracker.TrackPage(this);
		
		setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);
		mGenerator = new Random();
		mMenuHelper = new MenuHelper(ActivityBrowse.this, "ActivityViewPrefs", true);
		
		getListView().setFastScrollEnabled(true);
		
		// display ad
		if ( UpdateHelper.appIsDemoVersion(ActivityBrowse.this) ) {
			mAd = new AdButton(this, "Ad-conj-" + getString(R.string.language));
			getListView().addHeaderView(mAd.GetButton());
			mAd2 = new AdButton(this, "Ad-conj-" + getString(R.string.language));
			getListView().addFooterView(mAd2.GetButton());
		}
		
		VerbDatabase vdb = VerbDatabase.GetSingleton
		(	
				getResources().openRawResource ( R.raw.str ), 
				getResources().openRawResource ( R.raw.vf ),  
				UpdateHelper.getPhoneLanguage(this),
				null
		);
		
		mRenderer = VerbRenderer.GetSingleton(vdb, getString(R.string.language));
		mPrefs = ActivityViewPrefs.GetPreferences(this, mRenderer);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		logger.warning("key pressed " + keyCode); 
		boolean handled = true;
		
		// manage prefix
		long now = System.currentTimeMillis();
		// A gap of more than one second starts a new prefix. Typing g and then e within 1000 ms
		// looks up "ge", but e after a 1.5 s pause looks up just "e".
		if ( now > (mKeyboardLastEvent + 1000) ) {
			mKeyboardPrefix = "";
		}
		
		if ( event.getAction() == KeyEvent.ACTION_DOWN && 
		     KeyEvent.KEYCODE_A <= keyCode && keyCode <= KeyEvent.KEYCODE_Z ) { // letter A to Z
			if ( now > (mKeyboardLastEvent + 1000) ) {
				mKeyboardPrefix = "";
			}
			mKeyboardLastEvent = now;
			
			// Key codes A to Z are consecutive, so the offset from KEYCODE_A maps each to its
			// lower-case letter; KEYCODE_C gives 'c'.
			mKeyboardPrefix += (char)(keyCode - KeyEvent.KEYCODE_A + 'a');
			logger.info("looking up prefix " + mKeyboardPrefix);
			int pos = mAdapter.findFirstPosStartingWith(mKeyboardPrefix);
			logger.info("found pos " + pos);
			// The adapter position is shifted by the header count, so with the demo ad on top a
			// match at 0 selects list row 1.
			setSelection(pos + getListView().getHeaderViewsCount());
		} 
		else if ( event.getAction() == KeyEvent.ACTION_DOWN && 
				KeyEvent.KEYCODE_SEARCH == keyCode ) { // trigger search
			String packageName = getPackageName();
			Intent intent = new Intent();
			intent.setType("");
			// Opens the search activity of this same package by class name; a failure is only
			// logged.
			intent.setClassName(packageName, packageName + ".ActivitySearch");
			try{
				startActivity(intent);
			} catch(Exception e){
				logger.info("error " + e.toString());
			}
		} else if ( event.getAction() == KeyEvent.ACTION_DOWN && 
				KeyEvent.KEYCODE_AT == keyCode ) { // reset preferences
			logger.info("reset preferences");
			Toast.makeText(this, "preference reset", Toast.LENGTH_LONG).show();
			mPrefs.resetAllPreferences();
		} else if ( event.getAction() == KeyEvent.ACTION_DOWN && 
		               KeyEvent.KEYCODE_MINUS == keyCode ) { // log level OFF
			mPrefs.setStringPreference("Debug:Misc:LogLevel", "OFF");
		} else if ( event.getAction() == KeyEvent.ACTION_DOWN && 
		               KeyEvent.KEYCODE_PLUS == keyCode ) { // log level INFO
			mPrefs.setStringPreference("Debug:Misc:LogLevel", "INFO");
		}
		else {
			// Key-up events and all other keys fall through to the default handling.
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
    }
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Each row carries its target as a String tag, which ClickHelper.handleMenu acts on.
		String url = (String)v.getTag();
		logger.warning("browser click on " + position + " " + url);
		ClickHelper.handleMenu(this, url);
	}
  
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		mMenuHelper.Register(menu);
		return true;
	}
  
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		mMenuHelper.HandleSelection(item);
		return true;
	} 
	
}
