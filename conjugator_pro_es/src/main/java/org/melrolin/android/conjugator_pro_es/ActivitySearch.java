/*
 * Runs verb searches. The query comes either from the launching intent's type, set by
 * ActivityBrowse, or from Enter in an EditRow added as the list's first header. ShowResult reads
 * the search preferences and asks VerbRendererSearch for result views, which it installs with a
 * ViewAdapter; if nothing matches it shows one not-found row whose tag either points at an upgrade
 * URL or is ignored. Taps pass row tags to ClickHelper, skipping the header. EditRow is also
 * reused by ActivityBrowse as its search box.
 */
package org.melrolin.android.conjugator_pro_es;

import android.app.ListActivity;
import android.content.Context;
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
    static Logger logger = Logger.getLogger("conj");
    private EditRow mEditRow;
    private PreferenceHelper mPrefs;
    private VerbRenderer mRenderer;
    private VerbRendererSearch mRendererSearch;
    private MenuHelper mMenuHelper;

    // renders the search results for the input, or a single not-found row
    final void ShowResult(final String input)
        {
            logger.info("Looking up form [" + input + "]");
            Tracker.TrackEvent("Click", "Search-"+getString(R.string.language), input, 0);
            mPrefs.getPreferenceBool("Search:Misc:UsePronouns");
            // Alternative spelling and matching on translations are user options passed straight
            // to the renderer.
            boolean allowaltspelling = mPrefs.getPreferenceBool("Search:Misc:AlternativeSpelling");
            boolean docontains = mPrefs.getPreferenceBool("Search:Misc:SearchTranslation");
            Vector<View> v = mRendererSearch.renderSearch(input,allowaltspelling,docontains,this);
            // Only a null result counts as a miss; an empty vector is installed as an empty list.
            if (v == null) {
                Tracker.TrackEvent("Click", "Missed-"+getString(R.string.language), input,0);
                logger.info("nothing found");
                String tag = "";
                String text = "\n" + getString(R.string.no_results);
                // hack this is not awesome
                if (getPackageName().indexOf("_pro_")<0) {
                    // Packages without _pro_ in their name tag the row with @url@ plus the ad URL,
                    // which onListItemClick tracks and passes to ClickHelper, and they add an
                    // upsell line to the text.
                    tag = "@url@" + mPrefs.getStringPreference("Ad:Misc:Url");
                    text += "\n\n"  + getString(R.string.more_verbs_in_pro_version);
                }
                else {
                    // The pro package gets the @ignore tag instead, so the row carries no upgrade
                    // link.
                    tag = "@ignore";
                }
                v = new Vector<View>(5);
                TextView t = new TextView(this);
                t.setText(text);
                t.setTextAppearance(this,android.R.style.TextAppearance_Large);
                t.setTypeface(Typeface.DEFAULT_BOLD);
                t.setTag(tag);
                t.setTextColor(Color.WHITE);
                v.add(t);
            }
            // set the search result
            setListAdapter(new ViewAdapter(v));
            // Focus returns to the edit box so the user can type the next query without tapping
            // it.
            mEditRow.requestFocus();
        }

    @Override
        protected void onResume() {
        super.onResume();
        // give focus back to edit box if something
        // dismissed for eg tts
        mEditRow.requestFocus();
    }

    @Override
        protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // intent
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        Intent intent = getIntent();
        // The intent type doubles as the initial query; it is null or empty when the screen is
        // opened without one.
        String def = intent.getType();
        logger.info("activity search [" + def + "]");
        Tracker.TrackPage(this);
        mMenuHelper = new MenuHelper(this,"ActivityViewPrefs",false);
        
        // setup actual data
        final VerbDatabase database =
            VerbDatabase.GetSingleton(getResources().openRawResource(R.raw.str),
                                      getResources().openRawResource(R.raw.vf),
                                      UpdateHelper.getPhoneLanguage(this),
                                      null);
        // Both singletons are fetched with the same arguments ActivityBrowse uses, and the search
        // renderer wraps that same database and renderer.
        mRenderer = VerbRenderer.GetSingleton(database,getString(R.string.language));
        mPrefs = ActivityViewPrefs.GetPreferences(this,mRenderer);
        mRendererSearch = new VerbRendererSearch(database,mRenderer);

        // edit row
        mEditRow = new EditRow(this);
        mEditRow.setOnKeyListener(
            new View.OnKeyListener()  {                    
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        EditText edit = (EditText) v;
                        logger.info("key event");
                        switch (event.getAction()) {
                        case KeyEvent.ACTION_DOWN:
                            switch (keyCode) {
                            case KeyEvent.KEYCODE_ENTER:
                                final String input = edit.getText().toString().trim().toLowerCase();
                                if (!input.equals("")) {
                                    ShowResult(input);
                                }
                                // Enter is consumed even when the trimmed box is empty, so a blank
                                // query does nothing.
                                return true;
                            }
                            return false;
                        }
                        return false;
                    }
                });
        setListAdapter(null);
        // The edit row's box is added as a header while no real adapter is set, since older
        // ListView versions refuse addHeaderView once an adapter is attached.
        getListView().addHeaderView(mEditRow.getBox());

        // empty page for now
        setListAdapter(new ViewAdapter(new Vector<View>(0)));
        // launch
        if ((def != null) && (!def.equals(""))) {
            // A preset query is shown in the box and searched immediately; otherwise only the hint
            // is shown.
            mEditRow.setText(def);
            ShowResult(def);
        }
        else {
            mEditRow.setHint(R.string.title_search);
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        String tag = (String) v.getTag();
        logger.warning("search click on " + position + " " + tag);
        // hack for position
        if (position != 0) {
            // Tapping the not-found upgrade row also records a /NotFound page hit before the tag
            // is handled.
            if (tag.startsWith("@url@")) {
                Tracker.TrackPage("/NotFound");
            }
            ClickHelper.handleMenu(this,tag);
        }
    } 

    @Override
    public boolean onKeyDown(int keyCode,final KeyEvent event) {

        boolean handled;

        // search
        if ((event.getAction()==KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_SEARCH == keyCode)) {
            // Here the search key clears the query instead of opening a new search screen as in
            // ActivityBrowse.
            mEditRow.setText("");
            handled = true;
        }
        else {
            handled = super.onKeyDown(keyCode,event);
        }
        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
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

    // An EditText that combines an image to the left.
    // Tapping on the image clears the box and sets focus
    // (e.g. which keeps keyboard open).
    static public class EditRow extends EditText {
        /**
         * The horizontal row holding the logo and this EditText. Callers add this box rather than
         * the EditText, since the EditText is already its child and a view can have only one
         * parent.
         */
        private final LinearLayout hbox;
        public LinearLayout getBox() {
            return hbox;
        }
        public EditRow(final Context c) {
            super(c);
            setSingleLine();
            logger.info("create edit row");

            hbox = new LinearLayout(c);
            hbox.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams lparams =
                new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            final ImageView iv = new ImageView(c);
            iv.setImageResource(R.drawable.logo);
            iv.setOnClickListener(new View.OnClickListener()  {                    
                    public void onClick(View v) {
                        EditRow.this.setText("");
                        EditRow.this.requestFocus();
                    }
                });
            hbox.addView(iv,lparams);
            iv.setAdjustViewBounds(true);
            // The logo is capped at 2.5 times the text size, e.g. 20 px text allows at most a 50
            // px square, and adjustViewBounds keeps its aspect ratio inside that bound.
            int cursize = (int) (2.5 * this.getTextSize());
            iv.setMaxHeight(cursize);
            iv.setMaxWidth(cursize);
            // The text field fills the width left after the logo.
            hbox.addView(this,new LinearLayout.LayoutParams(
                             LinearLayout.LayoutParams.FILL_PARENT,
                             LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

}
