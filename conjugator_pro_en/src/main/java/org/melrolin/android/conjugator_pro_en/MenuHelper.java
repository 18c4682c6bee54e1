/*
 * Builds the options menu on top of BaseMenuHelper and adds entries in a fixed order. Search comes
 * first, only when hasSearch is true. Then come about, help, grammar and favorites, with
 * preferences last.
 */
package org.melrolin.android.conjugator_pro_en;

import android.app.Activity;

import org.melrolin.android.base.BaseMenuHelper;

public class MenuHelper extends BaseMenuHelper
{
    /**
     * prefs names the activity for the preferences entry, not a preference key. Passing null
     * leaves that entry out.
     */
    public MenuHelper(Activity instance, String prefs, boolean hasSearch)
    {
        // provide parameter
        super(instance);

        // search only in context if search activity is given
        if (hasSearch)
            AddAction(new MenuActionIntend(R.string.menu_search, '7', 's',
                    "ActivitySearch", "", android.R.drawable.ic_menu_search));
        AddAction(new MenuActionIntend(R.string.menu_about, '2', 'a',
                "ActivityAbout", "", android.R.drawable.ic_menu_info_details));
        // Help and grammar both open ActivityGrammar and differ only in the local page passed as
        // data.
        AddAction(new MenuActionIntend(R.string.menu_help, '4', 'h',
                "ActivityGrammar", "local://local/help.html", android.R.drawable.ic_menu_help));
        AddAction(new MenuActionIntend(R.string.menu_grammar, '8', 't',
                "ActivityGrammar", "local://local/index.html", android.R.drawable.ic_menu_edit));

        AddAction(new MenuActionIntend(R.string.button_favorites, '3', 'f',
                "ActivitySelectorFavs", "", android.R.drawable.btn_star_big_off));
        // preferences entry is added last
        if (prefs != null)
            AddAction(new MenuActionIntend(R.string.menu_preferences, '#', 'p',
                    prefs, "", android.R.drawable.ic_menu_preferences));
    }
}
