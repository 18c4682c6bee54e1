/*
 * Turns a sorted set of infinitives into browse rows, in set order: the renderer writes each
 * verb's title into a reused builder, and each row's action string points ActivityView at that
 * verb. A blank "@ignore" row closes the list before fillVerbs runs.
 */
package org.melrolin.android.conjugator_demo_fr;

import android.app.Activity;

import java.util.SortedSet;
import java.util.logging.Logger;

import org.melrolin.android.verbs.VerbListAdaptor;
import org.melrolin.android.verbs.VerbRenderer;

/**
 * Adapter to browse through verbs.
 * 
 */
class BrowseAdaptor extends VerbListAdaptor {

	public BrowseAdaptor(Activity parent, VerbRenderer verbs, SortedSet<String> s) {
		super(verbs);
		logger.info("creating browser adator");
		long clock = System.currentTimeMillis();
		StringBuilder sb = new StringBuilder(50);
		for (String v : s) {
			// Resetting the length clears the previous verb's title before renderTitle appends the
			// next one.
			sb.setLength(0);
			int InfId = verbs.GetVerbId(v);
			if (InfId < 0) {
				logger.severe("unknown verb: " + v);
			}
			verbs.renderTitle(sb, InfId, true, true);
			AddEntry(sb.toString(), "@act@ActivityView@http://" + v);
		}
		AddEntry("", "@ignore");
		fillVerbs();
		logger.info("adapter creation took " + (System.currentTimeMillis() - clock) + "ms");
	}
	
	private static Logger logger = Logger.getLogger("conj");
};
