/*
 * Defines default preference values and the settings screen that edits them. GetPreferences
 * registers defaults under colon-joined keys, adds the important-verb set and one entry per tense
 * only when a renderer is passed, then calls MaybeInitPrefs before returning the helper. onCreate
 * gets the renderer through the verb database and renderer singletons and builds a screen whose
 * widget keys repeat those key strings, so a widget and the code reading the value share one
 * stored entry. The splash screen passes a null renderer, so its call registers no tense defaults.
 */
package org.melrolin.android.conjugator_pro_en;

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


    // access preferenes with conjugation specific defaults
    public static PreferenceHelper GetPreferences(
            final Activity act,
            final VerbRenderer rend)
    {
        // get preferences
        PreferenceHelper prefs = new PreferenceHelper(act);

        // search default options
        prefs.AddPref("Dialog", "Misc", "LastTipShowing", "2009/01/01", 4);
        // Keys join group, section and name with colons. The checkboxes in
        // createPreferenceHierarchy use the same strings, such as "View:Misc:UseTTS", so renaming
        // a default means renaming the widget key too.
        prefs.AddPref("View", "Misc", "UseTTS", "true", 3);
        prefs.AddPref("Search", "Misc", "AlternativeSpelling", "true", 3);
        prefs.AddPref("Search", "Misc", "UsePronouns", "true", 3);
        prefs.AddPref("Search", "Misc", "SearchTranslation", "true", 3);

        // conjugation default options
        prefs.AddPref("View", "Misc", "DispColumns", "2", 2);
        prefs.AddPref("View", "Misc", "DispLang", "", 1);
        // Separate from "Search:Misc:UsePronouns" above. The last part is the same but the group
        // differs, so the two values are stored apart, though both widgets share the
        // pref_show_pronouns title.
        prefs.AddPref("View", "Misc", "UsePronouns", "false", 3);
        prefs.AddPref("View", "Misc", "ShowTitle", "true", 3);
        prefs.AddPref("View", "Misc", "ShowTranslation", "true", 3);
        // Must be one of the stored strings "dark" or "lite" offered by the background list in
        // createPreferenceHierarchy.
        prefs.AddPref("View", "Misc", "Background", "dark", 1);
        prefs.AddPref("View", "Misc", "SavedScale", "100", 2);
        prefs.AddPref("View", "Misc", "RememberScale", "true", 3);

        // tenses
        if (rend != null)
        {
            // important verbs
            prefs.AddPrefSet("Browser", "Verbs", "Important", new HashSet<String>(rend.getImportantVerbs()));

            // tense preferences
            for (String tense : rend.getTenseList())
            {

                // default to everything except ImperfectSubjunctiveSe
                if (tense.equals("ImperfectSubjunctiveSe"))
                {
                    // A tense named T gets key "View:Tenses:T" with default "true". Only
                    // ImperfectSubjunctiveSe starts as "false". These keys match the per-tense
                    // checkboxes on the settings screen.
                    prefs.AddPref("View", "Tenses", tense, "false", 3);
                }
                else
                {
                    prefs.AddPref("View", "Tenses", tense, "true", 3);
                }
            }
        }

        // compute whatever might be necessary.
        prefs.MaybeInitPrefs();

        // done
        return prefs;
    }

    /** access to conjugator */
    private VerbRenderer mRenderer;


    /**
     * Gets the renderer from the same GetSingleton calls the splash uses, passing null where the
     * splash passes its progress callback. The tense checkboxes are built from this renderer's
     * tense list.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        // remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before any content is set, so it comes before
        // super.onCreate and before setPreferenceScreen.
        super.onCreate(savedInstanceState);

        // Tracker
        Tracker.TrackPage(this);

        // get conjugator
        mRenderer = VerbRenderer.GetSingleton(
                VerbDatabase.GetSingleton(
                        getResources().openRawResource(R.raw.str),
                        getResources().openRawResource(R.raw.vf),
                        UpdateHelper.getPhoneLanguage(this),
                        null),
                getString(R.string.language));

        // create gui
        setPreferenceScreen(createPreferenceHierarchy());
    }

    /**
     * Every entry, categories included, is added directly to root in sequence. Categories are not
     * parents, so they work as headings only through their position; a widget added after a later
     * category appears under that heading.
     */
    private PreferenceScreen createPreferenceHierarchy()
    {
        // Root
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        // general category
        PreferenceCategory category = new PreferenceCategory(this);
        category.setTitle(R.string.pref_title_general);
        root.addPreference(category);

        // text to speech
        CheckBoxPreference tts = new CheckBoxPreference(this);
        tts.setKey("View:Misc:UseTTS");
        tts.setTitle(R.string.pref_use_tts);
        root.addPreference(tts);

        // splash skipping only for non-demo
        if (!UpdateHelper.appIsDemoVersion(this))
        {
            // Shown only outside the demo version. After loading, the splash reads
            // Debug:Misc:SkipSplash to decide whether to open the main screen by itself.
            // GetPreferences registers no default for this key.
            CheckBoxPreference skipSplash = new CheckBoxPreference(this);
            skipSplash.setKey("Debug:Misc:SkipSplash");
            skipSplash.setTitle(R.string.pref_skip_splash);
            root.addPreference(skipSplash);
        }

        // search preferences
        category = new PreferenceCategory(this);
        category.setTitle(R.string.pref_title_search);
        root.addPreference(category);

        // search options
        CheckBoxPreference searchAlternativeSpelling = new CheckBoxPreference(this);
        searchAlternativeSpelling.setKey("Search:Misc:AlternativeSpelling");
        searchAlternativeSpelling.setTitle(R.string.pref_ignore_accents);
        root.addPreference(searchAlternativeSpelling);

        CheckBoxPreference searchUsePronouns = new CheckBoxPreference(this);
        searchUsePronouns.setKey("Search:Misc:UsePronouns");
        searchUsePronouns.setTitle(R.string.pref_show_pronouns);
        root.addPreference(searchUsePronouns);

        CheckBoxPreference searchSearchTranslation = new CheckBoxPreference(this);
        searchSearchTranslation.setKey("Search:Misc:SearchTranslation");
        searchSearchTranslation.setTitle(R.string.pref_search_translations);
        root.addPreference(searchSearchTranslation);

        // conjugation preferences
        category = new PreferenceCategory(this);
        category.setTitle(R.string.pref_title_conjugation);
        root.addPreference(category);

        // Display options
        CheckBoxPreference viewShowPronouns = new CheckBoxPreference(this);
        viewShowPronouns.setKey("View:Misc:UsePronouns");
        viewShowPronouns.setTitle(R.string.pref_show_pronouns);
        root.addPreference(viewShowPronouns);

        CheckBoxPreference viewShowTitle = new CheckBoxPreference(this);
        viewShowTitle.setKey("View:Misc:ShowTitle");
        viewShowTitle.setTitle(R.string.pref_show_title);
        root.addPreference(viewShowTitle);

        CheckBoxPreference viewShowTranslation = new CheckBoxPreference(this);
        viewShowTranslation.setKey("View:Misc:ShowTranslation");
        viewShowTranslation.setTitle(R.string.pref_show_translation);
        root.addPreference(viewShowTranslation);

        CheckBoxPreference viewRememberScale = new CheckBoxPreference(this);
        viewRememberScale.setKey("View:Misc:RememberScale");
        viewRememberScale.setTitle(R.string.pref_remember_zoom);
        root.addPreference(viewRememberScale);

        // Simple List
        String keysBackgrounds[] = { "dark", "lite" };
        // The labels come from resources. keysBackgrounds holds the stored strings, and these
        // match the default "dark" registered in GetPreferences.
        String valuesBackgrounds[] = {
                getString(R.string.pref_background_dark),
                getString(R.string.pref_background_lite)};
        ListPreference viewBackgrounds =  new ListPreferenceWithSummary(
                this, "View:Misc:Background", valuesBackgrounds, keysBackgrounds);
        viewBackgrounds.setDialogTitle(R.string.pref_background);
        viewBackgrounds.setTitle(R.string.pref_background);
        root.addPreference(viewBackgrounds);

        // Columns
        String keysColumns[] = { "1", "2", "3", "4", "5", "6", "7", "8" };
        // The column counts are their own labels, so one array is passed as both. The range "1" to
        // "8" includes the default "2".
        String valuesColumns[] = keysColumns;
        ListPreference viewColumns =  new ListPreferenceWithSummary(
                this, "View:Misc:DispColumns", valuesColumns, keysColumns);
        viewColumns.setDialogTitle(R.string.pref_columns);
        viewColumns.setTitle(R.string.pref_columns);
        root.addPreference(viewColumns);

        // tenses
        category = new PreferenceCategory(this);
        category.setTitle(R.string.pref_title_tenses);
        root.addPreference(category);

        // creating a checkbox for each tense
        for (String tense : mRenderer.getTenseList())
        {
            // One checkbox per tense, titled with the renderer's long name. Its key "View:Tenses:"
            // + tense matches the defaults that GetPreferences adds when it is given a renderer.
            CheckBoxPreference tvs = new CheckBoxPreference(this);
            tvs.setKey("View:Tenses:" + tense);
            tvs.setTitle(mRenderer.nameTenseLong(tense));
            root.addPreference(tvs);
        }

        return root;
    }
}
