/*
 * Shows every verb name from the renderer in a multiple-choice list and lets the user tick
 * favourites. onCreate builds mNames, sets the adapter, and pre-checks the rows whose names are in
 * the "Browser:Verbs:Important" string-set preference. Each row click recounts the checked rows to
 * update the title, and onPause writes the checked names back to the same preference. List
 * positions are indices into mNames, and that list is the state shared by all three steps.
 */
package org.melrolin.android.conjugator_pro_it;

import android.app.Activity;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;

/** Show a list of all verbs to select from (for favorite verbs for example) */
public class ActivitySelectorFavs extends ListActivity {
	private static Logger logger = Logger.getLogger("train");
	private PreferenceHelper mPrefs = null;
	private MenuHelper mMenuHelper = null;
	/**
	 * Verb names in list order: row i shows mNames.get(i), so the check loops turn positions back
	 * into names through this list.
	 */
	ArrayList<String> mNames;


	private PreferenceHelper InitPreferences() {
		// Keep track of all preferences and initialize them
		PreferenceHelper prefs = new PreferenceHelper(this);
		prefs.MaybeInitPrefs();
		return prefs;
	}
	
	/**
	 * Scans every position below mNames.size() and counts the checked ones; for example, 3 checked
	 * rows puts 3 into the formatted title resource.
	 */
	public void UpdateTitle() {
		logger.info("selector: update title");
		ListView l = getListView();
		int cnt = 0;
		for (int i = 0; i < mNames.size(); i++) {
			if (l.isItemChecked(i))
				cnt++;
		}
		setTitle(String.format(getString(R.string.title_favs_selected), cnt));
	}
	
	@Override
	/** Called when user clicks any list item */
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		UpdateTitle();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ListView l = getListView();
		Set<String> sel = new HashSet<String>(50);
		for (int i = 0; i < mNames.size(); i++) {
			if (l.isItemChecked(i)) {
				sel.add(mNames.get(i));
			}
		}
		logger.info("selected elements out: " + sel.size());
		// The stored set is replaced as a whole, so unticking a row drops that verb; the read-back
		// below only logs how many names were stored.
		mPrefs.setStringSetPreference("Browser:Verbs:Important", sel);
		sel = mPrefs.getStringSetPreference("Browser:Verbs:Important");
		logger.info("selected elements in: " + sel.size());
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logger.info("@@activity Favs Selector");
		String[] parts = getPackageName().split("[.]");
		setDefaultKeyMode(Activity.DEFAULT_KEYS_SHORTCUT);

		mPrefs = InitPreferences();
		// Page path is the last package segment, e.g. "org.melrolin.android.conjugator_pro_it" gives
		// "/conjugator_pro_it".
		Tracker.StartTracker("UA-00000000-0", "/" + parts[parts.length - 1], 60, mPrefs, this);
		Tracker.TrackPage(this);

	    InputStream str = getResources().openRawResource(R.raw.str);
	    InputStream vf = getResources().openRawResource(R.raw.vf);
		
		VerbDatabase db = VerbDatabase.GetSingleton(str, vf,
				UpdateHelper.getPhoneLanguage(this), null);
		VerbRenderer renderer = VerbRenderer.GetSingleton(db,
				getString(R.string.language));
		// Copied into an ArrayList so that positions stay fixed indices for the adapter, the
		// restore loop and onPause.
		mNames = new ArrayList<String>(renderer.getAllVerbNames());
		Set<String> sel = mPrefs.getStringSetPreference("Browser:Verbs:Important");
		logger.info("selected elements: " + sel.size());

		
		setListAdapter(new VerbAdaptor(this, mNames, db, renderer));

		final ListView l = getListView();
		l.setFastScrollEnabled(true);
		l.setItemsCanFocus(false);
		// Set before the restore loop because a ListView keeps checked state only when a choice
		// mode is active.
		l.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		for (int i = 0; i < mNames.size(); i++) {
			if (sel.contains(mNames.get(i))) {
				l.setItemChecked(i, true);
			}
		}
		// Shows the restored count before any click happens.
		UpdateTitle();
	}
}
