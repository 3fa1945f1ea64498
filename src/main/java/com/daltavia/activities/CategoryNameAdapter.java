/*
 * Supplies rows to a list view from a list of Staff objects, one text row per item showing the
 * email. getItem and getView both read the shared list by position, so rows follow whatever the
 * list holds when the view asks again.
 */
package com.daltavia.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbebex.delux.sales.R;
import com.daltavia.model.Staff;

import java.util.ArrayList;

/**
 * Adapter showing each Staff item's email as one text row. Items must be Staff objects.
 */
class CategoryNameAdapter extends BaseAdapter {
	/**
	 * Raw list held by reference from the caller; this class never copies or changes it.
	 */
	final ArrayList items;
	final SelectProductActivity activity;

	CategoryNameAdapter(SelectProductActivity activity,
			ArrayList items) {
		this.activity = activity;
		this.items = items;
	}

	public Staff getCategory(int position) {
		return (Staff) items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getCategory(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only as a TextView.
		TextView v = (TextView) convertView;
		if (v == null) {

			// A new view is inflated only when nothing can be recycled.
			v = (TextView) activity.getLayoutInflater().inflate(R.layout.textview_for_listview,
					parent, false);
		}
		// Reads the list directly, with the same Staff cast that getCategory uses.
		v.setText(((Staff) items.get(position)).getEmail());
		return v;
	}
}
