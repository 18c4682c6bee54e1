/*
 * Robolectric tests that drive the app screen by screen as a user would: they click buttons and
 * list rows, press keys, pick menu items, and then check the next activity's intent, the HTML the
 * WebView last loaded, or the rows in a list. The small helpers at the top read list tags, the
 * WebView and its loaded page, and simulate menu picks and typed searches. Tests that change
 * preferences write them directly to the default SharedPreferences, so the next activity built or
 * resumed reads the new values.
 */
package org.melrolin.android.conjugator_pro_fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowTextToSpeech;

/** One test for each task of the app, each walked from the launcher as the user goes. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
  private static String tag(ListView list, int pos) {
    return (String) list.getAdapter().getView(pos, null, list).getTag();
  }

  private static WebView web(Activity a) {
    // The verb and grammar screens set a WebView as their whole content, so it is the first child
    // of the content frame.
    return (WebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
  }

  private static String html(Activity a) {
    // Reads the data of the last loadDataWithBaseURL call. For ActivityView this is the prolog,
    // the rendered verb and the epilog together.
    return shadowOf(web(a)).getLastLoadDataWithBaseURL().data;
  }

  /** Runs the menu item of the given title on a, as the user picks it. */
  private static void menu(Activity a, int title) {
    // Builds a real menu through the activity's own onCreateOptionsMenu, so it holds exactly the
    // items the menu helper registers. If no title matches, nothing is selected.
    RoboMenu menu = new RoboMenu(a);
    a.onCreateOptionsMenu(menu);
    for (int i = 0; i < menu.size(); i++) {
      if (menu.getItem(i).getTitle().equals(a.getString(title))) {
	a.onOptionsItemSelected(menu.getItem(i));
      }
    }
  }

  /** Types text into the search row at the top of a list and presses Enter. */
  private static void enter(ListView list, String text) {
    // Position 0 of the list is the search row, a ViewGroup whose second child is the text field.
    TextView row = (TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1);
    row.setText(text);
    row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
  }

  @Test
  public void startShowsTipThenBrowse() throws Exception {
    ActivitySplash splash = Walk.splash();
    assertFalse(((TextView) splash.findViewById(R.id.splash_tip)).getText().toString().isEmpty());
    // The progress bar is hidden only in onPostExecute, so GONE here means the database load has
    // finished.
    assertEquals(View.GONE, splash.findViewById(R.id.splash_progress).getVisibility());
    splash.findViewById(R.id.splash_continue).performClick();
    // Continue calls ContinueToMainActivity, which finishes the splash screen.
    assertTrue(splash.isFinishing());
    Walk.open(splash, ActivityBrowse.class);

    // With SkipSplash set the start screen moves on by itself after a second.
    PreferenceManager.getDefaultSharedPreferences(splash).edit().putBoolean("Debug:Misc:SkipSplash", true).commit();
    splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
    // The one-second minimum wait is measured with the wall clock, but the delayed Runnable runs
    // on the main looper. The loop therefore both sleeps in real time and advances the looper
    // until the splash screen finishes.
    while (!splash.isFinishing()) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    Walk.open(splash, ActivityBrowse.class);
  }

  @Test
  public void splashFaqOpensAppUrl() throws Exception {
    ActivitySplash splash = Walk.splash();
    ViewGroup buttons = (ViewGroup) splash.findViewById(R.id.splash_continue).getParent();
    // Looks for the FAQ button among the siblings of the continue button by its label.
    for (int i = 0; i < buttons.getChildCount(); i++) {
      View button = buttons.getChildAt(i);
      if (button instanceof Button && ((Button) button).getText().equals(splash.getString(R.string.button_faq))) {
	button.performClick();
      }
    }
    Intent url = shadowOf(splash).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, url.getAction());
    assertEquals(splash.getString(R.string.app_url), url.getDataString());
  }

  @Test
  public void browseFavouritesFirstLetterJumpOpensVerb() throws Exception {
    ActivityBrowse browse = Walk.browse().get();
    ListView list = browse.getListView();
    // the search row, the top10 verbs in order, a separator, then all verbs
    assertEquals("@act@ActivityView@http://aller", tag(list, 1));
    assertEquals("@act@ActivityView@http://venir", tag(list, 6));
    // The six favourite rows fill positions 1 to 6, so the separator is at 7 and the full list
    // starts again with aller at 8.
    assertEquals("@ignore", tag(list, 7));
    assertEquals("@act@ActivityView@http://aller", tag(list, 8));

    // Pressing P should move the selection to the first verb in the list that starts with that
    // letter.
    browse.onKeyDown(KeyEvent.KEYCODE_P, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_P));
    int pos = list.getSelectedItemPosition();
    assertEquals("@act@ActivityView@http://parler", tag(list, pos));
    list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    ActivityView view = Walk.open(browse, ActivityView.class).get();
    assertTrue(html(view).contains("parlons"));
  }

  @Test
  public void viewShowsFormsAndSpeaksOne() throws Exception {
    ActivityBrowse browse = Walk.browse().get();
    ListView list = browse.getListView();
    list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
    ActivityView view = Walk.open(browse, ActivityView.class).get();
    String page = html(view);
    assertTrue(page, page.contains("vais") && page.contains("allé") && page.contains("Words("));

    ((ActivityView) shadowOf(web(view)).getJavascriptInterface("Activity")).ReadWords("je vais");
    TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
    assertEquals("je vais", shadowOf(tts).getLastSpokenText());
  }

  @Test
  public void unknownVerbSaysNoResults() throws Exception {
    // The verb comes from the host of the intent data. The renderer finds no "zzz", so UpdateView
    // replaces the WebView with a plain TextView.
    ActivityView view = Robolectric.buildActivity(ActivityView.class,
      new Intent().setData(android.net.Uri.parse("http://zzz"))).setup().get();
    TextView text = (TextView) ((ViewGroup) view.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals(view.getString(R.string.no_results) + ":\nzzz", text.getText().toString());
  }

  @Test
  public void searchRowOfBrowseSearchesTheWord() throws Exception {
    ActivityBrowse browse = Walk.browse().get();
    // The input has a capital letter and a trailing space, and the search still has to put aller
    // first.
    enter(browse.getListView(), "Vais ");
    ActivitySearch search = Walk.open(browse, ActivitySearch.class).get();
    ListView list = search.getListView();
    assertEquals("@act@ActivityView@http://aller", tag(list, 1));
  }

  @Test
  public void searchHitsOpenTheVerbAndAMissSaysNoResults() throws Exception {
    ActivityBrowse browse = Walk.browse().get();
    menu(browse, R.string.menu_search);
    ActivitySearch search = Walk.open(browse, ActivitySearch.class).get();
    ListView list = search.getListView();
    enter(list, "finissons");
    list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
    assertTrue(html(Walk.open(search, ActivityView.class).get()).contains("finissons"));

    enter(list, "xyz");
    // A miss leaves two rows: the search row and one "@ignore" message row.
    assertEquals(2, list.getCount());
    assertEquals("@ignore", tag(list, 1));
    TextView miss = (TextView) list.getAdapter().getView(1, null, list);
    assertEquals("\n" + search.getString(R.string.no_results), miss.getText().toString());
  }

  @Test
  public void preferenceChangesThePage() throws Exception {
    ActivityBrowse browse = Walk.browse().get();
    ListView list = browse.getListView();
    list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
    ActivityController<ActivityView> view = Walk.open(browse, ActivityView.class);
    // Each shown tense is written with a Tense("...") handler call, so its presence shows the
    // Present tense was rendered.
    assertTrue(html(view.get()).contains("Tense(\"Present\")"));

    menu(view.get(), R.string.menu_preferences);
    ActivityViewPrefs prefs = Walk.open(view.get(), ActivityViewPrefs.class).get();
    ((CheckBoxPreference) prefs.findPreference("View:Tenses:Present")).setChecked(false);
    // UpdateView runs on every resume and reads the "View:Tenses:" set again, so unticking the box
    // removes the tense from the page.
    view.pause().resume();
    assertFalse(html(view.get()).contains("Tense(\"Present\")"));
  }

  @Test
  public void favouritesChangeBrowse() throws Exception {
    ActivityController<ActivityBrowse> browse = Walk.browse();
    menu(browse.get(), R.string.button_favorites);
    ActivityController<ActivitySelectorFavs> favs = Walk.open(browse.get(), ActivitySelectorFavs.class);
    ListView list = favs.get().getListView();
    assertEquals(favs.get().getString(R.string.title_favs_selected, 6), favs.get().getTitle());
    assertTrue(list.getChildAt(0).isActivated());
    // untick the six top10 verbs (aller avoir etre faire . parler . . venir), tick finir
    for (int pos : new int[] { 0, 1, 2, 3, 5, 8, 4 }) {
      list.performItemClick(list.getChildAt(pos), pos, pos);
    }
    assertEquals(favs.get().getString(R.string.title_favs_selected, 1), favs.get().getTitle());
    favs.pause();
    // The favourites are saved when that screen pauses, and browse rebuilds its list when it
    // resumes, so finir is the only favourite row and the separator moves up to position 2.
    browse.pause().resume();
    assertEquals("@act@ActivityView@http://finir", tag(browse.get().getListView(), 1));
    assertEquals("@ignore", tag(browse.get().getListView(), 2));

    // with no favourite at all, a new start still lists every verb
    PreferenceManager.getDefaultSharedPreferences(favs.get()).edit().putString("Browser:Verbs:Important", "").commit();
    // An empty favourites value must not hide the full list; aller is expected at position 2.
    assertEquals("@act@ActivityView@http://aller", tag(Walk.browse().get().getListView(), 2));
  }

  @Test
  public void grammarPageAndItsLink() throws Exception {
    ActivityBrowse browse = Walk.browse().get();
    menu(browse, R.string.menu_grammar);
    ActivityGrammar grammar = Walk.open(browse, ActivityGrammar.class).get();
    assertTrue(html(grammar).contains("auxiliaries.html"));

    // Following a local link is expected to open a new grammar screen whose intent type is the
    // link's URL.
    shadowOf(web(grammar)).getWebViewClient().shouldOverrideUrlLoading(web(grammar), "local://local/auxiliaries.html");
    ActivityGrammar linked = Walk.open(grammar, ActivityGrammar.class).get();
    assertEquals("local://local/auxiliaries.html", linked.getIntent().getType());
    assertTrue(html(linked).contains("avoir"));
  }

  @Test
  public void aboutShowsInfoAndRates() throws Exception {
    ActivityBrowse browse = Walk.browse().get();
    menu(browse, R.string.menu_about);
    ActivityAbout about = Walk.open(browse, ActivityAbout.class).get();
    assertFalse(((TextView) about.findViewById(R.id.about_info)).getText().toString().isEmpty());
    String extra = ((TextView) about.findViewById(R.id.about_extra)).getText().toString();
    // The extra info must start with "Storage: " and contain "fr-1.0".
    assertTrue(extra, extra.startsWith("Storage: ") && extra.contains("fr-1.0"));

    about.findViewById(R.id.about_rate_app).performClick();
    assertEquals("market://details?id=org.melrolin.android.conjugator_pro_fr",
		 shadowOf(about).getNextStartedActivity().getDataString());
  }

  @Test
  public void eachMenuItemOpensItsScreen() throws Exception {
    ActivityBrowse browse = Walk.browse().get();
    // Each row holds a menu title, the activity it should open and the intent type that activity
    // expects. Help and grammar open the same activity with different pages, and every other item
    // passes an empty type.
    Object[][] items = {
      { R.string.menu_search, ActivitySearch.class, "" },
      { R.string.menu_about, ActivityAbout.class, "" },
      { R.string.menu_help, ActivityGrammar.class, "local://local/help.html" },
      { R.string.menu_grammar, ActivityGrammar.class, "local://local/index.html" },
      { R.string.button_favorites, ActivitySelectorFavs.class, "" },
      { R.string.menu_preferences, ActivityViewPrefs.class, "" } };
    for (Object[] item : items) {
      menu(browse, (Integer) item[0]);
      @SuppressWarnings("unchecked")
      Activity screen = Walk.open(browse, (Class<Activity>) item[1]).get();
      assertEquals(item[2], screen.getIntent().getType());
    }
  }

  @Test
  public void searchPrefsTitleEachOption() throws Exception {
    // The search preference screen has no prerequisites, so it is built on its own, and each key
    // it declares must carry its own title.
    ActivitySearchPrefs prefs = Robolectric.buildActivity(ActivitySearchPrefs.class).setup().get();
    assertEquals(prefs.getString(R.string.pref_ignore_accents), prefs.findPreference("Search:Misc:AlternativeSpelling").getTitle());
    assertEquals(prefs.getString(R.string.pref_show_pronouns), prefs.findPreference("Search:Misc:UsePronouns").getTitle());
    assertEquals(prefs.getString(R.string.pref_search_translations), prefs.findPreference("Search:Misc:SearchTranslation").getTitle());
  }
}
