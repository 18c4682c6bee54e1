/*
 * Registers the options menu actions in a fixed order: an optional search entry, then about, help
 * and grammar, then an optional settings entry that opens the activity named by preferences.
 */
package org.melrolin.android.trainer_pro_fr;

import android.app.Activity;

import org.melrolin.android.base.BaseMenuHelper;

public class MenuHelper extends BaseMenuHelper {

	public MenuHelper(Activity parent, String preferences, boolean search) {
		super(parent);
		if (search) {
			AddAction(new MenuActionIntend(R.string.menu_search, '7',
				's', "ActivitySearch", "",
				android.R.drawable.ic_menu_search));
		}
		AddAction(new MenuActionIntend(R.string.menu_about, '2',
  				'a', "ActivityAbout", "",
				android.R.drawable.ic_menu_info_details));
		AddAction(new MenuActionIntend(R.string.menu_help, '4',
			'h', "ActivityGrammar", "local://local/help.html",
			android.R.drawable.ic_menu_help));
		AddAction(new MenuActionIntend(R.string.menu_grammar, '8',
			't', "ActivityGrammar", "local://local/index.html",
			android.R.drawable.ic_menu_edit));
		// A null preferences name leaves the settings entry out.
		if (preferences != null) {
			AddAction(new MenuActionIntend(R.string.menu_preferences, '#',
				'p', preferences, "",
				android.R.drawable.ic_menu_preferences));
		}
	}
}
