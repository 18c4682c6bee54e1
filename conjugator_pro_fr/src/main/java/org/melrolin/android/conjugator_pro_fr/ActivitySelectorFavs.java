/*
 * Lets the user tick favourite verbs in a multiple-choice list of every verb name, and stores the
 * ticked names as a string set. onCreate builds mNames from the renderer, checks each row whose
 * name is in the stored "Browser:Verbs:Important" set, and sets the title. Each click recounts the
 * checks for the title, and onPause writes the checked names back. Row positions in the list view
 * must match indices in mNames, since both loops read checked state by index.
 */
package org.melrolin.android.conjugator_pro_fr;

import android.app.Activity;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;

public class ActivitySelectorFavs extends ListActivity {
  private PreferenceHelper mPrefs;
  private MenuHelper mMenuHelper;
  ArrayList<String> mNames;
  private static Logger logger = Logger.getLogger("train");

  /**
   * Creates the helper for this activity and runs MaybeInitPrefs before returning it; no defaults
   * are added here.
   */
  private PreferenceHelper InitPreferences() {
    PreferenceHelper ret = new PreferenceHelper(this);
    ret.MaybeInitPrefs();
    return ret;
  }

  /**
   * Counts checked rows by scanning positions 0 to mNames.size()-1 and formats the count into the
   * title resource, so three ticked verbs give the template filled with 3.
   */
  public void UpdateTitle() {
    logger.info("selector: update title");
    ListView view = getListView();
    int count = 0;
    for (int i = 0; i < mNames.size(); i++) {
      boolean val = view.isItemChecked(i);
      if (val) {
        count++;
      }
    }
    String title = getString(R.string.title_favs_selected);
    setTitle(String.format(title, count));
  }

  /**
   * In multiple-choice mode the list toggles the row's checked state before this callback runs, so
   * UpdateTitle sees the new count.
   */
  @Override 
  protected void onListItemClick (ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);
    UpdateTitle();
  }

  @Override 
  protected void onPause() {
    super.onPause();
    ListView list_view = getListView();
    Set<String> cur_values = new HashSet<String>(50);
    for (int i = 0; i < mNames.size(); i++) {
      boolean val = list_view.isItemChecked(i);
      if (val) {
        cur_values.add(mNames.get(i));
      }
    }
    logger.info("selected elements out: " + cur_values.size());
    // Replaces the stored set with exactly the checked names; the read-back below only logs its
    // size.
    mPrefs.setStringSetPreference("Browser:Verbs:Important", cur_values);
    Set<String> res = mPrefs.getStringSetPreference("Browser:Verbs:Important");
    logger.info("selected elements in: " + res.size());
  }


  @Override
  protected void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    logger.info("@@activity Favs Selector");
    // For this package the last dot-separated part is conjugator_pro_fr, giving the page path
    // "/conjugator_pro_fr".
    String[] components = getPackageName().split("[.]");
    setDefaultKeyMode(Activity.DEFAULT_KEYS_SHORTCUT);

    mPrefs = InitPreferences();
    Tracker.StartTracker("UA-00000000-0",
			 "/" + components[components.length - 1],
			 60,
			 mPrefs, this);
    Tracker.TrackPage(this);

   VerbDatabase db = VerbDatabase.GetSingleton(getResources().openRawResource(R.raw.str),
						getResources().openRawResource(R.raw.vf), 
						UpdateHelper.getPhoneLanguage(this), null);
   VerbRenderer renderer = VerbRenderer.GetSingleton(db, getString(R.string.language));
    
    mNames = new ArrayList<String>(renderer.getAllVerbNames());
    Set<String> cur_values = mPrefs.getStringSetPreference("Browser:Verbs:Important");
    logger.info("selected elements: " + cur_values.size());
    setListAdapter( new VerbAdaptor(this, mNames, db, renderer));

    ListView list_view = getListView();
    list_view.setFastScrollEnabled(true);
    list_view.setItemsCanFocus(false);
    // Multiple choice must be set before the loop below, because setItemChecked records nothing
    // while the choice mode is none.
    list_view.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

    for (int i = 0; i < mNames.size(); i++) {
      if (cur_values.contains(mNames.get(i))) {
	list_view.setItemChecked(i, true);
      }
    }

    UpdateTitle();
  }

}
