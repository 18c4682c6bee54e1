/*
 * Defines the app's preference defaults and the settings screen that edits them. Lists of tenses,
 * tense titles, favourite verbs and translation languages are handed in once through
 * InitPreferences and kept in static fields, which both GetPreferences and the screen read, so
 * they must be set first. GetPreferences registers each default with a fresh PreferenceHelper and
 * then initialises the stored values; ActivitySplash calls it at startup. The screen is built in
 * code, and every control except the skip-splash checkbox is keyed by a name whose three
 * colon-separated parts match a default registered in GetPreferences, so edits land on those
 * stored values.
 */
package org.melrolin.android.conjugator_demo_fr;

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
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.melrolin.android.base.ListPreferenceWithSummary;
import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;

public class ActivityViewPrefs extends PreferenceActivity
{
    static private Logger logger =  Logger.getLogger("conjugate");

    // this is set before activity is created
    private static List<String> mTenseList = null;
    /**
     * Maps each tense from mTenseList to the title shown on its checkbox.
     */
    private static Map<String, String> mTenseMap = null;
    private static List<String> mImportantList = null;
    /**
     * Serves as both the shown names and the stored values of the translation-language list.
     */
    private static String[] mTranslationLanguages = null;
    
    /**
     * Stores the references exactly as given. Call it before GetPreferences and before this screen
     * opens: GetPreferences skips the favourite and tense defaults while these lists are null, and
     * the screen walks mTenseList and looks titles up in mTenseMap.
     */
    public static void InitPreferences(List<String> tenseList,
                                       Map<String, String> tenseMap,
                                       List<String> importantList,
                                       String[] translationLanguages) {
        mTenseList = tenseList;
        mTenseMap = tenseMap;
        mImportantList = importantList;
        mTranslationLanguages = translationLanguages;
    }

    /**
     * Builds a new helper on each call. It registers every default before MaybeInitPrefs so that
     * step sees the full set. The returned helper is what ActivitySplash reads its log level and
     * splash settings from.
     */
    public static PreferenceHelper GetPreferences(Activity activity)
    {
        PreferenceHelper prefs = new PreferenceHelper(activity);

        prefs.AddPref("Dialog", "Misc", "LastTipShowing", "2009/01/01", 4);

        // If false, then don't attempt to initialize TTS
        prefs.AddPref("View", "Misc", "UseTTS", "true", 3);

        // Kept as a rate string. The speed list on the screen offers 50, 65, 80, 100 and 125, so
        // this default shows as the middle entry "0".
        prefs.AddPref("View", "TTS", "Speed", "80", 2);

        // controls what lang names to show (native, english, autodetect)
        prefs.AddPref("Verb", "Language", "Translation", "auto", 1);

        // If true, then ignore accents when searching
        prefs.AddPref("Search", "Misc", "AlternativeSpelling", "true", 3);

        // If true, then use pronouns, and let user enter them too
        prefs.AddPref("Search", "Misc", "UsePronouns", "true", 3);

        // Search translation as well as actual forms
        prefs.AddPref("Search", "Misc", "SearchTranslation", "true", 3);

        // handle the way we render the data
        prefs.AddPref("View", "Misc", "DispColumns", "2", 2);
        // not in the preference screen
        prefs.AddPref("View", "Misc", "DispLang", "", 1);

        // If true, then include the pronouns on each cell
        prefs.AddPref("View", "Misc", "UsePronouns", "false", 3);

        // This shows title cells, with infinitive, participles, etc
        prefs.AddPref("View", "Misc", "ShowTitle", "true", 3);

        // This shows the translation cell
        prefs.AddPref("View", "Misc", "ShowTranslation", "true", 3);

        // "dark" or "lite"
        prefs.AddPref("View", "Misc", "Background", "dark", 1);
        // SavedScale has no control on the screen built below, unlike RememberScale.
        prefs.AddPref("View", "Misc", "SavedScale", "100", 2);
        prefs.AddPref("View", "Misc", "RememberScale", "true", 3);

        // favorite verbs, updated in custom preferences screen
        if (mImportantList != null)
        {
            // Copying into a set drops duplicate verb names. This set becomes the default for the
            // favourites that ActivitySelectorFavs reads in onCreate and rewrites in onPause under
            // the key Browser:Verbs:Important.
            Set<String> def = new HashSet<String>(mImportantList);
            prefs.AddPrefSet("Browser", "Verbs", "Important", def);
        }

        // Each tense gets its own View:Tenses entry, which matches the checkbox keys the screen
        // builds from the same list. For example, a tense named ImperfectSubjunctiveSe starts as
        // "false", and every other tense starts as "true".
        if (mTenseList != null)
            for (String tense : mTenseList) {
                // this tense is off by default
                if (tense.equals("ImperfectSubjunctiveSe"))
                    prefs.AddPref("View", "Tenses", tense, "false", 3);
                else
                    prefs.AddPref("View", "Tenses", tense, "true", 3);
            }

        // This must follow all the AddPref and AddPrefSet calls so that every default registered
        // above is included.
        prefs.MaybeInitPrefs();

        return prefs;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Tracker.activityStart(this);
    }
                
