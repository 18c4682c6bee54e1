/*
 * Builds a preference screen in code, with three checkboxes for search options, and installs it in
 * onCreate. The checkbox keys are the strings ActivitySearch passes to getPreferenceBool, so
 * ticking one changes how later searches run.
 */
package org.melrolin.android.conjugator_pro_it;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import org.melrolin.android.base.Tracker;

public class ActivitySearchPrefs extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	Tracker.TrackPage(this);
        setPreferenceScreen(createPreferenceHierarchy());
    }

    private PreferenceScreen createPreferenceHierarchy() {
        // root
	PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

	// A CheckBoxPreference stores its state under its key; this one is the alternative-spelling
	// flag that ShowResult reads.
	CheckBoxPreference checkAlternative = new CheckBoxPreference(this);
	checkAlternative.setKey("Search:Misc:AlternativeSpelling");
	checkAlternative.setTitle(R.string.pref_ignore_accents);
	root.addPreference(checkAlternative);

	CheckBoxPreference checkPronouns = new CheckBoxPreference(this);
	checkPronouns.setKey("Search:Misc:UsePronouns");
	checkPronouns.setTitle(R.string.pref_show_pronouns);
	root.addPreference(checkPronouns);

	CheckBoxPreference checkTranslation = new CheckBoxPreference(this);
	checkTranslation.setKey("Search:Misc:SearchTranslation");
	checkTranslation.setTitle(R.string.pref_search_translations);
	root.addPreference(checkTranslation);

	return root;
    }
}
