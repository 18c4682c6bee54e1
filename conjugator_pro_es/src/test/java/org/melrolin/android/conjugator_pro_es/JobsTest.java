/*
 * Robolectric tests that walk the app's screens the way a user does: the splash, the browse list,
 * a verb page, search, preferences, favourites, the grammar pages, About and the menu. Small
 * helpers build a row view to read its tag, click a row, read the last HTML a WebView loaded, type
 * into the search row, and pick a menu item by its title. After each action that starts a screen,
 * the test gets that screen from Walk.open, so the order of actions and checks matters. Shared
 * preferences written on one screen are read on the next within the same test, and the favourites
 * and skip-splash checks depend on this.
 */
package org.melrolin.android.conjugator_pro_es;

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

  /**
   * The first child of the content frame is the view given to setContentView: a WebView on a verb
   * page, or a TextView when UpdateView finds no HTML.
   */
  private static View content(Activity a) {
    return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
  }

  private static WebView web(Activity a) {
    return (WebView) content(a);
  }

  /**
   * Passes pos as both position and id. The clicked view is newly built, not the row shown on
   * screen.
   */
  private static void click(ListView list, int pos) {
    list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
  }

  /**
   * The whole page ActivityView loaded, prolog and epilog included, so checks can look for CSS,
   * script or conjugated forms.
   */
  private static String html(Activity a) {
    return shadowOf(web(a)).getLastLoadDataWithBaseURL().data;
  }

  /** Runs the menu item of the given title on a, as the user picks it. */
  private static void menu(Activity a, int title) {
    // Builds the menu the activity registers through its MenuHelper, then selects each item whose
    // title equals the string of the id; if no title matches, nothing is selected.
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
    // Child 1 of row 0 is taken to be the text field of the search row. Pressing Enter on it
    // submits the text.
    TextView row = (TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1);
    row.setText(text);
    row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
  }

  @Test
  public void startShowsTipThenBrowse() throws Exception {
    ActivitySplash splash = Walk.splash();
    assertFalse(((TextView) splash.findViewById(R.id.splash_tip)).getText().toString().isEmpty());
    // SkipSplash is not set here, so onPostExecute hides the progress bar and shows the Continue
    // button.
    assertEquals(View.GONE, splash.findViewById(R.id.splash_progress).getVisibility());
    splash.findViewById(R.id.splash_continue).performClick();
    assertTrue(splash.isFinishing());
    Walk.open(splash, ActivityBrowse.class);

    // With SkipSplash set the start screen moves on by itself after a second.
    PreferenceManager.getDefaultSharedPreferences(splash).edit().putBoolean("Debug:Misc:SkipSplash", true).commit();
    // A new splash is built after the preference write, so its onPostExecute reads true.
    splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
    // Each pass sleeps so the background load can finish, then advances the main looper 100 ms.
    // The delayed runnable waits up to 1000 ms from task start; because the splash was never
    // paused, it calls ContinueToMainActivity, which finishes the splash.
    while (!splash.isFinishing()) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    Walk.open(splash, ActivityBrowse.class);
  }

  @Test
  public void splashFaqOpensAppUrl() throws Exception {
    ActivitySplash splash = Walk.splash();
    View next = splash.findViewById(R.id.splash_continue);
    ViewGroup buttons = (ViewGroup) next.getParent();
    // Relies on the layout placing the FAQ button right after Continue in the same parent.
    buttons.getChildAt(buttons.indexOfChild(next) + 1).performClick(); // FAQ, below Continue
    assertEquals(splash.getString(R.string.app_url), shadowOf(splash).getNextStartedActivity().getDataString());
  }

  @Test
  public void browseFavouritesFirstLetterJumpOpensVerb() throws Exception {
    ActivityBrowse browse = Walk.browse().get();
    ListView list = browse.getListView();
    // the search row, the top10 verbs in order, a separator, then all verbs
    assertEquals("@act@ActivityView@http://estar", tag(list, 1));
    assertEquals("@act@ActivityView@http://tener", tag(list, 7));
    assertEquals("@ignore", tag(list, 8));
    assertEquals("@act@ActivityView@http://comer", tag(list, 9));

    // The letter key is expected to move the selection to the first verb starting with "p".
    browse.onKeyDown(KeyEvent.KEYCODE_P, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_P));
    int pos = list.getSelectedItemPosition();
    assertEquals("@act@ActivityView@http://pensar", tag(list, pos));
    click(list, pos);
    ActivityView view = Walk.open(browse, ActivityView.class).get();
    assertTrue(html(view).contains("pienso"));
  }

  @Test
  public void viewShowsFormsAndSpeaksOne() throws Exception {
    ActivityBrowse browse = Walk.browse().get();
    click(browse.getListView(), 1);
    ActivityView view = Walk.open(browse, ActivityView.class).get();
    String page = html(view);
    assertTrue(page, page.contains("estoy") && page.contains("estado") && page.contains("Words("));

    ((ActivityView) shadowOf(web(view)).getJavascriptInterface("Activity")).ReadWords("yo estoy");
    TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
    assertEquals("yo estoy", shadowOf(tts).getLastSpokenText());
  }

  @Test
  public void unknownVerbSaysNoResults() throws Exception {
    // "zzz" is the intent's host and not a known verb, so renderVerbHtml returns null.
    ActivityView view = Robolectric.buildActivity(ActivityView.class,
      new Intent().setData(android.net.Uri.parse("http://zzz"))).setup().get();
    TextView text = (TextView) content(view);
    assertEquals(view.getString(R.string.no_results) + ":\nzzz", text.getText().toString());
  }

  @Test
  public void searchRowOfBrowseSearchesTheWord() throws Exception {
    ActivityBrowse browse = Walk.browse().get();
    // The capital letter and trailing space are part of the input; estar must still be the first
    // hit.
    enter(browse.getListView(), "Estoy ");
    ActivitySearch search = Walk.open(browse, ActivitySearch.class).get();
    assertEquals("@act@ActivityView@http://estar", tag(search.getListView(), 1));
  }

  @Test
  public void searchHitsOpenTheVerbAndAMissSaysNoResults() throws Exception {
    ActivityBrowse browse = Walk.browse().get();
    menu(browse, R.string.menu_search);
    ActivitySearch search = Walk.open(browse, ActivitySearch.class).get();
    ListView list = search.getListView();
    // accents ignored: "comeis" finds comer's "coméis"
    enter(list, "comeis");
    click(list, 1);
    assertTrue(html(Walk.open(search, ActivityView.class).get()).contains("coméis"));

    // a pro app: a miss says no results and offers nothing
    enter(list, "xyz");
    // A miss leaves two rows: the search row and one "@ignore" row, whose text is a newline
    // followed by the no-results string.
    assertEquals(2, list.getCount());
    assertEquals("@ignore", tag(list, 1));
    TextView miss = (TextView) list.getAdapter().getView(1, null, list);
    assertEquals("\n" + search.getString(R.string.no_results), miss.getText().toString());
  }

  @Test
  public void preferenceChangesThePage() throws Exception {
    ActivityBrowse browse = Walk.browse().get();
    click(browse.getListView(), 1);
    ActivityController<ActivityView> view = Walk.open(browse, ActivityView.class);
    // every tense is shown but the -se imperfect subjunctive
    assertFalse(html(view.get()).contains("estuviese"));

    menu(view.get(), R.string.menu_preferences);
    ActivityViewPrefs prefs = Walk.open(view.get(), ActivityViewPrefs.class).get();
    ((CheckBoxPreference) prefs.findPreference("View:Tenses:ImperfectSubjunctiveSe")).setChecked(true);
    // The pause and resume run onResume, which calls UpdateView again with the changed tense
    // preference.
    view.pause().resume();
    assertTrue(html(view.get()).contains("estuviese"));
  }

  @Test
  public void favouritesChangeBrowse() throws Exception {
    ActivityController<ActivityBrowse> browse = Walk.browse();
    menu(browse.get(), R.string.button_favorites);
    ActivityController<ActivitySelectorFavs> favs = Walk.open(browse.get(), ActivitySelectorFavs.class);
    ListView list = favs.get().getListView();
    // The defaults are the renderer's important verbs, and seven of them match rows, so seven
    // start ticked.
    assertEquals(favs.get().getString(R.string.title_favs_selected, 7), favs.get().getTitle());
    assertTrue(list.getChildAt(1).isActivated());
    // untick the seven top10 verbs (. estar haber hablar hacer ir . . ser tener), tick comer
    for (int pos : new int[] { 1, 2, 3, 4, 5, 8, 9, 0 }) {
      list.performItemClick(list.getChildAt(pos), pos, pos);
    }
    assertEquals(favs.get().getString(R.string.title_favs_selected, 1), favs.get().getTitle());
    // onPause stores exactly the ticked names. Resuming browse rebuilds its list from that set, so
    // comer becomes the only favourite row.
    favs.pause();
    browse.pause().resume();
    assertEquals("@act@ActivityView@http://comer", tag(browse.get().getListView(), 1));
    assertEquals("@ignore", tag(browse.get().getListView(), 2));

    // with no favourite at all, a new start still lists every verb
    PreferenceManager.getDefaultSharedPreferences(favs.get()).edit().putString("Browser:Verbs:Important", "").commit();
    assertEquals("@act@ActivityView@http://comer", tag(Walk.browse().get().getListView(), 2));
  }

  @Test
  public void grammarPageAndItsLink() throws Exception {
    ActivityBrowse browse = Walk.browse().get();
    menu(browse, R.string.menu_grammar);
    ActivityGrammar grammar = Walk.open(browse, ActivityGrammar.class).get();
    assertTrue(html(grammar).contains("subjunctive.html"));

    // Simulates tapping a local link. The client is expected to start another ActivityGrammar for
    // that page.
    shadowOf(web(grammar)).getWebViewClient().shouldOverrideUrlLoading(web(grammar), "local://local/subjunctive.html");
    ActivityGrammar linked = Walk.open(grammar, ActivityGrammar.class).get();
    assertTrue(html(linked).contains("hablase"));
  }

  @Test
  public void aboutShowsInfoAndRates() throws Exception {
    ActivityBrowse browse = Walk.browse().get();
    menu(browse, R.string.menu_about);
    ActivityAbout about = Walk.open(browse, ActivityAbout.class).get();
    assertFalse(((TextView) about.findViewById(R.id.about_info)).getText().toString().isEmpty());
    String extra = ((TextView) about.findViewById(R.id.about_extra)).getText().toString();
    assertTrue(extra, extra.startsWith("Storage: ") && extra.contains("es-1.0"));

    about.findViewById(R.id.about_rate_app).performClick();
    assertEquals("market://details?id=org.melrolin.android.conjugator_pro_es",
		 shadowOf(about).getNextStartedActivity().getDataString());
  }

  @Test
  public void eachMenuItemOpensItsScreen() throws Exception {
    ActivityBrowse browse = Walk.browse().get();
    // Each row gives a menu title, the screen it should open, and the intent type expected. Help
    // and grammar pass their local page URL as the type, and the other screens pass an empty
    // string.
    Object[][] items = {
      { R.string.menu_search, ActivitySearch.class, "" },
      { R.string.menu_about, ActivityAbout.class, "" },
      { R.string.menu_help, ActivityGrammar.class, "local://local/help.html" },
      { R.string.menu_grammar, ActivityGrammar.class, "local://local/index.html" },
      { R.string.button_favorites, ActivitySelectorFavs.class, "" },
      { R.string.menu_preferences, ActivityViewPrefs.class, "" } };
    for (Object[] item : items) {
      menu(browse, (Integer) item[0]);
      // The cast is unchecked because the class comes from an Object array.
      @SuppressWarnings("unchecked")
      Activity screen = Walk.open(browse, (Class<Activity>) item[1]).get();
      assertEquals(item[2], screen.getIntent().getType());
    }
  }

  @Test
  public void searchPrefsTitleEachOption() throws Exception {
    ActivitySearchPrefs prefs = Robolectric.buildActivity(ActivitySearchPrefs.class).setup().get();
    // The search preference screen is expected to use the same title strings that
    // ActivityViewPrefs uses for these keys.
    assertEquals(prefs.getString(R.string.pref_ignore_accents), prefs.findPreference("Search:Misc:AlternativeSpelling").getTitle());
    assertEquals(prefs.getString(R.string.pref_show_pronouns), prefs.findPreference("Search:Misc:UsePronouns").getTitle());
    assertEquals(prefs.getString(R.string.pref_search_translations), prefs.findPreference("Search:Misc:SearchTranslation").getTitle());
  }
}
