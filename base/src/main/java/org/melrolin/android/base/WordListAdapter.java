package org.melrolin.android.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.logging.Logger;

/**
 * Generic list adaptor for a virtual list.
 * 
 * Override DecorateView() to have a customized look
 * 
 * 
 */
public class WordListAdapter extends BaseAdapter {
	static Logger logger = Logger.getLogger("base");
	final LayoutInflater mInflater;
	final String[] mNames;
	final int mLayout;

	public int getCount() {
		return mNames.length;
	}

	/**
	 * The array is kept, not copied; the row count is its length.
	 */
	public WordListAdapter(Context context, int layout, String[] names) {
		mInflater = LayoutInflater.from(context);
		mNames = names;
		mLayout = layout;
	}

	/**
	 * The item is the position itself, not the name; callers that need the word must index the
	 * names array.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Override this to provide customized decoration of your list entries
	 * 
	 * @param v
	 *            A new (clean) or used but cleared view
	 * @param pos
	 *            The position of the view in the virtual list
	 */
	public void DecorateView(View v, int pos) {
		TextView tv = (TextView) v;
		tv.setText(mNames[pos]);
	}

	// creates a view that displays the data at the specified position
	public View getView(int pos, View convertView, ViewGroup parent) {
		View v;
		// A recycled view keeps whatever an earlier row set, so DecorateView must set every
		// property it changes on any row.
		if (convertView == null) {
			v = mInflater.inflate(mLayout, parent, false);
		} else {
			v = convertView;
		}
		DecorateView(v, pos);
		return v;
	}
}
