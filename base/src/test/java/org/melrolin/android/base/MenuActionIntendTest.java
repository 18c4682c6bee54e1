package org.melrolin.android.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The options menu of the older apps: each item starts package + "." + class with the page as type. */
@RunWith(RobolectricTestRunner.class)
public class MenuActionIntendTest {

    @Test
    public void selectedItemStartsItsActivityWithItsType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseMenuHelper menu = new BaseMenuHelper(activity);
        menu.AddAction(new BaseMenuHelper.MenuActionIntend(1, '7', 's', "ActivitySearch", "", 0));
        menu.AddAction(new BaseMenuHelper.MenuActionIntend(2, '4', 'h', "ActivityGrammar", "local://local/help.html", 0));

        menu.HandleSelection(new RoboMenuItem(1));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getPackageName() + ".ActivityGrammar", started.getComponent().getClassName());
        assertEquals("local://local/help.html", started.getType());
    }
}
