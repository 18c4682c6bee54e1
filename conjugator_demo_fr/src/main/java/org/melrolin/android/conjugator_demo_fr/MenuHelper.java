/*
 * Wires an activity's options menu and action bar. Register inflates the menu and, depending on
 * the constructor flags, installs a search view and/or a star checkbox that adds or removes the
 * current verb in the favourites preference set. HandleSelection maps menu item ids to activities
 * in the same package, which InvokeWithinSamePackage launches by class name.
 */
package org.melrolin.android.conjugator_demo_fr;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SearchView;

import java.util.Set;
import java.util.logging.Logger;

import org.melrolin.android.base.PreferenceHelper;

public class MenuHelper {

	private static Logger logger = Logger.getLogger("conjuagte");
	
	private final Activity mActivity;
	private final boolean mAllowSearch;
	private final String mVerbName;
	private SearchView mSearchView = null;
	private final PreferenceHelper mPrefs;
	
	public MenuHelper( Activity activity, boolean allow_search, String verb_name) {
		mActivity = activity;
		mAllowSearch = allow_search;
		mVerbName = verb_name;
		// Preferences are looked up once, here, and reused by the star listener.
		mPrefs = ActivityViewPrefs.GetPreferences(mActivity);
	}

	static void getOverflowMenu(Activity activity)
	{
	}

	

 /**
  * The class is resolved relative to the app's package, so "ActivityAbout" becomes the package
  * name plus ".ActivityAbout"; a failure to start is logged rather than thrown.
  */
 public static void InvokeWithinSamePackage(Activity act,String class_name, String mime_type ) {
     
     String package_name = act.getPackageName();
     Intent intent = new Intent().setClassName(package_name,package_name+"."+class_name);
     
     if (mime_type != null) {
         // The value is set as the intent type; the help and grammar entries pass local page
         // addresses here.
         intent.setType(mime_type);
     }
     
     try {
         act.startActivity(intent);
     } catch(Exception e) {
   	    logger.severe("error starting intend: "+e.toString()); 
     }
}

	public void Register(Menu menu) {
		mActivity.getMenuInflater().inflate(R.menu.menu, menu);

	    //Action bar

		if (mAllowSearch) {
			mSearchView = new SearchView(mActivity);

			mSearchView.setIconifiedByDefault(false);
			mActivity.getActionBar().setCustomView(mSearchView);
			mActivity.getActionBar().setDisplayShowCustomEnabled(true);
			SearchManager  sm = (SearchManager) mActivity.getSystemService(Context.SEARCH_SERVICE);		
			mSearchView.setSearchableInfo(sm.getSearchableInfo(mActivity.getComponentName()));
		}
		

		// If search is also allowed, this replaces the search view installed above as the action
		// bar's custom view.
		if (mVerbName != null) {
			mActivity.getActionBar().setCustomView(R.layout.star_button);
			mActivity.getActionBar().setDisplayShowCustomEnabled(true);

			final CheckBox cb = (CheckBox)mActivity.getActionBar().getCustomView().findViewById(R.id.favorite);

			// The set read here is captured by the listener, changed on each click and written
			// back whole.
			final Set<String> selected = mPrefs.getStringSetPreference("Browser:Verbs:Important");

			logger.info("verb: "+mVerbName+" "+selected.contains(mVerbName));
			cb.setChecked( selected.contains(mVerbName) );

			cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					logger.info("verb: "+mVerbName+" "+cb.isChecked());
					if ( cb.isChecked() ) {
						selected.add(mVerbName);
					} else {
						selected.remove(mVerbName);
					}
					mPrefs.setStringSetPreference("Browser:Verbs:Important", selected );
				}		 
			});
		}
	}

	public void HandleSelection( MenuItem item) {

		logger.info("HandleSelection "+item.getItemId());
    	
    	// Ids that are not listed here are only logged.
    	switch ( item.getItemId()) {
    	
	    	case R.id.action_prefs:
	    		InvokeWithinSamePackage(mActivity,"ActivityViewPrefs",null);
	    		break; 
	    	case R.id.action_about:
	    		InvokeWithinSamePackage(mActivity,"ActivityAbout",null );
	    		break;
	    	case R.id.action_help:
	    		InvokeWithinSamePackage(mActivity,"ActivityGrammar","local://local/help.html");
	    		break;
	    	case R.id.action_grammar:
	    		InvokeWithinSamePackage(mActivity,"ActivityGrammar","local://local/index.html");
	    		break;
	    	case R.id.action_favorites:
	    		InvokeWithinSamePackage(mActivity,"ActivitySelectorFavs",null );
	    		break; 

    	    default:
    	    	logger.severe("HandleSelection UNKNOWN action");
  	    	
    	}
	}
}
