/*
 * Shows the verb list through BrowseAdaptor and turns row clicks into actions through
 * ClickHelper.handleMenu, which reads each row's tag. Typed letters jump to the first verb that
 * starts with the typed prefix. Other keys open search, reset all preferences or set the stored
 * log level. Ad buttons above and below the list exist only when the package name lacks "_pro_",
 * and onResume refreshes them under the same test. The renderer and database come from shared
 * singletons built from two raw resources.
 */
package org.melrolin.android.trainer_pro_pt;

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

import org.melrolin.android.base.AdButton;
import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;

public class ActivityBrowse  extends ListActivity {
  
  private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger("conj");
  
  private AdButton mAd;
  private AdButton mAd2;
  private Random mGenerator;
  private BrowseAdaptor mAdapter;    
  private VerbRenderer mRenderer;
  private MenuHelper mMenuHelper;
  private PreferenceHelper mPrefs;

  // handle the keyboardevents
  private long mKeyboardLastEvent = 0;
  /**
   * Letters typed less than 1000 ms apart extend one prefix; a longer gap starts a new one.
   */
  private String mKeyboardPrefix = "";

  private PreferenceHelper InitPreferences()
  {
    PreferenceHelper prefs_early = new PreferenceHelper(this);
    PreferenceHelper prefs = new PreferenceHelper(this);
    
    // Registers this single default before MaybeInitPrefs initializes the preferences.
    prefs.AddPref("Dialog", "Misc", "LastTipShowing", "2009/01/01", 
        4);
    prefs.MaybeInitPrefs();
    
    return prefs;
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Must use the same test as onCreate, because mAd and mAd2 are created only there, under that
    // test.
    if (!getPackageName().contains("_pro_")) {
      mAd.Update(mPrefs);
      mAd2.Update(mPrefs);
    }
  }
  

  @Override
  protected void onCreate(Bundle savedInstanceState) {
   super.onCreate(savedInstanceState);
   requestWindowFeature(Window.FEATURE_NO_TITLE);
   
   Intent intent = getIntent();
   
   setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);
   mGenerator = new java.util.Random();
   
   mPrefs = InitPreferences();
   // The stored level is applied only here, so a level set with the minus or plus key takes effect
   // the next time this screen is created.
   java.util.logging.Level logLevel = java.util.logging.Level.parse(mPrefs.getStringPreference("Debug:Misc:LogLevel"));
   java.util.logging.Logger parent = java.util.logging.Logger.getLogger("conj").getParent();
   // The level is set on the parent, so it reaches loggers that inherit their level from it, such
   // as conj unless conj has a level of its own.
   parent.setLevel(logLevel);
   
   
   logger.info("@@ creating browser " + intent.getAction() + " " + intent.getData());
   Tracker.TrackPage(this);
 
   mMenuHelper = new MenuHelper(this, null, true);
   getListView().setFastScrollEnabled(true);

   if (!getPackageName().contains("_pro_")) {
     // showing the Ads
     // not in pro version
     mAd = new AdButton(this, "Ad-conj-"+getString(R.string.language));
     // Header and footer views are added before setListAdapter, the order that older ListView
     // versions require.
     getListView().addHeaderView(mAd.GetButton());

     mAd2 = new AdButton(this, "Ad-conj-"+getString(R.string.language));
     getListView().addFooterView(mAd2.GetButton());     
   }

   mRenderer = VerbRenderer.GetSingleton(
       VerbDatabase.GetSingleton(
           getResources().openRawResource(R.raw.str),
           getResources().openRawResource(R.raw.vf),
           UpdateHelper.getPhoneLanguage(this), null), 
           getString(R.string.language));
   
   mAdapter = new BrowseAdaptor(this, mRenderer);
   logger.info("setting browse adapter");
   setListAdapter(mAdapter);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    
    logger.warning("key pressed "+ keyCode);
    long now= System.currentTimeMillis();
    
    if (now > mKeyboardLastEvent+ 1000) { 
      mKeyboardPrefix = "";
    }
    
    if (event.getAction() == KeyEvent.ACTION_DOWN &&
        KeyEvent.KEYCODE_A <= keyCode && keyCode <= KeyEvent.KEYCODE_Z
        ) 
    {
      if(now > mKeyboardLastEvent+ 1000) { 
          mKeyboardPrefix = "";
      } 
      mKeyboardLastEvent = now;
      // Maps the key code to a lowercase letter: KEYCODE_P gives 'p', and P then R within a second
      // gives the prefix "pr".
      char c = (char) ('a' + (keyCode - KeyEvent.KEYCODE_A));
      mKeyboardPrefix = mKeyboardPrefix + c;
      
      logger.info("looking up prefix " + mKeyboardPrefix);
      int pos = mAdapter.findFirstPosStartingWith(mKeyboardPrefix);
      logger.info("found pos " + pos);
      // Adapter positions do not count header views, so the ad header count is added to reach the
      // matching list row.
      setSelection(pos + getListView().getHeaderViewsCount());
      return true;
    } else {
    
     if (event.getAction() == KeyEvent.ACTION_DOWN &&
        KeyEvent.KEYCODE_SEARCH == keyCode) {
      String pkg = getPackageName();
      Intent intent = new Intent();
         
      // An empty type is set, as ClickHelper does for an "act" tag without data.
      intent.setType("");
      intent.setClassName(pkg, pkg+".ActivitySearch");
      try {
        startActivity(intent);
      } catch (Exception e) {
        logger.info("error " + e.toString());
      }
      return true;
     } else if (event.getAction() == KeyEvent.ACTION_DOWN &&
        KeyEvent.KEYCODE_AT == keyCode) {
      logger.info("reset preferences");
      Toast.makeText(this, "preference reset", Toast.LENGTH_LONG).show();
      // Clears every stored preference, the log level included.
      mPrefs.resetAllPreferences();
      return true; 
     } else if (event.getAction() == KeyEvent.ACTION_DOWN &&
        KeyEvent.KEYCODE_MINUS == keyCode) {
      mPrefs.setStringPreference("Debug:Misc:LogLevel", "OFF");
      return true; 
     } else if (event.getAction() == KeyEvent.ACTION_DOWN &&
        KeyEvent.KEYCODE_PLUS == keyCode) {
      mPrefs.setStringPreference("Debug:Misc:LogLevel", "INFO");
      return true; 
    } else {
     // pass through
      return super.onKeyDown(keyCode, event);
    }
    }
  }
   

  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
   // The tag the adapter set on the row decides the action; for example a verb row's
   // "@act@ActivityView@…" tag starts the viewer for that verb.
   String tag = (String) v.getTag();
   logger.warning("browser click on " + position + " " + tag );
   ClickHelper.handleMenu(this, tag);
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
