/*
 * Builds the view settings screen in code. It holds checkboxes and lists whose keys match the
 * "View:Misc:" and "View:Tenses:" keys that ActivityView reads, plus one checkbox for each tense
 * the renderer lists. The screen only edits stored values; ActivityView picks them up when it next
 * renders in onResume.
 */
package org.melrolin.android.trainer_pro_fr;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import org.melrolin.android.base.ListPreferenceWithSummary;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;

public class ActivityViewPrefs extends PreferenceActivity {
	private VerbRenderer mRenderer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// In this file the shared renderer is used only for its tense list and tense names. The
		// null callback means no loading progress is reported.
		mRenderer = VerbRenderer.GetSingleton(
				VerbDatabase.GetSingleton(getResources().openRawResource(R.raw.str),
						getResources().openRawResource(R.raw.vf),
						UpdateHelper.getPhoneLanguage(this), null),
        		getString(R.string.language));
		Tracker.TrackPage(this);
		setPreferenceScreen(createPreferenceHierarchy());
	}
	
	private PreferenceScreen createPreferenceHierarchy() {
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

		// should pronouns be shown
		CheckBoxPreference pref = new CheckBoxPreference(this);
		pref.setKey("View:Misc:UsePronouns");
		pref.setTitle(R.string.pref_show_pronouns);
		root.addPreference(pref);

		// should title be shown
		pref = new CheckBoxPreference(this);
		pref.setKey("View:Misc:ShowTitle");
		pref.setTitle(R.string.pref_show_title);
		root.addPreference(pref);

		// should shown translations
		pref = new CheckBoxPreference(this);
		pref.setKey("View:Misc:ShowTranslation");
		pref.setTitle(R.string.pref_show_translation);
		root.addPreference(pref);
		
		// text to speech
		pref = new CheckBoxPreference(this);
		pref.setKey("View:Misc:UseTTS");
		pref.setTitle(R.string.pref_use_tts);
		root.addPreference(pref);

		// should the zoom level be remembered
		pref = new CheckBoxPreference(this);
		pref.setKey("View:Misc:RememberScale");
		pref.setTitle(R.string.pref_remember_zoom);
		root.addPreference(pref);

		// should change colors
		String[] opts = {"dark", "lite"};
		// These labels are what the user sees, while opts holds the stored values in the same
		// order. ActivityView treats any stored value other than "dark" as the light skin.
		String[] svals = {getString(R.string.pref_background_dark),
				getString(R.string.pref_background_lite)};
		ListPreferenceWithSummary lpref = new ListPreferenceWithSummary(this,
    			"View:Misc:Background", svals, opts);
    	lpref.setDialogTitle(R.string.pref_background);
    	lpref.setTitle(R.string.pref_background);
    	root.addPreference(lpref); 
		
		// how many columns to show
		opts = new String[8];
		// Fills opts with "1" to "8", which serve as both labels and stored values, so DispColumns
		// is saved as a numeric string.
		for (int i = 0; i < opts.length; ++i) {
			opts[i] = Integer.toString(i + 1);
		}
    	lpref = new ListPreferenceWithSummary(this,
    			"View:Misc:DispColumns", opts, opts);
    	lpref.setDialogTitle(R.string.pref_columns);
    	lpref.setTitle(R.string.pref_columns);
    	root.addPreference(lpref); 

    	// tenses
    	PreferenceCategory category = new PreferenceCategory(this);
        category.setTitle(R.string.pref_tense_selection);
        root.addPreference(category);
        for (String tense : mRenderer.getTenseList()) {
	        pref = new CheckBoxPreference(this);
			// The key is the "View:Tenses:" prefix plus the tense name, the same prefix
			// ActivityView passes to getStringPreferenceSet to collect the chosen tenses.
			pref.setKey("View:Tenses:" + tense);
			pref.setTitle(mRenderer.nameTenseLong(tense));
			root.addPreference(pref);
		}
    	
		return root;
	}
}
