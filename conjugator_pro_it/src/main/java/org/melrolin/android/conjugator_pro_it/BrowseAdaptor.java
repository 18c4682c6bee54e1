package org.melrolin.android.conjugator_pro_it;

import android.app.Activity;

import java.util.SortedSet;
import java.util.logging.Logger;

import org.melrolin.android.verbs.VerbListAdaptor;
import org.melrolin.android.verbs.VerbRenderer;

/**
 * Adaptor of browse activity
 */
class BrowseAdaptor extends VerbListAdaptor {
	private static Logger logger = Logger.getLogger("conj");

	public BrowseAdaptor(Activity activity, VerbRenderer renderer, SortedSet<String> names) {
		super(renderer);
		logger.info("creating browser adator");
		// Holds minus the start time, so adding the end time later gives elapsed ms; for example,
		// a start at 1000 and an end at 1250 gives 250.
		final long dt = 0 - System.currentTimeMillis();
		StringBuilder out = new StringBuilder(50);
		for (String n : names) {
			// One builder is reused for every verb, so it is cleared before each title.
			out.setLength(0);
			int vid = renderer.GetVerbId(n);
			// An unknown verb is only logged; its negative id is still passed to renderTitle.
			if (vid < 0) {
				logger.severe("unknown verb: " + n);
			}
			// Add title
			renderer.renderTitle(out, vid, true, true);
			AddEntry(out.toString(), "@act@ActivityView@http://" + n);
		}

		AddEntry("", "@ignore");
		fillVerbs();

		final long dt2 = dt + System.currentTimeMillis();
		logger.info("adapter creation took " + dt2 + "ms");
	}
}
