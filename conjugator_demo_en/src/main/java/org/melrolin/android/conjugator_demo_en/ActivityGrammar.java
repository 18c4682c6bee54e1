/*
 * Grammar and help pages, shown in a WebView from an HTML archive held in a raw resource. The page
 * to show arrives as the intent's type, and links clicked inside it go through loadUrlFancy.
 * loadUrlFancy opens a local page as a new instance of this screen, turns a suggestion link into
 * an e-mail to the address in preferences, and hands any other address to UpdateHelper. The screen
 * itself is the page's JavaScript bridge, named Activity, offering logging, speech, and language
 * and demo queries. Speech goes through a TtsHelper that onResume creates or shuts down to follow
 * the UseTTS preference.
 */
package org.melrolin.android.conjugator_demo_en;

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

public class ActivityGrammar extends Activity
{
    private static Logger logger = Logger.getLogger("conj");

    private PreferenceHelper mPrefs;
    private HtmlArchive mHtmlArchive;
    private TtsHelper mTts = null;

    /**
     * windowed is true for clicked links and false for the first load from onCreate, so a local
     * link opens a new screen while the page named by the intent loads in place.
     */
    protected void loadUrlFancy(final WebView webview, String url, boolean windowed)
    {
        Tracker.TrackEvent("Click", "Grammar-" + getString(R.string.language), url, 0);
        logger.info("url load: "+url);

        if (url.startsWith("local://local/")) {
            if (windowed) {
                String pkg = getPackageName();
                Intent intent = new Intent().setType(url).setClassName(pkg, pkg + ".ActivityGrammar");
                try {
                    startActivity(intent);
                }
                catch (Exception e) { logger.severe("error starting intend: " + e.toString()); }
            }
            else {
                String name = url.substring(14);
                byte[] data = mHtmlArchive.getHtmlData(name);
                webview.loadDataWithBaseURL("local://local/",  new String(data),  "text/html", "utf-8", null);
            }
        }
        else if (url.startsWith("suggestion:")) {
            // A suggestion opens the e-mail address from preferences with a subject naming this
            // app's language.
            UpdateHelper.launchUrlApp(
                    this,
                    mPrefs.getStringPreference("Debug:Misc:UrlEmail")+
                            "?subject=Verb-"+getString(R.string.language)+"-Suggestions");
        }
        else {
            UpdateHelper.launchUrlApp(this, url);
        }
    }

    // ---------- javascript interfaces

    public void Log(String line) {
        logger.info("JS: "+line);
    }

    /**
     * Called from page JavaScript; it does nothing when speech is off, since mTts is then null.
     */
    public void  ReadWords(String words)
    {
        logger.info("ReadWords ["+words+"]");
        if (mTts != null)
            mTts.Speak(words);
    }

    public boolean ShowSpeaker()
    {
        // The speaker is offered only when speech is on in preferences and the platform is Android
        // 2.2 or newer.
        return mPrefs.getPreferenceBool("View:Misc:UseTTS") && (Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO);
    }

    public String Language()
    {
        return getString(R.string.language);
    }

    public boolean IsDemo()
    {
        return UpdateHelper.appIsDemoVersion(this);
    }
    // ----------

    @Override
    protected void onResume()
    {
        super.onResume();

        // The preference may have changed while the screen was away, so speech is started or shut
        // down on every resume; the disable callback only turns the preference off, and the next
        // resume then shuts the helper down.
        if (!mPrefs.getPreferenceBool("View:Misc:UseTTS")) {
            if (mTts != null)
                mTts.Shutdown();
            mTts = null;
        }
        else if (mTts == null) {
            mTts = new TtsHelper(
                    this,
                    getString(R.string.language),
                    getString(R.string.button_tts_disable),
                    getString(R.string.button_ok),
                    getString(R.string.button_tts_install),
                    getString(R.string.error_tts_init)
            ) {
                @Override
                public void DisableCallback() {
                    mPrefs.setBooleanPreference("View:Misc:UseTTS", false);
                }
            };
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mTts != null)
            mTts.Shutdown();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        Intent myIntent = getIntent();
        String url = myIntent.getType();
        logger.info("activity grammar "+url);

        Tracker.TrackPage(this);

        mPrefs = ActivityViewPrefs.GetPreferences(this, null);
        mHtmlArchive = new HtmlArchive(
                getResources().openRawResource(R.raw.html),
                UpdateHelper.getPhoneLanguage(this));

        final ActivityGrammar activity = this;
        final WebView webview = new WebView(this);

        // Registers this screen under the name Activity, so page scripts can call its public
        // methods.
        webview.addJavascriptInterface(activity, "Activity");
        webview.getSettings().setJavaScriptEnabled(true);
            
        WebSettings cfg = webview.getSettings();
        cfg.setBuiltInZoomControls(true);
        cfg.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                loadUrlFancy(view, url, true);
                // Returning true stops the WebView from loading the address itself; loadUrlFancy
                // decides what happens instead.
                return true;
            }
        });

        // The first page loads in place rather than in a new screen, before the WebView becomes
        // the content view.
        loadUrlFancy(webview, url, false);
        setContentView(webview);
    }
}
