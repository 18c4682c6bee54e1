/*
 * Serves the tense and pronoun tables of one language, chosen when the object is built; the
 * constructor indexes the static rows into maps, and the methods afterwards only read them.
 * getTense turns a tense row into a Tense holding its short and long names and, for a real verb, a
 * P template made by P.MakeTemplate, preferring the verb's own row from the third table.
 * getExpandedFormList and getFormList expand the listed tenses into "tense:person" keys, asking
 * hasTensePronouns whether a tense has persons. nameTenseLongMap and namePronoun give display
 * names for tense ids and person codes.
 */
package org.melrolin.android.verbs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The tenses and pronouns of each language. A tense row is { id, short name, long name, template
 * elements... } (the template in P.MakeTemplate's syntax); rows with a template make the tense
 * list, in row order, and rows without one only name a tense that the data holds (search rows
 * show it). A pronoun row is { person code, pronoun }; the code is the data's person field, "1" to
 * "6" (plural when the first character is above '3'), any suffix after the digit marks a variant,
 * such as the elided "j'". A language is added with its two tables and one line in TABLES; a
 * third table, where a language has one, holds a verb's own templates: { verb key, tense id,
 * template elements... }, used for that verb instead of the tense's.
 */
final class VerbRendererNames {

	private static final String[][] FR_TENSES = {
		{ "Present", "Présent", "Indicatif présent", "@pron@", "@conj@Present" },
		{ "Imperfect", "Imparfait", "Indicatif imparfait", "@pron@", "@conj@Imperfect" },
		{ "Preterite", "Passé simple", "Indicatif passé simple", "@pron@", "@conj@Preterite" },
		{ "Future", "Futur", "Indicatif futur simple", "@pron@", "@conj@Future" },
		{ "Perfect", "Passé composé", "Indicatif passé composé", "@pron@", "@auxconj@Present", "@fr_participle@" },
		{ "Pluperfect", "Plus-que-parfait", "Indicatif plus-que-parfait", "@pron@", "@auxconj@Imperfect", "@fr_participle@" },
		{ "PastAnterior", "Passé antérieur", "Indicatif passé antérieur", "@pron@", "@auxconj@Preterite", "@fr_participle@" },
		{ "FuturePerfect", "Futur antérieur", "Indicatif futur antérieur", "@pron@", "@auxconj@Future", "@fr_participle@" },
		{ "Conditional", "Conditionnel", "Conditionnel présent", "@pron@", "@conj@Conditional" },
		{ "ConditionalPerfect", "Conditionnel passé", "Conditionnel passé", "@pron@", "@auxconj@Conditional", "@fr_participle@" },
		{ "PresentSubjunctive", "Subjonctif", "Subjonctif présent", "@pron@", "@conj@PresentSubjunctive" },
		{ "ImperfectSubjunctive", "Subj. imparfait", "Subjonctif imparfait", "@pron@", "@conj@ImperfectSubjunctive" },
		{ "PerfectSubjunctive", "Subj. passé", "Subjonctif passé", "@pron@", "@auxconj@PresentSubjunctive", "@fr_participle@" },
		{ "PluperfectSubjunctive", "Subj. plus-que-parfait", "Subjonctif plus-que-parfait", "@pron@", "@auxconj@ImperfectSubjunctive", "@fr_participle@" },
		{ "Imperative", "Impératif", "Impératif présent", "@pronopt@", "@conj@Imperative" },
		{ "Gerund", "Part. présent", "Participe présent", "@conj@Gerund" },
		{ "Participle", "Part. passé", "Participe passé", "@conj@Participle" },
		{ "Infinitive", "Infinitif", "Infinitif" },
	};

	/**
	 * "1'" is a variant of person 1: namePronoun("1'") gives "j'", while getExpandedFormList never
	 * emits it.
	 */
	private static final String[][] FR_PRONOUNS = {
		{ "1", "je" }, { "1'", "j'" }, { "2", "tu" }, { "3", "il" }, { "4", "nous" }, { "5", "vous" }, { "6", "ils" },
	};

