/*
 * VerbRenderer turns verb data from a VerbDatabase into plain text titles, HTML conjugation pages
 * and lists of conjugated phrases. Tense descriptions come from VerbRendererNames.
 * renderVerbTenseGeneric walks a tense's pattern of P elements, fetches the forms of the single
 * verb that pattern conjugates and builds one string row per form, with an ending code in the last
 * slot. renderVerbTenseHtml and Conjugate then format those rows. getPerfectTenseAuxiliary picks
 * the auxiliary from the renderer language and the verb's conjugation codes, and a static
 * singleton serves the older API, whose overloads use the database's phone language.
 */
package org.melrolin.android.verbs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Logger;

public class VerbRenderer {
	static private Logger logger = Logger.getLogger("verbs");

	final private VerbDatabase mDb;
	final private String mLanguage;
	final private VerbRendererNames mNames;
	final private HashMap<Integer, String> mPronounOrTenseNameCache = new HashMap<Integer, String>(100);

	public VerbRenderer(VerbDatabase db, String language) {
		mDb = db;
		mLanguage = language;
		// The names helper is built from the same database and language, so tense and pronoun
		// names match the data rendered here.
		mNames = new VerbRendererNames(db, language);
	}

	public String Language() {
		return mLanguage;
	}

	public void renderConjugation(StringBuilder sb, int infinitive_id) {
		sb.append(mDb.getConjugation(infinitive_id));
	}

	/**
	 * Returns the translation in the given language as provided by the database.
	 */
	public String renderTranslation(int infinitive_id, String language) {
		return mDb.getTranslation(infinitive_id, language);
	}

	/* The title is the infinitive
	 * 		- plus [phonetic]
	 * 		- plus (conjugation)
	 * 		- plus translation.
	 */
	public void renderTitle(StringBuilder sb, int infinitive_id, String language,
			boolean show_infinitive, boolean show_conjugation, boolean show_translation, boolean show_pronunciation) {
		// The separator starts empty so the first piece written gets no leading space; each piece
		// that is written sets it to a space for the next one.
		String separator = "";
		if (show_infinitive) {
			sb.append(mDb.getInfinitive(infinitive_id));
			separator = " ";
		}
		if (show_pronunciation) {
			// The pronunciation is stored as a translation under the language code "ph"; an empty
			// result writes nothing and leaves the separator as it was.
			String pronunciation = renderTranslation(infinitive_id, "ph");
			if (!pronunciation.equals("")) {
				sb.append(separator);
				separator = " ";
				sb.append("[");
				sb.append(pronunciation);
				sb.append("]");
			}
		}
		if (show_conjugation) {
			sb.append(separator);
			separator = " ";
			sb.append("(");
			renderConjugation(sb, infinitive_id);
			sb.append(")");
		}
		if (show_translation) {
			sb.append(separator);
			sb.append(renderTranslation(infinitive_id, language));
		}
	}

	// Renders just the translation, not the conjugation
	public void renderHtmlTranslation(StringBuilder sb, int infinitive_id, String language) {
		String trans =  renderTranslation(infinitive_id, language);
		// An empty translation produces no translation element at all.
		if (!trans.equals("")) {
			sb.append("<translation><h3>(");
			sb.append(trans);
			sb.append(")</h3></translation>");
		}
	}

	// The title is the infinitive
	//    - plus (conjugation)
	//    - plus translation
	public void renderHtmlTitle(StringBuilder sb, int infinitive_id, String language, boolean conjugation, boolean translation) {
		// start header
		sb.append("<h2>");
		sb.append(mDb.getInfinitive(infinitive_id));

		if (conjugation) {
			// The non-breaking space keeps the infinitive and its conjugation on one line inside
			// the header.
			sb.append("&nbsp;");

			sb.append("<conjugation>(");
			renderConjugation(sb, infinitive_id);
			sb.append(")</conjugation>");
		}

		sb.append("</h2>");

		if (translation) {
			renderHtmlTranslation(sb, infinitive_id, language);
		}
	}

	public int GetVerbId(String verb) {
		return mDb.makeId(verb);
	}

	/**
	 * Items come out in the set's own iteration order; the delimiter goes before every item but
	 * the first, so an empty set gives "".
	 */
	public static String join(Set<String> s, String delimiter) {
		StringBuffer buffer = new StringBuffer();
		String separator = "";
		for (String w : s) {
			buffer.append(separator);
			buffer.append(w);
			separator = delimiter;
		}
		return buffer.toString();
	}

