/*
 * Declares the app's preference defaults and builds the settings screen that edits them.
 * GetPreferences registers fixed defaults under "Category:Group:Name" keys. When given a renderer
 * it also adds the default favourite-verb set and one visibility flag per tense, then runs
 * MaybeInitPrefs; other activities call it to get a ready helper. onCreate obtains the verb
 * database and renderer, which the tense section needs, and then builds the screen in code. Each
 * widget's key there matches a key registered in GetPreferences.
 */
package org.melrolin.android.conjugator_pro_de;

import android.app.Activity;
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

public class ActivityViewPrefs extends PreferenceActivity {

    private VerbRenderer mRenderer;

    /**
     * The last AddPref argument follows the kind of value: 3 with "true"/"false", 2 with numbers
     * from Integer.toString, 1 with plain text, and 4 with the date string.
     */
    public static PreferenceHelper GetPreferences(
            Activity a, VerbRenderer rend) {
        PreferenceHelper p = new PreferenceHelper(a);

        p.AddPref("Dialog",  "Misc", "LastTipShowing",
                  "2009/01/01", 4);
        p.AddPref("View",  "Misc", "UseTTS",
                  "true", 3);

        p.AddPref("Search",  "Misc", "AlternativeSpelling",
                  "true", 3);
        p.AddPref("Search",  "Misc", "UsePronouns",
                  "true", 3);
        p.AddPref("Search",  "Misc", "SearchTranslation",
                  "true", 3);

        p.AddPref("View",  "Misc", "DispColumns",
                  Integer.toString(2), 2);
        p.AddPref("View",  "Misc", "DispLang",
                  "",
                  1);

        p.AddPref("View",  "Misc", "UsePronouns",
                  "false", 3);
        p.AddPref("View",  "Misc", "ShowTitle",
                  "true", 3);
        p.AddPref("View",  "Misc", "ShowTranslation",
                  "true", 3);

        p.AddPref("View",  "Misc", "Background",
                  "dark",
                  1);
        p.AddPref("View",  "Misc", "SavedScale",
                  Integer.toString(100),
                  2);
        p.AddPref("View",  "Misc", "RememberScale",
                  "true",
                  3);

        // Without a renderer the favourite set and tense flags are not registered, so callers
        // passing null get only the entries above.
        if (rend != null) {
            p.AddPrefSet("Browser",  "Verbs", "Important",
                         new HashSet<String>(rend.getImportantVerbs()));
            for(String t : rend.getTenseList()) {
                // little hack. don't show imperfect subjunctive
                if (t.equals("ImperfectSubjunctiveSe")) {
                    p.AddPref("View",  "Tenses", t, "false",
                            3);
                } else {
                    p.AddPref("View",  "Tenses", t, "true",
                            3);
                }
            }
        }
        // Runs after every AddPref and AddPrefSet call, so it covers all the defaults registered
        // above.
        p.MaybeInitPrefs();

        return p;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Tracker.TrackPage(this);

        // Need a renderer
        {
            // The renderer must be ready before createPreferenceHierarchy runs, because the tense
            // section reads its tense list and long tense names.
            InputStream ins = getResources().openRawResource(R.raw.str);
            InputStream vf_stream = getResources().openRawResource(R.raw.vf);
            VerbDatabase db =
                    VerbDatabase.GetSingleton(ins, vf_stream,
                                              UpdateHelper.getPhoneLanguage(this), null);
            mRenderer = VerbRenderer.GetSingleton(db, getString(R.string.language));
        }
        setPreferenceScreen(createPreferenceHierarchy());
    }