	/**
	 * Only Spanish has ImperfectSubjunctiveSe, placed right after ImperfectSubjunctive so the -ra
	 * and -se forms sit together in the tense list.
	 */
	private static final String[][] ES_TENSES = {
		{ "Present", "Presente", "Indicativo presente", "@pron@", "@conj@Present" },
		{ "Imperfect", "Imperfecto", "Indicativo pretérito imperfecto", "@pron@", "@conj@Imperfect" },
		{ "Preterite", "Indefinido", "Indicativo pretérito indefinido", "@pron@", "@conj@Preterite" },
		{ "Future", "Futuro", "Indicativo futuro", "@pron@", "@conj@Future" },
		{ "Perfect", "Perfecto", "Indicativo pretérito perfecto", "@pron@", "@auxconj@Present", "@first@Participle" },
		{ "Pluperfect", "Pluscuamperfecto", "Indicativo pretérito pluscuamperfecto", "@pron@", "@auxconj@Imperfect", "@first@Participle" },
		{ "PastAnterior", "Anterior", "Indicativo pretérito anterior", "@pron@", "@auxconj@Preterite", "@first@Participle" },
		{ "FuturePerfect", "Futuro perfecto", "Indicativo futuro perfecto", "@pron@", "@auxconj@Future", "@first@Participle" },
		{ "Conditional", "Condicional", "Condicional simple", "@pron@", "@conj@Conditional" },
		{ "ConditionalPerfect", "Condicional perfecto", "Condicional compuesto", "@pron@", "@auxconj@Conditional", "@first@Participle" },
		{ "PresentSubjunctive", "Subjuntivo", "Subjuntivo presente", "@pron@", "@conj@PresentSubjunctive" },
		{ "ImperfectSubjunctive", "Subj. imperfecto (-ra)", "Subjuntivo pretérito imperfecto (-ra)", "@pron@", "@conj@ImperfectSubjunctive" },
		{ "ImperfectSubjunctiveSe", "Subj. imperfecto (-se)", "Subjuntivo pretérito imperfecto (-se)", "@pron@", "@conj@ImperfectSubjunctiveSe" },
		{ "PerfectSubjunctive", "Subj. perfecto", "Subjuntivo pretérito perfecto", "@pron@", "@auxconj@PresentSubjunctive", "@first@Participle" },
		{ "PluperfectSubjunctive", "Subj. pluscuamperfecto", "Subjuntivo pretérito pluscuamperfecto", "@pron@", "@auxconj@ImperfectSubjunctive", "@first@Participle" },
		{ "Imperative", "Imperativo", "Imperativo afirmativo", "@pronopt@", "@conj@Imperative" },
		{ "Gerund", "Gerundio", "Gerundio", "@conj@Gerund" },
		{ "Participle", "Participio", "Participio pasado", "@conj@Participle" },
		{ "Infinitive", "Infinitivo", "Infinitivo" },
	};

	/**
	 * "3u" and "6u" give usted and ustedes as variants of persons 3 and 6.
	 */
	private static final String[][] ES_PRONOUNS = {
		{ "1", "yo" }, { "2", "tú" }, { "3", "él" }, { "3u", "usted" }, { "4", "nosotros" }, { "5", "vosotros" },
		{ "6", "ellos" }, { "6u", "ustedes" },
	};

