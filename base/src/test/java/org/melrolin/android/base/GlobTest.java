/*
 * Checks Glob.match against whole infinitives and checks HasWildcards on plain and wildcard
 * patterns.
 */
package org.melrolin.android.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules a wildcard search over infinitives rests on. */
public class GlobTest {
    private final Glob glob = new Glob();

    @Test
    public void matchesTheWholeStringOnly() {
        assertTrue(glob.match("parler", "parler", false));
        // The pattern runs out while "r" is still left in the text, and no '*' can take it up.
        assertFalse(glob.match("parler", "parle", false));
        // 'r' and 'p' differ at the first character, and there is no earlier '*' to fall back to.
        assertFalse(glob.match("reparler", "parler", false));
    }

    @Test
    public void starTakesAnyRunAndQuestionMarkOneCharacter() {
        assertTrue(glob.match("parler", "*er", false));
        assertTrue(glob.match("parler", "p*", false));
        assertTrue(glob.match("parler", "*", false));
        // Trace: 'a' matches, and the first '*' takes nothing. Then 'l' matches, and the second
        // '*' first takes nothing. 'r' fails on "l" and on "e", so the second '*' grows until 'r'
        // meets the final "r", and the pattern ends with the text.
        assertTrue(glob.match("aller", "a*l*r", false));
        assertFalse(glob.match("finir", "*er", false));
        assertTrue(glob.match("aller", "all?r", false));
        // '?' takes the "e", then the pattern's 'e' meets "r"; with no '*' this fails, so '?'
        // never stands for zero characters.
        assertFalse(glob.match("aler", "al?er", false));
    }

    @Test
    public void hasWildcards() {
        assertTrue(Glob.HasWildcards("*er"));
        assertTrue(Glob.HasWildcards("all?r"));
        assertFalse(Glob.HasWildcards("parler"));
    }
}
