package org.melrolin.android.conjugator_demo_fr;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;

/**
 * Lets the user tick favourite verbs. Every verb name is a row, and the checked rows are stored as
 * the string set "Browser:Verbs:Important". The set is loaded in onCreate and written back in
 * onPause.
 */
public class ActivitySelectorFavs extends ListActivity
{
    static private Logger logger = Logger.getLogger("conjuagte");
    private Glue mGlue;
    private MenuHelper mMenuHelper;
    private String[] mNames;
    private PreferenceHelper mPrefs;

    private PreferenceHelper InitPreferences()
    {
        PreferenceHelper prefs = new PreferenceHelper(this);
        prefs.MaybeInitPrefs();
        return prefs;
    }

    /**
     * Counts the checked rows and formats the count into the title_favs_selected template, which
     * must take exactly one integer. Relies on mNames already being set, so it can only run after
     * onCreate has loaded the names.
     */
    public void UpdateTitle()
    {
        logger.info("selector: update title");
        ListView sel = getListView();
        int n = 0;
        for (int i = 0; i < mNames.length; i++)
            if (sel.isItemChecked(i))
                n++;
        String template =
            getString(R.string.title_favs_selected);
        setTitle(String.format(template, n));
    }

    @Override protected void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        // In multiple-choice mode the list toggles the row before this callback, so the count
        // already includes the click.
        UpdateTitle();
    }

    // When we pause, write out all of the items which are selected
    // to the prefs
    @Override
        protected void onPause()
    {
        super.onPause();
        ListView sel = getListView();
        // The whole preference is replaced by the current checks. Unchecking everything stores an
        // empty set rather than keeping the old one.
        Set<String> selected = new HashSet<String>(50);
        for (int i = 0; i < mNames.length; i++)
            if (sel.isItemChecked(i))
                selected.add(mNames[i]);

        logger.info("selected elements out: " + selected.size());
        mPrefs.setStringSetPreference("Browser:Verbs:Important", selected);

        // Read back only to log the count. Nothing depends on it.
        Set<String> nselected =
                mPrefs.getStringSetPreference("Browser:Verbs:Important");
        logger.info("selected elements in: " + nselected.size());
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Tracker.activityStart(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Tracker.activityStop(this);
    }

    /** Called when the activity is first created. */
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        logger.info("@@activity Favs Selector");

        // unhandled key presses are treated as menu shortcuts
        setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);

        mPrefs = InitPreferences();

        // get resources
        mGlue = Glue.GetSingleton(null, this);

        // these are the items which should be marked as important
        Set<String> selectedNames = mPrefs.getStringSetPreference(
                                                    "Browser:Verbs:Important");
        logger.info("selected elements: " + selectedNames.size());

        // Row i of the list is mNames[i]. Titles and translations are parallel arrays in the same
        // order.
        mNames = mGlue.GetVerbNames();
        String translationLang = mGlue.TranslationLanguage(mPrefs);
        VerbAdaptor adaptor =
            new VerbAdaptor(this,
                            mNames,
                            mGlue.GetVerbTitles(),
                            mGlue.GetTranslationArray(translationLang));
        setListAdapter(adaptor);

        // Choice mode must be multiple before the restore loop below, because setItemChecked has
        // no effect in the default no-choice mode. Stored names that are no longer in mNames are
        // simply not checked.
        ListView listView = getListView();

        // Make it more efficient to scroll through
        listView.setFastScrollEnabled(true);

        // the list items take the focus, not their child views
        listView.setItemsCanFocus(false);

        // allow several items to be checked at once
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // Restore original selection
        for (int i = 0; i < mNames.length; i++)
            if (selectedNames.contains(mNames[i]))
                listView.setItemChecked(i, true);

        // Update the title bar
        UpdateTitle();
    }
}
