/*
 * Runs BaseMenuHelper actions on a Robolectric activity. Robolectric records started activities
 * instead of launching them, so the test can inspect the intent an action started. The same holds
 * for the dialog a dialog action shows.
 */
package org.melrolin.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The options menu of the older apps: each item starts package + "." + class with the page as type;
 * a dialog item set to finish closes its activity with its button.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuActionIntendTest {

    @Test
    public void selectedItemStartsItsActivityWithItsType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseMenuHelper menu = new BaseMenuHelper(activity);
        menu.AddAction(new BaseMenuHelper.MenuActionIntend(1, '7', 's', "ActivitySearch", "", 0));
        menu.AddAction(new BaseMenuHelper.MenuActionIntend(2, '4', 'h', "ActivityGrammar", "local://local/help.html", 0));

        // The test expects item id 1 to start the ActivityGrammar action, the one registered
        // second with 2 as its first argument.
        menu.HandleSelection(new RoboMenuItem(1));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getPackageName() + ".ActivityGrammar", started.getComponent().getClassName());
        // The page URL arrives as the intent's type, not its data.
        assertEquals("local://local/help.html", started.getType());
    }

    @Test
    public void dialogItemSetToFinishFinishesItsActivityOnItsButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseMenuHelper.MenuActionDialog about = new BaseMenuHelper.MenuActionDialog(1, "About", "OK", "Version 1.0", false, 0, false);
        about.setFinish(true);

        // Invoke shows the dialog, which getLatestAlertDialog then fetches so its positive button
        // can be clicked.
        about.Invoke(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's listener runs through the main looper. Idling the looper lets finish happen
        // before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
    }
}
