/*
 * Registers the app's preference keys and defaults through PreferenceHelper, and builds the
 * settings screen that edits them. GetPreferences is static so other activities can call it: the
 * splash passes a null renderer, which skips the favourites and tense entries. onCreate fetches
 * the renderer singleton, then createPreferenceHierarchy adds headed categories of checkboxes and
 * list preferences. Their keys are the "Activity:Group:Name" strings registered in GetPreferences.
 * The tense section adds one checkbox per entry in the renderer's tense list.
 */
package org.melrolin.android.conjugator_pro_it;

import android.app.Activity;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.Window;

import java.util.HashSet;
import java.util.Set;

import org.melrolin.android.base.ListPreferenceWithSummary;
import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;

/** User preferences (stored under keys of the form Activity:Group:Name) */
public class ActivityViewPrefs extends PreferenceActivity {
	/** Renderer supplying the tense names */
	private VerbRenderer mRenderer;
	
	/** Define and initialize preferences */
	public static PreferenceHelper GetPreferences(Activity activity, VerbRenderer renderer) {
		// The last AddPref argument follows the kind of default: 3 for the "true"/"false" entries,
		// 2 for numbers, 1 for text and 4 for the date.
		PreferenceHelper prefs = new PreferenceHelper(activity);

		// Activity: Misc
		prefs.AddPref("Dialog", "Misc", "LastTipShowing", "2009/01/01", 4);
		prefs.AddPref("View", "Misc", "UseTTS", "true", 3);
		prefs.AddPref("Search", "Misc", "AlternativeSpelling", "true", 3);
		prefs.AddPref("Search", "Misc", "UsePronouns", "true", 3);
		prefs.AddPref("Search", "Misc", "SearchTranslation", "true", 3);
		prefs.AddPref("View", "Misc", "DispColumns", "2", 2);
		prefs.AddPref("View", "Misc", "DispLang", "", 1);
		prefs.AddPref("View", "Misc", "UsePronouns", "false", 3);
		prefs.AddPref("View", "Misc", "ShowTitle", "true", 3);
		prefs.AddPref("View", "Misc", "ShowTranslation", "true", 3);
		prefs.AddPref("View", "Misc", "Background", "dark", 1);
		prefs.AddPref("View", "Misc", "SavedScale", "100", 2);
		prefs.AddPref("View", "Misc", "RememberScale", "true", 3);
		
		// With a null renderer, neither the favourites set nor any tense key is registered here.
		if (renderer != null) {
			Set<String> important = new HashSet<String>(
					renderer.getImportantVerbs());
			// The renderer's important verbs become the default favourites, under the same key
			// that ActivitySelectorFavs reads and writes.
			prefs.AddPrefSet("Browser", "Verbs", "Important", important);
		}
		
		// BEGIN: Tenses
		if (renderer != null) {
			for (String name : renderer.getTenseList()) {
				// Every tense defaults to shown except ImperfectSubjunctiveSe, which defaults to
				// hidden.
				if (name.equals("ImperfectSubjunctiveSe")) {
					prefs.AddPref("View", "Tenses", name, "false",
							3);
				} else {
					prefs.AddPref("View", "Tenses", name, "true",
							3);
				}
			}
		}
		// END: Tenses
		
		// Initialize all preferences
		prefs.MaybeInitPrefs();
		// MaybeInitPrefs runs after every AddPref call so that it sees all the defaults registered
		// above.
		return prefs;
	}

	protected void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before super.onCreate because features must be requested
		// before any content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Tracker.TrackPage(this);
		
