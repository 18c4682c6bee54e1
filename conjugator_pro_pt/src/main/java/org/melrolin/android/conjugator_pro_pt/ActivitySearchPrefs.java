/*
 * Shows three check boxes for the search options. onCreate records a page view and then installs
 * the screen that createPreferenceHierarchy builds. Each box stores its checked state as a boolean
 * under its key in the preference manager's shared preferences.
 */
package org.melrolin.android.conjugator_pro_pt;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import org.melrolin.android.base.Tracker;

/**
 * Search options screen, built in code without an XML resource.
 */
public class ActivitySearchPrefs 
	extends PreferenceActivity 
{
    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        
        Tracker.TrackPage (this);

        // Build the preference screen in code.
        setPreferenceScreen (createPreferenceHierarchy());
    }

    /**
     * The keys must match the names ActivitySearch.ShowResult reads with getPreferenceBool.
     */
    private PreferenceScreen createPreferenceHierarchy()
    {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen (this);

        CheckBoxPreference cbp = new CheckBoxPreference (this);
        // ShowResult passes this value to renderSearch as tryAlternativeSpellings, even though the
        // title names accents.
        cbp.setKey ("Search:Misc:AlternativeSpelling");
        cbp.setTitle (R.string.pref_ignore_accents);
        screen.addPreference (cbp);

        CheckBoxPreference cbp2 = new CheckBoxPreference (this);
        cbp2.setKey ("Search:Misc:UsePronouns");
        cbp2.setTitle (R.string.pref_show_pronouns);
        screen.addPreference (cbp2);
 
        CheckBoxPreference cbp3 = new CheckBoxPreference (this);
        // ShowResult passes this value to renderSearch as searchTranslations.
        cbp3.setKey ("Search:Misc:SearchTranslation");
        cbp3.setTitle (R.string.pref_search_translations);
        screen.addPreference (cbp3);
        
        // The rows appear in the order the addPreference calls were made.
        return screen;
    }
}
