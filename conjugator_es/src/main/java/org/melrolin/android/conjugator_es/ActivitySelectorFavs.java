/*
 * Shows every verb name from the renderer in a multiple-choice list, pre-checks the names saved
 * under the "Browser:Verbs:Important" string-set preference, and writes the checked names back to
 * that preference when the activity pauses. List positions and mNames indices must stay aligned,
 * because both the restore loop in onCreate and the save loop in onPause map a checked position
 * straight to mNames.get(position). The title is recounted after each click to show how many verbs
 * are checked.
 */
package org.melrolin.android.conjugator_es;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.logging.Logger;

import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;

/*
* Lets the user pick favorite verbs from a checkable list
* of all verbs. The selection is stored in the preferences.
*/
public class ActivitySelectorFavs extends ListActivity {

  private static Logger logger = Logger.getLogger("train");
  private MenuHelper mMenuHelper;
  private PreferenceHelper mPrefs;
  /**
   * Verb names in the renderer's sorted order, where index i is list row i; because they come from
   * a sorted set they hold no duplicates.
   */
  ArrayList<String> mNames;

  private PreferenceHelper InitPreferences() {
    PreferenceHelper pref = new PreferenceHelper(this);
    pref.MaybeInitPrefs();
    return pref;
  }
 
  
  /**
   * Counts checked rows by scanning every position, so with 3 rows checked the title format string
   * receives 3.
   */
  public void UpdateTitle() {
    logger.info("selector: update title");
    ListView lv = getListView();

    int sel_count = 0;
    for(int i=0; i< mNames.size(); i++) {
      if(lv.isItemChecked(i)) {
        sel_count++;
      }
    }
    setTitle(String.format(getString(R.string.title_favs_selected), sel_count));
  }
 
  
  protected void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);
    UpdateTitle();
  }

  protected void onPause() {    
    super.onPause();
    ListView lv = getListView();
    // The set is rebuilt from scratch, so verbs the user unchecked drop out of the stored
    // preference; the read-back below only logs the stored size.
    Set<String> selected = new HashSet<String>(50);
    for(int i = 0; i < mNames.size(); i++) {
      if (lv.isItemChecked(i)) {
        selected.add( mNames.get(i));
      }
    }
    logger.info("selected elements out: " + selected.size());
    mPrefs.setStringSetPreference("Browser:Verbs:Important", selected);
    Set<String> check =  mPrefs.getStringSetPreference("Browser:Verbs:Important");
    logger.info("selected elements in: " + check.size());

  }
  
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    logger.info("@@activity Favs Selector");
    
    String[] pack_toks = getPackageName().split("[.]");
    setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);
    mPrefs = InitPreferences();
    Tracker.StartTracker("UA-00000000-0", "/" + pack_toks[pack_toks.length - 1], 60,
        mPrefs, this);    
    Tracker.TrackPage(this);

    InputStream inVerbs = this.getResources().openRawResource(R.raw.str);
    InputStream inForms = this.getResources().openRawResource(R.raw.vf);
    VerbDatabase data = VerbDatabase.GetSingleton(inVerbs, inForms,
        UpdateHelper.getPhoneLanguage(this), null);
    VerbRenderer vren =  VerbRenderer.GetSingleton(data, getString(R.string.language));
    
    SortedSet<String> sorted_names = vren.getAllVerbNames();
    mNames = new ArrayList<String>(sorted_names);
    Set<String> selected =  mPrefs.getStringSetPreference("Browser:Verbs:Important");
    logger.info("selected elements: " + selected.size());

    setListAdapter(new VerbAdaptor(this, mNames, data, vren));
    ListView lv = getListView();
    lv.setFastScrollEnabled(true); 
    // Keeps row children from taking focus, so a tap reaches onListItemClick and toggles the
    // check.
    lv.setItemsCanFocus(false);
    // Multiple-choice mode must be set before the setItemChecked loop below, because ListView
    // ignores setItemChecked while no choice mode is active.
    lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    for(int i=0; i< mNames.size(); i++) {
      if (selected.contains(mNames.get(i))) {
        lv.setItemChecked(i, true);
      }
    }
    UpdateTitle();    
  }
  
}
