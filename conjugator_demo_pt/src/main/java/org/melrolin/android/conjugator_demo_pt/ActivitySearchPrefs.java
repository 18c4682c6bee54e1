/*
 * Builds the search options screen in code: three check boxes, each saving its checked state under
 * its key for the search screen to read.
 */
package org.melrolin.android.conjugator_demo_pt;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import org.melrolin.android.base.Tracker;

/**
 * Search options. These keys must match the ones read in ActivitySearch.ShowResult; renaming one
 * means changing both.
 */
public class ActivitySearchPrefs extends PreferenceActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Tracker.TrackPage(this);
    // The hierarchy is built in code rather than inflated from XML, and each box writes its value
    // as soon as the user toggles it.
    setPreferenceScreen(createPreferenceHierarchy());
  }

  private PreferenceScreen createPreferenceHierarchy()
  {
    // Root
    PreferenceScreen root = this.getPreferenceManager().createPreferenceScreen(this);

    {
      CheckBoxPreference box = new CheckBoxPreference(this);
      // The title speaks of ignoring accents, while ActivitySearch passes this value to
      // renderSearch as its alternativeSpelling flag.
      box.setKey("Search:Misc:AlternativeSpelling");
      box.setTitle(R.string.pref_ignore_accents);
      root.addPreference(box);
    }

    {
      CheckBoxPreference box = new CheckBoxPreference(this);
      box.setKey("Search:Misc:UsePronouns");
      box.setTitle(R.string.pref_show_pronouns);
      root.addPreference(box);
    }


    {
      CheckBoxPreference box = new CheckBoxPreference(this);
      box.setKey("Search:Misc:SearchTranslation");
      box.setTitle(R.string.pref_search_translations);
      root.addPreference(box);
    }

    // The boxes are listed in the order added, and with no default value set, each box starts
    // unchecked.
    return root;
  }
}