	public String Info(){
		StringBuilder sb = new StringBuilder(4096);
		// Gives "DB version: V N:T [l1,l2]", where N is the verb count and T the number of tenses
		// in the tense list.
		sb.append("DB version: " + mDb.version() + " ");
		sb.append(mDb.numVerbs() + ":" + mNames.getTenseList().size());
		sb.append(" [" + join(mDb.getTranslationLanguages(), ",") + "]");
		sb.append("\n");
		return sb.toString();
	}

	// Used to create the playback string for embedding into the html
	private void renderHtmlPlaybackString(StringBuilder sb, String[] row, P[] pattern, boolean prononly) {
		// Only the first pattern.length cells are read, so the ending code in the last row slot is
		// never spoken; PRONNO cells are not tested here and take the word branch.
		for (int i = 0; i < pattern.length; i++) {
			P p = pattern[i];
			String s = row[i];
			if (p.action == P.PRONOPT || p.action == P.PRON) {
				if (prononly) {
					// escape apostrophes for the embedded javascript string
					sb.append(s.replaceAll("'", "&#39;"));
					// No space follows a pronoun ending in an apostrophe, so an elided pronoun
					// such as "j'" runs straight into the verb and is read as one word.
					if (!s.endsWith("'")) {
						sb.append(" ");
					}
				}
			} else {
				// escape apostrophes for the embedded javascript string
				sb.append(s.replaceAll("'", "&#39;"));
				sb.append(" ");
			}
		}
	}

	/**
	 * Returns a row formatted for render. "row" is an array of Strings, in the
	 * same order as pattern describes.
	 *
	 * @param selected is a String; a pronoun equal to it is marked with a bullet.
	 * @param prononly If true, pronouns are displayed as well. If false, they
	 *            are left out.
	 * @param playable: If true, hyperlinks are installed to call javascript to
	 *        play the spoken words.
	 * @return The last pronoun of the row.
	 */
	private String renderOneFromHtml(StringBuilder sb, String[] row, P[] pattern, String selected, boolean prononly, boolean playable) {
		if (playable) {
			// The onclick passes the row text to the page's Words function; the attribute is
			// single-quoted, which is why every apostrophe in the text is written as &#39;.
			sb.append("<div class=playback onclick='javascript:Words(\"");
			renderHtmlPlaybackString(sb, row, pattern, prononly);
			sb.append("\")'><span class=audio></span><span>&nbsp;</span>");
		}
		// Holds the last pronoun cell seen, which becomes the caller's selected value for the next
		// row.
		String pronoun = "";
		for (int i = 0; i < pattern.length; i++) {
			P p = pattern[i];
			String s = row[i];
			if (p.action == P.PRONOPT || p.action == P.PRON || p.action == P.PRONNO) {
				pronoun = s;
				// A bullet marks a row whose pronoun repeats the previous row's; with PRONNO the
				// pronoun is "" in every row, so every row after the first gets one.
				if (selected.equals(s)) {
					sb.append("&#x02022;");
				}
				if (prononly) {
					sb.append(pronoun);
				}
			} else {
				// Spaces inside a form become non-breaking so a multi-word form never wraps.
				sb.append(row[i].replaceAll(" ", "&nbsp;"));
			}
			// insert extra space after each word
			sb.append("&nbsp;");
		}
		if (playable) {
			sb.append("</div>");
		}
		return pronoun;
	}


	/**
	 * Builds six forms, pairing the id made from "" with the ids of the strings "1" to "6", so a
	 * NOCONJ pattern still yields six rows.
	 */
	ArrayList<VerbDatabase.VerbForm> getUnusedFormDummy() {
		int verb = mDb.makeId("");
		ArrayList<VerbDatabase.VerbForm> tense = new ArrayList<VerbDatabase.VerbForm>(6);
		// This just has to produce 6 entries
		tense.add(new VerbDatabase.VerbForm(verb, mDb.makeId("1")));
		tense.add(new VerbDatabase.VerbForm(verb, mDb.makeId("2")));
		tense.add(new VerbDatabase.VerbForm(verb, mDb.makeId("3")));
		tense.add(new VerbDatabase.VerbForm(verb, mDb.makeId("4")));
		tense.add(new VerbDatabase.VerbForm(verb, mDb.makeId("5")));
		tense.add(new VerbDatabase.VerbForm(verb, mDb.makeId("6")));
		return tense;
	}


