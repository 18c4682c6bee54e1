/*
 * Defines the app's preference defaults and builds the settings screen that edits them.
 * GetPreferences registers each key with its default, then lets PreferenceHelper initialise them.
 * It adds the favourite-verb set and one switch per tense only when it is given a renderer. Other
 * activities call it to get a ready helper. onCreate gets the database and renderer and builds the
 * screen in code: one checkbox or list per setting, plus one checkbox per tense titled with the
 * renderer's long name. Keys on the screen are the same section, group and name triples joined by
 * colons.
 */
package org.melrolin.android.conjugator_pro_es;

import android.app.Activity;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.Window;

import java.util.HashSet;
import java.util.List;

import org.melrolin.android.base.ListPreferenceWithSummary;
import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;

public class ActivityViewPrefs extends PreferenceActivity
{
	private VerbRenderer mRenderer;
	/**
	 * With a renderer, the renderer-based defaults are included. With null, as the splash screen
	 * passes, only the fixed keys are registered before MaybeInitPrefs runs.
	 */
	static public PreferenceHelper GetPreferences(Activity activity, VerbRenderer renderer)
	{
		
		PreferenceHelper prefs = new PreferenceHelper(activity);
		
		prefs.AddPref("Dialog", "Misc", "LastTipShowing", "2009/01/01", 4);

	    // search
	    prefs.AddPref("View", "Misc", "UseTTS", "true", 3);	    	
	    prefs.AddPref("Search", "Misc", "AlternativeSpelling", "true", 3);	    	
	    prefs.AddPref("Search", "Misc", "UsePronouns", "true", 3);	    	
	    prefs.AddPref("Search", "Misc", "SearchTranslation", "true", 3);	    	

	    // conjugations 
		prefs.AddPref("View", "Misc", "DispColumns", "2", 2);	    
		prefs.AddPref("View", "Misc", "DispLang", "", 1);
	    prefs.AddPref("View", "Misc", "UsePronouns", "false", 3);	    	
	    prefs.AddPref("View", "Misc", "ShowTitle", "true", 3);	    	
	    prefs.AddPref("View", "Misc", "ShowTranslation", "true", 3);
	    prefs.AddPref("View", "Misc", "Background", "dark", 1);	    

	    prefs.AddPref("View", "Misc", "SavedScale", "100", 2);	    	
	    prefs.AddPref("View", "Misc", "RememberScale", "true", 3);	    
	    
	    if (renderer != null)
	    {
		    // Default favourites are the renderer's important verbs; the favourites selector reads
		    // and writes this set under "Browser:Verbs:Important".
		    prefs.AddPrefSet("Browser", "Verbs", "Important", new HashSet<String> (renderer.getImportantVerbs()));

	    	// tenses
		    List<String> tenses = renderer.getTenseList();
		    for (String tense : tenses)
		    {
		    	// The ImperfectSubjunctiveSe tense starts off; every other tense from the renderer
		    	// starts on.
		    	if (tense.equals("ImperfectSubjunctiveSe"))
		    		prefs.AddPref("View", "Tenses", tense, "false", 3);	    
		    	else
		    		prefs.AddPref("View", "Tenses", tense, "true", 3);	    
		    }
	    }
	    // Called only after every AddPref, so it sees the full list of defaults.
	    prefs.MaybeInitPrefs();
	    return prefs; 
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	// A window feature must be requested before any content is added, so this comes first.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	super.onCreate(savedInstanceState);
    	Tracker.TrackPage(this);
        // The renderer must exist before createPreferenceHierarchy, which reads its tense list and
        // long tense names.
        mRenderer = 
        	VerbRenderer.GetSingleton(
           		VerbDatabase.GetSingleton(
        		   getResources().openRawResource(R.raw.str),
        		   getResources().openRawResource(R.raw.vf),
        		   UpdateHelper.getPhoneLanguage(this), null
        		   ), 
        		getString(R.string.language)
        	);
        setPreferenceScreen(createPreferenceHierarchy());
    }
    private PreferenceScreen createPreferenceHierarchy()
    {
        // Categories are added to root just like the preferences, so the grouping comes only from
        // the order of addition, not from nesting.
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
        PreferenceCategory generalPrefCat = new PreferenceCategory(this);
        generalPrefCat.setTitle(R.string.pref_title_general);
        root.addPreference(generalPrefCat);
        
        CheckBoxPreference wantTTS = new CheckBoxPreference (this);
        wantTTS.setKey("View:Misc:UseTTS");
        wantTTS.setTitle(R.string.pref_use_tts);
        root.addPreference(wantTTS); 

        // The skip-splash switch is not offered when appIsDemoVersion returns true.
        if (!UpdateHelper.appIsDemoVersion(this))
        {
	        CheckBoxPreference skipSplash = new CheckBoxPreference (this);
	        skipSplash.setKey("Debug:Misc:SkipSplash");
	        skipSplash.setTitle(R.string.pref_skip_splash);
	        root.addPreference(skipSplash); 
        }
        
        PreferenceCategory searchCat = new PreferenceCategory(this);
        searchCat.setTitle(R.string.pref_title_search);
        root.addPreference(searchCat);

		CheckBoxPreference searchAlternativeSpelling = new CheckBoxPreference (this);
		searchAlternativeSpelling.setKey("Search:Misc:AlternativeSpelling");
		searchAlternativeSpelling.setTitle(R.string.pref_ignore_accents);
		root.addPreference(searchAlternativeSpelling);

        CheckBoxPreference searchUsePronouns = new CheckBoxPreference (this);
        searchUsePronouns.setKey("Search:Misc:UsePronouns");
        searchUsePronouns.setTitle(R.string.pref_show_pronouns);
        root.addPreference(searchUsePronouns);

        CheckBoxPreference searchSearchTranslation = new CheckBoxPreference (this);
        searchSearchTranslation.setKey("Search:Misc:SearchTranslation");
        searchSearchTranslation.setTitle(R.string.pref_search_translations);
        root.addPreference(searchSearchTranslation);

        PreferenceCategory conjCat = new PreferenceCategory(this);
        conjCat.setTitle(R.string.pref_title_conjugation);
        root.addPreference(conjCat);
        
        CheckBoxPreference wantPronouns = new CheckBoxPreference (this);
        wantPronouns.setKey("View:Misc:UsePronouns");
        wantPronouns.setTitle(R.string.pref_show_pronouns);
        root.addPreference(wantPronouns); 

        CheckBoxPreference wantTitle = new CheckBoxPreference (this);
        wantTitle.setKey("View:Misc:ShowTitle");
        wantTitle.setTitle(R.string.pref_show_title);
        root.addPreference(wantTitle); 

        CheckBoxPreference wantTranslate = new CheckBoxPreference (this);
        wantTranslate.setKey("View:Misc:ShowTranslation");
        wantTranslate.setTitle(R.string.pref_show_translation);
        root.addPreference(wantTranslate); 
       
        CheckBoxPreference wantZoom = new CheckBoxPreference (this);
        wantZoom.setKey("View:Misc:RememberScale");
        wantZoom.setTitle(R.string.pref_remember_zoom);
        root.addPreference(wantZoom); 
        
        // Stored values are the fixed strings "dark" and "lite", while the labels come from
        // resources. Both arrays must keep the same order, so index 0 pairs "dark" with its label.
        String[] background = new String[]{ "dark", "lite" };
        String[] backgroundvis = new String[2];

        backgroundvis[0] = getString(R.string.pref_background_dark);
        backgroundvis[1] = getString(R.string.pref_background_lite);

        ListPreference bgList = new ListPreferenceWithSummary(this, "View:Misc:Background", backgroundvis, background);
        bgList.setDialogTitle(R.string.pref_background);
        bgList.setTitle(R.string.pref_background);

        root.addPreference(bgList); 

        // Column counts serve as both labels and stored strings, "1" to "8", which matches the
        // string default "2" registered above.
        String[] values = new String[]{ "1", "2", "3", "4", "5", "6", "7", "8"};
        ListPreference colList = new ListPreferenceWithSummary(this, "View:Misc:DispColumns", values, values);
        colList.setDialogTitle(R.string.pref_columns);
        colList.setTitle(R.string.pref_columns);

        root.addPreference(colList); 

        PreferenceCategory tenseCat = new PreferenceCategory(this);
        tenseCat.setTitle(R.string.pref_title_tenses);
        root.addPreference(tenseCat);
        List<String> tenses = mRenderer.getTenseList();

        for (String tense : tenses)
        {
           CheckBoxPreference check = new CheckBoxPreference (this);
           // Matches the "View:Tenses:" keys that GetPreferences registers per tense, so each
           // checkbox starts from that default.
           check.setKey("View:Tenses:"+tense);
           
           String name = mRenderer.nameTenseLong(tense);
           
           check.setTitle(name);
           root.addPreference(check); 
        }
        return root;
    }
}
