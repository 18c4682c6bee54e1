/*
 * Supplies the favourites list rows. Each checked_two_lines row shows the verb's rendered title in
 * its first child and the database translation in its second.
 */
package org.melrolin.android.conjugator_pro_de;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.melrolin.android.base.WordListAdapterThumb;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;

class VerbAdaptor extends WordListAdapterThumb {
	ArrayList<String> mNames;
    VerbDatabase mDb;
    VerbRenderer mRenderer;

    public VerbAdaptor(Context context, ArrayList<String> names,
    		VerbDatabase db, VerbRenderer rend) {
        super(context, R.layout.checked_two_lines, names);

        mDb = db;
        mRenderer = rend;
        mNames = names;
    }

    @Override
    public void DecorateView(View v, int position) {
    	LinearLayout layout = (LinearLayout) v;
    	// The position indexes the same names list passed to the base adapter. The name is mapped
    	// to one verb id, which is used for both the title and the translation.
    	String word = mNames.get(position);
    	int vid = mRenderer.GetVerbId(word);

    	TextView tv = (TextView) layout.getChildAt(0);
        StringBuilder sb = new StringBuilder(100);
    	mRenderer.renderTitle(sb, vid, true, false);
    	tv.setText(sb.toString());
    	tv = (TextView) layout.getChildAt(1);
    	tv.setText(mDb.getTranslation(vid));
    }
}
