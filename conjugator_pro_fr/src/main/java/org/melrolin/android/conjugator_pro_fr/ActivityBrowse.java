/*
 * Lists verbs for browsing, with a search row as a list header and, in the demo version, ad
 * buttons as a header and a footer. onCreate builds the verb database and renderer singletons and
 * then the preference helper. onResume creates the list adapter from the renderer and the
 * favourite-verb set, and rebuilds it whenever the stored favourites string has changed. Letter
 * keys typed less than a second apart form a prefix that jumps the list to the first matching
 * verb. Enter in the search row or the search key opens ActivitySearch, and list clicks go to
 * ClickHelper with the row's tag.
 */
package org.melrolin.android.conjugator_pro_fr;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

import org.melrolin.android.base.AdButton;
import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;

public class ActivityBrowse extends ListActivity
{

  /**
   * A menu helper
   */
  private MenuHelper mMenuHelper;

  /**
   * The verb renderer instance
   */
  private VerbRenderer mRenderer;

  /**
   * Random number generator
   */
  private Random mGenerator;

  /**
   * Keep track of key events
   */
  private String mKeyboardPrefix = "";
  /**
   * Time in ms of the last letter key; a gap of more than 1000 ms starts a new prefix.
   */
  private long mKeyboardLastEvent = 0;

  /** The ad button */
  private AdButton mAd;
  /**
   * mAd and mAd2 are only created in the demo version, and onResume checks the same condition
   * before updating them.
   */
  private AdButton mAd2;

  private PreferenceHelper mPrefs;

  private static Logger logger = Logger.getLogger("conj");

  private BrowseAdaptor mAdapter;

  /**
   * Last seen value of the favourites preference. It is compared on each resume so the adapter is
   * only rebuilt when the value changed; a null mAdapter forces the first build.
   */
  private String mFavs = "";

  protected void onDestroy()
  {
    super.onDestroy();
  }

  protected void onResume()
  {
    super.onResume();

    if (UpdateHelper.appIsDemoVersion(this))
    {
      mAd.Update(mPrefs);
      mAd2.Update(mPrefs);
    }

    String s = mPrefs.getStringPreference("Browser:Verbs:Important");
    if (mAdapter == null || !s.equals(mFavs))
    {
      mFavs = s;
      // Favourites are read again as a string set and sorted by TreeSet before the adapter gets
      // them.
      TreeSet<String> favVerbs = new TreeSet<String>(
        mPrefs.getStringSetPreference("Browser:Verbs:Important"));
      mAdapter = new BrowseAdaptor(this, mRenderer, favVerbs);
      logger.info("setting browse adapter");

      // All headers were added in onCreate, which runs before the first onResume, so they exist
      // before any adapter is set.
      setListAdapter(mAdapter);
    }

  }

  /**
   * Called when the activity is first created.
   */
  @Override
  protected void onCreate(Bundle icicle)
  {
    super.onCreate(icicle);
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    Intent intent = getIntent();
    logger.info("activity browser " + intent.getAction()
      + " " + intent.getData());

    Tracker.TrackPage(this);

    // for nice keyboard entry
    setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);

    mGenerator = new Random();

    mMenuHelper = new MenuHelper(this, "ActivityViewPrefs", true);

    // fast scroll - allows to work really fast even at the beginning
    getListView().setFastScrollEnabled(true);

    if (UpdateHelper.appIsDemoVersion(this))
    {
      // add an ad view
      mAd = new AdButton(this, "Ad-conj-" + getString(R.string.language));
      getListView().addHeaderView(mAd.GetButton());

      // second footer
      mAd2 = new AdButton(this, "Ad-conj-" + getString(R.string.language));
      getListView().addFooterView(mAd2.GetButton());
    }

