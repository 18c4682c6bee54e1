/*
 * Builds the search settings screen in code instead of from a layout resource: onCreate records
 * the page view and installs one preference screen holding three check boxes. Each box is tied by
 * its key to a stored boolean, so ticking it changes what later searches read.
 */
package org.melrolin.android.conjugator_demo_fr;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import org.melrolin.android.base.Tracker;

/**
 * Interface to set the search preferences.
 * 
 */
public class ActivitySearchPrefs extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Tracker.TrackPage(this);
		setPreferenceScreen(createPreferenceHierarchy());
	}
	/**
	 * Create a simple hardcoded list of preferences to edit.
	 * 
	 */
	private PreferenceScreen createPreferenceHierarchy() {
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
		{
			CheckBoxPreference box = new CheckBoxPreference(this);
			// The key, not the title, ties the box to its stored value; renaming a key leaves
			// values already saved under the old name unread.
			box.setKey("Search:Misc:AlternativeSpelling");
			box.setTitle(R.string.pref_ignore_accents);
			root.addPreference(box);
		}
		{
			CheckBoxPreference box = new CheckBoxPreference(this);
			box.setKey("Search:Misc:UsePronouns");
			box.setTitle(R.string.pref_show_pronouns);
			root.addPreference(box);
		}
		{
			CheckBoxPreference box = new CheckBoxPreference(this);
			box.setKey("Search:Misc:SearchTranslation");
			box.setTitle(R.string.pref_search_translations);
			root.addPreference(box);
		}
		return root;
	}
}
