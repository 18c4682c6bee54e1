/*
 * Lets the user type a verb form and lists the matching renderings. EditMode builds a header row
 * with the logo, which clears the box when tapped, and a single-line EditText. Pressing Enter
 * trims and lowercases the text and passes any non-empty result to ShowResult. ShowResult asks
 * VerbRendererSearch for views, using two search preferences, and installs them in a fresh
 * ViewAdapter. When nothing matches it shows one message row instead. onCreate can also search
 * straight away, using the host part of the intent's data URI.
 */
package org.melrolin.android.conjugator_pro_de;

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

public class ActivitySearch extends ListActivity {
  private static Logger logger = Logger.getLogger("conj");
  private VerbRenderer mRenderer;
  private VerbRendererSearch mRendererSearch;
  private MenuHelper mMenuHelper;
  private PreferenceHelper mPrefs;
  private EditText mEdit;

  protected void ClearSearchBox() {
    mEdit.setText("");
  }

  protected void EditMode() {
    LinearLayout layout = new LinearLayout (this);
    layout.setOrientation(LinearLayout.HORIZONTAL);

    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
      (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    ImageView iv = new ImageView(this);
    iv.setImageResource(R.drawable.logo);
    iv.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        ClearSearchBox();
      }
    });

    layout.addView(iv,lp);

    mEdit = new EditText(this);
    mEdit.setSingleLine();
    mEdit.setHint(R.string.title_search);
    // Without adjustViewBounds, the maximum width and height set below have no effect on the logo.
    iv.setAdjustViewBounds(true);

    // The logo is limited to 2.5 times the edit text size, so a 20 px text size gives a 50 px
    // limit.
    int size = (int)(2.5*mEdit.getTextSize());
    iv.setMaxHeight(size);
    iv.setMaxWidth(size);

    mEdit.setOnKeyListener(new View.OnKeyListener() {
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        EditText editText = (EditText)v;
        logger.info("key event");
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
          switch (keyCode) {
          case KeyEvent.KEYCODE_ENTER: {
            String txt = editText.getText().toString();
            txt = txt.trim().toLowerCase();
            // Empty input is ignored, but Enter is still consumed.
            if (!txt.equals("")) 
              ShowResult(txt);
            return true;
          }
          }
        }
        // Returning false for other keys leaves normal typing to the EditText.
        return false;
      }
    });

    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    layout.addView(mEdit, lp);

    logger.info("edit hot");
    // The adapter is cleared before addHeaderView, because older Android versions only accept
    // header views when no adapter is set. An empty ViewAdapter then makes the header visible.
    setListAdapter(null);
    getListView().addHeaderView(layout);
    setListAdapter(new ViewAdapter(new Vector<View>(0)));
  }

  private void ShowResult(String form) {
    logger.info("Looking up form [" + form + "]");
    Tracker.TrackEvent("Click", "Search-" + getString(R.string.language), form, 0);

    mPrefs.getPreferenceBool("Search:Misc:UsePronouns"); 
    boolean alt = mPrefs.getPreferenceBool("Search:Misc:AlternativeSpelling"); 
    boolean desc = mPrefs.getPreferenceBool("Search:Misc:SearchTranslation"); 

    // A null result means no form matched. In that case a single message row is built below.
    Vector<View> views = mRendererSearch.renderSearch(form, alt, desc, this);
    if (views == null) {
      Tracker.TrackEvent("Click", "Missed-" + getString(R.string.language), form, 0);
      logger.info("nothing found");
      String msg = "\n" + getString(R.string.no_results);
      String target = "@ignore";
      // This package name contains "_pro_", so here the target stays "@ignore". Only other
      // packages get an "@url@" link and the pro-version hint.
      if (getPackageName().indexOf("_pro_") < 0) {
        target = "@url@" + mPrefs.getStringPreference("Ad:Misc:Url");
        msg += "\n\n" + getString(R.string.more_verbs_in_pro_version);
      }
      views = new Vector<View>(5);
      TextView t = new TextView(this);
      t.setText(msg);
      t.setTextAppearance(this, android.R.style.TextAppearance_Large);
      t.setTypeface(Typeface.DEFAULT_BOLD);
      // The tag gives onListItemClick a target for the message row, just like the result rows.
      t.setTag(target);
      t.setTextColor(Color.WHITE);
      views.add(t);
    }
    setListAdapter(new ViewAdapter(views));
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The search box gets focus again every time the screen comes back.
    mEdit.requestFocus();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    Intent intent = getIntent();
    String action = intent.getAction();
    logger.info("activity search " + action + " " + intent.getData());
    Tracker.TrackPage(this);
    mMenuHelper = new MenuHelper(this, "ActivityViewPrefs", false);

    VerbDatabase db = VerbDatabase.GetSingleton(getResources().openRawResource(R.raw.str),
                                   getResources().openRawResource(R.raw.vf),
                                                UpdateHelper.getPhoneLanguage(this), null);
    mRenderer = VerbRenderer.GetSingleton(db, getString(R.string.language));
    mPrefs = ActivityViewPrefs.GetPreferences(this, mRenderer);
    // The search renderer shares the same database and language renderer used for display.
    mRendererSearch = new VerbRendererSearch(db, mRenderer);

    // Builds mEdit and the header before any ShowResult call and before onResume, which both
    // depend on them.
    EditMode();
    String txt = "";

    if (intent.getData() != null)
      txt = intent.getData().getHost();

    if (txt != null && !txt.equals("")) {
      ShowResult(txt);
    }
  }

  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
    String target = (String)v.getTag();
    logger.warning("search click on " + position + " " + target);
    // Position 0 is the search header row built in EditMode, which carries no tag.
    if (position == 0) 
      return;
    if (target.startsWith("@url@")) {
      Tracker.TrackPage("/NotFound");
    }

    ClickHelper.handleMenu(this, target);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_SEARCH == keyCode) {
        // The search key clears the box here instead of opening another search screen.
        ClearSearchBox();
      } else {
      return super.onKeyDown(keyCode, event);
    }
    return true;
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
