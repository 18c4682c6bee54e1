/*
 * Builds the options menu actions for the trainer screens. Each action opens a named activity,
 * with an optional URL string. Help and grammar both open ActivityGrammar, each with a different
 * local page.
 */
package org.melrolin.android.trainer_pro_pt;

import android.app.Activity;

import org.melrolin.android.base.BaseMenuHelper;

public class MenuHelper extends BaseMenuHelper
{
    public MenuHelper(Activity activity, String prefActivity, boolean searchReady)
    {
        super(activity);
        // The search action is added only when the caller asks for it.
        if (searchReady) {
            AddAction(new MenuActionIntend(R.string.menu_search, '7', 's', "ActivitySearch", "", android.R.drawable.ic_menu_search));
        }
        AddAction(new MenuActionIntend(R.string.menu_about, '2', 'a', "ActivityAbout", "", android.R.drawable.ic_menu_info_details));
        AddAction(new MenuActionIntend(R.string.menu_help, '4', 'h', "ActivityGrammar", "local://local/help.html", android.R.drawable.ic_menu_help));
        AddAction(new MenuActionIntend(R.string.menu_grammar, '8', 't', "ActivityGrammar", "local://local/index.html", android.R.drawable.ic_menu_edit));
        // A null prefActivity leaves out the preferences entry.
        if (prefActivity != null) {
        	AddAction(new MenuActionIntend(R.string.menu_preferences, '#', 'p', prefActivity, "", android.R.drawable.ic_menu_preferences));
        }
    }
}
