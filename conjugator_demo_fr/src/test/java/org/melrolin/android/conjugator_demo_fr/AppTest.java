/*
 * Drives the app end to end under Robolectric, starting each job at the splash screen and
 * following the intents that each tap starts. The helpers chain together: splash builds the splash
 * and spins the main looper until its continue button shows, browse taps it and builds Browse from
 * the started intent, and view taps a verb row and builds ActivityView from that. follow and
 * nextUrl each pop the next started intent off the shadow's queue, so every started intent is
 * checked once, in order. Preferences written on one screen are read by the others within a test,
 * which is what lets a settings or favourites change show elsewhere.
 */
package org.melrolin.android.conjugator_demo_fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The app's jobs, each reached from ActivitySplash as its user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Expected class names are built as package + "." + class, the same way ClickHelper and
	 * MenuHelper build them.
	 */
	static final String PKG = "org.melrolin.android.conjugator_demo_fr";

	static void idle() {
		// Runs the tasks due now on the main looper, so posted work finishes before the next
		// assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Builds the activity the last one started, after checking it is of class cls. */
	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
		// Pops the most recently started intent; if nothing was started it is null and
		// getComponent throws, which fails the test.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so it is resumed when
		// returned.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		idle();
		return c;
	}

	static <T extends Activity> T open(Activity from, Class<T> cls) {
		return follow(from, cls).get();
	}

	static String nextUrl(Activity from) {
		// Idles first because the launch may come from a posted task; the data string is the link
		// the tap opened, such as a market: or mailto: URI.
		idle();
		return shadowOf(from).getNextStartedActivity().getDataString();
	}

	static ActivitySplash splash() throws Exception {
		ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
		View go = splash.findViewById(R.id.splash_continue);
		// Polls in 50 ms steps with no timeout until the continue button becomes visible.
		while (go.getVisibility() != View.VISIBLE) {
			Thread.sleep(50);
			idle();
		}
		return splash;
	}

	static ActivityController<ActivityBrowse> browse() throws Exception {
		ActivitySplash splash = splash();
		splash.findViewById(R.id.splash_continue).performClick();
		// The splash is expected to finish itself when continue is tapped.
		assertTrue(splash.isFinishing());
		return follow(splash, ActivityBrowse.class);
	}

	/** A row of the adapter, as Browse's list shows it (after its header). */
	static View row(ActivityBrowse b, int i) {
		// Asks the adapter directly, so i counts adapter rows and the list view's headers are not
		// included.
		return b.getListAdapter().getView(i, null, b.getListView());
	}

	static void click(ActivityBrowse b, int i) {
		ListView lv = b.getListView();
		// Item-click positions include header views, so with one header adapter row 0 is clicked
		// as position 1.
		lv.performItemClick(row(b, i), i + lv.getHeaderViewsCount(), 0);
	}

	static int indexOf(String[] names, String verb) {
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(verb))
				return i;
		throw new AssertionError(verb);
	}

	static ActivityController<ActivityView> view(ActivityBrowse b, String verb) {
		Set<String> favs = ActivityViewPrefs.GetPreferences(b).getStringSetPreference("Browser:Verbs:Important");
		// Browse lists the favourites, one separator row, then every verb in GetVerbNames order;
		// with 3 favourites the verb at index 0 is adapter row 3 + 1 + 0 = 4.
		click(b, favs.size() + 1 + indexOf(Glue.GetSingleton(null, null).GetVerbNames(), verb));
		return follow(b, ActivityView.class);
	}

	static String page(Activity a) {
		// The activity's content is expected to be a single WebView, and the result is the last
		// HTML passed to loadDataWithBaseURL.
		WebView web = (WebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** What the system makes of searchable.xml (Robolectric's SearchManager returns none). */
	static SearchableInfo searchable(Context c) throws Exception {
		// Calls the hidden getActivityMetaData by reflection to parse ActivitySearch's searchable
		// metadata; 128 is PackageManager.GET_META_DATA, so the metadata is read.
		return (SearchableInfo) SearchableInfo.class
				.getMethod("getActivityMetaData", Context.class, android.content.pm.ActivityInfo.class, int.class)
				.invoke(null, c, c.getPackageManager().getActivityInfo(new ComponentName(c, ActivitySearch.class), 128), 0);
	}

	@Test
	public void startShowsFavouritesThenAllVerbs() throws Exception {
		ActivityBrowse b = browse().get();
		String[] verbs = Glue.GetSingleton(null, null).GetVerbNames();
		Set<String> favs = ActivityViewPrefs.GetPreferences(b).getStringSetPreference("Browser:Verbs:Important");
		assertFalse(favs.isEmpty());
		assertEquals(favs.size() + 1 + verbs.length, b.getListAdapter().getCount());
		assertEquals("@ignore", row(b, favs.size()).getTag());
		assertEquals("@act@ActivityView@http://" + verbs[0], row(b, favs.size() + 1).getTag());
		assertEquals(verbs[0], ((TextView) ((ViewGroup) row(b, favs.size() + 1)).getChildAt(0)).getText());

		// With SkipSplash the splash moves on by itself.
		PreferenceManager.getDefaultSharedPreferences(b).edit().putBoolean("Debug:Misc:SkipSplash", true).commit();
		ActivitySplash s = Robolectric.buildActivity(ActivitySplash.class).setup().get();
		while (shadowOf(s).peekNextStartedActivity() == null) {
			Thread.sleep(50);
			// idleFor advances the looper clock, so delayed posts from the splash run, which
			// idle() alone would not.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals(ActivityBrowse.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void splashLinksOpenFaqAndAfterAskingTheMail() throws Exception {
		ActivitySplash s = splash();
		s.findViewById(R.id.splash_faq).performClick();
		assertEquals(s.getString(R.string.app_url), nextUrl(s));
		s.findViewById(R.id.splash_suggestions).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(s.getString(R.string.button_suggestions), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(nextUrl(s).startsWith("mailto:"));
	}

	@Test
	public void browseOpensTheTappedVerbTheAdAndSearch() throws Exception {
		ActivityBrowse b = browse().get();
		ActivityView v = view(b, "parler").get();
		assertEquals("parler", v.getIntent().getData().getHost());
		assertTrue(page(v).contains("parler"));
		ListView lv = b.getListView();
		// Row 0 of the list's own adapter, headers included, is expected to open a market: link.
		lv.getAdapter().getView(0, null, lv).performClick();
		assertTrue(nextUrl(b).startsWith("market:"));
		// Typing a letter moves the selection to a matching verb; P lands on parler, and typing
		// the rest of the name must keep it there.
		b.onKeyDown(KeyEvent.KEYCODE_P, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_P));
		int pos = lv.getSelectedItemPosition();
		assertEquals("@act@ActivityView@http://parler", lv.getAdapter().getView(pos, null, lv).getTag());
		// the whole name typed finds the verb itself
		for (int key : new int[] { KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_L, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_R })
			b.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		assertEquals(pos, lv.getSelectedItemPosition());
		b.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		assertEquals(PKG + ".ActivitySearch", shadowOf(b).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void viewShowsTheFormsReadsOneAndTellsOfAnUnknownVerb() throws Exception {
		ActivityBrowse b = browse().get();
		ActivityView v = view(b, "avoir").get();
		String html = page(v);
		// Background defaults to "dark", so UpdateView links the dark stylesheet.
		assertTrue(html.contains("file:///android_asset/view_dark.css"));
		assertTrue(html.contains("Passé composé") && html.contains("eu"));
		// A tap on a form runs Words("avons "), which calls the page's bridge.
		assertTrue(html.contains("Words(\"avons \")"));
		// UseTTS defaults to "true", so onResume built a TtsHelper and ReadWords passes the text
		// on to be spoken.
		v.ReadWords("avons ");
		assertEquals("avons ", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

		// zzz is no known verb, so renderVerbHtml returns null and, in this demo build,
		// HandleUnknownVerb shows a Button instead of the web view.
		ActivityView none = Robolectric.buildActivity(ActivityView.class,
				new Intent().setClassName(PKG, PKG + ".ActivityView").setData(android.net.Uri.parse("http://zzz"))).setup().get();
		Button pro = (Button) ((ViewGroup) none.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(pro.getText().toString().contains(none.getString(R.string.more_verbs_in_pro_version)));
		pro.performClick();
		// The button's click opens whatever Ad:Misc:Url holds.
		assertEquals(ActivityViewPrefs.GetPreferences(none).getStringPreference("Ad:Misc:Url"), nextUrl(none));
	}

	/** Types query into Browse's search view and submits it, as the user does. */
	static ActivitySearch search(ActivityBrowse b, String query) throws Exception {
		// Browse is expected to hold a SearchView as its action bar custom view.
		SearchView sv = (SearchView) b.getActionBar().getCustomView();
		// Robolectric's SearchManager gives no searchable info, so the parsed info is set by hand
		// before submitting.
		sv.setSearchableInfo(searchable(b));
		sv.setQuery(query, true);
		Intent i = shadowOf(b).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEARCH, i.getAction());
		assertEquals(PKG + ".ActivitySearch", i.getComponent().getClassName());
		return Robolectric.buildActivity(ActivitySearch.class, i).setup().get();
	}

	@Test
	public void searchFindsFormsOrOffersTheFullVersion() throws Exception {
		ActivityBrowse b = browse().get();
		ActivitySearch hit = search(b, "avons");
		assertTrue(hit.getListAdapter().getCount() > 1);
		ListView lv = hit.getListView();
		lv.performItemClick(hit.getListAdapter().getView(1, null, lv), 1, 0);
		assertEquals("avoir", nextUrl(hit).substring(7));

		ActivitySearch miss = search(b, "zzzz");
		TextView row = (TextView) miss.getListAdapter().getView(0, null, miss.getListView());
		assertTrue(row.getText().toString().contains(miss.getString(R.string.more_verbs_in_pro_version)));
		miss.getListView().performItemClick(row, 0, 0);
		assertTrue(nextUrl(miss).startsWith("market:"));

		// A trailing blank, as a chosen suggestion has, opens the first hit at once.
		ActivitySearch auto = search(b, "parl* ");
		// The auto-open case starts ActivityView at once with the first hit, here parler.
		assertEquals("http://parler", nextUrl(auto));
	}

	@Test
	public void aPreferenceChangesThePage() throws Exception {
		ActivityController<ActivityView> vc = view(browse().get(), "avoir");
		ActivityView v = vc.get();
		// The click goes through onOptionsItemSelected to MenuHelper.HandleSelection, which starts
		// ActivityViewPrefs.
		assertTrue(shadowOf(v).clickMenuItem(R.id.action_prefs));
		ActivityViewPrefs p = open(v, ActivityViewPrefs.class);
		((ListPreference) p.findPreference("View:Misc:Background")).setValue("lite");
		// ActivityView re-renders in onResume, so pausing and resuming reloads the page with the
		// newly stored light stylesheet.
		vc.pause().resume();
		assertTrue(page(v).contains("file:///android_asset/view_lite.css"));
	}

	@Test
	public void favouritesChangeBrowse() throws Exception {
		ActivityController<ActivityBrowse> bc = browse();
		ActivityBrowse b = bc.get();
		shadowOf(b).clickMenuItem(R.id.action_favorites);
		ActivityController<ActivitySelectorFavs> fc = follow(b, ActivitySelectorFavs.class);
		ActivitySelectorFavs f = fc.get();
		String[] verbs = Glue.GetSingleton(null, null).GetVerbNames();
		int n = f.getListView().getCheckedItemCount();
		int i = 0;
		// Stops at the first unchecked verb, so the click adds exactly one favourite and the title
		// count becomes n + 1.
		while (f.getListView().isItemChecked(i))
			i++;
		f.getListView().performItemClick(f.getListAdapter().getView(i, null, f.getListView()), i, 0);
		assertEquals(String.format(f.getString(R.string.title_favs_selected), n + 1), f.getTitle().toString());
		fc.pause().stop();
		bc.pause().resume();
		// n + 1 favourites, one separator, then every verb.
		assertEquals(n + 1 + 1 + verbs.length, b.getListAdapter().getCount());
		// The star of a verb page takes it off again.
		ActivityView v = view(b, verbs[i]).get();
		// This ActivityView's MenuHelper has a verb name, so the star button is the custom view,
		// checked because verbs[i] is now in Browser:Verbs:Important.
		CheckBox star = (CheckBox) v.getActionBar().getCustomView().findViewById(R.id.favorite);
		assertTrue(star.isChecked());
		// Unchecking removes the verb from the set and stores the set back.
		star.performClick();
		bc.pause().resume();
		assertEquals(n + 1 + verbs.length, b.getListAdapter().getCount());
		// With no favourite left, Browse still lists every verb.
		ActivityViewPrefs.GetPreferences(b).setStringSetPreference("Browser:Verbs:Important", new HashSet<String>());
		// A freshly built Browse is used, so the emptied set is read at creation and only the
		// separator and the verbs remain.
		assertEquals(1 + verbs.length, Robolectric.buildActivity(ActivityBrowse.class).setup().get().getListAdapter().getCount());
	}

	@Test
	public void grammarShowsThePageAndFollowsItsLinks() throws Exception {
		ActivityBrowse b = browse().get();
		shadowOf(b).clickMenuItem(R.id.action_grammar);
		ActivityGrammar g = open(b, ActivityGrammar.class);
		assertTrue(page(g).contains("French tenses"));
		WebView web = (WebView) ((ViewGroup) g.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "local://local/auxiliaries.html");
		assertTrue(page(open(g, ActivityGrammar.class)).contains("être"));
		// A suggestion: link is expected to open a mail link whose subject names the language.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "suggestion:");
		assertTrue(nextUrl(g).endsWith("?subject=Verb-fr-Suggestions"));
		assertEquals("fr", g.Language());
		assertTrue(g.IsDemo());
	}

	@Test
	public void aboutShowsInfoAndRates() throws Exception {
		ActivityBrowse b = browse().get();
		shadowOf(b).clickMenuItem(R.id.action_about);
		ActivityAbout a = open(b, ActivityAbout.class);
		assertTrue(((TextView) a.findViewById(R.id.about_info)).getText().length() > 0);
		String extra = ((TextView) a.findViewById(R.id.about_extra)).getText().toString();
		assertTrue(extra.startsWith("Storage: ") && extra.contains("DB version"));
		a.findViewById(R.id.about_rate_app).performClick();
		assertEquals("market://details?id=" + PKG, nextUrl(a));
	}

	@Test
	public void eachMenuItemOpensItsScreen() throws Exception {
		ActivityBrowse b = browse().get();
		int[] items = { R.id.action_prefs, R.id.action_about, R.id.action_help, R.id.action_grammar, R.id.action_favorites };
		String[] screens = { "ActivityViewPrefs", "ActivityAbout", "ActivityGrammar", "ActivityGrammar", "ActivitySelectorFavs" };
		// Parallel to items and screens; a null entry means InvokeWithinSamePackage set no type on
		// the intent.
		String[] types = { null, null, "local://local/help.html", "local://local/index.html", null };
		for (int k = 0; k < items.length; k++) {
			assertTrue(shadowOf(b).clickMenuItem(items[k]));
			Intent i = shadowOf(b).getNextStartedActivity();
			assertEquals(PKG + "." + screens[k], i.getComponent().getClassName());
			assertEquals(types[k], i.getType());
		}
	}

	@Test
	public void suggestionsAreTheVerbsStartingWithTheTypedText() throws Exception {
		ActivityBrowse b = browse().get();
		SearchManager sm = (SearchManager) b.getSystemService(Context.SEARCH_SERVICE);
		// getSuggestions is hidden, so it is reached by reflection with the parsed searchable info
		// and the typed text "av".
		Cursor c = (Cursor) SearchManager.class.getMethod("getSuggestions", SearchableInfo.class, String.class)
				.invoke(sm, searchable(b), "av");
		assertTrue(c.getCount() > 0);
		while (c.moveToNext()) {
			assertTrue(c.getString(1).startsWith("av"));
			// Column 2 is column 1's verb plus a trailing blank, the form that opens the first hit
			// at once when chosen.
			assertEquals(c.getString(1) + " ", c.getString(2));
		}
	}

	@Test
	public void searchPrefsTitleEachOption() throws Exception {
		ActivitySearchPrefs prefs = Robolectric.buildActivity(ActivitySearchPrefs.class).setup().get();
		// Each search option is keyed by the same string that ActivityViewPrefs registers a
		// default for.
		assertEquals(prefs.getString(R.string.pref_ignore_accents), prefs.findPreference("Search:Misc:AlternativeSpelling").getTitle());
		assertEquals(prefs.getString(R.string.pref_show_pronouns), prefs.findPreference("Search:Misc:UsePronouns").getTitle());
		assertEquals(prefs.getString(R.string.pref_search_translations), prefs.findPreference("Search:Misc:SearchTranslation").getTitle());
	}
}
