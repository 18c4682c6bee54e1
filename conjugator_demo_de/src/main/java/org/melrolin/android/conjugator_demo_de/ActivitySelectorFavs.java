/*
 * Lets the user pick favourite verbs. Every verb name from the renderer is listed in a
 * multiple-choice ListView, and rows whose names are in the "Browser:Verbs:Important" string-set
 * preference start checked. The checked set is written back to that preference in onPause. Row i
 * of the list and entry i of mNames are the same verb, because mNames is both the adapter's data
 * and the list used when counting and saving checks. The title shows how many rows are checked and
 * is refreshed after every row click.
 */
package org.melrolin.android.conjugator_demo_de;

import android.app.ListActivity;
import android.content.res.Resources;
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

public class ActivitySelectorFavs  
    extends ListActivity
{

    private static Logger logger = Logger.getLogger("train");

    /**
     * Shared with VerbAdaptor as its data, so index i here is list position i; it is filled in
     * onCreate, which must run before UpdateTitle or onPause.
     */
    ArrayList<String> mNames;

    private MenuHelper    mMenuHelper;
    private PreferenceHelper mPrefs;

    private PreferenceHelper InitPreferences()
    {
        PreferenceHelper prefs = new PreferenceHelper(this);
        prefs.MaybeInitPrefs();
        return prefs;
    }

    /**
     * Scans every row and passes the checked count as the argument of the title format string;
     * with 3 rows checked the argument is 3.
     */
    public void UpdateTitle()
    {
        logger.info("selector: update title");
        ListView lv = getListView();
        int cntSelected = 0;
        for (int i = 0; i < mNames.size(); i++)
        {
            if (lv.isItemChecked(i))
                cntSelected++;
        }
        String title = this.getString(R.string.title_favs_selected);
        setTitle(String.format(title, cntSelected));
    }

    /**
     * In multiple-choice mode the list toggles the row before this callback runs, so the recount
     * already includes the click.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        UpdateTitle();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        ListView lv = getListView();
        // The set is rebuilt from the checked rows alone, so unchecked verbs drop out and a
        // selection with no checks stores an empty set; the read-back that follows only feeds the
        // log.
        Set<String> names = new HashSet<String>(50);
        for (int i = 0; i < mNames.size(); i++)
        {
            if (lv.isItemChecked(i))
                names.add(mNames.get(i));
        }
        logger.info("selected elements out: " + names.size());
        mPrefs.setStringSetPreference("Browser:Verbs:Important", names);
        Set<String> lNames = mPrefs.getStringSetPreference("Browser:Verbs:Important");
        logger.info("selected elements in: " + lNames.size());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        logger.info("@@activity Favs Selector");

        String packageName = this.getPackageName();
        // The last segment of the package name becomes the tracker path, e.g.
        // "org.melrolin.android.conjugator_demo_de" gives "/conjugator_demo_de".
        String[] a = packageName.split("[.]");
        int n = a.length - 1;

        setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);

        mPrefs = InitPreferences();

        Tracker.StartTracker("UA-00000000-0",
                             "/" + a[n],
                             60,
                             mPrefs,
                             this);
        Tracker.TrackPage(this);

        final Resources res = this.getResources();
        InputStream inVerbs = res.openRawResource(R.raw.str);
        InputStream inForms = res.openRawResource(R.raw.vf);
        String language = UpdateHelper.getPhoneLanguage(this);

        VerbDatabase db = VerbDatabase.GetSingleton(inVerbs, inForms, language, null);
        VerbRenderer renderer = VerbRenderer.GetSingleton(db,
                this.getString(R.string.language));
        mNames = new ArrayList<String>(renderer.getAllVerbNames());

        Set<String> names = mPrefs.getStringSetPreference("Browser:Verbs:Important");
        logger.info("selected elements: " + names.size());

        setListAdapter(new VerbAdaptor(this, mNames, db, renderer));

        final ListView lv = getListView();
        lv.setFastScrollEnabled(true);
        lv.setItemsCanFocus(false);
        // Multiple choice must be on before the setItemChecked calls below, so that several rows
        // can stay checked at once.
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        for (int i = 0; i < mNames.size(); i++)
        {
            if (names.contains(mNames.get(i)))
                lv.setItemChecked(i, true);
        }

        UpdateTitle();
    }
}
