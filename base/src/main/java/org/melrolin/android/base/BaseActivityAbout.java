package org.melrolin.android.base;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

/**
 * The links and the info text that the about and splash screens share.
 */
public class BaseActivityAbout
{
	/** A mail to the author with appName as subject and the standard info in the body. */
	public static String    MakeEmailUrl            ( PreferenceHelper prefs, Activity activity, String appName )
	{
		String body = "YOUR MESSAGE HERE\n\n[Press back-button to cancel this email]\n\n"
				+ "DO NOT DELETE INFO BELOW:\n\n" + GetStandardInfo( prefs, activity )
				+ "\n[Press back-button to cancel this email]\n";
		return prefs.getStringPreference( "Debug:Misc:UrlEmail" ) + "?subject=" + Uri.encode( appName )
				+ "&body=" + Uri.encode( body );
	}
	/** A mail without recipient that tells a friend about the app, with its store link. */
	public static String    MakeTellUrl             ( PreferenceHelper prefs, Activity activity, String appName )
	{
		return "mailto:?subject=" + Uri.encode( appName ) + "&body="
				+ Uri.encode( "Found this great app for my android phone\nlink: " + MakeMarketUrl( activity ) );
	}
	/** The app's store page as a web link, to share. */
	public static String    MakeMarketUrl           ( Activity activity )
	{
		return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
	}
	public static String    MakeMarketUrlShort      ( Activity activity )
	{
		return "market://details?id=" + activity.getPackageName();
	}
	/** App name and version, device and system version, and the phone's language. */
	public static String    GetStandardInfo         ( PreferenceHelper prefs, Activity activity )
	{
		PackageInfo info = UpdateHelper.GetPackageInfo( activity );
		return "App: " + activity.getPackageManager().getApplicationLabel( activity.getApplicationInfo() )
				+ " " + info.versionName + " (" + info.versionCode + ")\n"
				+ "Package: " + activity.getPackageName() + "\n"
				+ "Phone: " + Build.MANUFACTURER + "," + Build.MODEL + "," + Build.PRODUCT + ","
				+ Build.DEVICE + "," + Build.BRAND + "\n"
				+ "Android: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")," + Build.ID + "\n"
				+ "Language: " + UpdateHelper.getPhoneLanguage( activity ) + "\n";
	}
}
