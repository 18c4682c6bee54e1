/*
 * Lets the user tick favourite verbs in a multi-choice list and keeps the ticked names as a string
 * set under the preference "Browser:Verbs:Important". onCreate fills the list from the renderer's
 * verb names, checks each name found in the stored set, and shows the count in the title. Each
 * click refreshes that count, and onPause writes the checked names back. List positions and
 * indexes into mNames must stay aligned, because checked state is read by position and mapped to a
 * name by the same index.
 */
package org.melrolin.android.conjugator_pro_es;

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
	/**
	 * Counts checked rows by testing every position below mNames.size(). For example, 3 ticked
	 * verbs out of 500 fills the title format with 3.
	 */
	public void UpdateTitle()
	{
		logger.info("selector: update title");
		ListView listVerbsFav=getListView();

		int counter = 0;
		for (int i=0; i<mNames.size(); i++)
		{
			if (listVerbsFav.isItemChecked(i)) counter++;
		}
		setTitle(String.format(getString(R.string.title_favs_selected), counter));
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		UpdateTitle();
	}
	/**
	 * Verb names in list order, so index i is the name shown at list position i.
	 */
	ArrayList<String> mNames;
	@Override
	protected void onPause()
	{
		super.onPause();
		ListView listVerbsFav=getListView();
		// Rebuilt from scratch, so unticked verbs drop out of the stored set.
		Set<String> favs = new HashSet<String>(50);
		for (int i=0; i<mNames.size(); i++)
		{
			if (listVerbsFav.isItemChecked(i)) 
				favs.add(mNames.get(i));
		}
		logger.info("selected elements out: "+favs.size());
		mPrefs.setStringSetPreference("Browser:Verbs:Important", favs);
		// Reads the set back so the second log line shows what preferences now hold.
		favs = mPrefs.getStringSetPreference("Browser:Verbs:Important");
		logger.info("selected elements in: "+favs.size());
	}
	private MenuHelper mMenuHelper;
    private PreferenceHelper InitPreferences()
    {
    	PreferenceHelper prefs = new PreferenceHelper(this);
    	prefs.MaybeInitPrefs();
    	return prefs;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	logger.info("@@activity Favs Selector");
    	String [] parts = getPackageName().split("[.]");

    	setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);
		mPrefs = InitPreferences();

		Tracker.StartTracker("UA-00000000-0", "/"+parts[parts.length-1], 60, mPrefs, this);
		Tracker.TrackPage(this);

    	VerbDatabase db = VerbDatabase.GetSingleton(
			getResources().openRawResource(R.raw.str),
			getResources().openRawResource(R.raw.vf),
			UpdateHelper.getPhoneLanguage(this),
			null
			);
    	VerbRenderer renderer = VerbRenderer.GetSingleton(db, getString(R.string.language));
		mNames = new ArrayList<String>(renderer.getAllVerbNames());
		Set<String> favs = mPrefs.getStringSetPreference("Browser:Verbs:Important");
		logger.info("selected elements: "+favs.size());

		setListAdapter(new VerbAdaptor(this, mNames, db, renderer));

		ListView listVerbsFav=getListView();
		listVerbsFav.setFastScrollEnabled(true);
		listVerbsFav.setItemsCanFocus(false);
		// Multiple choice must be on for setItemChecked and isItemChecked to track several rows at
		// once.
		listVerbsFav.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		for (int i=0; i<mNames.size(); i++) 
		{
			if (favs.contains(mNames.get(i))) listVerbsFav.setItemChecked(i, true);
		}
		UpdateTitle();
    }
   
}
