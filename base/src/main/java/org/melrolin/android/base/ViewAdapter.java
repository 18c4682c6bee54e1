package org.melrolin.android.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list whose rows are the given views themselves, so a click hands back the very view (and its
 * tag) that was added.
 */
public class ViewAdapter extends BaseAdapter
{
	private List<View> mViews;

	public ViewAdapter( List<View> views )
	{
		mViews = views;
	}
	public int getCount()
	{
		return mViews.size();
	}
	public Object getItem( int position )
	{
		return mViews.get( position );
	}
	public long getItemId( int position )
	{
		return position;
	}
	/**
	 * Each row is its own view: the list must not recycle one row's view for another.
	 */
	@Override
	public int getItemViewType( int position )
	{
		return AdapterView.ITEM_VIEW_TYPE_IGNORE;
	}
	public View getView( int position, View convertView, ViewGroup parent )
	{
		return mViews.get( position );
	}
}
