/*
 * Looks up typed verb forms. onCreate loads the shared verb database and renderer plus a search
 * renderer, then EditMode puts a logo and an input box in the list's header. Enter, or a verb
 * passed as the host of the intent's data, runs ShowResult, which replaces the list adapter with
 * the rendered result views or with a single message view when nothing matches. Row clicks below
 * the header pass the row's String tag to ClickHelper.handleMenu, and the search key or a tap on
 * the logo empties the box.
 */
package org.melrolin.android.conjugator_demo_de;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;
import java.util.logging.Logger;

import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.base.ViewAdapter;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;
import org.melrolin.android.verbs.VerbRendererSearch;

public class ActivitySearch extends ListActivity {
	private static Logger logger = Logger.getLogger("conj");
	private PreferenceHelper mPrefs;
	private VerbRenderer mRenderer;
	private VerbRendererSearch mRendererSearch;
	private MenuHelper mMenuHelper;
	private EditText mEdit;
	
	protected void ClearSearchBox() {
		mEdit.setText("");
	}
	
	/**
	 * Builds the header row once. It stays at list position 0 while each search swaps only the
	 * adapter underneath.
	 */
	protected void EditMode() { // search string input
		
	    LinearLayout ll = new LinearLayout(ActivitySearch.this);
	    ll.setOrientation(LinearLayout.HORIZONTAL);
	    
	    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, 
	    		LayoutParams.WRAP_CONTENT);
	    
		ImageView iv = new ImageView(ActivitySearch.this);
		iv.setImageResource(R.drawable.logo);
		iv.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				ClearSearchBox();
			}
		});
		ll.addView(iv, params);
	    
	    mEdit = new EditText(this);
	    mEdit.setSingleLine();
	    mEdit.setHint(R.string.title_search);
	    // force image to be smaller than edit box
	    iv.setAdjustViewBounds(true);
	    // The logo is capped at 2.5 times the input's text size, so with 20 px text it is at most
	    // 50 px square.
	    int h = (int)(2.5 * mEdit.getTextSize()); // lines height
	    iv.setMaxHeight(h);
	    iv.setMaxWidth(h);
	    
	    mEdit.setOnKeyListener( new OnKeyListener() {
	    	public boolean onKey(View v, int keyCode, KeyEvent event) {
	    		// If the event is a key-down event on the "enter" button
	    		EditText editText = (EditText)v;
	    		logger.info("key event");
	    		if (	(event.getAction() == KeyEvent.ACTION_DOWN) ) {
	    			switch(keyCode) {
	    			case KeyEvent.KEYCODE_ENTER :
	    				// Input is trimmed and lower-cased before lookup. Enter on an empty box
	    				// does nothing but is still consumed.
	    				String verb = editText.getText().toString().trim().toLowerCase();
	    				if ( ! verb.equals("")) {
	    					ShowResult(verb);
	    				}
	    				return true;
	    			}
	    		}
	    		return false;
	    	}
	    } );
	    
	    LayoutParams params2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	    ll.addView(mEdit, params2);

	    logger.info("edit hot");
	    // The adapter is cleared before addHeaderView, because older ListView versions refuse a
	    // header once an adapter is set.
	    setListAdapter(null);
	    getListView().addHeaderView(ll);
	    // add dummy, since head only shown for non null adapter
	    setListAdapter(new ViewAdapter(new Vector<View>(0)));
	}
	
	private void ShowResult(String verb) {
		logger.info("Looking up form [" + verb + "]");
		Tracker.TrackEvent("Click", "Search-" + getString(R.string.language), verb, 0);
				
		mPrefs.getPreferenceBool("Search:Misc:UsePronouns");
		boolean alternativeSpelling = mPrefs.getPreferenceBool("Search:Misc:AlternativeSpelling");
		boolean searchTranslation = mPrefs.getPreferenceBool("Search:Misc:SearchTranslation");
		Vector<View> vv = mRendererSearch.renderSearch(verb, alternativeSpelling, searchTranslation, this); // can be null
		
		// When nothing matches, one large bold text view stands in for the results, tagged
		// "@ignore" in the pro build. Builds whose package name lacks "_pro_" add an upgrade line
		// and tag the view "@url@" plus the Ad:Misc:Url value.
		if ( null == vv ) {
			Tracker.TrackEvent("Click", "Missed-" + getString(R.string.language), verb, 0);
			
			logger.info("nothing found");
			String text = "\n" + getString(R.string.no_results);
			String url = "@ignore";
			String packageName = getPackageName();
			if ( packageName.indexOf("_pro_") < 0 ) {
					url = "@url@" + mPrefs.getStringPreference("Ad:Misc:Url");
					text += "\n\n" + getString(R.string.more_verbs_in_pro_version);
			}
							
			vv = new Vector<View>(5);
			TextView tvError = new TextView(this); // placeholder shown instead of results
			tvError.setText(text);
			tvError.setTextAppearance(this, android.R.style.TextAppearance_Large);
			tvError.setTypeface(Typeface.DEFAULT_BOLD);
			tvError.setTag(url); 
			tvError.setTextColor(Color.WHITE);
			vv.add(tvError);
		}
		
		// Every lookup sets a new adapter, so earlier results are dropped while the header stays.
		ViewAdapter va = new ViewAdapter(vv);
		
		setListAdapter(va);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Focus goes to the box on each resume so the user can type at once.
		mEdit.requestFocus();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Intent intent = getIntent();
		logger.info("activity search " + intent.getAction() + " " + intent.getData());
		Tracker.TrackPage(this);
		mMenuHelper = new MenuHelper(ActivitySearch.this, "ActivityViewPrefs", false);

		VerbDatabase vdb = VerbDatabase.GetSingleton
		(	
				getResources().openRawResource ( R.raw.str ), 
				getResources().openRawResource ( R.raw.vf ),  
				UpdateHelper.getPhoneLanguage(this),
				null
		);
		mRenderer = VerbRenderer.GetSingleton(vdb, getString(R.string.language));
		
		mPrefs = ActivityViewPrefs.GetPreferences(this, mRenderer);
		
		mRendererSearch = new VerbRendererSearch(vdb, mRenderer);
				
		EditMode();
		
		String verb = "";
		Uri uri = intent.getData();
		if ( null != uri) {
			verb = uri.getHost();
		}

		if ( null != verb && ! verb.equals("") ) {
			ShowResult(verb);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		String url = (String)v.getTag();
		logger.warning("search click on " + position + " " + url);
		
		// ignore header
		if ( 0 != position ) {
			// Clicks on the not-found upgrade row are counted as a /NotFound page before being
			// handled.
			if ( url.startsWith("@url@") ) {
				Tracker.TrackPage("/NotFound");
			} 
			ClickHelper.handleMenu(this, url);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (	(event.getAction() == KeyEvent.ACTION_DOWN) &&
				(KeyEvent.KEYCODE_SEARCH == keyCode) ) {
			// The search key empties the box rather than opening another search.
			ClearSearchBox();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
  }
	
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
  	super.onCreateOptionsMenu(menu);
  	mMenuHelper.Register(menu);
  	return true;
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
  	super.onOptionsItemSelected(item);
  	mMenuHelper.HandleSelection(item);
  	return true;
  } 
}
