/*
 * Registers this app's menu actions on top of BaseMenuHelper, in the order added. Search is
 * included only when doSearch is true, and preferences only when preferencesClass is non-null.
 * Each MenuActionIntend carries a title resource, two characters, an activity class name, a data
 * string and an icon.
 */
package org.melrolin.android.conjugator_demo_pt;

import android.app.Activity;

import org.melrolin.android.base.BaseMenuHelper;

public class MenuHelper  extends BaseMenuHelper {

    public MenuHelper(Activity main, String preferencesClass, boolean doSearch) {
    	super (main);
    	
    	if (doSearch)
    		AddAction(new MenuActionIntend(R.string.menu_search, '7', 's',
        		"ActivitySearch", "", android.R.drawable.ic_menu_search));
    	
    	AddAction(new MenuActionIntend (R.string.menu_about, '2', 'a', 
    			"ActivityAbout", "", android.R.drawable.ic_menu_info_details)); 
    	
    	AddAction(new MenuActionIntend (R.string.menu_help, '4', 'h', 
    			"ActivityGrammar", 
    			"local://local/help.html",
    			android.R.drawable.ic_menu_help));

    	AddAction(new MenuActionIntend (R.string.menu_grammar, '8', 't', 
    			"ActivityGrammar", 
    			"local://local/index.html",
    			android.R.drawable.ic_menu_edit));
    	
    	AddAction(new MenuActionIntend (R.string.button_favorites, '3', 'f', 
    			"ActivitySelectorFavs", "", android.R.drawable.btn_star_big_off));

    	if (preferencesClass != null)
    	{
        	AddAction(new MenuActionIntend (R.string.menu_preferences, '#', 'p', 
        			preferencesClass, "", android.R.drawable.ic_menu_preferences));
    	}

    }
}
