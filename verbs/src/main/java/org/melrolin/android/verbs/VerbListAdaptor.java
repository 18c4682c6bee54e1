/*
 * Builds the rows of a list view from two parallel vectors of display text and action strings:
 * entries the caller adds come first as a prolog, then fillVerbs appends one row per verb
 * infinitive rendered by VerbRenderer. fillVerbs must run after the prolog entries are added,
 * because it records the prolog size and fills the 27-slot section map that the SectionIndexer
 * methods read. getView shows verb rows as a large title plus a smaller second part, and shows
 * other rows as centered bold text.
 */
package org.melrolin.android.verbs;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.Vector;
import java.util.logging.Logger;

import junit.framework.Assert;

public class VerbListAdaptor extends BaseAdapter implements SectionIndexer {

    /**
     * mText and mMeta are parallel, so index i of each belongs to row i; AddEntry keeps them in
     * step.
     */
    private final Vector<String> mText = new Vector<String>(1200);
    private final Vector<String> mMeta = new Vector<String>(1200);
    private final VerbRenderer mRenderer;

    private final Vector<String> mInfinitives;
    private final int[] mVerbnameIds;
    /**
     * Number of rows added before fillVerbs; it is the offset from an infinitive index to its row.
     */
    int mPrologSize;
    /**
     * Slot 0 is the prolog and slots 1 to 26 are a to z; each slot holds the first row of its
     * section.
     */
    private final int[] mSectionMap;

    private static Logger logger = Logger.getLogger("verbs");

    public VerbListAdaptor(VerbRenderer r) {
        mRenderer = r;

        // keep inflinitives only: this is sorted and can be
        // used as key/label/id.
        mInfinitives = new Vector<String>(mRenderer.getAllVerbNames());
        mVerbnameIds = mRenderer.getAllVerbNameIds();
        // Infinitive i and id i must describe the same verb, since fillVerbs pairs them by index.
        Assert.assertEquals(mInfinitives.size(), mVerbnameIds.length);

        mSectionMap = new int[27]; // prolog + a..z
    }

    /**
     * Add an entry. Will be shown in list-order.
     */
    public void AddEntry(String text, String action) {

        mText.add(text);
        mMeta.add(action);
    }

    /*
     * BaseAdapter interface.
     */
    @Override
    public int getCount() {
        return mText.size();
    }

    protected void fillVerbs() {

        mPrologSize = mText.size();

        // section 0: the LIST
        mSectionMap[0] = 0;
        // Slot 1 ('a') is set to the first verb row directly, and slots 2 to 26 start at -1,
        // meaning not yet seen.
        mSectionMap[1] = getCount();
        for (int i = 2; i < 27; i++)
            mSectionMap[i] = -1;

        // add alphabetical list of verbs
        StringBuilder buf = new StringBuilder(200);
        // If no verb starts with 'b', the later pass copies slot 1 into slot 2, so jumping to 'b'
        // lands on the first 'a' row.
        for (int i = 0; i < mInfinitives.size(); i++) {
            final String inf = mInfinitives.get(i);
            // For example, "comer" gives 'c' - 'a' + 1 = 3; the first letter must be lowercase a
            // to z.
            int idx = inf.charAt(0) - 'a' + 1;
            assert 1 <= idx && idx <= 26;
            if (mSectionMap[idx] == -1)
                mSectionMap[idx] = getCount();
            buf.setLength(0);
            mRenderer.renderTitle(buf, mVerbnameIds[i], true, true);
            AddEntry(buf.toString(),
                    "@act@ActivityView" + "@http://" + inf);
        }

        // fix sectionMap for empties.
        for (int i = 2; i < 27; i++)
            if (mSectionMap[i] < 0)
                mSectionMap[i] = mSectionMap[i - 1]; // previous
    }

    @Override
    public Object getItem(int i) {
        return i; // we do not have 'items' yet.
    }

    @Override
    public long getItemId(int i) {
        return i; // a simple counter works.
    }

    @Override
    public View getView(int i, View view, final ViewGroup parent) {
        LinearLayout layout;
        TextView title;
        TextView second;
        // A recycled view is assumed to be a layout built here, with the title at child 0 and the
        // second text at child 1.
        if (view == null) {
            layout = new LinearLayout(parent.getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            title = new TextView(parent.getContext());
            title.setTextAppearance(parent.getContext(), android.R.style.TextAppearance_Large);
            title.setTextColor(0xffeeeeee);
            layout.addView(title);
            second = new TextView(parent.getContext());
            second.setTextAppearance(parent.getContext(), android.R.style.TextAppearance_Medium);
            second.setTextColor(0xffbbbbbb);
            layout.addView(second);

            layout.setPadding(0, 0, 0, 2);

        } else {
            layout = (LinearLayout) view;
            title = (TextView) layout.getChildAt(0);
            second = (TextView) layout.getChildAt(1);
        }
        final String action = mMeta.get(i);
        layout.setTag(action);

        final String text = mText.get(i);

        // Verb text is split at the first '(', so "comer (to eat)" becomes the title "comer " and
        // the second part "(to eat)".
        int x = text.indexOf('(');
        assert x > 0;

        // Fonts are reset first because a recycled view may still carry the bold style of a
        // previous prolog row.
        title.setTypeface(Typeface.DEFAULT);
        second.setTypeface(Typeface.DEFAULT);
        second.setGravity(Gravity.LEFT);

        if (action.startsWith("@act@ActivityView")) {
            title.setGravity(Gravity.LEFT);

            title.setTypeface(Typeface.DEFAULT);
            title.setText(text.substring(0, x));
            second.setVisibility(View.VISIBLE);
            second.setText(text.substring(x));
        } else {
            title.setGravity(Gravity.CENTER);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setText(text);
            second.setVisibility(View.GONE);
            second.setText("");
        }
        return layout;
    }

    /*
     * Search Interface
     */
    public int findFirstPosStartingWith(String prefix) {
        // see if any verb starts with prefix.
        int i;
        // A linear scan over the sorted infinitives. It stops at the first one that equals or
        // sorts after prefix. If none does, the result is one past the last row.
        for (i = 0; i < mInfinitives.size(); i++) {
            int cmpResult = mInfinitives.get(i).compareTo(prefix);
            if (cmpResult >= 0)
                break;
        }
        logger.info("found pos in main section" + i);
        // With a prolog of 3 rows and a match at infinitive 5, the row returned is 8.
        return mPrologSize + i;
    }

    /*
     * Sections (alphabet letter)
     */

    @Override
    public int getPositionForSection(int section) {
        logger.info("sec -> pos " + section + " " + mSectionMap[section]);
        return mSectionMap[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        logger.info("pos -> sec " + position);
        // mSectionMap[1] equals the prolog size, so any earlier row belongs to section 0.
        if (position < mSectionMap[1])
            return 0; // within the prolog area
        final String infinitive = mInfinitives.get(position - mPrologSize);
        // The index is clamped to 0 to 26 so that a first character outside a to z still maps to a
        // valid section.
        int idx = infinitive.charAt(0) + 1 - 'a';
        if (idx < 0)
            idx = 0;
        else if (idx > 26)
            idx = 26;
        return idx;
    }

    @Override
    public Object[] getSections() {
        logger.info("get  secs " );
        // Labels line up with the mSectionMap slots, with an empty label for the prolog.
        final String[] sections = new String[27];
        sections[0] = "";
        for (int i = 0; i < 26; i++)
            sections[i + 1] = Character.toString((char) ('a' + i));

        return sections;
    }

}
