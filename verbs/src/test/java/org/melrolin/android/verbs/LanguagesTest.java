package org.melrolin.android.verbs;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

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

    @org.junit.Test
    public void german() {
        String fahren = page("de", "fahren", "Present", "Perfect", "FuturePerfect");
        org.junit.Assert.assertTrue(fahren.contains("fahren [ˈfaːʁən] (seinhaben;stark) to drive, to go</h3>"));
        org.junit.Assert.assertTrue(fahren.contains("er&nbsp;fährt&nbsp;"));
        org.junit.Assert.assertTrue(fahren.contains("wir&nbsp;sind&nbsp;gefahren&nbsp;"));
        org.junit.Assert.assertTrue(fahren.contains("wir&nbsp;werden&nbsp;gefahren&nbsp;sein&nbsp;"));
        org.junit.Assert.assertTrue(page("de", "machen", "Perfect").contains("wir&nbsp;haben&nbsp;gemacht&nbsp;"));
        org.junit.Assert.assertEquals(Arrays.asList("fahren: fahren (seinhaben;stark) to drive, to go",
                "fahren: Indikativ Präsens: er fährt"), search("de", "fährt"));
        VerbRenderer renderer = new VerbRenderer(TestData.load("de"), "de");
        for (String verb : renderer.getAllInfinitiveNamesSorted()) {
            for (String tense : renderer.getTenseList()) {
                List<String> forms = renderer.Conjugate(verb, tense, null);
                org.junit.Assert.assertEquals(verb + " " + tense, renderer.Conjugate("machen", tense, null).size(), forms.size());
                org.junit.Assert.assertFalse(verb + " " + tense, forms.toString().matches(".*(null|@unknown@).*"));
            }
        }
    }
}
