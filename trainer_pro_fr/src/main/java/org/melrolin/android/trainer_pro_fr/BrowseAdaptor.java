/*
 * Fills the verb browse list. Important verbs come first, each with a full rendered title and a
 * target that opens ActivityView with the verb as the URI host. An empty "@ignore" separator
 * follows, then the remaining verbs added by fillVerbs.
 */
package org.melrolin.android.trainer_pro_fr;

import android.app.Activity;

import java.util.logging.Logger;

import org.melrolin.android.verbs.VerbListAdaptor;
import org.melrolin.android.verbs.VerbRenderer;

class BrowseAdaptor extends VerbListAdaptor {
	private static Logger logger = Logger.getLogger("conj");
	
	public BrowseAdaptor(Activity parent, VerbRenderer renderer) {
		super(renderer);
		logger.info("creating browser adator");
		long begin = System.currentTimeMillis();
		StringBuilder temp = new StringBuilder(50);
		
		// insert all of the full title entries
		for (String imp : renderer.getImportantVerbs()) {
			// One builder is reused for every title, so it is emptied before each title is
			// rendered into it.
			temp.setLength(0);
			int idx = renderer.GetVerbId(imp);
			renderer.renderTitle(temp, idx, true, true);
			AddEntry(temp.toString(), "@act@ActivityView@http://" + imp);
    	}
		
		// insert an empty, ignored separator entry
    	AddEntry("", "@ignore");
    	
    	// insert all of the "others"
		fillVerbs();
		logger.info("adapter creation took " + (System.currentTimeMillis() - begin) + "ms");
	}
}
