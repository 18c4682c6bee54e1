package org.melrolin.android.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Logger;

/**
 * Launch helpers, the demo decision, and the startup checks against the update info in the
 * preferences: "Update:Info:Version", a versionCode, and "Update:Info:Expires", a "yyyy/MM/dd"
 * date after which the app stops.
 */
public class UpdateHelper
{
	private static Logger logger = Logger.getLogger( "base" );

	/** The device's language code, e.g. "en". */
	public static String    getPhoneLanguage        ( Activity activity )
	{
		return Locale.getDefault().getLanguage();
	}
	public static String    appStorageDir           ( Context context )
	{
		return context.getFilesDir().getPath();
	}
	public static boolean   appIsDemoVersion        ( Activity activity )
	{
		return !activity.getPackageName().contains( "_pro_" );
	}
	/** Opens url in whatever app handles it; a failure is only logged. */
	public static void      launchUrlApp            ( Activity activity, String url )
	{
		try
		{
			activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( url ) ) );
		}
		catch (Exception e)
		{
			logger.severe( "error opening " + url + ": " + e.toString() );
		}
	}
	/** Starts this package's activity name, e.g. "ActivityBrowse", with type as the intent's type. */
	public static void      launchActivityWithType  ( Activity activity, String name, String type )
	{
		String pkg = activity.getPackageName();
		Intent intent = new Intent().setClassName( pkg, pkg + "." + name ).setType( type );
		try
		{
			activity.startActivity( intent );
		}
		catch (Exception e)
		{
			logger.severe( "error starting intend: " + e.toString() );
		}
	}
	/**
	 * Stand-in: the maker's update and ad service is not rebuilt, so nothing is fetched and the
	 * update and ad info already stored is kept.
	 */
	public static void      refreshUpdateInfoBackground( Activity activity, PreferenceHelper prefs, boolean force )
	{
		logger.info( "update info refresh: no service, stored info kept" );
	}
	/**
	 * Shows the expired or the update-available message when the stored info says so; OK closes
	 * the activity. True while such a dialog is shown: the caller then builds nothing.
	 */
	public static boolean   startupChecks           ( Activity activity, PreferenceHelper prefs, String updateMsg, String expiredMsg, String okLabel )
	{
		if ( checkForExpiration( activity, prefs, expiredMsg, okLabel ) )
			return true;
		String version = prefs.getStringPreference( "Update:Info:Version" );
		if ( version.length() == 0 || Integer.parseInt( version ) <= GetPackageInfo( activity ).versionCode )
			return false;
		Stop( activity, updateMsg, okLabel );
		return true;
	}
	/** True, with the expired message shown, once the stored expiry date has passed. */
	public static boolean   checkForExpiration      ( Activity activity, PreferenceHelper prefs, String expiredMsg, String okLabel )
	{
		String expires = prefs.getStringPreference( "Update:Info:Expires" );
		String today = new SimpleDateFormat( "yyyy/MM/dd", Locale.US ).format( new Date() );
		if ( expires.length() == 0 || expires.compareTo( today ) >= 0 )
			return false;
		Stop( activity, expiredMsg, okLabel );
		return true;
	}
	static PackageInfo      GetPackageInfo          ( Context context )
	{
		try
		{
			return context.getPackageManager().getPackageInfo( context.getPackageName(), 0 );
		}
		catch (Exception e)
		{
			// The app's own package is always installed.
			throw new RuntimeException( e );
		}
	}
	private static void     Stop                    ( final Activity activity, String message, String okLabel )
	{
		new AlertDialog.Builder( activity )
			.setMessage( message )
			.setCancelable( false )
			.setPositiveButton( okLabel, new DialogInterface.OnClickListener() {
				public void onClick( DialogInterface dialog, int which ) {
					activity.finish();
				}
			})
			.show();
	}
}
