package org.melrolin.android.conjugator_pro_en;

import android.app.Activity;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;

/**
 * Multi-choice list of all verbs for picking favourites. The checked set is saved under
 * "Browser:Verbs:Important", which ActivityBrowse compares on resume.
 */
public class ActivitySelectorFavs extends ListActivity {	
	// logging
	private static Logger logger = Logger.getLogger("train");

	// list of verb names
	ArrayList<String> mNames;

	// menu
	private MenuHelper mMenuHelper;

	// preferences
	private PreferenceHelper mPrefs;

	/**
	 * initialize application preferences
	 */
	private PreferenceHelper InitPreferences() {
		// init preferences
		PreferenceHelper prefs = new PreferenceHelper(this);
		prefs.MaybeInitPrefs();

		return prefs;
	}

	/**
	 * update title bar with current selection
	 */
	public void UpdateTitle() {
		logger.info("selector: update title");
		ListView lv = getListView();
		// Counts checked rows by index, walking the whole list on each click.
		int count = 0;
		for (int l = 0; l < mNames.size(); ++l) {
			if (lv.isItemChecked(l)) {
				count++;
			}
		}
		setTitle(String.format(getString(R.string.title_favs_selected), count));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		UpdateTitle();
	}

	@Override
	protected void onPause() {
		// Saves on every pause, so leaving by any route keeps the selection. The saved set fully
		// replaces the previous one.
		super.onPause();

		// write preferences
		ListView lv = getListView();
		Set<String> favs = new HashSet<String>(50);
		for (int l = 0; l < mNames.size(); ++l) {
			if (lv.isItemChecked(l)) {
				favs.add(mNames.get(l));
			}
		}
		logger.info("selected elements out: " + favs.size());
		mPrefs.setStringSetPreference("Browser:Verbs:Important", favs);
		// Read back only to log the stored size.
		Set<String> stored = mPrefs.getStringSetPreference("Browser:Verbs:Important");
		logger.info("selected elements in: " + stored.size());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		logger.info("@@activity Favs Selector");

		// get package name
		String packageName = this.getPackageName();
		// The last package segment becomes the tracker path, e.g.
		// "org.melrolin.android.conjugator_pro_en" gives "/conjugator_pro_en". "[.]" matches a literal
		// dot.
		String[] parts = packageName.split("[.]");
		
		// set default keys
		setDefaultKeyMode(Activity.DEFAULT_KEYS_SHORTCUT);

		// maybe reset preferences
		mPrefs = this.InitPreferences();

		// start tracker
		Tracker.StartTracker("UA-00000000-0", "/" + parts[parts.length-1],60, mPrefs, this);

		// mark this as a tracker event
		Tracker.TrackPage(this);

		// get names of the verbs
		VerbDatabase db = VerbDatabase.GetSingleton(getResources().openRawResource(R.raw.str),
				this.getResources().openRawResource(R.raw.vf), UpdateHelper.getPhoneLanguage(this), null);
		VerbRenderer renderer = VerbRenderer.GetSingleton(db, getString(R.string.language));
		// The adapter gets this same list, so list row l is mNames.get(l). Checking, counting and
		// saving all rely on that index match.
		mNames = new ArrayList<String>(renderer.getAllVerbNames());
		Set<String> favs = mPrefs.getStringSetPreference("Browser:Verbs:Important");
		logger.info("selected elements: " + favs.size());
		
		// set up adapter
		setListAdapter(new VerbAdaptor(this, mNames, db, renderer));
		
		// mark those elements important that we find here
		ListView lv = getListView();
		lv.setFastScrollEnabled(true);
		// Rows take no focus, so clicks reach onListItemClick and toggle the checked state.
		lv.setItemsCanFocus(false);
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Restores saved checks. Saved names missing from the verb list get no row and are dropped
		// on the next save.
		for (int l = 0; l < mNames.size(); ++l) {
			if (favs.contains(mNames.get(l))) {
				lv.setItemChecked(l, true);
			}
		}
		
		// update app title
		this.UpdateTitle();
	}
}
