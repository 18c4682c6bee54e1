/*
 * Displays grammar pages from an HtmlArchive in a WebView. The page named by the launching
 * intent's type is rendered in place, and links the page follows go through loadUrlFancy: local
 * pages open a new ActivityGrammar, suggestion links open an email URL, and anything else goes to
 * an external app. The activity is also registered as a JavaScript object named Activity, so page
 * scripts can call its public methods to log, speak words through TtsHelper, and ask about the TTS
 * setting, language and demo status.
 */
package org.melrolin.android.conjugator_pro_es;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.logging.Logger;

import org.melrolin.android.base.HtmlArchive;
import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.TtsHelper;
import org.melrolin.android.base.UpdateHelper;

public class ActivityGrammar extends Activity{
    private static Logger logger = Logger.getLogger("conj");
    private PreferenceHelper mPrefs;
    private HtmlArchive mHtmlArchive;

    // tts
    private TtsHelper mTts = null;

    /**
     * With full set, a local link starts another ActivityGrammar carrying the URL as its intent
     * type, and that instance loads it with full cleared. The first page therefore renders in
     * place, while every followed link becomes a new screen that the back key can leave.
     */
    protected void loadUrlFancy(WebView v, String url,boolean full) {

        Tracker.TrackEvent("Click", "Grammar-"+getString(R.string.language), url, 0);
        logger.info("url load: " + url);
        if (url.startsWith("local://local/")) {
            if (full) {
                UpdateHelper.launchActivityWithType(this,"ActivityGrammar",url);
            }
            else {
                final byte[] data = mHtmlArchive.getHtmlData(url.substring(14));
                v.loadDataWithBaseURL(
                    "local://local/",
                    new String(data),
                    "text/html",
                    "utf-8",
                    null
                    );
            }
        }
        else if (url.startsWith("suggestion:")) {
            // Suggestions go to the email address from preferences, with a subject naming the
            // language, e.g. Verb-es-Suggestions when the language string is es.
            String menuurl = mPrefs.getStringPreference("Debug:Misc:UrlEmail") + 
                "?subject=Verb-" + getString(R.string.language) + "-Suggestions";
            UpdateHelper.launchUrlApp(this,menuurl);
        }
        else {
            UpdateHelper.launchUrlApp(this,url);
        }
    }

    public void Log(final String s) {
        logger.info("JS: " + s);
    }

    // tts
    public void ReadWords(final String s) {
        logger.info("ReadWords [" + s + "]");
        if (mTts != null) {
            mTts.Speak(s);
        }
    }

    /**
     * Speaker controls are offered only when TTS is enabled in preferences and the platform is
     * Froyo or newer.
     */
    public boolean ShowSpeaker()  {
        return ((mPrefs.getPreferenceBool("View:Misc:UseTTS")) && (Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO));
    }

    public String Language() {
        return getString(R.string.language);
    }
    
    public boolean IsDemo() {
        return UpdateHelper.appIsDemoVersion(this);
    }
    

    
    @Override
    protected void onResume() {
        super.onResume();
        // tts
        if (!mPrefs.getPreferenceBool("View:Misc:UseTTS")) {
            if (mTts != null) {
                mTts.Shutdown();
            }
            mTts = null;
        }
        else {
            if (mTts == null) {
                mTts = new TtsHelper(
                    this,
                    getString(R.string.language),
                    getString(R.string.button_tts_disable),
                    getString(R.string.button_ok),
                    getString(R.string.button_tts_install),
                    getString(R.string.error_tts_init)) {
                    // When TtsHelper calls this, the preference is cleared so the next resume does
                    // not create the engine again.
                    public void DisableCallback() {
                        mPrefs.setBooleanPreference("View:Misc:UseTTS",false);
                    }
                };
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTts != null) {
            mTts.Shutdown();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setVolumeControlStream( AudioManager.STREAM_MUSIC);

        final Intent intent = getIntent();
        final String url = intent.getType();
        
        logger.info("activity grammar " + url);

        Tracker.TrackPage(this);

        // preferences
        mPrefs = ActivityViewPrefs.GetPreferences(this,null);
        // html
        mHtmlArchive=new HtmlArchive(getResources().openRawResource(R.raw.html),
                                     UpdateHelper.getPhoneLanguage(this));

        // webview
        WebView webView = new WebView(this);
        webView.addJavascriptInterface(this, "Activity");
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);   
        webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView v, String url)  {
                    loadUrlFancy(v,url,true);                
                    return true;
                }
            });
        loadUrlFancy(webView,url,false);
        setContentView(webView);
    }
}