	/**
	 * Works in two passes: the first finds the one conjugating element and its forms and fills
	 * p.param for the FIRST-style elements; the second builds one row per form. A second
	 * conjugating element throws; with none and no pron filter, the null check after the loop
	 * throws.
	 */
	ArrayList<String[]> renderVerbTenseGeneric(int infinitiveId, P[] pattern, String pron) {
		int cki = 0;
		int conjVerb = 0;
		ArrayList<VerbDatabase.VerbForm> conjForms = null;
		for (int i = 0; i < pattern.length; i++) {
			P p = pattern[i];
			if (p.action == P.VERBATIM) {
			} else if (p.action == P.PRON) {
			} else if (p.action == P.PRONNO) {
			} else if (p.action == P.PRONOPT) {
			} else if (p.action == P.AUXCONJ) {
				// Each conjugating branch checks this, so a pattern may name only one verb whose
				// forms drive the rows.
				if (conjForms != null) {
					throw new RuntimeException("null form expected");
				}
				conjVerb = getPerfectTenseAuxiliary(infinitiveId);
				cki = conjVerb;
				conjForms = mDb.findTense(cki, p.tense);
			} else if (p.action == P.NOCONJ) {
				if (conjForms != null) {
					throw new RuntimeException("null form expected");
				}
				cki = 0;
				conjForms = getUnusedFormDummy();
				conjVerb = 0;
			} else if (p.action == P.OTHERCONJ) {
				if (conjForms != null) {
					throw new RuntimeException("null form expected");
				}
				conjVerb = p.verb;
				cki = conjVerb;
				conjForms = mDb.findTense(cki, p.tense);
			} else if (p.action == P.CONJ) {
				if (conjForms != null) {
					throw new RuntimeException("null form expected");
				}
				cki = infinitiveId;
				conjVerb = infinitiveId;
				conjForms = mDb.findTense(cki, p.tense);
			} else if (p.action == P.AUXFIRST) {
				int auxid = getPerfectTenseAuxiliary(infinitiveId);
				// The first form for the tense is written into the shared pattern element itself,
				// and the second pass reads it from there for every row.
				p.param = mDb.getFirstForTense(auxid, p.tense);
			} else if (p.action == P.FIRST) {
				p.param = mDb.getFirstForTense(infinitiveId, p.tense);
			} else if (p.action == P.FR_PARTICIPLE) {
				p.param = mDb.getFirstForTense(infinitiveId, p.tense);
			} else if (p.action == P.IT_PARTICIPLE) {
				p.param = mDb.getFirstForTense(infinitiveId, p.tense);
			} else {
				logger.severe("unknown meta prefix " + p.action);
				throw new RuntimeException("unknown meta prefix " + p.action);
			}
		}

		// A non-null pron keeps only the forms whose person equals it or starts with the same
		// character, as decided by formsMatch.
		if (pron != null) {
			ArrayList<VerbDatabase.VerbForm> filtered = new ArrayList<>(6);
			for (VerbDatabase.VerbForm e : conjForms) {
				String t = mDb.makeString(e.mPerson);
				if (formsMatch(t, pron)) {
					filtered.add(e);
				}
			}
			conjForms = filtered;
		}
		if (conjForms == null) {
			throw new RuntimeException("null form");
		}
		// One row per form, one column per pattern element plus the ending code.
		ArrayList<String[]> ret = new ArrayList<String[]>();
		for (VerbDatabase.VerbForm cf : conjForms) {
			String person = "";
			String ending = "";
			// One cell per pattern element plus one extra slot for the ending code.
			String[] row = new String[pattern.length + 1];
			for (int i = 0; i < pattern.length; i++) {
				P p = pattern[i];
				String action = p.action;
				String s = p.param;
				if (action == P.CONJ || action == P.AUXCONJ || action == P.OTHERCONJ || action == P.NOCONJ) {
					row[i] = mDb.makeString(cf.mForm);
					if (row[i].equals("-")) {
					} else if (row[i].equals("")) {
					}
					if (action == P.CONJ) {
						// CONJ takes the ending from the form's extra field, auxiliary and other
						// verbs give "", and NOCONJ gives "u".
						ending = mDb.makeString(cf.mExtra);
					} else if (action == P.AUXCONJ || action == P.OTHERCONJ) {
						ending = "";
					} else if (action == P.NOCONJ) {
						ending = "u";
					}
				} else if (action == P.PRON) {
					person = mDb.makeString(cf.mPerson);
					row[i] = namePronoun(person);
				} else if (action == P.PRONNO) {
					row[i] = "";
				} else if (action == P.PRONOPT) {
					person = mDb.makeString(cf.mPerson);
					row[i] = "(" + namePronoun(person) + ")";
				} else if (action == P.IT_PARTICIPLE) {
					// plural persons change the final vowel to "i"
					if (p.verb == conjVerb && person.charAt(0) > '3') {
						row[i] = s.substring(0, s.length() - 1) + "i";
					} else {
						row[i] = s;
					}
				} else if (action == P.FR_PARTICIPLE) {
					if (p.verb == conjVerb && person.charAt(0) > '3') {
						// French plural agreement appends "s", so with person "5" "allé" becomes
						// "allés".
						row[i] = s + "s";
					} else {
						row[i] = s;
					}
				} else {
					// A null param means no first pass step filled this element.
					if (s == null) {
						throw new RuntimeException("s is null");
					}
					row[i] = s;
					if ((action == P.FIRST || action == P.AUXFIRST) && s.equals("-")) {
					}
				}
			}
			// The last element is our secret ending code, like [sui]
			row[row.length - 1] = ending;
			ret.add(row);
		}
		return ret;
	}

