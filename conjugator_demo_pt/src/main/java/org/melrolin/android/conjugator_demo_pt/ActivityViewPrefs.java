/*
 * Declares the app's preference keys with their defaults and shows an editable preference screen
 * for most of them. GetPreferences is the shared entry point: it registers each
 * "Group:Section:Name" key with a default string and a number, adds the favourite-verb set and one
 * flag per tense only when a VerbRenderer is given, then calls MaybeInitPrefs. onCreate loads the
 * VerbRenderer singleton and builds the screen in code, with check boxes and lists bound by those
 * same key strings. A renamed key must therefore change in both places. The screen's tense boxes
 * come from the same getTenseList as the tense defaults.
 */
package org.melrolin.android.conjugator_demo_pt;

import android.app.Activity;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.Window;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.melrolin.android.base.ListPreferenceWithSummary;
import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;

public class ActivityViewPrefs  extends PreferenceActivity 
{
    
	/**
	 * Set in onCreate before createPreferenceHierarchy runs, which reads it for the tense list and
	 * long tense names.
	 */
	private VerbRenderer mRenderer;

	public static PreferenceHelper
	GetPreferences (Activity act, VerbRenderer renderer)
	{
        PreferenceHelper prefs = new PreferenceHelper(act);

        // prefs for dialog box
        prefs.AddPref("Dialog", "Misc", "LastTipShowing", "2009/01/01", 4);

        /* search prefs */
        prefs.AddPref("View", "Misc", "UseTTS", "true", 3);

        prefs.AddPref("Search", "Misc", "AlternativeSpelling", "true", 3);
        prefs.AddPref("Search", "Misc", "UsePronouns", "true", 3);
        prefs.AddPref("Search", "Misc", "SearchTranslation", "true", 3);

        /* view prefs */
        prefs.AddPref("View", "Misc", "DispColumns", "2", 2);
        prefs.AddPref("View", "Misc", "DispLang", "", 1);

        prefs.AddPref("View", "Misc", "UsePronouns", "false", 3);

        prefs.AddPref("View", "Misc", "ShowTitle", "true", 3);
        prefs.AddPref("View", "Misc", "ShowTranslation", "true", 3);
        
        prefs.AddPref("View", "Misc", "Background", "dark", 1);
		
        prefs.AddPref("View", "Misc", "SavedScale", "100", 2);
        prefs.AddPref("View", "Misc", "RememberScale", "true", 3);
        /* selector prefs */
        if (renderer != null)
        {
	    	// Copies the renderer's important verbs into a HashSet as the default favourites.
	    	// ActivitySelectorFavs later reads and rewrites this set under
	    	// "Browser:Verbs:Important".
	    	Set<String> def = new HashSet<String> (renderer.getImportantVerbs());
	        
	        prefs.AddPrefSet("Browser", "Verbs", "Important", def);
        }

        /* select tenses to view */
        if (renderer != null)
        {
        	for (String tense : renderer.getTenseList())
        	{
        		// Every tense defaults to shown except "ImperfectSubjunctiveSe", which defaults to
        		// hidden.
        		if (tense.equals("ImperfectSubjunctiveSe"))
        			prefs.AddPref("View", "Tenses", tense, "false", 3);
        		else
        			prefs.AddPref("View", "Tenses", tense, "true", 3);
        		
        	}
        }

        // Runs after every AddPref and AddPrefSet call, so all keys registered above are in place
        // before it.
        prefs.MaybeInitPrefs();
		return prefs;
	}
	
	@SuppressWarnings("boxing")
	@Override protected void
	onCreate (Bundle savedInstanceState) {
        // requestWindowFeature must come before any content view is set, and PreferenceActivity's
        // onCreate sets one, so this call precedes super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        Tracker.TrackPage(this);
         VerbDatabase db = VerbDatabase.GetSingleton(
                getResources().openRawResource(R.raw.str),
                getResources().openRawResource(R.raw.vf),
                UpdateHelper.getPhoneLanguage (this),
                null);

        mRenderer = VerbRenderer.GetSingleton(db, getString(R.string.language));

        setPreferenceScreen(createPreferenceHierarchy());
    }

