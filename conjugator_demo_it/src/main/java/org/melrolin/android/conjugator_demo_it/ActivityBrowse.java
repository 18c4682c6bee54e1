package org.melrolin.android.conjugator_demo_it;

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
 * List the verbs that were marked as important.
 * 
 */
public class ActivityBrowse extends ListActivity {
	/**
	 * Each entry holds a tag like "@act@ActivityView@http://..." which is
	 * handled with ClickHelper.handleMenu().
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		String info = (String) v.getTag();
		logger.warning("browser click on " + position + " " + info);
		ClickHelper.handleMenu(this, info);
	}

	/**
	 * Called at startup: set up the menu helper, the ads and the verb renderer.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before any content is set, so it precedes the list setup.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent i = getIntent();
		logger.info("activity browser " + i.getAction() + " " + i.getData());

		Tracker.TrackPage(this);

		setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);

		mGenerator = new Random();
		mMenuHelper = new MenuHelper(this, "ActivityViewPrefs", true);

		getListView().setFastScrollEnabled(true);
		
		// Ads only appear in the demo build, one as list header and one as footer. They are added
		// here, before onResume sets the list adapter.
		if (UpdateHelper.appIsDemoVersion(this)) {
			mAd = new AdButton(this, "Ad-conj-" + getString(R.string.language));
			getListView().addHeaderView(mAd.GetButton());
			mAd2 = new AdButton(this, "Ad-conj-" + getString(R.string.language));
			getListView().addFooterView(mAd2.GetButton());
		}

		mRenderer = VerbRenderer.GetSingleton(
				VerbDatabase.GetSingleton(
						getResources().openRawResource(R.raw.str),
						getResources().openRawResource(R.raw.vf),
						UpdateHelper.getPhoneLanguage(this), null), getString(R.string.language));
		// The preferences take the renderer, so they are created after it.
		mPrefs = ActivityViewPrefs.GetPreferences(this, mRenderer);
	}

	/**
	 * If the user hasn't typed a key in a while, set the keyboard prefix to
	 * the empty string. Letters are appended to the prefix and the list jumps
	 * to the first verb starting with it; the search key opens the search.
	 * <p>
	 * Debugging commands: '@' -&gt; reset preferences, '-' -&gt; turn off
	 * logging, '+' -&gt; turn on logging.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		logger.warning("key pressed "+keyCode);
		long now = System.currentTimeMillis();
		// A gap of more than 1000 ms starts a new prefix. For example, "a" then "b" within a
		// second look up "ab"; after a pause, "c" looks up "c" alone.
		if (now > mKeyboardLastEvent + 1000) {
			mKeyboardPrefix = "";
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_A <= keyCode
				&& keyCode <= KeyEvent.KEYCODE_Z) {
			if (now > mKeyboardLastEvent + 1000) {
				mKeyboardPrefix = "";
			}
			mKeyboardLastEvent = now;
			// KEYCODE_A to KEYCODE_Z are consecutive, so the offset turns a key into its
			// lower-case letter, e.g. KEYCODE_C gives 'c'.
			mKeyboardPrefix += (char) (keyCode - KeyEvent.KEYCODE_A + 'a');
			logger.info("looking up prefix " + mKeyboardPrefix);
			int pos = mAdapter.findFirstPosStartingWith(mKeyboardPrefix);
			logger.info("found pos "+pos);
			setSelection(pos + getListView().getHeaderViewsCount());
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_SEARCH == keyCode) {
			String name = getPackageName();
			Intent baseIntent = new Intent();
			baseIntent.setType("");
			// ActivitySearch is started by explicit class name within this package.
			baseIntent.setClassName(name, name + ".ActivitySearch");
			try {
				this.startActivity(baseIntent);
			} catch (Exception e) {
				logger.info("error " + e.toString());
			}
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_AT == keyCode) {
			logger.info("reset preferences");
			Toast.makeText(this, "preference reset", Toast.LENGTH_LONG).show();
			mPrefs.resetAllPreferences();
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_MINUS == keyCode) {
			mPrefs.setStringPreference("Debug:Misc:LogLevel", "OFF");
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_PLUS == keyCode) {
			mPrefs.setStringPreference("Debug:Misc:LogLevel", "INFO");
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Every key handled above consumes the event. All other keys fall through to the list's
		// default handling.
		return true;
	}

	/**
	 * MenuHelper creates menu data for us.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		mMenuHelper.Register(menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Refresh the ads and rebuild the list when the important verbs changed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		if (UpdateHelper.appIsDemoVersion(this)) {
			mAd.Update(mPrefs);
			mAd2.Update(mPrefs);
		}
		
		{
			// The adapter is rebuilt only when the stored string differs from the one last used.
			// An unchanged list keeps its adapter and scroll state.
			String favs = mPrefs.getStringPreference("Browser:Verbs:Important");
			if (mAdapter == null || !favs.equals(mFavs)) {
				mFavs = favs;
				// TreeSet hands the adapter the verbs sorted and without duplicates.
				TreeSet<String> s = new TreeSet<String>(mPrefs.getStringSetPreference("Browser:Verbs:Important"));
				mAdapter = new BrowseAdaptor(this, mRenderer, s);
				logger.info("setting browse adapter");
				setListAdapter(mAdapter);
			}
		}
	}

	/**
	 * MenuHelper takes care of the menu entries.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		mMenuHelper.HandleSelection(item);
		return true;
	}

	private BrowseAdaptor mAdapter;
	private AdButton mAd;
	private AdButton mAd2;
	private PreferenceHelper mPrefs;
	private MenuHelper mMenuHelper;

	/**
	 * The user is typing a verb prefix: mKeyboardPrefix gives the current
	 * prefix, mKeyboardLastEvent is the timestamp of the last key.
	 */
	private String mKeyboardPrefix = "";
	/**
	 * Starting at 0 makes the first letter typed always begin a fresh prefix.
	 */
	private long mKeyboardLastEvent = 0;

	/**
	 * Important verbs, as stored in the preferences.
	 */
	private String mFavs = "";

	private VerbRenderer mRenderer;
	private Random mGenerator;

	private static Logger logger = Logger.getLogger("conj");
}