		// Same singleton calls as the splash loader, with a null progress callback.
		mRenderer = VerbRenderer.GetSingleton(VerbDatabase.GetSingleton(
				getResources().openRawResource(R.raw.str),
				getResources().openRawResource(R.raw.vf),
				UpdateHelper.getPhoneLanguage(this), null), getString(R.string.language));
		setPreferenceScreen(createPreferenceHierarchy());
	}

	private PreferenceScreen createPreferenceHierarchy() {
		// Every preference and category header is added directly to root, so the order of the
		// additions is the order shown on screen.
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(
				this);

		PreferenceCategory catG = new PreferenceCategory(this);
		catG.setTitle(R.string.pref_title_general);
		root.addPreference(catG);

		{
			CheckBoxPreference ca = new CheckBoxPreference(this);
			ca.setKey("View:Misc:UseTTS");
			ca.setTitle(R.string.pref_use_tts);
			root.addPreference(ca);
		}
		
		// The skip-splash checkbox appears only when the app is not the demo version.
		if (!UpdateHelper.appIsDemoVersion(this)) {
			CheckBoxPreference ca = new CheckBoxPreference(this);
			ca.setKey("Debug:Misc:SkipSplash");
			ca.setTitle(R.string.pref_skip_splash);
			root.addPreference(ca);
		}
		
		// BEGIN: Search Display
		PreferenceCategory catS = new PreferenceCategory(this);
		catS.setTitle(R.string.pref_title_search);
		root.addPreference(catS);

		{
			CheckBoxPreference ca = new CheckBoxPreference(this);
			ca.setKey("Search:Misc:AlternativeSpelling");
			ca.setTitle(R.string.pref_ignore_accents);
			root.addPreference(ca);
		}
		{
			CheckBoxPreference ca = new CheckBoxPreference(this);
			ca.setKey("Search:Misc:UsePronouns");
			ca.setTitle(R.string.pref_show_pronouns);
			root.addPreference(ca);
		}
		{
			CheckBoxPreference ca = new CheckBoxPreference(this);
			ca.setKey("Search:Misc:SearchTranslation");
			ca.setTitle(R.string.pref_search_translations);
			root.addPreference(ca);
		}
		// END: Search Display

		PreferenceCategory catV = new PreferenceCategory(this);
		catV.setTitle(R.string.pref_title_conjugation);
		root.addPreference(catV);

		{
			CheckBoxPreference ca = new CheckBoxPreference(this);
			ca.setKey("View:Misc:UsePronouns");
			ca.setTitle(R.string.pref_show_pronouns);
			root.addPreference(ca);
		}
		{
			CheckBoxPreference ca = new CheckBoxPreference(this);
			ca.setKey("View:Misc:ShowTitle");
			ca.setTitle(R.string.pref_show_title);
			root.addPreference(ca);
		}
		{
			CheckBoxPreference ca = new CheckBoxPreference(this);
			ca.setKey("View:Misc:ShowTranslation");
			ca.setTitle(R.string.pref_show_translation);
			root.addPreference(ca);
		}
		// BEGIN: Conjugation Display
		{
			CheckBoxPreference ca = new CheckBoxPreference(this);
			ca.setKey("View:Misc:RememberScale");
			ca.setTitle(R.string.pref_remember_zoom);
			root.addPreference(ca);
		}
		{
			// back_op holds the stored values, and "dark" matches the default registered in
			// GetPreferences; back_str holds the translated labels, in the same order.
			String back_op[] = new String[] {"dark", "lite"};
			String back_str[] = new String[] {
					getString(R.string.pref_background_dark), getString(R.string.pref_background_lite)
			};
			ListPreference h = new ListPreferenceWithSummary(this,
					"View:Misc:Background", back_str, back_op);
			h.setDialogTitle(R.string.pref_background);
			h.setTitle(R.string.pref_background);
			root.addPreference(h);
		}
		{
			// The same strings serve as labels and stored values; the default "2" registered above
			// is one of them.
			String op[] = new String[] {"1", "2", "3", "4", "5", "6", "7", "8"};
			ListPreference h = new ListPreferenceWithSummary(this,
					"View:Misc:DispColumns", op, op);
			h.setDialogTitle(R.string.pref_columns);
			h.setTitle(R.string.pref_columns);
			root.addPreference(h);
		}

		// BEGIN: Tenses
		PreferenceCategory catT = new PreferenceCategory(this);
		catT.setTitle(R.string.pref_title_tenses);
		root.addPreference(catT);

		// One checkbox per tense, with the key "View:Tenses:" plus the tense name, matching the
		// keys GetPreferences registers; the title comes from nameTenseLong.
		for (String name : mRenderer.getTenseList()) {
			CheckBoxPreference ca = new CheckBoxPreference(this);
			ca.setKey("View:Tenses:" + name);
			ca.setTitle(mRenderer.nameTenseLong(name));
			root.addPreference(ca);
		}
		// END: Tenses	
		
		return root;
	}
}
