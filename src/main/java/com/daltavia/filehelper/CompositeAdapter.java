/*
 * Joins child adapters into one list source. Every lookup walks the children in order, summing
 * their counts, so it always uses their current sizes, at a cost that grows with the number of
 * children.
 */
package com.daltavia.filehelper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows several adapters one after another in one list, in the order they were added: position
 * 0 is the first adapter's first row, and the second adapter's rows follow the first's last.
 */
public class CompositeAdapter extends BaseAdapter {
	private final List<ListAdapter> adapters = new ArrayList<ListAdapter>();

	public void addAdapter(ListAdapter adapter) {
		adapters.add(adapter);
		// Only additions notify the list. No observer is registered on the children, so when a
		// child's data changes, notifyDataSetChanged must be called on this adapter.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		for (ListAdapter adapter : adapters) {
			count += adapter.getCount();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		ListAdapter adapter = adapterAt(position);
		// E.g. with children of 3 and 5 rows, position 4 belongs to the second child, whose offset
		// is 3, so that child's row 1 is returned.
		return adapter.getItem(position - offsetOf(adapter));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListAdapter adapter = adapterAt(position);
		return adapter.getView(position - offsetOf(adapter), convertView, parent);
	}

	/**
	 * Each adapter's row types are kept apart, so a recycled row goes back to the adapter that
	 * made it.
	 */
	@Override
	public int getViewTypeCount() {
		int count = 0;
		for (ListAdapter adapter : adapters) {
			count += adapter.getViewTypeCount();
		}
		// ListView needs at least one view type, so 1 is reported even with no children.
		return Math.max(count, 1);
	}

	@Override
	public int getItemViewType(int position) {
		ListAdapter adapter = adapterAt(position);
		int type = adapter.getItemViewType(position - offsetOf(adapter));
		if (type < 0) {
			return type;
		}
		// E.g. if the first child has 2 types, the second child's type 0 becomes 2.
		for (ListAdapter before : adapters) {
			if (before == adapter) {
				break;
			}
			type += before.getViewTypeCount();
		}
		return type;
	}

	// The adapter that holds the row at this list position.
	private ListAdapter adapterAt(int position) {
		int first = 0;
		for (ListAdapter adapter : adapters) {
			first += adapter.getCount();
			if (position < first) {
				return adapter;
			}
		}
		throw new IndexOutOfBoundsException("Position " + position + " of " + first + " rows");
	}

	// The list position of the adapter's first row.
	private int offsetOf(ListAdapter adapter) {
		int offset = 0;
		for (ListAdapter each : adapters) {
			if (each == adapter) {
				break;
			}
			offset += each.getCount();
		}
		return offset;
	}
}
