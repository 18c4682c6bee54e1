package org.melrolin.android.verbs;

import java.util.ArrayList;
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
 * such as the elided "j'". A language is added with its two tables and one line in TABLES.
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

	private static final String[][] FR_PRONOUNS = {
		{ "1", "je" }, { "1'", "j'" }, { "2", "tu" }, { "3", "il" }, { "4", "nous" }, { "5", "vous" }, { "6", "ils" },
	};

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

	private static final String[][] ES_PRONOUNS = {
		{ "1", "yo" }, { "2", "tú" }, { "3", "él" }, { "3u", "usted" }, { "4", "nosotros" }, { "5", "vosotros" },
		{ "6", "ellos" }, { "6u", "ustedes" },
	};

	private static final Map<String, String[][][]> TABLES = new HashMap<String, String[][][]>();
	static {
		TABLES.put("fr", new String[][][] { FR_TENSES, FR_PRONOUNS });
		TABLES.put("es", new String[][][] { ES_TENSES, ES_PRONOUNS });
	}

	private final VerbDatabase mDb;
	private final Map<String, String[]> mTenses = new LinkedHashMap<String, String[]>();
	private final ArrayList<String> mTenseList = new ArrayList<String>();
	private final Map<String, String> mPronouns = new HashMap<String, String>();

	VerbRendererNames(VerbDatabase db, String language) {
		mDb = db;
		String[][][] table = TABLES.get(language);
		for (String[] row : table[0]) {
			mTenses.put(row[0], row);
			if (row.length > 3) {
				mTenseList.add(row[0]);
			}
		}
		for (String[] row : table[1]) {
			mPronouns.put(row[0], row[1]);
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
		if (infinitiveId != -1) {
			String[] template = new String[row.length - 3];
			System.arraycopy(row, 3, template, 0, template.length);
			pattern = P.MakeTemplate(mDb, template);
		}
		return new Tense(row[1], row[2], pattern);
	}

	ArrayList<String> getTenseList() {
		return mTenseList;
	}

	Map<String, String> nameTenseLongMap() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String[] row : mTenses.values()) {
			map.put(row[0], row[2]);
		}
		return map;
	}

	String namePronoun(String p) {
		return mPronouns.get(p);
	}

	/**
	 * Whether the tense's template shows a pronoun.
	 */
	boolean hasTensePronouns(String p) {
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
		return getExpandedFormList(mTenses.keySet());
	}

	/**
	 * The items of getFormList for the given tenses, in tense-list order: persons "1" to "6" for a
	 * tense with pronouns, the tense alone ("tense:") otherwise.
	 */
	ArrayList<String> getExpandedFormList(Set<String> selectedTenses) {
		ArrayList<String> rc = new ArrayList<String>();
		for (String t : mTenseList) {
			if (!selectedTenses.contains(t)) {
				continue;
			}
			if (!hasTensePronouns(t)) {
				rc.add(t + ":");
				continue;
			}
			for (char c = '1'; c <= '6'; c++) {
				rc.add(t + ":" + c);
			}
		}
		return rc;
	}
}
