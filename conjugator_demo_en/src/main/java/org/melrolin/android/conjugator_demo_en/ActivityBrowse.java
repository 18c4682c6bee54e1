/*
 * Verb list screen. On creation it builds the verb renderer over two raw resources, adds ad
 * buttons above and below the list in the demo version, and loads preferences. On each resume it
 * refreshes the ads and rebuilds the list adapter when the stored favourites string has changed.
 * Letter keys jump to the first verb starting with the typed prefix, the search key opens the
 * search screen, and a few other keys reset preferences or switch logging. A list click passes the
 * row's tag to ClickHelper, and MenuHelper handles the options menu.
 */
package org.melrolin.android.conjugator_demo_en;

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
    
    private BrowseAdaptor mAdapter;
    private Random mGenerator;
    private MenuHelper mMenuHelper;
    private PreferenceHelper mPrefs;
    private VerbRenderer mRenderer;
    /**
     * Header and footer ad buttons; they exist only in the demo version, and onResume touches them
     * only then.
     */
    private AdButton mAd, mAd2;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (UpdateHelper.appIsDemoVersion(this)) {
            mAd.Update(mPrefs);
            mAd2.Update(mPrefs);
        }

        // The favourites are compared as one stored string with the last one used; the adapter is
        // rebuilt on the first resume, when mAdapter is still null even if the string is empty,
        // and afterwards only when the string changes.
        String favs = mPrefs.getStringPreference("Browser:Verbs:Important");
        if (mAdapter == null || !favs.equals(mFavs)) {
            mFavs = favs;
            // Copying the set into a TreeSet gives the adapter the favourites in sorted order.
            TreeSet<String> favsCollection = new TreeSet<String>(mPrefs.getStringSetPreference("Browser:Verbs:Important"));

            mAdapter = new BrowseAdaptor(this, mRenderer, favsCollection);
            logger.info("setting browse adapter");

            setListAdapter(mAdapter);
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent myIntent = getIntent();
        logger.info("activity browser "+myIntent.getAction()+" "+myIntent.getData());

        Tracker.TrackPage(this);
        setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);

        mGenerator = new Random();

        mMenuHelper = new MenuHelper(this, "ActivityViewPrefs", true);
        getListView().setFastScrollEnabled(true);

        // Added here, before onResume sets the adapter, so list position 0 and the last position
        // hold the ads and the verb rows are shifted by one header.
        if (UpdateHelper.appIsDemoVersion(this))
        {
            mAd = new AdButton(this, "Ad-conj-"+getString(R.string.language));
            getListView().addHeaderView(mAd.GetButton());
            mAd2 = new AdButton(this, "Ad-conj-"+getString(R.string.language));
            getListView().addFooterView(mAd2.GetButton());
        }

        // The database and renderer are singletons opened with the phone's language; preferences
        // are created from the renderer afterwards, so the renderer must exist first.
        mRenderer = VerbRenderer.GetSingleton(
                VerbDatabase.GetSingleton(
                  getResources().openRawResource(R.raw.str),
                  getResources().openRawResource(R.raw.vf),
                  UpdateHelper.getPhoneLanguage(this),
                  null
                ),
                getString(R.string.language));

        mPrefs = ActivityViewPrefs.GetPreferences(this, mRenderer);
    }

    /**
     * Type-ahead state: the letters typed so far, and the time of the last letter in milliseconds.
     */
    private String  mKeyboardPrefix=  "";
    private long    mKeyboardLastEvent = 0;

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = false;
        logger.warning("key pressed " + keyCode);

        long currentTime = System.currentTimeMillis();
        // A gap of more than one second since the last letter starts a new prefix; for example s
        // then p 300 ms apart gives sp, while p 1.5 s after s gives just p.
        if (currentTime> mKeyboardLastEvent + 1000) mKeyboardPrefix = "";

        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
            (KeyEvent.KEYCODE_A <= keyCode) && (keyCode <= KeyEvent.KEYCODE_Z))
        {
            handled = true;
            if (currentTime> mKeyboardLastEvent + 1000) mKeyboardPrefix = "";
            mKeyboardLastEvent = currentTime;

            // Key codes A to Z are consecutive, so the offset from KEYCODE_A maps to a lowercase
            // letter.
            mKeyboardPrefix += (char) ('a'+ keyCode - KeyEvent.KEYCODE_A);

            logger.info("looking up prefix " + mKeyboardPrefix);
            int pos = mAdapter.findFirstPosStartingWith(mKeyboardPrefix);
            logger.info("found pos " + pos);
            // The adapter position does not count the header ad, so the header count is added to
            // get the list position.
            setSelection(pos + getListView().getHeaderViewsCount());
        }
        else if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (KeyEvent.KEYCODE_SEARCH == keyCode))
        {
            handled = true;

            String pkg = getPackageName();
            Intent myIntent = new Intent();
            // The search screen is started with an empty type, which it receives as its intent
            // type; a failed start is only logged.
            myIntent.setType("");

            myIntent.setClassName(pkg, pkg + ".ActivitySearch");
            try { startActivity(myIntent); }
            catch (Exception e) { logger.info("error " + e.toString()); }
        }
        else if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (KeyEvent.KEYCODE_AT == keyCode))
        {
            // The @, minus and plus keys work as shortcuts: reset all preferences, or store the
            // log level as OFF or INFO.
            logger.info("reset preferences");
            handled=true;
            Toast.makeText(this, "preference reset", Toast.LENGTH_LONG).show();
            mPrefs.resetAllPreferences();
        }
        else if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (KeyEvent.KEYCODE_MINUS == keyCode))
        {
            handled=true;
            mPrefs.setStringPreference("Debug:Misc:LogLevel", "OFF");
        }
        else if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (KeyEvent.KEYCODE_PLUS == keyCode))
        {
            handled=true;
            mPrefs.setStringPreference("Debug:Misc:LogLevel", "INFO");
        }
        else
            handled = super.onKeyDown(keyCode, event);

        return handled;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        // The row's tag names the action to take; ClickHelper carries it out.
        String name = (String) v.getTag();
        logger.warning("browser click on " + position + " " + name);

        ClickHelper.handleMenu(this, name);
    }

    /// ---------- menu handling

    private String mFavs = "";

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
        // Returns true whatever MenuHelper did, so every selection counts as handled.
        super.onOptionsItemSelected(item);
        mMenuHelper.HandleSelection(item);
        return true;
    }
}
