/*
 * Defines the app's preference keys with their defaults and shows a settings screen for them. The
 * static GetPreferences registers each key as group, section and name, which appear elsewhere in
 * colon-joined form such as "View:Misc:UseTTS", then calls MaybeInitPrefs. The splash screen calls
 * it with a null renderer, so only the fixed keys are registered there. onCreate loads the shared
 * database and renderer, and createPreferenceHierarchy builds widgets whose keys refer to those
 * same stored values.
 */
package org.melrolin.android.conjugator_pro_pt;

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

public class ActivityViewPrefs extends PreferenceActivity {

    private VerbRenderer mRenderer;

    public static PreferenceHelper GetPreferences(final Activity act,
            final VerbRenderer renderer) {
        PreferenceHelper prefs = new PreferenceHelper(act);

        // Members that are not exposed in the UI.
        prefs.AddPref("Dialog", "Misc", "LastTipShowing", "2009/01/01", 4);

        prefs.AddPref("View", "Misc", "UseTTS", "true", 3);

        // This decides which words are considered when searching for a verb to show.
        // It does not affect what the verb view displays.
        prefs.AddPref("Search", "Misc", "AlternativeSpelling", "true", 3);
        prefs.AddPref("Search", "Misc", "UsePronouns", "true", 3);
        prefs.AddPref("Search", "Misc", "SearchTranslation", "true", 3);

        // These are fairly ordinary preferences.
        prefs.AddPref("View", "Misc", "DispColumns", "2", 2);
        // DispLang defaults to an empty string and gets no widget on this screen.
        prefs.AddPref("View", "Misc", "DispLang", "", 1);
        prefs.AddPref("View", "Misc", "UsePronouns", "false", 3);
        prefs.AddPref("View", "Misc", "ShowTitle", "true", 3);
        prefs.AddPref("View", "Misc", "ShowTranslation", "true", 3);
        prefs.AddPref("View", "Misc", "Background", "dark", 1);

        // SavedScale has no widget here; RememberScale is the checkbox shown in the conjugation
        // section.
        prefs.AddPref("View", "Misc", "SavedScale", "100", 2);
        prefs.AddPref("View", "Misc", "RememberScale", "true", 3);

        // Renderer-dependent keys are registered only when a renderer is passed; the favorites set
        // defaults to the renderer's important verbs and is the same "Browser:Verbs:Important" set
        // that ActivitySelectorFavs reads and writes.
        if (renderer != null) {
            prefs.AddPrefSet("Browser", "Verbs", "Important", new HashSet<String>(
                    renderer.getImportantVerbs()));

            for (String tense : renderer.getTenseList()) {
                // Every tense gets a View:Tenses flag that defaults to shown, except
                // ImperfectSubjunctiveSe, which starts hidden; these keys match the per-tense
                // checkboxes built below.
                if (tense.equals("ImperfectSubjunctiveSe")) {
                    prefs.AddPref("View", "Tenses", tense, "false", 3);
                } else {
                    prefs.AddPref("View", "Tenses", tense, "true", 3);
                }
            }
        }

        prefs.MaybeInitPrefs();
        return prefs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is set, so it precedes super.onCreate
        // and setPreferenceScreen.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Tracker.TrackPage(this);

        VerbDatabase db = VerbDatabase.GetSingleton(getResources().openRawResource(R.raw.str),
                getResources().openRawResource(R.raw.vf), UpdateHelper.getPhoneLanguage(this), null);
        mRenderer = VerbRenderer.GetSingleton(db, getString(R.string.language));

        setPreferenceScreen(createPreferenceHierarchy());
    }

