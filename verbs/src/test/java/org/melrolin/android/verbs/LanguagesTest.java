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

    @Test
    public void italian() {
        String andare = page("it", "andare", "Present", "Perfect");
        assertTrue(andare.contains("io&nbsp;vado&nbsp;"));
        assertTrue(andare.contains("io&nbsp;sono&nbsp;andato&nbsp;"));
        assertTrue(andare.contains("noi&nbsp;siamo&nbsp;andati&nbsp;"));
        assertTrue(page("it", "parlare", "PerfectSubjunctive").contains("che&nbsp;noi&nbsp;abbiamo&nbsp;parlato&nbsp;"));
        assertEquals(Arrays.asList("parlare: parlare (are) to speak", "parlare: Indicativo passato remoto: lui parlò"),
                search("it", "parlò"));
        VerbDatabase db = TestData.load("it");
        VerbRenderer r = new VerbRenderer(db, "it");
        for (String verb : r.getAllInfinitiveNamesSorted()) {
            for (String tense : r.getTenseList()) {
                for (String p : new String[] { null, "1", "2", "3", "4", "5", "6" }) {
                    String forms = r.Conjugate(verb, tense, p).toString();
                    assertEquals(verb + " " + tense + " " + p, r.Conjugate("parlare", tense, p).isEmpty(), forms.equals("[]"));
                    assertFalse(verb + " " + tense, forms.contains("null") || forms.contains("@unknown@"));
                }
            }
            for (VerbDatabase.VerbForm f : db.mAllVerbs.get(db.makeId(verb))) {
                if (f.mForm != 0) {
                    r.nameTenseLong(db.makeString(f.mTense));
                }
            }
        }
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
