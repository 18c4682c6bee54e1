package org.melrolin.android.conjugator_demo_en;

import android.app.Activity;

import org.melrolin.android.base.BaseMenuHelper;

public class MenuHelper extends BaseMenuHelper {

	public MenuHelper(Activity act, String prefs, boolean hasSearch) {
		super(act);

		if ( hasSearch ) {
			AddAction(new MenuActionIntend(R.string.menu_search,		'7', 's', "ActivitySearch", 	"", 															android.R.drawable.ic_menu_search ));
		}

		AddAction(new MenuActionIntend(R.string.menu_about,			'2', 'a', "ActivityAbout", 		"", 															android.R.drawable.ic_menu_info_details ));
		AddAction(new MenuActionIntend(R.string.menu_help,			'4', 'h', "ActivityGrammar", 	"local://local/help.html", 										android.R.drawable.ic_menu_help ));
		AddAction(new MenuActionIntend(R.string.menu_grammar,		'8', 't', "ActivityGrammar", 	"local://local/index.html", 									android.R.drawable.ic_menu_edit ));
		AddAction(new MenuActionIntend(R.string.button_favorites,	'3', 'f', "ActivitySelectorFavs", 	"", 														android.R.drawable.btn_star_big_off ));
		
		if ( prefs != null ) {
			// prefs is the activity name this entry opens, so each caller chooses its own
			// preferences screen.
			AddAction(new MenuActionIntend(R.string.menu_preferences,	'#', 'p', prefs,   	"",															android.R.drawable.ic_menu_preferences ));
		}

	}
}
