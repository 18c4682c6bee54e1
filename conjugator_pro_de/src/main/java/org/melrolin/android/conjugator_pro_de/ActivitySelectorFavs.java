/*
 * Lets the user tick favourite verbs in a multiple-choice list and stores the ticked names as a
 * string set preference under "Browser:Verbs:Important". onCreate loads the verb database and
 * renderer, builds mNames from all verb names, and pre-checks the rows whose names are in the
 * stored set. From then on, the list's checked state is the working copy of the selection until
 * onPause writes it back. Row index i must match mNames.get(i); this holds because the adapter is
 * built over the same list.
 */
package org.melrolin.android.conjugator_pro_de;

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

public class ActivitySelectorFavs extends ListActivity {
    private static Logger logger = Logger.getLogger("train");

    private PreferenceHelper mPrefs;
    private MenuHelper mMenuHelper;
    ArrayList<String> mNames;

    /**
     * Calls MaybeInitPrefs before returning the helper, so reads of stored preferences in onCreate
     * happen after that setup.
     */
    private PreferenceHelper InitPreferences() {
        PreferenceHelper p = new PreferenceHelper(this);
        p.MaybeInitPrefs();
        return p;
    }

    /**
     * Counts checked rows by scanning every index of mNames. For example, 3 ticked verbs give the
     * title_favs_selected string formatted with 3.
     */
    public void UpdateTitle() {
        logger.info("selector: update title");
        ListView lv = getListView();
        int n = 0;
        for (int i = 0; i < mNames.size(); i++) {
            if (lv.isItemChecked(i)) {
                n++;
            }
        }
        String title = String.format(getString(R.string.title_favs_selected),
                n);
        setTitle(title);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        UpdateTitle();
    }

    /**
     * Rebuilds the set from the checked rows on every pause, so unticked verbs drop out and the
     * stored set is exactly the checked names.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ListView lv = getListView();

        Set<String> s = new HashSet<String>(50);
        for (int i = 0; i < mNames.size(); i++) {
            if (lv.isItemChecked(i)) {
                String w = mNames.get(i);
                s.add(w);
            }
        }
        logger.info("selected elements out: " + s.size());
        mPrefs.setStringSetPreference("Browser:Verbs:Important", s);

        // The set is read back only to log its size next to the size that was written.
        Set<String> ss = mPrefs.getStringSetPreference("Browser:Verbs:Important");
        logger.info("selected elements in: " + ss.size());
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.info("@@activity Favs Selector");

        // tracker for webmetrics
        final String tracker_id = "UA-00000000-0";
        String package_name = this.getPackageName();
        String[] parts = package_name.split("[.]");
        String activity_name = "/" + parts[parts.length - 1];
        int dispatch_period_seconds = 60;

        setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);

        mPrefs = InitPreferences();
        Tracker.StartTracker(tracker_id, activity_name,
                dispatch_period_seconds, mPrefs, this);
        Tracker.TrackPage(this);

        InputStream ins = getResources().openRawResource(R.raw.str);
        InputStream vf_stream = getResources().openRawResource(R.raw.vf);
        VerbDatabase db = VerbDatabase.GetSingleton(ins, vf_stream,
                UpdateHelper.getPhoneLanguage(this), null);
        VerbRenderer rend = VerbRenderer.GetSingleton(db,
                getString(R.string.language));
        // Copies the names into a list owned by this activity, so the positions used by the
        // adapter, the checks and onPause stay the same.
        mNames = new ArrayList<String>(rend. getAllVerbNames());

        Set<String> s = mPrefs.getStringSetPreference("Browser:Verbs:Important");
        logger.info("selected elements: " + s.size());
        setListAdapter(new VerbAdaptor(this, mNames, db, rend));
        ListView lv = getListView();
        lv.setFastScrollEnabled(true);
        lv.setItemsCanFocus(false);
        // Multiple choice must be on before setItemChecked below, because the list keeps no
        // checked state when choice mode is none.
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Restores favourites by name; stored names that are not in mNames are ignored.
        for (int i = 0; i < mNames.size(); i++) {
            if (s.contains(mNames.get(i))) {
                lv.setItemChecked(i, true);
            }
        }
        UpdateTitle();
    }
}