	private void renderVerbTenseHtml(StringBuilder sb, int infinitiveId, String tenseBinary, boolean singleColumn, boolean showPronouns, boolean playable) {
		// The tense description is looked up for this verb, and its pattern drives both the rows
		// and the cell formatting.
		Tense t = mNames.getTense(infinitiveId, tenseBinary);
		if (t == null) {
			throw new RuntimeException("desc is null");
		}
		String tenseName = singleColumn ? t.longName : t.name;
		ArrayList<String[]> rows = renderVerbTenseGeneric(infinitiveId, t.pattern, null);
		sb.append("<div style='white-space:nowrap;' class=tense onclick='javascript:Tense(\"");
		sb.append(tenseBinary);
		sb.append("\")'>");
		sb.append(tenseName);
		sb.append("</div>\n");
		// A sentinel no pronoun will equal, so the first row never gets a bullet; each later row
		// is given the previous row's pronoun.
		String pronoun = "@@@@@@@";
		for (String[] row : rows) {
			String ending = row[row.length - 1];
			// A multi-letter ending code is reduced to one CSS class by its first matching letter
			// in the order u, i, s, a; "sui" gives "u", and "" or a code with none of these gives
			// "reg". Single-letter codes are kept as they are.
			if (ending.length() != 1) {
				if (ending.indexOf("u") != -1) {
					ending = "u";
				} else if (ending.indexOf("i") != -1) {
					ending = "i";
				} else if (ending.indexOf("s") != -1) {
					ending = "s";
				} else if (ending.indexOf("a") != -1) {
					ending = "a";
				} else {
					ending = "reg";
				}
			}
			sb.append("<div style='white-space:nowrap;' class='form " + ending + "'>\n");
			pronoun = renderOneFromHtml(sb, row, t.pattern, pronoun, showPronouns, playable);

			sb.append("</div>\n");
		}
	}

