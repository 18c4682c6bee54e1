/*
 * Registers the app's option-menu actions on the base helper. Each action pairs a title, two
 * shortcut characters, a target activity, optional data and an icon. Search is added only when
 * extra_search is true, and preferences only when prefs names an activity.
 */
package org.melrolin.android.conjugator_pro_de;

import android.app.Activity;

import org.melrolin.android.base.BaseMenuHelper;

public class MenuHelper extends BaseMenuHelper {

    public MenuHelper(Activity caller, String prefs, boolean extra_search) {
        super(caller);

        if (extra_search) {
            this.AddAction(new MenuActionIntend(R.string.menu_search, '7', 's',
                    "ActivitySearch", "", android.R.drawable.ic_menu_search));
        }

        this.AddAction(new MenuActionIntend(R.string.menu_about, '2', 'a',
                "ActivityAbout", "", android.R.drawable.ic_menu_info_details));

        // Help and grammar open the same activity and differ only in the local page passed as
        // data.
        this.AddAction(new MenuActionIntend(R.string.menu_help, '4', 'h',
                "ActivityGrammar", "local://local/help.html",
                android.R.drawable.ic_menu_help));

        this.AddAction(new MenuActionIntend(R.string.menu_grammar, '8', 't',
                "ActivityGrammar", "local://local/index.html",
                android.R.drawable.ic_menu_edit));

        this.AddAction(new MenuActionIntend(R.string.button_favorites, '3', 'f',
                "ActivitySelectorFavs", "", android.R.drawable.btn_star_big_off));

        if (prefs != null) {
            this.AddAction(new MenuActionIntend(R.string.menu_preferences, '#', 'p',
                    prefs, "", android.R.drawable.ic_menu_preferences));
        }

    }
}
