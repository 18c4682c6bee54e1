/*
 * Supplies rows for the favourites list, one two-line checked row per verb name. DecorateView puts
 * the rendered title on the first line and the database translation on the second.
 */
package org.melrolin.android.conjugator_pro_es;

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
	/**
	 * The same list handed to the superclass, so positions match between the two.
	 */
	ArrayList<String> mNames;
	public VerbAdaptor(Context context, ArrayList<String> verbs, VerbDatabase data, VerbRenderer render) 
	{
		super(context, R.layout.checked_two_lines, verbs);		
        mDb=data;
        mRenderer=render;
        mNames=verbs;
	}
	/**
	 * Expects the row to be a LinearLayout whose first two children are TextViews, as the
	 * checked_two_lines layout provides.
	 */
	public void DecorateView(View view, int position)
	{
        LinearLayout layout = (LinearLayout) view;
        String name = mNames.get(position);
        // The verb id looks up both the rendered title and the translation for this name.
        int vid = mRenderer.GetVerbId(name);
        
        TextView child = (TextView) layout.getChildAt(0);
        StringBuilder infotext = new StringBuilder(100);

		mRenderer.renderTitle(infotext, vid, true,false);
		child.setText(infotext.toString());
		child = (TextView) layout.getChildAt(1);
        String text = mDb.getTranslation(vid);
		child.setText(text);
	}
}
