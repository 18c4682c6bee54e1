/*
 * Loads a verb store from two streams, a newline-separated UTF-8 string table and a forms file of
 * integer rows that point into it, then answers lookups by verb, tense, person, form and
 * translation. Every string is identified by the byte offset of its line in the table, with offset
 * 0 meaning the empty string, so makeId and makeString convert between names and ids and row
 * matching is int equality. The constructor's phases must run in order: the table and its
 * first-byte index before any makeId, the forms before the derived id constants, then the sorted
 * arrays, suggestions and translation map. Several search methods return lists in which a marker
 * form, tense 0 with form set to the verb id, precedes that verb's rows.
 */
package org.melrolin.android.verbs;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.melrolin.android.base.FileIO;
import org.melrolin.android.base.Glob;

public final class VerbDatabase {

    /**
     * Returns true as soon as one char is 0x80 or above; an empty string gives false.
     */
    public static boolean isNonAscii(final String s) {
        boolean nonAscii = false;
        for (int i = 0; i < s.length(); ++i) {
            if (s.charAt(i) >= 0x80) {
                nonAscii = true;
                break;
            }
        }
        return nonAscii;
    }

    /**
     * Maps each listed lowercase accented Latin-1 letter to its plain base letter, so "está"
     * becomes "esta"; uppercase accented letters and all other chars stay as they are.
     */
    public static String translateAccents(final String s) {
        return s.replace('\u00e0', 'a').replace('\u00e1', 'a').replace('\u00e2', 'a').replace('\u00e3', 'a').replace('\u00e4', 'a').replace('\u00e8', 'e').replace('\u00e9', 'e').replace('\u00ea', 'e').replace('\u00eb', 'e').replace('\u00ec', 'i').replace('\u00ed', 'i').replace('\u00ee', 'i').replace('\u00ef', 'i').replace('\u00f2', 'o').replace('\u00f3', 'o').replace('\u00f4', 'o').replace('\u00f5', 'o').replace('\u00f6', 'o').replace('\u00f9', 'u').replace('\u00fa', 'u').replace('\u00fb', 'u').replace('\u00fc', 'u').replace('\u00f1', 'n').replace('\u00e7', 'c').replace('\u00df', 's');
    }

    /**
     * Builds the whole database up front; pool, when not null, is run between phases and during
     * form processing. A failure reading either stream is logged, not thrown.
     */
    public VerbDatabase(final InputStream strings, final InputStream forms, final Runnable pool) {
        final long start = System.currentTimeMillis();
        logger.info("phase 1: loading strings");
        long tphase = System.currentTimeMillis();
        try {
            mStr = FileIO.ReadFromStream(strings, true, true);
            logger.info(new String(mStr));
        } catch (Exception e) {
            logger.severe("Failure loading string" + e);
        }
        logger.info("phase 1: took " + (System.currentTimeMillis() - tphase) + "ms");
        logger.info("Stringtable size: " + "" + mStr.length);
        logger.info("phase 2: initialize first occur took");
        tphase = System.currentTimeMillis();
        // The first-byte index must exist before any makeId call, including those in phase 5.
        mFirstOccur = initializeFirstOccur(mStr);
        logger.info("phase 2: took " + (System.currentTimeMillis() - tphase) + "ms");
        if (pool != null) pool.run();
        logger.info("phase 3: loading forms");
        tphase = System.currentTimeMillis();
        // Starts empty so a failed read leaves no forms instead of a null array.
        byte[] str = new byte[0];
        try {
            str = FileIO.ReadFromStream(forms, true, true);
        } catch (Exception e) {
            logger.severe("Failure loading forms " + e);
        }
        logger.info("phase 3: took " + (System.currentTimeMillis() - tphase) + "ms");
        if (pool != null) pool.run();
        logger.info("phase 4: processing forms");
        tphase = System.currentTimeMillis();
        processVf(str, pool);
        logger.info("phase 4: took " + (System.currentTimeMillis() - tphase) + "ms");
        logger.info("phase 5: misc");
        tphase = System.currentTimeMillis();
        // Looked up only after the forms are loaded and before the suggestions and translation
        // map, which compare rows against these ids.
        CONJUGATION = makeId("Conjugation");
        TRANSLATION = makeId("Translation");
        INFINITIVE = makeId("Infinitive");
        PARTICIPLE = makeId("Participle");
        ARCHAIC = makeId("a");
        LABEL = makeId("Label");
        logger.info("phase 5: took " + (System.currentTimeMillis() - tphase) + "ms");
        logger.info("phase 6: sorting infinitives");
        tphase = System.currentTimeMillis();
        // The name and suggestion arrays read the sorted id array, so it must be built first.
        mAllInfinitiveIdsSorted = makeSortedInfinitiveIdArray();
        mAllInfinitiveNamesSorted = makeSortedInfinitiveNameArray();
        mSearchSuggestions = makeSearchSuggestions();
        logger.info("infinitives " + mAllInfinitiveNamesSorted.length);
        logger.info("suggestions " + mSearchSuggestions.length);
        logger.info("phase 6: took " + (System.currentTimeMillis() - tphase) + "ms");
        logger.info("phase 7: compute language map");
        tphase = System.currentTimeMillis();
        mTranslationMap = getTranslationMap();
        logger.info("phase 7: took " + (System.currentTimeMillis() - tphase) + "ms");
        logger.info("total db load time " + (System.currentTimeMillis() - start) + "ms");
    }

