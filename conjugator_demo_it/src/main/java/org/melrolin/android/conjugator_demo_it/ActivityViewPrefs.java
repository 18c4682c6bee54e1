/*
 * Defines the app's preferences in two places that must agree on keys. GetPreferences registers
 * each entry with its default. The settings screen built in createPreferenceHierarchy shows
 * checkboxes and lists bound to keys of the form group:subgroup:name. onCreate loads the shared
 * verb database and renderer first, because the tense section is generated from the renderer's
 * tense list.
 */
package org.melrolin.android.conjugator_demo_it;

import android.app.Activity;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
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

public class ActivityViewPrefs extends PreferenceActivity
{
	/**
	 * Registers defaults and returns the helper. Callers without a renderer, such as the splash
	 * screen passing null, get only the fixed entries. Passing a renderer also registers the
	 * favourites set, seeded with the renderer's important verbs, and one View:Tenses entry per
	 * tense.
	 */
	public static PreferenceHelper GetPreferences(Activity act, VerbRenderer vr)
	{
		PreferenceHelper ph = new PreferenceHelper(act);
	    
	    ph.AddPref("Dialog", "Misc", "LastTipShowing", "2009/01/01", 4);
	    ph.AddPref("View", "Misc", "UseTTS", "true", 3);
	    ph.AddPref("Search", "Misc", "AlternativeSpelling", "true", 3);
	    ph.AddPref("Search", "Misc", "UsePronouns", "true", 3); 
	    ph.AddPref("Search", "Misc", "SearchTranslation", "true", 3);

	    ph.AddPref("View", "Misc", "DispColumns", "2", 2);
	    ph.AddPref("View", "Misc", "DispLang", "", 1);
	    ph.AddPref("View", "Misc", "UsePronouns", "false", 3);
	    ph.AddPref("View", "Misc", "ShowTitle", "true", 3);
	    ph.AddPref("View", "Misc", "ShowTranslation", "true", 3);
	    ph.AddPref("View", "Misc", "Background", "dark", 1);
	    ph.AddPref("View", "Misc", "SavedScale", "100", 2);
	    ph.AddPref("View", "Misc", "RememberScale", "true", 3);

	    if (vr != null)
	    {
	    	ph.AddPrefSet("Browser", "Verbs", "Important", new HashSet<String>(vr.getImportantVerbs()));
			for (String ti : vr.getTenseList())
			{
				// Every tense defaults to shown except ImperfectSubjunctiveSe, which defaults to
				// false.
				String def = ti.equals("ImperfectSubjunctiveSe") ? "false" : "true"; 
				ph.AddPref("View", "Tenses", ti, def, 3);
			}
	    }
	    // Runs after all entries are added, so it also covers the ones added only when a renderer
	    // is given.
	    ph.MaybeInitPrefs();
	    return ph;
	}
	
	private VerbRenderer mRenderer;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	// Window features must be requested before any content is set, hence before the preference
    	// screen below.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Tracker.TrackPage(this);

		VerbDatabase db = VerbDatabase.GetSingleton(getResources().openRawResource(R.raw.str), getResources().openRawResource(R.raw.vf), UpdateHelper.getPhoneLanguage(this), null);
		// mRenderer must be set here before createPreferenceHierarchy, which reads its tense list
		// and tense names.
		mRenderer = VerbRenderer.GetSingleton(db, getString(R.string.language));
        
