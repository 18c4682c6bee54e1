package org.melrolin.android.conjugator_pro_en;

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

/**
 * Verb list. Typing letters jumps to the first verb starting with them, and demo builds get an ad
 * button above and below the list.
 */
public class ActivityBrowse extends ListActivity {

	// preferences
	private PreferenceHelper mPrefs;

	// logging
	private static Logger logger = Logger.getLogger("conj");

	// random generator
	private Random mGenerator;

	// verb data
	private VerbRenderer mRenderer;
	private BrowseAdaptor mAdapter;

	// menu helper
	private MenuHelper mMenuHelper;

	// this should keep track of keyboard input
	private String mKeyboardPrefix = "";
	/**
	 * Time of the last letter key in milliseconds. Letters typed less than 1000 ms apart extend
	 * mKeyboardPrefix; a longer pause starts a new prefix.
	 */
	private long mKeyboardLastEvent = 0;

	// this is the important entries
	private String mFavs = "";
	
	// the ads
	private AdButton mAd;
	/**
	 * Both ad buttons exist only in demo builds, and onResume updates them only under the same
	 * check.
	 */
	private AdButton mAd2;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * on resume
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// update ad
		if (UpdateHelper.appIsDemoVersion(this)) {
			mAd.Update(mPrefs);
			mAd2.Update(mPrefs);
		}
		
		// get important entries
		String favs = mPrefs.getStringPreference("Browser:Verbs:Important");
		// The adapter is rebuilt only when the stored favourites string differs from the one last
		// used, for example after the favourites selector saved a new set.
		if (mAdapter == null || !favs.equals(mFavs)) {
			// need to update
			mFavs = favs;

			// make set
			TreeSet<String> favSet = new TreeSet<String>(mPrefs.getStringSetPreference("Browser:Verbs:Important"));

			// update adapter and set in view
			mAdapter = new BrowseAdaptor(this, mRenderer, favSet);
			logger.info("setting browse adapter");
			this.setListAdapter(mAdapter);
		}
	}

	/**
	 * on create
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();
		logger.info("activity browser " + intent.getAction() + " " + intent.getData());
		Tracker.TrackPage(this);
		setDefaultKeyMode(Activity.DEFAULT_KEYS_SHORTCUT);
		mGenerator = new Random();
		mMenuHelper = new MenuHelper(this, "ActivityViewPrefs", true);

		getListView().setFastScrollEnabled(true);
		
		// set up ads if in demo version
		if (UpdateHelper.appIsDemoVersion(this)) {
			mAd = new AdButton(this, "Ad-conj-" + getString(R.string.language));
			// Header and footer are added here, before onResume sets the adapter. Older Android
			// versions reject addHeaderView once an adapter is set.
			this.getListView().addHeaderView(mAd.GetButton());
			mAd2 = new AdButton(this, "Ad-conj-" + getString(R.string.language));
			this.getListView().addFooterView(mAd2.GetButton());
		}

		// set up verb renderer stuff
		mRenderer = VerbRenderer
				.GetSingleton(VerbDatabase.GetSingleton(this.getResources().openRawResource(R.raw.str),
						this.getResources().openRawResource(R.raw.vf), UpdateHelper.getPhoneLanguage(this), null),
						this.getString(R.string.language));

		// maybe reset preferences
		mPrefs = ActivityViewPrefs.GetPreferences(this, mRenderer);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		logger.warning("key pressed " + keyCode);
		long now = System.currentTimeMillis();
		// Any key after a pause of more than a second clears the prefix, not only letters.
		if (now > mKeyboardLastEvent + 1000) {
			mKeyboardPrefix = "";
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_A <= keyCode && keyCode <= KeyEvent.KEYCODE_Z) {
			// single character typed
			if (now > mKeyboardLastEvent + 1000) {
				// reset event
				mKeyboardPrefix = "";
			}
			mKeyboardLastEvent = now;

			// add to prefix
			mKeyboardPrefix += (char) ((keyCode - KeyEvent.KEYCODE_A) + 'a');
			logger.info("looking up prefix " + mKeyboardPrefix);

			// see if we can find this
			int pos = mAdapter.findFirstPosStartingWith(mKeyboardPrefix);
			logger.info("found pos " + pos);
			// select this
			setSelection(pos + getListView().getHeaderViewsCount());
			handled = true;
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_SEARCH == keyCode) {
			// make intent to start this activity
			String packageName = this.getPackageName();
			// Opens ActivitySearch by class name with no data, so it starts with an empty box and
			// runs no query.
			Intent search = new Intent();
			search.setType("");
			search.setClassName(packageName, packageName + ".ActivitySearch");

			try {
				// A failure to start is only logged, and the key still counts as handled.
				this.startActivity(search);
			} catch (Exception e) {
				logger.info("error " + e.toString());
			}
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_AT == keyCode) {
			// need to reset the preferences
			logger.info("reset preferences");
			Toast.makeText(this, "preference reset", Toast.LENGTH_LONG).show();
			// The '@' key wipes every stored preference, including favourites.
			mPrefs.resetAllPreferences();
			handled = true;
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_MINUS == keyCode) {
			// turn logging off
			mPrefs.setStringPreference("Debug:Misc:LogLevel", "OFF");
			handled = true;
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_PLUS == keyCode) {
			// turn logging on
			mPrefs.setStringPreference("Debug:Misc:LogLevel", "INFO");
			handled = true;
		} else {
			// Keys not handled above get the default handling set by DEFAULT_KEYS_SHORTCUT.
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * on list item clicked
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// handle events. verb string is in the tag
		String tag = (String) v.getTag();
		logger.warning("browser click on " + position + " " + tag);

		// The tag holds the verb string of the clicked row.
		ClickHelper.handleMenu(this, tag);
	}

	/**
	 * register menu with android
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		mMenuHelper.Register(menu);

		return true;
	}

	/**
	 * menu touched. handle this appropriately
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		// menu items are handled by the menu helper
		mMenuHelper.HandleSelection(item);

		// Always reports the item as handled, whatever the menu helper did.
		return true;
	}

}
