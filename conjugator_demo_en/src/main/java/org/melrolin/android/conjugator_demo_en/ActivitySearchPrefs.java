/*
 * Shows one flat preferences screen of three search checkboxes. Their keys match the Search:Misc:
 * defaults that ActivityViewPrefs.GetPreferences registers and that ActivitySearch.ShowResult
 * reads.
 */
package org.melrolin.android.conjugator_demo_en;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import org.melrolin.android.base.Tracker;

public class ActivitySearchPrefs extends PreferenceActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Tracker.TrackPage(this);
        setPreferenceScreen(createPreferenceHierarchy());
    }

    private PreferenceScreen createPreferenceHierarchy() {
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        Preference preference;

        preference = new CheckBoxPreference(this);
        // Each key must match the registered key exactly, or the checkbox keeps a value that the
        // search never reads.
        preference.setKey("Search:Misc:AlternativeSpelling");
        preference.setTitle(R.string.pref_ignore_accents);
        root.addPreference(preference);

        preference = new CheckBoxPreference(this);
        preference.setKey("Search:Misc:UsePronouns");
        preference.setTitle(R.string.pref_show_pronouns);
        root.addPreference(preference);

        preference = new CheckBoxPreference(this);
        preference.setKey("Search:Misc:SearchTranslation");
        preference.setTitle(R.string.pref_search_translations);
        root.addPreference(preference);

        return root;
    }

}
