/*
 * Lists verbs with fast scrolling, passes the favourite verbs from preferences to the adapter, and
 * sends taps to ClickHelper with the URL stored as each row's tag. onCreate builds the shared verb
 * database and renderer singletons and, in the demo version, adds ad buttons as list header and
 * footer. onResume rotates those ads and rebuilds the adapter only when the favourites string has
 * changed. Letter keys typed within a second of each other build a prefix that moves the selection
 * to the first verb with that start, and a few other keys open search or change preferences.
 */
package org.melrolin.android.conjugator_demo_pt;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Random;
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
  private static Logger logger = Logger.getLogger("conj");
  private PreferenceHelper mPrefs;
  private MenuHelper mMenuHelper;
  private Random mGenerator;
  private VerbRenderer mRenderer;
  private BrowseAdaptor mAdapter;
  /**
   * Last favourites string seen; together with the null adapter check it decides whether onResume
   * must rebuild the list.
   */
  private String mFavs = "";

  /**
   * Letters typed so far; cleared once more than 1000 ms pass since the last letter.
   */
  private String mKeyboardPrefix = "";
  /**
   * Time in ms of the last letter key; starting at 0 makes the first letter always begin a fresh
   * prefix.
   */
  private long mKeyboardLastEvent = 0;

  /**
   * Both ad buttons are created only in demo builds and are touched only behind the same demo
   * check.
   */
  private AdButton mAd;
  private AdButton mAd2;

  protected void onDestroy()
  {
    super.onDestroy();
  }


  @Override
  protected void onResume()
  {
    super.onResume();

    // try to rotate ads
    if (UpdateHelper.appIsDemoVersion(this)) {
      mAd.Update(mPrefs);
      mAd2.Update(mPrefs);
    }

    // check if favoriates need to be updated
    String favs = mPrefs.getStringPreference("Browser:Verbs:Important");
    // A null adapter means the first resume; a different string means the favourites changed while
    // this screen was not in front.
    if (mAdapter == null || !favs.equals(mFavs)) {

      // whew, we need to update.
      mFavs = favs;
      // Copied into a TreeSet, which keeps the names sorted and free of duplicates.
      TreeSet<String> imp = new TreeSet<String>(mPrefs.getStringSetPreference("Browser:Verbs:Important"));
      mAdapter = new BrowseAdaptor(this, mRenderer, imp);
      logger.info("setting browse adapter");
      setListAdapter(mAdapter);
    }

  }


  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    Intent intent = getIntent();
    logger.info("activity browser " + intent.getAction() + " " + intent.getData());
    Tracker.TrackPage(this);
    setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);
    mGenerator = new Random();
    mMenuHelper = new MenuHelper(this, "ActivityViewPrefs", true);
    getListView().setFastScrollEnabled(true);

    if (UpdateHelper.appIsDemoVersion(this)) {

      mAd = new AdButton(this, "Ad-conj-" + getString(R.string.language));
      // Header views shift list positions, which onKeyDown corrects with getHeaderViewsCount.
      getListView().addHeaderView(mAd.GetButton());

      mAd2 = new AdButton(this, "Ad-conj-" + getString(R.string.language));
      getListView().addFooterView(mAd2.GetButton());
    }

    // The database is built from the two raw resources and the phone language, then wrapped by a
    // renderer for this app's language; the search screen makes the same singleton calls.
    mRenderer = VerbRenderer.GetSingleton(VerbDatabase.GetSingleton(getResources().openRawResource(R.raw.str), getResources().openRawResource(R.raw.vf), UpdateHelper.getPhoneLanguage(this), null), getString(R.string.language));

    // Preferences are loaded with the renderer, so this must follow its creation.
    mPrefs = ActivityViewPrefs.GetPreferences(this, mRenderer);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    logger.warning("key pressed " + keyCode);
    long now = System.currentTimeMillis();
    // Example: letters at t=0 and t=800 give prefix "ab"; a letter at t=2000 starts over with just
    // that letter.
    if (now > mKeyboardLastEvent + 1000) { // implement timeout
      mKeyboardPrefix = "";
    }

    boolean ret = false;
    if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_A <= keyCode && keyCode <= KeyEvent.KEYCODE_Z) {
      if (now > mKeyboardLastEvent + 1000) { // implement timeout
        mKeyboardPrefix = "";
      }
      mKeyboardLastEvent = now;
      // Key codes A to Z are consecutive, so KEYCODE_C minus KEYCODE_A plus 'a' gives 'c'.
      mKeyboardPrefix = mKeyboardPrefix + (char) (keyCode - KeyEvent.KEYCODE_A + 'a');
      logger.info("looking up prefix " + mKeyboardPrefix);
      int pos = mAdapter.findFirstPosStartingWith(mKeyboardPrefix);
      logger.info("found pos " + pos);

      // pos is an adapter index; with the demo header present it is shifted by one to land on the
      // matching row.
      setSelection(pos + getListView().getHeaderViewsCount());
      return true;
    } else if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_SEARCH == keyCode) {
      String packageName = getPackageName();
      final Intent intent = new Intent();
      intent.setType("");
      // The search screen is addressed by class name within this package; a failure to start is
      // only logged and the key still counts as handled.
      intent.setClassName(packageName, packageName + ".ActivitySearch");
      try {
        startActivity(intent);
      } catch (Exception e) {
        logger.info("error " + e.toString());
      }
      return true;
    } else if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_AT == keyCode) {
      logger.info("reset preferences");
      Toast.makeText(ActivityBrowse.this, "preference reset", Toast.LENGTH_LONG).show();
      // The @ key wipes every stored preference and confirms with a toast.
      mPrefs.resetAllPreferences();
      return true;
    } else if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_MINUS == keyCode) {
      // Minus and plus switch the stored log level between OFF and INFO.
      mPrefs.setStringPreference("Debug:Misc:LogLevel", "OFF");
      return true;
    } else if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_PLUS == keyCode) {
      mPrefs.setStringPreference("Debug:Misc:LogLevel", "INFO");
      return true;
    }

    {
      ret = super.onKeyDown(keyCode, event);
    }

    return ret;
  }


  @Override
  protected void onListItemClick(ListView l, View v, int position, long id)
  {
    // Each row carries its target as the view tag; ClickHelper decides what to open from it.
    String url = (String) v.getTag();
    logger.warning("browser click on " + position + " " + url);
    ClickHelper.handleMenu(ActivityBrowse.this, url);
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
