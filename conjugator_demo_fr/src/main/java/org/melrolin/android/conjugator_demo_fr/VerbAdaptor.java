/*
 * Adapter that shows each word as a two-line row, taking line i from titles1[i] and titles2[i].
 */
package org.melrolin.android.conjugator_demo_fr;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.melrolin.android.base.WordListAdapterThumb;

   class VerbAdaptor extends WordListAdapterThumb {
	   
	   final String[] mTitle1;
	   final String[] mTitle2;
	   
      public VerbAdaptor(Context context, String[] words, String[] titles1, String titles2[]) {
         super( context, R.layout.checked_two_lines, 0, words );
         mTitle1 = titles1;
         mTitle2 = titles2;
      }
      
      @Override
      public void DecorateView( View view, int index ) {
         // Assumes the row's first two children are TextViews; both title arrays must have an
         // entry for every index the adapter shows.
         LinearLayout layout = (LinearLayout)view;
         TextView text1 = (TextView)layout.getChildAt(0);
         TextView text2 = (TextView)layout.getChildAt(1);
         text1.setText(mTitle1[index]);
         text2.setText(mTitle2[index]);
      }
   }
