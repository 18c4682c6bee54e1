/*
 * Builds the search options screen in code: three checkboxes whose keys are exactly the preference
 * names that ActivitySearch registers in GetPreferences and reads in ShowResult, so that
 * PreferenceActivity stores each checkbox's state where the search reads it.
 */
package org.melrolin.android.trainer_pro_fr;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import org.melrolin.android.base.Tracker;

public class ActivitySearchPrefs extends PreferenceActivity {

    // ------------------------------------------------------------
     @Override
    protected void onCreate( Bundle icicle ) {
        super.onCreate( icicle );
        Tracker.TrackPage( this );
        // The screen is built in code rather than from a resource file.
        setPreferenceScreen( createPreferenceHierarchy());
    }

    // ------------------------------------------------------------
    private PreferenceScreen createPreferenceHierarchy() {

        // Root
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        {
            CheckBoxPreference pref = new CheckBoxPreference(this);
            // Controls whether the search also matches forms written without accents.
            pref.setKey( "Search:Misc:AlternativeSpelling" );
            pref.setTitle( R.string.pref_ignore_accents );
            root.addPreference(pref);
        }

        {
            CheckBoxPreference pref = new CheckBoxPreference(this);
            pref.setKey( "Search:Misc:UsePronouns" );
            pref.setTitle( R.string.pref_show_pronouns );
            root.addPreference(pref);
        }

        {
            CheckBoxPreference pref = new CheckBoxPreference(this);
            // Controls whether the search also looks in verb translations.
            pref.setKey( "Search:Misc:SearchTranslation" );
            pref.setTitle( R.string.pref_search_translations );
            root.addPreference(pref);
        }

        // Show the hierarchy
        return root;
    }
}
