/*
 * Fills each row of the checked two-line layout with a verb. The first TextView gets the title
 * rendered by VerbRenderer and the second the translation from VerbDatabase, both looked up by the
 * id that GetVerbId returns for the name at that position. mNames is the same list handed to the
 * base adapter, so its positions match the adapter rows.
 */
package org.melrolin.android.conjugator_demo_pt;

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
	
	public VerbAdaptor (Context context,
			ArrayList<String> names,
			VerbDatabase db,
    		VerbRenderer renderer)
	{
		super (context, 
				R.layout.checked_two_lines, 
				names); 

        mDb = db;
        mRenderer = renderer;
        mNames = names;
	}

	@Override 
	public void 
	DecorateView (View view, int position)
	{
		// Relies on R.layout.checked_two_lines having a LinearLayout root whose children 0 and 1
		// are TextViews. These casts break if that layout changes shape.
		LinearLayout layout = (LinearLayout) view;
		
		String name = mNames.get(position);
	    int verbId = mRenderer.GetVerbId(name);
	    
	    TextView title = (TextView) layout.getChildAt(0);
        
		StringBuilder sb = new StringBuilder(100);
	    mRenderer.renderTitle(sb, verbId, true, false);
        title.setText(sb.toString());

		TextView description = (TextView) layout.getChildAt(1);
	    description.setText(mDb.getTranslation(verbId));
	}
}