    @Override
    protected void onStop()
    {
        super.onStop();
        Tracker.activityStop(this);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        // Requested before super.onCreate, because PreferenceActivity sets its content view there
        // and window features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        logger.info("activity viewprefs");
        // Built in code rather than from a resource, since the tense and language entries come
        // from the lists passed to InitPreferences.
        setPreferenceScreen(createPreferenceHierarchy());
    }

    private PreferenceScreen createPreferenceHierarchy()
    {
        // Root
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        //
        // general preferences
        //
        PreferenceCategory generalCat = new PreferenceCategory(this);
        generalCat.setTitle(R.string.pref_title_general);
        // The preferences that follow are added to root, not to this category. They appear beneath
        // its header only because of the order of the addPreference calls.
        root.addPreference(generalCat);

        // Enable TTS
        CheckBoxPreference tts_enabled = new CheckBoxPreference(this);
        tts_enabled.setKey("View:Misc:UseTTS");
        tts_enabled.setTitle(R.string.pref_tts);
        root.addPreference(tts_enabled);

        // TTS Speed
        String tts_speed_names_id[] = { "--", "-", "0", "+", "++", };
        // Entries pair with names by index. Choosing "+" stores "100", and the default "80" shows
        // as "0".
        String tts_speed_values_id[] = { "50", "65", "80", "100", "125", };
        ListPreference tts_speed = new ListPreferenceWithSummary(
                                            this,
                                            "View:TTS:Speed",
                                            tts_speed_names_id,
                                            tts_speed_values_id);
        tts_speed.setDialogTitle(R.string.pref_tts_speed);
        tts_speed.setTitle(R.string.pref_tts_speed);
        root.addPreference(tts_speed);

        // Translation Language
        String[] trans_langs_id = mTranslationLanguages;
        // The same array is used for names and values, so the text the user picks is exactly the
        // text that gets stored.
        String[] trans_langs_vals = mTranslationLanguages;
        ListPreference trans_lang = new ListPreferenceWithSummary(
                                            this,
                                            "Verb:Language:Translation",
                                            trans_langs_id,
                                            trans_langs_vals);
        trans_lang.setDialogTitle(R.string.pref_translation_language);
        trans_lang.setTitle(R.string.pref_translation_language);
        root.addPreference(trans_lang);

        // Skip splash
        if ( ! UpdateHelper.appIsDemoVersion(this))
        {
            // Offered only outside the demo build. ActivitySplash reads this key once loading
            // ends, to decide whether to move on by itself or show its Continue button.
            CheckBoxPreference skip_splash = new CheckBoxPreference(this);
            skip_splash.setKey("Debug:Misc:SkipSplash");
            skip_splash.setTitle(R.string.pref_skip_splash);
            root.addPreference(skip_splash);
        }

        //
        // search preferences
        //
        PreferenceCategory searchCat = new PreferenceCategory(this);
        searchCat.setTitle(R.string.pref_title_search);
        root.addPreference(searchCat);

        // Ignore accents when searching
        CheckBoxPreference ignore_accents = new CheckBoxPreference(this);
        ignore_accents.setKey("Search:Misc:AlternativeSpelling");
        ignore_accents.setTitle(R.string.pref_ignore_accents);
        root.addPreference(ignore_accents);

        // Allow search on pronouns, not just verb forms
        CheckBoxPreference use_pronouns = new CheckBoxPreference(this);
        use_pronouns.setKey("Search:Misc:UsePronouns");
        use_pronouns.setTitle(R.string.pref_show_pronouns);
        root.addPreference(use_pronouns);

        // Allow search on translated words
        CheckBoxPreference search_translation = new CheckBoxPreference(this);
        search_translation.setKey("Search:Misc:SearchTranslation");
        search_translation.setTitle(R.string.pref_search_translations);
        root.addPreference(search_translation);

        //
        // verb conjugator preferences
        //
        PreferenceCategory verbCat = new PreferenceCategory(this);
        verbCat.setTitle(R.string.pref_title_conjugator);
        root.addPreference(verbCat);

        // Allow pronouns to be shown in the "matching" cells
        CheckBoxPreference match_pronouns = new CheckBoxPreference(this);
        // Uses the same title as the search pronoun checkbox but a separate key (View rather than
        // Search), so the two settings change independently.
        match_pronouns.setKey("View:Misc:UsePronouns");
        match_pronouns.setTitle(R.string.pref_show_pronouns);
        root.addPreference(match_pronouns);

        // Show or hide title rows
        CheckBoxPreference show_title = new CheckBoxPreference(this);
        show_title.setKey("View:Misc:ShowTitle");
        show_title.setTitle(R.string.pref_show_title);
        root.addPreference(show_title);

        // Show or hide translation row
        CheckBoxPreference show_trans = new CheckBoxPreference(this);
        show_trans.setKey("View:Misc:ShowTranslation");
        show_trans.setTitle(R.string.pref_show_translation);
        root.addPreference(show_trans);

        CheckBoxPreference remember_scale = new CheckBoxPreference(this);
        remember_scale.setKey("View:Misc:RememberScale");
        remember_scale.setTitle(R.string.pref_remember_zoom);
        root.addPreference(remember_scale);

        // Given text as the "value", it can be whatever i want
        String bg_values[] = { "dark", "lite", };
        // Names are localised strings while values stay fixed, so the stored "dark" or "lite" does
        // not depend on the device language.
        String bg_names[] =
            { getString(R.string.pref_background_dark),
              getString(R.string.pref_background_lite), };
        ListPreference bg = new ListPreferenceWithSummary(this,
                                            "View:Misc:Background",
                                            bg_names, // names
                                            bg_values); // values
        bg.setDialogTitle(R.string.pref_background);
        bg.setTitle(R.string.pref_background);
        root.addPreference(bg);

        // How many columns to show
        String disp_cols[] = { "1", "2", "3", "4", "5", "6", "7", "8", };
        // Names and values are the same array, so picking "3" stores "3"; the default registered
        // in GetPreferences is "2".
        ListPreference cols = new ListPreferenceWithSummary(this,
                                            "View:Misc:DispColumns",
                                            disp_cols,
                                            disp_cols);
        cols.setDialogTitle(R.string.pref_columns);
        cols.setTitle(R.string.pref_columns);
        root.addPreference(cols);

        //
        // individual tense selection preferences
        //
        PreferenceCategory tensesCat = new PreferenceCategory(this);
        tensesCat.setTitle(R.string.pref_title_tense_selection);
        root.addPreference(tensesCat);

        // Each checkbox key is "View:Tenses:" plus the tense, which is the entry GetPreferences
        // gave a default to. Its title is looked up in mTenseMap by tense name.
        for (String tense : mTenseList)
        {
            CheckBoxPreference tnspref = new CheckBoxPreference(this);
            tnspref.setKey("View:Tenses:" + tense);
            String title = mTenseMap.get(tense);
            tnspref.setTitle(title);
            root.addPreference(tnspref);
        }

        return root;
    }
}
