/*
 * Adapter for the favorites list that shows each verb's rendered title and its translation in a
 * two-line checked row.
 */
package org.melrolin.android.conjugator_pro_pt;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.melrolin.android.base.WordListAdapterThumb;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;

class VerbAdaptor extends WordListAdapterThumb {
    VerbDatabase mDb;
    VerbRenderer mRenderer;
    ArrayList<String> mNames;

    public VerbAdaptor(Context context, ArrayList<String> names, VerbDatabase db,
            VerbRenderer renderer) {
        super(context, R.layout.checked_two_lines, names);
        mDb = db;
        mRenderer = renderer;
        // mNames is the same list given to the superclass, so a position indexes both and matches
        // the caller's list of names.
        mNames = names;
    }
    @Override
    public void DecorateView(final View view, final int position) {
        // The row layout must hold the title TextView as child 0 and the translation TextView as
        // child 1; both texts are looked up by the verb id the renderer returns.
        LinearLayout outer = (LinearLayout) view;

        String verbName = mNames.get(position);
        final int vid = mRenderer.GetVerbId(verbName);
        TextView tv = (TextView) outer.getChildAt(0);
        StringBuilder builder = new StringBuilder(100);
        mRenderer.renderTitle(builder, vid, true, false);
        tv.setText(builder.toString());

        tv = (TextView) outer.getChildAt(1);
        tv.setText(mDb.getTranslation(vid));
    }
}
