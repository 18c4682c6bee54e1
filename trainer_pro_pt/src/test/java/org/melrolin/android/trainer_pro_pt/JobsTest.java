/*
 * Robolectric tests that reach each screen the way a user would, through Walk's splash and browse
 * steps and the intents each screen starts. They then drive the screen with row clicks, key
 * presses, options-menu picks and WebView callbacks. The helpers read back what a test checks: a
 * row's tag, the HTML last loaded into a WebView, the next started intent and stored preferences.
 */
package org.melrolin.android.trainer_pro_pt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Tests of what the user does, each walked from the launcher as the user goes. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
  /**
   * Builds a fresh row view for pos and returns its tag, the "@"-separated string that
   * ClickHelper.handleMenu parses.
   */
  private static String tag(ListView list, int pos) {
    return (String) list.getAdapter().getView(pos, null, list).getTag();
  }

  private static void click(ListView list, int pos) {
    // Clicks a freshly built row view, passing pos as both position and id.
    list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
  }

  private static void key(Activity a, int code) {
    // Calls the activity's onKeyDown directly with a key-down event, without going through focused
    // views.
    a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
  }

  private static View content(Activity a) {
    // The first child of the content frame is the view the activity set as its content; the tests
    // cast it to WebView or TextView.
    return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
  }

  private static String html(Activity a) {
    // Only the data of the last loadDataWithBaseURL call is returned, so a page loaded by another
    // method would not be seen here.
    return shadowOf((WebView) content(a)).getLastLoadDataWithBaseURL().data;
  }

  /** Picks the menu item of the given title on a and opens the screen it starts; null if a has none. */
  private static <T extends Activity> ActivityController<T> menu(Activity a, int title, Class<T> cls) {
    RoboMenu menu = new RoboMenu(a);
    a.onCreateOptionsMenu(menu);
    for (int i = 0; i < menu.size(); i++) {
      // Items are matched by their visible title against the string resource, so title is an
      // R.string id.
      if (menu.getItem(i).getTitle().equals(a.getString(title))) {
	a.onOptionsItemSelected(menu.getItem(i));
	return Walk.open(a, cls);
      }
    }
    // Reached when no item has that title, and then nothing is selected or opened.
    return null;
  }

  /** Types text into Search's edit row and presses Enter. */
  private static void enter(ListView list, String text) {
    // Row 0 of Search's list must be a view group whose second child is the text field.
    TextView row = (TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1);
    row.setText(text);
    row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
  }

  private static ActivityController<ActivityView> view(int pos) throws Exception {
    ActivityBrowse browse = Walk.browse().get();
    // pos counts from 0 in Browse's list, so view(0) opens the first important verb, estar.
    click(browse.getListView(), pos);
    return Walk.open(browse, ActivityView.class);
  }

  @Test
  public void startShowsTipThenBrowse() throws Exception {
    ActivitySplash splash = Walk.splash();
    assertFalse(((TextView) splash.findViewById(R.id.splash_tip)).getText().toString().isEmpty());
    // Once Walk.splash has waited for Continue to show, the progress bar must be gone.
    assertEquals(View.GONE, splash.findViewById(R.id.splash_progress).getVisibility());
    splash.findViewById(R.id.splash_continue).performClick();
    assertTrue(splash.isFinishing());
    Walk.open(splash, ActivityBrowse.class);
  }

  @Test
  public void splashLinksOpenTheirUrls() throws Exception {
    ActivitySplash splash = Walk.splash();
    // The stored ad address ends in "@x"; the check below requires that this tail never reaches a
    // started URI.
    PreferenceManager.getDefaultSharedPreferences(splash).edit().putString("Ad:Misc:Url", "http://ads@x").commit();
    String[] urls = { "https://www.example.com/trainer_pro_pt/faq.html",
      "market://details?id=org.melrolin.android.trainer_pro_pt", "http://ads", "mailto:suggestions@", "mailto:?" };
    ViewGroup buttons = (ViewGroup) splash.findViewById(R.id.splash_continue).getParent();
    // i walks every child of the button row while n advances only on link buttons, so urls must
    // list them in layout order; each is matched as a prefix.
    for (int i = 0, n = 0; i < buttons.getChildCount(); i++) {
      View button = buttons.getChildAt(i);
      if (button instanceof Button && button.getId() != R.id.splash_continue) {
	button.performClick();
	String url = shadowOf(splash).getNextStartedActivity().getDataString();
	assertTrue(url, url.startsWith(urls[n++]) && !url.endsWith("@x"));
      }
    }
  }

  @Test
  public void browseTop10FirstLetterJumpOpensVerb() throws Exception {
    ActivityBrowse browse = Walk.browse().get();
    ListView list = browse.getListView();
    // the top10 verbs in order, a separator, then all verbs
    assertEquals("@act@ActivityView@http://estar", tag(list, 0));
    // Six important verbs fill positions 0 to 5, so the separator is row 6 and the full list
    // starts at row 7 with comer.
    assertEquals("@act@ActivityView@http://ter", tag(list, 5));
    assertEquals("@ignore", tag(list, 6));
    assertEquals("@act@ActivityView@http://comer", tag(list, 7));

    key(browse, KeyEvent.KEYCODE_P);
    key(browse, KeyEvent.KEYCODE_O);
    // After typing P and O the selection must sit on por's row.
    int pos = list.getSelectedItemPosition();
    assertEquals("@act@ActivityView@http://por", tag(list, pos));
    click(list, pos);
    assertTrue(html(Walk.open(browse, ActivityView.class).get()).contains("pões"));

    key(browse, KeyEvent.KEYCODE_SEARCH);
    Walk.open(browse, ActivitySearch.class);

    // '-' quiets the log, '@' resets every preference
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(browse);
    key(browse, KeyEvent.KEYCODE_MINUS);
    assertEquals("OFF", prefs.getString("Debug:Misc:LogLevel", ""));
    key(browse, KeyEvent.KEYCODE_AT);
    assertFalse(prefs.contains("Debug:Misc:LogLevel"));
  }

  @Test
  public void viewShowsFormsAndSpeaksOne() throws Exception {
    ActivityView view = view(0).get();
    String page = html(view);
    // view(0) is estar, so the page must hold its forms, including its participle, and the
    // "Words(" calls.
    assertTrue(page, page.contains("estou") && page.contains("estado") && page.contains("Words("));
    // The grey speaker icon belongs to the default background; preferencesChangeThePage switches
    // it to black.
    assertTrue(page.contains("file:///android_asset/speaker_grey.png"));
    ((ActivityView) shadowOf((WebView) content(view)).getJavascriptInterface("Activity")).ReadWords("eu estou");
    assertEquals("eu estou", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

    view = Robolectric.buildActivity(ActivityView.class, new Intent().setData(Uri.parse("http://zzz"))).setup().get();
    assertEquals(view.getString(R.string.no_results) + ":\nzzz", ((TextView) content(view)).getText().toString());
  }

  @Test
  public void searchHitsOpenTheVerbAndAMissSaysNoResults() throws Exception {
    ActivitySearch search = menu(Walk.browse().get(), R.string.menu_search, ActivitySearch.class).get();
    ListView list = search.getListView();
    // The unaccented, capitalised "Comiamos" must still find comer; row 0 is the edit row, so the
    // first hit is row 1.
    enter(list, "Comiamos");
    click(list, 1);
    assertTrue(html(Walk.open(search, ActivityView.class).get()).contains("comíamos"));

    enter(list, "p?r");
    assertEquals("@act@ActivityView@http://por", tag(list, 1));
    // An English gloss finds dormir while Search:Misc:SearchTranslation is on, as the later check
    // with it off shows.
    enter(list, "to sleep");
    assertEquals("@act@ActivityView@http://dormir", tag(list, 1));

    // Search's menu opens its preferences: with translations off, the same word misses
    ActivitySearchPrefs prefs = menu(search, R.string.menu_preferences, ActivitySearchPrefs.class).get();
    ((CheckBoxPreference) prefs.findPreference("Search:Misc:SearchTranslation")).setChecked(false);
    enter(list, "to sleep");
    // With no hit the list holds only the edit row and one "@ignore" row that says no_results.
    assertEquals(2, list.getCount());
    assertEquals("@ignore", tag(list, 1));
    TextView miss = (TextView) list.getAdapter().getView(1, null, list);
    assertEquals("\n" + search.getString(R.string.no_results), miss.getText().toString());
  }

  @Test
  public void expiredSearchStops() throws Exception {
    ActivityBrowse browse = Walk.browse().get();
    // An expiry date in the past makes Search show the expired dialog as it opens.
    PreferenceManager.getDefaultSharedPreferences(browse).edit().putString("Update:Info:Expires", "2000/01/01").commit();
    ActivitySearch search = menu(browse, R.string.menu_search, ActivitySearch.class).get();
    assertEquals(search.getString(R.string.expired), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Idling the main looper lets queued main-thread work run before Search is checked for
    // finishing.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(search.isFinishing());
  }

  @Test
  public void preferencesChangeThePage() throws Exception {
    // The controller is kept so that pause and resume can make the same View screen pick up the
    // changed preferences.
    ActivityController<ActivityView> view = view(0);
    assertTrue(html(view.get()).contains("Tense(\"Present\")"));

    ActivityViewPrefs prefs = menu(view.get(), R.string.menu_preferences, ActivityViewPrefs.class).get();
    ((CheckBoxPreference) prefs.findPreference("View:Tenses:Present")).setChecked(false);
    ((ListPreference) prefs.findPreference("View:Misc:Background")).setValue("lite");
    // Pausing and resuming re-renders the page: the Present tense is gone and the "lite"
    // background switches the speaker icon from grey to black.
    view.pause().resume();
    assertFalse(html(view.get()).contains("Tense(\"Present\")"));
    assertTrue(html(view.get()).contains("speaker_black.png"));
  }

  @Test
  public void grammarPageLinksAndBridge() throws Exception {
    ActivityGrammar grammar = menu(Walk.browse().get(), R.string.menu_grammar, ActivityGrammar.class).get();
    WebView web = (WebView) content(grammar);
    assertTrue(html(grammar).contains("personal_infinitive.html"));
    // The grammar page's JavaScript reads preferences through the "myPrefs" interface, whose
    // Language must be "pt".
    assertEquals("pt", ((ActivityGrammar) shadowOf(web).getJavascriptInterface("myPrefs")).Language());

    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "local://local/personal_infinitive.html");
    assertTrue(html(Walk.open(grammar, ActivityGrammar.class).get()).contains("falarmos"));

    // A suggestion: link starts a mailto intent instead of loading a page.
    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "suggestion:x");
    assertEquals("mailto:suggestions@example.com?subject=Verb-pt-Suggestions",
		 shadowOf(grammar).getNextStartedActivity().getDataString());
  }

  @Test
  public void aboutShowsInfoAndRates() throws Exception {
    ActivityAbout about = menu(Walk.browse().get(), R.string.menu_about, ActivityAbout.class).get();
    assertFalse(((TextView) about.findViewById(R.id.about_info)).getText().toString().isEmpty());
    String extra = ((TextView) about.findViewById(R.id.about_extra)).getText().toString();
    // The extra text must start with the storage line and contain "pt-1.0".
    assertTrue(extra, extra.startsWith("Storage: ") && extra.contains("pt-1.0"));

    about.findViewById(R.id.about_rate_app).performClick();
    assertEquals("market://details?id=org.melrolin.android.trainer_pro_pt",
		 shadowOf(about).getNextStartedActivity().getDataString());
  }

  @Test
  public void helpMenuAndNoPreferencesInBrowse() throws Exception {
    // Search, About, Grammar and the Preferences of View and Search are picked in the tests above.
    ActivityBrowse browse = Walk.browse().get();
    ActivityGrammar help = menu(browse, R.string.menu_help, ActivityGrammar.class).get();
    // The help page reaches ActivityGrammar as the intent's type, not its data.
    assertEquals("local://local/help.html", help.getIntent().getType());
    // A null from menu means Browse's options menu has no Preferences item.
    assertEquals(null, menu(browse, R.string.menu_preferences, ActivityViewPrefs.class));
  }
}
