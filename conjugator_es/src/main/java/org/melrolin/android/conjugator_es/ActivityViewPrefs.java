/*
 * Defines the app's settings in two places: GetPreferences registers each default with
 * PreferenceHelper under a three-part name, and the activity builds a preference screen whose keys
 * are those parts joined by colons, such as "View:Misc:UseTTS". Favorite-verb and tense defaults
 * are registered only when a renderer is given. The activity reads the tense list from a renderer
 * it builds from the raw verb resources, and shows general, search, conjugation and tense
 * sections, with one checkbox per tense.
 */
package org.melrolin.android.conjugator_es;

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

/*
 * Activity showing the options of the app.
 */

public class ActivityViewPrefs extends PreferenceActivity {

  /**
   * Set in onCreate before createPreferenceHierarchy runs, which needs it for the tense list and
   * the long tense names.
   */
  private VerbRenderer mRenderer;

  /**
   * Registers the app's preferences with their defaults and initializes them.
   * @param act Activity the preferences belong to
   * @param vren renderer used for the verb and tense preferences, may be null
   * @return the initialized preferences
   */
  public static PreferenceHelper GetPreferences(Activity act, VerbRenderer vren) {
    // Every default is given as a string, and the last AddPref argument is a type code passed
    // through to PreferenceHelper.
    PreferenceHelper prefs = new PreferenceHelper(act);
    // preferences for the tip of the day.
    prefs.AddPref("Dialog", "Misc", "LastTipShowing", "2009/01/01", 4);

    
    // Preferences used for view and search.
    prefs.AddPref("View", "Misc",    "UseTTS", "true", 3);
    prefs.AddPref("Search", "Misc",    "AlternativeSpelling", "true", 3);
    prefs.AddPref("Search", "Misc",    "UsePronouns", "true", 3);
    prefs.AddPref("Search", "Misc",    "SearchTranslation", "true", 3);
    prefs.AddPref("View", "Misc",    "DispColumns", "2", 2);
    prefs.AddPref("View", "Misc",    "DispLang", "", 1);
    prefs.AddPref("View", "Misc",    "UsePronouns", "false", 3);
    prefs.AddPref("View", "Misc",    "ShowTitle", "true", 3);
    prefs.AddPref("View", "Misc",    "ShowTranslation", "true", 3);
    prefs.AddPref("View", "Misc",    "Background", "dark", 1);
    prefs.AddPref("View", "Misc",    "SavedScale", "100", 2);
    prefs.AddPref("View", "Misc",    "RememberScale", "true", 3);
    // With a renderer, its important verbs seed the "Browser:Verbs:Important" set that
    // ActivitySelectorFavs edits, and each tense gets its own default; the splash screen passes
    // null, so it skips both.
    if (vren != null) {
      prefs.AddPrefSet("Browser", "Verbs",   "Important", new HashSet<String>(vren.getImportantVerbs()));
      Iterable<String> tenses =  vren.getTenseList();
      for(String tense: tenses) {
        int type = 3;
       String initial = "true";
       // Initially turn off imperfect subjunctive -se form.
       if (tense.equals("ImperfectSubjunctiveSe")) {
         initial = "false";
       }
        // Registered as View:Tenses:<tense>, the same key the tense checkboxes use in
        // createPreferenceHierarchy.
        prefs.AddPref("View", "Tenses",   tense, initial, type);
      }
    }
    
    // MaybeInitPrefs runs only after every default is added, so it sees the full set, including
    // the tense entries.
    prefs.MaybeInitPrefs();
    return prefs;
 }

