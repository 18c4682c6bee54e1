/*
 * Builds the browse list from a sorted set of names. Each name becomes a rendered title paired
 * with an action that opens ActivityView with the name in the data URI, in the "@act@class@data"
 * form that ClickHelper.handleMenu parses.
 */
package org.melrolin.android.conjugator_pro_es;

import android.app.Activity;

import java.util.SortedSet;
import java.util.logging.Logger;

import org.melrolin.android.verbs.VerbListAdaptor;
import org.melrolin.android.verbs.VerbRenderer;

class BrowseAdaptor extends VerbListAdaptor
{
	private static Logger logger = Logger.getLogger("conj");
	public BrowseAdaptor(Activity activity, VerbRenderer renderer, SortedSet<String> names)
	{
		super(renderer);
		
		logger.info("creating browser adator");
		long t0 = System.currentTimeMillis();
		StringBuilder title = new StringBuilder (50);
		for (String name : names)
    	{
    		// Cleared on each pass so one builder serves every title.
    		title.setLength(0);
    		
    		int id = renderer.GetVerbId(name);
    		// An unknown name is only logged and is still rendered with its negative id.
    		if (id < 0)
    				logger.severe("unknown verb: "+name);
    		renderer.renderTitle(title, id, true, true);
    		AddEntry(title.toString(), "@act@ActivityView@http://"+name);
    	}    	
    	// Blank trailing entry; its "@ignore" action would land in handleMenu's unhandled branch.
    	AddEntry("", "@ignore");
    	fillVerbs();
		logger.info("adapter creation took " + (System.currentTimeMillis()-t0) +"ms");
	}
	
}
