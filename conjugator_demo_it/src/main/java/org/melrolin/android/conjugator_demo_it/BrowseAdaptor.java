/*
 * Fills the browse list with one entry per verb, in the sorted set's order. Each entry pairs the
 * rendered title with an action string that opens ActivityView for that verb name. A trailing
 * empty @ignore entry is added before fillVerbs.
 */
package org.melrolin.android.conjugator_demo_it;

import android.app.Activity;

import java.util.SortedSet;
import java.util.logging.Logger;

import org.melrolin.android.verbs.VerbListAdaptor;
import org.melrolin.android.verbs.VerbRenderer;

class BrowseAdaptor extends VerbListAdaptor
{
	private static Logger logger = Logger.getLogger("conj");

	public BrowseAdaptor(Activity parent, VerbRenderer vr, SortedSet<String> verbs)
	{
		super(vr);
		logger.info("creating browser adator");
		long before = System.currentTimeMillis();
		StringBuilder sb = new StringBuilder(50);
		for (String name: verbs)
		{
			sb.setLength(0);
			int vid = vr.GetVerbId(name);
			// An unknown verb is only logged, and its negative id is still passed to renderTitle.
			if (vid < 0)
				logger.severe("unknown verb: "+name);
			vr.renderTitle(sb, vid, true, true);
			AddEntry(sb.toString(), "@act@ActivityView@http://" + name);
		}
		AddEntry("", "@ignore");

		fillVerbs();
		long after = System.currentTimeMillis();
		logger.info("adapter creation took "+(after-before)+"ms");
	}
}
