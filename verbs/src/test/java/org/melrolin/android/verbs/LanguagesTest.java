package org.melrolin.android.verbs;

import static org.junit.Assert.assertEquals;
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
    public void portuguese() {
        String falar = page("pt", "falar", "Preterite", "Perfect");
        assertTrue(falar.contains("nós&nbsp;falámos&nbsp;"));
        assertTrue(falar.contains("eu&nbsp;tenho&nbsp;falado&nbsp;"));
        assertTrue(page("pt", "por", "Perfect").contains("pôr [poɾ] (irr) to put</h3>"));
        assertEquals(Arrays.asList("por: pôr (irr) to put", "por: Pretérito perfeito simples: eu pus"), search("pt", "pus"));
        VerbDatabase db = TestData.load("pt");
        VerbRenderer r = new VerbRenderer(db, "pt");
        for (String verb : r.getAllInfinitiveNamesSorted()) {
            for (String tense : r.getTenseList()) {
                assertEquals(verb + " " + tense, r.Conjugate("falar", tense, null).size(), r.Conjugate(verb, tense, null).size());
            }
            for (VerbDatabase.VerbForm f : db.mAllVerbs.get(db.makeId(verb))) {
                if (f.mForm != 0) {
                    r.nameTenseLong(db.makeString(f.mTense));
                    assertTrue(f.mPerson == 0 || r.namePronoun(db.makeString(f.mPerson)) != null);
                }
            }
        }
    }
}
