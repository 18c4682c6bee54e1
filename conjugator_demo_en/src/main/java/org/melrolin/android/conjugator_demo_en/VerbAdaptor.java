/*
 * Row adapter for a list of verb names. DecorateView looks up each name's id through the renderer,
 * puts the rendered title in the row's first child and puts the database translation in the
 * second. It relies on checked_two_lines inflating to a LinearLayout with those two TextViews at
 * indexes 0 and 1. mNames is the list also handed to the superclass, so positions line up.
 */
package org.melrolin.android.conjugator_demo_en;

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
	
	public VerbAdaptor(Context context, ArrayList<String> names, VerbDatabase db, VerbRenderer vr) {
		super(context, R.layout.checked_two_lines, names);
		
		mDb = db;
		mRenderer = vr;
		mNames = names;
	}
	
	@Override
	public void DecorateView(View v, int position) {
		LinearLayout layout = (LinearLayout)v;
		String verbname = mNames.get(position);
		int id = mRenderer.GetVerbId(verbname);
		
		TextView first = (TextView)layout.getChildAt(0);
		StringBuilder buf = new StringBuilder(100);
		mRenderer.renderTitle(buf, id, true, false);

		first.setText(buf.toString());
		
		TextView second = (TextView)layout.getChildAt(1);
		second.setText(mDb.getTranslation(id));
	}
}