    private PreferenceScreen createPreferenceHierarchy() {
        // Root
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        // Pref 0: General
        PreferenceCategory categoryPref = new PreferenceCategory(this);
        categoryPref.setTitle(R.string.pref_title_general);
        root.addPreference(categoryPref);

        // - Check 0 : TTS
    	CheckBoxPreference ttsPref = new CheckBoxPreference(this);
    	ttsPref.setKey("View:Misc:UseTTS");
    	ttsPref.setTitle(R.string.pref_use_tts);
    	// Each entry is added to root, not to the category, so a category acts as a header over
    	// the entries added after it, in order.
    	root.addPreference(ttsPref);

		// The skip-splash box, whose value ActivitySplash reads after loading, appears only
		// outside the demo build.
		if (!UpdateHelper.appIsDemoVersion(this))
		{
	        // - Check 3 : splash screen
			CheckBoxPreference splashPref = new CheckBoxPreference(this);
			splashPref.setKey("Debug:Misc:SkipSplash");
			splashPref.setTitle(R.string.pref_skip_splash);
			root.addPreference(splashPref);
		}

        // Pref 1: general Search
        categoryPref = new PreferenceCategory(this);
        categoryPref.setTitle(R.string.pref_title_search);
        root.addPreference(categoryPref);

        // - Check 0 : ignore accents
    	CheckBoxPreference accentPref = new CheckBoxPreference(this);
    	accentPref.setKey("Search:Misc:AlternativeSpelling");
    	accentPref.setTitle(R.string.pref_ignore_accents);
    	root.addPreference(accentPref);

        // - Check 1 : pronouns 
    	CheckBoxPreference pronounsPref = new CheckBoxPreference(this);
    	pronounsPref.setKey("Search:Misc:UsePronouns");
    	pronounsPref.setTitle(R.string.pref_show_pronouns);
    	root.addPreference(pronounsPref);

        // - Check 2 : search translations
    	CheckBoxPreference transPref = new CheckBoxPreference(this);
    	transPref.setKey("Search:Misc:SearchTranslation");
    	transPref.setTitle(R.string.pref_search_translations);
    	root.addPreference(transPref);
        

        // Pref 2: view
        categoryPref = new PreferenceCategory(this);
        categoryPref.setTitle(R.string.pref_title_conjugation);
        root.addPreference(categoryPref);

        // - Check0: Pronoun pref
    	pronounsPref = new CheckBoxPreference(this);
    	pronounsPref.setKey("View:Misc:UsePronouns");
    	pronounsPref.setTitle(R.string.pref_show_pronouns);
    	root.addPreference(pronounsPref);

    	// - check 1
    	CheckBoxPreference titlePref = new CheckBoxPreference(this);
    	titlePref.setKey("View:Misc:ShowTitle");
    	titlePref.setTitle(R.string.pref_show_title);
    	root.addPreference(titlePref);
    	
    	// - check 2: translation pref
    	CheckBoxPreference translationPref = new CheckBoxPreference(this);
    	translationPref.setKey("View:Misc:ShowTranslation");
    	translationPref.setTitle(R.string.pref_show_translation);
    	root.addPreference(translationPref);

    	// - Check 3 : remember zoom
		CheckBoxPreference zoomPref = new CheckBoxPreference(this);
		zoomPref.setKey("View:Misc:RememberScale");
		zoomPref.setTitle(R.string.pref_remember_zoom);
		root.addPreference(zoomPref);

		// - list 1: pick background
        String[] bgValues = {"dark", "lite"};
        String[] bgNames = {getString(R.string.pref_background_dark),getString(R.string.pref_background_lite)};
        ListPreference background = new ListPreferenceWithSummary( this, "View:Misc:Background", bgNames, bgValues);
        background.setDialogTitle(R.string.pref_background);
        background.setTitle(R.string.pref_background);

        root.addPreference(background);

        // - list 2: pick # of columns
        String[] values = {"1", "2", "3", "4", "5", "6", "7", "8"};
        String[] disp = {"1", "2", "3", "4", "5", "6", "7", "8"};
        // The stored and shown values are the same strings "1" to "8", which include the
        // registered default "2" for DispColumns.
        ListPreference columns = new ListPreferenceWithSummary( this, "View:Misc:DispColumns", values, disp);
        columns.setDialogTitle(R.string.pref_columns);
        columns.setTitle(R.string.pref_columns);

        root.addPreference(columns);

        // Pref 3: View Options (tenses) 
        categoryPref = new PreferenceCategory(this);
        categoryPref.setTitle(R.string.pref_title_tenses);
        root.addPreference(categoryPref);

        // - tenses
    	Iterator<String> tenses = mRenderer.getTenseList().iterator();
    	while (tenses.hasNext())
    	{
    		String tense = tenses.next();
			CheckBoxPreference tensePref = new CheckBoxPreference(this);
			// Builds the same "View:Tenses:" keys that GetPreferences registers from getTenseList,
			// so each box starts from its default.
			tensePref.setKey("View:Tenses:"+tense);
			tensePref.setTitle(mRenderer.nameTenseLong(tense));
			root.addPreference(tensePref);
    	}
    	
        return root;
    }
}
