/*
 * Shows an about screen whose four buttons each record a tracker page and then open a URL through
 * UpdateHelper.launchUrlApp, and whose two text views show standard app info and extra storage and
 * renderer details. onCreate loads preferences, starts a background update refresh, inflates the
 * about layout and only then calls Hookup, because Hookup finds its buttons and text views by id
 * in that layout.
 */
package org.melrolin.android.conjugator_demo_pt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.logging.Logger;

import org.melrolin.android.base.BaseActivityAbout;
import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.verbs.VerbRenderer;

public class ActivityAbout extends Activity
{
  private static Logger logger = Logger.getLogger("base");
  private PreferenceHelper mPrefs;

  protected String GetExtraInfo()
  {
    // Both arguments are null here, while the browse and search screens pass a database and
    // language; the renderer is used only for its Info text.
    VerbRenderer renderer = VerbRenderer.GetSingleton(null, null);
    final String s = "Storage: " + UpdateHelper.appStorageDir(this) + "\n" + renderer.Info();
    return s;
  }

  protected void Hookup(PreferenceHelper mPrefs)
  {
    logger.info("gui hook up");
    // Captured as a final local so the anonymous click listeners below can pass the activity to
    // launchUrlApp.
    final Activity activity = this;


    // Each URL is built once while hooking up, and its listener captures the finished string, so
    // later preference changes do not reach these buttons until the screen is created again.
    final String UrlRateApp = "market://details?id=" + this.getPackageName();
    {
      Button but = (Button) findViewById(R.id.about_rate_app);
      but.setOnClickListener(new View.OnClickListener()
      {
          public void onClick(View view)
          {
            Tracker.TrackPage("/AboutRateApp");
            UpdateHelper.launchUrlApp(activity, UrlRateApp);
          }
      });
    }

    final String UrlEmail = BaseActivityAbout.MakeEmailUrl(mPrefs, this, getString(R.string.app_name));
    {
      Button but = (Button) findViewById(R.id.about_email_author);
      but.setOnClickListener(new View.OnClickListener()
      {
          public void onClick(View view)
          {
            Tracker.TrackPage("/AboutEmailAuthor");
            UpdateHelper.launchUrlApp(activity, UrlEmail);
          }
      });
    }

    // download button
    final String UrlUpdates = mPrefs.getStringPreference("Debug:Misc:UrlMarket");
    {
      Button but = (Button) findViewById(R.id.about_more_apps);
      but.setOnClickListener(new View.OnClickListener()
      {
          public void onClick(View view)
          {
            Tracker.TrackPage("/AboutMoreApps");
            UpdateHelper.launchUrlApp(activity, UrlUpdates);
          }
      });
    }

    // tell a fried
    final String UrlFriend = BaseActivityAbout.MakeTellUrl(mPrefs, this, getString(R.string.app_name));
    {
      Button but = (Button) findViewById(R.id.about_tell_a_fried);
      but.setOnClickListener(new View.OnClickListener()
      {
          public void onClick(View view)
          {
            Tracker.TrackPage("/AboutTellFriend");
            UpdateHelper.launchUrlApp(activity, UrlFriend);
          }
      });
    }

    TextView info = (TextView) findViewById(R.id.about_info);
    // Filled from the same preferences object passed into Hookup.
    info.setText(BaseActivityAbout.GetStandardInfo(mPrefs, this));

    TextView extra = (TextView) findViewById(R.id.about_extra);
    extra.setText(GetExtraInfo());
  }


  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    logger.info("@@ activity about");
    Tracker.TrackPage(this);
    // Only a request for garbage collection before the screen is built; the VM may ignore it.
    System.gc();

    mPrefs = new PreferenceHelper(this);
    // Runs before the update refresh and Hookup, which both take mPrefs.
    mPrefs.MaybeInitPrefs();

    UpdateHelper.refreshUpdateInfoBackground(this, mPrefs, true);

    // Must come before Hookup, whose findViewById calls look up views in this layout and would
    // find none before it is set.
    setContentView(R.layout.about); 
    Hookup(mPrefs);
  }
}
