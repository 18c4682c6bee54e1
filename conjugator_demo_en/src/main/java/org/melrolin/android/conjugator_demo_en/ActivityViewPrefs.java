/*
 * Defines the app's preference defaults and the screen that edits them. GetPreferences registers
 * each setting as a section, category and name with a default value. Given a renderer, it also
 * adds the set of important verbs and one toggle per tense, and it calls MaybeInitPrefs only after
 * every entry is registered. onCreate gets the shared renderer first, because
 * createPreferenceHierarchy needs its tense list. It then builds a flat screen whose keys join
 * those same triples with colons, such as View:Misc:UseTTS.
 */
package org.melrolin.android.conjugator_demo_en;

import android.app.Activity;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.Window;

import java.util.HashSet;

import org.melrolin.android.base.ListPreferenceWithSummary;
import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;

public class ActivityViewPrefs extends PreferenceActivity {

	private VerbRenderer mRenderer;

	/**
	 * Callers that pass a null renderer, as the splash screen does, skip the important-verb set
	 * and the per-tense entries.
	 */
	public static PreferenceHelper GetPreferences(Activity act, VerbRenderer vr) {
		PreferenceHelper ph = new PreferenceHelper(act);
		
		// The arguments are section, category and name, then the default value and a number passed
		// through to PreferenceHelper.
		ph.AddPref("Dialog", 	"Misc", "LastTipShowing", 	 	"2009/01/01", 	4 	);

		ph.AddPref("View", 		"Misc", "UseTTS", 		 		"true",  		3 	);

		ph.AddPref("Search", 	"Misc", "AlternativeSpelling", 	"true", 		3 	);
		// Search:Misc:UsePronouns and View:Misc:UsePronouns are separate settings, defaulting to
		// true and false, and each gets its own checkbox on the screen.
		ph.AddPref("Search", 	"Misc", "UsePronouns",        	"true",  		3 	);
		ph.AddPref("Search", 	"Misc", "SearchTranslation",    "true",         3 	);
		

		
		// view prefs
		ph.AddPref("View",      "Misc", "DispColumns",         	"2", 			2 	);
		ph.AddPref("View",      "Misc", "DispLang",         	"",       		1 	);
		ph.AddPref("View",      "Misc", "UsePronouns",         	"false",  		3 	);
		ph.AddPref("View",      "Misc", "ShowTitle",         	"true",  		3 	);
		ph.AddPref("View",      "Misc", "ShowTranslation",      "true",         3 	);
		ph.AddPref("View",      "Misc", "Background",      		"dark", 		1 	);
		ph.AddPref("View",      "Misc", "SavedScale",      		"100", 			2 	);
		ph.AddPref("View",      "Misc", "RememberScale",      	"true", 		3 	);
		
		if ( vr != null ) {
			ph.AddPrefSet("Browser", "Verbs", "Important", new HashSet<String>(vr.getImportantVerbs()) );
			for ( String tn: vr.getTenseList() ) {
				// ImperfectSubjunctiveSe is the only tense that starts disabled; every other tense
				// from the renderer starts enabled.
				if ( tn.equals("ImperfectSubjunctiveSe")) {
					ph.AddPref("View", "Tenses", tn,       "false",  		3 	);
				}
				else {
					ph.AddPref("View", "Tenses", tn,       "true",  		3 	);
				}
			}
		}
		
	
		// Runs after all AddPref and AddPrefSet calls, so every registered entry is already in
		// place when it does.
		ph.MaybeInitPrefs();
		
		return ph;
	}
	
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before any content is added, so it comes ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);   // no title bar

		super.onCreate(savedInstanceState);
		Tracker.TrackPage(this);
		
        // The renderer has to exist before createPreferenceHierarchy reads its tense list; the
        // null last argument gives the loader no progress callback.
        mRenderer = VerbRenderer.GetSingleton(
        		VerbDatabase.GetSingleton(
        				getResources().openRawResource(R.raw.str), 
        				getResources().openRawResource(R.raw.vf), 
        				UpdateHelper.getPhoneLanguage(this),
        				null
        				),
        				getString(R.string.language)		        
        		);
		
		setPreferenceScreen(createPreferenceHierarchy());
	}

    private PreferenceScreen createPreferenceHierarchy() {
        // Root
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        {
        	PreferenceCategory dispCat = new PreferenceCategory(this);
        	dispCat.setTitle(R.string.pref_title_general);
        	// Settings are added to the root, not to the category, so each category acts only as a
        	// header above the entries that follow it in the flat list.
        	root.addPreference(dispCat);
        
        	CheckBoxPreference cbp = new CheckBoxPreference(this);
        	cbp.setKey("View:Misc:UseTTS");
        	cbp.setTitle(R.string.pref_use_tts);
        	root.addPreference(cbp);

        	// The skip-splash toggle is offered only outside the demo version.
        	if ( !UpdateHelper.appIsDemoVersion(this) ) {
        		cbp = new CheckBoxPreference(this);
        		cbp.setKey("Debug:Misc:SkipSplash");
        		cbp.setTitle(R.string.pref_skip_splash);
        		root.addPreference(cbp);    		
        	}
        }
        
        {
        	PreferenceCategory searchCat = new PreferenceCategory(this);
        	searchCat.setTitle(R.string.pref_title_search);
        	root.addPreference(searchCat);
        
        	CheckBoxPreference cbp = new CheckBoxPreference(this);
        	cbp.setKey("Search:Misc:AlternativeSpelling");
        	cbp.setTitle(R.string.pref_ignore_accents);
        	root.addPreference(cbp);
        	
        	cbp = new CheckBoxPreference(this);
        	cbp.setKey("Search:Misc:UsePronouns");
        	cbp.setTitle(R.string.pref_show_pronouns);
        	root.addPreference(cbp);

        	cbp = new CheckBoxPreference(this);
        	cbp.setKey("Search:Misc:SearchTranslation");
        	cbp.setTitle(R.string.pref_search_translations);
        	root.addPreference(cbp);
        	
        }
        
        {
        	PreferenceCategory conjCat = new PreferenceCategory(this);
        	conjCat.setTitle(R.string.pref_title_conjugation);
        	root.addPreference(conjCat);
        
        	CheckBoxPreference cbp = new CheckBoxPreference(this);
        	cbp.setKey("View:Misc:UsePronouns");
        	cbp.setTitle(R.string.pref_show_pronouns);
        	root.addPreference(cbp);
        	
        	cbp = new CheckBoxPreference(this);
        	cbp.setKey("View:Misc:ShowTitle");
        	cbp.setTitle(R.string.pref_show_title);
        	root.addPreference(cbp);
        	
        	cbp = new CheckBoxPreference(this);
        	cbp.setKey("View:Misc:ShowTranslation");
        	cbp.setTitle(R.string.pref_show_translation);
        	root.addPreference(cbp);
        	
        	cbp = new CheckBoxPreference(this);
        	cbp.setKey("View:Misc:RememberScale");
        	cbp.setTitle(R.string.pref_remember_zoom);
        	root.addPreference(cbp);
        	
        	{
	        	String [] listVal = {"dark", "lite"};
	        
	        	// listName is filled by index, so its order must match listVal: index 0 is dark
	        	// and index 1 is lite.
	        	String [] listName = new String[listVal.length];
	        	listName[0] = this.getString(R.string.pref_background_dark);
	        	listName[1] = this.getString(R.string.pref_background_lite);

	        	ListPreferenceWithSummary lp = new ListPreferenceWithSummary(this, "View:Misc:Background", listName, listVal);
	        	lp.setDialogTitle(R.string.pref_background);
	        	lp.setTitle(R.string.pref_background);
	        	root.addPreference(lp);
        	}

        	{
	        	// The numbers one to eight serve as both labels and stored values; the registered
	        	// default is "2".
	        	String [] listVal = {"1", "2", "3", "4", "5", "6", "7", "8"};
	        
	        	ListPreferenceWithSummary lp = new ListPreferenceWithSummary(this, "View:Misc:DispColumns", listVal, listVal);
	        	lp.setDialogTitle(R.string.pref_columns);
	        	lp.setTitle(R.string.pref_columns);
	        	root.addPreference(lp);
        	}
        	
        }

        {
        	PreferenceCategory tensesCat = new PreferenceCategory(this);
        	tensesCat.setTitle(R.string.pref_title_tenses);
        	root.addPreference(tensesCat);
        	
        
        	for ( String tn: mRenderer.getTenseList() ) {
        		CheckBoxPreference cbp = new CheckBoxPreference(this);
        		// The key is View:Tenses: plus the tense id, which matches the entries
        		// GetPreferences registers when it is given a renderer; the title comes from
        		// nameTenseLong.
        		cbp.setKey("View:Tenses:"+tn);
        		String tname = mRenderer.nameTenseLong(tn); 
        		cbp.setTitle(tname);
        		root.addPreference(cbp);
        	}
        }
        return root;
    }
    

}
