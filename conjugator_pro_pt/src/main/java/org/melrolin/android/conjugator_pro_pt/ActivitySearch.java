/*
 * Looks up verb forms that the user types, or that a launching intent passes, and shows the
 * matches as list rows. onCreate loads the shared verb database and renderer, builds preferences
 * and a VerbRendererSearch, then calls EditMode to put a logo and a text box in the list header.
 * Pressing Enter in the box, or a non-empty host in the intent data, calls ShowResult. ShowResult
 * reads search preferences, asks the search renderer for result views and replaces the list
 * adapter, using one not-found row when there is no result. Clicks on rows below the header pass
 * their tags to ClickHelper.handleMenu, and the search key clears the box.
 */
package org.melrolin.android.conjugator_pro_pt;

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

public class ActivitySearch
    extends ListActivity
{
    private static Logger logger = 
        Logger.getLogger ("conj");
    
    private PreferenceHelper mPrefs;
    
    private VerbRenderer mRenderer;
    private VerbRendererSearch mRendererSearch;
    
    private MenuHelper mMenuHelper;

    /**
     * Created in EditMode; onResume and ClearSearchBox use it, so EditMode must run in onCreate
     * first.
     */
    private EditText mEdit;

    protected void ClearSearchBox ()
    {
        mEdit.setText ("");
    }
    
    /**
     * Builds the header row: the logo, which clears the box when tapped, then the text box filling
     * the remaining width.
     */
    protected void EditMode ()
    {
        LinearLayout layout = new LinearLayout (this);
        layout.setOrientation (LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = 
            new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT,
                	                           LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView logo = new ImageView (this);
        logo.setImageResource (R.drawable.logo);
        logo.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View view)
            {
                ClearSearchBox ();
            }
        });
        layout.addView (logo, params);

        mEdit = new EditText (this);

        mEdit.setSingleLine ();
        mEdit.setHint (R.string.title_search);
        
        logo.setAdjustViewBounds (true);
        
        // The logo is limited to 2.5 times the text size, e.g. a 20 px text size gives a 50 px
        // limit each way, and adjustViewBounds keeps its aspect ratio.
        int size = (int)(2.5 * mEdit.getTextSize());
        logo.setMaxHeight (size);
        logo.setMaxWidth (size);
        
        mEdit.setOnKeyListener (
                                new View.OnKeyListener()
                                {
                                    @Override
                                    public boolean onKey (View view, int keyCode, KeyEvent event)
                                    {
                                        EditText edit = (EditText)view;

                                        logger.info ("key event");

                                        if (event.getAction () == KeyEvent.ACTION_DOWN)
                                        {
                                            switch (keyCode)
                                            {
                                            case KeyEvent.KEYCODE_ENTER:

                                                // The query is trimmed and lowercased, so "  Falar "
                                                // searches for "falar". An empty query is ignored,
                                                // but Enter is still consumed.
                                                String pattern = edit.getText().toString().trim().toLowerCase();

                                                if (!pattern.equals (""))
                                                {
                                                    ShowResult (pattern);
                                                }
                                                return true;
                                            default:
                                                break;
                                            }
                                        }

                                        // Other keys and key-up events return false, so the
                                        // EditText handles normal typing.
                                        return false;
                                    }
                                }
            );

        LinearLayout.LayoutParams params2 = 
            new LinearLayout.LayoutParams (LinearLayout.LayoutParams.FILL_PARENT,
                             LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView (mEdit, params2);

        logger.info ("edit hot");

        // The adapter is cleared, the header added, then an empty ViewAdapter set, so the header
        // is in place before any adapter is attached.
        setListAdapter (null);

        getListView ().addHeaderView (layout);
        
        setListAdapter (new ViewAdapter (new Vector<View> (0)));
    }

    private void ShowResult (String pattern)
    {
        logger.info ("Looking up form [" + pattern + "]");
        
        Tracker.TrackEvent ("Click", "Search-" + getString (R.string.language), 
                            pattern, 0);

        boolean usePronounGuesstimate = mPrefs.getPreferenceBool ("Search:Misc:UsePronouns");
        boolean tryAlternativeSpellings = mPrefs.getPreferenceBool ("Search:Misc:AlternativeSpelling");
        boolean searchTranslations = mPrefs.getPreferenceBool ("Search:Misc:SearchTranslation");
        
        // Only the two spelling and translation flags are passed to the renderer; a null result is
        // treated as no match.
        Vector<View> views =
            mRendererSearch.renderSearch (pattern, tryAlternativeSpellings,
                                          searchTranslations, this);

        if (views == null)
        {
            Tracker.TrackEvent ("Click", "Missed-" + getString (R.string.language), 
                                pattern, 0);

            logger.info ("nothing found");

            String note = "\n" + getString (R.string.no_results);
            // @ignore is the row tag when there is nothing to open. In packages whose name lacks
            // _pro_, the tag becomes @url@ plus the Ad:Misc:Url preference, and the note adds an
            // upgrade hint.
            String msgUrl = "@ignore";

            if (getPackageName().indexOf("_pro_") < 0)
            {
                msgUrl = "@url@" + mPrefs.getStringPreference ("Ad:Misc:Url");
                note += "\n\n" + getString (R.string.more_verbs_in_pro_version);
            }

            views = new Vector<View> (5);

            TextView myView = new TextView (this);

            myView.setText (note);
            myView.setTextAppearance (this, android.R.style.TextAppearance_Large);
            myView.setTypeface (Typeface.DEFAULT_BOLD);
            // The tag is what onListItemClick later hands to ClickHelper.handleMenu.
            myView.setTag (msgUrl);
            myView.setTextColor (Color.WHITE);
            views.add (myView);
        }

        // Each search replaces the adapter, while the header added in EditMode stays on the list.
        setListAdapter (new ViewAdapter (views));
    }

    @Override        
    protected void onResume()
    {
        super.onResume ();
        
        ////////////////////////////////////////////////////////////
        // Refresh GUI, possibly was changed preferences.
        ////////////////////////////////////////////////////////////
        
        // Grab the focus, typically happens for first call only.
        mEdit.requestFocus();
    }
    
    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);

        ////////////////////////////////////////////////////////////
        //
        // Some gemeral setup.
        //
        ////////////////////////////////////////////////////////////
        
        this.requestWindowFeature (Window.FEATURE_NO_TITLE);

        Intent intent = this.getIntent();

        logger.info ("activity search " + intent.getAction() + " " +
                     intent.getData());

        Tracker.TrackPage (this);

        mMenuHelper = new MenuHelper (this, "ActivityViewPrefs",
                                      false);

        ////////////////////////////////////////////////////////////
        //
        // Init main app work.
        //
        ////////////////////////////////////////////////////////////
        
        {
            ////////////////////////////////////////////////////////////
            // Get static data.
            ////////////////////////////////////////////////////////////
            
            VerbDatabase db = 
                VerbDatabase.GetSingleton (this.getResources().openRawResource (R.raw.str),
                                           this.getResources().openRawResource (R.raw.vf),
                                           UpdateHelper.getPhoneLanguage (this), null);

            mRenderer = VerbRenderer.GetSingleton (db, getString (R.string.language));
            
            mPrefs = ActivityViewPrefs.GetPreferences (this, mRenderer);
            
            mRendererSearch = new VerbRendererSearch (db, mRenderer);
        }
        
        /**
         * Set the gui to edit mode for user query entry. 
         */
        {
            EditMode ();
        }

        /**
         * Maybe user entered us from search button.  If so the pattern
         * should already be in the host of the intent data.
         */
        {
            // A launch whose data has a host such as falar starts with that query. No data, or a
            // null or empty host, leaves only the empty box.
            String pattern = "";
            if (intent.getData() != null)
            {
                pattern = intent.getData().getHost();
            }

            if (pattern != null && !pattern.equals (""))
            {
                ShowResult (pattern);
            }
        }
    }

    @Override
    protected void onListItemClick (ListView list,
                                    View view,
                                    int pos,
                                    long id)
    {
        String tag = (String)view.getTag();

        logger.warning ("search click on " + pos + " " + tag);

        // Position 0 is the edit header added in EditMode, so it is never treated as a result row.
        if (pos != 0)  // Skip the edit header.
        {
        	// A tap on the upgrade row from a missed search is recorded as a not-found page.
        	if (tag.startsWith ("@url@"))
        	{
                Tracker.TrackPage ("/NotFound");
        	}

            ClickHelper.handleMenu (this, tag);
        }
    }
    
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
        // Here the search key clears the box, whereas in ActivityBrowse it opens this activity.
        case KeyEvent.KEYCODE_SEARCH:
            if (event.getAction () == KeyEvent.ACTION_DOWN)
            {
                ClearSearchBox ();
                return true;
            }
            break;
        }

        return super.onKeyDown (keyCode, event);
    }

    // Create menu. 
    @Override
    public boolean onCreateOptionsMenu (Menu menu) 
    {
        super.onCreateOptionsMenu (menu);

        mMenuHelper.Register (menu);

        return true;
    }

    // Selected from menu.
    @Override
    public boolean onOptionsItemSelected (MenuItem item) 
    {
        // Always reports the item as handled, whatever MenuHelper does with it.
        super.onOptionsItemSelected (item);

        mMenuHelper.HandleSelection (item);

        return true;
    }
}
