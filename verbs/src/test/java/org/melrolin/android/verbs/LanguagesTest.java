package org.melrolin.android.verbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The tables and the built data of the languages after French: for each, one verb page with a
 * simple and a compound tense, and one search by form.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguagesTest {

    /** The page of verb with the given tenses, pronouns shown. */
    static String page(String language, String verb, String... tenses) {
        VerbDatabase db = TestData.load(language);
        return new VerbRenderer(db, language).renderVerbHtml(verb, "view.css", "en",
                new HashSet<String>(Arrays.asList(tenses)), 2, true, true, true, false);
    }

    /** The search rows for a form, each as "verb: text". */
    static List<String> search(String language, String form) {
        VerbDatabase db = TestData.load(language);
        return VerbRendererSearchTest.rows(new VerbRendererSearch(db, new VerbRenderer(db, language))
                .renderSearch(form, "en", false, false, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void english() {
        String go = page("en", "go", "Present", "Perfect", "PresentNegative", "Future");
        assertTrue(go.contains("go [ɡəʊ] (irr) to move, to travel</h3>"));
        assertTrue(go.contains("he&nbsp;goes&nbsp;") && go.contains("he&nbsp;has&nbsp;gone&nbsp;"));
        assertTrue(go.contains("he&nbsp;does&nbsp;not&nbsp;go&nbsp;") && go.contains("I&nbsp;will&nbsp;go&nbsp;"));
        String be = page("en", "be", "PresentNegative", "PreteriteQuestion");
        assertTrue(be.contains("I&nbsp;am&nbsp;not&nbsp;") && be.contains("were&nbsp;they&nbsp;"));
        assertEquals(Arrays.asList("go: go (irr) to move, to travel", "go: Past simple: I went"),
                search("en", "went").subList(0, 2));
        VerbRenderer renderer = new VerbRenderer(TestData.load("en"), "en");
        for (String verb : renderer.getAllInfinitiveNamesSorted()) {
            for (String tense : renderer.getTenseList()) {
                String forms = renderer.Conjugate(verb, tense, null).toString();
                assertFalse(verb + " " + tense, forms.equals("[]") || forms.contains("null") || forms.contains("@unknown@"));
            }
        }
    }
}
