/*
 * Restarts the money collection search on each text change: it sets customerQuery, rewinds offset,
 * queries again, clears the shown items, then calls refreshList and notifies the adapter. The
 * cursor is replaced and the items cleared before refreshList, so refreshList starts from an empty
 * list and the new cursor.
 */
package com.daltavia.orders;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.actionbarsherlock.widget.SearchView.OnQueryTextListener;

/**
 * Reloads on every text change rather than on submit, always from offset 0.
 */
class MoneyCollectionSearchListener implements OnQueryTextListener{
	
	final MoneyCollectionFragment fragment;
	
	MoneyCollectionSearchListener(MoneyCollectionFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		if (TextUtils.isEmpty(newText)) {
			fragment.offset = 0;
			// An empty query clears the name filter, so the list is rebuilt without one from the
			// first page.
			fragment.customerQuery = "";
			fragment.cursor = fragment.queryCollections();
			fragment.collectionItems.clear();
			fragment.refreshList();
			fragment.adapter.notifyDataSetChanged();
		} else {
			// Keeps only letters, digits and spaces, e.g. "O'Neil & Co" becomes "ONeil  Co".
			String stringFilter = newText.replaceAll("[^ a-zA-Z0-9]+", "");

			// With no allowed characters left, a toast is shown but the query still runs with an
			// empty name.
			if (stringFilter.equals("")) {
				Toast customerNameInvalidToast = Toast.makeText(fragment.context, "Invalid Customer Name", Toast.LENGTH_SHORT);
				customerNameInvalidToast.setGravity(Gravity.TOP, 0, 50);
				customerNameInvalidToast.show();
			}
			fragment.customerQuery = stringFilter;
			fragment.offset = 0;
			fragment.cursor = fragment.queryCollections();
			fragment.collectionItems.clear();
			fragment.refreshList();
			fragment.adapter.notifyDataSetChanged();
		}
		// True tells the search view the change was handled.
		return true;
	}

	
	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit handling to the search view.
		return false;
	}

}