	/**
	 * The subjunctive rows put the plain word "che", an element with no "@" tag, before the
	 * pronoun.
	 */
	private static final String[][] IT_TENSES = {
		{ "Present", "Presente", "Indicativo presente", "@pron@", "@conj@Present" },
		{ "Imperfect", "Imperfetto", "Indicativo imperfetto", "@pron@", "@conj@Imperfect" },
		{ "Preterite", "Passato remoto", "Indicativo passato remoto", "@pron@", "@conj@Preterite" },
		{ "Future", "Futuro", "Indicativo futuro semplice", "@pron@", "@conj@Future" },
		{ "Perfect", "Passato prossimo", "Indicativo passato prossimo", "@pron@", "@auxconj@Present", "@it_participle@" },
		{ "Pluperfect", "Trapassato prossimo", "Indicativo trapassato prossimo", "@pron@", "@auxconj@Imperfect", "@it_participle@" },
		{ "PastAnterior", "Trapassato remoto", "Indicativo trapassato remoto", "@pron@", "@auxconj@Preterite", "@it_participle@" },
		{ "FuturePerfect", "Futuro anteriore", "Indicativo futuro anteriore", "@pron@", "@auxconj@Future", "@it_participle@" },
		{ "Conditional", "Condizionale", "Condizionale presente", "@pron@", "@conj@Conditional" },
		{ "ConditionalPerfect", "Cond. passato", "Condizionale passato", "@pron@", "@auxconj@Conditional", "@it_participle@" },
		{ "PresentSubjunctive", "Congiuntivo", "Congiuntivo presente", "che", "@pron@", "@conj@PresentSubjunctive" },
		{ "ImperfectSubjunctive", "Cong. imperfetto", "Congiuntivo imperfetto", "che", "@pron@", "@conj@ImperfectSubjunctive" },
		{ "PerfectSubjunctive", "Cong. passato", "Congiuntivo passato", "che", "@pron@", "@auxconj@PresentSubjunctive", "@it_participle@" },
		{ "PluperfectSubjunctive", "Cong. trapassato", "Congiuntivo trapassato", "che", "@pron@", "@auxconj@ImperfectSubjunctive", "@it_participle@" },
		{ "Imperative", "Imperativo", "Imperativo presente", "@pronopt@", "@conj@Imperative" },
		{ "Gerund", "Gerundio", "Gerundio presente", "@conj@Gerund" },
		{ "Participle", "Participio", "Participio passato", "@conj@Participle" },
		{ "Infinitive", "Infinito", "Infinito" },
	};

	/**
	 * "3f" and "6f" give the capitalised Lei and Loro as variants of persons 3 and 6.
	 */
	private static final String[][] IT_PRONOUNS = {
		{ "1", "io" }, { "2", "tu" }, { "3", "lui" }, { "3f", "Lei" }, { "4", "noi" }, { "5", "voi" }, { "6", "loro" }, { "6f", "Loro" },
	};

	private static final String[][] DE_TENSES = {
		{ "Present", "Präsens", "Indikativ Präsens", "@pron@", "@conj@Present" },
		{ "Preterite", "Präteritum", "Indikativ Präteritum", "@pron@", "@conj@Preterite" },
		{ "Perfect", "Perfekt", "Indikativ Perfekt", "@pron@", "@auxconj@Present", "@first@Participle" },
		{ "Pluperfect", "Plusquamperfekt", "Indikativ Plusquamperfekt", "@pron@", "@auxconj@Preterite", "@first@Participle" },
		{ "Future", "Futur I", "Indikativ Futur I", "@pron@", "@otherconj@werden@Present", "@first@Infinitive" },
		{ "FuturePerfect", "Futur II", "Indikativ Futur II", "@pron@", "@otherconj@werden@Present", "@first@Participle", "@auxfirst@Infinitive" },
		{ "PresentSubjunctive", "Konjunktiv I", "Konjunktiv I Präsens", "@pron@", "@conj@PresentSubjunctive" },
		{ "PerfectSubjunctive", "Konj. I Perfekt", "Konjunktiv I Perfekt", "@pron@", "@auxconj@PresentSubjunctive", "@first@Participle" },
		{ "ImperfectSubjunctive", "Konjunktiv II", "Konjunktiv II Präteritum", "@pron@", "@conj@ImperfectSubjunctive" },
		{ "PluperfectSubjunctive", "Konj. II Plusquamperfekt", "Konjunktiv II Plusquamperfekt", "@pron@", "@auxconj@ImperfectSubjunctive", "@first@Participle" },
		{ "Conditional", "Konditional I", "Konjunktiv II Futur I (würde)", "@pron@", "@otherconj@werden@ImperfectSubjunctive", "@first@Infinitive" },
		{ "ConditionalPerfect", "Konditional II", "Konjunktiv II Futur II (würde)", "@pron@", "@otherconj@werden@ImperfectSubjunctive", "@first@Participle", "@auxfirst@Infinitive" },
		{ "Imperative", "Imperativ", "Imperativ", "@conj@Imperative", "@pronopt@" },
		{ "Gerund", "Partizip I", "Partizip Präsens", "@conj@Gerund" },
		{ "Participle", "Partizip II", "Partizip Perfekt", "@conj@Participle" },
		{ "Infinitive", "Infinitiv", "Infinitiv" },
	};

