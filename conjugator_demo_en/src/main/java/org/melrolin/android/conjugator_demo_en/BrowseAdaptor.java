package org.melrolin.android.conjugator_demo_en;

import android.app.Activity;

import java.util.SortedSet;
import java.util.logging.Logger;

import org.melrolin.android.verbs.VerbListAdaptor;
import org.melrolin.android.verbs.VerbRenderer;

class BrowseAdaptor extends VerbListAdaptor {
	
	private static Logger logger = Logger.getLogger("conj");

	public BrowseAdaptor(Activity act, VerbRenderer vr, SortedSet<String> verbs ) {
		super(vr);
		
		logger.info("creating browser adator");
		
		long start = System.currentTimeMillis();
		
		StringBuilder buf = new StringBuilder(50);
		
		for ( String verbname: verbs ) {
			buf.setLength(0);
			
			int id = vr.GetVerbId(verbname);
			
			// A negative id is only logged; the verb is still rendered and added.
			if ( id < 0 )	 {
				logger.severe("unknown verb: "+verbname);
			}
			
			vr.renderTitle(buf, id, true, true);
			AddEntry(buf.toString(), "@act@ActivityView@http://" + verbname);
		}
		
		AddEntry("", "@ignore");
		
		fillVerbs();

		logger.info("adapter creation took "+ (System.currentTimeMillis() - start)+"ms");
		
	}
}
