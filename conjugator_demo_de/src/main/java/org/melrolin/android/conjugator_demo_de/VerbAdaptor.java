/*
 * Adapts a list of verb names to two-line checked rows, filling each row by position from the verb
 * renderer and database.
 */
package org.melrolin.android.conjugator_demo_de;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.melrolin.android.base.WordListAdapterThumb;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;

class VerbAdaptor
extends WordListAdapterThumb
{
    VerbDatabase  mDb;
    VerbRenderer  mRenderer;
    ArrayList<String> mNames;

    public VerbAdaptor(Context context, ArrayList<String> names, VerbDatabase db,
            VerbRenderer renderer)
    {
        super(context, R.layout.checked_two_lines, names);
        mDb = db;
        mRenderer = renderer;
        mNames = names;
    }

    /**
     * The row must be a LinearLayout whose first two children are TextViews. The first gets the
     * rendered title and the second the database translation, both looked up through the verb id
     * for the name at this position.
     */
    @Override
    public void DecorateView(View view,
                             int position)
    {
        LinearLayout layout = (LinearLayout) view;

        String name = mNames.get(position);
        int verbID = mRenderer.GetVerbId(name);
        TextView first = (TextView) layout.getChildAt(0);
        StringBuilder title = new StringBuilder(100);
        mRenderer.renderTitle(title, verbID, true, false);
        first.setText(title.toString());

        TextView second = (TextView) layout.getChildAt(1);
        String caption = mDb.getTranslation(verbID);
        second.setText(caption);
    }
}
