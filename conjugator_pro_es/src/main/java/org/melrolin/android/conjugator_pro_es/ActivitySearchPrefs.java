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
        setPreferenceScreen(createPreferenceHierarchy()); 
    }

    private PreferenceScreen createPreferenceHierarchy() {
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);        

        CheckBoxPreference bl = new CheckBoxPreference(this);
        // Unchecked by default until the user sets it, since no default value is given.
        bl.setKey("Search:Misc:AlternativeSpelling");
        bl.setTitle(R.string.pref_ignore_accents);
        root.addPreference(bl);

        CheckBoxPreference pn = new CheckBoxPreference(this);
        pn.setKey("Search:Misc:UsePronouns");
        pn.setTitle(R.string.pref_show_pronouns);
        root.addPreference(pn);

        CheckBoxPreference help = new CheckBoxPreference(this);
        help.setKey("Search:Misc:SearchTranslation");
        help.setTitle(R.string.pref_search_translations);
        root.addPreference(help);

        return root;
    }
}
