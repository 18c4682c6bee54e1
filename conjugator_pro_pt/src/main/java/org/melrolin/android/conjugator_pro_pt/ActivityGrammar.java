package org.melrolin.android.conjugator_pro_pt;

import android.annotation.SuppressLint;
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

public class ActivityGrammar
    extends Activity
{
	private static Logger logger = 
		Logger.getLogger ("conj");

	private PreferenceHelper mPrefs;

	private HtmlArchive mHtmlArchive;

	private TtsHelper mTts = null;
	
	/**
	 * startNewActivity is false only for the page this activity was created with. Each clicked
	 * local link therefore gets its own activity, and back returns to the previous page.
	 */
	protected void loadUrlFancy (WebView view, String url,
	                             boolean startNewActivity)
	{
        Tracker.TrackEvent ("Click", "Grammar-" + getString (R.string.language), 
                            url, 0);
        
		logger.info ("url load: " + url);

		if (url.startsWith ("local://local/"))
		{
			if (startNewActivity)
			{
				String me = getPackageName();
				// The target URL travels as the intent's type, which onCreate reads back with
				// getIntent().getType().
				Intent intent = new Intent ().setType (url).setClassName (me,
				    me + ".ActivityGrammar");
				try
				{
					startActivity (intent);
				}
				catch (Exception e)
				{
					logger.severe ("error starting intend: " + e.toString());
				}
			}
			else
			{
				byte[] data = mHtmlArchive.getHtmlData (url.substring ("local://local/".length()));
				view.loadDataWithBaseURL ("local://local/", new String (data),
				    "text/html", "utf-8", null);
			}
		}
        else if (url.startsWith ("suggestion:"))
        {
            // The email preference plus a subject naming the language: for a language string X the
            // subject is Verb-X-Suggestions.
            UpdateHelper.launchUrlApp (this, 
                mPrefs.getStringPreference ("Debug:Misc:UrlEmail") +
                "?subject=Verb-" + 
                getString (R.string.language) + 
                "-Suggestions");
        }
		else
		{
			UpdateHelper.launchUrlApp (this, url);
		}
	}

	public void Log (String msg)
	{
		logger.info ("JS: " + msg);
	}
	
	/**
	 * Called from page script; says nothing when speech is off, because mTts is null then.
	 */
	public void ReadWords (String msg)
	{
		logger.info ("ReadWords [" + msg + "]");
		if (mTts != null)
		{
		    mTts.Speak (msg);
		}
	}
	
	/**
	 * Tells the page whether to show the speaker: it needs the UseTTS preference and Android 2.2
	 * (Froyo) or later.
	 */
	public boolean ShowSpeaker()
	{
        return mPrefs.getPreferenceBool ("View:Misc:UseTTS") &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}
	
	public String Language()
	{
        return getString (R.string.language);
	}
	
    public boolean IsDemo()
    {
        return UpdateHelper.appIsDemoVersion (this);
    }
    
    @Override
    protected void onResume() 
    {
        super.onResume();

        // Update tts status in case it was disabled.
        if (!mPrefs.getPreferenceBool ("View:Misc:UseTTS"))
        {
            if (mTts != null)
            {
                mTts.Shutdown();
            }
            mTts = null;
        }
        else if (mTts == null)
        {
            mTts = new TtsHelper (this, // context
                        getString (R.string.language),
                        getString (R.string.button_tts_disable),
                        getString (R.string.button_ok),
                        getString (R.string.button_tts_install),
                        getString (R.string.error_tts_init))
            {
                // Called when the user chooses to disable speech. It clears the preference, so the
                // next onResume drops the helper.
                @Override
                public void DisableCallback ()
                {
                    mPrefs.setBooleanPreference ("View:Misc:UseTTS", false);
                }
            };
        }
    }
        
    @Override    
    protected void onDestroy() 
    {
        super.onDestroy();
      
        if (mTts != null)
        {
            mTts.Shutdown();
        }
    }

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);

		this.requestWindowFeature (Window.FEATURE_NO_TITLE);

		// Volume keys control the music stream while this screen is shown.
		this.setVolumeControlStream (AudioManager.STREAM_MUSIC);

		String url = this.getIntent().getType();

		logger.info ("activity grammar " + url);

		Tracker.TrackPage (this);
		
		mPrefs = ActivityViewPrefs.GetPreferences (this, null);

        mHtmlArchive =
            new HtmlArchive (this.getResources().openRawResource (R.raw.html),
                                UpdateHelper.getPhoneLanguage (this));

		WebView view = new WebView (this);

        // Exposes this activity's public methods to page JavaScript as the object named Activity.
        view.addJavascriptInterface (this, "Activity");

		view.getSettings().setJavaScriptEnabled (true);

		WebSettings wvSettings = view.getSettings();
		wvSettings.setBuiltInZoomControls (true);
		wvSettings.setLayoutAlgorithm (WebSettings.LayoutAlgorithm.NORMAL);

		view.setWebViewClient (new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading (WebView view, String url)
			{
				loadUrlFancy (view, url, true);
				// Returning true stops the WebView from loading the URL itself; loadUrlFancy
				// decides what happens instead.
				return true;
			}
		});

		// The first page loads in place rather than in a new activity.
		loadUrlFancy (view, url, false);

		this.setContentView (view);
	}

}
