/*
 * Builds the About screen. onCreate prepares preferences, starts a background refresh of update
 * info, inflates the about layout and only then calls Hookup, because Hookup looks up its buttons
 * and text views by id in that layout. Hookup wires four buttons that each record a tracker page
 * and then open a URL that was built once, before any click. It also fills two text views: the
 * shared standard info, and a storage-plus-renderer summary from GetExtraInfo.
 */
package org.melrolin.android.conjugator_pro_de;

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

public class ActivityAbout extends Activity {

  private static Logger logger = Logger.getLogger("base");
  private PreferenceHelper mPrefs;

  protected String GetExtraInfo() {
    VerbRenderer renderer = VerbRenderer.GetSingleton(null, null);
    // The result has two parts: a "Storage: " line with the app storage directory, then whatever
    // the renderer's Info returns.
    return "Storage: " + UpdateHelper.appStorageDir(ActivityAbout.this) + "\n" + renderer.Info();
  }

  protected void Hookup(PreferenceHelper prefs) {
    logger.info("gui hook up");

    final String UrlRateApp = "market://details?id="+getPackageName();
    // Captured so the anonymous listeners can pass the activity, not the listener object, as the
    // context for launching URLs.
    final ActivityAbout activity = this;
    Button button_rate = (Button) findViewById(R.id.about_rate_app);
    button_rate.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            Tracker.TrackPage("/AboutRateApp");
            UpdateHelper.launchUrlApp(activity, UrlRateApp);
        }
    });
    
    Button button_author = (Button) findViewById(R.id.about_email_author);
    final String UrlEmail = BaseActivityAbout.MakeEmailUrl(mPrefs, this, getString(R.string.app_name));
    button_author.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            Tracker.TrackPage("/AboutEmailAuthor");
            UpdateHelper.launchUrlApp(activity, UrlEmail);
        }
      });

    // Read from mPrefs, which onCreate sets up and initializes with MaybeInitPrefs before Hookup
    // runs.
    final String UrlUpdates = mPrefs.getStringPreference("Debug:Misc:UrlMarket");
    Button button_more = (Button) findViewById(R.id.about_more_apps);
    button_more.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            Tracker.TrackPage("/AboutMoreApps");
            UpdateHelper.launchUrlApp(activity, UrlUpdates);
        }
      });

    final String UrlFriend = BaseActivityAbout.MakeTellUrl(mPrefs, this, getString(R.string.app_name));
    Button button_tell = (Button) findViewById(R.id.about_tell_a_fried);
    button_tell.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            Tracker.TrackPage("/AboutTellFriend");
            UpdateHelper.launchUrlApp(activity, UrlFriend);
        }
      });

    TextView tv = (TextView) findViewById(R.id.about_info);
    tv.setText(BaseActivityAbout.GetStandardInfo(mPrefs, this));

    TextView extra = (TextView) findViewById(R.id.about_extra);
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
    // Must run before Hookup, which reads email, market and tell-a-friend values from these
    // preferences.
    mPrefs.MaybeInitPrefs();
    UpdateHelper.refreshUpdateInfoBackground(this, mPrefs, true);
    // The layout must be set before Hookup, otherwise every findViewById there returns null and
    // the setOnClickListener calls would throw.
    setContentView(R.layout.about);
  
    Hookup(mPrefs);
  }

}
