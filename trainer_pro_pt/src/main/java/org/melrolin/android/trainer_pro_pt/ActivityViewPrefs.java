/*
 * Builds the view settings screen in code: checkboxes and two list choices for the View:Misc keys,
 * then a heading followed by one checkbox per tense. The keys are the same strings ActivityView
 * reads, so changes made here show on that screen's next onResume. No default values are set here.
 */
package org.melrolin.android.trainer_pro_pt;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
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
        // The renderer is needed for the tense keys and their long names. It is obtained with a
        // null progress notifier.
        mRenderer = VerbRenderer.GetSingleton(VerbDatabase.GetSingleton(
                getResources().openRawResource(R.raw.str),
                getResources().openRawResource(R.raw.vf),
                UpdateHelper.getPhoneLanguage(this), null), getString(R.string.language));
		Tracker.TrackPage(this);
        setPreferenceScreen(createPreferenceHierarchy());
    }

    private PreferenceScreen createPreferenceHierarchy() {
    	PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
        {
        	CheckBoxPreference p = new CheckBoxPreference(this);
    		p.setKey("View:Misc:UsePronouns");
    		p.setTitle(R.string.pref_show_pronouns);
    		root.addPreference(p);
        }
        {
        	CheckBoxPreference p = new CheckBoxPreference(this);
    		p.setKey("View:Misc:ShowTitle");
    		p.setTitle(R.string.pref_show_title);
    		root.addPreference(p);
        }
        {
	        CheckBoxPreference p = new CheckBoxPreference(this);
			p.setKey("View:Misc:ShowTranslation");
			p.setTitle(R.string.pref_show_translation);
			root.addPreference(p);
	    }
        {
	        CheckBoxPreference p = new CheckBoxPreference(this);
			p.setKey("View:Misc:UseTTS");
			p.setTitle(R.string.pref_use_tts);
			root.addPreference(p);
	    }
        {
	        CheckBoxPreference p = new CheckBoxPreference(this);
			p.setKey("View:Misc:RememberScale");
			p.setTitle(R.string.pref_remember_zoom);
			root.addPreference(p);
	    }
	    {
	    	String[] entries = { getString(R.string.pref_background_dark), getString(R.string.pref_background_lite) };
	    	// Stored values are "dark" and "lite". ActivityView tests only for "dark", so every
	    	// other value gives the light style.
	    	String[] entryValues = { "dark", "lite"};
	    	ListPreference p = new ListPreferenceWithSummary(this, "View:Misc:Background", entries, entryValues);
	    	p.setDialogTitle(R.string.pref_background);
	    	p.setTitle(R.string.pref_background);
	    	root.addPreference(p);
	    }
	    {
	    	// Each value is the same as its label, so choosing "3" stores the string "3".
	    	// ActivityView reads it back with getPreferenceInt.
	    	String[] entries = { "1", "2", "3", "4", "5", "6", "7", "8" };
	    	String[] values = entries;
	    	ListPreference p = new ListPreferenceWithSummary(this, "View:Misc:DispColumns", entries, values);
	    	p.setDialogTitle(R.string.pref_columns);
	    	p.setTitle(R.string.pref_columns);
	    	root.addPreference(p);
	    }
        {
        	PreferenceCategory category = new PreferenceCategory(this);
        	category.setTitle(R.string.pref_tense_selection);
	    	root.addPreference(category);
	    }
	    // The key "View:Tenses:" + tense matches the keys ActivityView.GetPreferences registers
	    // and the prefix UpdateView reads as a set.
	    for (String tense : mRenderer.getTenseList()) {
	    	CheckBoxPreference p = new CheckBoxPreference(this);
			p.setKey("View:Tenses:" + tense);
			p.setTitle(mRenderer.nameTenseLong(tense));
			root.addPreference(p);
	    }
	    return root;
    }
}
