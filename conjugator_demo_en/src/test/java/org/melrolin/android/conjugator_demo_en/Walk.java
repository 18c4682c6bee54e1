package org.melrolin.android.conjugator_demo_en;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Walks the app as its user does: from the launcher, through the intents each screen starts. */
class Walk {
  /** The splash screen once its loading task has finished. */
  static ActivitySplash splash() throws InterruptedException {
    ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
    while (splash.findViewById(R.id.splash_continue).getVisibility() != View.VISIBLE) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return splash;
  }

  /** Start, then Continue, to the verb list. */
  static ActivityController<ActivityBrowse> browse() throws InterruptedException {
    ActivitySplash splash = splash();
    splash.findViewById(R.id.splash_continue).performClick();
    return open(splash, ActivityBrowse.class);
  }

  /** Builds the screen that from started last, checking it is cls. */
  static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(from.getPackageName() + "." + cls.getSimpleName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(cls, intent).setup();
  }
}
