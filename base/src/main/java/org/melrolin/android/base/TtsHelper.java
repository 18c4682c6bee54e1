package org.melrolin.android.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import java.util.Locale;
import java.util.logging.Logger;

/**
 * Speaks text in one language. When the engine fails to start or lacks the language, it shows the
 * error text with three buttons: disable speech (DisableCallback), install the voice data, or close.
 */
public class TtsHelper implements TextToSpeech.OnInitListener
{
	private static Logger logger = Logger.getLogger( "base" );
	private Activity      mActivity;
	private TextToSpeech  mTts;
	private Locale        mLocale;
	private String        mDisableText;
	private String        mOkText;
	private String        mInstallText;
	private String        mErrorText;

	public TtsHelper( Activity activity, String language, String disableText, String okText, String installText, String errorText )
	{
		mActivity    = activity;
		mLocale      = new Locale( language );
		mDisableText = disableText;
		mOkText      = okText;
		mInstallText = installText;
		mErrorText   = errorText;
		mTts         = new TextToSpeech( activity, this );
	}
	/**
	 * Called when the user turns speech off from the error dialog. This does nothing by default.
	 */
	public void DisableCallback()
	{
	}
	public void onInit( int status )
	{
		if ( status == TextToSpeech.SUCCESS )
		{
			int result = mTts.setLanguage( mLocale );
			if ( result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED )
			{
				return;
			}
		}
		logger.warning( "tts init failed: status " + status + ", language " + mLocale );
		new AlertDialog.Builder( mActivity )
			.setMessage( mErrorText )
			.setNegativeButton( mDisableText, new DialogInterface.OnClickListener()
			{
				public void onClick( DialogInterface dialog, int which )
				{
					DisableCallback();
				}
			} )
			.setNeutralButton( mInstallText, new DialogInterface.OnClickListener()
			{
				public void onClick( DialogInterface dialog, int which )
				{
					try
					{
						mActivity.startActivity( new Intent( TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA ) );
					}
					catch ( Exception e )
					{
						logger.severe( "error starting intend: " + e.toString() );
					}
				}
			} )
			.setPositiveButton( mOkText, null )
			.show();
	}
	public void Speak( String text )
	{
		Speak( text, 100 );
	}
	/**
	 * rate is in percent of the normal speed: 50 is half as fast, 200 twice as fast.
	 */
	@SuppressWarnings("deprecation")
	public void Speak( String text, int rate )
	{
		mTts.setSpeechRate( rate / 100f );
		mTts.speak( text, TextToSpeech.QUEUE_FLUSH, null );
	}
	public void Shutdown()
	{
		mTts.shutdown();
	}
}
