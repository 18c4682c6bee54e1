/*
 * Builds the browse list: one row per verb of the sorted set, in set order, labelled with its
 * rendered title. An empty "@ignore" row is appended last, before fillVerbs runs.
 */
package org.melrolin.android.conjugator_pro_de;

import android.app.Activity;

import java.util.SortedSet;
import java.util.logging.Logger;

import org.melrolin.android.verbs.VerbListAdaptor;
import org.melrolin.android.verbs.VerbRenderer;

class BrowseAdaptor extends VerbListAdaptor {
    private static Logger logger = Logger.getLogger("conj");

    public BrowseAdaptor(Activity caller, VerbRenderer renderer,
    		SortedSet<String> myset) {
    	super(renderer);
        logger.info("creating browser adator");
        long start = System.currentTimeMillis();
        StringBuilder trans = new StringBuilder(50);

    	for (String v : myset) {
        	trans.setLength(0);
        	int vid = renderer.GetVerbId(v);
        	if (vid < 0) {
        	    logger.severe("unknown verb: " + v);
        	}
            renderer.renderTitle(trans, vid, true, true);
            AddEntry(trans.toString(),
                    "@act@" + "ActivityView" + "@" + "http://" + v);
        }

        AddEntry("", "@ignore");

        fillVerbs();
        long end = System.currentTimeMillis();
        logger.info("adapter creation took " + (end - start) + "ms");
    }
}
