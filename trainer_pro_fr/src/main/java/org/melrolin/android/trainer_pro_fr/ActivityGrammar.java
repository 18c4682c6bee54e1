/*
 * Shows grammar pages in a full-screen WebView whose content comes from an HTML archive built from
 * a raw resource and the phone language. The page to show arrives in the launching intent's type
 * field, and onCreate renders it through loadUrlFancy. Links the user taps inside the page go back
 * through loadUrlFancy: local links open a fresh instance of this activity, "suggestion:" links
 * build a mail URL from a preference, and any other URL goes to an outside app. The page's
 * JavaScript can call Log, Language and IsDemo through the "myPrefs" bridge.
 */
package org.melrolin.android.trainer_pro_fr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.logging.Logger;

import org.melrolin.android.base.HtmlArchive;
import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.Tracker;
import org.melrolin.android.base.UpdateHelper;

public class ActivityGrammar extends Activity {

    private final static Logger logger = Logger.getLogger( "conj" );
    private PreferenceHelper mPrefs;
    private HtmlArchive mHtmlArchive;

    /**
     * pAllowNext is true only for taps inside the page and false only for the first load from
     * onCreate, so a local link spawns a new activity, and that activity then renders the page
     * inline.
     */
    protected void loadUrlFancy( WebView view, String pUrl, boolean pAllowNext ) {
        Tracker.TrackEvent( "Click", "Grammar-" + getString( R.string.language ), pUrl, 0 );
        logger.info( "url load: " + pUrl );
        String wUrlLocal = "local://local/";
        if( pUrl.startsWith( wUrlLocal ) ) {
            if( pAllowNext ) {
                String wPack = getPackageName();
                Intent wTarget = new Intent()
                    .setType( pUrl )
                    .setClassName( wPack, wPack + ".ActivityGrammar");
                try{
                    startActivity( wTarget );
                } catch (Exception ex) {
                    logger.severe("error starting intend: " + ex.toString() );
                }
            } else {
                String wName = pUrl.substring( wUrlLocal.length() );
                byte[] wHtml = mHtmlArchive.getHtmlData( wName );
                String wEncoding = "utf-8";
                String wMime = "text/html";
                view.loadDataWithBaseURL( wUrlLocal, new String( wHtml ), wMime, wEncoding, null );
            }

        } else if (pUrl.startsWith( "suggestion:" ) ) {

            String wUrl =
                mPrefs.getStringPreference( "Debug:Misc:UrlEmail" )
                + "?subject=Verb-" + getString( R.string.language )
                + "-Suggestions";
            UpdateHelper.launchUrlApp( this, wUrl );

        } else {
            UpdateHelper.launchUrlApp( this, pUrl );
        }
    }

    // ------------------------------------------------------------
    public void Log( String aMsg ) { 
        // Called from page JavaScript through the "myPrefs" interface.
        logger.info( "JS: " + aMsg );
    }

    // ------------------------------------------------------------
    public String Language() { 
        return getString( R.string.language );
    }

    // ------------------------------------------------------------
    public boolean IsDemo() { 
        return UpdateHelper.appIsDemoVersion( this );
    }

    // ------------------------------------------------------------
     @Override
    protected void onCreate( Bundle icicle ) {
        super.onCreate( icicle );

        Tracker.TrackPage( this );

        mPrefs = new PreferenceHelper( this );
        mPrefs.MaybeInitPrefs();

        mHtmlArchive = new HtmlArchive( 
                getResources().openRawResource(R.raw.html),
                UpdateHelper.getPhoneLanguage( this ));

        Intent intent = getIntent();

        // The target URL travels in the intent's type, as set by loadUrlFancy.
        String wUrl = intent.getType();
        logger.info( "activity grammar " + wUrl );
        WebView wWebView = new WebView(this);
        wWebView.addJavascriptInterface( this, "myPrefs" );
        wWebView.getSettings().setJavaScriptEnabled(true);
        WebSettings wSet = wWebView.getSettings();
        wSet.setBuiltInZoomControls( true );
        wSet.setLayoutAlgorithm( WebSettings.LayoutAlgorithm.NORMAL );

        wWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading( WebView view, String pUrl ) { 
                loadUrlFancy( view, pUrl, true );
                // Returning true stops the WebView from loading the URL itself, so every tapped
                // link is routed by loadUrlFancy.
                return true;
            }
        });

        // Android requires window features to be requested before setContentView adds content.
        this.requestWindowFeature( android.view.Window.FEATURE_NO_TITLE );

        loadUrlFancy( wWebView, wUrl, false );

        this.setContentView( wWebView );
    }


} //    end class ActivityGrammar
