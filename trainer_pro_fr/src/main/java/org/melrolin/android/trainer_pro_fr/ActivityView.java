/*
 * Shows the conjugation page for the verb named by the host of the launching intent's data URI.
 * onCreate builds the shared renderer, the preference set and a WebView. Each onResume renders the
 * verb to HTML with the current preferences, wraps it between a style-and-script prolog and a
 * closing epilog, and loads it; when the renderer returns null it shows a no-results view instead.
 * Script in the page calls back into ReadWords and ShowTense through an interface named
 * "Activity". Text-to-speech is created or shut down on resume to follow the UseTTS preference,
 * and onPause stores the zoom for the next render.
 */
package org.melrolin.android.trainer_pro_fr;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class ActivityView extends Activity {
	private static Logger logger = Logger.getLogger("conj");
    private PreferenceHelper mPrefs;
    private String mVerbname;
    private WebView mWebView;
    private TtsHelper mTts = null;
    private VerbRenderer mRenderer;
    private MenuHelper mMenuHelper;
    
    // closes the generated page
    private static final String Epilog = 
    	"<h3>&nbsp;</h3></body></html>";

    /**
     * Later rules in the sheet override earlier ones of the same name. The skin block therefore
     * replaces the base .reg colour and sets the audio icon, and the final .audio display rule
     * decides whether icons show at all.
     */
    private String GetProlog(String skin) {
    	StringBuilder prolog = new StringBuilder(1024);

    	prolog.append("<html><head>");
        prolog.append("<style type=text/css>" +
        		".tense {font-weight: bold; " +
        		"font-size: 110%; " +
        		"white-space: nowrap; " +
        		"color: olive;}" +
        		".i {color: #dd0000;}" +
        		".s {color: #00dd00;}" +
        		".o {color: #2020dd;}" +
        		".a {text-decoration: line-through;}" +
        		".u {text-decoration: line-through;}" +
        		".reg {color: black;}" +
        		".audio {" +
        		"background-repeat: no-repeat;" +
        		"background-position:center;" +
        		"background-size: 100%;" +
        		"display: inline-block;" +
        		"height: .8em; width: .8em;}");

        if (skin.equals("dark")) {
            prolog.append("body { color: #eeeeee;}" +
            	".reg {color: #dddddd;}" +
            	".audio {background-image: url(file:///android_asset/speaker_grey.png);}");
        } else {
        	prolog.append(".reg {color: black;}" +
        		"" +
        		".audio {background-image: url(file:///android_asset/speaker_black.png);}");
        }

        // hide the audio icons on old platform versions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
        	prolog.append(".audio { display: none; }");
        } else {
        	prolog.append(".audio { display: inline-block; }");
        }
        prolog.append("</style>");
        
        // Words and Tense call methods on the object that UpdateView registers under the name
        // "Activity", so that name and these method names must stay in step.
        prolog.append("<script type='text/javascript'>" +
        		"function Words(s) { window.Activity.ReadWords(s); }" +
        		"function Tense(s) { window.Activity.ShowTense(s); }" +
        		"</script>");

        prolog.append("</head><body>");
        return prolog.toString();
    }

    // javascript callbacks
    public void ReadWords(String words) {
    	// Speaks only when mTts exists, which onResume arranges only while UseTTS is on.
    	logger.info("ReadWords [" + words + "]");
    	if (mTts != null) mTts.Speak(words);
    }
 
    public void ShowTense(String tense) {
    	logger.info("ShowTense [" + tense + "]");
    }
 
    private void HandleUnknownVerb() {
    	// The demo build shows a red button that opens the whole "Ad:Misc:Url" value, without the
    	// split at '@' done on the splash screen. Other builds show plain text. In both cases the
    	// new view replaces the WebView as content.
    	if (UpdateHelper.appIsDemoVersion(this)) {
            Button view = new Button(this);

            view.setText(getText(R.string.no_results) + ":\n" + mVerbname + "\n\n" +
            		getString(R.string.more_verbs_in_pro_version));
            view.setTypeface(Typeface.DEFAULT_BOLD);
            view.setBackgroundColor(0xffcc0000);
            view.setTextAppearance(this, android.R.style.TextAppearance_Large);
        	final Activity activity = this;
            view.setOnClickListener(new View.OnClickListener() {
            	public void onClick(View v) {
                    String url = mPrefs.getStringPreference("Ad:Misc:Url");
                    UpdateHelper.launchUrlApp(activity, url);
            	}});
            setContentView(view);
    	} else {
    		TextView view = new TextView(this);
    		view.setText(getText(R.string.no_results) + ":\n" + mVerbname);
    		view.setTypeface(Typeface.DEFAULT_BOLD);
    		view.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		setContentView(view);
    	}
    }
    
    /**
     * Rendering runs on every resume, so changes made in the preference screen show up on return.
     * The renderer returns null for a verb it does not know, and that case stops before the
     * WebView is touched.
     */
    private void UpdateView() {
    	// produce the text for the page
        long start = System.currentTimeMillis();

        // get the html to display
        String html = mRenderer.renderVerbHtml(
        		mVerbname,
        		mPrefs.getStringPreferenceSet("View:Tenses:"),
        		mPrefs.getPreferenceInt("View:Misc:DispColumns"),
        		mPrefs.getPreferenceBool("View:Misc:ShowTitle"),
        		mPrefs.getPreferenceBool("View:Misc:ShowTranslation"),
        		mPrefs.getPreferenceBool("View:Misc:UsePronouns"),
        		mPrefs.getPreferenceBool("View:Misc:UseTTS"));

        logger.info("page generation took " + (System.currentTimeMillis() - start) + "ms");
        
        // handle unknown
        if (html == null) { HandleUnknownVerb(); return; }

        String skin = mPrefs.getStringPreference("View:Misc:Background");
        String sheet = GetProlog(skin);
        // Any skin other than "dark" gets the light grey background, matching the else branch in
        // GetProlog.
        if (skin.equals("dark")) {
        	mWebView.setBackgroundColor(0xff000000);
        } else {
        	mWebView.setBackgroundColor(0xffeeeeee);
        }
        // Exposes this activity's public methods to page script under "Activity", which the
        // prolog's Words and Tense functions rely on. JavaScript must also be enabled for those
        // functions to run.
        mWebView.addJavascriptInterface(this, "Activity");
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        mWebView.loadDataWithBaseURL("local://local/", sheet + html + Epilog,
        		"text/html", "utf-8", null);
        
        // zoom
        if (mPrefs.getPreferenceBool("View:Misc:RememberScale")) {
        	int scale = mPrefs.getPreferenceInt("View:Misc:SavedScale");
        	// The saved value is a percentage: onPause stores 100 times getScale, so a scale of
        	// 1.5 is saved as 150 and restored here as 150 percent.
        	mWebView.setInitialScale(scale);
        }
    }

    /**
     * Reads mRenderer for the tense list, so it must run after the renderer is set, as onCreate
     * does. Each key is given as section, group and name, matching colon-joined keys such as
     * "View:Misc:DispColumns" that are read elsewhere. MaybeInitPrefs runs once all keys are
     * registered.
     */
    protected PreferenceHelper GetPreferences() {
    	PreferenceHelper prefs = new PreferenceHelper(this);

    	// misc preferences
        prefs.AddPref("View", "Misc", "DispColumns", "2", 2);
    	prefs.AddPref("View", "Misc", "DispLang", "", 1);
        prefs.AddPref("View", "Misc", "UsePronouns", "false", 3);
        prefs.AddPref("View", "Misc", "ShowTitle", "true", 3);
        prefs.AddPref("View", "Misc", "ShowTranslation", "true", 3);
        prefs.AddPref("View", "Misc", "UseTTS", "true", 3);
        prefs.AddPref("View", "Misc", "Background", "dark", 1);
        prefs.AddPref("View", "Misc", "SavedScale", "100", 2);
        prefs.AddPref("View", "Misc", "RememberScale", "true", 3);

        // prefs for each tense
        for (String key : mRenderer.getTenseList()) {
            // Every tense is shown by default except ImperfectSubjunctiveSe.
            if (key.equals("ImperfectSubjunctiveSe")) {
            	prefs.AddPref("View", "Tenses", key, "false", 3);
            } else {
            	prefs.AddPref("View", "Tenses", key, "true", 3);
            }
        }

        prefs.MaybeInitPrefs();
        return prefs;
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	UpdateView();

        // When speech is off, any running engine is shut down and dropped. When it is on, an
        // engine is made only if none exists, so repeated resumes reuse it.
        if (!mPrefs.getPreferenceBool("View:Misc:UseTTS")) {
        	if (mTts != null) {
        		mTts.Shutdown();
        	}
        	mTts = null;
        } else if (mTts == null) {
        	mTts = new TtsHelper(this, getString(R.string.language),
        			getString(R.string.button_tts_disable),
        			getString(R.string.button_ok),
        			getString(R.string.button_tts_install),
        			getString(R.string.error_tts_init)) {

        		@Override
        		public void DisableCallback() {
        			// When the helper calls DisableCallback, the preference is switched off, so
        			// the next onResume shuts the engine down.
        			mPrefs.setBooleanPreference("View:Misc:UseTTS", false);
        		}};
        }
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	
        // save scale
        int scale = (int) (100 * mWebView.getScale());
        mPrefs.setIntPreference("View:Misc:SavedScale", scale);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // this enables the appropriate audio stream for the app
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        mVerbname = getIntent().getData().getHost();
        logger.info("@@ viewer action " + mVerbname);

    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        String[] pieces = getPackageName().split("[.]");
    	String context = "/" + pieces[pieces.length - 1];
		
        // get the rendering object
        mRenderer = VerbRenderer.GetSingleton(
        		VerbDatabase.GetSingleton(getResources().openRawResource(R.raw.str),
        				getResources().openRawResource(R.raw.vf),
        				UpdateHelper.getPhoneLanguage(this), null),
        		getString(R.string.language));
        // The database above is requested with a null callback because no progress is shown here.
        // Preferences are built after the renderer because GetPreferences reads its tense list.
        mPrefs = GetPreferences();
    	Tracker.StartTracker("UA-00000000-0", context, 60, mPrefs, this);
		Tracker.TrackPage(this);
		Tracker.TrackEvent("Verb-" + getString(R.string.language),
				"View", mVerbname, 0);
        mMenuHelper = new MenuHelper(this, "ActivityViewPrefs", true);
        
        // set up web view
        mWebView = new WebView(this);
        WebSettings settings = mWebView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        setContentView(mWebView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	logger.warning("key pressed " + keyCode);
        // Zoom-in and zoom-out key presses zoom the WebView and are consumed; every other key goes
        // to the default handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_ZOOM_IN == keyCode)) {
        	mWebView.zoomIn(); return true;
        } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_ZOOM_OUT == keyCode)) {
        	mWebView.zoomOut(); return true;
        }
    	return super.onKeyDown(keyCode, event);
    }
	
    private static LinearLayout.LayoutParams Fraction(float weight) {
    	return new LinearLayout.LayoutParams(
    		ViewGroup.LayoutParams.FILL_PARENT,
    		ViewGroup.LayoutParams.FILL_PARENT, weight);
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
    	mMenuHelper.Register(menu);
    	return true;
    }

	/**
	 * Returns true for every item, whether or not the helper handled it.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
    	mMenuHelper.HandleSelection(item);
		return true;
	}
}
