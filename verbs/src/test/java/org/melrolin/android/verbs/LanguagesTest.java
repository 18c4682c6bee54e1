/*
 * Robolectric tests that load each language's built data through TestData, render one verb page
 * with chosen tenses, and run one search by a conjugated form. The tests check fragments of the
 * HTML and the search rows. page and search build a fresh VerbDatabase and VerbRenderer on every
 * call, so the tests share no state. assertComplete walks every sorted infinitive through every
 * tense and person and compares each result with a model verb; VerbRendererTest reuses it for
 * French.
 */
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
        // The tenses go into a set, so their order and any duplicates make no difference. The
        // rendered HTML ends every word with &nbsp;, which is why the assertions spell out each
        // "&nbsp;".
        VerbDatabase db = TestData.load(language);
        return new VerbRenderer(db, language).renderVerbHtml(verb, "view.css", "en",
                new HashSet<String>(Arrays.asList(tenses)), 2, true, true, true, false);
    }

    /** The search rows for a form, each as "verb: text". */
    static List<String> search(String language, String form) {
        VerbDatabase db = TestData.load(language);
        // The views go through VerbRendererSearchTest.rows, so a search that finds nothing gives
        // null here rather than an empty list.
        return VerbRendererSearchTest.rows(new VerbRendererSearch(db, new VerbRenderer(db, language))
                .renderSearch(form, "en", false, false, RuntimeEnvironment.getApplication()));
    }

    /**
     * Every verb has a form for each person that the model verb has in every tense of the list,
     * none missing, and every form of the data has a named tense and pronoun.
     */
    static void assertComplete(String language, String model) {
        VerbDatabase db = TestData.load(language);
        VerbRenderer r = new VerbRenderer(db, language);
        for (String verb : r.getAllInfinitiveNamesSorted()) {
            for (String tense : r.getTenseList()) {
                // null asks for the tense without a person, and "1" to "6" ask for the six person
                // keys.
                for (String p : new String[] { null, "1", "2", "3", "4", "5", "6" }) {
                    String forms = r.Conjugate(verb, tense, p).toString();
                    // A verb's forms must be empty exactly when the model verb's are, read through
                    // toString as "[]". For example, if the model has forms for Present "1" and
                    // the verb gives "[]", the expected false meets an actual true, and the test
                    // fails with the message "verb Present 1".
                    assertEquals(verb + " " + tense + " " + p, r.Conjugate(model, tense, p).isEmpty(), forms.equals("[]"));
                    // Any form whose text holds "null" or the marker "@unknown@" fails the test.
                    assertFalse(verb + " " + tense, forms.contains("null") || forms.contains("@unknown@"));
                }
            }
            // This reads the raw stored forms for the verb's id, not the renderer's output;
            // entries with mForm 0 are skipped.
            for (VerbDatabase.VerbForm f : db.mAllVerbs.get(db.makeId(verb))) {
                if (f.mForm != 0) {
                    // The result is not checked, so this call only has to return without throwing.
                    r.nameTenseLong(db.makeString(f.mTense));
                    // A person of 0 means no person; any other person must map to a non-null
                    // pronoun.
                    assertTrue(f.mPerson == 0 || r.namePronoun(db.makeString(f.mPerson)) != null);
                }
            }
        }
    }

    @Test
    public void spanish() {
        String hablar = page("es", "hablar", "Preterite", "Perfect", "ImperfectSubjunctiveSe");
        assertTrue(hablar.contains("él&nbsp;habló&nbsp;"));
        assertTrue(hablar.contains("nosotros&nbsp;hemos&nbsp;hablado&nbsp;"));
        assertTrue(hablar.contains("nosotros&nbsp;hablásemos&nbsp;"));
        // Each search gives a title row for the verb, then one row for each tense where the form
        // occurs.
        assertEquals(Arrays.asList("hablar: hablar (ar) to speak", "hablar: Indicativo pretérito indefinido: él habló"),
                search("es", "habló"));
        assertComplete("es", "hablar");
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
        assertComplete("it", "parlare");
    }

    @Test
    public void portuguese() {
        String falar = page("pt", "falar", "Preterite", "Perfect");
        assertTrue(falar.contains("nós&nbsp;falámos&nbsp;"));
        assertTrue(falar.contains("eu&nbsp;tenho&nbsp;falado&nbsp;"));
        // The page is asked for under the key "por", but its title shows the accented "pôr" with
        // its pronunciation in brackets.
        assertTrue(page("pt", "por", "Perfect").contains("pôr [poɾ] (irr) to put</h3>"));
        assertEquals(Arrays.asList("por: pôr (irr) to put", "por: Pretérito perfeito simples: eu pus"), search("pt", "pus"));
        assertComplete("pt", "falar");
    }

    @Test
    public void german() {
        String fahren = page("de", "fahren", "Present", "Perfect", "FuturePerfect");
        // The title carries the pronunciation in brackets and the class text "seinhaben;stark" in
        // parentheses.
        assertTrue(fahren.contains("fahren [ˈfaːʁən] (seinhaben;stark) to drive, to go</h3>"));
        assertTrue(fahren.contains("er&nbsp;fährt&nbsp;"));
        assertTrue(fahren.contains("wir&nbsp;sind&nbsp;gefahren&nbsp;"));
        assertTrue(fahren.contains("wir&nbsp;werden&nbsp;gefahren&nbsp;sein&nbsp;"));
        assertTrue(page("de", "machen", "Perfect").contains("wir&nbsp;haben&nbsp;gemacht&nbsp;"));
        assertEquals(Arrays.asList("fahren: fahren (seinhaben;stark) to drive, to go",
                "fahren: Indikativ Präsens: er fährt"), search("de", "fährt"));
        assertComplete("de", "machen");
    }

    @Test
    public void english() {
        String go = page("en", "go", "Present", "Perfect", "PresentNegative", "Future");
        assertTrue(go.contains("go [ɡəʊ] (irr) to move, to travel</h3>"));
        assertTrue(go.contains("he&nbsp;goes&nbsp;") && go.contains("he&nbsp;has&nbsp;gone&nbsp;"));
        assertTrue(go.contains("he&nbsp;does&nbsp;not&nbsp;go&nbsp;") && go.contains("I&nbsp;will&nbsp;go&nbsp;"));
        String be = page("en", "be", "PresentNegative", "PreteriteQuestion");
        assertTrue(be.contains("I&nbsp;am&nbsp;not&nbsp;") && be.contains("were&nbsp;they&nbsp;"));
        // Only the first two rows are pinned, so any further matches for "went" are left
        // unchecked.
        assertEquals(Arrays.asList("go: go (irr) to move, to travel", "go: Past simple: I went"),
                search("en", "went").subList(0, 2));
        // Each language uses its own regular model verb for the completeness check.
        assertComplete("en", "walk");
    }
}