	/**
	 * "6S" gives the formal Sie as a variant of person 6.
	 */
	private static final String[][] DE_PRONOUNS = {
		{ "1", "ich" }, { "2", "du" }, { "3", "er" }, { "4", "wir" }, { "5", "ihr" }, { "6", "sie" }, { "6S", "Sie" },
	};

	/**
	 * Row order sets the tense list, so here Preterite comes before Imperfect and the simple
	 * tenses precede the compound ones, unlike the fr, es and it tables.
	 */
	private static final String[][] PT_TENSES = {
		{ "Present", "Presente", "Presente do indicativo", "@pron@", "@conj@Present" },
		{ "Preterite", "Pret. perfeito", "Pretérito perfeito simples", "@pron@", "@conj@Preterite" },
		{ "Imperfect", "Pret. imperfeito", "Pretérito imperfeito do indicativo", "@pron@", "@conj@Imperfect" },
		{ "SimplePluperfect", "Mais-que-perfeito", "Pretérito mais-que-perfeito simples", "@pron@", "@conj@SimplePluperfect" },
		{ "Future", "Futuro", "Futuro do indicativo", "@pron@", "@conj@Future" },
		{ "Conditional", "Condicional", "Condicional", "@pron@", "@conj@Conditional" },
		{ "Perfect", "Pret. perf. composto", "Pretérito perfeito composto", "@pron@", "@auxconj@Present", "@first@Participle" },
		{ "Pluperfect", "M.-q.-perf. composto", "Pretérito mais-que-perfeito composto", "@pron@", "@auxconj@Imperfect", "@first@Participle" },
		{ "FuturePerfect", "Futuro composto", "Futuro composto do indicativo", "@pron@", "@auxconj@Future", "@first@Participle" },
		{ "ConditionalPerfect", "Condicional composto", "Condicional composto", "@pron@", "@auxconj@Conditional", "@first@Participle" },
		{ "PresentSubjunctive", "Conjuntivo", "Presente do conjuntivo", "@pron@", "@conj@PresentSubjunctive" },
		{ "ImperfectSubjunctive", "Conj. imperfeito", "Pretérito imperfeito do conjuntivo", "@pron@", "@conj@ImperfectSubjunctive" },
		{ "FutureSubjunctive", "Conj. futuro", "Futuro do conjuntivo", "@pron@", "@conj@FutureSubjunctive" },
		{ "PerfectSubjunctive", "Conj. perfeito", "Pretérito perfeito do conjuntivo", "@pron@", "@auxconj@PresentSubjunctive", "@first@Participle" },
		{ "PluperfectSubjunctive", "Conj. m.-q.-perfeito", "Pretérito mais-que-perfeito do conjuntivo", "@pron@", "@auxconj@ImperfectSubjunctive", "@first@Participle" },
		{ "FuturePerfectSubjunctive", "Conj. futuro composto", "Futuro composto do conjuntivo", "@pron@", "@auxconj@FutureSubjunctive", "@first@Participle" },
		{ "PersonalInfinitive", "Inf. pessoal", "Infinitivo pessoal", "@pron@", "@conj@PersonalInfinitive" },
		{ "Imperative", "Imperativo", "Imperativo afirmativo", "@conj@Imperative", "@pronopt@" },
		{ "Gerund", "Gerúndio", "Gerúndio", "@conj@Gerund" },
		{ "Participle", "Particípio", "Particípio passado", "@conj@Participle" },
		{ "Infinitive", "Infinitivo", "Infinitivo" },
	};

	/**
	 * "3v" and "6v" give você and vocês as variants of persons 3 and 6.
	 */
	private static final String[][] PT_PRONOUNS = {
		{ "1", "eu" }, { "2", "tu" }, { "3", "ele" }, { "3v", "você" }, { "4", "nós" }, { "5", "vós" }, { "6", "eles" }, { "6v", "vocês" },
	};

