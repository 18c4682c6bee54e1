/*
 * Keeps an ordered list of menu actions and ties it to an Android options menu. Register adds one
 * item per action and uses the action's index as the item id, and HandleSelection maps a selected
 * item's id back to that index and runs the action's Invoke. Actions must be added before
 * Register, because actions added later get no menu item. The nested classes supply the behaviour:
 * the base action does nothing, intent actions start an activity built by GetIntent, and dialog
 * actions show a text or HTML alert. Each of them can close the current activity afterwards when
 * its finish flag is set.
 */
package org.melrolin.android.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import java.util.Vector;
import java.util.logging.Logger;

public class BaseMenuHelper
{
	private static Logger           logger                                   = Logger.getLogger( "base" );
	private Vector         <MenuAction>    mActions;
	protected Activity     mActivity;

	public BaseMenuHelper(Activity activity)
	{
		mActions  = new Vector<MenuAction>();
		mActivity = activity;
	}	
	public void             Register                ( Menu menu )
	{
		for ( int i = 0; i < mActions.size(); i++ )
		{
			MenuAction action = mActions.elementAt(i);
            // Item id i is the action's position in mActions, and HandleSelection relies on that;
            // no icon is set on the item.
            MenuItem item = menu.add( Menu.NONE, i, Menu.NONE, action.mTitle );
            // SHOW_AS_ACTION_NEVER keeps the item in the overflow menu unless mAlways is set.
            int flags     = MenuItem.SHOW_AS_ACTION_NEVER;
			if (action.mAlways)
            {
            	flags = MenuItem.SHOW_AS_ACTION_ALWAYS;
            }            
            item.setShowAsActionFlags( flags );
		}		
	}
	public void             HandleSelection         ( MenuItem item )
	{
		// id == index into vector
		MenuAction action = mActions.elementAt( item.getItemId() );	    
		// An id that is not below the action count, such as the id of an item added elsewhere,
		// makes elementAt throw ArrayIndexOutOfBoundsException.
		action.Invoke( mActivity);
	}
	public void             AddAction               ( MenuAction action )
	{
	    this.mActions.addElement( action );	    
	}
	/**
	 * Base menu entry: mTitle is the string resource id that Register shows, and Invoke does
	 * nothing until a subclass overrides it.
	 */
	public static class     MenuAction
	{
		public int mTitle;
		public int mIcon;
		public boolean     mAlways; // if true always shown as action
		/**
		 * When true, the action closes the activity after it runs; the subclasses here start it as
		 * false, and setFinish changes it.
		 */
		public boolean     mFinish;
		public              MenuAction       (int title, int icon, boolean always, boolean finish)
		{
			mTitle     = title;
	        mIcon      = icon;
	        mAlways    = always;
	        mFinish    = finish;
		}
		public void setFinish ( boolean finish)
		{
			mFinish = finish;
		}
		public void            setIcon        (int icon)
		{
			mIcon = icon;
		}
		public void            Invoke         (Activity activity)
		{
			
		}
	}
	public static class MenuActionIntentRaw extends MenuAction
	{
		public              MenuActionIntentRaw     (int title, int icon, boolean always)
		{
			super( title, icon, always , false);
		}
		 /**
		  * Subclasses override this to build the intent to start; the base version returns null.
		  */
		 public Intent       GetIntent        (Activity activity)
		 {
			 return null;
		 }
		 @Override
		 public void            Invoke         (Activity activity)
		 {
			Intent intent = this.GetIntent( activity );
			try
			{
				// A failed start is only logged, and the activity is still finished afterwards
				// when mFinish is set.
				activity.startActivity( intent );
			}
			catch (Exception e)
			{
				logger.severe( "error starting intend: "+ e.toString() );
			}
			if ( mFinish)
			{
				activity.finish();
			}
		 }
	}	
	public static class MenuActionDialog extends MenuAction
	{
		private String     mContent;
		/**
		 * Dialog title text; inside this class it hides the inherited int mTitle, while Register
		 * still reads the inherited resource id.
		 */
		private String     mTitle;
		private String     mButton;
		private boolean    mHtml;
		public              MenuActionDialog        (int title, String dialog_title, String button, String content, boolean html, int icon, boolean always)
		{
			super( title, icon, always, false);
			
			mButton  = button;
			mContent = content;
	        mHtml    = html;
	        mTitle   = dialog_title;
		}		
		public String       GetContents      ()
		{
			return mContent;
		}
		public String       GetTitle         ()
		{
			return mTitle;
		}
		 @Override
		 public void            Invoke         (final  Activity current)
		 {
			 logger.warning("menu dialog ");
		     AlertDialog.Builder builder = new AlertDialog.Builder(current);
	         String title = this.GetTitle();
	         if ( title != null )
	         {
	        	 builder.setTitle( title );
	         }
	         if ( mHtml)
	         {
	        	 // HTML content is rendered in a transparent WebView with white body text;
	        	 // otherwise the content is shown as a plain message.
	        	 WebView web = new WebView(current);
	        	 logger.warning("menu dialog "+ Integer.toHexString( android.R.color.transparent));
	        	 web.setBackgroundColor( Color.TRANSPARENT );
	        	 web.loadDataWithBaseURL("local://local/", "<body text=white>"+ this.GetContents()+ "", "text/html", "utf-8", null  );
	             builder.setView  ( web);
	         }
	         else
	         {
	        	 builder.setMessage( this.GetContents() ); 
	         }
	         
	         DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() 
	         {  public void onClick(DialogInterface dialog, int whichButton) 
		         {  
		        	 // mFinish is read when the button is pressed, so a setFinish call made after
		        	 // Invoke still takes effect.
		        	 if (mFinish)
		        	 {
		        		 current.finish();
		        	 }
		         } 
	         } ;
	         builder.setCancelable( true );
	         builder.setPositiveButton( mButton, listener);
	         builder.show();
			 
		 }		
	}	
	public static class    MenuActionBrowser extends MenuActionIntentRaw
	{
		private String     mUrl;				
		public              MenuActionBrowser (int title, String url, int icon, boolean always)
		{
			super( title, icon, always );
			mUrl = url;
		}
		public Intent       GetIntent        (Activity activity )
		{
            // Opens the URL in whichever app handles ACTION_VIEW for it.
            return new Intent( Intent.ACTION_VIEW, Uri.parse( mUrl) );
		}				 
	}	
	public static class    MenuActionIntent extends MenuActionIntentRaw
	{
		private String     mClass;				
		private String     mArg;		
		public              MenuActionIntent        (int title, String cls, String arg, int icon, boolean always)
		{
			super( title, icon, always );
			mClass = cls;
			mArg   = arg;
		}
		 public Intent       GetIntent        (Activity activity )
		 {
            String packageName = activity.getPackageName();
            // The class name is relative to the app's package, so package a.b with cls "Main"
            // gives a.b.Main; mArg becomes the intent's MIME type.
            return new Intent().setType( this.mArg ).setClassName(packageName, packageName +"."+ mClass);
		 }
	}
	/**
	 * The older form of MenuActionIntent: its callers also pass a numeric and a letter shortcut,
	 * which Register does not use, as it does not use mIcon.
	 */
	public static class    MenuActionIntend extends MenuActionIntent
	{
		public              MenuActionIntend        (int title, char numericKey, char alphaKey, String cls, String type, int icon)
		{
			// Always passes false, so these entries stay in the overflow menu.
			super( title, cls, type, icon, false );
		}
	}

}
