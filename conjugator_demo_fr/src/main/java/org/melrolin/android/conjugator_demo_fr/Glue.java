/*
 * Builds one shared set of verb objects and serves it to the screens: a database read from two raw
 * resources, a renderer over it, and a search renderer over both. GetSingleton creates it once;
 * the constructor also seeds the view preferences and precomputes one title per sorted infinitive.
 * Translation arrays are built lazily per language and cached in a map. Rendering and search take
 * a PreferenceHelper, so they read the current preferences on every call rather than storing them.
 */
package org.melrolin.android.conjugator_demo_fr;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.melrolin.android.base.PreferenceHelper;
import org.melrolin.android.base.UpdateHelper;
import org.melrolin.android.verbs.VerbDatabase;
import org.melrolin.android.verbs.VerbRenderer;
import org.melrolin.android.verbs.VerbRendererSearch;

public class Glue  {
	private static Logger logger = Logger.getLogger("conjugate"); 
	
	/**
	 * Set only by GetSingleton; after the first call, the arguments of later calls are ignored.
	 */
	private static Glue singleton = null;
	
	private VerbDatabase mDb;
	private VerbRenderer mRenderer;
	private VerbRendererSearch mRendererSearch;
	final String [] mVerbTitles;
	
	final Set<String> mTranslationLanguages;
    final String mResourceLanguage;
    final String mAppLanguage;
    /**
     * Cache of translation arrays keyed by language, filled on demand by GetTranslationArray.
     */
    final Map<String,String[]> mVerbTranslations = new HashMap<String,String[]>(10);
    
	private String mStorageDir;

	
    /**
     * Entry i is the title for entry i of getAllInfinitiveNamesSorted, so callers can index names
     * and titles in parallel; the builder is cleared and reused for each verb.
     */
    String [] MakeTitleArray( ) {
    	
		String [] verbs = mRenderer.getAllInfinitiveNamesSorted();
    	String [] title = new String[verbs.length];
    	
    	StringBuilder sb = new StringBuilder(100);
    	
    	for (int i = 0; i < verbs.length; ++i) {
    		sb.setLength(0);
    		int verb_id = mRenderer.GetVerbId( verbs[i] );		
    		
    		mRenderer.renderTitle(sb, verb_id, "", true, false, false, false);
    		title[i] = sb.toString();				
    	}
    	return title;    	
    }

    String TranslationLanguage( PreferenceHelper helper ) {
    	String lang = helper.getStringPreference("Verb:Language:Translation");
    	// The stored value "auto" means the resource language; any other value is passed on
    	// unchanged.
    	if ( lang.equals("auto") ) {
    		lang = mResourceLanguage;
    	}
    	return lang;
    }
    
    
    /**
     * Same loop and order as MakeTitleArray but with the given language and different render
     * flags, so index i again matches the sorted verb names.
     */
    String [] MakeTranslationArray( String lang ) {    	
		String [] verbs = mRenderer.getAllInfinitiveNamesSorted();
    	String [] title = new String[verbs.length];
    	StringBuilder sb = new StringBuilder(100);
    	
    	for (int i = 0; i < verbs.length; ++i) {
			int verb_id = mRenderer.GetVerbId( verbs[i] );		
    		sb.setLength(0);
    		mRenderer.renderTitle(sb, verb_id, lang, false, true, true, false );
    		title[i] = sb.toString();
    	}
    	return title;    	
    }    

    String [] GetTranslationArray( String lang ) {
    	// The first request for a language builds and stores the array; later requests return the
    	// stored one.
    	if ( mVerbTranslations.get(lang) == null ) {
    		mVerbTranslations.put( lang, MakeTranslationArray(lang));
    	}
    	return mVerbTranslations.get(lang);
    }    

    String [] AllTranslationLanguages() {
    	// One extra slot puts "auto" first, then the languages in set iteration order; with two
    	// languages the result has length 3.
    	String [] ret = new String[mTranslationLanguages.size()+1];
    	ret[0] = "auto";
    	int count = 1;
    	for( String lang : mTranslationLanguages ) {
    		ret[count] = lang;
    		count++;
    	}
    	return ret;
    }
    
	private Glue( Runnable load_callback, Context context ) {
		
		logger.info("Create Glue");
		
		mAppLanguage = context.getString(R.string.language);
		mResourceLanguage = context.getString( R.string.resource_language );		
		

		mStorageDir = UpdateHelper.appStorageDir(context);		
	
		mDb =  new VerbDatabase( context.getResources().openRawResource(R.raw.str), 
                                 context.getResources().openRawResource(R.raw.vf),
                                 load_callback);
		
		// mRenderer must exist before MakeTitleArray and the preference setup below use it.
		mRenderer = new VerbRenderer(mDb, context.getString(R.string.language));
		
	    mRendererSearch = new VerbRendererSearch(mDb,mRenderer);
	    // Must be assigned before AllTranslationLanguages runs in the preference setup on the next
	    // statement.
	    mTranslationLanguages = mDb.getTranslationLanguages();
	    
	    ActivityViewPrefs.InitPreferences(      
	    	     mRenderer.getTenseList(), mRenderer.nameTenseLongMap(),
	    	     mRenderer.getImportantVerbs(), AllTranslationLanguages() );
	    
		String [] verbs = mRenderer.getAllInfinitiveNamesSorted();
		logger.info("Verbs count "+verbs.length);
		

    	// Built last because it needs the renderer; it is the last final field to be assigned.
    	mVerbTitles = MakeTitleArray();
	}
	
	
	public String [] GetVerbNames() {
		return mRenderer.getAllInfinitiveNamesSorted();
	}

	public String [] GetVerbTitles() {		
		// Returns the same array each time, so callers share it.
		return mVerbTitles;
	}
	
	 
	public String GetExtraAboutInfo() {
		return  "Storage: " + mStorageDir + "\n" +
				mRenderer.Info();
	}
	

	
	String [] GetTtsLanguages() {
		// TTS only uses the application's own language
		return new String[] { mAppLanguage };
	}
	
	String renderVerbHtml( String verb, String html_style, PreferenceHelper helper ) {
		return mRenderer.renderVerbHtml( 
				verb, html_style, 
				TranslationLanguage(helper),
				helper.getStringPreferenceSet("View:Tenses:"),
				helper.getPreferenceInt("View:Misc:DispColumns"),
				helper.getPreferenceBool("View:Misc:ShowTitle"),
				helper.getPreferenceBool("View:Misc:ShowTranslation"),
				helper.getPreferenceBool("View:Misc:UsePronouns"),
				helper.getPreferenceBool("View:Misc:UseTTS") );		
	}
	
	String [] getSearchSuggestions() {
		return mRenderer.getSearchSuggestions();
	}
	
	List<View> renderSearch(  String query, PreferenceHelper helper, Context context ) {
	
		boolean useAlternativeSpelling = helper.getPreferenceBool("Search:Misc:AlternativeSpelling");
		boolean searchtranslation = helper.getPreferenceBool("Search:Misc:SearchTranslation");

		return mRendererSearch.renderSearch(
				query,
				TranslationLanguage(helper),
				useAlternativeSpelling,
				searchtranslation,
				context );
	}
	
	/**
	 * Synchronized so that concurrent first calls build only one instance; the callback and
	 * context are used only on that first construction.
	 */
	public static synchronized Glue GetSingleton( Runnable load_callback, Context context ) {
		if (singleton == null) {
			singleton = new Glue(load_callback,context);
		}
		return singleton;
	}
}
