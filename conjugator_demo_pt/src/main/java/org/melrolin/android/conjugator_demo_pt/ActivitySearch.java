/*
 * Searches the verb database for a typed word and lists the matching result views, with a logo and
 * a single-line edit box as the list's header row. onCreate gets the shared database and renderer
 * singletons, builds the header through EditMode and, when the launching intent has a URI,
 * searches at once for its host part. Enter in the box calls ShowResult with the trimmed
 * lower-case text, which asks VerbRendererSearch for result views and shows a single not-found row
 * when it gets null. Taps on rows below the header pass the row's tag to ClickHelper, and the
 * search key clears the box.
 */
package org.melrolin.android.conjugator_demo_pt;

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

public class ActivitySearch extends ListActivity
{
  private static Logger logger = Logger.getLogger("conj");
  private PreferenceHelper mPrefs;
  private MenuHelper mMenuHelper;
  private VerbRenderer mRenderer;
  private VerbRendererSearch mRendererSearch;
  private EditText mEdit;

  protected void ClearSearchBox()
  {
    mEdit.setText("");
  }

  protected void EditMode()
  {
    // Header row: the logo on the left and the edit box filling the remaining width.
    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    // ui: clickable logo
    ImageView image = new ImageView(this);
    image.setImageResource(R.drawable.logo);
    // Tapping the logo empties the search box.
    image.setOnClickListener(new View.OnClickListener()
    {
        public void onClick(View view)
        {
          ClearSearchBox();
        }
    });
    layout.addView(image, layoutParams);

    // ui : edit box
    {
      mEdit = new EditText(this);
      mEdit.setSingleLine();
      mEdit.setHint(R.string.title_search);
      image.setAdjustViewBounds(true);
      // The logo is capped at 2.5 times the text size; for example 20 px text gives a 50 px
      // maximum.
      final int maxsize = (int) (mEdit.getTextSize() * 2.5);
      image.setMaxHeight(maxsize);
      image.setMaxWidth(maxsize);

      mEdit.setOnKeyListener(new View.OnKeyListener()
      {
          public boolean onKey(View v, int keyCode, KeyEvent event)
          {
            EditText edit = (EditText) v;
            logger.info("key event");
            // Only Enter on key-down is consumed, even when the box is empty; all other keys
            // return false so the EditText still receives typing.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
              switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                  // Example: "  Falo " becomes "falo" before the lookup.
                  String search = edit.getText().toString().trim().toLowerCase();
                  if (!search.equals("")) {
                    ShowResult(search);
                  }
                  return true;
              }
            }
            return false;
          }
      });
    }

    layout.addView(mEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    logger.info("edit hot");
    // The adapter is cleared before the header is added, since ListView on older platforms throws
    // if a header is added after an adapter is set; the empty ViewAdapter then shows only the
    // header.
    this.setListAdapter(null);
    getListView().addHeaderView(layout);
    Vector<View> result = new Vector<View>(0);
    this.setListAdapter(new ViewAdapter(result));
  }

  private void ShowResult(String search)
  {
    logger.info("Looking up form [" + search + "]");
    Tracker.TrackEvent("Click", "Search-" + getString(R.string.language), search, 0);
    boolean pronouns = mPrefs.getPreferenceBool("Search:Misc:UsePronouns");
    boolean alternativeSpelling = mPrefs.getPreferenceBool("Search:Misc:AlternativeSpelling"); // alternative spelling
    boolean translations = mPrefs.getPreferenceBool("Search:Misc:SearchTranslation");

    // result
    Vector<View> res = mRendererSearch.renderSearch(search, alternativeSpelling, translations, this);

    // A null result means nothing matched.
    if (res == null) {
      Tracker.TrackEvent("Click", "Missed-" + getString(R.string.language), search, 0);
      logger.info("nothing found");
      String text = "\n" + getString(R.string.no_results);
      String url = "@ignore";
      String packageName = getPackageName();
      // Packages without "_pro_" in their name get a row that points to the ad URL from
      // preferences and adds the pro-version text; otherwise the tag stays "@ignore".
      if (packageName.indexOf("_pro_") < 0) {
        url = "@url@" + mPrefs.getStringPreference("Ad:Misc:Url");
        text += "\n\n" + getString(R.string.more_verbs_in_pro_version);
      }
      res = new Vector<View>(5);
      TextView noresult = new TextView(this);
      noresult.setText(text);
      noresult.setTextAppearance(this, android.R.style.TextAppearance_Large);
      noresult.setTypeface(Typeface.DEFAULT_BOLD);
      // onListItemClick reads this tag and passes it on to ClickHelper.
      noresult.setTag(url);
      noresult.setTextColor(Color.WHITE);
      res.add(noresult);
    }
    // Header views belong to the ListView, so replacing the adapter keeps the search box in place.
    this.setListAdapter(new ViewAdapter(res));
  }


  @Override
  protected void onResume()
  {
    super.onResume();
    // Focus returns to the edit box whenever the screen comes back.
    mEdit.requestFocus();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    Intent intent = getIntent();
    logger.info("activity search " + intent.getAction() + " " + intent.getData());
    Tracker.TrackPage(this);
    mMenuHelper = new MenuHelper(this, "ActivityViewPrefs", false);

    // The same singleton calls and resources as the browse screen; the database is also handed to
    // the search renderer below.
    VerbDatabase db = VerbDatabase.GetSingleton(getResources().openRawResource(R.raw.str), getResources().openRawResource(R.raw.vf), UpdateHelper.getPhoneLanguage(ActivitySearch.this), null);
    mRenderer = VerbRenderer.GetSingleton(db, getString(R.string.language));
    mPrefs = ActivityViewPrefs.GetPreferences(this, mRenderer);

    mRendererSearch = new VerbRendererSearch(db, mRenderer);

    // Creates mEdit, which onResume and ClearSearchBox use, and adds the header before any search
    // result adapter is set.
    EditMode();

    String search = "";
    if (intent.getData() != null) {
      // Only the host part of the URI is used as the search term; getHost may be null, which the
      // check below covers.
      search = intent.getData().getHost();
    }
    if (search != null && !search.equals("")) {
      ShowResult(search);
    }
  }


  @Override
  protected void onListItemClick(ListView l, View v, int position, long id)
  {
    String url = (String) v.getTag();
    logger.warning("search click on " + position + " " + url);
    // Position 0 is the header with the edit box, so taps there are ignored.
    if (position != 0) {      
      // The demo not-found row carries an "@url@" tag and is tracked as its own page before being
      // handled.
      if (url.startsWith("@url@")) {
        Tracker.TrackPage("/NotFound");
      }
      ClickHelper.handleMenu(ActivitySearch.this, url);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_SEARCH == keyCode) {
      ClearSearchBox();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    super.onCreateOptionsMenu(menu);
    mMenuHelper.Register(menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    super.onOptionsItemSelected(item);
    mMenuHelper.HandleSelection(item);
    return true;
  }
}
