/*
 * Turns a list of template strings into an array of P steps, each holding an action name and,
 * where the action needs them, verb and tense ids looked up in a VerbDatabase; Tense keeps such an
 * array as its pattern. The action constants are interned so MakeTemplate can compare the parsed
 * action with == instead of equals.
 */
package org.melrolin.android.verbs;

import java.util.logging.Logger;

final class P {

    String action;
    /**
     * String-table id of a verb for OTHERCONJ and the two participle actions, otherwise -1; tense
     * likewise holds a tense id or -1.
     */
    int verb;
    int tense;
    /**
     * The literal text of a VERBATIM step; null for every other action.
     */
    String param;
    static final String PRON = "pron".intern();
    static final String PRONNO = "pronno".intern();
    static final String PRONOPT = "pronopt".intern();
    static final String AUXCONJ = "auxconj".intern();
    static final String NOCONJ = "noconj".intern();
    static final String CONJ = "conj".intern();
    static final String OTHERCONJ = "otherconj".intern();
    static final String AUXFIRST = "auxfirst".intern();
    static final String FIRST = "first".intern();
    static final String VERBATIM = "verbatim".intern();
    static final String IT_PARTICIPLE = "it_participle".intern();
    static final String FR_PARTICIPLE = "fr_participle".intern();

    P(String a, int v, int t, String p) {
        action = a;
        tense = t;
        verb = v;
        param = p;
    }

    P(P that) {
        this.action = that.action;
        this.verb = that.verb;
        this.tense = that.tense;
        this.param = that.param;
    }

    static Logger logger = Logger.getLogger("verbs");

    /**
     * Returns one P per input string in the same order, or null if any '@' action has the wrong
     * number of fields. Each string must be non-empty, since its first char is read before
     * anything else.
     */
    static P[] MakeTemplate(VerbDatabase vdb, String... patterns) {
        P[] pattern = new P[patterns.length];
        for (int x = 0; x < patterns.length; ++x) {
            String curp = patterns[x];
            // Text without a leading '@' is passed through as a VERBATIM step.
            if (curp.charAt(0) != '@') {
                pattern[x] = new P(VERBATIM, -1, -1, curp);
                continue;
            }
            // The leading '@' leaves tok[0] empty, so tok[1] is the action and later tokens are
            // its arguments; "@otherconj@X@Y" gives four tokens, the verb id of X and the tense id
            // of Y.
            String[] tok = curp.split("@");
            // Interning makes the == checks below match the interned constants.
            String act = tok[1].intern();
            P cp;
            if (act == PRON || act == PRONNO || act == PRONOPT) {
                if (tok.length != 2) {
                    logger.severe("bad pro length: " + tok.length);
                    return null;
                }
                cp = new P(act, -1, -1, null);
            } else if (act == AUXCONJ || act == CONJ || act == AUXFIRST || act == FIRST) {
                if (tok.length != 3) {
                    logger.severe("bad aux length: " + tok.length);
                    return null;
                }
                cp = new P(act, -1, vdb.makeId(tok[2]), null);
            } else if (act == OTHERCONJ) {
                if (tok.length != 4) {
                    logger.severe("bad other length: " + tok.length);
                    return null;
                }
                cp = new P(act, vdb.makeId(tok[2]), vdb.makeId(tok[3]), null);
            } else if (act == NOCONJ) {
                cp = new P(act, -1, -1, null);
            } else if (act == IT_PARTICIPLE) {
                if (tok.length != 2) {
                    logger.severe("bad it participle length: " + tok.length);
                    return null;
                }
                // The participle actions take no arguments; the verb is fixed to "essere" or
                // "etre" and the tense to the id of Tense.PARTICIPLE.
                cp = new P(act, vdb.makeId("essere"), vdb.makeId(Tense.PARTICIPLE), null);
            } else if (act == FR_PARTICIPLE) {
                if (tok.length != 2) {
                    logger.severe("bad fr participle length: " + tok.length);
                    return null;
                }
                cp = new P(act, vdb.makeId("etre"), vdb.makeId(Tense.PARTICIPLE), null);
            } else {
                // Any action not handled above ends parsing with a RuntimeException rather than a
                // null return.
                throw new RuntimeException("unreachanle");
            }
            pattern[x] = cp;
        }
        return pattern;
    }

}
