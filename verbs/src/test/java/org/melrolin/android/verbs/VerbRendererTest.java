/*
 * Plain JUnit tests on the French built data, run without Robolectric. The French pages are
 * rendered with Present and Perfect and checked for participle agreement: être verbs agree with
 * the subject (allé, allés) and avoir verbs keep "parlé". The last test reads the important verbs,
 * the translation languages and the version from the data.
 */
package org.melrolin.android.verbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The French conjugation page and the data behind it, through the built data. */
public class VerbRendererTest {
    /**
     * Static, so the data is loaded once for every test in the class, while each test instance
     * gets its own renderer.
     */
    private static final VerbDatabase db = TestData.load("fr");
    private final VerbRenderer renderer = new VerbRenderer(db, "fr");

    private String page(String verb) {
        Set<String> tenses = new HashSet<String>(Arrays.asList("Present", "Perfect"));
        return renderer.renderVerbHtml(verb, "view.css", "en", tenses, 2, true, true, true, false);
    }

    @Test
    public void pageShowsASimpleAndACompoundTenseWithTheAgreeingParticiple() {
        String aller = page("aller");
        assertTrue(aller.contains("aller [ale] (etre;irr) to go</h3>"));
        assertTrue(aller.contains("je&nbsp;vais&nbsp;"));
        assertTrue(aller.contains("je&nbsp;suis&nbsp;allé&nbsp;"));
        assertTrue(aller.contains("nous&nbsp;sommes&nbsp;allés&nbsp;"));
        String parler = page("parler");
        // The elided pronoun "j'" is still followed by its own &nbsp;.
        assertTrue(parler.contains("j'&nbsp;ai&nbsp;parlé&nbsp;"));
        assertTrue(parler.contains("nous&nbsp;avons&nbsp;parlé&nbsp;"));
        // The verb is looked up by its unaccented key "etre", but the title shows "être".
        assertTrue(page("etre").contains("'>être [ɛtʁ] (irr) to be</h3>"));
        assertNull(page("marcher"));
    }

    @Test
    public void everyVerbHasEveryTenseAndEveryFormANamedTenseAndPronoun() {
        LanguagesTest.assertComplete("fr", "parler");
    }

    @Test
    public void top10TranslationLanguagesAndVersionComeFromTheData() {
        assertEquals(Arrays.asList("aller", "avoir", "etre", "faire", "parler", "venir"), renderer.getImportantVerbs());
        // The translation languages are compared as a set, so their order is not checked.
        assertEquals(new HashSet<String>(Arrays.asList("en", "de", "ph")), db.getTranslationLanguages());
        assertEquals("fr-1.0", db.version());
    }
}
