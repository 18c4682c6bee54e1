/*
 * Fills each two-line checked row with a verb's rendered title and its translation, both looked up
 * through the verb id of the name at that position.
 */
package org.melrolin.android.conjugator_pro_fr;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.melrolin.android.base.WordListAdapterThumb;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;

class VerbAdaptor extends WordListAdapterThumb {
  // data
  VerbDatabase mDb;
  VerbRenderer mRenderer;
  /**
   * The same list is passed to the base adapter, so positions here and in the list view refer to
   * the same verb.
   */
  ArrayList<String> mNames;

  @Override
  public void DecorateView(View view, int position) {
    // Assumes the row layout is a LinearLayout with the title at child 0 and the translation at
    // child 1.
    LinearLayout layout = (LinearLayout) view;

    String name = mNames.get(position);
    int verbid = mRenderer.GetVerbId(name);
	
    // title
    TextView col_left = (TextView)layout.getChildAt(0);
    StringBuilder sb = new StringBuilder(100);
    mRenderer.renderTitle(sb, verbid, true, false);
    col_left.setText(sb.toString());

    // translation
    TextView col_right = (TextView)layout.getChildAt(1);
    col_right.setText(mDb.getTranslation(verbid));
  }

  public VerbAdaptor(Context context, ArrayList<String> names, VerbDatabase db, VerbRenderer renderer) {
    super(context, R.layout.checked_two_lines, names);
    mDb = db;
    mRenderer = renderer;
    mNames = names;
  }
}
