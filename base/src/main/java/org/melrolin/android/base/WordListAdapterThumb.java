package org.melrolin.android.base;

import android.content.Context;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * Adaptor for fast scrolling lists.
 * 
 * 
 */
public class WordListAdapterThumb extends WordListAdapter implements SectionIndexer {
	static Logger logger = Logger.getLogger("vocabulary");

	final int mSectionMap[];
	final String mNames[];

	/**
	 * The word must be non-empty, since only its first character is read.
	 */
	static char getNormalizedFirstChar(String word) {
		logger.info("Word is [" + word + "]");
		char c = word.charAt(0);
		c = Character.toLowerCase(c);
		c = RawStrings.translateAccentsChar(c);
		return c;
	}

	/**
	 * Maps sections to list positions: 0 is empty and 1..26 are a..z. A letter with no words takes
	 * the position of the letter before it. With 2 headers and words "apple", "cat": rc[1]=2,
	 * rc[2]=2, rc[3]=3, and rc[4..26]=3.
	 */
	static int[] initSectionMap(String[] names, int numOfHeaders) {
		logger.info("initSectionMap()");
		int sections = 26 + 1;
		int[] rc = new int[sections];

		// section zero is empty!
		rc[0] = 0;
		// section 1 corresponds to "a" in the word list
		// and starts just after all the header rows
		rc[1] = numOfHeaders;

		for (int i = 2; i < sections; i++) {
			rc[i] = -1;
		}

		// index nums starts after all the header rows
		for (int num = numOfHeaders; num < names.length; num++) {
			char c = getNormalizedFirstChar(names[num]);
			int section = c - 'a' + 1; // +1 to match section numbers
			// Every word after the headers must start with a letter that normalizes to a..z, or
			// the index falls outside the map.
			assert (1 <= section && section <= 26);
			if (rc[section] == -1) {
				rc[section] = num;
			}
		}

		for (int i = 2; i < sections; i++) {
			if (rc[i] < 0) {
				rc[i] = rc[i - 1];
			}
		}

		for (int i = 0; i < sections; i++) {
			logger.info(i + ": " + rc[i]);
		}
		return rc;
	}

	public WordListAdapterThumb(Context context, int layout, int numOfHeaders, String[] names) {
		super(context, layout, names);
		logger.info("@create  WordListAdapterThumb");
		mNames = names;
		mSectionMap = initSectionMap(names, numOfHeaders);
	}

	/**
	 * The older form, used by the apps' favourites lists: no header rows.
	 */
	public WordListAdapterThumb(Context context, int layout, ArrayList<String> names) {
		this(context, layout, 0, names.toArray(new String[0]));
	}

	public int getPositionForSection(int sec) {
		logger.info("sec -> pos " + sec + " " + mSectionMap[sec]);
		return mSectionMap[sec];
	}

	public int getSectionForPosition(int pos) {
		int section = 0;
		logger.info("pos -> sec " + pos);
		// Header rows come before section 1's position and report section 0.
		if (pos >= mSectionMap[1]) {
			char c = getNormalizedFirstChar(mNames[pos]);
			section = c - 'a' + 1; // +1 to match section numbers
			if (section < 0)
				section = 0;
			if (section > 26)
				section = 26;
		}
		return section;
	}

	public Object[] getSections() {
		String sections[] = null;
		logger.info("get  secs ");
		{
			sections = new String[26 + 1];

			sections[0] = "";
			for (int i = 0; i < 26; i++) {
				sections[i + 1] = Character.toString((char) (i + 'a'));
			}
		}
		return sections;
	}
}