	private static final String[][] EN_TENSES = {
		{ "Present", "Present", "Present simple", "@pron@", "@conj@Present" },
		{ "PresentNegative", "Pres. negative", "Present simple, negative", "@pron@", "@otherconj@do@Present", "not", "@first@Infinitive" },
		{ "PresentQuestion", "Pres. question", "Present simple, question", "@otherconj@do@Present", "@pron@", "@first@Infinitive" },
		{ "PresentProgressive", "Pres. progressive", "Present progressive", "@pron@", "@otherconj@be@Present", "@first@Gerund" },
		{ "Preterite", "Past", "Past simple", "@pron@", "@conj@Preterite" },
		{ "PreteriteNegative", "Past negative", "Past simple, negative", "@pron@", "@otherconj@do@Preterite", "not", "@first@Infinitive" },
		{ "PreteriteQuestion", "Past question", "Past simple, question", "@otherconj@do@Preterite", "@pron@", "@first@Infinitive" },
		{ "PastProgressive", "Past progressive", "Past progressive", "@pron@", "@otherconj@be@Preterite", "@first@Gerund" },
		{ "Perfect", "Pres. perfect", "Present perfect", "@pron@", "@auxconj@Present", "@first@Participle" },
		{ "Pluperfect", "Past perfect", "Past perfect", "@pron@", "@auxconj@Preterite", "@first@Participle" },
		{ "Future", "Future", "Future with will", "@pron@", "@conj@Future" },
		{ "Conditional", "Conditional", "Conditional with would", "@pron@", "@conj@Conditional" },
		{ "Imperative", "Imperative", "Imperative", "@pronopt@", "@conj@Imperative" },
		{ "Participle", "Participle", "Past participle", "@conj@Participle" },
		{ "Gerund", "Gerund", "Gerund (-ing form)", "@conj@Gerund" },
		{ "Infinitive", "Infinitive", "Infinitive" },
	};

	/**
	 * Persons 2 and 5 both read "you".
	 */
	private static final String[][] EN_PRONOUNS = {
		{ "1", "I" }, { "2", "you" }, { "3", "he" }, { "4", "we" }, { "5", "you" }, { "6", "they" },
	};

	/** be takes no do: "I am not", "am I". */
	private static final String[][] EN_VERB_TENSES = {
		{ "be", "PresentNegative", "@pron@", "@conj@Present", "not" },
		{ "be", "PresentQuestion", "@conj@Present", "@pron@" },
		{ "be", "PreteriteNegative", "@pron@", "@conj@Preterite", "not" },
		{ "be", "PreteriteQuestion", "@conj@Preterite", "@pron@" },
	};

	/**
	 * Each value holds the tenses table at index 0, the pronouns at 1 and, only for "en", the verb
	 * templates at 2. A language code missing here makes get return null, and the constructor then
	 * fails on table[0] with a NullPointerException.
	 */
	private static final Map<String, String[][][]> TABLES = new HashMap<String, String[][][]>();
	static {
		TABLES.put("fr", new String[][][] { FR_TENSES, FR_PRONOUNS });
		TABLES.put("es", new String[][][] { ES_TENSES, ES_PRONOUNS });
		TABLES.put("it", new String[][][] { IT_TENSES, IT_PRONOUNS });
		TABLES.put("de", new String[][][] { DE_TENSES, DE_PRONOUNS });
		TABLES.put("pt", new String[][][] { PT_TENSES, PT_PRONOUNS });
		TABLES.put("en", new String[][][] { EN_TENSES, EN_PRONOUNS, EN_VERB_TENSES });
	}

	/**
	 * Used to turn an infinitive id into the verb key that looks up mVerbTenses, and passed on to
	 * P.MakeTemplate.
	 */
	private final VerbDatabase mDb;
	/**
	 * Every tense row keyed by its id, in row order, including rows without a template.
	 */
	private final Map<String, String[]> mTenses = new LinkedHashMap<String, String[]>();
	/**
	 * Ids of the rows that have template elements, in row order; this order drives
	 * getExpandedFormList.
	 */
	private final ArrayList<String> mTenseList = new ArrayList<String>();
	/**
	 * Person code to pronoun, variant codes included.
	 */
	private final Map<String, String> mPronouns = new HashMap<String, String>();
	/**
	 * Verb-specific rows keyed by verb key, a space and the tense id, as in "be PresentNegative".
	 */
	private final Map<String, String[]> mVerbTenses = new HashMap<String, String[]>();

