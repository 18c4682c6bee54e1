/*
 * Builds in code a preference screen with three checkboxes for the search options. Each key
 * matches a boolean preference that ActivitySearch.ShowResult reads, so a key renamed here must be
 * renamed there too.
 */
package org.melrolin.android.conjugator_es;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import org.melrolin.android.base.Tracker;

/**
 * The search preferences page
 */
public class ActivitySearchPrefs extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tracker.TrackPage(this);
        setPreferenceScreen(createPreferenceHierarchy());    
    }

	private PreferenceScreen createPreferenceHierarchy() {
        // Root
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        {
            // Toggle alternate spelling 
            CheckBoxPreference pref = new CheckBoxPreference(this);
            // ShowResult passes this value to renderSearch as its alt flag.
            pref.setKey("Search:Misc:AlternativeSpelling");
            pref.setTitle(R.string.pref_ignore_accents);
            root.addPreference(pref);
        }
        {
            // Toggle search pronoun translations
            CheckBoxPreference pref = new CheckBoxPreference(this);
            pref.setKey("Search:Misc:UsePronouns");
            pref.setTitle(R.string.pref_show_pronouns);
            root.addPreference(pref);
        }
        {
            // Toggle search 
            CheckBoxPreference pref = new CheckBoxPreference(this);
            // ShowResult passes this value to renderSearch as its trans flag.
            pref.setKey("Search:Misc:SearchTranslation"); 
            pref.setTitle(R.string.pref_search_translations);
            root.addPreference(pref);
        }
        
        return root;
    
	}
}
