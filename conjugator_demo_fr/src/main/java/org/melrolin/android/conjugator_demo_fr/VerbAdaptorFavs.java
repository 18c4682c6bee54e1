/*
 * List adapter whose rows are the favourites, then one blank separator row, then every verb. Merge
 * builds that combined word list, and MakeMap finds each favourite's index in the full verb array
 * so favourite rows can reuse the same title arrays. DecorateView fills both text lines and sets a
 * tag string on each row. findFirstPosStartingWith turns a prefix into a position in the full-list
 * section.
 */
package org.melrolin.android.conjugator_demo_fr;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.SortedSet;
import java.util.logging.Logger;

import org.melrolin.android.base.WordListAdapterThumb;

class VerbAdaptorFavs extends WordListAdapterThumb {

	private static Logger logger = Logger.getLogger("conjugate"); 
	
	final String[] mTitle1;
	final String[] mTitle2;
	final String[] mVerbNames;
	final int mPrologSize;
	
		final int [] mPrologMap;
	 
	 /**
	  * With favourites {a, c} and verbs [a, b, c] the result is [a, c, "", a, b, c], length 6.
	  */
	 static String [] Merge( SortedSet<String> favs, String[] verbs ) {
		 String [] combo = new String[favs.size()+1+verbs.length];
		 int idx = 0;
		 for( String fav : favs ) {
			 combo[idx] = fav; idx++;			 
		 }
		 combo[idx] = ""; idx++;
		 for(String verb : verbs) {
			 combo[idx] = verb; idx++;
		 }
		 return combo;
	 }
	 
	 /**
	  * Single forward scan: every favourite must appear in verbs, and both must be sorted the same
	  * way; favourites {a, c} over [a, b, c] give [0, 2].
	  */
	 public int [] MakeMap(SortedSet<String> favs, String[] verbs ) {
		
		 int[] map = new int[favs.size()];
		 int map_count = 0;
		 int verb_idx = 0;
		 for( String fav : favs ) {
		   while( !fav.equals( verbs[verb_idx] ) ) {
			   ++verb_idx;			   
		   }
		   map[map_count] = verb_idx;
		   map_count++;
		 }
		 return map;
	 }
	 
	  public VerbAdaptorFavs(Context context, int resource, SortedSet<String> favs, String [] verbs, String[] titles1, String titles2[]) {
		   // The third argument is the prolog size: the favourites plus the separator row.
		   super( context, resource, favs.size()+1, Merge(favs,verbs) );
		   mPrologSize = favs.size()+1;
		   mTitle1 = titles1;
		   mTitle2 = titles2;
		   mVerbNames = verbs;
		   mPrologMap = MakeMap( favs, verbs );
	  }
	  
	  
	  
	  
	  @Override
	      public void DecorateView( View view, int index ) {
	         LinearLayout layout = (LinearLayout)view;
	         TextView text1 = (TextView)layout.getChildAt(0);
	         TextView text2 = (TextView)layout.getChildAt(1);		 
			 String tag = "";
	   	  
			 String verb1 =  "";
			 String verb2 =  "";
	   	  
			 // The separator row carries no text and is tagged "@ignore".
			 if( index == mPrologSize-1) {
				verb1 =  "";
				verb2 =  "";
				tag = "@ignore";
			 } else 
		   	 if (index >= mPrologSize) {
		   		// Full-list rows are offset by the prolog; with 2 favourites, index 3 shows verb
		   		// 0.
		   		verb1 =  mTitle1[index-mPrologSize];
		   		verb2 =  mTitle2[index-mPrologSize];			
		   		tag = "@act@ActivityView@http://" + mVerbNames[index-mPrologSize];			
			 } else {
				// Favourite rows go through the map to reach their index in the full list.
				verb1 =  mTitle1[mPrologMap[index]];
				verb2 =  mTitle2[mPrologMap[index]];
				tag = "@act@ActivityView@http://" + mVerbNames[mPrologMap[index]];			
			 }
	  	  
		   	text1.setText(verb1);
		   	text2.setText(verb2);				

			layout.setTag(tag);
	      }
		
	   /**
	    * Stops at the first name sorting at or after prefix, then shifts it to an adapter
	    * position. With 2 favourites, i = 4 returns 7.
	    */
	   public int findFirstPosStartingWith( String prefix ) {
		   int i = 0;   		
	   		// Linear scan over the sorted names; if every name sorts before the prefix, i ends at
	   		// the array length.
	   		while (i < mVerbNames.length && mVerbNames[i].compareTo(prefix) < 0 ) {
	   			++i;
	   		}
	   		
	   		logger.info("found pos in main section"+i);
	   	 
	   		return i + mPrologSize;
	   }

	}
