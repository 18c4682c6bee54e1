/*
 * Registers the app's option-menu actions with BaseMenuHelper. Each MenuActionIntend takes a title
 * resource, two shortcut characters, an activity in this package, a data string and an icon.
 * Search is added only when inBrowser is true, and preferences only when appPrefs names an
 * activity to open. Help and grammar both open ActivityGrammar, each with a different local page.
 */
package org.melrolin.android.conjugator_pro_it;

import android.app.Activity;

import org.melrolin.android.base.BaseMenuHelper;

public class MenuHelper extends BaseMenuHelper {
	public MenuHelper(Activity activity, String appPrefs, boolean inBrowser) {
		super(activity);
		// Define the menu items
		if (inBrowser) {
			AddAction(new MenuActionIntend(R.string.menu_search, '7', 's',
					"ActivitySearch", "", android.R.drawable.ic_menu_search));
		}
		AddAction(new MenuActionIntend(R.string.menu_about, '2', 'a',
				"ActivityAbout", "",
				android.R.drawable.ic_menu_info_details));
		AddAction(new MenuActionIntend(R.string.menu_help, '4', 'h',
				"ActivityGrammar", "local://local/help.html",
				android.R.drawable.ic_menu_help));
		AddAction(new MenuActionIntend(R.string.menu_grammar, '8', 't',
				"ActivityGrammar", "local://local/index.html",
				android.R.drawable.ic_menu_edit));
		AddAction(new MenuActionIntend(R.string.button_favorites, '3', 'f',
				"ActivitySelectorFavs", "",
				android.R.drawable.btn_star_big_off));
		// appPrefs is the activity name the preferences entry opens; with null the entry is left
		// out.
		if (appPrefs != null) {
			AddAction(new MenuActionIntend(R.string.menu_preferences, '#', 'p',
					appPrefs, "",
					android.R.drawable.ic_menu_preferences));
		}
	}
}
