package org.melrolin.android.conjugator_demo_de;

import android.app.Activity;

import java.util.SortedSet;
import java.util.logging.Logger;

import org.melrolin.android.verbs.VerbListAdaptor;
import org.melrolin.android.verbs.VerbRenderer;

class BrowseAdaptor extends VerbListAdaptor
{
    private static Logger logger = Logger.getLogger("conj");

    public BrowseAdaptor(Activity act, VerbRenderer renderer,
            SortedSet<String> names)
    {
        super(renderer);

        logger.info("creating browser adator");
        long startTime = System.currentTimeMillis();
        StringBuilder str = new StringBuilder(50);
        for (String name : names)
        {
            str.setLength(0);
            int id = renderer.GetVerbId(name);
            // An unknown name is only logged; its negative id is still passed to renderTitle.
            if (id < 0)
                logger.severe("unknown verb: " + name);
            renderer.renderTitle(str, id, true, true);
            AddEntry(str.toString(), "@act@ActivityView@http://" + name);
        }
        AddEntry("", "@ignore");

        this.fillVerbs();
        
        long endTime = System.currentTimeMillis();
        logger.info("adapter creation took " + (endTime - startTime) + "ms");
    }
}
