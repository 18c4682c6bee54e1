/*
 * Lets the user pick favourite verbs from a checkable list of every verb the renderer knows,
 * stored under the Browser:Verbs:Important string-set preference. onCreate loads the shared
 * database and renderer, fills mNames and checks each row whose name is in the saved set. The
 * title shows the checked count and is recounted after every click. onPause writes the checked
 * names back.
 */
package org.melrolin.android.conjugator_demo_it;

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

public class ActivitySelectorFavs extends ListActivity 
{
	private static Logger logger = Logger.getLogger("train");

	private PreferenceHelper mPrefs;
	private MenuHelper mMenuHelper;
	
    private PreferenceHelper InitPreferences()
    {
    	PreferenceHelper  ph = new PreferenceHelper(this);
    	ph.MaybeInitPrefs();
        return ph;
    }
    
    ArrayList<String> mNames;
    /**
     * Counts the checked rows from 0 to mNames.size()-1 and puts the count into the title format,
     * so it must run only after onCreate has set mNames and the adapter.
     */
    public void UpdateTitle()
    {
    	logger.info("selector: update title");
    	ListView lv = getListView();
    	int sel = 0;
    	for (int i=0; i<mNames.size(); i++)
    		if (lv.isItemChecked(i))
    			sel ++;
    	String fmt = getString(R.string.title_favs_selected);
    	setTitle(String.format(fmt, sel));
    }
    @Override
	protected void onListItemClick(ListView l, View v, int position, long id)
    {
    	super.onListItemClick(l, v, position, id);
    	// In multiple-choice mode the list has already toggled the clicked row when this runs, so
    	// the recount includes the click.
    	UpdateTitle();
    }

	@Override
	protected void onPause()
	{
		super.onPause();
		ListView lv = getListView();

		Set<String> sel = new HashSet<String>(50);
		// The set is rebuilt from the current check states rather than edited, so an unchecked
		// verb is left out of what gets stored.
		for (int i = 0; i < mNames.size(); i++)
			if (lv.isItemChecked(i))
				sel.add(mNames.get(i));
		logger.info("selected elements out: " + sel.size());
		mPrefs.setStringSetPreference("Browser:Verbs:Important", sel);
		// Read back only to log the stored size.
		Set<String> check = mPrefs.getStringSetPreference("Browser:Verbs:Important");
		logger.info("selected elements in: " + check.size());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		logger.info("@@activity Favs Selector");
		String packageParts[] = getPackageName().split("[.]");

		setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);

		mPrefs = InitPreferences();

		Tracker.StartTracker("UA-00000000-0", "/" + packageParts[packageParts.length - 1],
				60, mPrefs, this);
		Tracker.TrackPage(this);

		VerbDatabase db = VerbDatabase.GetSingleton(getResources()
				.openRawResource(R.raw.str), getResources().openRawResource(
				R.raw.vf), UpdateHelper.getPhoneLanguage(this), null);
		VerbRenderer vr = VerbRenderer.GetSingleton(db, getString(R.string.language));
		// Row i of the list stands for mNames.get(i), and the save and restore loops both rely on
		// this index match.
		mNames = new ArrayList<String>(vr.getAllVerbNames());

		Set<String> sel = mPrefs.getStringSetPreference("Browser:Verbs:Important");
		logger.info("selected elements: " + sel.size());
		
		VerbAdaptor adaptor = new VerbAdaptor(this, mNames, db, vr);
		setListAdapter(adaptor);

		ListView lv = getListView();
		lv.setFastScrollEnabled(true);
		lv.setItemsCanFocus(false);
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		// Names in the saved set that are not in mNames are ignored here, and onPause will not
		// write them back.
		for (int i = 0; i < mNames.size(); i++)
			if (sel.contains(mNames.get(i)))
				lv.setItemChecked(i, true);

		UpdateTitle();
	}

}
