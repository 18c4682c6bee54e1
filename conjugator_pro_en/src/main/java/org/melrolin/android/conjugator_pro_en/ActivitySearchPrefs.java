/*
 * Builds the search settings screen in code. onCreate logs a tracker page and installs a
 * preference screen that holds three checkboxes.
 */
package org.melrolin.android.conjugator_pro_en;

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

	/**
	 * Each checkbox needs only a key and a title, because PreferenceActivity stores its checked
	 * state under that key.
	 */
	private PreferenceScreen createPreferenceHierarchy() {
		// Root
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

		{
			// alternative spelling
			CheckBoxPreference prefAlternativeSpelling = new CheckBoxPreference(this);
			// These keys must match the strings ActivitySearch passes to getPreferenceBool in
			// ShowResult.
			prefAlternativeSpelling.setKey("Search:Misc:AlternativeSpelling");
			prefAlternativeSpelling.setTitle(R.string.pref_ignore_accents);
			root.addPreference(prefAlternativeSpelling);

			// use pronouns
			CheckBoxPreference prefPronouns = new CheckBoxPreference(this);
			prefPronouns.setKey("Search:Misc:UsePronouns");
			prefPronouns.setTitle(R.string.pref_show_pronouns);
			root.addPreference(prefPronouns);

			// search translations
			CheckBoxPreference prefSearchTranslation = new CheckBoxPreference(this);
			prefSearchTranslation.setKey("Search:Misc:SearchTranslation");
			prefSearchTranslation.setTitle(R.string.pref_search_translations);
			root.addPreference(prefSearchTranslation);
		}
		
		return root;
	}
}
