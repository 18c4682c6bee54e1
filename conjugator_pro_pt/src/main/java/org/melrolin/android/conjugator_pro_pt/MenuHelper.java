/*
 * Fills the shared options menu with actions that open this app's activities: search only when
 * showSearch is set, then about, help and grammar pages in ActivityGrammar, and the favorites
 * selector; preferences appear only when a preferences activity name is given.
 */
package org.melrolin.android.conjugator_pro_pt;

import android.app.Activity;

import org.melrolin.android.base.BaseMenuHelper;

public class MenuHelper extends BaseMenuHelper {

    public MenuHelper(Activity act, String prefActivity,
            boolean showSearch) {
        super(act);

        if (showSearch) {
            AddAction(new MenuActionIntend(R.string.menu_search, '7', 's',
                    "ActivitySearch", "", android.R.drawable.ic_menu_search));
        }
        AddAction(new MenuActionIntend(R.string.menu_about, '2', 'a',
                "ActivityAbout", "", android.R.drawable.ic_menu_info_details));

        // Help and grammar open the same activity and differ only in the local page URI they pass.
        AddAction(new MenuActionIntend(R.string.menu_help, '4', 'h',
                "ActivityGrammar", "local://local/help.html", android.R.drawable.ic_menu_help));
        AddAction(new MenuActionIntend(R.string.menu_grammar, '8', 't',
                "ActivityGrammar",
                "local://local/index.html", android.R.drawable.ic_menu_edit));

        AddAction(new MenuActionIntend(R.string.button_favorites, '3', 'f',
                "ActivitySelectorFavs", "", android.R.drawable.btn_star_big_off));

        if (prefActivity != null) {
            AddAction(new MenuActionIntend(R.string.menu_preferences, '#', 'p',
                    prefActivity, "", android.R.drawable.ic_menu_preferences));
        }
    }
}
