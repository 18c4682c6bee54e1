/*
 * Shows the alphabetical verb list with fast scrolling, type-to-jump letter keys and a few debug
 * keys. onCreate loads the verb database singleton from two raw resources, gets the language
 * renderer and the view preferences, and in the demo version adds ad buttons as list header and
 * footer. onResume refreshes those ads and rebuilds the BrowseAdaptor whenever the stored
 * favorites string has changed. A row click hands that row's tag to ClickHelper, and the options
 * menu is handled by MenuHelper.
 */
package org.melrolin.android.conjugator_pro_de;

import android.app.Activity;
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
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

import org.melrolin.android.base.AdButton;
import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;

public class ActivityBrowse extends ListActivity {
  private static Logger logger = Logger.getLogger("conj");
  private Random mGenerator;
  private VerbRenderer mRenderer;
  private MenuHelper mMenuHelper;
  private PreferenceHelper mPrefs;
  private AdButton mAd;
  private AdButton mAd2;
  private BrowseAdaptor mAdapter;
  /**
   * Letters typed less than a second apart build up here, and the list jumps to the first verb
   * with this prefix.
   */
  private String mKeyboardPrefix = "";
  /**
   * Time in milliseconds of the last letter key, used to decide when the prefix starts over.
   */
  private long mKeyboardLastEvent = 0;
  /**
   * Last favorites string seen, compared in onResume to tell whether the adapter must be rebuilt.
   */
  private String mFavs = "";

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // The ad buttons exist only in the demo version, so this check matches the one that creates
    // them in onCreate.
    if (UpdateHelper.appIsDemoVersion(this)) {
      mAd.Update(mPrefs);
      mAd2.Update(mPrefs);
    }

    String newFavs = mPrefs.getStringPreference("Browser:Verbs:Important");
    // The adapter is built on the first resume, when it is still null, and again only when the
    // favorites string differs from the one it was built with.
    if (mAdapter == null || !newFavs.equals(mFavs)) {
      mFavs = newFavs;
      // Copied into a TreeSet so the favorites are held in sorted order before being given to the
      // adapter.
      TreeSet<String> favorites = new TreeSet<String>(mPrefs.getStringSetPreference("Browser:Verbs:Important"));
      mAdapter = new BrowseAdaptor(this, mRenderer, favorites);
      logger.info("setting browse adapter");
      setListAdapter(mAdapter);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    Intent intent = getIntent();
    String action = intent.getAction();
    logger.info("activity browser " + action + " " + intent.getData());
    Tracker.TrackPage(this);

    // Keys the activity does not handle are tried as menu shortcuts.
    setDefaultKeyMode(Activity.DEFAULT_KEYS_SHORTCUT);

    mGenerator = new Random();
    mMenuHelper = new MenuHelper(this, "ActivityViewPrefs", true);

    ListView v = getListView();
    v.setFastScrollEnabled(true);

    if (UpdateHelper.appIsDemoVersion(this)) {
      // Header and footer ads use the same tag, for example "Ad-conj-xx" when the language string
      // is "xx".
      mAd = new AdButton(this, "Ad-conj-" + getString(R.string.language));
      v.addHeaderView(mAd.GetButton());

      mAd2 = new AdButton(this, "Ad-conj-" + getString(R.string.language));
      v.addFooterView(mAd2.GetButton());
    }

    // Runs in onCreate so mRenderer and mPrefs are ready before onResume builds the adapter from
    // them.
    VerbDatabase db = VerbDatabase.GetSingleton(getResources().openRawResource(R.raw.str),
        getResources().openRawResource(R.raw.vf), 
        UpdateHelper.getPhoneLanguage(this), null);
    mRenderer = VerbRenderer.GetSingleton(db, getString(R.string.language));
    mPrefs = ActivityViewPrefs.GetPreferences(this, mRenderer);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    logger.warning("key pressed " + keyCode);
    long now = System.currentTimeMillis();
    if (now > mKeyboardLastEvent + 1000) {
      mKeyboardPrefix = "";
    }
    
    // Letter keys jump to the first verb starting with the typed prefix
    if (event.getAction() == KeyEvent.ACTION_DOWN && 
          KeyEvent.KEYCODE_A <= keyCode && keyCode <=KeyEvent.KEYCODE_Z) {
      // The prefix starts over once more than 1000 ms have passed since the last letter key.
      if (now > mKeyboardLastEvent + 1000) {
        mKeyboardPrefix = "";
      }
      mKeyboardLastEvent = now;
      // KEYCODE_A to KEYCODE_Z are consecutive, so the offset maps each key to a lowercase letter.
      // For example, B then E within a second gives "be".
      mKeyboardPrefix = mKeyboardPrefix + (char)(keyCode-KeyEvent.KEYCODE_A + 'a');
      logger.info("looking up prefix " + mKeyboardPrefix);
      int pos = mAdapter.findFirstPosStartingWith(mKeyboardPrefix);
      logger.info("found pos " + pos);
      // The adapter position does not count header views, so the header count is added. In the
      // demo version the ad header shifts the target by one row.
      setSelection(pos + getListView().getHeaderViewsCount());
    } else if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_SEARCH == keyCode) {
      String pkg = getPackageName();
      Intent intent = new Intent();
      intent.setType("");
      // Opens this package's ActivitySearch by class name. A failed start is only logged.
      intent.setClassName(pkg, pkg + ".ActivitySearch");
      try {
        startActivity(intent);
      } catch (Exception e) {
        logger.info("error " + e.toString());
      }
    } else if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_AT == keyCode) {
      logger.info("reset preferences");
      // TODO: displayable strings
      Toast.makeText(this, "preference reset", Toast.LENGTH_LONG).show();
      // The "@" key wipes all preferences, while "-" and "+" below switch the stored log level
      // between OFF and INFO.
      mPrefs.resetAllPreferences();
    } else if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_MINUS == keyCode) {
      mPrefs.setStringPreference("Debug:Misc:LogLevel", "OFF");
    } else if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_PLUS == keyCode) {
      mPrefs.setStringPreference("Debug:Misc:LogLevel", "INFO");
    } else {
      return super.onKeyDown(keyCode, event);
    }
    // Keys handled above are consumed. Every other key went to the superclass above.
    return true;
  }

  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
    // Each row's tag is read as the String target that ClickHelper acts on.
    String target = (String)v.getTag();
    logger.warning("browser click on " + position + " " + target);
    ClickHelper.handleMenu(this, target);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    mMenuHelper.Register(menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The superclass result is ignored. MenuHelper handles the item and the selection is always
    // reported as consumed.
    super.onOptionsItemSelected(item);
    mMenuHelper.HandleSelection(item);
    return true;
  }
}
