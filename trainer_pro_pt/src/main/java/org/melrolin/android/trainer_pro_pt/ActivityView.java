/*
 * Shows one verb's conjugation as HTML in a WebView; the verb is the host of the launching
 * intent's data URI. onCreate gets the renderer, registers preferences (one per tense from the
 * renderer) and creates the WebView. onResume renders the page again from current preferences,
 * then starts or shuts down text-to-speech to match UseTTS. onPause saves the zoom level. Each
 * page is GetProlog's styles and scripts, then the renderer's body, then Epilog. Scripts in the
 * page call ReadWords and ShowTense through the "Activity" JavaScript interface. An unknown verb
 * replaces the WebView with a message view.
 */
package org.melrolin.android.trainer_pro_pt;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.logging.Logger;

import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.TtsHelper;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;

public class ActivityView extends Activity
{
    /**
     * Closes the body and html elements that GetProlog opens. The empty heading leaves some space
     * after the last table.
     */
    private static final String Epilog = "<h3>&nbsp;</h3></body></html>";
    private static Logger logger = Logger.getLogger("conj");

    private VerbRenderer mRenderer;
    private WebView mWebView;
    private PreferenceHelper mPrefs;
    private MenuHelper mMenuHelper;
    private String mVerbname;
    private TtsHelper mTts = null;

    /**
     * A bgcolor of "dark" gives light text and the grey speaker image; any other value gives black
     * text and the black image. The last .audio display rule is appended after the base .audio
     * block, so it wins in the cascade: the icons are hidden below FROYO and shown from FROYO on.
     * The Words and Tense script functions call window.Activity, the name UpdateView registers
     * this object under.
     */
    private String GetProlog(String bgcolor) {
        StringBuilder prolog = new StringBuilder(1024);
        prolog.append("<html><head>");
        prolog.append("<style type=text/css>");
        prolog.append(".tense {font-weight: bold; font-size: 110%; white-space: nowrap; color: olive;}");
        prolog.append(".i {color: #dd0000;}");
        prolog.append(".s {color: #00dd00;}");
        prolog.append(".o {color: #2020dd;}");
        prolog.append(".a {text-decoration: line-through;}");
        prolog.append(".u {text-decoration: line-through;}");
        prolog.append(".reg {color: black;}");
        prolog.append(".audio {" +
        		"background-repeat: no-repeat;" +
        		"        background-position:center;" +
        		"        background-size: 100%;" +
        		"        display: inline-block;" +
        		"        height: .8em; width: .8em;" +
        		"}");
        if (bgcolor.equals("dark")) {
            prolog.append("body { color: #eeeeee;}");
            prolog.append(".reg {color: #dddddd;}");
            prolog.append(".audio {background-image: url(file:///android_asset/speaker_grey.png);}");
        } else {
            prolog.append(".reg {color: black;}");
            prolog.append(".audio {background-image: url(file:///android_asset/speaker_black.png);}");
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
	        prolog.append(".audio { display: none; }");
        } else {
        	prolog.append(".audio { display: inline-block; }");
        }

        prolog.append("</style>");
        prolog.append("<script type='text/javascript'>");
        prolog.append("function Words(s) { window.Activity.ReadWords(s); }");
        prolog.append("function Tense(s) { window.Activity.ShowTense(s); }");
        prolog.append("</script>");
        prolog.append("</head><body>");
        return prolog.toString();
    }

    /**
     * Called from page script through Words(s). When text-to-speech is turned off, mTts is null
     * and nothing is spoken.
     */
    public void ReadWords(String str) {
        logger.info("ReadWords [" + str + "]");
        if (mTts != null) mTts.Speak(str);
    }

    /**
     * Called from page script through Tense(s); it only writes a log line.
     */
    public void ShowTense(String tense) {
        logger.info("ShowTense [" + tense + "]");        
    }

