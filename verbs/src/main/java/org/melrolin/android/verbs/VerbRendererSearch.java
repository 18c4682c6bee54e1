package org.melrolin.android.verbs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Logger;

import org.melrolin.android.base.Glob;

public class VerbRendererSearch {
	static private Logger logger = Logger.getLogger("verbs");

	private VerbDatabase mDb;
	private VerbRenderer mRenderer;

	public VerbRendererSearch(VerbDatabase db, VerbRenderer renderer) {
		mDb = db;
		mRenderer = renderer;
	}


	/**
	 * 
	 * @param curSearch
	 *        The current search (may contain wildcards).
	 * @param language
	 *        The language of translations to use.
	 * @param exact
	 *        If true, only exact matches are searched.
	 * @param search_translations
	 *        If true, translations are searched as well.
	 * @param ctx
	 *        The context used to create the views.
	 * 
	 * @return the result views, or null if there are no matches.
	 */
	public ArrayList<View> renderSearch(String curSearch, String language, boolean exact, boolean search_translations, Context ctx) {
		ArrayList<View> selections = new ArrayList<View>(5);
		ArrayList<VerbDatabase.VerbForm> search_results;

		// Wildcard searches match infinitives only. Translations are searched only for plain
		// terms.
		if (Glob.HasWildcards(curSearch)) {
			search_results = mDb.findMatchingInfinitives(curSearch, exact);
		} else {
			// Search for conjugated forms
			search_results = mDb.findVerbForm(curSearch, exact);

			// Search for translations
			if (search_translations) {
				logger.info("search translations");
				// Translation hits are appended after the conjugated-form hits in the same list.
				search_results.addAll(mDb.findTranslations(curSearch, language));
			}
		}
		logger.info("found " + search_results.size() + " forms");

		if (search_results.size() == 0) {
			return null;
		}

		StringBuilder sb = new StringBuilder(200);
		// Forms link to the most recent infinitive in the results.
		String infinitive = null;
		for (VerbDatabase.VerbForm f : search_results) {
			TextView tv = new TextView(ctx);
			if (f.isVerbMarker()) {
				// infinitive
				infinitive = mDb.makeString(f.mForm);

				sb.setLength(0);
				// The whole title is shown except the pronunciation.
				mRenderer.renderTitle(sb, f.mForm, language, true, true, true, false);
				tv.setText(sb.toString());
				tv.setTextAppearance(ctx, android.R.style.TextAppearance_Large);
				tv.setTypeface(Typeface.DEFAULT_BOLD);
				tv.setTextColor(Color.WHITE);
				tv.setGravity(Gravity.CENTER);
				// The tag holds the infinitive, prefixed by the activity route.
				tv.setTag("@act@ActivityView@http://" + infinitive);
				selections.add(tv);
			} else {
				// form
				String tenseBinary = mDb.makeString(f.mTense);
				String form = mDb.makeString(f.mForm);
				String person = mDb.makeString(f.mPerson);

				sb.setLength(0);
				sb.append(mRenderer.nameTenseLong(tenseBinary));
				sb.append(": ");
				// Forms without a person, like infinitives or participles, show no pronoun.
				if (person.length() != 0) {
					sb.append(mRenderer.namePronoun(person));
					sb.append(" ");
				}
				sb.append(form);

				tv.setTextAppearance(ctx, android.R.style.TextAppearance_Large);
				tv.setText(sb.toString());
				tv.setTag("@act@ActivityView@http://" + infinitive);
				tv.setTextColor(Color.WHITE);
				selections.add(tv);
			}
		}
		return selections;
	}

	/**
	 * The older API: search with the translations of the database's phone language; null if there
	 * are no matches.
	 */
	public Vector<View> renderSearch(String curSearch, boolean alternativeSpelling, boolean search_translations, Context ctx) {
		ArrayList<View> selections = renderSearch(curSearch, mDb.mPhoneLanguage, alternativeSpelling, search_translations, ctx);
		return selections == null ? null : new Vector<View>(selections);
	}
}
