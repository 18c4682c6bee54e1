/*
 * Gives a search screen for verb forms, built on a list whose header row holds a logo and a
 * single-line edit box. onCreate gets the shared verb database and renderer and builds the header
 * through EditMode, then runs a query taken from the intent data's host if there is one. Pressing
 * Enter in the box also leads to ShowResult, which renders the matching rows under the search
 * preferences and swaps in a new adapter. The header sits at list position 0, so clicks there are
 * ignored, while other rows pass their String tag to ClickHelper. Menu creation and selection are
 * handed to MenuHelper.
 */
package org.melrolin.android.conjugator_demo_en;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class ActivitySearch extends ListActivity
{
    private static Logger logger = Logger.getLogger("conj");

    /**
     * Created in EditMode, which onCreate calls, so ClearSearchBox and onResume rely on onCreate
     * having run first.
     */
    private EditText mEdit;
    private MenuHelper mMenuHelper;
    private PreferenceHelper mPrefs;
    private VerbRenderer mRenderer;
    private VerbRendererSearch mRendererSearch;

    protected void ClearSearchBox()
    {
        mEdit.setText("");
    }

    protected void EditMode()
    {
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams pWrap = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.logo);

        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                ClearSearchBox();
            }
        });

        container.addView(imageView, pWrap);

        mEdit = new EditText(this);
        mEdit.setSingleLine();
        mEdit.setHint(R.string.title_search);

        imageView.setAdjustViewBounds(true);
        // Bounds the logo by the font size: a 20 px text size gives a 50 px square, so the header
        // height follows the edit box.
        int size = (int)(2.5*mEdit.getTextSize());
        imageView.setMaxHeight(size);
        imageView.setMaxWidth(size);

        mEdit.setOnKeyListener(new View.OnKeyListener()
        {

            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                EditText view = (EditText) v;
                logger.info("key event");
                // Only key-down counts; a key-up of Enter falls through and returns false.
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_ENTER:
                            String query = view.getText().toString();
                            // A query of "  Hablar " becomes "hablar". Blank input is still
                            // consumed by the true below, but no search runs.
                            query = query.trim().toLowerCase();
                            if (!query.equals(""))
                                ShowResult(query);

                            return true;
                    }
                }

                return false;
            }
        });

        LinearLayout.LayoutParams pFill = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        container.addView(mEdit, pFill);

        logger.info("edit hot");

        // On older platform versions a ListView takes header views only while no adapter is set,
        // so the adapter is cleared before the header is added.
        setListAdapter(null);
        getListView().addHeaderView(container);
        Vector<View> views = new Vector<View>(0);
        // The empty adapter shows just the header until the first search.
        setListAdapter(new ViewAdapter(views));
    }

    private void ShowResult(String query)
    {
        logger.info("Looking up form [" + query + "]");
        Tracker.TrackEvent("Click", "Search-" + getString(R.string.language), query, 0);

        Vector<View> views;

        boolean usePronouns = mPrefs.getPreferenceBool("Search:Misc:UsePronouns");
        boolean alternativeSpelling = mPrefs.getPreferenceBool("Search:Misc:AlternativeSpelling");
        boolean searchTranslation = mPrefs.getPreferenceBool("Search:Misc:SearchTranslation");
        views = mRendererSearch.renderSearch(query, alternativeSpelling, searchTranslation, this);

        // A null result means no match, so a single message row is shown instead. Its tag stays
        // "@ignore" when the package name contains "_pro_". Otherwise it is "@url@" followed by
        // the ad URL preference, which onListItemClick tracks as a miss before passing it on.
        if (views == null) {
            Tracker.TrackEvent("Click", "Missed-" + getString(R.string.language), query, 0);
            logger.info("nothing found");
            String info = "\n" + getString(R.string.no_results);
            String url = "@ignore";

            String pkg = getPackageName();
            if (pkg.indexOf("_pro_") < 0) {
                url = "@url@" + mPrefs.getStringPreference("Ad:Misc:Url");
                info += "\n\n" + getString(R.string.more_verbs_in_pro_version);
            }

            views = new Vector<View>(5);

            TextView textView = new TextView(this);
            textView.setText(info);
            textView.setTextAppearance(this, android.R.style.TextAppearance_Large);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTag(url);
            textView.setTextColor(Color.WHITE);
            views.add(textView);
        }

        // Each search replaces the adapter, and the header stays because it belongs to the list
        // view.
        setListAdapter(new ViewAdapter(views));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Focus returns to the box on every resume, so typing can start at once.
        mEdit.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent myIntent = getIntent();
        logger.info("activity search "+myIntent.getAction()+" "+myIntent.getData());

        Tracker.TrackPage(this);

        mMenuHelper = new MenuHelper(this, "ActivityViewPrefs", false);

        VerbDatabase database = VerbDatabase.GetSingleton(
                getResources().openRawResource(R.raw.str),
                getResources().openRawResource(R.raw.vf),
                UpdateHelper.getPhoneLanguage(this),
                null);
        mRenderer = VerbRenderer.GetSingleton(database, getString(R.string.language));
        mPrefs = ActivityViewPrefs.GetPreferences(this, mRenderer);

        mRendererSearch = new VerbRendererSearch(database, mRenderer);

        EditMode();

        // the query may be passed as the host part of the intent data
        String query  = "";
        if (myIntent.getData()!=null) query = myIntent.getData().getHost();
        if (query != null && !query.equals(""))
            ShowResult(query);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        // Every row is expected to carry a String tag; the header is position 0 and is skipped
        // below.
        String name = (String) v.getTag();
        logger.warning("search click on " + position + " " + name);

        if ((position == 0))
            return;

        if (name.startsWith("@url@"))
            Tracker.TrackPage("/NotFound");

        ClickHelper.handleMenu(this, name);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = false;

        // The search key clears the box instead of taking its default action; every other key goes
        // to the superclass.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (KeyEvent.KEYCODE_SEARCH == keyCode))
        {
            handled = true;
            ClearSearchBox();
        }
        else
            handled = super.onKeyDown(keyCode, event);

        return handled;
    }

    // ---------- menu handling

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        mMenuHelper.Register(menu);
        // Returning true makes the menu show.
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
