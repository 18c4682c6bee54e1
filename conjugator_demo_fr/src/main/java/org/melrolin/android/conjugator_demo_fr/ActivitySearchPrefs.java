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
	/**
	 * The checkboxes save their state straight into shared preferences under the keys below, so
	 * this screen needs no save logic of its own.
	 */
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
		// These keys must stay identical to the ones the search reads. Renaming one here cuts the
		// checkbox off from the search without any error.
		PreferenceScreen view = getPreferenceManager().createPreferenceScreen(this);
		{
			CheckBoxPreference col = new CheckBoxPreference(this);
			col.setKey("Search:Misc:AlternativeSpelling");
			col.setTitle(R.string.pref_ignore_accents);
			view.addPreference(col);
		}
		{
			CheckBoxPreference col = new CheckBoxPreference(this);
			col.setKey("Search:Misc:UsePronouns");
			col.setTitle(R.string.pref_show_pronouns);
			view.addPreference(col);
		}
		{
			CheckBoxPreference col = new CheckBoxPreference(this);
			col.setKey("Search:Misc:SearchTranslation");
			col.setTitle(R.string.pref_search_translations);
			view.addPreference(col);
		}
		return view;
	}
}
