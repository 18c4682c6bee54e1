/*
 * Shows the verb list. onCreate builds the list chrome (a demo-only ad header and footer, then a
 * search edit row as a header) and loads the shared verb database and renderer; onResume installs
 * a BrowseAdaptor whenever the important-verbs preference has changed. Typing letters on a
 * hardware keyboard jumps to the first verb with that prefix. Enter in the edit row or the search
 * key opens ActivitySearch, and list taps pass the row's tag to ClickHelper. Headers count as list
 * positions, so any position from the adapter is shifted by the header count.
 */
package org.melrolin.android.conjugator_pro_es;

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

public class ActivityBrowse extends ListActivity {
    private static Logger logger = Logger.getLogger("conj");
    private MenuHelper mMenuHelper;
    private Random mGenerator;
    private PreferenceHelper mPrefs;
    private VerbRenderer mRenderer;
    private BrowseAdaptor mAdapter;
    
    private AdButton mAd;
    private AdButton mAd2;

    private String mKeyboardPrefix = "";
    private long   mKeyboardLastEvent = 0;

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Last seen value of the important-verbs preference. It is empty until the first onResume,
     * which always builds the adapter because mAdapter is still null then.
     */
    private String mFavs = "";
    protected void onResume() {
        super.onResume();

        // ads
        if (UpdateHelper.appIsDemoVersion(this)) {
            // mAd and mAd2 exist only in the demo build, so their refresh is guarded by the same
            // check used when onCreate created them.
            mAd.Update(mPrefs);
            mAd2.Update(mPrefs);
        }

        // handle preferences changes to important
        String favs = mPrefs.getStringPreference("Browser:Verbs:Important");
        // Rebuilding only on a change keeps the current adapter, and with it the list state,
        // across ordinary resumes; a different favourites string forces a fresh adapter with the
        // new set.
        if (mAdapter == null || ! favs.equals(mFavs)) {
            mFavs = favs;
            TreeSet<String> setfavs = new TreeSet<String>(
                mPrefs.getStringSetPreference("Browser:Verbs:Important"));
            mAdapter = new BrowseAdaptor(this, mRenderer, setfavs);
            logger.info("setting browse adapter");
            setListAdapter(mAdapter);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        Intent intent = getIntent();
        logger.info("activity browser " + intent.getAction() + " " + intent.getData());
        Tracker.TrackPage(this);
        setDefaultKeyMode(Activity.DEFAULT_KEYS_SHORTCUT);

        mGenerator = new Random();
        mMenuHelper = new MenuHelper(this,"ActivityViewPrefs",true);

        ListView lv = getListView();
        lv.setFastScrollEnabled(true);

        // ads
        if (UpdateHelper.appIsDemoVersion(this)) {
            mAd = new AdButton(this, "Ad-conj-"+getString(R.string.language));
            getListView().addHeaderView(mAd.GetButton());
            mAd2 = new AdButton(this, "Ad-conj-"+getString(R.string.language));
            getListView().addFooterView(mAd2.GetButton());
        }

        // edit header
        ActivitySearch.EditRow erow = new ActivitySearch.EditRow(this);
        erow.setHint(R.string.title_search);
        getListView().addHeaderView(erow.getBox()); 
        final Activity activity = this;
        erow.setOnKeyListener(new View.OnKeyListener()  {                    
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    EditText edit = (EditText) v;
                    switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            String input = edit.getText().toString().trim().toLowerCase();
                            logger.info("search enter key pressed [" + input + "]");
                            if (!input.equals("")) {
                                // The search text travels as the intent type; ActivitySearch reads
                                // it back with getType and runs the lookup straight away.
                                UpdateHelper.launchActivityWithType(activity,"ActivitySearch",input);
                            }
                            // Enter is always consumed, even for an empty box; other keys return
                            // false so the EditText handles them normally.
                            return true;
                        }
                        return false;
                    }
                    return false;
                }
            });
            
        // setup actual data
        mRenderer = VerbRenderer.GetSingleton(
            VerbDatabase.GetSingleton(getResources().openRawResource(R.raw.str),
                                      getResources().openRawResource(R.raw.vf),
                                      UpdateHelper.getPhoneLanguage(this),
                                      null),
            getString(R.string.language));
        // Preferences are loaded after the renderer because GetPreferences is given it; onResume
        // depends on both being set.
        mPrefs = ActivityViewPrefs.GetPreferences(this,mRenderer);
    }

    public boolean onKeyDown(int keyCode,final KeyEvent event) {

        logger.warning("key pressed " + keyCode);
        // A letter typed within one second of the previous letter extends the prefix; a longer
        // pause starts a new one.
        long now = System.currentTimeMillis();
        if (now > (mKeyboardLastEvent + 1000)) {
            mKeyboardPrefix = "";                
        }
            
        if ((event.getAction()==KeyEvent.ACTION_DOWN) &&
            (KeyEvent.KEYCODE_A <= keyCode) && (keyCode <= KeyEvent.KEYCODE_Z)) {

            if (now > (mKeyboardLastEvent + 1000)) {
                mKeyboardPrefix = "";                
            }
            mKeyboardLastEvent = now;
            // Maps the key code to its letter, e.g. KEYCODE_C gives 'c', so pressing c and then a
            // quickly gives the prefix "ca".
            mKeyboardPrefix = mKeyboardPrefix + (char)(keyCode - KeyEvent.KEYCODE_A + 'a');
            logger.info("looking up prefix " + mKeyboardPrefix); 
            int pos = mAdapter.findFirstPosStartingWith(mKeyboardPrefix);
            logger.info("found pos " + pos);
            // Adapter positions exclude header rows. In the demo build two headers (ad and edit
            // row) sit above the first verb, so a match at position 0 selects list row 2;
            // otherwise it selects row 1.
            setSelection(pos + getListView().getHeaderViewsCount());
            return true;
        }
        else if ((event.getAction()==KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_SEARCH == keyCode)) {
            UpdateHelper.launchActivityWithType(this,"ActivitySearch","");
            return true;
        }
        // debug recover bad preference
        else if ((event.getAction()==KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_AT == keyCode)) {
            logger.info("reset preferences");
            Toast.makeText(this,"preference reset", Toast.LENGTH_LONG).show();
            // Clears every stored preference. The adapter is not rebuilt here, only on a later
            // resume if the important-verbs string then differs.
            mPrefs.resetAllPreferences();
            return true;
        }
        else if ((event.getAction()==KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_MINUS == keyCode)) {
            // Minus and plus switch the Debug:Misc:LogLevel preference between OFF and INFO.
            mPrefs.setStringPreference("Debug:Misc:LogLevel","OFF");
            return true;
        }
        else if ((event.getAction()==KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_PLUS == keyCode)) {
            mPrefs.setStringPreference("Debug:Misc:LogLevel","INFO");
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
        
    

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Each row view carries a string tag, which ClickHelper.handleMenu receives to decide the
        // action.
        String tag = (String) v.getTag();
        logger.warning("browser click on " + position + " " + tag);
        ClickHelper.handleMenu(this,tag);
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
