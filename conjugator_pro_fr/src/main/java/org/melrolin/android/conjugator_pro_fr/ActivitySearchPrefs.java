/*
 * Builds in code a preference screen with three checkboxes for search options. Their keys are the
 * strings ActivitySearch.ShowResult passes to getPreferenceBool, so the keys here must match those
 * strings exactly.
 */
package org.melrolin.android.conjugator_pro_fr;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import org.melrolin.android.base.Tracker;

/**
 * view search preferences directly
 */
public class ActivitySearchPrefs extends PreferenceActivity
{

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    Tracker.TrackPage(this);

    setPreferenceScreen(createPreferenceHierarchy());
  }

  /**
   * Each block adds one checkbox, keyed to a search preference and titled from a string resource.
   * No default value is set, so a box shows unchecked until a value is stored under its key.
   */
  private PreferenceScreen createPreferenceHierarchy()
  {
    // Root
    PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

    // all the options for the preference
    {
      CheckBoxPreference cbp = new CheckBoxPreference(this);
      cbp.setKey("Search:Misc:AlternativeSpelling");
      cbp.setTitle(R.string.pref_ignore_accents);
      root.addPreference(cbp);
    }

    {
      CheckBoxPreference cbp = new CheckBoxPreference(this);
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

    return root;
  }
}
