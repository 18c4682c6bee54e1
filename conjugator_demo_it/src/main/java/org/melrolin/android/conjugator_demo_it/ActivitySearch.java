/*
 * Searches for verb forms. onCreate loads the verb database and renderer singletons, builds a
 * VerbRendererSearch over them, and has EditMode put a logo and an edit box at the head of the
 * list. Pressing Enter, or opening the activity with a search term in the host of the intent's
 * data URI, runs ShowResult. ShowResult reads the search check boxes and replaces the list adapter
 * with the rendered result views, or with a single message row when nothing matches. Row taps go
 * to ClickHelper by their tag, and the search key clears the box.
 */
package org.melrolin.android.conjugator_demo_it;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

/**
 * Search for forms of verbs.
 * 
 */
public class ActivitySearch extends ListActivity {
	/**
	 * Called both by a tap on the logo and by the search key.
	 */
	protected void ClearSearchBox() {
		mEdit.setText("");
	}

	/**
	 * The adapter is cleared to null before the header is added, because older platform versions
	 * only accept header views while no adapter is set. The empty ViewAdapter then leaves the
	 * header alone at position 0.
	 */
	protected void EditMode() {
		// Logo and edit box
		LinearLayout top = new LinearLayout(this);
		top.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams pWrap = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ImageView logo = new ImageView(this);
		logo.setImageResource(R.drawable.logo);
		logo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ClearSearchBox();
			}
		});
		top.addView(logo, pWrap);
		
		mEdit = new EditText(this);
		mEdit.setSingleLine();
		mEdit.setHint(R.string.title_search);
		logo.setAdjustViewBounds(true);
		// The logo is capped to a square 2.5 times the text size, truncated to an int; a 17px text
		// size gives 42.5, so the cap is 42px.
		int height = (int) (2.5 * mEdit.getTextSize());
		logo.setMaxHeight(height);
		logo.setMaxWidth(height);
		mEdit.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				EditText edit = (EditText) view;
				logger.info("key event");
				// Only a key-down Enter is consumed; every other key returns false, so the
				// EditText still handles normal typing.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER: {
						// Input is trimmed and lowercased before lookup, so " Parlare " becomes
						// "parlare"; blank input is consumed without starting a search.
						final String form = edit.getText().toString().trim().toLowerCase();
						if (!form.equals("")) {
							ShowResult(form);
						}
						return true;
					}
					default:
						break;
					}
				}
				return false;
			}
		});
		LinearLayout.LayoutParams pFill = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		top.addView(mEdit, pFill);

		logger.info("edit hot");
		setListAdapter(null);
		getListView().addHeaderView(top);
		setListAdapter(new ViewAdapter(new Vector<View>(0)));
	}

	private void ShowResult(String form) {
		{
			logger.info("Looking up form ["+form+"]");
			Tracker.TrackEvent("Click", "Search-" + getString(R.string.language), form, 0);
			mPrefs.getPreferenceBool("Search:Misc:UsePronouns");
			boolean alt = mPrefs.getPreferenceBool("Search:Misc:AlternativeSpelling");
			boolean xlate = mPrefs.getPreferenceBool("Search:Misc:SearchTranslation");
			// A null result means nothing matched. The two flags come from the check boxes on the
			// search settings screen.
			Vector<View> s = mRendererSearch.renderSearch(form, alt, xlate, this);
			if (s == null) {
				Tracker.TrackEvent("Click", "Missed-" + getString(R.string.language), form, 0);

				logger.info("nothing found");
				String reason = "\n"+getString(R.string.no_results);
				String url = "@ignore";
				// Package names without "_pro_" get the pro-version hint and a tag that points at
				// the configured ad URL; otherwise the row keeps "@ignore".
				if (this.getPackageName().indexOf("_pro_")<0) {
					url = "@url@" + mPrefs.getStringPreference("Ad:Misc:Url");
					reason += "\n\n"+getString(R.string.more_verbs_in_pro_version);
				}
				s = new Vector<View>(5);
				TextView v = new TextView(this);
				v.setText(reason);
				v.setTextAppearance(this, android.R.style.TextAppearance_Large);
				v.setTypeface(Typeface.DEFAULT_BOLD);
				// The tag is what onListItemClick passes to ClickHelper when this row is tapped.
				v.setTag(url);
				v.setTextColor(Color.WHITE);
				s.add(v);
			}
			setListAdapter(new ViewAdapter(s));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent i = getIntent();
		logger.info("activity search " + i.getAction() + " " + i.getData());

		Tracker.TrackPage(this);

		mMenuHelper = new MenuHelper(this, "ActivityViewPrefs", false);

		VerbDatabase database = VerbDatabase.GetSingleton(getResources()
				.openRawResource(R.raw.str), getResources().openRawResource(
				R.raw.vf), UpdateHelper.getPhoneLanguage(this), null);
		mRenderer = VerbRenderer.GetSingleton(database, getString(R.string.language));
		mPrefs = ActivityViewPrefs.GetPreferences(this, mRenderer);

		mRendererSearch = new VerbRendererSearch(database, mRenderer);

		EditMode();

		// the intent may carry a search term to look up right away
		String query = "";
		if (i.getData() != null) {
			query = i.getData().getHost();
		}
		if (query != null && !query.equals("")) {
			ShowResult(query);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		String info = (String) v.getTag();
		logger.warning("search click on " + position + " "+info);
		// Position 0 is the header, which has no tag, so returning here also keeps startsWith from
		// running on a null tag.
		if (position == 0) {
			// disable clicking on the logo
			return;
		}
		// A tap on the not-found row's link is counted as its own page before it is handled.
		if (info.startsWith("@url@")) {
			Tracker.TrackPage("/NotFound");
		}
		ClickHelper.handleMenu(this, info);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Focus returns to the edit box each time the activity comes back, so the user can type
		// again at once.
		mEdit.requestFocus();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_SEARCH == keyCode) {
			ClearSearchBox();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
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

	private PreferenceHelper mPrefs;
	private MenuHelper mMenuHelper;

	private VerbRenderer mRenderer;
	private VerbRendererSearch mRendererSearch;

	private EditText mEdit;

	private static Logger logger = Logger.getLogger("conj");
}
