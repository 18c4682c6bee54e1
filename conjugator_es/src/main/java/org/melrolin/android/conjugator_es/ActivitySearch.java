/*
 * Search screen: an EditRow header takes a verb form, and ShowResult fills the list below it with
 * views rendered by VerbRendererSearch. The query can arrive as the intent type and is then
 * searched at once, or it can be typed and submitted with Enter. Search options come from boolean
 * preferences read on each search. When nothing matches, a single bold message row is shown, with
 * an ad URL tag and a pro-version hint unless the package name contains _pro_. EditRow is also the
 * search box header in ActivityBrowse.
 */
package org.melrolin.android.conjugator_es;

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

/*
 * The search screen: looks up the verb forms typed
 * into the edit row and lists the results.
 */

public class ActivitySearch extends ListActivity { 
       
    /**
     * Package-private and static so that the nested EditRow can log through it.
     */
    static Logger   logger = Logger.getLogger("conj");
    private EditRow 					mEditRow;
    private MenuHelper 					mMenuHelper;
    private VerbRenderer 				mRenderer;
    private VerbRendererSearch			mRendererSearch;
    private PreferenceHelper 			mPrefs;

    /**
     * Each call replaces the adapter with a fresh ViewAdapter, so only the latest results show;
     * the search box stays because it is a ListView header and not part of the adapter.
     */
    final void ShowResult(String query) {
        logger.info("Looking up form [" + query + "]");
        
		Tracker.TrackEvent("Click", "Search-"+ getString(R.string.language),query, 0);

        mPrefs.getPreferenceBool("Search:Misc:UsePronouns");
        // These match the ignore-accents and search-translations checkboxes on ActivitySearchPrefs
        // and are passed to renderSearch.
        boolean alt = mPrefs.getPreferenceBool("Search:Misc:AlternativeSpelling");
        boolean trans = mPrefs.getPreferenceBool("Search:Misc:SearchTranslation");

        Vector<View> results = mRendererSearch.renderSearch(query, alt ,
                trans , this);
        // A null result means no match, and this branch builds a one-row list in its place.
        if (results == null) {
			Tracker.TrackEvent("Click", "Missed-"+ getString(R.string.language),query, 0);

			logger.info("nothing found");
            String text = '\n' + getString(R.string.no_results);
            
            // The message row's tag stays "@ignore" in pro packages; otherwise it carries @url@
            // plus the ad URL for ClickHelper.
            String url = "@ignore";
            if (this.getPackageName().indexOf("_pro_") < 0) {
            	url = "@url@" + mPrefs.getStringPreference("Ad:Misc:Url");
                text += "\n\n" + getString(R.string.more_verbs_in_pro_version);
            }
            results = new Vector<View>(5);
            TextView v = new TextView(this);
            v.setText(text);
            v.setTextAppearance(this,android.R.style.TextAppearance_Large);
            v.setTypeface(Typeface.DEFAULT_BOLD);
            v.setTag(url);
            v.setTextColor(Color.WHITE);
    
            results.add(v);
        }
       setListAdapter(new ViewAdapter(results));
       mEditRow.requestFocus();
    }
    
    @Override
    protected void onResume() { 
        super.onResume();
        // Puts focus back on the search box each time the screen returns.
        mEditRow.requestFocus(); 
   }
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent     i    = getIntent();
        String     text = i.getType();
        logger.info("activity search [" + text + "]");
        
		Tracker.TrackPage(this);

        mMenuHelper = new MenuHelper(this,"ActivityViewPrefs",false);
        // Uses the same shared database and renderer singletons as ActivityBrowse, built from the
        // raw str and vf resources.
        final VerbDatabase store = VerbDatabase.GetSingleton(
                                                   getResources().openRawResource(R.raw.str),
                                                   getResources().openRawResource(R.raw.vf),
                                                   UpdateHelper.getPhoneLanguage(this),null);
        mRenderer    = VerbRenderer.GetSingleton(store,getString(R.string.language));
        mPrefs       = ActivityViewPrefs.GetPreferences(this,mRenderer);
        mRendererSearch = new VerbRendererSearch(store,mRenderer);
        mEditRow = new EditRow(this);

        mEditRow.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                EditText edittext = (EditText)v;
                if (event.getAction() != KeyEvent.ACTION_DOWN)
                    return false;
                switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    // Trimmed and lowercased, so "  Hablo " is searched as "hablo"; blank input
                    // does nothing but still consumes Enter.
                    String text = edittext.getText().toString().trim().toLowerCase();
                    if (!text.equals("")) {
                        ShowResult(text);
                    }
                    return true;
                default:
                    break;
                }

                return false;
            }
          }); 
        
        // The adapter is cleared before the header is added, because older ListView versions
        // reject addHeaderView once an adapter is set; an empty ViewAdapter then goes back on.
        setListAdapter(null);
        // By adding box as header, it's always there, even if input is empty
        getListView().addHeaderView(mEditRow.getBox());
        setListAdapter(new ViewAdapter(new Vector<View>(0)));
        
        // A non-empty query from the intent is put in the box and searched right away; otherwise
        // only the hint appears.
        if (text != null && !text.equals("")) {
            mEditRow.setText(text);
            ShowResult(text);
        } else {
            mEditRow.setHint(R.string.title_search);
        }

    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        String data = (String) v.getTag();
        logger.warning("search click on " + position + " " + data);
        // Position 0 is the search box header, which has nothing to act on.
        if (position == 0)
            return;
        // A click on the not-found row with an ad link is also counted as a /NotFound page view
        // before ClickHelper handles it.
        if (data.startsWith("@url@"))
            Tracker.TrackPage("/NotFound");
        ClickHelper.handleMenu(this,data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_SEARCH == keyCode) {
            // On this screen the search key clears the box instead of opening another search
            // screen.
            mEditRow.setText("");
            return true;
        }
        return super.onKeyDown(keyCode,event);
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
    
    // The row has a box, a button and some edit text in it
    public static class EditRow extends EditText {
        /**
         * Horizontal container holding the logo and this EditText; callers add this box, not the
         * EditText, as the list header.
         */
        private final LinearLayout hbox;
        
        public LinearLayout getBox() { return hbox; }

        public EditRow(Context context) {
            super(context);
            
            // Single-line, so Enter reaches the key listener as a submit and does not add a new
            // line.
            this.setSingleLine();
            logger.info("create edit row");
            
            hbox = new LinearLayout(context);
            // The logo sits left of the text field.
            hbox.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams pWrap = new LinearLayout.LayoutParams(         
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.logo);
            // Tapping the logo clears the text and returns focus to the box.
            imageView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    EditRow.this.setText("");
                    EditRow.this.requestFocus();
                }
            });

            hbox.addView(imageView,pWrap);
            imageView.setAdjustViewBounds(true);
            // Caps the logo at 2.5 times the text size in pixels, e.g. 40 px for 16 px text, and
            // adjustViewBounds keeps its aspect ratio inside that limit.
            int dim = (int) (2.5*this.getTextSize());
            imageView.setMaxHeight(dim);
            imageView.setMaxWidth(dim);

            LinearLayout.LayoutParams pFill = new LinearLayout.LayoutParams(         
                    LinearLayout.LayoutParams.FILL_PARENT, 
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The EditText fills the width left over beside the logo.
            hbox.addView(EditRow.this,pFill);    
        }
    }     
}