	// Renders the selected tenses of a verb as an html page, laid out in a
	// table with the given number of columns.
	public String renderVerbHtml(String infinitive, String cssStylesheet, String language,
			Set<String> tenses, int columns,  boolean showTitle, boolean showTitleTranslation,
			boolean showPronouns, boolean playable){
		logger.info("render verb html " + infinitive);
		// A column count of 0 falls back to 3.
		if (columns == 0) {
			columns = 3;
		}
		int infinitiveId = mDb.makeId(infinitive);
		// A negative id marks an unknown verb, which gives null instead of a page.
		if (infinitiveId < 0) {
			return null;
		}
		// Keep only the selected tenses, in the order of the tense list
		ArrayList<String> orderedDisplayedTense = new ArrayList<String>(20);
		// The tenses appear in tense list order, not in the caller's set order, and selected
		// tenses missing from the list are dropped.
		for (String s: getTenseList()) {
			if (tenses.contains(s)) {
				orderedDisplayedTense.add(s);
			}
		}
		StringBuilder sb = new StringBuilder(4096);
		sb.append("<html>\n<head>\n");
		sb.append("<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'/>\n");
		sb.append("<link rel='stylesheet' type='text/css' href='" + cssStylesheet + "'>");

		// These functions bridge the onclick handlers in the tense titles and form rows to the
		// host's window.Activity object.
		sb.append("<script type='text/javascript'>\n"
				+ "function Words(s) { window.Activity.ReadWords(s); }\n"
				+ "function Tense(s) { window.Activity.ShowTense(s); }\n"
				+ "</script>\n");
		sb.append("</head>\n<body>\n");
		if (showTitle) {
			sb.append("<h3 class=title style='white-space:nowrap;'>");
			// The title always shows the infinitive, its conjugation and its pronunciation; only
			// the translation is optional.
			renderTitle(sb, infinitiveId, language, true, true, showTitleTranslation, true);
			sb.append("</h3>");
		}
		sb.append("<table>\n");
		int i = 0;
		for (String tenseBinary : orderedDisplayedTense) {
			// With 3 columns and 4 tenses, the row closes after the third cell, the fourth opens a
			// new row, and the loop below pads it with two empty cells.
			if (i % columns == 0) {
				sb.append("<tr>");
			}
			sb.append("<td valign=top>");
			// A single-column layout has room for the long tense names.
			renderVerbTenseHtml(sb, infinitiveId, tenseBinary, columns == 1, showPronouns, playable);
			sb.append("</td>");
			i++;
			if (i % columns == 0) {
				sb.append("</tr>\n");
			}
		}
		// Finish the line with invisible cells
		if (i % columns != 0) {
			while (i % columns != 0) {
				sb.append("<td>&nbsp;</td>");
				i++;
			}
			sb.append("</tr>\n");
		}
		sb.append("</table>\n");
		// The body-only overload cuts the page at this empty header, so it must stay the last
		// element before </body>.
		sb.append("<h3>&nbsp;</h3>");
		sb.append("</body>\n</html>\n");
		logger.info("render verb html size " + sb.length());
		return sb.toString();
	}

	// Returns the verbs labelled "top10"
	public ArrayList<String> getImportantVerbs() {
		return mDb.getVerbsMatchingLabel("top10");
	}

	public ArrayList<String> getTenseList() {
		return mNames.getTenseList();
	}

	public ArrayList<String> getFormList() {
		return mNames.getFormList();
	}

	public ArrayList<String> getExpandedFormList(Set<String> selectedTenses) {
		return mNames.getExpandedFormList(selectedTenses);
	}

	public String nameTenseLong(String tenseBinary) {
		// The id -1 asks for the tense description without naming a verb.
		Tense desc = mNames.getTense(-1, tenseBinary);
		if (desc == null) {
			throw new RuntimeException("desc is null");
		}
		return desc.longName;
	}

	public Map<String,String> nameTenseLongMap() {
		return mNames.nameTenseLongMap();
	}

	public String namePronoun(String p) {
		return mNames.namePronoun(p);
	}

	public String[] getAllInfinitiveNamesSorted() {
		return mDb.getAllVerbNamesSorted();
	}

	public String[] getSearchSuggestions() {
		return mDb.getSearchSuggestions();
	}

	public int[] getAllInfinitiveIdsSorted() {
		return mDb.getAllVerbNameIdsSorted();
	}

	public ArrayList<String> getVerbsMatchingConjugation(String conj) {
		return mDb.getVerbsMatchingConjugation(conj);
	}

	public ArrayList<String> getVerbsMatchingLabel(String label) {
		return mDb.getVerbsMatchingLabel(label);
	}

	public boolean hasTensePronouns(String p) {
		return mNames.hasTensePronouns(p);
	}

	/**
	 * Two person codes match when they are equal or share their first character; an empty code
	 * only matches another empty code.
	 */
	private static boolean formsMatch(String person, String singleperson) {
		if (person.equals(singleperson)) {
			return true;
		}
		if (person.length() < 1 || singleperson.length() < 1) {
			return false;
		}
		if (person.charAt(0) == singleperson.charAt(0)) {
			return true;
		}
		return false;
	}

