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
    public void spanish() {
        String hablar = page("es", "hablar", "Preterite", "Perfect", "ImperfectSubjunctiveSe");
        assertTrue(hablar.contains("él&nbsp;habló&nbsp;"));
        assertTrue(hablar.contains("nosotros&nbsp;hemos&nbsp;hablado&nbsp;"));
        assertTrue(hablar.contains("nosotros&nbsp;hablásemos&nbsp;"));
        assertEquals(Arrays.asList("hablar: hablar (ar) to speak", "hablar: Indicativo pretérito indefinido: él habló"),
                search("es", "habló"));
        VerbRenderer renderer = new VerbRenderer(TestData.load("es"), "es");
        for (String verb : renderer.getAllInfinitiveNamesSorted()) {
            for (String tense : renderer.getTenseList()) {
                List<String> forms = renderer.Conjugate(verb, tense, null);
                assertEquals(verb + " " + tense, renderer.Conjugate("hablar", tense, null).size(), forms.size());
                assertFalse(verb + " " + tense, forms.toString().contains("null") || forms.toString().contains("@unknown@"));
            }
        }
    }
}
