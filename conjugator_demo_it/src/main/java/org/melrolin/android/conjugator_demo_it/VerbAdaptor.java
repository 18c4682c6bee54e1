/*
 * Supplies rows for the favourites list using the checked_two_lines layout. DecorateView fills
 * each row's first TextView with the verb's rendered title and the second with its database
 * translation.
 */
package org.melrolin.android.conjugator_demo_it;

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
	
	public VerbAdaptor(Context context, ArrayList<String> objects, VerbDatabase db, VerbRenderer vr)
	{
		super(context, R.layout.checked_two_lines, objects);
		mDb = db;
		mRenderer = vr;
		// mNames is the same list passed to the superclass, so a position indexes both alike.
		mNames = objects;
	}

	@Override
	public void DecorateView(View view, int position)
	{
		// The row view must be a LinearLayout with the title and translation TextViews as children
		// 0 and 1.
		LinearLayout layout = (LinearLayout) view;
        String name = mNames.get(position);
        int vid = mRenderer.GetVerbId(name);  
        
        TextView first = (TextView) layout.getChildAt(0);
		StringBuilder sb = new StringBuilder(100);
		mRenderer.renderTitle(sb, vid, true, false);
		first.setText(sb.toString());

		TextView second = (TextView) layout.getChildAt(1);
		String trans = mDb.getTranslation(vid);
		second.setText(trans);
	}
}
