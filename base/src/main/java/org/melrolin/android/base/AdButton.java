/*
 * Shows one rotating advertisement on a button. Update pulls a random ad from PreferenceHelper and
 * stores its text, URL and color on the button. A click reports the shown banner and color to
 * Tracker and then opens the stored URL. Update has to run before the first click, since the URL
 * is kept only in the button's tag.
 */
package org.melrolin.android.base;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import java.util.Random;
import java.util.logging.Logger;

public class AdButton
{
	private Button mAd;
	private Random mGenerator;
	private String mAdColor;
	private String mAdBanner;
	private static Logger logger = Logger.getLogger( "ads" );

	public              AdButton( final Activity activity, Button button, final String eventClass)
	{
		mAd = button;
		mGenerator = new Random();
		mAd.setOnClickListener( new View.OnClickListener() {
		    public void onClick(View v) {
				Tracker.trackEvent( activity, eventClass, "AdBanner", mAdBanner);
				Tracker.trackEvent( activity, eventClass, "AdColor", mAdColor);
				UpdateHelper.launchUrlApp( activity, (String)v.getTag() );
		    }
		});	
		
	}		
	/**
	 * Builds its own bold 9-point button instead of wrapping one, so GetButton's result must be
	 * put into a layout to be seen.
	 */
	public              AdButton( final Activity activity, final String eventClass)
	{
		mAd = new Button(activity);
		mAd.setTypeface(Typeface.DEFAULT_BOLD);
		mAd.setTextSize( TypedValue.COMPLEX_UNIT_PT, 9);
		mGenerator = new Random();
		mAd.setOnClickListener( new View.OnClickListener() {
		    public void onClick(View v) {
				Tracker.trackEvent( activity, eventClass, "AdBanner", mAdBanner);
				Tracker.trackEvent( activity, eventClass, "AdColor", mAdColor);
				UpdateHelper.launchUrlApp( activity, (String)v.getTag() );
		    }
		});
		
	}		
	public void         Update( PreferenceHelper helper)
	{
		PreferenceHelper.AdInfo adInfo = helper.GetRandomAd();
		logger.info( "refresh ad: "+ adInfo.text);
		mAdBanner = adInfo.text;
		mAd.setText( mAdBanner );
		mAd.setTag( adInfo.url);
		mAdColor = adInfo.color;
		// The color is read as six hex digits RRGGBB, and adding 0xff000000 makes it opaque, so
		// "336699" becomes 0xff336699.
		int color = Integer.parseInt(adInfo.color, 16);				
		color += 0xff000000;				
		mAd.setBackgroundColor( color );
	}
	public   Button     GetButton    ()
	{
		return mAd;
	}
};