    /**
     * In the demo build a red full-screen button shows the verb and a pro-version note; tapping it
     * opens the whole stored Ad:Misc:Url value. Otherwise a plain bold text view names the verb.
     */
    private void HandleUnknownVerb() {
        if (UpdateHelper.appIsDemoVersion(this)) {
            Button b = new Button(this);
            b.setText(getText(R.string.no_results)
                    + ":\n" + mVerbname + "\n\n"
                    + getString(R.string.more_verbs_in_pro_version));
            b.setTypeface(Typeface.DEFAULT_BOLD);
            b.setBackgroundColor(0xFFCC0000);
            b.setTextAppearance(this, android.R.style.TextAppearance_Large);
            final Activity activity = this;
            b.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    String url = mPrefs.getStringPreference("Ad:Misc:Url");
                    UpdateHelper.launchUrlApp(activity, url);
                }
            });
            this.setContentView(b);
        } else {
            TextView t = new TextView(this);
            t.setText(getText(R.string.no_results) + ":\n" + mVerbname);
            t.setTypeface(Typeface.DEFAULT_BOLD);
            t.setTextAppearance(this, android.R.style.TextAppearance_Large);
            this.setContentView(t);
        }
    }

    /**
     * Called from every onResume, so preference changes show up when the user comes back. The
     * tenses are passed as the set of preferences under the "View:Tenses:" prefix. A null result
     * from renderVerbHtml means the verb is unknown.
     */
    private void UpdateView() {
        long start = System.currentTimeMillis();
        String body = mRenderer.renderVerbHtml(mVerbname,
                mPrefs.getStringPreferenceSet("View:Tenses:"),
                mPrefs.getPreferenceInt("View:Misc:DispColumns"),
                mPrefs.getPreferenceBool("View:Misc:ShowTitle"),
                mPrefs.getPreferenceBool("View:Misc:ShowTranslation"),
                mPrefs.getPreferenceBool("View:Misc:UsePronouns"),
                mPrefs.getPreferenceBool("View:Misc:UseTTS"));
        logger.info("page generation took " + (System.currentTimeMillis() - start) + "ms");

        if (body == null) {
            HandleUnknownVerb();
            return;
        }

		String bgcolor = mPrefs.getStringPreference("View:Misc:Background");
        String prolog = GetProlog(bgcolor);
		if (bgcolor.equals("dark")) {
            mWebView.setBackgroundColor(0xFF000000);
        } else {
            mWebView.setBackgroundColor(0xFFEEEEEE);
        }
        // The name "Activity" must match window.Activity in the prolog scripts, and JavaScript
        // must be on for Words and Tense to run.
        mWebView.addJavascriptInterface(this, "Activity");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadDataWithBaseURL("local://local/", prolog + body + Epilog, "text/html", "utf-8", null);
        // The saved scale is a percentage from onPause: a WebView scale of 1.5 is stored as 150,
        // and setInitialScale takes that value as a percentage.
        if (mPrefs.getPreferenceBool("View:Misc:RememberScale"))
            mWebView.setInitialScale(mPrefs.getPreferenceInt("View:Misc:SavedScale"));
    }

	
	/**
	 * Reads mRenderer.getTenseList, so mRenderer has to be set first; onCreate does this in that
	 * order. Each tense defaults to shown except ImperfectSubjunctiveSe.
	 */
	protected PreferenceHelper GetPreferences() {
		PreferenceHelper prefs = new PreferenceHelper(this);
        prefs.AddPref("View", "Misc", "DispColumns", "2", 2);
        prefs.AddPref("View", "Misc", "DispLang", "", 1);
        prefs.AddPref("View", "Misc", "UsePronouns", "false", 3);
        prefs.AddPref("View", "Misc", "ShowTitle", "true", 3);
        prefs.AddPref("View", "Misc", "ShowTranslation", "true", 3);
        prefs.AddPref("View", "Misc", "UseTTS", "true", 3);
        prefs.AddPref("View", "Misc", "Background", "dark", 1);
        prefs.AddPref("View", "Misc", "SavedScale", "100", 2);
        prefs.AddPref("View", "Misc", "RememberScale", "true", 3);
        for (String tense : mRenderer.getTenseList()) {
        	if (tense.equals("ImperfectSubjunctiveSe")) {
                prefs.AddPref("View", "Tenses", tense, "false", 3);
        	} else {
                prefs.AddPref("View", "Tenses", tense, "true", 3);
        	}
        }
        prefs.MaybeInitPrefs();
        return prefs;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UpdateView();
        // There are three cases. When UseTTS is off, any helper is shut down and dropped. When it
        // is on and there is no helper, one is created. When it is on and a helper exists, the
        // helper is kept. DisableCallback turns UseTTS off, so the next onResume shuts the helper
        // down.
        if (!mPrefs.getPreferenceBool("View:Misc:UseTTS")) {
            if (mTts != null) {
                mTts.Shutdown();
            }
            mTts = null;
        } else if (mTts == null) {
        	mTts = new TtsHelper(this,
	            getString(R.string.language),
	            this.getString(R.string.button_tts_disable),
	            this.getString(R.string.button_ok),
	            this.getString(R.string.button_tts_install),
	            this.getString(R.string.error_tts_init)) {
				@Override
				public void DisableCallback() {
					mPrefs.setBooleanPreference("View:Misc:UseTTS", false);
				}
	        };
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPrefs.setIntPreference("View:Misc:SavedScale", (int) (mWebView.getScale() * 100));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // A data URI whose host is "falar" gives mVerbname "falar". getData() must not be null
        // here.
        mVerbname = getIntent().getData().getHost();
        logger.info("@@ viewer action " + mVerbname);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String[] split = this.getPackageName().split("[.]");
		String suffix = split[split.length-1];
        // The renderer has to exist before GetPreferences, which reads its tense list. No progress
        // notifier is needed here.
        mRenderer = VerbRenderer.GetSingleton(VerbDatabase.GetSingleton(
                getResources().openRawResource(R.raw.str),
                getResources().openRawResource(R.raw.vf),
                UpdateHelper.getPhoneLanguage(this), null), getString(R.string.language));
        mPrefs = GetPreferences();
		Tracker.StartTracker("UA-00000000-0", "/" + suffix, 60, mPrefs, this);
		Tracker.TrackPage(this);
		Tracker.TrackEvent("Verb-" + getString(R.string.language),
				"View", mVerbname, 0);
        // Turns search on and points the preferences menu entry at ActivityViewPrefs.
        mMenuHelper = new MenuHelper(this, "ActivityViewPrefs", true);

        mWebView = new WebView(this);
        WebSettings settings = mWebView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        setContentView(mWebView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	logger.warning("key pressed " + keyCode);
        boolean handled = true;
        // Zoom keys act on the WebView directly; every other key goes to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_ZOOM_IN == keyCode) {
            mWebView.zoomIn();
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_ZOOM_OUT == keyCode) {
            mWebView.zoomOut();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
    
    private static LinearLayout.LayoutParams Fraction(float f) {
    	return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, f);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        mMenuHelper.Register(menu);
        return true;
    }

    /**
     * Returns true whatever MenuHelper does with the item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        mMenuHelper.HandleSelection(item);
        return true;
    }
}