        PreferenceScreen preferenceScreen = createPreferenceHierarchy();
        this.setPreferenceScreen(preferenceScreen);
    }
    
    private PreferenceScreen createPreferenceHierarchy()
    {
    	// Categories and preferences are all added to root in turn, so each category title heads
    	// the items added after it.
    	PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        PreferenceCategory genCat = new PreferenceCategory(this);
        genCat.setTitle(R.string.pref_title_general);
        root.addPreference(genCat);

        {
            CheckBoxPreference cbp = new CheckBoxPreference(this);
            cbp.setKey("View:Misc:UseTTS");
            cbp.setTitle(R.string.pref_use_tts);        
            root.addPreference(cbp);        	
        }
        
        // The skip-splash option is offered only when the app is not the demo version.
        if (!UpdateHelper.appIsDemoVersion(this))
        {
            CheckBoxPreference cbp = new CheckBoxPreference(this);
            cbp.setKey("Debug:Misc:SkipSplash");
            cbp.setTitle(R.string.pref_skip_splash);        
            root.addPreference(cbp);        	        	
        }
        PreferenceCategory seaCat = new PreferenceCategory(this);
        seaCat.setTitle(R.string.pref_title_search);
        root.addPreference(seaCat);

        {
            CheckBoxPreference cbp = new CheckBoxPreference(this);
            cbp.setKey("Search:Misc:AlternativeSpelling");
            cbp.setTitle(R.string.pref_ignore_accents);        
            root.addPreference(cbp);
    	}
        {
            CheckBoxPreference cbp = new CheckBoxPreference(this);
            // This checkbox has the same title as View:Misc:UsePronouns below but a separate key,
            // so pronouns in search and in conjugation tables are set independently; the
            // registered defaults are true and false.
            cbp.setKey("Search:Misc:UsePronouns");
            cbp.setTitle(R.string.pref_show_pronouns);        
            root.addPreference(cbp);
        }
        {
            CheckBoxPreference cbp = new CheckBoxPreference(this);
            cbp.setKey("Search:Misc:SearchTranslation");
            cbp.setTitle(R.string.pref_search_translations);        
            root.addPreference(cbp);
        }
        PreferenceCategory viewCat = new PreferenceCategory(this);
        viewCat.setTitle(R.string.pref_title_conjugation);
        root.addPreference(viewCat);

        {
            CheckBoxPreference cbp = new CheckBoxPreference(this);
            cbp.setKey("View:Misc:UsePronouns");
            cbp.setTitle(R.string.pref_show_pronouns);        
            root.addPreference(cbp);
        }
        {
        	CheckBoxPreference cbp = new CheckBoxPreference(this);
        	cbp.setKey("View:Misc:ShowTitle");
        	cbp.setTitle(R.string.pref_show_title);        
        	root.addPreference(cbp);
        }
        {
        	CheckBoxPreference cbp = new CheckBoxPreference(this);
        	cbp.setKey("View:Misc:ShowTranslation");
        	cbp.setTitle(R.string.pref_show_translation);        
        	root.addPreference(cbp);
        }
        {
            CheckBoxPreference cbp = new CheckBoxPreference(this);
            cbp.setKey("View:Misc:RememberScale");
            cbp.setTitle(R.string.pref_remember_zoom);        
            root.addPreference(cbp);
        }
        {
        	// Stored values are dark and lite, matching the registered default dark. The user sees
        	// the localized labels in vals, which are passed before keys.
        	String keys[] = new String[] { "dark", "lite" };
        	String vals[] = new String[] { getString(R.string.pref_background_dark), getString(R.string.pref_background_lite) };

        	ListPreference listPref = new ListPreferenceWithSummary(this, "View:Misc:Background", vals, keys);
        	listPref.setDialogTitle(R.string.pref_background);
        	listPref.setTitle(R.string.pref_background);
        	root.addPreference(listPref);
        }
        {
        	// The strings 1 to 8 serve as both labels and stored values; the registered default is
        	// 2.
        	String keys[] = new String[] { "1", "2", "3", "4", "5", "6", "7", "8" };
        	ListPreference listPref = new ListPreferenceWithSummary(this, "View:Misc:DispColumns", keys, keys);
        	listPref.setDialogTitle(R.string.pref_columns);
        	listPref.setTitle(R.string.pref_columns);
        	root.addPreference(listPref);
        }

        PreferenceCategory tenCat = new PreferenceCategory(this);
        tenCat.setTitle(R.string.pref_title_tenses);
        root.addPreference(tenCat);

        for (String ti : mRenderer.getTenseList())
        {
        	CheckBoxPreference cbp = new CheckBoxPreference(this);
        	// These keys match the View:Tenses entries that GetPreferences registers for the same
        	// tense list when it is given a renderer.
        	cbp.setKey("View:Tenses:" + ti);
        	cbp.setTitle(mRenderer.nameTenseLong(ti));        
        	root.addPreference(cbp);
        }
        return root;
    }
}
