/*
 * Builds the About screen: onCreate sets the layout, then Hookup fills its two text fields and
 * wires four buttons. Each button records a tracker page and then opens a URL. The URLs are
 * computed once, in Hookup, from the package name and preferences, and the listeners capture them,
 * so a later preference change is seen only when the screen is created again.
 */
package org.melrolin.android.trainer_pro_pt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import org.melrolin.android.base.BaseActivityAbout;
import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.verbs.VerbRenderer;

public class ActivityAbout extends Activity {
  private static java.util.logging.Logger logger = java.util.logging.Logger
  .getLogger("base");
  
  private PreferenceHelper mPrefs;
  /**
   * The storage directory comes first, then the renderer's own info text on the next line.
   */
  protected String GetExtraInfo()
  {
    VerbRenderer render = VerbRenderer.GetSingleton(null, null);
    return "Storage: "+UpdateHelper.appStorageDir(ActivityAbout.this)+"\n"+
    render.Info();
  }
  
  /**
   * Reads mPrefs, so it must run after onCreate assigns it, and after setContentView so that the
   * findViewById calls find the layout's views.
   */
  protected void Hookup(PreferenceHelper prefs)
  {
    logger.info("gui hook up");
    final Activity activity = this;
 
    String UrlRateApp = "market://details?id="+getPackageName();
    Button rateApp = (Button) findViewById(R.id.about_rate_app);
    rateApp.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Tracker.TrackPage("/AboutRateApp");
        UpdateHelper.launchUrlApp(activity, UrlRateApp);
      }
    });

    Button emailAuthor = (Button) findViewById(R.id.about_email_author);
    String UrlEmail =  BaseActivityAbout.MakeEmailUrl(mPrefs, this, getString(R.string.app_name));
    
    emailAuthor.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Tracker.TrackPage("/AboutEmailAuthor");
        UpdateHelper.launchUrlApp(activity, UrlEmail);
      }
    });

    Button moreApps= (Button) findViewById(R.id.about_more_apps);
    // The More apps button opens whatever Debug:Misc:UrlMarket holds at the time Hookup runs.
    String UrlUpdates = mPrefs.getStringPreference("Debug:Misc:UrlMarket");

    moreApps.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Tracker.TrackPage("/AboutMoreApps");
        UpdateHelper.launchUrlApp(activity,UrlUpdates);
      }
    });
 
    Button tellFriend= (Button) findViewById(R.id.about_tell_a_fried);
    String UrlFriend = BaseActivityAbout.MakeTellUrl(mPrefs, this, getString(R.string.app_name));
    
    tellFriend.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Tracker.TrackPage("/AboutTellFriend");
        UpdateHelper.launchUrlApp(activity,UrlFriend);
      }
    });

    TextView info = (TextView) findViewById(R.id.about_info);
    info.setText(BaseActivityAbout.GetStandardInfo(mPrefs, this));

    TextView extra= (TextView) findViewById(R.id.about_extra);
    extra.setText(GetExtraInfo());
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    logger.info("@@ activity about");
    Tracker.TrackPage(this);
    System.gc();

    mPrefs = new PreferenceHelper(this);
    mPrefs.MaybeInitPrefs();    
    
    // The update info is refreshed in the background while the screen goes on being built.
    UpdateHelper.refreshUpdateInfoBackground(this, mPrefs, true);
    
    // The layout must be set before Hookup looks up its buttons and text views.
    setContentView(R.layout.about);
    Hookup(mPrefs);
  }

}