    /**
     * One row of the forms file, or a synthetic marker that opens a verb's group in result lists.
     */
    public static final class VerbForm {
        // All fields are offsets into the string table, makeString(field) is the string
        public VerbForm(final int[] fields, final int offset) {
            // offset skips the leading verb id of a row, so the five fields read are tense,
            // person, form, alternate form and extra.
            mTense = fields[offset + 0];
            mPerson = fields[offset + 1];
            mForm = fields[offset + 2];
            mFormAlt = fields[offset + 3];
            mExtra = fields[offset + 4];
        }

        // Creates a form representing the beginning of a new infinitive verb
        // with the given verb name
        public VerbForm(final int inf) {
            mTense = 0;
            mPerson = 0;
            mForm = inf;
            mFormAlt = inf;
            mExtra = 0;
        }

        // Creates a marker form with the given form and person
        public VerbForm(final int form, final int person) {
            mTense = 0;
            mPerson = person;
            mForm = form;
            mFormAlt = form;
            mExtra = 0;
        }

        /**
         * Marker forms built by the two shorter constructors have tense 0.
         */
        public boolean isVerbMarker() {
            return mTense == 0;
        }

        public final int mTense;
        public final int mPerson;
        public final int mForm;
        public final int mFormAlt;
        public final int mExtra;
    }

    public String version() {
        // The version text is the extra field of the row whose verb id is 0.
        return (mVersion == null) ? "@no-version@" : makeString(mVersion.mExtra);
    }

    /**
     * Java bytes are signed, so values from 0x80 up are shifted to 128..255; byte -1 compares as
     * 255 and sorts after every ASCII byte.
     */
    private final int cmpUnsignedBytes(int x, int y) {
        if (x < 0) x += 256;
        if (y < 0) y += 256;
        return x - y;
    }

    //0,0 < a,a
    //0,1 < 0,2
    //3,7 < 5,3
    //255,0 > 0,255
    //245,220 > 47,250
    private final int strCmp(final int indexInStr, final byte[] s) {
        // Compares the table line at indexInStr with s as unsigned bytes; when s is a prefix, the
        // byte after it is compared with '\n', so 0 needs the table line to end exactly where s
        // ends.
        int rc = 0;
        for (int x = 0; x < s.length; ++x) {
            rc = cmpUnsignedBytes(mStr[indexInStr + x], s[x]);
            if (rc != 0) return rc;
        }
        rc = cmpUnsignedBytes(mStr[indexInStr + s.length], '\n');
        return rc;
    }

    /**
     * UTF-8 bytes of s, or an empty array if encoding throws.
     */
    private final byte[] encode(final String s) {
        byte[] rs;
        try {
            rs = s.getBytes("utf-8");
        } catch (Exception e) {
            logger.severe("Failure decode [" + s + "]");
            rs = new byte[0];
        }
        return rs;
    }

    /**
     * Binary search of the sorted id array for verb; returns the index of an exact match,
     * otherwise an index next to where the name would fall. Numeric id order matches name order
     * only when the table itself is in byte order. With names [amar, comer, vivir] and "dormir":
     * curp 1 gives comer < dormir, start becomes 2 == end, and 2 is returned.
     */
    public final int findVerbPos(final String verb) {
        final byte[] compare = encode(verb);
        int start = 0;
        int end = mAllInfinitiveIdsSorted.length - 1;
        logger.info("start");
        while (start != end) {
            assert start <= end;
            final int curp = (start + end) / 2;
            assert start <= curp && curp <= end;
            final int rc = strCmp(mAllInfinitiveIdsSorted[curp], compare);
            if (rc < 0) {
                start = curp + 1;
                // Keeps start inside the array when the middle was the last candidate.
                if (!(start <= end)) start = curp;
            } else if (rc > 0) {
                end = curp - 1;
                if (start <= end) {
                } else {
                    start = curp;
                    break;
                }
            } else {
                start = curp;
                assert start == curp;
                break;
            }
        }
        return start;
    }

