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
  protected String GetExtraInfo()
  {
    VerbRenderer render = VerbRenderer.GetSingleton(null, null);
    return "Storage: "+UpdateHelper.appStorageDir(ActivityAbout.this)+"\n"+
    render.Info();
  }
  
  protected void Hookup(PreferenceHelper prefs)
  {
    logger.info("gui hook up");
    final Activity activity = this;
 
    String UrlRateApp = "market://details?id="+getPackageName();
    Button b1 = (Button) findViewById(R.id.about_rate_app);
    b1.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Tracker.TrackPage("/AboutRateApp");
        UpdateHelper.launchUrlApp(activity, UrlRateApp);
      }
    });

    Button b2 = (Button) findViewById(R.id.about_email_author);
    String UrlEmail =  BaseActivityAbout.MakeEmailUrl(mPrefs, this, getString(R.string.app_name));
    
    b2.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Tracker.TrackPage("/AboutEmailAuthor");
        UpdateHelper.launchUrlApp(activity, UrlEmail);
      }
    });

    Button b3= (Button) findViewById(R.id.about_more_apps);
    String UrlUpdates = mPrefs.getStringPreference("Debug:Misc:UrlMarket");

    b3.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Tracker.TrackPage("/AboutMoreApps");
        UpdateHelper.launchUrlApp(activity,UrlUpdates);
      }
    });
 
    Button b4= (Button) findViewById(R.id.about_tell_a_fried);
    String UrlFriend = BaseActivityAbout.MakeTellUrl(mPrefs, this, getString(R.string.app_name));
    
    b4.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Tracker.TrackPage("/AboutTellFriend");
        UpdateHelper.launchUrlApp(activity,UrlFriend);
      }
    });

    TextView t1 = (TextView) findViewById(R.id.about_info);
    t1.setText(BaseActivityAbout.GetStandardInfo(mPrefs, this));

    TextView t2= (TextView) findViewById(R.id.about_extra);
    t2.setText(GetExtraInfo());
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
    
    UpdateHelper.refreshUpdateInfoBackground(this, mPrefs, true);
    
    setContentView(R.layout.about);
    Hookup(mPrefs);
  }

}