	VerbRendererNames(VerbDatabase db, String language) {
		mDb = db;
		String[][][] table = TABLES.get(language);
		for (String[] row : table[0]) {
			mTenses.put(row[0], row);
			// More than the three fixed columns means at least one template element; the pt
			// Infinitive row has exactly three entries and stays out of mTenseList.
			if (row.length > 3) {
				mTenseList.add(row[0]);
			}
		}
		for (String[] row : table[1]) {
			mPronouns.put(row[0], row[1]);
		}
		// Only a language with a third table, which here is only "en", fills mVerbTenses.
		if (table.length > 2) {
			for (String[] row : table[2]) {
				// The key joins the verb column and tense id with a space, the same form getTense
				// builds from the infinitive id.
				mVerbTenses.put(row[0] + " " + row[1], row);
			}
		}
	}

	/**
	 * Each call with a real infinitive id builds a new template, because rendering writes into its
	 * elements; -1 asks for the names only. Null for an unknown tense.
	 */
	Tense getTense(int infinitiveId, String tenseBinary) {
		String[] row = mTenses.get(tenseBinary);
		if (row == null) {
			return null;
		}
		P[] pattern = null;
		// With -1 the pattern stays null and no database lookup is made, so the returned Tense
		// carries only names.
		if (infinitiveId != -1) {
			// Columns 3 onward are the template; the fr Perfect row of six entries yields three
			// elements, "@pron@", "@auxconj@Present", "@fr_participle@".
			String[] template = new String[row.length - 3];
			System.arraycopy(row, 3, template, 0, template.length);
			// If makeString gives "be" for an en tense of PresentNegative, the key is "be
			// PresentNegative". Its own row then supplies "@pron@", "@conj@Present", "not" from
			// column 2 on, since its first two columns are the verb and the tense id.
			String[] own = mVerbTenses.get(mDb.makeString(infinitiveId) + " " + tenseBinary);
			if (own != null) {
				template = Arrays.copyOfRange(own, 2, own.length);
			}
			// Both branches hand MakeTemplate a newly made array, so nothing done to that array
			// reaches the static rows.
			pattern = P.MakeTemplate(mDb, template);
		}
		// Column 1 is the short name and column 2 the long name.
		return new Tense(row[1], row[2], pattern);
	}

	ArrayList<String> getTenseList() {
		// The internal list itself is returned, so a caller that changes it changes this object's
		// tense list.
		return mTenseList;
	}

	Map<String, String> nameTenseLongMap() {
		// A new map on each call, mapping every row id to its long name in row order, including
		// ids such as Infinitive that have no template.
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String[] row : mTenses.values()) {
			map.put(row[0], row[2]);
		}
		return map;
	}

	String namePronoun(String p) {
		// Null for a code the language lacks, such as "3v" outside pt.
		return mPronouns.get(p);
	}

	/**
	 * Whether the tense's template shows a pronoun.
	 */
	boolean hasTensePronouns(String p) {
		// p must be an id in mTenses, because an unknown id gives a null row and the loop throws
		// NullPointerException. The scan covers every column, and the "@pron" prefix matches both
		// "@pron@" and "@pronopt@", so Imperative counts as having pronouns.
		for (String e : mTenses.get(p)) {
			if (e.startsWith("@pron")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * One "tense:person" item per person of each tense in the list, for flash cards.
	 */
	ArrayList<String> getFormList() {
		// All row ids are passed, but getExpandedFormList keeps only listed tenses, so rows
		// without a template, such as Infinitive, never appear.
		return getExpandedFormList(mTenses.keySet());
	}

	/**
	 * The items of getFormList for the given tenses, in tense-list order: persons "1" to "6" for a
	 * tense with pronouns, the tense alone ("tense:") otherwise.
	 */
	ArrayList<String> getExpandedFormList(Set<String> selectedTenses) {
		ArrayList<String> rc = new ArrayList<String>();
		// Order comes from mTenseList, not from the set, so any Set type gives the same order.
		for (String t : mTenseList) {
			if (!selectedTenses.contains(t)) {
				continue;
			}
			// For example pt Gerund has no pronoun element and yields the single item "Gerund:".
			if (!hasTensePronouns(t)) {
				rc.add(t + ":");
				continue;
			}
			// Only the digit codes 1 to 6 are emitted, never variants like "3v"; pt Imperative,
			// with "@pronopt@", yields "Imperative:1" through "Imperative:6".
			for (char c = '1'; c <= '6'; c++) {
				rc.add(t + ":" + c);
			}
		}
		return rc;
	}
}
