/*
 * Holds one tense as a short name, a long name and the P steps built by P.MakeTemplate; the
 * interned name constants can be passed to VerbDatabase.makeId, as P does with PARTICIPLE.
 */
package org.melrolin.android.verbs;

final class Tense {

    final static String TRANSLATION = "Translation".intern();
    final static String PARTICIPLE = "Participle".intern();
    final static String GERUND = "Gerund".intern();
    final static String PRESENT = "Present".intern();
    final static String PRETERITE = "Preterite".intern();
    final static String INFINITIVE = "Infinitive".intern();
    final static String PRESENT_NEGATIVE = "PresentNegative".intern();
    final static String PRETERITE_NEGATIVE = "PreteriteNegative".intern();
    final static String PRESENT_QUESTION = "PresentQuestion".intern();
    final static String PRETERITE_QUESTION = "PreteriteQuestion".intern();

    String longName;
    String name;
    P[] pattern;

    Tense(String shortName, String longName, P[] pattern) {
        this.name = shortName;
        this.longName = longName;
        this.pattern = pattern;
    }

    /**
     * The copy shares the same pattern array instead of duplicating it.
     */
    Tense Clone() {
        return new Tense(name, longName, pattern);
    }

}
