package org.melrolin.android.trainer_pro_pt;

import android.app.Activity;

import java.util.logging.Logger;

import org.melrolin.android.verbs.VerbListAdaptor;
import org.melrolin.android.verbs.VerbRenderer;

class BrowseAdaptor extends VerbListAdaptor 
{
    private static Logger logger = Logger.getLogger("conj");


    public BrowseAdaptor(Activity act, VerbRenderer renderer)
    {
        super(renderer);
        logger.info("creating browser adator");

        long start = System.currentTimeMillis();
        StringBuilder buf = new StringBuilder(50);
        for (String verb : renderer.getImportantVerbs())
        {
            // Cleared for each verb so every title starts from an empty buffer.
            buf.setLength(0);
            renderer.renderTitle(buf, renderer.GetVerbId(verb), true, true);
            AddEntry(buf.toString(), "@act@ActivityView@http://" + verb);
        }
        AddEntry("", "@ignore");
        fillVerbs();

        logger.info("adapter creation took " + (System.currentTimeMillis() - start) + "ms");
    }

}
