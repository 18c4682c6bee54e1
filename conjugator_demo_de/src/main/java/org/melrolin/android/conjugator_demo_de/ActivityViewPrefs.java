/*
 * Defines the app's preference defaults and its settings screen. The static GetPreferences builds
 * a PreferenceHelper and registers each setting by category, group, name and default value. It
 * adds the favourite-verb set and one flag per tense only when a renderer is given, then calls
 * MaybeInitPrefs; ActivitySplash gets its helper this way. onCreate loads the verb database and
 * renderer, because the tense entries on the screen come from the renderer's tense list, and then
 * builds the screen in code. Keys on the screen's items are the registered triples joined by
 * colons, such as "View:Misc:UseTTS".
 */
package org.melrolin.android.conjugator_demo_de;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.Window;

import java.io.InputStream;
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
     * Supplies the tense list and tense titles; it is set in onCreate before
     * createPreferenceHierarchy runs.
     */
    private VerbRenderer mRenderer;

    /**
     * Each AddPref names the category, group and setting and gives the default as a string;
     * MaybeInitPrefs is called only after every registration.
     */
    public static PreferenceHelper GetPreferences(Activity act,
                                                  VerbRenderer renderer)
    {
        PreferenceHelper prefs = new PreferenceHelper(act);
        
        prefs.AddPref("Dialog", "Misc", "LastTipShowing", "2009/01/01",
                      4);
        
        prefs.AddPref("View", "Misc", "UseTTS", "true",
                      3);

        prefs.AddPref("Search", "Misc", "AlternativeSpelling", "true",
                      3);
        prefs.AddPref("Search", "Misc", "UsePronouns", "true",
                      3);
        prefs.AddPref("Search", "Misc", "SearchTranslation", "true",
                      3);

        prefs.AddPref("View", "Misc", "DispColumns", "2",
                      2);
        prefs.AddPref("View", "Misc", "DispLang", "",
                      1);
        // This is separate from "Search:Misc:UsePronouns" above, and the screen offers both, one
        // under Search and one under Conjugation.
        prefs.AddPref("View", "Misc", "UsePronouns", "false",
                      3);
        prefs.AddPref("View", "Misc", "ShowTitle", "true",
                      3);
        prefs.AddPref("View", "Misc", "ShowTranslation", "true",
                      3);
        prefs.AddPref("View", "Misc", "Background", "dark",
                      1);
        prefs.AddPref("View", "Misc", "SavedScale", "100",
                      2);
        prefs.AddPref("View", "Misc", "RememberScale", "true",
                      3);
        

        // With a null renderer, as ActivitySplash passes, neither the favourites set nor any
        // "View:Tenses:" key is registered.
        if (renderer != null)
        {
            // The default favourites are a copy of the renderer's important verbs;
            // ActivitySelectorFavs reads and writes the same "Browser:Verbs:Important" key.
            prefs.AddPrefSet("Browser", "Verbs", "Important", 
                    new HashSet<String>(renderer.getImportantVerbs()));

            for (String tense : renderer.getTenseList())
            {
                // Every tense defaults to shown except ImperfectSubjunctiveSe, which defaults to
                // hidden.
                if (tense.equals("ImperfectSubjunctiveSe"))
                    prefs.AddPref("View", "Tenses", tense, "false",
                                    3);
                else
                    prefs.AddPref("View", "Tenses", tense, "true",
                        3);
            }
        }
        
        prefs.MaybeInitPrefs();
        return prefs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The no-title feature is requested before super.onCreate and before any content is set,
        // as Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        Tracker.TrackPage(this);

        final Resources res = this.getResources();
        InputStream inVerbs = res.openRawResource(R.raw.str);
        InputStream inForms = res.openRawResource(R.raw.vf);
        String language = UpdateHelper.getPhoneLanguage(this);

        // The database is opened here only to build the renderer that supplies the tense names;
        // null passes no progress callback.
        VerbDatabase db = VerbDatabase.GetSingleton(inVerbs, inForms, language, null);
        mRenderer = VerbRenderer.GetSingleton(db, getString(R.string.language));

        setPreferenceScreen(createPreferenceHierarchy());
    }

    /**
     * Items are added to root directly, each right after its category, so a category acts as a
     * header for the items that follow it rather than as their container.
     */
    private PreferenceScreen createPreferenceHierarchy()
    {
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        PreferenceCategory general = new PreferenceCategory(this);
        general.setTitle(R.string.pref_title_general);
        root.addPreference(general);
        {
            // General Prefs      
            CheckBoxPreference useTTS = new CheckBoxPreference(this);
            useTTS.setKey("View:Misc:UseTTS");
            useTTS.setTitle(R.string.pref_use_tts);
            root.addPreference(useTTS);

            // debug option, hidden in the demo version
            if (!UpdateHelper.appIsDemoVersion(this))
            {
                CheckBoxPreference splash = new CheckBoxPreference(this);
                splash.setKey("Debug:Misc:SkipSplash");
                splash.setTitle(R.string.pref_skip_splash);
                root.addPreference(splash);
            }
        }

        PreferenceCategory sparent = new PreferenceCategory(this);
        sparent.setTitle(R.string.pref_title_search);
        root.addPreference(sparent);
        {
            // Search prefs      
            CheckBoxPreference accent = new CheckBoxPreference(this);
            accent.setKey("Search:Misc:AlternativeSpelling");
            accent.setTitle(R.string.pref_ignore_accents);
            root.addPreference(accent);

            CheckBoxPreference search = new CheckBoxPreference(this);
            search.setKey("Search:Misc:UsePronouns");
            search.setTitle(R.string.pref_show_pronouns);
            root.addPreference(search);

            CheckBoxPreference trans = new CheckBoxPreference(this);
            trans.setKey("Search:Misc:SearchTranslation");
            trans.setTitle(R.string.pref_search_translations);
            root.addPreference(trans);
        }

        PreferenceCategory cparent = new PreferenceCategory(this);
        cparent.setTitle(R.string.pref_title_conjugation);
        root.addPreference(cparent);
        {
            // Conj prefs      
            CheckBoxPreference pronoun = new CheckBoxPreference(this);
            pronoun.setKey("View:Misc:UsePronouns");
            pronoun.setTitle(R.string.pref_show_pronouns);
            root.addPreference(pronoun);

            CheckBoxPreference title = new CheckBoxPreference(this);
            title.setKey("View:Misc:ShowTitle");
            title.setTitle(R.string.pref_show_title);
            root.addPreference(title);

            CheckBoxPreference trans = new CheckBoxPreference(this);
            trans.setKey("View:Misc:ShowTranslation");
            trans.setTitle(R.string.pref_show_translation);
            root.addPreference(trans);

            CheckBoxPreference rem = new CheckBoxPreference(this);
            rem.setKey("View:Misc:RememberScale");
            rem.setTitle(R.string.pref_remember_zoom);
            root.addPreference(rem);

            // background colors
            String[] pid = {"dark", "lite"};
            String[] names = {
                            this.getString(R.string.pref_background_dark),
                            this.getString(R.string.pref_background_lite),
                            };

            // The pid strings "dark" and "lite" line up with the localized names, and "dark"
            // matches the default registered in GetPreferences.
            ListPreference colors = new ListPreferenceWithSummary(this,
                            "View:Misc:Background", names, pid);
            colors.setDialogTitle(R.string.pref_background);
            colors.setTitle(R.string.pref_background);
            root.addPreference(colors);

            // per width columns
            String[] columns = new String[]{"1", "2", "3", "4", "5", "6", "7", "8"};

            // The same array is passed for both lists, and the default "2" from GetPreferences is
            // among these eight choices.
            ListPreference title2 = new ListPreferenceWithSummary(this,
                            "View:Misc:DispColumns", columns, columns);
            title2.setDialogTitle(R.string.pref_columns);
            title2.setTitle(R.string.pref_columns);
            root.addPreference(title2);
        }

        PreferenceCategory tparent = new PreferenceCategory(this);
        tparent.setTitle(R.string.pref_title_tenses);
        root.addPreference(tparent);
        {
            // Tense prefs      
            for (String tense : mRenderer.getTenseList())
            {
                // Keyed "View:Tenses:" plus the tense name, matching the keys GetPreferences
                // registers when it is given a renderer, and titled with the renderer's long tense
                // name.
                CheckBoxPreference pref = new CheckBoxPreference(this);
                pref.setKey("View:Tenses:" + tense);
                pref.setTitle(mRenderer.nameTenseLong(tense));
                root.addPreference(pref);
            }
        }

        return root;
    }
}
