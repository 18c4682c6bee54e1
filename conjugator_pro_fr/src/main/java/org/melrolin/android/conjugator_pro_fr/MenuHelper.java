/*
 * Registers this app's options menu entries on the base helper, each opening an activity in this
 * package by name with optional data.
 */
package org.melrolin.android.conjugator_pro_fr;

import android.app.Activity;

import org.melrolin.android.base.BaseMenuHelper;

public class MenuHelper extends BaseMenuHelper {
  public MenuHelper(Activity act, String preferences_activity, boolean with_search) {
    super(act);

    // Search and preferences entries are added only when requested, the latter targeting the
    // activity named by the caller.
    if (with_search) {
      AddAction(new MenuActionIntend(R.string.menu_search, '7', 's', 
				     "ActivitySearch", "", 
				     android.R.drawable.ic_menu_search));
    }
    AddAction(new MenuActionIntend(R.string.menu_about, '2', 'a', 
				   "ActivityAbout", "", 
				   android.R.drawable.ic_menu_info_details));
    // Help and grammar open the same activity and differ only in the local page they load.
    AddAction(new MenuActionIntend(R.string.menu_help, '4', 'h', 
				   "ActivityGrammar", "local://local/help.html", 
				   android.R.drawable.ic_menu_help));

    AddAction(new MenuActionIntend(R.string.menu_grammar, '8', 't', 
				   "ActivityGrammar", "local://local/index.html", 
				   android.R.drawable.ic_menu_edit));

    AddAction(new MenuActionIntend(R.string.button_favorites, '3', 'f', 
				   "ActivitySelectorFavs", "",
				   android.R.drawable.btn_star_big_off));
    
    if (preferences_activity != null) {
      AddAction(new MenuActionIntend(R.string.menu_preferences, '#', 'p', 
				     preferences_activity, "", 
				     android.R.drawable.ic_menu_preferences));
    }

  }
}
