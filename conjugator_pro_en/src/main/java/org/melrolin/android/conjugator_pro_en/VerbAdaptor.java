/*
 * Shows a list of verb names, each row using the checked_two_lines layout. The base adapter is
 * given the names list, and DecorateView fills each row. The row's first TextView gets the
 * renderer's title for the verb. The second gets the database translation. Both are looked up by
 * the verb id that the renderer returns for the name.
 */
package org.melrolin.android.conjugator_pro_en;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.melrolin.android.base.WordListAdapterThumb;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;

class VerbAdaptor extends WordListAdapterThumb
{
    VerbDatabase mDb;
    VerbRenderer mRenderer;
    ArrayList<String> mNames;

    public VerbAdaptor(Context where,
            ArrayList<String> names,
            VerbDatabase cache,
            VerbRenderer rend)
    {
            // call super
        super(where, R.layout.checked_two_lines, names);

        // read only
        mDb = cache;
        mRenderer = rend;
        mNames = names;
    }

    @Override
    public void DecorateView(View view, int pos)
    {
        // the row layout with two text lines
        LinearLayout layout = (LinearLayout) view;

        // verb title
        String name = mNames.get(pos);

        // verb id
        int vid = mRenderer.GetVerbId(name);

        // update title
        TextView title = (TextView) layout.getChildAt(0);
        // The two flags passed here are true and false, while BrowseAdaptor passes true and true
        // for the same renderTitle call.
        StringBuilder sb = new StringBuilder(100);
        mRenderer.renderTitle(sb, vid, true, false);
        title.setText(sb.toString());

        // second line
        TextView second = (TextView) layout.getChildAt(1);
        String trans = mDb.getTranslation(vid);
        second.setText(trans);
    }
};
