package org.melrolin.android.conjugator_pro_fr;

import android.app.Activity;

import java.util.SortedSet;
import java.util.logging.Logger;

import org.melrolin.android.verbs.VerbListAdaptor;
import org.melrolin.android.verbs.VerbRenderer;

class BrowseAdaptor extends VerbListAdaptor {
  private static Logger logger = Logger.getLogger("conj");

  public BrowseAdaptor(Activity activity, VerbRenderer renderer, SortedSet<String> names) {
    super(renderer);
    logger.info("creating browser adator");
    long start = System.currentTimeMillis();
	
    // add root menu entries
    StringBuilder sb = new StringBuilder(50);
    for (String name : names) {
      sb.setLength(0);
      int verbid = renderer.GetVerbId(name);
      // An unknown name is logged, and the loop still renders and adds it.
      if (verbid < 0) {
	logger.severe("unknown verb: " + name);
      }
      renderer.renderTitle(sb, verbid, true, true);
      AddEntry(sb.toString(), "@act@ActivityView@http://" + name);
    }
    AddEntry("", "@ignore");

    fillVerbs();
    logger.info("adapter creation took " + (System.currentTimeMillis() - start) + "ms");
	
  }
}
