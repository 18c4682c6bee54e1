package org.melrolin.android.conjugator_demo_pt;

import android.app.Activity;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.logging.Logger;

import org.melrolin.android.verbs.VerbListAdaptor;
import org.melrolin.android.verbs.VerbRenderer;

class BrowseAdaptor extends VerbListAdaptor {

    public BrowseAdaptor(Activity act, VerbRenderer renderer, SortedSet<String> browse) {
    	super (renderer);
    	logger.info ("creating browser adator");
    	
    	long start = System.currentTimeMillis();
		StringBuilder build = new StringBuilder(50);
	    Iterator<String> browseIter = browse.iterator();
    	while (browseIter.hasNext())
    	{
    		// The builder is reused, so it is cleared before each title.
    		build.setLength(0);
    		String name = browseIter.next();
    		int verbId = renderer.GetVerbId(name);
    		// A negative id is only logged, and the row is still rendered and added.
    		if (verbId < 0)
    			logger.severe("unknown verb: "+name);
    		renderer.renderTitle(build, verbId, true, true);
    		AddEntry (build.toString(),
    				"@act@ActivityView@http://"+name);
    	}
    	
    	// "@ignore" matches neither "url" nor "act" in ClickHelper, so clicking it only logs.
    	AddEntry ("","@ignore");
    	
        fillVerbs ();
        
        // Covers the title rendering loop together with fillVerbs.
        long duration = System.currentTimeMillis() - start;
      	logger.info ("adapter creation took "+duration+"ms");
    }

    private static Logger logger = Logger.getLogger("conj");
}
