/*
 * Fills each row of the checkable two-line layout with a verb: its rendered title on the first
 * line and its translation from the database on the second, both looked up by the id the renderer
 * gives for the verb's name.
 */
package org.melrolin.android.conjugator_es;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.melrolin.android.base.WordListAdapterThumb;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;

/*
 * Adaptor that shows a verb's title and its translation in two lines. 
 * */
class VerbAdaptor extends WordListAdapterThumb {
    // the names of the verbs:
    ArrayList<String> mNames;
    VerbDatabase mDb;
    VerbRenderer mRenderer;

    public VerbAdaptor(Context context, ArrayList<String> names,
        VerbDatabase db, VerbRenderer renderer) {
      super(context, R.layout.checked_two_lines,  names);
      mDb = db;
      mRenderer = renderer;
      // The same list given to the superclass is kept here, so DecorateView can look up the name
      // at a row's position.
      mNames = names;
    }

    public void DecorateView(View view, int position) {
      // Expects the row view to be a LinearLayout whose first two children are TextViews; any
      // other layout causes a ClassCastException.
      LinearLayout layout = (LinearLayout) view;
      String name = mNames.get(position);
      int id = mRenderer.GetVerbId(name);
      TextView textView = (TextView) layout.getChildAt(0);
      StringBuilder sb = new StringBuilder(100);
      mRenderer.renderTitle(sb, id, true, false);
      textView.setText(sb.toString());
      textView = (TextView) layout.getChildAt(1);
      textView.setText(mDb.getTranslation(id));
    }
}
