/*
 * Shows the about screen. onCreate loads preferences, starts a background refresh of update info,
 * inflates the about layout and then calls Hookup. Hookup finds its buttons and text views by id
 * in that layout, so it only works after setContentView. Each of the four buttons reports a page
 * to Tracker and opens a URL through UpdateHelper. The two text views show the standard app info
 * and the storage and renderer details.
 */
package org.melrolin.android.conjugator_pro_fr;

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

  /**
   * Set in onCreate before Hookup runs; Hookup reads this field, not its prefs argument, for the
   * email, tell-a-friend, market and info strings.
   */
  private PreferenceHelper mPrefs;
  private static Logger logger = Logger.getLogger("base");

  /**
   * Get a block of extra info
   * 
   * @return string with storage and renderer info
   */
  protected String GetExtraInfo()
  {
    VerbRenderer renderer = VerbRenderer.GetSingleton(null, null);
    // Storage directory and renderer info are joined with a newline to fill the second text view.
    return "Storage: " + UpdateHelper.appStorageDir(this) + "\n"
      + renderer.Info();
  }

  /**
   * Hookup all the elements
   * 
   * @param prefs
   *          preference helper
   */
  protected void Hookup(PreferenceHelper prefs)
  {
    logger.info("gui hook up");
    // rate app
    final String UrlRateApp = "market://details?id=" + getPackageName();
    // Captured for the anonymous listeners, where this would mean the listener object rather than
    // the activity.
    final Activity activity = this;
    final Button RateAppButton = (Button)findViewById(R.id.about_rate_app);
    RateAppButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        Tracker.TrackPage("/AboutRateApp");
        UpdateHelper.launchUrlApp(activity, UrlRateApp);
      }
    });

    // email author
    final Button AuthorButton = (Button)findViewById(R.id.about_email_author);
    // Every URL is built once when the screen is set up, not on each click, so preference changes
    // made while this screen is open are not picked up.
    final String UrlEmail = BaseActivityAbout.MakeEmailUrl(mPrefs, this,
      getString(R.string.app_name));
    AuthorButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        Tracker.TrackPage("/AboutEmailAuthor");
        UpdateHelper.launchUrlApp(activity, UrlEmail);
      }
    });

    // The market URL comes from a preference key rather than a fixed string.
    final String UrlUpdates = mPrefs.getStringPreference("Debug:Misc:UrlMarket");
    // more apps
    final Button UpdatesButton = (Button)findViewById(R.id.about_more_apps);
    UpdatesButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        Tracker.TrackPage("/AboutMoreApps");
        UpdateHelper.launchUrlApp(activity, UrlUpdates);
      }
    });

    // tell a friend
    final String UrlFriend = BaseActivityAbout.MakeTellUrl(mPrefs, this,
      getString(R.string.app_name));
    final Button TellButton = (Button)findViewById(R.id.about_tell_a_fried);
    TellButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        Tracker.TrackPage("/AboutTellFriend");
        UpdateHelper.launchUrlApp(activity, UrlFriend);
      }
    });

    // basic info
    final TextView aboutView = (TextView)findViewById(R.id.about_info);
    aboutView.setText(BaseActivityAbout.GetStandardInfo(mPrefs, this));

    // extra info
    final TextView extraView = (TextView)findViewById(R.id.about_extra);
    extraView.setText(GetExtraInfo());
  }

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle icicle)
  {
    super.onCreate(icicle);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    logger.info("@@ activity about");

    Tracker.TrackPage(this);

    System.gc();

    mPrefs = new PreferenceHelper(this);
    // Preferences are initialised before the update refresh and Hookup read them through mPrefs.
    mPrefs.MaybeInitPrefs();
    UpdateHelper.refreshUpdateInfoBackground(this, mPrefs, true);

    setContentView(R.layout.about);

    // Must follow setContentView, because findViewById in Hookup only sees views of the inflated
    // about layout.
    Hookup(mPrefs);
  }
}
