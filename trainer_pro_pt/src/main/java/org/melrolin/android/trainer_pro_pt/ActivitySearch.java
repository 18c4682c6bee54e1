/*
 * Runs a verb search screen: a header row with a logo and a one-line edit box sits above a list
 * whose adapter is replaced on each search. onCreate sets up preferences and tracking, then,
 * unless the app has expired, loads the verb database and renderer, builds the header in EditMode
 * and searches at once when the intent's data has a host. ShowResult searches for the typed or
 * given form and shows either the rendered result views or one message row when nothing matches. A
 * click on a result row hands that row's tag to ClickHelper, and the options menu is left to
 * MenuHelper.
 */
package org.melrolin.android.trainer_pro_pt;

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

import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.base.ViewAdapter;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;
import org.melrolin.android.verbs.VerbRendererSearch;

public class ActivitySearch  extends ListActivity {
  
  private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger("conj");
  private MenuHelper mMenuHelper;
  private PreferenceHelper mPrefs;
  private VerbRenderer mRenderer;
  private VerbRendererSearch mRendererSearch;
  
  private EditText mEdit;
  /**
   * Called from the logo click and the search key; it only empties the text, and the current
   * results stay listed.
   */
  protected void ClearSearchBox()
  {
    mEdit.setText("");
  }

  
  protected void EditMode()
  {
    LinearLayout ll = new LinearLayout(this);
    ll.setOrientation(LinearLayout.HORIZONTAL);
    
    LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    
    ImageView iv = new ImageView(this);
    iv.setImageResource(R.drawable.logo);
    
    iv.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        ClearSearchBox();   
      }
    });
    
    ll.addView(iv,wrapParams);

    mEdit = new EditText(this);
    mEdit.setSingleLine();
    mEdit.setHint(R.string.title_search);
    
    // scale the image to same size as edit
    iv.setAdjustViewBounds(true);
    // Caps the logo at 2.5 times the edit text size, so a 20 px text size gives a 50 px square
    // limit and the logo matches the box height.
    int sz = (int) (2.5*mEdit.getTextSize());
    iv.setMaxHeight(sz);
    iv.setMaxWidth(sz);
    
    mEdit.setOnKeyListener(new View.OnKeyListener() {
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // If the event is a key-down event on the "enter" button
        EditText ed = (EditText) v;
        logger.info("key event");
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
          switch (keyCode) {
          case KeyEvent.KEYCODE_ENTER:
            // Input is trimmed and lowercased, so "  Falar " is searched as "falar"; Enter is
            // consumed even when the box is blank, and then no search runs.
            String s = ed.getText().toString().trim().toLowerCase();
            if (!s.equals("")) {
              ShowResult(s);
            }
            return true;
          default:
            break;
          }
        }
        return false;
      }
    });
    
    LinearLayout.LayoutParams fillParams =  new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.FILL_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    
    ll.addView(mEdit, fillParams);
    
    logger.info( "edit hot");
    // Older ListView versions accept a header only before an adapter is set, so the adapter is
    // cleared, the header added, and an empty adapter set afterwards.
    setListAdapter(null);
    getListView().addHeaderView(ll);
    setListAdapter(new ViewAdapter(new java.util.Vector<View>(0)));
  }

  /**
   * Replaces the whole list adapter, so earlier results are dropped; the header row from EditMode
   * stays in place.
   */
  private void ShowResult(String form) {
    logger.info( "Looking up form [" + form + "]");
    Tracker.TrackEvent("Click", "Search-" + getString(R.string.language), form, 0);

    boolean ShowPron = 
      mPrefs.getPreferenceBool("Search:Misc:UsePronouns");
    boolean SearchAlternativeSpelling =
      mPrefs.getPreferenceBool("Search:Misc:AlternativeSpelling");
    boolean SearchTranslations =
      mPrefs.getPreferenceBool("Search:Misc:SearchTranslation");
    Vector<View> vec ;
    vec = mRendererSearch.renderSearch(form, SearchAlternativeSpelling, SearchTranslations, this);
    // A null from renderSearch means no match, and a single bold white message row is shown
    // instead.
    if (vec == null) {
      Tracker.TrackEvent("Click", "Missed-" + getString(R.string.language), form, 0);
      logger.info("nothing found");
      String msg = "\n"+getString(R.string.no_results);
      String tag = "@ignore";
      // Packages with "_pro_" in their name tag the row "@ignore"; others append an upsell line
      // and tag it "@url@" plus the ad URL for onListItemClick.
      if (!getPackageName().contains("_pro_")) {
        tag = "@url@"+ mPrefs.getStringPreference("Ad:Misc:Url");  
        msg += "\n\n" + getString(R.string.more_verbs_in_pro_version);
      }

      vec = new Vector<View>(5);
      TextView t = new TextView(this); 
      t.setText(msg);
      t.setTextAppearance(this, android.R.style.TextAppearance_Large);
      t.setTypeface(Typeface.DEFAULT_BOLD);
      t.setTag(tag);
      t.setTextColor(Color.WHITE);
      vec.add(t);
    }
    setListAdapter(new ViewAdapter( vec));
  }

  /**
   * Declares the three search options, each defaulting to true, before MaybeInitPrefs applies
   * them.
   */
  protected PreferenceHelper GetPreferences()
  {
    PreferenceHelper prefs = new PreferenceHelper(this); 
    prefs.AddPref("Search","Misc","AlternativeSpelling", "true", 
                    3);
    prefs.AddPref("Search","Misc","UsePronouns", "true",
                    3);
    prefs.AddPref("Search","Misc","SearchTranslation", "true",
                    3);
    
    prefs.MaybeInitPrefs();
    return prefs;
  }

  
  @Override
  protected void onResume() {
    super.onResume();
    // An expired app builds no edit row (onCreate stops early).
    if (mEdit != null) mEdit.requestFocus();
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
   requestWindowFeature(Window.FEATURE_NO_TITLE);
   super.onCreate(savedInstanceState);
   
   String pkg = getPackageName();
   // The last package segment becomes the tracker path, e.g. "org.melrolin.android.trainer_pro_pt"
   // gives "/trainer_pro_pt".
   String[] components = pkg.split("[.]");
   mPrefs = GetPreferences();
   Tracker.StartTracker("UA-00000000-0", "/" + components[components.length-1], 60, 
       mPrefs, this);  
   
   Tracker.TrackPage(this);
   
   Intent intent = getIntent();
   
   logger.info( "activity search " + intent.getAction() +  " " + intent.getData());
      
   mMenuHelper = new MenuHelper(this, "ActivitySearchPrefs", false);
   // A true result means the app has expired; then no database is loaded and no header or search
   // is set up.
   if (!UpdateHelper.checkForExpiration(this, mPrefs,
         getString(R.string.expired), getString(R.string.button_ok))) 
   {
     
     VerbDatabase vdb = VerbDatabase.GetSingleton(
         getResources().openRawResource(R.raw.str),
         getResources().openRawResource(R.raw.vf),
         UpdateHelper.getPhoneLanguage(this), null);
     mRenderer = VerbRenderer.GetSingleton(vdb, getString(R.string.language));
     mRendererSearch = new VerbRendererSearch(vdb, mRenderer);
      
     EditMode();
     String searchWord = "";
     // The verb to search comes from the host part of the intent's data URI; no data, a null host
     // or an empty host means no initial search.
     if (intent.getData() != null) {
       searchWord = intent.getData().getHost();
     }
     
     if (searchWord != null && !searchWord.equals("")) {
       ShowResult(searchWord);
     }
   }
   
  }

  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
   // Position 0 is the header row added in EditMode, so result rows start at position 1.
   String tag = (String) v.getTag();
   logger.warning("search click on " + position + " " + tag );
   if (position == 0) {
     // ignore the search box header
   } else {
     // A tag starting with "@url@", as ShowResult sets outside pro packages, is also tracked as a
     // "/NotFound" page before ClickHelper handles it.
     if (tag.startsWith("@url@")) {
       Tracker.TrackPage("/NotFound");
     }
     ClickHelper.handleMenu(this, tag);
   }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
	 // The hardware search key clears the box instead of starting the default search handling.
	 if (event.getAction() == KeyEvent.ACTION_DOWN &&
      KeyEvent.KEYCODE_SEARCH == keyCode) {
    ClearSearchBox();
    return true;
   } else {
    // pass through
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
   // Reports every item as handled, whatever MenuHelper does with it.
   super.onOptionsItemSelected(item);
   mMenuHelper.HandleSelection(item);
   return true;
  }

}
