/*
 * Builds the option menu by adding intent actions in order: search only when needSearch is true,
 * then about, help, grammar and favourites, and preferences only when a preferences activity name
 * is given.
 */
package org.melrolin.android.conjugator_demo_de;

import android.app.Activity;

import org.melrolin.android.base.BaseMenuHelper;

public class MenuHelper  extends BaseMenuHelper 
{
    public MenuHelper(Activity act, String prefsname, boolean needSearch)
    {
        super(act);
        if (needSearch)
        {
            AddAction( new MenuActionIntend(R.string.menu_search, '7', 's',
                           "ActivitySearch",
                           "",
                        android.R.drawable.ic_menu_search) );
        }

        AddAction( new MenuActionIntend(R.string.menu_about, '2', 'a',
                       "ActivityAbout", 
                       "", 
                    android.R.drawable.ic_menu_info_details) );
        // Help and grammar both open ActivityGrammar and differ only in the local page URI they
        // pass.
        AddAction( new MenuActionIntend(R.string.menu_help, '4', 'h', 
                   "ActivityGrammar",
                   "local://local/help.html",
                   android.R.drawable.ic_menu_help));
        AddAction( new MenuActionIntend(R.string.menu_grammar, '8', 't', 
                "ActivityGrammar",
                "local://local/index.html",
                android.R.drawable.ic_menu_edit));
        AddAction( new MenuActionIntend(R.string.button_favorites, '3', 'f',
                "ActivitySelectorFavs",
                "",
                android.R.drawable.btn_star_big_off) );

        if (prefsname != null)
        {
            // prefsname is used as the target activity name of this entry.
            AddAction( new MenuActionIntend(R.string.menu_preferences, '#', 'p', 
                    prefsname,
                    "",
                    android.R.drawable.ic_menu_preferences) );
        }
    }
}