    /**
     * Builds a flat screen: each category is added to root as a header, and its preferences are
     * added to root after it, not into the category. Widget keys must match those registered in
     * GetPreferences to pick up their defaults.
     */
    private PreferenceScreen createPreferenceHierarchy() {
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        // general
        PreferenceCategory inlinePrefCat = new PreferenceCategory(this);
        inlinePrefCat.setTitle(R.string.pref_title_general);
        root.addPreference(inlinePrefCat);

        CheckBoxPreference cp;
        {
            cp = new CheckBoxPreference(this);
            cp.setKey("View:Misc:UseTTS");
            cp.setTitle(R.string.pref_use_tts);
            root.addPreference(cp);
        }


        // Hidden for demo
        if (!UpdateHelper.appIsDemoVersion(this)) {
            cp = new CheckBoxPreference(this);
            cp.setKey("Debug:Misc:SkipSplash");
            cp.setTitle(R.string.pref_skip_splash);
            root.addPreference(cp);
        }

        // search
        inlinePrefCat = new PreferenceCategory(this);
        inlinePrefCat.setTitle(R.string.pref_title_search);
        root.addPreference(inlinePrefCat);

        {
            cp = new CheckBoxPreference(this);
            cp.setKey("Search:Misc:AlternativeSpelling");
            cp.setTitle(R.string.pref_ignore_accents);
            root.addPreference(cp);
        }
        {
            cp = new CheckBoxPreference(this);
            cp.setKey("Search:Misc:UsePronouns");
            cp.setTitle(R.string.pref_show_pronouns);
            root.addPreference(cp);
        }
        {
            cp = new CheckBoxPreference(this);
            cp.setKey("Search:Misc:SearchTranslation");
            cp.setTitle(R.string.pref_search_translations);
            root.addPreference(cp);
        }


        // conj. screen
        inlinePrefCat = new PreferenceCategory(this);
        inlinePrefCat.setTitle(R.string.pref_title_conjugation);
        root.addPreference(inlinePrefCat);

        {
            cp = new CheckBoxPreference(this);
            // "UsePronouns" exists under both the Search and View groups with separate keys, so
            // search and conjugation settings are switched independently.
            cp.setKey("View:Misc:UsePronouns");
            cp.setTitle(R.string.pref_show_pronouns);
            root.addPreference(cp);
        }
        {
            cp = new CheckBoxPreference(this);
            cp.setKey("View:Misc:ShowTitle");
            cp.setTitle(R.string.pref_show_title);
            root.addPreference(cp);
        }
        {
            cp = new CheckBoxPreference(this);
            cp.setKey("View:Misc:ShowTranslation");
            cp.setTitle(R.string.pref_show_translation);
            root.addPreference(cp);
        }
        {
            cp = new CheckBoxPreference(this);
            cp.setKey("View:Misc:RememberScale");
            cp.setTitle(R.string.pref_remember_zoom);
            root.addPreference(cp);
        }
        {
            // Stored values are the fixed codes "dark" and "lite", while the labels are localized;
            // the two arrays pair by index.
            final String[] values = { "dark", "lite" };
            final String[] string_values = {
            getString(R.string.pref_background_dark),
            getString(R.string.pref_background_lite),};
            ListPreference p =
                    new ListPreferenceWithSummary(this, "View:Misc:Background", string_values, values);

            p.setDialogTitle(R.string.pref_background);
            p.setTitle(R.string.pref_background);
            root.addPreference(p);
        }
        {
            // Column counts 1 to 8 are stored as strings and also serve as labels; GetPreferences
            // registers "2" as the default.
            final String[] values = { "1", "2", "3", "4", "5", "6", "7", "8" };
            ListPreference p =
                    new ListPreferenceWithSummary(this, "View:Misc:DispColumns", values, values);

            p.setDialogTitle(R.string.pref_columns);
            p.setTitle(R.string.pref_columns);
            root.addPreference(p);
        }

        // tenses
        inlinePrefCat = new PreferenceCategory(this);
        inlinePrefCat.setTitle(R.string.pref_title_tenses);
        root.addPreference(inlinePrefCat);
        // One checkbox per tense, keyed "View:Tenses:" plus the tense id so it matches the flags
        // added in GetPreferences, and titled with the long tense name.
        for(String t : mRenderer.getTenseList()) {
            cp = new CheckBoxPreference(this);
            cp.setKey("View:Tenses:" + t);
            cp.setTitle(mRenderer.nameTenseLong(t));
            root.addPreference(cp);
        }

        return root;
    }
}
