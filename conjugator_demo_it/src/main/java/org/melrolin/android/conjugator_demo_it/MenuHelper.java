/*
 * Registers the menu actions, each with a label resource, two characters, a target activity, an
 * optional page and an icon. Search is added only when showSearch is true, and preferences only
 * when prefsActivity is non-null. Help and grammar both open ActivityGrammar, on help.html and
 * index.html respectively.
 */
package org.melrolin.android.conjugator_demo_it;

import android.app.Activity;

import org.melrolin.android.base.BaseMenuHelper;

public class MenuHelper extends BaseMenuHelper
{
	public MenuHelper(Activity act, String prefsActivity, boolean showSearch)
	{
		super(act);
		if (showSearch)
			AddAction(new MenuActionIntend(
				R.string.menu_search,
				'7',
				's',
				"ActivitySearch", "",
				android.R.drawable.ic_menu_search));
		
		AddAction(new MenuActionIntend(
				R.string.menu_about, 
				'2', 
				'a',
				"ActivityAbout", "",
				android.R.drawable.ic_menu_info_details));
		
		AddAction(new MenuActionIntend(
				R.string.menu_help, 
				'4', 
				'h', 
				"ActivityGrammar",
				"local://local/help.html",
				android.R.drawable.ic_menu_help));

		AddAction(new MenuActionIntend(
				R.string.menu_grammar, 
				'8', 
				't', 
				"ActivityGrammar",
				"local://local/index.html",
				android.R.drawable.ic_menu_edit));

		AddAction(new MenuActionIntend(
				R.string.button_favorites, 
				'3', 
				'f', 
				"ActivitySelectorFavs",
				"",
				android.R.drawable.btn_star_big_off));

		if (prefsActivity != null)
		AddAction(new MenuActionIntend(
				R.string.menu_preferences, 
				'#', 
				'p', 
				prefsActivity,
				"",
				android.R.drawable.ic_menu_preferences));
	}
}
