/*
 * Registers default values for the app's preferences and builds the settings screen that edits
 * them. GetPreferences adds each default under a group, section and name, which are read elsewhere
 * as colon-joined keys such as "Browser:Verbs:Important". Given a renderer, it also adds the
 * favourites set and one flag per tense before MaybeInitPrefs. onCreate obtains the renderer and
 * installs the screen from createPreferenceHierarchy, whose widget keys repeat those colon-joined
 * names.
 */
package org.melrolin.android.conjugator_pro_fr;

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

  /**
   * Returns a helper with defaults registered; renderer may be null, as from the splash screen, in
   * which case only the fixed entries are added.
   */
  public static PreferenceHelper GetPreferences(Activity act, VerbRenderer renderer) {
    PreferenceHelper prefs = new PreferenceHelper(act);
    // dialog
    prefs.AddPref("Dialog", "Misc", "LastTipShowing", "2009/01/01", 4);

    // shared
    prefs.AddPref("View", "Misc", "UseTTS", "true", 3);

    // search
    prefs.AddPref("Search", "Misc", "AlternativeSpelling", "true", 3);
    // UsePronouns exists twice under separate keys: true under Search, false under View.
    prefs.AddPref("Search", "Misc", "UsePronouns", "true", 3);
    prefs.AddPref("Search", "Misc", "SearchTranslation", "true", 3);

    // view 
    prefs.AddPref("View", "Misc", "DispColumns", "2", 2);
    prefs.AddPref("View", "Misc", "DispLang", "", 1);
    prefs.AddPref("View", "Misc", "UsePronouns", "false", 3);
    prefs.AddPref("View", "Misc", "ShowTitle", "true", 3);
    prefs.AddPref("View", "Misc", "ShowTranslation", "true", 3);
    prefs.AddPref("View", "Misc", "Background", "dark", 1);
    prefs.AddPref("View", "Misc", "SavedScale", "100", 2);
    prefs.AddPref("View", "Misc", "RememberScale", "true", 3);


    // The favourites default is the renderer's important-verb list copied into a set.
    if (renderer != null) {
      // important
      prefs.AddPrefSet("Browser", "Verbs", "Important", new HashSet<String>(renderer.getImportantVerbs()));

      // tenses
      for (String tense : renderer.getTenseList()) {
	// Every tense defaults to shown except ImperfectSubjunctiveSe, which defaults to hidden.
	if (tense.equals("ImperfectSubjunctiveSe")) {
	  prefs.AddPref("View", "Tenses", tense, "false", 3);
	} else {
	  prefs.AddPref("View", "Tenses", tense, "true", 3);
	}
      }
    }

    // Called only after all defaults above have been added.
    prefs.MaybeInitPrefs();
    return prefs;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // requestWindowFeature must be called before content is added, so it precedes super.onCreate
    // and setPreferenceScreen.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);

    Tracker.TrackPage(this);

    // Passes null as the update callback since no progress is shown here; mRenderer is needed by
    // the tense section of the screen.
    mRenderer = VerbRenderer.GetSingleton(VerbDatabase.GetSingleton(getResources().openRawResource(R.raw.str),
								    getResources().openRawResource(R.raw.vf), 
								    UpdateHelper.getPhoneLanguage(this), null),
					  getString(R.string.language));
    setPreferenceScreen(createPreferenceHierarchy());
  }

  /**
   * Builds the screen in code; categories and their preferences are all added directly to root, so
   * a category heads only the entries that follow it in order.
   */
  private PreferenceScreen createPreferenceHierarchy() {
    // Root
    PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

    // General
    PreferenceCategory general_cat = new PreferenceCategory(this);
    general_cat.setTitle(R.string.pref_title_general);
    root.addPreference(general_cat);
    {
      CheckBoxPreference use_tts_pref = new CheckBoxPreference(this);
      use_tts_pref.setKey("View:Misc:UseTTS");
      use_tts_pref.setTitle(R.string.pref_use_tts);
      root.addPreference(use_tts_pref);
    }
    // The skip-splash checkbox is offered only outside the demo version; ActivitySplash reads this
    // key when loading ends.
    if (!UpdateHelper.appIsDemoVersion(this)) {
      CheckBoxPreference skip_splash_pref = new CheckBoxPreference(this);
      skip_splash_pref.setKey("Debug:Misc:SkipSplash");
      skip_splash_pref.setTitle(R.string.pref_skip_splash);
      root.addPreference(skip_splash_pref);
    }

    // Search
    PreferenceCategory search_cat = new PreferenceCategory(this);
    search_cat.setTitle(R.string.pref_title_search);
    root.addPreference(search_cat);
    {
      CheckBoxPreference ignore_accent_pref = new CheckBoxPreference(this);
      ignore_accent_pref.setKey("Search:Misc:AlternativeSpelling");
      ignore_accent_pref.setTitle(R.string.pref_ignore_accents);
      root.addPreference(ignore_accent_pref);
    }
    {
      CheckBoxPreference pronouns_pref = new CheckBoxPreference(this);
      pronouns_pref.setKey("Search:Misc:UsePronouns");
      pronouns_pref.setTitle(R.string.pref_show_pronouns);
      root.addPreference(pronouns_pref);
    }
    {
      CheckBoxPreference translation_pref = new CheckBoxPreference(this);
      translation_pref.setKey("Search:Misc:SearchTranslation");
      translation_pref.setTitle(R.string.pref_search_translations);
      root.addPreference(translation_pref);
    }

    // Conjugation
    PreferenceCategory conjugation_cat = new PreferenceCategory(this);
    conjugation_cat.setTitle(R.string.pref_title_conjugation);
    root.addPreference(conjugation_cat);
    {
      CheckBoxPreference use_pronouns_pref = new CheckBoxPreference(this);
      use_pronouns_pref.setKey("View:Misc:UsePronouns");
      use_pronouns_pref.setTitle(R.string.pref_show_pronouns);
      root.addPreference(use_pronouns_pref);
    }
    {
      CheckBoxPreference show_verb_pref = new CheckBoxPreference(this);
      show_verb_pref.setKey("View:Misc:ShowTitle");
      show_verb_pref.setTitle(R.string.pref_show_title);
      root.addPreference(show_verb_pref);
    }
    {
      CheckBoxPreference translation_pref = new CheckBoxPreference(this);
      translation_pref.setKey("View:Misc:ShowTranslation");
      translation_pref.setTitle(R.string.pref_show_translation);
      root.addPreference(translation_pref);
    }
    {
      CheckBoxPreference remember_zoom_pref = new CheckBoxPreference(this);
      remember_zoom_pref.setKey("View:Misc:RememberScale");
      remember_zoom_pref.setTitle(R.string.pref_remember_zoom);
      root.addPreference(remember_zoom_pref);
    }

    {
      // Stored values are dark and lite while the shown names come from resources, so code reading
      // View:Misc:Background sees only those two strings.
      String[] background_vals = new String[] { "dark", "lite" };
      String[] background_names = new String[] { getString(R.string.pref_background_dark),
					      getString(R.string.pref_background_lite) };
      ListPreference background_pref = new ListPreferenceWithSummary(this, "View:Misc:Background",
								  background_names, background_vals);
      background_pref.setDialogTitle(R.string.pref_background);
      background_pref.setTitle(R.string.pref_background);
      root.addPreference(background_pref);
    }
    {
      // Shown labels equal stored values, so the column count is kept as a string from 1 to 8,
      // with default 2.
      String[] columns_vals = new String[] { "1", "2", "3", "4", "5", "6", "7", "8" };
      String[] columns_names = new String[] { "1", "2", "3", "4", "5", "6", "7", "8" };
      ListPreference columns_pref = new ListPreferenceWithSummary(this, "View:Misc:DispColumns",
								  columns_names, columns_vals);
      columns_pref.setDialogTitle(R.string.pref_columns);
      columns_pref.setTitle(R.string.pref_columns);
      root.addPreference(columns_pref);
    }

    // tenses
    PreferenceCategory tenses_cat = new PreferenceCategory(this);
    tenses_cat.setTitle(R.string.pref_title_tenses);
    root.addPreference(tenses_cat);
    {
      for (String tense : mRenderer.getTenseList()) {
	CheckBoxPreference tense_pref = new CheckBoxPreference(this);
	// Uses the same key form as the tense defaults in GetPreferences, with the long tense name as
	// title.
	tense_pref.setKey("View:Tenses:" + tense);
	String name = mRenderer.nameTenseLong(tense);
	tense_pref.setTitle(name);
	root.addPreference(tense_pref);
      }
    }

    return root;
  }
}
