/*
 * Lets the user look up a verb form by typing it. EditMode builds a header row with the logo and a
 * text field, then installs an empty adapter. Pressing Enter trims and lowercases the text and
 * passes it to ShowResult. ShowResult asks the search renderer for result views, or shows a single
 * bold message when nothing is found. A search can also start from the intent, using the host part
 * of its data URI. Clicks on rows after the header hand the row tag to ClickHelper, and the search
 * key or a tap on the logo clears the box.
 */
package org.melrolin.android.conjugator_pro_it;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

    // menu
    private MenuHelper mMenuHelper;

    // ui elements:
    private EditText mEdit;

    // prefs
    private PreferenceHelper mPrefs;

    private VerbRenderer mRenderer;
    private VerbRendererSearch mRendererSearch;

    /**
     * Only the text is cleared; the result list stays until the next search.
     */
    protected void ClearSearchBox() {
	mEdit.setText("");
    }

    protected void EditMode() {
	// layout only
	LinearLayout linear_layout = new LinearLayout(this);
	linear_layout.setOrientation(LinearLayout.HORIZONTAL);
    
	LayoutParams icon_params = new LayoutParams(LayoutParams.WRAP_CONTENT,
						      LayoutParams.WRAP_CONTENT);

	/* Create an ImageView and set an icon, add it to the LinearLayout */
	ImageView main_icon = new ImageView(this);
	main_icon.setImageResource(R.drawable.logo);
	// clear box upon click:
	main_icon.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		    ClearSearchBox();
		}
	    });
	linear_layout.addView(main_icon, icon_params);

	// entry layout
	mEdit = new EditText(this);
	mEdit.setSingleLine();
	mEdit.setHint(R.string.title_search);
	// this ensures that the logo is not too big
	main_icon.setAdjustViewBounds(true);
	// The logo is capped at 2.5 times the text size, so a 20 px text size allows at most 50 px per
	// side; adjustViewBounds keeps its aspect ratio within that box.
	int maxsize = (int) (2.5 * mEdit.getTextSize());
	main_icon.setMaxHeight(maxsize);
	main_icon.setMaxWidth(maxsize);

	mEdit.setOnKeyListener(new OnKeyListener() {
	    public boolean onKey(View v, int keyCode, KeyEvent event) {
		EditText edit = (EditText) v;
		logger.info("key event");
		// Only key-down of Enter is consumed; every other key returns false, so the EditText still
		// receives typing.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
		    switch (keyCode) {
		    case KeyEvent.KEYCODE_ENTER:
			// search on return:
			String s = edit.getText().toString().trim().toLowerCase();
			// Input that is blank after trimming starts no search, but Enter is still consumed.
			if (!s.equals("")) {
			    ShowResult(s);
			}
			return true;
		    default:
			break;
		    }
		}
		return false;
	    }});
	// add it all together:
	LayoutParams edit_params = new LayoutParams(LayoutParams.FILL_PARENT, 
						    LayoutParams.WRAP_CONTENT);
	linear_layout.addView(mEdit, edit_params);

	logger.info("edit hot");
	// The adapter is cleared before the header is added, because older platform versions allow
	// header views only while no adapter is set. An empty ViewAdapter is then installed so the
	// header shows.
	setListAdapter(null);
	getListView().addHeaderView(linear_layout);
	setListAdapter(new ViewAdapter(new Vector<View>(0)));
    }

    private void ShowResult(String s) {
	logger.info("Looking up form [" + s + "]");
	Tracker.TrackEvent("Click", "Search-" + getString(R.string.language), s, 0);
	mPrefs.getPreferenceBool("Search:Misc:UsePronouns");
	boolean use_alternative = 
	    mPrefs.getPreferenceBool("Search:Misc:AlternativeSpelling");
	boolean search_translation = 
	    mPrefs.getPreferenceBool("Search:Misc:SearchTranslation");
	// A null result means no match; the code below then builds a one-item list instead.
	Vector<View> v = this.mRendererSearch.renderSearch(s, use_alternative, search_translation, this);
	if (v == null) {
	    Tracker.TrackEvent("Click", "Missed-" + getString(R.string.language), s, 0);

	    // no results?
	    logger.info("nothing found");
	    String text = "\n" + getString(R.string.no_results);
	    String tag = "@ignore";

	    // Packages without "_pro_" in their name get a tag linking to the ad URL from preferences,
	    // plus an extra line about the pro version.
	    if (getPackageName().indexOf("_pro_") < 0) {
		tag = "@url@" + mPrefs.getStringPreference("Ad:Misc:Url");
		text = text + "\n\n" + getString(R.string.more_verbs_in_pro_version);
	    }
	    v = new Vector<View>(5);
	    // textview
	    TextView tv = new TextView(this);
	    tv.setText(text);
	    tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
	    tv.setTypeface(Typeface.DEFAULT_BOLD);
	    tv.setTag(tag);
	    tv.setTextColor(Color.WHITE);
	    v.add(tv);
	}
	// Replacing the adapter keeps the header view, so position 0 stays the search box.
	setListAdapter(new ViewAdapter(v));
    }	

    protected void onResume() {
	super.onResume();
	mEdit.requestFocus(); // always start editing!
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	Intent intent = getIntent();
	logger.info("activity search " + intent.getAction() + " " + intent.getData());
	Tracker.TrackPage(this);
        mMenuHelper = new MenuHelper(this, "ActivityViewPrefs", false);

	VerbDatabase database = 
	    VerbDatabase.GetSingleton(getResources().openRawResource(R.raw.str),
				      getResources().openRawResource(R.raw.vf),
				      UpdateHelper.getPhoneLanguage(this),
				      null);
	mRenderer = 
	    VerbRenderer.GetSingleton(database, getString(R.string.language));

	mPrefs = ActivityViewPrefs.GetPreferences(this, mRenderer);
	mRendererSearch = new VerbRendererSearch(database, mRenderer);

	// layout
	EditMode();

	String s = "";
	if (intent.getData() != null) {
	    s = intent.getData().getHost();
	}
	if (s != null && !s.equals("")) {
	    ShowResult(s);
	}
    }

    /**
     * react to a click by handing it off to the clickhelper.
     */
    @Override
    protected void onListItemClick(final ListView l, final View v, 
				   final int position, final long id) {
	String info = (String) v.getTag();
	logger.warning("search click on " + position + " " + info);
	// Position 0 is the search-box header, so result rows start at 1.
	if (position == 0) {
	    // the search box header is ignored
	} else {
	    // advertising (may lead to error page):
	    if (info.startsWith("@url@")) {
		Tracker.TrackPage("/NotFound");
	    }
	    ClickHelper.handleMenu(this, info);
	}
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean handled = false;
	if (event.getAction() == KeyEvent.ACTION_DOWN && 
	    (KeyEvent.KEYCODE_SEARCH == keyCode)) {
	    // search == edit mode
	    ClearSearchBox();
	    // Here the search key clears the box, where ActivityBrowse would start a new search
	    // screen.
	    handled = true;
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
    
    /* Handles item selections: */
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
	mMenuHelper.HandleSelection(item);
	return true;
    }
}
