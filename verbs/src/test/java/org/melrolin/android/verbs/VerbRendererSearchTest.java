/*
 * Searches the French built data through VerbRendererSearch with "en" as the phone language. rows
 * turns each returned view into "verb: text" by stripping the activity prefix from its tag. A
 * match gives a title row for the verb, then a row for each tense holding the form, and a query
 * with no match gives null.
 */
package org.melrolin.android.verbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search over the built French data: each row as "verb: text", the verb taken from its tag. */
@RunWith(RobolectricTestRunner.class)
public class VerbRendererSearchTest {
    private final VerbDatabase db = TestData.load("fr");
    private final VerbRendererSearch search = new VerbRendererSearch(db, new VerbRenderer(db, "fr"));

    /**
     * Null passes through unchanged so that tests can assert that nothing was found.
     */
    static List<String> rows(List<View> views) {
        if (views == null) {
            return null;
        }
        List<String> rows = new ArrayList<String>();
        for (View v : views) {
            // Every returned view is cast to TextView for its text.
            rows.add(v.getTag().toString().replace("@act@ActivityView@http://", "") + ": " + ((TextView) v).getText());
        }
        return rows;
    }

    private List<String> find(String query, boolean accentFree, boolean translations) {
        return rows(search.renderSearch(query, "en", accentFree, translations, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void findsAVerbByFormAccentFreeFormWildcardAndTranslation() {
        // "allons" occurs in two tenses, so it gets two form rows under one title row.
        assertEquals(Arrays.asList("aller: aller (etre;irr) to go", "aller: Indicatif présent: nous allons",
                "aller: Impératif présent: nous allons"), find("allons", false, false));
        // Without accents, "preferait" matches only when accentFree is true.
        assertEquals(Arrays.asList("preferer: préférer (er) to prefer", "preferer: Indicatif imparfait: il préférait"),
                find("preferait", true, false));
        assertNull(find("preferait", false, false));
        // The leading "*" matches any start, so every infinitive ending in "nir" is found, each
        // with its own title row, with finir before venir.
        assertEquals(Arrays.asList("finir: finir (ir) to finish", "finir: Infinitif: finir",
                "venir: venir (etre;irr) to come", "venir: Infinitif: venir"), find("*nir", false, false));
        // With translations on, "speak" matches parler through its English translation, which
        // gives a title row and no form row.
        assertEquals(Arrays.asList("parler: parler (er) to speak"), find("speak", false, true));
    }

    @Test
    public void findsNothingForAnUnknownOrOverlongQuery() {
        assertNull(find("marcher", true, true));
        // Longer than every string from the first one with its first byte on: read past the table.
        assertNull(find("êtesssssssssssssssssssssssssssss", false, false));
    }
}
