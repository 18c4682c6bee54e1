/*
 * Shows grammar help pages in a WebView, taking each page's HTML from a raw-resource archive
 * picked by the phone's language. onCreate reads the starting URL from the launching intent's type
 * and passes it to loadUrlFancy, which also handles every link the user taps. A tapped local page
 * opens in a new instance of this activity, so Back returns to the previous page, while other
 * links go to external apps. Page scripts can call Log, Language and IsDemo through the "myPrefs"
 * JavaScript interface.
 */
package org.melrolin.android.trainer_pro_pt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.melrolin.android.base.HtmlArchive;
import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;

public class ActivityGrammar  extends Activity {
    
  private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger("conj");
  private PreferenceHelper mPrefs;
  private HtmlArchive mHtmlArchive;

  /**
   * Routes a URL by its prefix: a local page is either opened in a new activity or rendered from
   * the archive, a "suggestion:" link becomes a mail link built from the debug email preference,
   * and any other URL is handed to an external app.
   */
  protected void loadUrlFancy(WebView wv, String url, boolean newActivity) 
  {
    Tracker.TrackEvent("Click", "Grammar-" + getString(R.string.language), url, 0);
    logger.info("url load: " + url);
    
    if (url.startsWith("local://local/")) {
      if (newActivity) {
        // pretend it is a new intent
        String pkg = getPackageName();
        Intent intent;
        // The URL travels in the intent's type field, which onCreate reads back as the page to
        // show.
        intent = new Intent()
        .setType(url)
        .setClassName(pkg, pkg+".ActivityGrammar");
        try {
          startActivity(intent);
        } catch (Exception e) {
          logger.severe("error starting intend: "+e.toString());
        }
        
      } else {
        byte[] arr = mHtmlArchive.getHtmlData(url.substring(14));
        wv.loadDataWithBaseURL("local://local/", 
            new String(arr), 
            "text/html", "utf-8", null);
      }
    } else if (url.startsWith("suggestion:")) {
      String sug_url = mPrefs.getStringPreference("Debug:Misc:UrlEmail") + 
      "?subject=Verb-"+getString(R.string.language)+"-Suggestions"; 
      UpdateHelper.launchUrlApp(this, sug_url); 
    } else {
      // launch URL in an app
      UpdateHelper.launchUrlApp(this, url); 
    }
  }

    // called from JavaScript via the "myPrefs" interface
    public void Log(String s)
    {
      logger.info("JS: "+s);
      
    }
    public String Language()
    {
      return getString(R.string.language);    
    }
    
    public boolean IsDemo()
    {
      return UpdateHelper.appIsDemoVersion(this);
    }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
   super.onCreate(savedInstanceState);
   Tracker.TrackPage(this);

   mPrefs = new PreferenceHelper(this);
   mPrefs.MaybeInitPrefs();

   mHtmlArchive = new HtmlArchive( 
       getResources().openRawResource(R.raw.html), 
       UpdateHelper.getPhoneLanguage(this));
     
   Intent intent = getIntent();
   String url = intent.getType();
   
   logger.info( "activity grammar " + url);
   
   WebView wv = new WebView(this);
   wv.addJavascriptInterface(this, "myPrefs");    
   wv.getSettings().setJavaScriptEnabled(true);
   WebSettings settings = wv.getSettings();
   settings.setBuiltInZoomControls(true);
   settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    
   wv.setWebViewClient(new WebViewClient() {
       @Override
       public boolean shouldOverrideUrlLoading(WebView view, String url) {
         loadUrlFancy(view, url, true);
        // Returning true stops the WebView from loading the link itself.
        return true;
       }
   });

   // Android requires window features to be requested before setContentView.
   requestWindowFeature(Window.FEATURE_NO_TITLE);
   
   loadUrlFancy(wv, url, false);
   setContentView(wv);
  }

}
