package org.melrolin.android.conjugator_es;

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

public class ActivityGrammar extends Activity {
    private static Logger logger  = Logger.getLogger("conj");
   
    private PreferenceHelper 			mPrefs;
    private HtmlArchive         mHtmlArchive;
    /**
     * Null while TTS is off; set in onResume and shut down in onDestroy.
     */
    private TtsHelper           mTts = null;
    
    /**
     * openlocal is false only for the first page loaded in onCreate, so that page renders here
     * while each later local link gets its own activity on the back stack.
     */
    protected void loadUrlFancy(WebView webview,String url,boolean openlocal) {  
        Tracker.TrackEvent("Click", "Grammar-" + getString(R.string.language),url, 0);
        logger.info("url load: " + url );
        if (url.startsWith("local://local/")) {
            if (openlocal)
                UpdateHelper.launchActivityWithType(this,"ActivityGrammar",url);
            else {
                byte[] data = mHtmlArchive.getHtmlData(url.substring("local://local/".length()));
                webview.loadDataWithBaseURL("local://local/",new String(data),"text/html","utf-8",null);
            }
        } else if (url.startsWith("suggestion:")) {
            // Builds a mail link from the UrlEmail preference, with a subject naming the app's
            // language.
            UpdateHelper.launchUrlApp(this,mPrefs.getStringPreference("Debug:Misc:UrlEmail") + "?subject=Verb-" + getString(R.string.language) + "-Suggestions");
        } else 
            UpdateHelper.launchUrlApp(this,url);
    }
    
    /* Methods exposed to JS 
     */   
    public void Log(String text) {
    	logger.info("JS: " + text);
    }
    
    /**
     * Called from page script; does nothing while TTS is off.
     */
    public void ReadWords(String text) { 
        logger.info("ReadWords [" + text+ "]");  
        if (mTts != null)
            mTts.Speak(text); 
    }
    
    public boolean ShowSpeaker() {
        // True only when the UseTTS preference is on and the device runs Froyo (API 8) or later.
        return !mPrefs.getPreferenceBool("View:Misc:UseTTS") || Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO ? false : true;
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
        
        // Every time we resume we make sure the TTS status is correct
        if (!mPrefs.getPreferenceBool("View:Misc:UseTTS")) {
            if (mTts != null)
                mTts.Shutdown();
            mTts = null;
        } else {
            if (mTts == null)
                mTts = new TtsHelper(this,
                                getString(R.string.language),
                                getString(R.string.button_tts_disable),
                                getString(R.string.button_ok),
                                getString(R.string.button_tts_install),
                                getString(R.string.error_tts_init)) {

                                    @Override
                                    public void DisableCallback() {
                                        // Lets the helper switch the preference off; the next
                                        // onResume then shuts the helper down.
                                        mPrefs.setBooleanPreference("View:Misc:UseTTS",false);
                                    }
                        };
        }

    }

    @Override
    protected void onDestroy() { 
        super.onDestroy();    
        if (mTts != null)
            mTts.Shutdown();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   

        requestWindowFeature(Window.FEATURE_NO_TITLE);     
        // Hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Intent i = getIntent();
        String url = i.getType();
        logger.info("activity grammar " + url);
        Tracker.TrackPage(this);

        // No renderer is passed here, unlike the browse and search screens.
        mPrefs = ActivityViewPrefs.GetPreferences(this,null);
        
        mHtmlArchive = new HtmlArchive(getResources().openRawResource(R.raw.html),UpdateHelper.getPhoneLanguage(this));
        
        WebView view = new WebView(this); 
        // Page script reaches this activity's methods, such as ReadWords and ShowSpeaker, through
        // the JavaScript name Activity.
        view.addJavascriptInterface(this,"Activity");
        view.getSettings().setJavaScriptEnabled(true);
        WebSettings s = view.getSettings();
        s.setBuiltInZoomControls(true);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        view.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView webview , String url) {
                // Links clicked in the page go through loadUrlFancy
                loadUrlFancy(webview,url,true);
                // Returning true stops the WebView from loading the link itself.
                return true;
            }
        });        
        
        // openlocal is false, so the starting page renders in this activity instead of launching
        // another one.
        loadUrlFancy(view,url,false);
        setContentView(view);
    }
}
