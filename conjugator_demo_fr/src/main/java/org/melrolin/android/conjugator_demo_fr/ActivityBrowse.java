/*
 * Lists verbs for browsing and marks the favorites stored in preferences. onCreate sets up the
 * action bar, menu helper and fast scroll, and may add ad header and footer rows, before it loads
 * preferences and Glue. onResume then builds a VerbAdaptorFavs from Glue's verb names, titles and
 * translations. It rebuilds the adapter only when the favorites preference changes. Typed letters
 * build a prefix that selects the first matching verb, and a few other keys open search or change
 * preferences. Row clicks pass the row's tag to ClickHelper.
 */
package org.melrolin.android.conjugator_demo_fr;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Random;
import java.util.TreeSet;
import java.util.logging.Logger;

import org.melrolin.android.base.AdButton;
import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;

/**
 * This Activity handles "Browse" action and displays the verbs as a list.
 */
public class ActivityBrowse extends ListActivity {
	private static Logger logger = Logger.getLogger("conjugate");

	private AdButton mAd = null;
	private AdButton mAd2 = null;
	private PreferenceHelper mPrefs;
	private VerbAdaptorFavs mAdapter;
	private Glue mGlue;
	private MenuHelper mMenuHelper;
	/**
	 * Letters typed within 1000 ms of the previous letter extend this prefix. After a longer gap
	 * the prefix starts again.
	 */
	private String mKeyboardPrefix = "";
	private long mKeyboardLastEvent = 0;
	/**
	 * Holds the favorites string the current adapter was built from.
	 */
	private String mFavs = "";

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The ad buttons exist only when onCreate chose to show ads.
		if (mAd != null)
			mAd.Update(mPrefs);
		if (mAd2 != null)
			mAd2.Update(mPrefs);

		// just update if choice of favorite verbs changed, else keep what we
		// had.
		String newFavs = mPrefs.getStringPreference("Browser:Verbs:Important");
		// The adapter is built on the first resume, then rebuilt only when the stored favorites
		// string differs from the last one used.
		if (mAdapter == null || !newFavs.equals(mFavs)) {
			mFavs = newFavs;

			// A TreeSet keeps the favorites sorted and drops duplicates.
			TreeSet<String> favVerbs = new TreeSet<String>(mPrefs.getStringSetPreference("Browser:Verbs:Important"));
			String translate = mGlue.TranslationLanguage(mPrefs);
			mAdapter = new VerbAdaptorFavs(this, R.layout.browser_row, favVerbs, mGlue.GetVerbNames(),
					mGlue.GetVerbTitles(), mGlue.GetTranslationArray(translate));
			logger.info("setting browse adapter");
			setListAdapter(mAdapter);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		org.melrolin.android.base.Tracker.activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		org.melrolin.android.base.Tracker.activityStop(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		logger.warning("activity browser " + intent.getAction() + " " + intent.getData());
		getActionBar().setBackgroundDrawable(new ColorDrawable(0xff6ab344));
		setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);

		mMenuHelper = new MenuHelper(this, true, null);

		MenuHelper.getOverflowMenu(this);

		getListView().setFastScrollEnabled(true);

		// AD stuff
		Random rnd = new Random();
		// Demo builds always show ads. Other builds show them when nextInt(4) returns 0, one value
		// out of 0..3, so about one time in four.
		if (UpdateHelper.appIsDemoVersion(this) || rnd.nextInt(4) == 0) {
			mAd = new AdButton(this, "Ad-conj-" + getString(R.string.language));
			// Headers and footers are added in onCreate, before onResume sets the adapter; older
			// ListView versions accept addHeaderView only before an adapter is set.
			getListView().addHeaderView(mAd.GetButton());

			mAd2 = new AdButton(this, "Ad-conj-" + getString(R.string.language));
			getListView().addFooterView(mAd2.GetButton());
		}
		// These are set last in onCreate, and onResume uses them after it.
		mPrefs = ActivityViewPrefs.GetPreferences(this);
		mGlue = Glue.GetSingleton(null, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		logger.warning("key pressed " + keyCode);
		boolean rc = true;
		long now = System.currentTimeMillis();

		// For example, pressing 'p' and then 'a' 300 ms later builds "pa"; pressing 'r' 1.5 s
		// after that restarts the prefix as "r".
		if (now > mKeyboardLastEvent + 1000) {
			mKeyboardPrefix = "";
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_A <= keyCode && keyCode <= KeyEvent.KEYCODE_Z) {
			if (now > mKeyboardLastEvent + 1000) {
				mKeyboardPrefix = "";
			}
			mKeyboardLastEvent = now;
			// KEYCODE_A through KEYCODE_Z are contiguous, so the offset gives the letter:
			// KEYCODE_C minus KEYCODE_A is 2, which maps to 'c'.
			char c = (char) (keyCode - KeyEvent.KEYCODE_A + 'a');
			mKeyboardPrefix = mKeyboardPrefix + c;
			logger.info("looking up prefix " + mKeyboardPrefix);
			// Uses mAdapter, which onResume creates. Its positions come after the list's header rows.
			int pos = mAdapter.findFirstPosStartingWith(mKeyboardPrefix);
			logger.info("found pos " + pos);
			setSelection(pos + getListView().getHeaderViewsCount());
			return rc;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_SEARCH == keyCode) {
			UpdateHelper.launchActivityWithType(this, "ActivitySearch", "");
			return rc;
		}
		// Each handled key returns true so the default handling does not also act on it. '@'
		// clears all preferences, and '-' and '+' set the stored log level.
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_AT == keyCode) {
			logger.info("reset preferences");
			Toast.makeText(this, "preference reset", Toast.LENGTH_LONG).show();
			mPrefs.resetAllPreferences();
			return rc;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_MINUS == keyCode) {
			mPrefs.setStringPreference("Debug:Misc:LogLevel", "OFF");
			return rc;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_PLUS == keyCode) {
			mPrefs.setStringPreference("Debug:Misc:LogLevel", "INFO");
			return rc;
		}
		// Every other key falls through to ListActivity, including the shortcut key mode set in
		// onCreate.
		rc = super.onKeyDown(keyCode, event);
		return rc;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		String verb;
		// The verb is read from the clicked view's tag, not from the position, so header rows do
		// not shift it.
		verb = (String) v.getTag();

		logger.warning("browser click on " + position + " " + verb);

		ClickHelper.handleMenu(this, verb);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mMenuHelper.Register(menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		mMenuHelper.HandleSelection(item);

		// Returns true whatever the helper did with the item.
		return true;
	}

}
