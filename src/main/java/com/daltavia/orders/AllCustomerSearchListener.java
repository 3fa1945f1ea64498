/*
 * Filters AllCustomerFragment's customer list on every change of the search text by replacing the
 * list's adapter with a newly loaded one; empty text reloads without a name filter.
 */
package com.daltavia.orders;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.actionbarsherlock.widget.SearchView;

class AllCustomerSearchListener implements SearchView.OnQueryTextListener {

	final AllCustomerFragment outer;

	AllCustomerSearchListener(AllCustomerFragment outer) {
		this.outer = outer;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		if (TextUtils.isEmpty(newText)) {
			outer.listView.setAdapter(outer.loadCustomers(null, "no"));
		} else {
			// Keeps letters, digits and spaces, e.g. "Smith & Sons" becomes "Smith  Sons".
			String clean = newText.replaceAll("[^ a-zA-Z0-9]+", "");
			if (clean.equals("")) {
				Toast invalidName = Toast.makeText(outer.context,
						"Invalid Customer Name", Toast.LENGTH_SHORT);
				invalidName.setGravity(Gravity.TOP, 0, 50);
				invalidName.show();
			}
			outer.listView.setAdapter(outer.loadCustomers(clean, "no"));
		}
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// False leaves submit to the search view; filtering has already run on each change.
		return false;
	}
}
