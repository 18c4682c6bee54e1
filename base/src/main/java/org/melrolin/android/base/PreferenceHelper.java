package org.melrolin.android.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

/**
 * Settings under keys "Group:Section:Name", kept in the default SharedPreferences, where the
 * preference screens store theirs under the same keys. Booleans (type 3) are stored as booleans,
 * everything else as strings (type 1 string, 2 int, 4 date), so a ListPreference can hold an int
 * key. A set is stored as one string: its sorted members joined by newlines.
 */
public class PreferenceHelper
{
	public static class AdInfo
	{
		public String text;
		public String url;
		/** Six hex digits of RGB, e.g. "336699". */
		public String color;
	}

	/** Kept by resetAllPreferences: the update info that UpdateHelper checks. */
	private static final String UPDATE_PREFIX = "Update:";

	private SharedPreferences                 mPrefs;
	private HashMap<String, String>           mDefaults = new HashMap<String, String>();
	private HashMap<String, Integer>          mTypes    = new HashMap<String, Integer>();

	public PreferenceHelper( Activity activity )
	{
		mPrefs = PreferenceManager.getDefaultSharedPreferences( activity );
		// Read by every app, registered by none.
		AddPref( "Debug", "Misc", "LogLevel", "INFO", 1 );
		AddPref( "Debug", "Misc", "SkipSplash", "false", 3 );
		AddPref( "Debug", "Misc", "UrlEmail", "mailto:suggestions@example.com", 1 );
		AddPref( "Debug", "Misc", "UrlMarket", "market://search?q=org.melrolin.android", 1 );
		AddPref( "Ad", "Misc", "Url", "market://search?q=org.melrolin.android", 1 );
		// House ads, each "RRGGBB|url|text".
		AddPrefSet( "Ad", "Misc", "Banners", new HashSet<String>( Arrays.asList(
				"336699|market://search?q=org.melrolin.android|More verb conjugators" ) ) );
	}
	public void             AddPref                 ( String group, String section, String name, String def, int type )
	{
		String key = group + ":" + section + ":" + name;
		mDefaults.put( key, def );
		mTypes.put( key, type );
	}
	public void             AddPrefSet              ( String group, String section, String name, Set<String> def )
	{
		AddPref( group, section, name, Join( def ), 1 );
	}
	/** Stores the registered defaults of every key not stored yet. */
	public void             MaybeInitPrefs          ()
	{
		SharedPreferences.Editor editor = mPrefs.edit();
		for ( String key : mDefaults.keySet() )
		{
			if ( mPrefs.contains( key ) )
				continue;
			if ( mTypes.get( key ) == 3 )
				editor.putBoolean( key, Boolean.parseBoolean( mDefaults.get( key ) ) );
			else
				editor.putString( key, mDefaults.get( key ) );
		}
		editor.commit();
	}
	public boolean          getPreferenceBool       ( String key )
	{
		return mPrefs.getBoolean( key, Boolean.parseBoolean( mDefaults.get( key ) ) );
	}
	public int              getPreferenceInt        ( String key )
	{
		return Integer.parseInt( getStringPreference( key ) );
	}
	/** An unknown key gives "". */
	public String           getStringPreference     ( String key )
	{
		String def = mDefaults.get( key );
		return mPrefs.getString( key, def == null ? "" : def );
	}
	/** The names after prefix of the boolean keys under it that are on. */
	public Set<String>      getStringPreferenceSet  ( String prefix )
	{
		Set<String> keys = new HashSet<String>( mDefaults.keySet() );
		keys.addAll( mPrefs.getAll().keySet() );
		Set<String> on = new HashSet<String>();
		for ( String key : keys )
		{
			if ( key.startsWith( prefix ) && getPreferenceBool( key ) )
				on.add( key.substring( prefix.length() ) );
		}
		return on;
	}
	/** A copy the caller may change; empty for an unknown key. */
	public Set<String>      getStringSetPreference  ( String key )
	{
		Set<String> set = new HashSet<String>();
		String value = getStringPreference( key );
		if ( value.length() > 0 )
			set.addAll( Arrays.asList( value.split( "\n" ) ) );
		return set;
	}
	public void             setBooleanPreference    ( String key, boolean value )
	{
		mPrefs.edit().putBoolean( key, value ).commit();
	}
	public void             setIntPreference        ( String key, int value )
	{
		setStringPreference( key, String.valueOf( value ) );
	}
	public void             setStringPreference     ( String key, String value )
	{
		mPrefs.edit().putString( key, value ).commit();
	}
	public void             setStringSetPreference  ( String key, Set<String> value )
	{
		setStringPreference( key, Join( value ) );
	}
	/** Wipes every stored preference but the update info, so a reset does not undo an expiry. */
	public void             resetAllPreferences     ()
	{
		SharedPreferences.Editor editor = mPrefs.edit();
		for ( String key : mPrefs.getAll().keySet() )
		{
			if ( !key.startsWith( UPDATE_PREFIX ) )
				editor.remove( key );
		}
		editor.commit();
	}
	/** One of the house ads in "Ad:Misc:Banners", drawn at random. */
	public AdInfo           GetRandomAd             ()
	{
		String[] ads = getStringPreference( "Ad:Misc:Banners" ).split( "\n" );
		String[] parts = ads[new Random().nextInt( ads.length )].split( "\\|", 3 );
		AdInfo ad = new AdInfo();
		ad.color = parts[0];
		ad.url = parts[1];
		ad.text = parts[2];
		return ad;
	}
	private static String   Join                    ( Set<String> set )
	{
		return TextUtils.join( "\n", new TreeSet<String>( set ) );
	}
}
