package org.melrolin.android.base;

import android.content.Context;
import android.preference.ListPreference;

/**
 * A list preference that shows the chosen entry as its summary.
 */
public class ListPreferenceWithSummary extends ListPreference
{
	/**
	 * entries are the labels shown, entryValues the values stored, in the same order.
	 */
	public ListPreferenceWithSummary( Context context, String key, String[] entries, String[] entryValues )
	{
		super( context );
		setKey( key );
		setEntries( entries );
		setEntryValues( entryValues );
	}
	@Override
	public CharSequence getSummary()
	{
		return getEntry();
	}
}
