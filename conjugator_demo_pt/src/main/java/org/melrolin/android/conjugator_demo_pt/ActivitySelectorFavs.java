/*
 * Lets the user tick verbs in a multi-choice list and keeps the ticked names as a string set
 * preference under "Browser:Verbs:Important". onCreate loads every verb name from the VerbRenderer
 * singleton into mNames, whose order fixes the list positions, and checks each row whose name is
 * already in the stored set. Each row click recounts the checked rows to refresh the title.
 * onPause writes the checked names back, so the selection is saved whenever the activity leaves
 * the foreground.
 */
package org.melrolin.android.conjugator_demo_pt;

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

public class ActivitySelectorFavs  extends
ListActivity
{
	private MenuHelper mMenuHelper;
	private PreferenceHelper mPrefs;
	private static Logger logger = Logger.getLogger("train");

	private PreferenceHelper
	InitPreferences()
	{
		PreferenceHelper prefs = new PreferenceHelper(this);
		prefs.MaybeInitPrefs();
		return prefs;
	}
	
	/**
	 * Verb names in list order: row i of the ListView stands for mNames.get(i), and both
	 * UpdateTitle and onPause rely on that mapping.
	 */
	ArrayList<String> mNames;
	
	@SuppressWarnings("boxing")
	public void
	UpdateTitle ()
	{
		logger.info("selector: update title");
		ListView list = getListView();
		int num=0;
		// Counts checked rows only up to mNames.size(). For example, 3 ticked rows out of 500 puts
		// 3 into the title format string.
		for (int i=0; i< mNames.size(); i++)
			if (list.isItemChecked(i))
				num ++;

		setTitle(String.format(getString(R.string.title_favs_selected), num));
		
	}
	
	@Override
	protected void
	onListItemClick (ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		UpdateTitle ();
	}
	
	
	@Override
	protected void
	onPause ()
	{
		super.onPause();

		ListView list = getListView();
		
		Set<String> out = new HashSet<String> (50);
		for (int i=0; i< mNames.size(); i++)
			if (list.isItemChecked(i)) out.add(mNames.get(i));
		
		logger.info("selected elements out: "+ out.size());
		mPrefs.setStringSetPreference("Browser:Verbs:Important", out);
		
		// Reads the set straight back only to log its size next to the size just written.
		Set<String> in = mPrefs.getStringSetPreference("Browser:Verbs:Important");
		logger.info("selected elements in: "+ in.size());
		
	}
	
	@Override
    protected void
    onCreate(Bundle icicle)
	{
        super.onCreate(icicle);
        logger.info("@@activity Favs Selector");
        String[] packageParts = this.getPackageName().split ("[.]"); 

        setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);

        mPrefs = InitPreferences();

        /* GA */
        Tracker.StartTracker ("UA-00000000-0", "/"+packageParts[packageParts.length-1], 60, mPrefs, this);
        Tracker.TrackPage(this);

        VerbDatabase db = VerbDatabase.GetSingleton(
        		getResources().openRawResource(R.raw.str),
        		getResources().openRawResource(R.raw.vf),
        		UpdateHelper.getPhoneLanguage (this),
        		null);

        VerbRenderer renderer = VerbRenderer.GetSingleton(db, getString(R.string.language));
        
        mNames = new ArrayList<String> (renderer.getAllVerbNames());

		Set<String> active = mPrefs.getStringSetPreference("Browser:Verbs:Important");
		logger.info("selected elements: "+  active.size());
        
        setListAdapter(new VerbAdaptor(this, 
        		mNames, 
        		db, 
        		renderer));
        

        ListView list = getListView();
    	list.setFastScrollEnabled (true);
        list.setItemsCanFocus (false);
        // Multiple choice mode must be set before the setItemChecked calls below, because ListView
        // ignores setItemChecked while its choice mode is none.
        list.setChoiceMode (ListView.CHOICE_MODE_MULTIPLE);
        
        // Stored names that are not in mNames are never checked here, so the next onPause, which
        // writes only checked rows, drops them.
        for (int i=0; i< mNames.size(); i++)
        	if (active.contains(mNames.get(i)))
        		list.setItemChecked(i, true);
	
        UpdateTitle ();

    }
	
}
