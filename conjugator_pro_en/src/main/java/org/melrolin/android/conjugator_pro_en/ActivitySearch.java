/*
 * Lets the user type a verb form and lists the matching results. onCreate loads the verb database
 * and renderer singletons, the preferences and a VerbRendererSearch. EditMode then puts a header
 * row, a logo beside a single-line text box, on top of the list. Pressing Enter in the box, or
 * launching with an intent whose data has a host, calls ShowResult. ShowResult swaps in a new
 * ViewAdapter of rendered views, or a single message view when nothing matches. Clicks on result
 * rows pass the row's tag to ClickHelper.handleMenu.
 */
package org.melrolin.android.conjugator_pro_en;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

	// logging
	private static Logger logger = Logger.getLogger("conj");

	// verb data
	private VerbRenderer mRenderer;
	/**
	 * Runs the actual searches. It is built in onCreate from the same database and renderer as
	 * mRenderer.
	 */
	private VerbRendererSearch mRendererSearch;

	// preferences
	private PreferenceHelper mPrefs;

	// menu helper
	private MenuHelper mMenuHelper;

	// the edit view
	private EditText mEdit;

	// clear the search box
	protected void ClearSearchBox() {
		// Both a tap on the logo and the hardware search key end up here.
		mEdit.setText("");
	}

	/**
	 * create editing list
	 */
	protected void EditMode() {
		// set up the layout
		LinearLayout top = new LinearLayout(this);
		top.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// add image
		ImageView iv = new ImageView(this);
		iv.setImageResource(R.drawable.logo);
		iv.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				ClearSearchBox();
			}
		});
		top.addView(iv, topParams);

		// add edit view
		mEdit = new EditText(this);
		mEdit.setSingleLine();
		mEdit.setHint(R.string.title_search);
		iv.setAdjustViewBounds(true);
		// Caps the logo to a square of 2.5 times the edit text size. For example, a 20 px text
		// size gives at most 50 by 50 px.
		int maxHeight = (int) (2.5 * mEdit.getTextSize());
		iv.setMaxHeight(maxHeight);
		iv.setMaxWidth(maxHeight);
		mEdit.setOnKeyListener(new OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				EditText edit = (EditText) v;
				boolean handled = false;
				logger.info("key event");
				// Only key-down events are checked. For every key except Enter, handled stays
				// false, so the EditText still receives normal typing.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER: {
						// use current edit text as query
						String form = edit.getText().toString();
						// Input is trimmed and lower-cased before searching, so "  Walk " becomes
						// "walk". A blank box runs no search, but Enter is still consumed.
						form = form.trim().toLowerCase();
						if (!form.equals("")) {
							// do something
							ShowResult(form);
						}
						handled = true;
						break;
					}
					}
				}
				return (handled);
			}
		});
		// A fresh params object lets the edit box fill the width that the logo leaves over.
		topParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		top.addView(mEdit, topParams);

		// set up activity
		logger.info("edit hot");
		// The adapter is cleared before the header is added, because older ListView versions
		// accept header views only while no adapter is set. The empty ViewAdapter then shows just
		// the header row.
		this.setListAdapter(null);
		this.getListView().addHeaderView(top);
		this.setListAdapter(new ViewAdapter(new Vector<View>(0)));
		
	}

	/**
	 * show results for the given query
	 * 
	 * @param pattern
	 *            - phrase to search for
	 */
	private void ShowResult(String pattern) {
		logger.info("Looking up form [" + pattern + "]");

		// mark this as a tracker event
		Tracker.TrackEvent("Click", "Search-" + getString(R.string.language), pattern, 0);

		// make adapter from this
		Vector<View> views;
		boolean usePronouns = mPrefs.getPreferenceBool("Search:Misc:UsePronouns");
		boolean searchAlternative = mPrefs.getPreferenceBool("Search:Misc:AlternativeSpelling");
		boolean searchTranslation = mPrefs.getPreferenceBool("Search:Misc:SearchTranslation");		
		// The search options come from the preference keys edited in ActivitySearchPrefs. A null
		// result is treated as no match.
		views = mRendererSearch.renderSearch(pattern, searchAlternative, searchTranslation, this);
		if (views == null) {
			// mark missing query
			Tracker.TrackEvent("Click", "Missed-" + getString(R.string.language), pattern, 0);
			// nothing found
			logger.info("nothing found");
			String message = "\n" + getString(R.string.no_results);
			String tag = "@ignore";
			// Package names without "_pro_" get a tag that points at the configured ad URL, plus
			// an extra line of text. Otherwise the tag stays "@ignore".
			if (this.getPackageName().indexOf("_pro_") < 0) {
				tag = "@url@" + mPrefs.getStringPreference("Ad:Misc:Url");
				message += "\n\n" + getString(R.string.more_verbs_in_pro_version);
			}
			views = new Vector<View>(5);
			TextView view = new TextView(this);
			view.setText(message);
			view.setTextAppearance(this, android.R.style.TextAppearance_Large);
			view.setTypeface(Typeface.DEFAULT_BOLD);
			view.setTag(tag);
			view.setTextColor(Color.WHITE);
			views.add(view);
		}
		// Replacing the adapter keeps the header row, because header views belong to the ListView,
		// not to the adapter.
		this.setListAdapter(new ViewAdapter(views));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Focus returns to the text box on each resume, so typing goes straight into the search
		// field.
		mEdit.requestFocus();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();
		logger.info("activity search " + intent.getAction() + " " + intent.getData());
		Tracker.TrackPage(this);

		mMenuHelper = new MenuHelper(this, "ActivityViewPrefs", false);

		// set up verb renderer stuff
		VerbDatabase database = VerbDatabase.GetSingleton(this.getResources().openRawResource(R.raw.str), this.getResources()
				.openRawResource(R.raw.vf), UpdateHelper.getPhoneLanguage(this), null);
		mRenderer = VerbRenderer.GetSingleton(database, this.getString(R.string.language));
		// setup preferences
		mPrefs = ActivityViewPrefs.GetPreferences(this, mRenderer);
		// setup searching.
		mRendererSearch = new VerbRendererSearch(database, mRenderer);

		// Must run before onResume, which focuses mEdit, and before any result list is placed
		// under the header.
		EditMode();

		// set up activity
		String suggested_query = "";
		if (intent.getData() != null) {
			suggested_query = intent.getData().getHost();
		}
		if (suggested_query != null && !suggested_query.equals("")) {
			ShowResult(suggested_query);
		}
	}

	/**
	 * on list item clicked
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// handle events. verb string is in the tag
		String tag = (String) v.getTag();
		logger.warning("search click on " + position + " " + tag);

		// Position 0 is the search header row, so clicks on it are ignored. "@url@" tags come from
		// the no-results message and are tracked as /NotFound before being dispatched.
		if (position != 0) {
			if (tag.startsWith("@url@")) {
				Tracker.TrackPage("/NotFound");
			}
			ClickHelper.handleMenu(this, tag);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// On this screen the search key clears the box instead of starting a new search. Other
		// keys get the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_SEARCH == keyCode) {
			// the search button just clears the search box here
			ClearSearchBox();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * register menu with android
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		mMenuHelper.Register(menu);

		return true;
	}

	/**
	 * menu touched. handle this appropriately
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		// menu items are handled by the menu helper
		mMenuHelper.HandleSelection(item);

		return true;
	}

}
