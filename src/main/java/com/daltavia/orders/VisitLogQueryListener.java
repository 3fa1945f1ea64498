/*
 * Filters the visit logs by customer name as the search text changes, reloading from offset 0 each
 * time. Empty text clears the name filter.
 */
package com.daltavia.orders;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.actionbarsherlock.widget.SearchView;

class VisitLogQueryListener implements SearchView.OnQueryTextListener {

	final VisitLogFragment fragment;

	VisitLogQueryListener(VisitLogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		if (TextUtils.isEmpty(newText)) {
			fragment.customerName = "";
			fragment.offset = 0;
			fragment.cursor = fragment.queryCursor();
			fragment.logs.clear();
			fragment.refreshList();
			fragment.adapter.notifyDataSetChanged();
		} else {
			// Drops everything except letters, digits and spaces; for example, "a-b 1" becomes "ab
			// 1".
			String clean = newText.replaceAll("[^ a-zA-Z0-9]+", "");
			// Text made only of dropped characters shows a warning, but the search still runs with
			// customerName set to the empty string.
			if (clean.equals("")) {
				Toast invalidName = Toast.makeText(fragment.context,
						"Invalid Customer Name", Toast.LENGTH_SHORT);
				invalidName.setGravity(Gravity.TOP, 0, 50);
				invalidName.show();
			}
			fragment.customerName = clean;
			fragment.offset = 0;
			fragment.cursor = fragment.queryCursor();
			fragment.logs.clear();
			fragment.refreshList();
			fragment.adapter.notifyDataSetChanged();
		}
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit to the widget's default handling; filtering has already
		// happened on each change.
		return false;
	}
}
