/*
 * Writes each page view and event to the "tracker" logger as one line. StartTracker only records
 * pagePrefix, which TrackPage(String) puts in front of the page name; until StartTracker runs the
 * prefix is "", so pages are logged bare. activityStart logs the plain class name, with no prefix
 * and no slash. Example: with prefix "/fr", TrackPage on ActivityView logs "page
 * /fr/ActivityView", but activityStart on it logs "page ActivityView".
 */
package org.melrolin.android.base;

import android.app.Activity;

import java.util.logging.Logger;

/**
 * Stand-in: the analytics service is not rebuilt; each page and event is written to the log.
 * Safe before or without StartTracker, and with null preferences.
 */
public class Tracker
{
	private static Logger logger = Logger.getLogger( "tracker" );
	private static String mPagePrefix = "";

	public static void      StartTracker            ( String accountId, String pagePrefix, int dispatchSeconds, PreferenceHelper prefs, Activity activity )
	{
		mPagePrefix = pagePrefix;
	}
	public static void      TrackPage               ( Activity activity )
	{
		TrackPage( "/" + activity.getClass().getSimpleName() );
	}
	public static void      TrackPage               ( String page )
	{
		logger.info( "page " + mPagePrefix + page );
	}
	public static void      TrackEvent              ( String category, String action, String label, int value )
	{
		logger.info( "event " + category + " " + action + " " + label + " " + value );
	}
	public static void      initTracker             ( PreferenceHelper prefs, Activity activity )
	{
	}
	public static void      activityStart           ( Activity activity )
	{
		logger.info( "page " + activity.getClass().getSimpleName() );
	}
	public static void      activityStop            ( Activity activity )
	{
	}
	public static void      trackEvent              ( Activity activity, String category, String action, String label )
	{
		logger.info( "event " + category + " " + action + " " + label );
	}
}
