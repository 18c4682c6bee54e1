package org.melrolin.android.conjugator_pro_pt;

import android.app.Activity;

import java.util.SortedSet;
import java.util.logging.Logger;

import org.melrolin.android.verbs.VerbListAdaptor;
import org.melrolin.android.verbs.VerbRenderer;

class BrowseAdaptor extends VerbListAdaptor {
    private static Logger logger = Logger.getLogger("conj");

    public BrowseAdaptor(Activity activity, VerbRenderer render, SortedSet<String> names) {
        super(render);
        logger.info("creating browser adator");
        long start = System.currentTimeMillis();

        StringBuilder builder = new StringBuilder(50);
        for (String verb : names) {
            // The builder is reused, so it is cleared before each title.
            builder.setLength(0);
            int id = render.GetVerbId(verb);
            if (id < 0) {
                logger.severe("unknown verb: " + verb);
            }
            render.renderTitle(builder, id, true, true);
            AddEntry(builder.toString(), "@act@ActivityView@" + "http://" + verb);
        }

        // ClickHelper only logs this trailing blank entry's "@ignore" command.
        AddEntry("", "@ignore");

        fillVerbs();
        logger.info("adapter creation took " + (System.currentTimeMillis() - start) + "ms");
    }
}
