package org.melrolin.android.conjugator_es;

import android.app.Activity;

import java.util.SortedSet;
import java.util.logging.Logger;

import org.melrolin.android.verbs.VerbListAdaptor;
import org.melrolin.android.verbs.VerbRenderer;

class BrowseAdaptor extends VerbListAdaptor {
  private static Logger logger = Logger.getLogger("conj");
  
  public BrowseAdaptor(Activity act, VerbRenderer vren, SortedSet<String> sorted_names) {
      super(vren);
      logger.info("creating browser adator");
      long start = System.currentTimeMillis();
      StringBuilder sb = new StringBuilder(50);
   
      for (String s : sorted_names) {
          sb.setLength(0);
          int id = vren.GetVerbId(s);
          // An unknown verb is only logged, and its title is still rendered with the negative id.
          if (id < 0) {
            logger.severe("unknown verb: " + s);  
          }
          vren.renderTitle(sb, id, true, true);
          AddEntry(sb.toString(), "@act@ActivityView@" + "http://" + s);
        }

      AddEntry("", "@ignore");
      
      fillVerbs();      
      long end = System.currentTimeMillis();
      logger.info("adapter creation took " + (end - start) + "ms");
  }
}
