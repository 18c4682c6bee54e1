/*
 * Lets the user look up a typed verb form. onCreate starts the tracker and checks for expiry,
 * returning early on an expired app, before the database and the edit row exist. Otherwise it
 * builds the shared database and renderer plus a VerbRendererSearch, and EditMode places an icon
 * and an edit box as the list header over an empty body. Pressing Enter in the box, or a word
 * passed in the host of the intent's data, calls ShowResult, which reads the search preferences
 * and replaces the list adapter with the rendered rows or with a single message row. Clicks below
 * the header go to ClickHelper by tag.
 */
package org.melrolin.android.trainer_pro_fr;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

    private final static Logger logger = Logger.getLogger( "conj" );

    private VerbRenderer mRenderer;
    private VerbRendererSearch mRendererSearch;
    private EditText mEdit;
    private MenuHelper mMenuHelper;
    private PreferenceHelper mPrefs;

    // ------------------------------------------------------------
    protected void ClearSearchBox() {
        // Clears only the typed text; the results shown stay until the next search.
        mEdit.setText("");
    }

    // ------------------------------------------------------------
    protected void EditMode() {
        LinearLayout wMain = new LinearLayout( this );
        wMain.setOrientation( LinearLayout.HORIZONTAL );
        LinearLayout.LayoutParams wWrap = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT );
        {
            ImageView wIcon = new ImageView( this );
            wIcon.setImageResource( R.drawable.logo );
            wIcon.setOnClickListener( new View.OnClickListener() {
                public void onClick(View view) {
                    ClearSearchBox();
                }
            });
            wMain.addView( wIcon, wWrap );

            mEdit = new EditText( this );
            mEdit.setSingleLine();
            mEdit.setHint( R.string.title_search );

            wIcon.setAdjustViewBounds( true );
            // Keeps the icon in scale with the edit box; for a text size of 20 px the icon is
            // capped at 50 by 50.
            int wSize = (int)(2.5 * mEdit.getTextSize());
            wIcon.setMaxHeight( wSize );
            wIcon.setMaxWidth( wSize );
        }
        mEdit.setOnKeyListener( new View.OnKeyListener() {
            public boolean onKey( View aView, int aKeyCode, KeyEvent aEvent ) {
                EditText wText = (EditText) aView;
                logger.info("key event" );
                if ( aEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch ( aKeyCode ) {
                    case KeyEvent.KEYCODE_ENTER:

                        // Trimmed and lowercased before the search; an empty entry starts no
                        // search, but Enter is still consumed.
                        String wFormRaw = wText.getText().toString().trim().toLowerCase();
                        if( !wFormRaw.equals("") ) {
                            ShowResult( wFormRaw );
                        }
                        return true;
                    }
                }
                // Other keys return false so the EditText still receives normal typing.
                return false;
            }
        });
        LinearLayout.LayoutParams wFill = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
        wMain.addView( mEdit, wFill );

        logger.info("edit hot" );

        // clear content
        setListAdapter( null );
        getListView().addHeaderView( wMain );  // this must happen after clearing the content!

        // show empty body initially
        Vector<View> wViews = new Vector<View>(0);
        // Starts with an empty body, so only the header row with the edit box shows until a search
        // runs.
        setListAdapter( new ViewAdapter( wViews ) );
    }

    //-----------------------------------------------------------
    private void ShowResult( String aFormRaw ) {
        logger.info( "Looking up form [" + aFormRaw + "]" );

        // Each search term is recorded with the language of the app.
        Tracker.TrackEvent( "Click", "Search-" + getString( R.string.language ), aFormRaw, 0 );

        mPrefs.getPreferenceBool( "Search:Misc:UsePronouns" );
        // Both flags default to "true" through GetPreferences, and the checkboxes in
        // ActivitySearchPrefs change them.
        boolean wUseAlternativeSpelling = mPrefs.getPreferenceBool( "Search:Misc:AlternativeSpelling" );
        boolean wUseTranslations = mPrefs.getPreferenceBool( "Search:Misc:SearchTranslation" );

        Vector<View> wViews;
        wViews = mRendererSearch.renderSearch( aFormRaw, wUseAlternativeSpelling, wUseTranslations, this );
        // A null result means nothing matched and is turned into a single message row. Builds with
        // "_pro_" in the package name tag it "@ignore"; other builds tag it with "@url@" and the
        // ad URL, and add a line about the pro version.
        if( wViews == null ) {
            Tracker.TrackEvent( "Click", "Missed-" + getString( R.string.language ), aFormRaw, 0 );
            logger.info( "nothing found" );
            String wMessage = "\n" + getString( R.string.no_results );
            String wTag = "@ignore";
            if( getPackageName().indexOf( "_pro_" ) < 0 ) {
                wTag = "@url@" + mPrefs.getStringPreference( "Ad:Misc:Url" );
                wMessage += "\n\n" + getString( R.string.more_verbs_in_pro_version );
            }

            wViews = new Vector<View>(5);
            TextView wView = new TextView( this );

            wView.setText( wMessage );

            wView.setTextAppearance( this, android.R.style.TextAppearance_Large );
            wView.setTypeface( Typeface.DEFAULT_BOLD );
            wView.setTag( wTag );
            wView.setTextColor( Color.WHITE );
            wViews.add( wView );
        }
        // Each search replaces the adapter; the edit row survives because it was added to the
        // ListView itself.
        setListAdapter( new ViewAdapter( wViews ) );
    }

    // ------------------------------------------------------------
    protected PreferenceHelper GetPreferences() {
        PreferenceHelper wHelper = new PreferenceHelper( this );
        String wPrefix = "Search";
        // These defaults are registered before MaybeInitPrefs; the keys match the checkbox keys in
        // ActivitySearchPrefs.
        wHelper.AddPref( wPrefix, "Misc", "AlternativeSpelling", "true", 3 );
        wHelper.AddPref( wPrefix, "Misc", "UsePronouns", "true", 3 );
        wHelper.AddPref( wPrefix, "Misc", "SearchTranslation", "true", 3 );
        wHelper.MaybeInitPrefs();
        return wHelper;
    }

    // ------------------------------------------------------------
    @Override
    protected void onResume() {
        super.onResume();

        // An expired app builds no edit row (onCreate stops early).
        if( mEdit != null ) mEdit.requestFocus();
    }

    // ------------------------------------------------------------
     @Override
    protected void onCreate( Bundle icicle ) {
        // Requested even before super.onCreate; it must in any case come before any content is
        // set.
        this.requestWindowFeature( android.view.Window.FEATURE_NO_TITLE );

        super.onCreate( icicle );

        String wTarget;
        {
            // The last part of the package name becomes the tracking path:
            // org.melrolin.android.trainer_pro_fr gives "/trainer_pro_fr".
            String wPack = getPackageName();
            String [] wParts = wPack.split( "[.]" );
            wTarget = wParts[ wParts.length - 1 ]; // become top level name
            wTarget = "/" + wTarget;
        }
        mPrefs = GetPreferences();
        Tracker.StartTracker( "UA-00000000-0", wTarget, 60, mPrefs, this );
        Tracker.TrackPage( this );

        Intent intent = getIntent();

        logger.info("activity search " + intent.getAction() + " " + intent.getData() );

        // Created before the expiry check, so the options menu still works on an expired app.
        mMenuHelper = new MenuHelper( this, "ActivitySearchPrefs", false );

        // When the app has expired, onCreate returns here, leaving mEdit, mRenderer and
        // mRendererSearch null.
        if( UpdateHelper.checkForExpiration( this, mPrefs,
                    getString( R.string.expired ) , getString( R.string.button_ok )) ) {
            return;
        }

        VerbDatabase wDb = VerbDatabase.GetSingleton(
                getResources().openRawResource(R.raw.str),
                getResources().openRawResource(R.raw.vf),
                UpdateHelper.getPhoneLanguage( this ),
                null );
        mRenderer = VerbRenderer.GetSingleton( wDb, getString( R.string.language ));
        mRendererSearch = new VerbRendererSearch( wDb, mRenderer );

        // EditMode must run before ShowResult, because ShowResult sets a new adapter under the
        // header row that EditMode adds.
        EditMode();
        String wSearchWordRaw = "";
        // The word to look up arrives as the host part of the intent's data URI.
        if( intent.getData() != null )
            wSearchWordRaw = intent.getData().getHost();
        if( wSearchWordRaw != null && !wSearchWordRaw.equals( "" ) ) {
            ShowResult( wSearchWordRaw );
        }
    } //  onCreate


    // ------------------------------------------------------------
    @Override
    protected void onListItemClick( ListView l, View v, int position, long id) {
        String wTag = (String) v.getTag();
        logger.warning("search click on " + position + " " + wTag );
        // Position 0 is the edit-box header, whose clicks are ignored.
        if( position != 0 ) {
            // Only the not-found row of builds without "_pro_" carries an "@url@" tag, so the miss
            // is also recorded as a page.
            if( wTag.startsWith( "@url@" ) ) {
                Tracker.TrackPage( "/NotFound" );
            }
            ClickHelper.handleMenu( this, wTag );
        }
    }

    // ------------------------------------------------------------
     @Override
    public boolean onKeyDown( int keyCode, KeyEvent event) {
        boolean wEaten = true;
        if ( event.getAction() == KeyEvent.ACTION_DOWN
                && KeyEvent.KEYCODE_SEARCH == keyCode ) {
            // On this screen the search key empties the box instead of opening a new search.
            ClearSearchBox();
        } else {
            wEaten = super.onKeyDown( keyCode, event );
        }
        return wEaten;
    }

    // ------------------------------------------------------------
     @Override
    public boolean onCreateOptionsMenu( Menu aMenu ) {
        super.onCreateOptionsMenu( aMenu );
        mMenuHelper.Register( aMenu );
        return true;
    }

    // ------------------------------------------------------------
     @Override
    public boolean onOptionsItemSelected( MenuItem aMenu ) {
        super.onOptionsItemSelected( aMenu );
        mMenuHelper.HandleSelection( aMenu );
        return true;
    }

} //    end class ActivitySearch
