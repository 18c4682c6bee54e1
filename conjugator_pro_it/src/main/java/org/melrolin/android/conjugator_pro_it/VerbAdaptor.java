/*
 * Fills the rows of the favourites list from the checked_two_lines layout. The first child gets
 * the rendered verb title and the second gets the translation from the database. Positions index
 * the same names list that is passed to the superclass and kept in mNames.
 */
package org.melrolin.android.conjugator_pro_it;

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

	public VerbAdaptor(Context context, ArrayList<String> names,
			VerbDatabase db, VerbRenderer renderer) {
		super(context, R.layout.checked_two_lines, names);
		mDb = db;
		mRenderer = renderer;
		mNames = names;
	}
	
	@Override
	public void DecorateView(View view, int pos) {
		LinearLayout row = (LinearLayout) view;
		String vName = mNames.get(pos);
		// The verb id is looked up again from the name each time a row is bound.
		final int vId = mRenderer.GetVerbId(vName);
		
		// Relies on the row's child order: child 0 is the title and child 1 is the translation, so
		// reordering the layout would swap or break them.
		TextView name = (TextView) row.getChildAt(0);
		StringBuilder nameBuild = new StringBuilder(100);
		// Same renderer call as BrowseAdaptor, but with the last flag false.
		mRenderer.renderTitle(nameBuild, vId, true, false);
		name.setText(nameBuild.toString());
		
		TextView translation = (TextView) row.getChildAt(1);
		translation.setText(mDb.getTranslation(vId));
	}
}
