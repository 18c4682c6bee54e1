/*
 * Builds a settings screen of three checkboxes in code when the activity is created, then installs
 * it as the activity's preference screen, so each box reads and stores its value under its key.
 */
package org.melrolin.android.conjugator_pro_es;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import org.melrolin.android.base.Tracker;

/**
 * Search settings screen built in code. Each key must match a string read in
 * ActivitySearch.ShowResult.
 */
public class ActivitySearchPrefs extends PreferenceActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        Tracker.TrackPage(this);
        // The hierarchy is rebuilt on every onCreate, so a recreated screen shows the values
        // already stored under these keys.
        setPreferenceScreen(createPreferenceHierarchy()); 
    }

    private PreferenceScreen createPreferenceHierarchy() {
        // Created through this activity's PreferenceManager, so the checkboxes added to it store
        // their state through that manager.
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);        

        CheckBoxPreference alt = new CheckBoxPreference(this);
        // Unchecked by default until the user sets it, since no default value is given.
        alt.setKey("Search:Misc:AlternativeSpelling");
        alt.setTitle(R.string.pref_ignore_accents);
        // Preferences appear top to bottom in the order they are added here.
        root.addPreference(alt);

        CheckBoxPreference usePronouns = new CheckBoxPreference(this);
        usePronouns.setKey("Search:Misc:UsePronouns");
        usePronouns.setTitle(R.string.pref_show_pronouns);
        root.addPreference(usePronouns);

        CheckBoxPreference searchDescriptions = new CheckBoxPreference(this);
        searchDescriptions.setKey("Search:Misc:SearchTranslation");
        searchDescriptions.setTitle(R.string.pref_search_translations);
        root.addPreference(searchDescriptions);

        return root;
    }
}
