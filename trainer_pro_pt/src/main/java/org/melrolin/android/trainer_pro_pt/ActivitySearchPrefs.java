/*
 * Builds the search settings screen in code, with three checkboxes for alternative spelling (shown
 * as ignoring accents), showing pronouns and searching translations. Each checkbox saves its
 * checked state in the default shared preferences under its key.
 */
package org.melrolin.android.trainer_pro_pt;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import org.melrolin.android.base.Tracker;

public class ActivitySearchPrefs extends PreferenceActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Tracker.TrackPage(this);
    
    setPreferenceScreen(createPreferenceHierarchy());
  }

  /**
   * The order of the addPreference calls sets the order the checkboxes appear on screen.
   */
  private PreferenceScreen createPreferenceHierarchy() {
    // Root
    PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

    // 1st
    CheckBoxPreference ignore_accents = new CheckBoxPreference(this);
    // The key, not the title, is what gets stored, so renaming it leaves previously saved values
    // unread.
    ignore_accents.setKey("Search:Misc:AlternativeSpelling");
    ignore_accents.setTitle(R.string.pref_ignore_accents);
    root.addPreference(ignore_accents);

    // 2nd
    CheckBoxPreference use_pronouns = new CheckBoxPreference(this);
    use_pronouns.setKey("Search:Misc:UsePronouns");
    use_pronouns.setTitle(R.string.pref_show_pronouns);
    root.addPreference(use_pronouns);

    // 3rd
    CheckBoxPreference search_translation= new CheckBoxPreference(this);

    search_translation.setKey("Search:Misc:SearchTranslation");
    search_translation.setTitle(R.string.pref_search_translations);

    root.addPreference(search_translation);

    return root;
  }
}
