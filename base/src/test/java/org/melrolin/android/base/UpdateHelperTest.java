/*
 * Exercises UpdateHelper's startup checks and BaseActivityAbout's link builders against a real
 * PreferenceHelper on a Robolectric activity. Each test writes update info straight into the
 * preference keys the checks read, then calls startupChecks or checkForExpiration and inspects the
 * latest shadow dialog. The last test checks the mail and market URLs for their encoding and fixed
 * parts.
 */
package org.melrolin.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The startup checks against the stored update info, and the links. */
@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final PreferenceHelper prefs = new PreferenceHelper(activity);

    /**
     * The tests pair a true result with a shown dialog, and they pass distinct texts so
     * assertDialog can tell which check fired.
     */
    private boolean startup() {
        return UpdateHelper.startupChecks(activity, prefs, "update", "expired", "OK");
    }

    private void assertDialog(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage());
    }

    @Test
    public void nothingStoredNothingDue() {
        assertFalse(startup());
        assertFalse(UpdateHelper.checkForExpiration(activity, prefs, "expired", "OK"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerVersionShowsTheUpdateText() {
        // Version "0" must not count as newer while "1000" must. The same preference object is
        // reused, so the second call sees only the overwritten value.
        prefs.setStringPreference("Update:Info:Version", "0");
        assertFalse(startup());
        prefs.setStringPreference("Update:Info:Version", "1000");
        assertTrue(startup());
        assertDialog("update");
    }

    @Test
    public void passedExpiryStopsTheApp() {
        // Dates are stored as year/month/day text. One far ahead leaves the app running, and one
        // long past makes startupChecks report true.
        prefs.setStringPreference("Update:Info:Expires", "2999/01/01");
        assertFalse(startup());
        prefs.setStringPreference("Update:Info:Expires", "2000/01/01");
        assertTrue(startup());
        assertDialog("expired");
        // Confirming the expiry dialog finishes the activity once idling the looper has run the
        // posted click.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        // Clears the latest dialog, so the next assertDialog can only see a dialog shown by
        // checkForExpiration alone.
        ShadowAlertDialog.reset();
        assertTrue(UpdateHelper.checkForExpiration(activity, prefs, "expired", "OK"));
        assertDialog("expired");
    }

    @Test
    public void mailAndMarketLinks() {
        String pkg = activity.getPackageName();
        Uri mail = Uri.parse(BaseActivityAbout.MakeEmailUrl(prefs, activity, "My App"));
        // Only the part before the first '&' is compared exactly, and the space in the app name
        // must come out as %20.
        assertEquals("mailto:suggestions@example.com?subject=My%20App", mail.toString().split("&")[0]);
        assertTrue(mail.toString().contains("&body="));
        assertTrue(Uri.decode(mail.toString()).contains("DO NOT DELETE INFO BELOW:\n\nApp: "));
        String tell = BaseActivityAbout.MakeTellUrl(prefs, activity, "My App");
        assertTrue(tell.startsWith("mailto:?subject=My%20App&body="));
        assertTrue(Uri.decode(tell).endsWith("link: " + BaseActivityAbout.MakeMarketUrl(activity)));
        assertEquals("market://details?id=" + pkg, BaseActivityAbout.MakeMarketUrlShort(activity));
    }
}
