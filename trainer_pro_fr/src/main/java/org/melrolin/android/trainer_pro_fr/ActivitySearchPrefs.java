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
        setPreferenceScreen( createPreferenceHierarchy());
    }

    // ------------------------------------------------------------
    private PreferenceScreen createPreferenceHierarchy() {

        // Root
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        {
            CheckBoxPreference cat = new CheckBoxPreference(this);
            cat.setKey( "Search:Misc:AlternativeSpelling" );
            cat.setTitle( R.string.pref_ignore_accents );
            root.addPreference(cat);
        }

        {
            CheckBoxPreference cat = new CheckBoxPreference(this);
            cat.setKey( "Search:Misc:UsePronouns" );
            cat.setTitle( R.string.pref_show_pronouns );
            root.addPreference(cat);
        }

        {
            CheckBoxPreference cat = new CheckBoxPreference(this);
            cat.setKey( "Search:Misc:SearchTranslation" );
            cat.setTitle( R.string.pref_search_translations );
            root.addPreference(cat);
        }

        // Show the hierarchy
        return root;
    }
}
