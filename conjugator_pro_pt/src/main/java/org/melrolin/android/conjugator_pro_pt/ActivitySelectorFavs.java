/*
 * Lets the user pick favorite verbs from a checkable list of every verb name the renderer knows.
 * onCreate loads the shared database and renderer, builds mNames, and checks each row whose name
 * is in the "Browser:Verbs:Important" set; onPause writes the checked names back to that key. List
 * position x stands for mNames.get(x) because the same list feeds the adapter, so checks and names
 * stay aligned. The title shows the checked count and is refreshed after creation and after every
 * row click.
 */
package org.melrolin.android.conjugator_pro_pt;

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

public class ActivitySelectorFavs extends ListActivity {
    private static Logger logger = Logger.getLogger("train");

    private PreferenceHelper mPrefs;

    ArrayList<String> mNames;
    private MenuHelper mMenuHelper;

    private PreferenceHelper InitPreferences() {
        PreferenceHelper prefs = new PreferenceHelper(this);
        prefs.MaybeInitPrefs();
        return prefs;
    }

    /**
     * Counts checked rows by scanning every position of mNames; the title string is a format with
     * one integer, so three checked rows format it with 3.
     */
    public void UpdateTitle() {
        logger.info("selector: update title");
        ListView lv = getListView();

        int activeChecks = 0;
        for (int x=0; x<mNames.size(); x++) {
            if (lv.isItemChecked(x)) {
                activeChecks += 1;
            }
        }

        String title = getString(R.string.title_favs_selected);
        setTitle(String.format(title, activeChecks));
    }

    @Override
    protected void onListItemClick(ListView lv, View v, int position, long id) {
        super.onListItemClick(lv, v, position, id);
        UpdateTitle();
    }


    // Persist the checked verbs as the set of favorites.
    @Override
    protected void onPause() {
        super.onPause();
        ListView lv = getListView();
        Set<String> selected = new HashSet<String>(50);
        // Duplicate names in mNames collapse into one set entry; the capacity of 50 only sizes the
        // set at the start, and it grows past that as needed.
        for (int x=0; x<mNames.size(); x++) {
            if (lv.isItemChecked(x)) {
                selected.add(mNames.get(x));
            }
        }
        logger.info("selected elements out: " + selected.size());
        mPrefs.setStringSetPreference("Browser:Verbs:Important", selected);

        // Reads the set back right after writing it, so the log shows the count written and the
        // count stored.
        Set<String> test = mPrefs.getStringSetPreference("Browser:Verbs:Important");
        logger.info("selected elements in: " + test.size());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.info("@@activity Favs Selector");

        String pack = getPackageName();
        // The last package segment becomes the tracker page, e.g.
        // "org.melrolin.android.conjugator_pro_pt" gives "/conjugator_pro_pt".
        String parts[] = pack.split("[.]");

        setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);

        mPrefs = InitPreferences();
        Tracker.StartTracker("UA-00000000-0", "/" + parts[parts.length - 1], 60, mPrefs,
                this);
        Tracker.TrackPage(this);

        VerbDatabase db = VerbDatabase.GetSingleton(getResources().openRawResource(R.raw.str),
                getResources().openRawResource(R.raw.vf), UpdateHelper.getPhoneLanguage(this), null);
        VerbRenderer render = VerbRenderer.GetSingleton(db, getString(R.string.language));

        mNames = new ArrayList<String>(render.getAllVerbNames());

        Set<String> selected = mPrefs.getStringSetPreference("Browser:Verbs:Important");
        logger.info("selected elements: " + selected.size());

        setListAdapter(new VerbAdaptor(this, mNames, db, render));
        ListView lv = getListView();
        lv.setFastScrollEnabled(true);
        lv.setItemsCanFocus(false);
        // Multiple choice mode must be set before the restore loop below, since setItemChecked has
        // no effect while the list has no choice mode.
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        for (int x = 0; x<mNames.size(); x++) {
            if (selected.contains(mNames.get(x))) {
                lv.setItemChecked(x, true);
            }
        }

        UpdateTitle();
    }
}