    /**
     * Each category header is added to root and its preferences follow it directly on root, so the
     * grouping on screen comes from the order of the addPreference calls.
     */
    private PreferenceScreen createPreferenceHierarchy() {
        // Root
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        // General settings.
        {
            PreferenceCategory general = new PreferenceCategory(this);
            general.setTitle(R.string.pref_title_general);
            root.addPreference(general);

            CheckBoxPreference usetts = new CheckBoxPreference(this);
            usetts.setKey("View:Misc:UseTTS");
            usetts.setTitle(R.string.pref_use_tts);
            root.addPreference(usetts);

            if (!UpdateHelper.appIsDemoVersion(this)) {
                // This option is not offered in the demo version of the app.
                CheckBoxPreference skipsplash = new CheckBoxPreference(this);
                // This is the flag ActivitySplash reads to continue on its own once loading ends.
                skipsplash.setKey("Debug:Misc:SkipSplash");
                skipsplash.setTitle(R.string.pref_skip_splash);
                root.addPreference(skipsplash);
            }
        }

        // Search settings.
        {
            PreferenceCategory search = new PreferenceCategory(this);
            search.setTitle(R.string.pref_title_search);
            root.addPreference(search);

            CheckBoxPreference ignaccent = new CheckBoxPreference(this);
            ignaccent.setKey("Search:Misc:AlternativeSpelling");
            ignaccent.setTitle(R.string.pref_ignore_accents);
            root.addPreference(ignaccent);

            CheckBoxPreference pronshow = new CheckBoxPreference(this);
            pronshow.setKey("Search:Misc:UsePronouns");
            pronshow.setTitle(R.string.pref_show_pronouns);
            root.addPreference(pronshow);

            CheckBoxPreference translations = new CheckBoxPreference(this);
            translations.setKey("Search:Misc:SearchTranslation");
            translations.setTitle(R.string.pref_search_translations);
            root.addPreference(translations);
        }

        // Conjugation settings.
        {
            PreferenceCategory verbviewP = new PreferenceCategory(this);
            verbviewP.setTitle(R.string.pref_title_conjugation);
            root.addPreference(verbviewP);

            CheckBoxPreference pronshow = new CheckBoxPreference(this);
            pronshow.setKey("View:Misc:UsePronouns");
            pronshow.setTitle(R.string.pref_show_pronouns);
            root.addPreference(pronshow);

            CheckBoxPreference title = new CheckBoxPreference(this);
            title.setKey("View:Misc:ShowTitle");
            title.setTitle(R.string.pref_show_title);
            root.addPreference(title);

            CheckBoxPreference showtrans = new CheckBoxPreference(this);
            showtrans.setKey("View:Misc:ShowTranslation");
            showtrans.setTitle(R.string.pref_show_translation);
            root.addPreference(showtrans);

            CheckBoxPreference rememberScale = new CheckBoxPreference(this);
            rememberScale.setKey("View:Misc:RememberScale");
            rememberScale.setTitle(R.string.pref_remember_zoom);
            root.addPreference(rememberScale);

            // Background choice.
            String binds[] = new String[] { "dark", "lite" };
            String blabels[] = new String[] { getString(R.string.pref_background_dark),
                    getString(R.string.pref_background_lite) };
            // Stored values are "dark" and "lite" while the labels are localized; the value order
            // must match the label order.
            ListPreference background = new ListPreferenceWithSummary(this, "View:Misc:Background",
                    blabels, binds);
            background.setDialogTitle(R.string.pref_background);
            background.setTitle(R.string.pref_background);
            root.addPreference(background);

            // Number of columns choice.
            String numinds[] = new String[] { "1", "2", "3", "4", "5", "6", "7", "8" };
            // Values and labels are the same array, so the stored column count is one of the
            // strings "1" to "8".
            ListPreference columns = new ListPreferenceWithSummary(this, "View:Misc:DispColumns",
                    numinds, numinds);
            columns.setDialogTitle(R.string.pref_columns);
            columns.setTitle(R.string.pref_columns);
            root.addPreference(columns);
        }

        // Tenses to display settings.
        {
            PreferenceCategory tensesP = new PreferenceCategory(this);
            tensesP.setTitle(R.string.pref_title_tenses);
            root.addPreference(tensesP);

            // Tenses come in the renderer's order; each key is "View:Tenses:" plus the tense name,
            // matching the defaults GetPreferences registers, and the title is the renderer's long
            // tense name.
            for (String tense : mRenderer.getTenseList()) {
                CheckBoxPreference entry = new CheckBoxPreference(this);
                entry.setKey("View:Tenses:" + tense);
                entry.setTitle(mRenderer.nameTenseLong(tense));
                root.addPreference(entry);
            }
        }
        return root;
    }
}
