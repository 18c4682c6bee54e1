/*
 * Shows search results for a verb form, either as list rows rendered by Glue or as a single
 * message row when nothing matches. onResume reads the query from an ACTION_SEARCH intent, then
 * trims it and lowercases it. A trailing space asks for the result at index 1 to be opened at
 * once, but only for a fresh intent. Row clicks pass each view's String tag to ClickHelper.
 */
package org.melrolin.android.conjugator_demo_fr;

import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.ViewAdapter;

/**
 * This Activity handles "Search" requests and displays search results as a list.
 */
public class ActivitySearch extends ListActivity {
	private static Logger logger = Logger.getLogger("conjugate");
	private PreferenceHelper mPrefs;
	private Glue mGlue;
	private MenuHelper mMenuHelper;
	/**
	 * Set to true by onPause, and by onCreate when there is saved state. Set to false by
	 * onNewIntent. This stops a resume from auto-opening the same query again.
	 */
	private boolean mActivityRestored;

	private void ShowResult(String searchWord, boolean auto) {
		logger.info("Looking up form [" + searchWord + "]");
		Tracker.trackEvent(this, "Search", "Verb-" + this.getString(R.string.language), searchWord);

		List<View> rv = mGlue.renderSearch(searchWord, mPrefs, this);

		if (rv == null) {
			Tracker.trackEvent(this, "Search", "Missed-" + this.getString(R.string.language), searchWord);

			logger.info("nothing found");

			String searchTxt = "\n" + this.getString(R.string.no_results);
			String url = "@ignore";

			// Packages whose name lacks "_pro_" tag the row with an "@url@" ad link and add
			// upgrade text. Otherwise the tag stays "@ignore".
			if (this.getPackageName().indexOf("_pro_") < 0) {
				url = "@url@" + mPrefs.getStringPreference("Ad:Misc:Url");
				searchTxt = searchTxt + "\n\n" + this.getString(R.string.more_verbs_in_pro_version);
			}

			rv = new ArrayList<View>(5);
			TextView tv = new TextView(this);
			tv.setText(searchTxt);
			tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
			tv.setTypeface(Typeface.DEFAULT_BOLD);
			tv.setTag(url);
			tv.setTextColor(Color.WHITE);
			rv.add(tv);
		} else {
			Tracker.trackEvent(this, "Search", "Found-" + this.getString(R.string.language), searchWord);

			if (auto) {
				// Simulates a click on the view at index 1 before the list is shown.
				onListItemClick(null, rv.get(1), 1, 0);
			}
		}
		setListAdapter(new ViewAdapter(rv));
	}

	@Override
	protected void onResume() {
		super.onResume();

		Intent intent = getIntent();
		String searchWord = "";
		String auto = "";

		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			searchWord = intent.getStringExtra(SearchManager.QUERY);
		}
		if (searchWord == null) {
			logger.severe("query was null");
			searchWord = "";
		}
		// a trailing blank requests opening the first result right away
		auto = searchWord;
		// For example, a fresh "aller " sets auto to " ", so ShowResult opens the result. Resuming
		// after a pause with the same intent sets auto to "", so only the list is shown.
		if (auto.endsWith(" ") && !mActivityRestored)
			auto = " ";
		else
			auto = "";
		logger.info("=================================");
		logger.info("activity search [" + searchWord + "]");
		logger.info("=================================");

		searchWord = searchWord.trim().toLowerCase();
		// An empty query leaves whatever adapter was set before.
		if (searchWord != null && !searchWord.equals(""))
			ShowResult(searchWord, auto.length() > 0);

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
	protected void onPause() {
		super.onPause();
		// Marks that any later resume reuses the same intent.
		mActivityRestored = true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// onResume runs after this and reads getIntent, so the new query is stored here first.
		setIntent(intent);
		mActivityRestored = false;
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mMenuHelper = new MenuHelper(this, true, null);

		mPrefs = ActivityViewPrefs.GetPreferences(this);
		mGlue = Glue.GetSingleton(null, this);
		setListAdapter(null);

		ArrayList<View> dummy = new ArrayList<View>(0);
		// Gives the list an empty adapter before any search has run.
		setListAdapter(new ViewAdapter(dummy));

		mActivityRestored = (icicle != null);

		getActionBar().setBackgroundDrawable(new ColorDrawable(0xff6ab344));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		String what = (String) v.getTag();

		logger.warning("search click on " + position + " [" + what + "]");

		// A click on the upgrade row logs a GetPro event before ClickHelper handles the tag.
		if (what.startsWith("@url@"))
			Tracker.trackEvent(this, "Search", "GetPro", "Result-Click");
		ClickHelper.handleMenu(this, what);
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
		return true;
	}

}