    // The row is the same EditRow class ActivitySearch uses. Its box (logo plus edit field) is
    // added after the demo ad header, so it sits below the ad when there is one.
    ActivitySearch.EditRow row = new ActivitySearch.EditRow(this);
    row.setHint(R.string.title_search);
    getListView().addHeaderView(row.getBox());
    final Activity activity = this;
    row.setOnKeyListener(new View.OnKeyListener()
    {

      // run on 'enter'
      public boolean onKey(View v, int keyCode, KeyEvent event)
      {
        EditText editText = (EditText)v;

        if (event.getAction() == KeyEvent.ACTION_DOWN)
          switch (keyCode)
          {
          case KeyEvent.KEYCODE_ENTER:
          {
            // The trimmed, lower-cased text is passed as the intent type, which ActivitySearch
            // reads as its query. Blank input still consumes Enter but launches nothing.
            String searchStr = editText.getText().toString().trim()
              .toLowerCase();

            logger.info("search enter key pressed [" + searchStr + "]");
            if (!searchStr.equals(""))
            {
              UpdateHelper.launchActivityWithType(activity, "ActivitySearch",
                searchStr);
            }
            return true;
          }
          }
        return false;
      }
    });

    // initialize renderer
    ActivityBrowse.this.mRenderer = VerbRenderer.GetSingleton(VerbDatabase
      .GetSingleton(getResources().openRawResource(R.raw.str),
        getResources().openRawResource(R.raw.vf),
        UpdateHelper.getPhoneLanguage(this), null),
      getString(R.string.language));
    mPrefs = ActivityViewPrefs.GetPreferences(this, mRenderer);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean bHandled = false;

    logger.warning("key pressed " + keyCode);
    long now = System.currentTimeMillis();

    // Any key after a pause of more than a second clears the typed prefix, letter or not.
    if (now > mKeyboardLastEvent + 1000)
    {
      mKeyboardPrefix = "";
    }

    if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_A <= keyCode
      && keyCode <= KeyEvent.KEYCODE_Z)
    {
      // add to prefix
      if (now > mKeyboardLastEvent + 1000)
      {
        mKeyboardPrefix = "";
      }
      mKeyboardLastEvent = now;

      // Maps the key code to a lower-case letter: KEYCODE_C is two past KEYCODE_A, so 'a' + 2
      // gives 'c'. Typing p then a within a second gives the prefix "pa".
      mKeyboardPrefix += (char)('a' + (keyCode - KeyEvent.KEYCODE_A));
      logger.info("looking up prefix " + mKeyboardPrefix);
      int pos = mAdapter.findFirstPosStartingWith(mKeyboardPrefix);
      logger.info("found pos " + pos);
      // Adapter positions exclude headers, so the header count is added; for example, adapter
      // position 10 with two headers (ad and search row) selects list row 12.
      setSelection(pos + getListView().getHeaderViewsCount());

      bHandled = true;
    }
    else if (event.getAction() == KeyEvent.ACTION_DOWN
      && KeyEvent.KEYCODE_SEARCH == keyCode)
    {
      UpdateHelper.launchActivityWithType(this, "ActivitySearch", "");

      bHandled = true;

    }
    else if (event.getAction() == KeyEvent.ACTION_DOWN
      && KeyEvent.KEYCODE_AT == keyCode)
    {
      // The @ key resets every stored preference; minus and plus set the stored log level to OFF
      // or INFO.
      logger.info("reset preferences");
      Toast.makeText(this, "preference reset", Toast.LENGTH_LONG).show();
      mPrefs.resetAllPreferences();
      bHandled = true;
    }
    else if (event.getAction() == KeyEvent.ACTION_DOWN
      && KeyEvent.KEYCODE_MINUS == keyCode)
    {
      mPrefs.setStringPreference("Debug:Misc:LogLevel", "OFF");
      bHandled = true;
    }
    else if (event.getAction() == KeyEvent.ACTION_DOWN
      && KeyEvent.KEYCODE_PLUS == keyCode)
    {
      mPrefs.setStringPreference("Debug:Misc:LogLevel", "INFO");
      bHandled = true;
    }

    if (!bHandled)
    {
      // Keys not handled here fall through to the ListActivity default, which uses the shortcut
      // key mode set in onCreate.
      return super.onKeyDown(keyCode, event);
    }
    else
    {
      return true;
    }
  }

  @Override
  protected void onListItemClick(ListView l, View v, int pos, long id)
  {
    // Each row's tag carries an action string, and ClickHelper decides what to do with it.
    String tag = (String)v.getTag();
    logger.warning("browser click on " + pos + " " + tag);

    ClickHelper.handleMenu(this, tag);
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
