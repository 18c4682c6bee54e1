/*
 * Registers the options-menu actions in a fixed order: an optional search entry, then about, help,
 * grammar and favorites, and last a preferences entry when an activity name is given.
 */
package org.melrolin.android.conjugator_es;

import android.app.Activity;

import org.melrolin.android.base.BaseMenuHelper;

public class MenuHelper extends BaseMenuHelper {
  
  public MenuHelper(Activity parent, String prefs, boolean include_search) {
    super(parent);
    if (include_search) {    
      AddAction(new BaseMenuHelper.MenuActionIntend(R.string.menu_search, '7', 's', "ActivitySearch", "", android.R.drawable.ic_menu_search));      
    }
    AddAction(new BaseMenuHelper.MenuActionIntend(R.string.menu_about, '2', 'a', "ActivityAbout", "", android.R.drawable.ic_menu_info_details ));
    // Help and grammar both open ActivityGrammar and differ only in the local page passed as data.
    AddAction(new BaseMenuHelper.MenuActionIntend(R.string.menu_help, '4', 'h', "ActivityGrammar", "local://local/help.html", android.R.drawable.ic_menu_help));      
    AddAction(new BaseMenuHelper.MenuActionIntend(R.string.menu_grammar, '8', 't', "ActivityGrammar", "local://local/index.html", android.R.drawable.ic_menu_edit));
    AddAction(new BaseMenuHelper.MenuActionIntend(R.string.button_favorites, '3', 'f', "ActivitySelectorFavs", "", android.R.drawable.btn_star_big_off));
        
    // prefs is the class name of the preferences activity, passed where the other entries pass
    // theirs; null leaves that entry out.
    if (prefs != null) {
      AddAction(new BaseMenuHelper.MenuActionIntend(R.string.menu_preferences, '#', 'p', prefs, "", android.R.drawable.ic_menu_preferences));
    }
  }
}
