/*
 * Looks up a typed verb form and lists the views the search renderer returns, with an EditRow
 * (logo plus a single-line edit field) as the list header. onCreate builds the database and
 * renderer singletons, the preferences and a VerbRendererSearch, then adds the header. If the
 * intent type carries a query, its results are shown at once. Enter in the edit row runs
 * ShowResult with the trimmed, lower-cased text. Each search replaces the list adapter with the
 * results or one "no results" view, and clicks on rows other than the header go to ClickHelper
 * with the row's tag.
 */
package org.melrolin.android.conjugator_pro_fr;

import android.app.ListActivity;
import android.content.Context;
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
  /** The verb renderer instance */
  private VerbRenderer mRenderer;
  private VerbRendererSearch mRendererSearch;

  /** View preferences */
  private PreferenceHelper mPrefs;

  /** A menu helper */
  private MenuHelper mMenuHelper;

  private EditRow mEditRow;

  /** Debugging */
  static Logger logger = Logger.getLogger("conj");

  /** 
   * Search and display result
   * @param formStr string to search
   */
  final void ShowResult(String formStr)
  {
    logger.info("Looking up form [" + formStr + "]");
    Tracker.TrackEvent("Click", "Search-" + getString(R.string.language),
      formStr, 0);

    mPrefs.getPreferenceBool("Search:Misc:UsePronouns");

    // No subject pronoun used
    Vector<View> views = mRendererSearch.renderSearch(formStr,
      mPrefs.getPreferenceBool("Search:Misc:AlternativeSpelling"),
      mPrefs.getPreferenceBool("Search:Misc:SearchTranslation"), this);

    // A null result means no match, and a single bold white view is shown instead. In a package
    // whose name contains "_pro_" its tag is "@ignore". Otherwise it is "@url@" plus the ad URL
    // with an extra hint line, which onListItemClick tracks as /NotFound before passing it to
    // ClickHelper.
    if (null == views)
    {
      Tracker.TrackEvent("Click", "Missed-" + getString(R.string.language),
        formStr, 0);
      logger.info("nothing found");

      String errstr = "\n" + getString(R.string.no_results);
      
      String link = "@ignore";
      if ( !getPackageName().contains("_pro_"))
      {
        link = "@url@"+mPrefs.getStringPreference("Ad:Misc:Url");
        errstr += "\n\n" + getString(R.string.more_verbs_in_pro_version);
      }
      
      views = new Vector<View>(5);
      TextView t = new TextView(this);
      t.setText(errstr);
      t.setTextAppearance(this, android.R.style.TextAppearance_Large);
      t.setTypeface(Typeface.DEFAULT_BOLD);
      t.setTag(link);
      t.setTextColor(Color.WHITE);
      views.add(t);
    }
    // A new adapter is set for each search, and focus goes back to the edit row so the next form
    // can be typed at once.
    setListAdapter(new ViewAdapter(views));
    mEditRow.requestFocus();

  }

  protected void onResume()
  {
    super.onResume();
    mEditRow.requestFocus();
  }

  @Override
  protected void onCreate(Bundle icicle)
  {
    super.onCreate(icicle);
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // The query arrives in the intent type, as ActivityBrowse sends it. Unlike typed input, it is
    // used here without trimming or lower-casing.
    String query = getIntent().getType();

    logger.info("activity search [" + query + "]");
    Tracker.TrackPage(this);

    mMenuHelper = new MenuHelper(this, "ActivityViewPrefs", false);

    // initialize renderer
    VerbDatabase db = VerbDatabase.GetSingleton(getResources()
      .openRawResource(R.raw.str), getResources().openRawResource(R.raw.vf),
      UpdateHelper.getPhoneLanguage(this), null);
    mRenderer = VerbRenderer.GetSingleton(db, getString(R.string.language));

    // maybe initialize preferences
    mPrefs = ActivityViewPrefs.GetPreferences(this, mRenderer);
    mRendererSearch = new VerbRendererSearch(db, mRenderer);

    // display search help text
    mEditRow = new EditRow(this);
    mEditRow.setOnKeyListener(new View.OnKeyListener()
    {

      // run on 'enter'
      public boolean onKey(View v, int keyCode, KeyEvent event)
      {
        EditText editText = (EditText)v;
        logger.info("key event");

        if (event.getAction() == KeyEvent.ACTION_DOWN)
          switch (keyCode)
          {
          case KeyEvent.KEYCODE_ENTER:
          {
            String searchStr = editText.getText().toString().trim()
              .toLowerCase();
            if (!searchStr.equals(""))
            {
              ShowResult(searchStr);
            }
            return true;
          }
          }
        return false;

      }
    });

    // create list box
    setListAdapter(null);

    // add search text to list box
    getListView().addHeaderView(mEditRow.getBox());

    // add help text box as empty list box
    setListAdapter(new ViewAdapter(new Vector<View>(0)));

    if (null != query && !query.equals(""))
    {
      mEditRow.setText(query);
      ShowResult(query);
    }
    else
    {
      mEditRow.setHint(R.string.title_search);
    }

  }

  /** a single row for editing */
  static public class EditRow extends EditText
  {

    /**
     * Holds the logo and this field side by side. Callers add this box, not the EditRow itself, to
     * a list, because the field is already a child of the box.
     */
    private final LinearLayout hbox;

    /**
     * get linear layout box for this edit box
     * 
     * @return linear layout
     */
    public LinearLayout getBox()
    {
      return hbox;
    }

    /**
     * constructor for edit row
     * 
     * @param cx
     *          context to use
     */
    public EditRow(Context cx)
    {
      super(cx);
      setSingleLine();
      logger.info("create edit row");

      // linear layout
      hbox = new LinearLayout(cx);
      hbox.setOrientation(LinearLayout.HORIZONTAL);

      // add icon
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      ImageView iv = new ImageView(cx);
      iv.setImageResource(R.drawable.logo);
      iv.setOnClickListener(new OnClickListener()
      {
        public void onClick(View v)
        {
          // Tapping the logo clears the field and puts focus back in it.
          setText("");
          requestFocus();
        }

      });

      hbox.addView(iv, lp);
      iv.setAdjustViewBounds(true);
      // The logo is capped at 2.5 times the text size; 16 px text gives a 40 px maximum width and
      // height. setAdjustViewBounds keeps the image's aspect ratio within that cap.
      int size = (int)(2.5*getTextSize());
      iv.setMaxHeight(size);
      iv.setMaxWidth(size);

      // add editable text box
      LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // A FILL_PARENT width lets the field take the space left beside the logo.
      hbox.addView(this, lp2);

    }
  }

  @Override
  protected void onListItemClick(ListView l, View v, int pos, long id)
  {
    String tag = (String)v.getTag();
    logger.warning("search click on " + pos + " " + tag);

    // Position 0 is the EditRow header, so taps on it are ignored; other rows carry a string tag.
    if (0 != pos)
    {

      if (tag.startsWith("@url@"))
      {
        Tracker.TrackPage("/NotFound");
      }
      ClickHelper.handleMenu(this, tag);
    }
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean bHandled = false;

    if (event.getAction() == KeyEvent.ACTION_DOWN
      && KeyEvent.KEYCODE_SEARCH == keyCode)
    {
      // The search key clears the field instead of opening another search screen.
      bHandled = true;

      // clear search string
      mEditRow.setText("");
    }

    if (!bHandled)
    {
      return super.onKeyDown(keyCode, event);
    }
    else
    {
      return true;
    }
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
