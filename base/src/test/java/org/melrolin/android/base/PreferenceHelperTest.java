/*
 * Each test builds its own helper on a new Robolectric activity and reads the default
 * SharedPreferences, stored, directly. This checks the exact form a value takes in storage, not
 * only what the getters return.
 */
package org.melrolin.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The storage rules the preference screens, View, Search and Browse share. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(activity);

    /**
     * Registers an int, a string, booleans and a set, then stores their defaults. The set is
     * stored as "avoir\netre", sorted and joined by a newline.
     */
    private PreferenceHelper prefs() {
        PreferenceHelper p = new PreferenceHelper(activity);
        p.AddPref("View", "Misc", "DispColumns", "2", 2);
        p.AddPref("View", "Misc", "UseTTS", "true", 3);
        p.AddPref("View", "Misc", "Background", "dark", 1);
        p.AddPref("View", "Tenses", "Present", "true", 3);
        p.AddPref("View", "Tenses", "ImperfectSubjunctiveSe", "false", 3);
        p.AddPrefSet("Browser", "Verbs", "Important", new HashSet<String>(Arrays.asList("etre", "avoir")));
        p.MaybeInitPrefs();
        return p;
    }

    @Test
    public void defaultsAreStoredAsTheScreensReadThem() {
        // Written before prefs(), so MaybeInitPrefs finds the key already present and skips it.
        stored.edit().putString("View:Misc:Background", "lite").commit();
        PreferenceHelper p = prefs();
        // A ListPreference holds strings, a CheckBoxPreference booleans; a stored value stays.
        assertEquals("2", stored.getAll().get("View:Misc:DispColumns"));
        assertEquals(Boolean.TRUE, stored.getAll().get("View:Misc:UseTTS"));
        assertEquals("lite", p.getStringPreference("View:Misc:Background"));
        // getPreferenceInt parses the stored string "2".
        assertEquals(2, p.getPreferenceInt("View:Misc:DispColumns"));
        p.setIntPreference("View:Misc:DispColumns", 3);
        assertEquals("3", stored.getString("View:Misc:DispColumns", null));
        stored.edit().putBoolean("View:Misc:UseTTS", false).commit();
        // A stored boolean wins over the registered default of true.
        assertFalse(p.getPreferenceBool("View:Misc:UseTTS"));
    }

    @Test
    public void prefixSetHoldsTheNamesThatAreOn() {
        PreferenceHelper p = prefs();
        // Only the keys under the prefix whose value is true are returned, with the prefix
        // removed.
        assertEquals(Collections.singleton("Present"), p.getStringPreferenceSet("View:Tenses:"));
        p.setBooleanPreference("View:Tenses:ImperfectSubjunctiveSe", true);
        p.setBooleanPreference("View:Tenses:Present", false);
        assertEquals(Collections.singleton("ImperfectSubjunctiveSe"), p.getStringPreferenceSet("View:Tenses:"));
    }

    @Test
    public void stringSetsAndTheirStringFormFollowChanges() {
        PreferenceHelper p = prefs();
        // before is "avoir\netre". After the change the set is {aller, avoir}, stored as
        // "aller\navoir".
        String before = p.getStringPreference("Browser:Verbs:Important");
        Set<String> favs = p.getStringSetPreference("Browser:Verbs:Important");
        assertEquals(new HashSet<String>(Arrays.asList("etre", "avoir")), favs);
        favs.remove("etre");
        favs.add("aller");
        p.setStringSetPreference("Browser:Verbs:Important", favs);
        // A new helper that has no registration for this key still reads the stored set.
        assertEquals(favs, new PreferenceHelper(activity).getStringSetPreference("Browser:Verbs:Important"));
        assertNotEquals(before, p.getStringPreference("Browser:Verbs:Important"));
        // An unknown key gives "", hence an empty set, and the add shows the set can be changed.
        Set<String> unknown = p.getStringSetPreference("No:Such:Key");
        assertTrue(unknown.isEmpty());
        unknown.add("x");
    }

    @Test
    public void resetWipesAllButTheUpdateInfo() {
        PreferenceHelper p = prefs();
        p.setStringPreference("View:Misc:Background", "lite");
        p.setStringSetPreference("Browser:Verbs:Important", Collections.singleton("aller"));
        // This key is not registered, so only the stored value holds it.
        p.setStringPreference("Update:Info:Expires", "2000/01/01");
        p.resetAllPreferences();
        // The stored value is gone, so the registered default comes back.
        assertEquals("dark", p.getStringPreference("View:Misc:Background"));
        // MaybeInitPrefs is not run again after the reset, so the key stays absent.
        assertFalse(stored.contains("Browser:Verbs:Important"));
        // Kept because its key starts with "Update:".
        assertEquals("2000/01/01", p.getStringPreference("Update:Info:Expires"));
    }

    @Test
    public void builtInKeysHoldUsableValues() {
        // No keys are added, so only the constructor's built-in keys are registered.
        PreferenceHelper p = new PreferenceHelper(activity);
        p.MaybeInitPrefs();
        // Level.parse throws on an unknown level name, so this call alone fails the test on a bad
        // value.
        Level.parse(p.getStringPreference("Debug:Misc:LogLevel"));
        assertEquals(Boolean.FALSE, stored.getAll().get("Debug:Misc:SkipSplash"));
        // The mail address must not contain '?', because MakeEmailUrl appends "?subject=" to it.
        assertTrue(p.getStringPreference("Debug:Misc:UrlEmail").matches("mailto:[^?]+@example\\.com"));
        assertTrue(p.getStringPreference("Debug:Misc:UrlMarket").startsWith("market://"));
        assertTrue(p.getStringPreference("Ad:Misc:Url").startsWith("market://"));
        // Only one banner is registered, so it is the one drawn. Splitting on '|' into at most
        // three parts gives the color, the URL and the text.
        PreferenceHelper.AdInfo ad = p.GetRandomAd();
        // Throws unless the color is hexadecimal.
        Integer.parseInt(ad.color, 16);
        assertEquals(6, ad.color.length());
        assertTrue(ad.url.startsWith("market://"));
        assertFalse(ad.text.isEmpty());
    }
}