  @Override
  protected void onCreate(Bundle icicle) {
      // requestWindowFeature must come before any content is set, so it precedes super.onCreate
      // and setPreferenceScreen.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      super.onCreate(icicle);
      Tracker.TrackPage(this);
      InputStream inVerbs = this.getResources().openRawResource(R.raw.str);
      InputStream inForms = this.getResources().openRawResource(R.raw.vf);
      // The load callback is null here, so no progress is reported; the renderer built from this
      // database supplies the tense list.
      VerbDatabase data = VerbDatabase.GetSingleton(inVerbs, inForms,
          UpdateHelper.getPhoneLanguage(this), null);
      mRenderer =  VerbRenderer.GetSingleton(data, getString(R.string.language));
      setPreferenceScreen(createPreferenceHierarchy());
  }
  
  
  /**
   * Categories and preferences are all added to the root, so each category header precedes the
   * settings added after it in screen order.
   */
  private PreferenceScreen createPreferenceHierarchy() {
      // Root
      PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
      // Inline preferences
      PreferenceCategory inlinePrefCat = new PreferenceCategory(this);
      inlinePrefCat.setTitle(R.string.pref_title_general);
      root.addPreference(inlinePrefCat);

      CheckBoxPreference tts = new CheckBoxPreference(this);
      tts.setKey("View:Misc:UseTTS");
      tts.setTitle(R.string.pref_use_tts);
      root.addPreference(tts);

      // The skip-splash checkbox appears only when UpdateHelper does not report a demo build.
      boolean isPaid = true;
      if (UpdateHelper.appIsDemoVersion(this)) {
        isPaid = false;
      }
      if (isPaid) {
          CheckBoxPreference skip_splash = new CheckBoxPreference(this);
          skip_splash.setKey("Debug:Misc:SkipSplash");
          skip_splash.setTitle(R.string.pref_skip_splash);
          root.addPreference(skip_splash);
      }

      inlinePrefCat = new PreferenceCategory(this);
      inlinePrefCat.setTitle(R.string.pref_title_search);
      root.addPreference(inlinePrefCat);

      CheckBoxPreference alternative = new CheckBoxPreference(this);
      alternative.setKey("Search:Misc:AlternativeSpelling");
      alternative.setTitle(R.string.pref_ignore_accents);
      root.addPreference(alternative);

      CheckBoxPreference pronouns = new CheckBoxPreference(this);
      pronouns.setKey("Search:Misc:UsePronouns");
      pronouns.setTitle(R.string.pref_show_pronouns);
      root.addPreference(pronouns);

      CheckBoxPreference translation = new CheckBoxPreference(this);
      translation.setKey("Search:Misc:SearchTranslation");
      translation.setTitle(R.string.pref_search_translations);
      root.addPreference(translation);


      inlinePrefCat = new PreferenceCategory(this);
      inlinePrefCat.setTitle(R.string.pref_title_conjugation);
      root.addPreference(inlinePrefCat);


      CheckBoxPreference view_pronouns = new CheckBoxPreference(this);
      view_pronouns.setKey("View:Misc:UsePronouns");
      view_pronouns.setTitle(R.string.pref_show_pronouns);
      root.addPreference(view_pronouns);
      CheckBoxPreference show_title = new CheckBoxPreference(this);
      show_title.setKey("View:Misc:ShowTitle");      show_title.setTitle(R.string.pref_show_title);
      root.addPreference(show_title);
      CheckBoxPreference show_translation = new CheckBoxPreference(this);
      show_translation.setKey("View:Misc:ShowTranslation");
      show_translation.setTitle(R.string.pref_show_translation);
      root.addPreference(show_translation);

      CheckBoxPreference zoom_last = new CheckBoxPreference(this);
      zoom_last.setKey("View:Misc:RememberScale");
      zoom_last.setTitle(R.string.pref_remember_zoom);
      root.addPreference(zoom_last);

      // Stored values are "dark" and "lite", matching the "dark" default registered in
      // GetPreferences; the second array gives the labels shown, in the same order.
      String [] bg_values = {"dark", "lite"};
      String [] bg_values_readable = {getString(R.string.pref_background_dark), getString(R.string.pref_background_lite)};

      ListPreference bg_list = new ListPreferenceWithSummary(this, "View:Misc:Background", bg_values_readable, bg_values);
      bg_list.setDialogTitle(R.string.pref_background);
      bg_list.setTitle(R.string.pref_background);
      root.addPreference(bg_list);

      // Columns can be 1 through 8, stored as strings; labels and values use the same array, and
      // the registered default is "2".
      String[] col_values = {"1", "2", "3", "4", "5", "6", "7", "8"};
      ListPreference col_list = new ListPreferenceWithSummary(this, "View:Misc:DispColumns", col_values, col_values);
      col_list.setDialogTitle(R.string.pref_columns);
      col_list.setTitle(R.string.pref_columns);
      root.addPreference(col_list);

      inlinePrefCat = new PreferenceCategory(this);
      inlinePrefCat.setTitle(R.string.pref_title_tenses);
      root.addPreference(inlinePrefCat);

      // One checkbox per tense from the renderer, titled with the renderer's long tense name; its
      // default exists only if GetPreferences was called with a renderer.
      Iterable<String> tenses = mRenderer.getTenseList();
      for(String tense: tenses) {
        CheckBoxPreference tensePref = new CheckBoxPreference(this);
        tensePref.setKey("View:Tenses:" + tense);
        String readable = mRenderer.nameTenseLong(tense);
        tensePref.setTitle(readable);
        root.addPreference(tensePref);
      };
      
      return root;
  };
}