	/**
	 * Every cell is joined, including empty ones, so emptied cells still leave their delimiters.
	 */
	public static String join(String[] s, String delimiter) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < s.length; i++) {
			if (i != 0) {
				buffer.append(delimiter);
			}
			buffer.append(s[i]);
		}
		return buffer.toString();
	}


	/**
	 * Returns one phrase per form of the tense, or null for an unknown verb; an unknown tense
	 * throws.
	 */
	public ArrayList<String> Conjugate(String verb, String tenseBinary, String singleFormToRetain) {
		int infId = mDb.makeId(verb);
		if (infId < 0) {
			logger.severe("unknown verb: " + verb);
			return null;
		}
		Tense t  = mNames.getTense(infId, tenseBinary);
		if (t == null) {
			throw new RuntimeException("desc is null");
		}
		P[] cs = t.pattern;
		// Only the first optional pronoun is found and blanked in each row.
		int nopt = -1;
		// Find and remove the optional pronoun
		for (int i = 0; i < cs.length; i++) {
			if (cs[i].action == P.PRONOPT) {
				nopt = i;
				break;
			}
		}
		// singleFormToRetain is the person filter; null keeps all forms.
		ArrayList<String[]> list = renderVerbTenseGeneric(infId, cs, singleFormToRetain);
		ArrayList<String> ret = new ArrayList<String>(5);
		for (String[] s : list) {
			// Blanking leaves the delimiters, so the row ["(x)", "a", "b", "e"] becomes " a b ".
			s[s.length - 1] = "";
			if (nopt != -1) {
				s[nopt] = "";
			}
			ret.add(join(s, " "));
		}
		return ret;
	}

	/**
	 * Shared by every GetSingleton caller; access is guarded by the synchronized method.
	 */
	static private VerbRenderer sSingleton = null;

	/**
	 * The older API: the first call builds the one renderer of the process, later calls (also
	 * with null, null) return it. The older members below use the database's phone language.
	 */
	public static synchronized VerbRenderer GetSingleton(VerbDatabase db, String language) {
		// Only the first call's database and language are used; later arguments are ignored.
		if (sSingleton == null) {
			sSingleton = new VerbRenderer(db, language);
		}
		return sSingleton;
	}

	public void renderTitle(StringBuilder sb, int infinitive_id, boolean show_conjugation, boolean show_translation) {
		// Infinitive on, pronunciation off, translation in the phone language.
		renderTitle(sb, infinitive_id, mDb.mPhoneLanguage, true, show_conjugation, show_translation, false);
	}

	/**
	 * Only the page body, between <body> and the closing empty <h3>, which the caller wraps in its
	 * own head; null for an unknown verb.
	 */
	public String renderVerbHtml(String infinitive, Set<String> tenses, int columns, boolean showTitle,
			boolean showTitleTranslation, boolean showPronouns, boolean playable) {
		String html = renderVerbHtml(infinitive, "", mDb.mPhoneLanguage, tenses, columns, showTitle,
				showTitleTranslation, showPronouns, playable);
		if (html == null) {
			return null;
		}
		// The 7 skips "<body>\n" itself, and the cut ends just before the trailing empty header,
		// so neither is returned.
		return html.substring(html.indexOf("<body>\n") + 7, html.lastIndexOf("<h3>&nbsp;</h3>"));
	}

	/**
	 * The verb keys in the order of getAllVerbNameIds().
	 */
	public SortedSet<String> getAllVerbNames() {
		// The TreeSet orders names by natural String order and drops duplicate names.
		return new TreeSet<String>(Arrays.asList(getAllInfinitiveNamesSorted()));
	}

	public int[] getAllVerbNameIds() {
		return getAllInfinitiveIdsSorted();
	}

	public int getPerfectTenseAuxiliary(int infinitive) {
		// Wrapping the codes in ';' makes the checks below match whole entries only, so ";etre;x;"
		// contains ";etre;" while a code "etres" would not.
		String conjugation = ";" + mDb.getConjugation(infinitive) + ";";
		String auxiliary;
		if (mLanguage.equals("de")) {
			// A German verb coded sein or seinhaben takes sein; every other verb takes haben.
			auxiliary = (conjugation.contains(";sein;") || conjugation.contains(";seinhaben;")) ? "sein" : "haben";
		} else if (mLanguage.equals("es")) {
			auxiliary = "haber";
		} else if (mLanguage.equals("fr")) {
			auxiliary = (conjugation.contains(";etre;") || conjugation.contains(";etre2;")) ? "etre" : "avoir";
		} else if (mLanguage.equals("it")) {
			auxiliary = (conjugation.contains(";essere;") || conjugation.contains(";essere2;")) ? "essere" : "avere";
		} else if (mLanguage.equals("pt")) {
			auxiliary = "ter";
		} else if (mLanguage.equals("en")) {
			auxiliary = "have";
		} else {
			// Should never hit this
			throw new RuntimeException("unreachanle");
		}
		// The auxiliary name is turned into its infinitive id for findTense and getFirstForTense.
		return mDb.makeId(auxiliary);
	}
}