    /**
     * For each first byte, records the position of the '\n' before the earliest table line
     * starting with it, or -1 if none does; the table's first line has no '\n' before it and is
     * never indexed.
     */
    private static final int[] initializeFirstOccur(final byte[] str) {
        final int[] rc = new int[256];
        for (int x = 0; x < 256; ++x) rc[x] = -1;
        for (int x = 0; x < str.length - 1; ++x) {
            if (str[x] == '\n') {
                int c = str[x + 1];
                // Unsigned index, so bytes from 0x80 up land in 128..255.
                if (c < 0) c += 256;
                if (rc[c] == -1) rc[c] = x;
            }
        }
        return rc;
    }

    /**
     * Returns the offset of the table line equal to name, 0 for an empty name, or -1 if absent.
     * The scan starts at the first line sharing name's first byte, compares only lines of the same
     * length, and gives up at the first such line that is greater, so it relies on byte order in
     * the table. With table "\nab\nac\n", "ac" skips "ab" at 1 as smaller and returns 4.
     */
    public final int makeId(final String name) {
        if (name.length() == 0) return 0;
        final byte[] s = encode(name);
        int start = s[0];
        if (start < 0) start += 256;
        if (mFirstOccur[start] == -1) return -1;
        for (int x = mFirstOccur[start]; x < mStr.length - 1; ++x) {
            if (mStr[x] == '\n') {
                final int pos = x + 1;
                // The byte after the candidate must be '\n', so only whole lines of exactly
                // s.length bytes are compared; the bound check keeps that read inside the table.
                if (pos + s.length < mStr.length && mStr[pos + s.length] == '\n') {
                    for (int y = 0; y < s.length; ++y) {
                        final int c = cmpUnsignedBytes(mStr[pos + y], s[y]);
                        if (c < 0) {
                            break;
                        } else if (c > 0) {
                            return -1;
                        }
                        if (y == s.length - 1) {
                            return pos;
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Decodes the UTF-8 line from off up to its '\n'; off 0 yields "", and any other off must be a
     * line start.
     */
    public final String makeString(final int off) {
        if (off == 0) return "";
        assert off > 0;
        assert mStr[off - 1] == '\n';
        int end = off;
        while (mStr[end] != '\n') ++end;
        String rs;
        try {
            rs = new String(mStr, off, end - off, "utf-8");
        } catch (Exception e) {
            logger.severe("Failure makeString " + e);
            rs = "@ERROR@";
        }
        return rs;
    }

    public int numVerbs() {
        return mAllVerbs.size();
    }

    /**
     * Collects the ids of verbs that have rows and sorts them numerically.
     */
    private int[] makeSortedInfinitiveIdArray() {
        final int ins = numVerbs();
        final int[] rc = new int[ins];
        final Iterator<Integer> iter = mAllVerbs.keySet().iterator();
        int curp = 0;
        while (iter.hasNext()) {
            rc[curp++] = iter.next();
        }
        Arrays.sort(rc);
        return rc;
    }

    /**
     * Gathers the distinct form and alternate-form ids of every INFINITIVE row and sorts the
     * decoded strings; the set keeps a name shared by both fields or by several verbs once.
     */
    private String[] makeSearchSuggestions() {
        int curp = 0;
        final Set<Integer> is = new HashSet<Integer>(2 * numVerbs());
        for (final int verbname : getAllVerbNameIdsSorted()) {
            for (final VerbDatabase.VerbForm ivf : mAllVerbs.get(verbname)) {
                if (ivf.mTense != INFINITIVE) continue;
                is.add(ivf.mFormAlt);
                is.add(ivf.mForm);
            }
        }
        final String[] rc = new String[is.size()];
        for (final Integer i : is) rc[curp++] = makeString(i);
        Arrays.sort(rc);
        return rc;
    }

    /**
     * Decodes in the same order, so index i names the id at index i of getAllVerbNameIdsSorted.
     */
    private String[] makeSortedInfinitiveNameArray() {
        final int[] ids = getAllVerbNameIdsSorted();
        final String[] rc = new String[ids.length];
        int curp = 0;
        for (final Integer vname : ids) {
            rc[curp] = makeString(vname);
            logger.info("processing id " + "" + vname + " [" + rc[curp] + "]");
            ++curp;
        }
        return rc;
    }

    /**
     * Rows with verb id 0 hold the version record, a later one replacing an earlier one; other
     * rows are appended to their verb's list in file order.
     */
    private void registerVerbForm(final int vn, final VerbDatabase.VerbForm vf) {
        if (vn == 0) {
            mVersion = vf;
        } else {
            ArrayList<VerbForm> al = mAllVerbs.get(vn);
            if (al == null) {
                al = new ArrayList<VerbForm>(64);
                mAllVerbs.put(vn, al);
            }
            al.add(vf);
        }
    }

    /**
     * Each line holds six comma-separated decimal numbers: the verb id, then tense, person, form,
     * alternate form and extra, all table offsets. Digits accumulate into num and a ',' or '\n'
     * stores it, so an empty field becomes 0.
     */
    private void processVf(final byte[] str, final Runnable pool) {
        logger.info("processing vf:" + "" + str.length);
        final long st = System.currentTimeMillis();
        final int[] ints = new int[10];
        int num = 0;
        int curp = 0;
        int nl = 0;
        byte maxChar = 0;
        for (int x = 0; x < str.length; ++x) {
            final byte c = str[x];
            if (c == ',' || c == '\n') {
                if (num != 0) {
                    assert mStr[num - 1] == '\n';
                }
                ints[curp] = num;
                ++curp;
                num = 0;
            } else {
                assert ('0' <= c && c <= '9');
                num = num * 10 + (c - '0');
            }
            if (c == '\n') {
                // pool runs whenever the first byte of the row's verb name, compared as a signed
                // byte, is higher than any seen so far.
                if (mStr[ints[0]] > maxChar) {
                    if (pool != null) pool.run();
                    maxChar = mStr[ints[0]];
                }
                assert curp == 6;
                ++nl;
                curp = 0;
                // ints[0] is the verb id, so the VerbForm reads its fields from index 1.
                registerVerbForm(ints[0], new VerbForm(ints, 1));
            }
        }
        logger.info("found " + "" + nl + " forms, used " + (System.currentTimeMillis() - st) + "ms");
    }

    /**
     * Maps each language name to its id using only the TRANSLATION rows of the first verb in
     * sorted order, where mPerson is the language id; a language missing from that verb is missing
     * from the map.
     */
    public Map<String, Integer> getTranslationMap() {
        int firstVerb = getAllVerbNameIdsSorted()[0];
        Map<String, Integer> langmap = new HashMap<String, Integer>(10);
        for (final VerbForm vf : findTense(firstVerb, TRANSLATION))
            langmap.put(makeString(vf.mPerson), vf.mPerson);
        return langmap;
    }

    /**
     * Returns that verb's rows with the given tense in file order; an unknown verb gives an empty
     * list.
     */
    public ArrayList<VerbForm> findTense(final int verbname, final int tense) {
        ArrayList<VerbForm> rc = new ArrayList<VerbForm>(6);
        if (mAllVerbs.containsKey(verbname)) {
            for (final VerbForm vf : mAllVerbs.get(verbname)) {
                if (vf.mTense == tense) rc.add(vf);
            }
        }
        return rc;
    }

    /**
     * Returns the internal array itself, so callers must not modify it; the two getters below do
     * the same.
     */
    public int[] getAllVerbNameIdsSorted() {
        return mAllInfinitiveIdsSorted;
    }

    public String[] getAllVerbNamesSorted() {
        return mAllInfinitiveNamesSorted;
    }

    public String[] getSearchSuggestions() {
        return mSearchSuggestions;
    }

    /**
     * Tests only each verb's first INFINITIVE row against the glob search, by its form and, when
     * declarative is set, also by its alternate form. A hit adds a marker for the verb followed by
     * that row.
     */
    public ArrayList<VerbForm> findMatchingInfinitives(final String search, final boolean declarative) {
        final Glob g = new Glob();
        ArrayList<VerbForm> rc = new ArrayList<VerbForm>(6);
        for (final int i : getAllVerbNameIdsSorted()) {
            for (final VerbForm vf : mAllVerbs.get(i)) {
                if (vf.mTense != INFINITIVE) continue;
                if (g.match(makeString(vf.mForm), search, false)) {
                    rc.add(new VerbForm(i));
                    rc.add(vf);
                } else if (declarative && g.match(makeString(vf.mFormAlt), search, false)) {
                    rc.add(new VerbForm(i));
                    rc.add(vf);
                }
                // Stops after the first INFINITIVE row whether or not it matched.
                break;
            }
        }
        return rc;
    }

    /**
     * Looks up search as an exact table entry and returns, per verb in sorted order, a marker then
     * each row whose form, or when declarative the alternate form matched against the
     * accent-stripped search, has that id. An empty search or one absent from the table gives an
     * empty list.
     */
    public ArrayList<VerbForm> findVerbForm(String search, final boolean declarative) {
        logger.info("initial query " + search);
        ArrayList<VerbForm> rc = new ArrayList<VerbForm>(6);
        if (search.equals("")) return rc;
        if (declarative) search = translateAccents(search);
        logger.info("final query " + search);
        int sid = makeId(search);
        logger.info("final query id " + sid);
        if (sid < 0) return rc;
        for (final int i : getAllVerbNameIdsSorted()) {
            boolean markerAdded = false;
            for (final VerbForm vf : mAllVerbs.get(i)) {
                if (declarative) {
                    if (sid == vf.mFormAlt) {
                        if (markerAdded == false) {
                            rc.add(new VerbForm(i));
                            markerAdded = true;
                        }
                        rc.add(vf);
                    }
                } else if (sid == vf.mForm) {
                    if (markerAdded == false) {
                        rc.add(new VerbForm(i));
                        markerAdded = true;
                    }
                    rc.add(vf);
                }
            }
        }
        return rc;
    }

    private static VerbDatabase sSingleton = null;
    /**
     * The phone language given to GetSingleton, which the older calls that pass none use.
     */
    String mPhoneLanguage = null;

    /**
     * The older API: the first call builds the one database of the process, later calls return it
     * and ignore their arguments.
     */
    public static synchronized VerbDatabase GetSingleton(final InputStream str, final InputStream vf, final String language, final Runnable progress) {
        // Synchronized, so concurrent first calls still build only one database.
        if (sSingleton == null) {
            sSingleton = new VerbDatabase(str, vf, progress);
            sSingleton.mPhoneLanguage = language;
        }
        return sSingleton;
    }

    /**
     * The older API: the translation in the language given to GetSingleton.
     */
    public String getTranslation(final int verbname) {
        return getTranslation(verbname, mPhoneLanguage);
    }

    public Set<String> getTranslationLanguages() {
        return mTranslationMap.keySet();
    }

    /**
     * Returns the extra text of the verb's first TRANSLATION row for the language's id, or "" when
     * the language is unknown or the verb has no such row.
     */
    public String getTranslation(final int verbname, final String language) {
        Integer pid = mTranslationMap.get(language);
        if (pid != null) {
            int pis = pid;
            for (final VerbForm vf : findTense(verbname, TRANSLATION))
                if (vf.mPerson == pis)
                    return makeString(vf.mExtra);
        }
        return "";
    }

    /**
     * Returns a marker for each verb whose translation into language contains search as a
     * case-sensitive substring; a verb with no translation in that language keeps tid at 0 and is
     * skipped.
     */
    public ArrayList<VerbForm> findTranslations(final String search, final String language) {
        ArrayList<VerbForm> rc = new ArrayList<VerbForm>(5);
        Integer pid = mTranslationMap.get(language);
        if (pid != null) {
            final int pis = pid;
            for (final int vid : getAllVerbNameIdsSorted()) {
                int tid = 0;
                for (final VerbForm vf : mAllVerbs.get(vid)) {
                    if (vf.mTense == TRANSLATION && vf.mPerson == pis) {
                        tid = vf.mExtra;
                        break;
                    }
                }
                if (tid == 0) continue;
                if (makeString(tid).indexOf(search) >= 0)
                    rc.add(new VerbForm(vid));
            }
        }
        return rc;
    }

    /**
     * Names absent from the table become -1, which no parsed row field can equal, so they match
     * nothing.
     */
    private HashSet<Integer> StringListToTokenHashSet(final List<String> strs) {
        HashSet<Integer> set = new HashSet<Integer>(2 * strs.size());
        for (final String t : strs)
            set.add(makeId(t));
        return set;
    }

    /**
     * Returns, in the order of verbNames, a marker and then each row whose tense and person are
     * both in the given lists, and closes the list with a marker whose form is 0.
     */
    public ArrayList<VerbForm> findMatchingForms(final List<String> verbNames,
                                                 final List<String> tenses,
                                                 final List<String> pers) {
        final long st = System.currentTimeMillis();
        // Only a capacity guess of one and a half rows per requested combination.
        ArrayList<VerbForm> rc = new ArrayList<VerbForm>(verbNames.size() * tenses.size() * pers.size() * 3 / 2);
        HashSet<Integer> tenseset = StringListToTokenHashSet(tenses);
        HashSet<Integer> personset = StringListToTokenHashSet(pers);
        for (final String verbName : verbNames) {
            final int vn = makeId(verbName);
            final ArrayList<VerbForm> forms = mAllVerbs.get(vn);
            boolean markerAdded = false;
            for (final VerbForm vf : forms) {
                if (tenseset.contains(vf.mTense) &&
                        personset.contains(vf.mPerson)) {
                    if (markerAdded == false) {
                        markerAdded = true;
                        rc.add(new VerbForm(vn));
                    }
                    rc.add(vf);
                }
            }
        }
        rc.add(new VerbForm(0));
        logger.info("found matching forms: " + "" + rc.size() + "  in "
                + "" + (System.currentTimeMillis() - st) + "ms");
        return rc;
    }

    /**
     * The extra text of the verb's first CONJUGATION row, or "reg" when there is none.
     */
    public String getConjugation(final int verbname) {
        for (final VerbForm vf : findTense(verbname, CONJUGATION))
            return makeString(vf.mExtra);
        return "reg";
    }

    /**
     * Returns names of verbs with a row of this tense whose ';'-separated extra contains patt as a
     * whole item: wrapping both in ';' makes "ir" match "ar;ir" but not "irr". A verb appears once
     * per matching row.
     */
    public ArrayList<String> getVerbsMatching(final String patt, final int tense) {
        String pp = ";" + patt + ";";
        ArrayList<String> rc = new ArrayList<String>(10);
        for (final int vn : getAllVerbNameIdsSorted()) {
            for (final VerbForm vf : mAllVerbs.get(vn)) {
                if (vf.mTense != tense) continue;
                String l = ";" + makeString(vf.mExtra) + ";";
                if (l.contains(pp))
                    rc.add(makeString(vn));
            }
        }
        return rc;
    }

    public ArrayList<String> getVerbsMatchingConjugation(final String patt) {
        return getVerbsMatching(patt, CONJUGATION);
    }

    public ArrayList<String> getVerbsMatchingLabel(final String patt) {
        return getVerbsMatching(patt, LABEL);
    }

    public String getFirstForTense(final int verbname, final int tense) {
        for (final VerbForm vf : findTense(verbname, tense)) {
            if (vf.mExtra == ARCHAIC) continue;
            return makeString(vf.mForm);
        }
        return "@unknown@";
    }

    public String getInfinitive(final int verbname) {
        return getFirstForTense(verbname, INFINITIVE);
    }

    public String getParticiple(final int verbname) {
        return getFirstForTense(verbname, PARTICIPLE);
    }

    /**
     * Verb id to its rows in file order; the version row is kept apart in mVersion.
     */
    final HashMap<Integer, ArrayList<VerbForm>> mAllVerbs = new HashMap<Integer, ArrayList<VerbForm>>(1500, 1F);
    VerbForm mVersion = null;
    byte[] mStr = null;
    int[] mFirstOccur = null;

    /**
     * Ids of fixed names, set in phase 5 of the constructor; each is -1 if its name is not in the
     * table.
     */
    final int CONJUGATION;
    final int TRANSLATION;
    final int INFINITIVE;
    final int PARTICIPLE;
    final int ARCHAIC;
    final int LABEL;

    final int[] mAllInfinitiveIdsSorted;
    final String[] mAllInfinitiveNamesSorted;
    final String[] mSearchSuggestions;
    final Map<String, Integer> mTranslationMap;

    /**
     * EMPTY_FORM reads the first five zeros, so every field is offset 0, the empty string, and
     * isVerbMarker is true.
     */
    public static final int[] ZEROS = {0, 0, 0, 0, 0, 0};
    public static final VerbForm EMPTY_FORM = new VerbForm(ZEROS, 0);

    private static Logger logger = Logger.getLogger("verbs");
}
