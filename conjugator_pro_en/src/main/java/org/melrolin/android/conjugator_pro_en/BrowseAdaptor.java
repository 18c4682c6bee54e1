package org.melrolin.android.conjugator_pro_en;

import android.app.Activity;

import java.util.SortedSet;
import java.util.logging.Logger;

import org.melrolin.android.verbs.VerbListAdaptor;
import org.melrolin.android.verbs.VerbRenderer;

/**
 * One row per verb, titled by the renderer, each opening ActivityView for that verb when picked.
 */
class BrowseAdaptor extends VerbListAdaptor
{
    // our log
    private static Logger logger = Logger.getLogger("conj");

    public BrowseAdaptor(Activity act,
            VerbRenderer rend,
            SortedSet<String> verbs)
    {
        super(rend);

        // build title list
        logger.info("creating browser adator");
        long start = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder(50);

        // traverse all verbs (may be just a subset to display
        // through the selector...)
        for (String verb : verbs)
        {
            // render title of the verb
            sb.setLength(0);
            // A negative id means the verb is not in the database; it is logged and the title is
            // still rendered.
            int vid = rend.GetVerbId(verb);
            if (vid < 0) logger.severe("unknown verb: " + verb);
            rend.renderTitle(sb, vid, true, true);

            // add to list
            AddEntry(sb.toString(), "@act@ActivityView@http://" + verb);
        }
        // Trailing blank row; its action has no handled kind, so picking it does nothing but log.
        AddEntry("", "@ignore");

        // all are simple list elements with title and subtitle
        fillVerbs();

        long all = System.currentTimeMillis() - start;
        logger.info("adapter creation took " + all + "ms");
    }
}
