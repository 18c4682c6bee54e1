/*
 * Runs TtsHelper against Robolectric's shadow speech engine. start builds a helper for one
 * language, completes the engine's init with success, and returns the shadow so a test can read
 * what was spoken and in which locale. One test makes French available and checks that speech goes
 * out in it with no dialog. The other leaves Portuguese out and checks the error dialog, and that
 * its negative button reaches DisableCallback.
 */
package org.melrolin.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** A tap on a form reads it aloud; without the language, the user may turn speech off. */
@RunWith(RobolectricTestRunner.class)
public class TtsHelperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private TtsHelper tts;
    /**
     * Set only by the overridden DisableCallback, so the test can tell that the helper called
     * back.
     */
    private boolean disabled;

    private ShadowTextToSpeech start(String language) {
        tts = new TtsHelper(activity, language, "Disable", "OK", "Install", "No voice") {
            @Override
            public void DisableCallback() {
                disabled = true;
            }
        };
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Firing SUCCESS by hand drives the helper's init handling at a known point, before the
        // test body asserts on its effects.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine;
    }

    @Test
    public void speaksInTheAppLanguage() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRENCH);
        ShadowTextToSpeech engine = start("fr");
        tts.Speak("nous parlons");
        assertEquals("nous parlons", engine.getLastSpokenText());
        assertEquals("fr", engine.getCurrentLanguage().getLanguage());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void missingLanguageShowsTheErrorAndDisableCallsBack() {
        start("pt");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No voice", shadowOf(dialog).getMessage().toString());
        // The negative button is the one that ends in DisableCallback, and the click's effect runs
        // only once the main looper is idled.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(disabled);
    }
}
