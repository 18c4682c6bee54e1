/*
 * Lets the user mark favourite verbs in a multi-choice list of every verb name and keeps them in
 * the "Browser:Verbs:Important" string-set preference. onCreate restores the checks from that
 * preference, each click recounts the checked rows for the title, and onPause writes the checked
 * names back. List positions match indices in mNames, which onCreate must fill before UpdateTitle
 * or onPause run.
 */
package org.melrolin.android.conjugator_demo_en;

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
    ArrayList<String> mNames;

    /**
     * Calls MaybeInitPrefs before returning the helper, because onCreate reads preferences and
     * passes the helper to the tracker right away.
     */
    private PreferenceHelper InitPreferences()
    {
        PreferenceHelper helper = new PreferenceHelper(this);
        helper.MaybeInitPrefs();
        return helper;
    }

    public void UpdateTitle()
    {
        logger.info("selector: update title");

        ListView listView =  getListView();
        int numSelected = 0;
        // Checks each position from 0 to mNames.size()-1. This works because the adapter shows the
        // rows in mNames order. For example, 3 checked rows out of 10 give a title formatted with
        // 3.
        for (int i=0; i< mNames.size(); ++i)
            if (listView.isItemChecked(i)) numSelected++;

        String title  = getString(R.string.title_favs_selected);
        setTitle(String.format(title, numSelected));		
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Runs after the list has toggled the row, so the count includes this click.
        UpdateTitle();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        ListView listView =  getListView();

        // The set drops duplicate names. The 50 is only a starting capacity.
        Set<String> selected = new HashSet<String>(50);
        for (int i=0; i< mNames.size(); ++i)
        {
            if (listView.isItemChecked(i))
                selected.add(mNames.get(i));
        }

        logger.info("selected elements out: " + selected.size());
        // Saves, then reads back and logs both sizes so the two counts can be compared.
        mPrefs.setStringSetPreference("Browser:Verbs:Important", selected);
        Set<String> favsCollection = mPrefs.getStringSetPreference("Browser:Verbs:Important");
        logger.info("selected elements in: " + favsCollection.size());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        logger.info("@@activity Favs Selector");

        // The last package segment becomes the tracked path. For example,
        // "org.melrolin.android.conjugator_demo_en" gives "/conjugator_demo_en".
        String[] packageParts = getPackageName().split("[.]");
        setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);

        /* ---------- try to initialize analytics tracker ---------- */
        mPrefs = InitPreferences();


        String gaAccount = "UA-00000000-0";
        Tracker.StartTracker(
                gaAccount, "/"+packageParts[packageParts.length - 1], 60,
                mPrefs, this);

        Tracker.TrackPage(this);
        /* ---------- analytics ---------- */

        VerbDatabase database = VerbDatabase.GetSingleton(
                getResources().openRawResource(R.raw.str),
                getResources().openRawResource(R.raw.vf),
                UpdateHelper.getPhoneLanguage(this),
                null);
        VerbRenderer renderer =  VerbRenderer.GetSingleton(database, getString(R.string.language));

        mNames = new ArrayList<String>(renderer.getAllVerbNames());
        Set<String> favsCollection = mPrefs.getStringSetPreference("Browser:Verbs:Important");
        logger.info("selected elements: " + favsCollection.size());

        VerbAdaptor adaptor = new VerbAdaptor(this, mNames, database, renderer);
        setListAdapter(adaptor);

        ListView listView =  getListView();
        listView.setFastScrollEnabled(true);

        listView.setItemsCanFocus(false);
        // Multiple choice mode is what lets setItemChecked and isItemChecked keep a check for each
        // row.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // A stored name that is not in mNames gets no row. Because onPause saves only checked
        // rows, that name is dropped on the next save.
        for (int i=0; i< mNames.size(); ++i)
        {
            if (favsCollection.contains(mNames.get(i)))
            {
                listView.setItemChecked(i, true);
            }
        }

        UpdateTitle();
    }
}
