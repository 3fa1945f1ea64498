/*
 * Restarts the product list from offset 0, with the list emptied, on every change to the search
 * text. Before text becomes searchText it is stripped down to letters, digits and spaces. Input
 * with none of those shows a toast, clears the search view and loads with an empty filter. Submit
 * returns false, so the search view keeps its default handling.
 */
package com.daltavia.activities;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.actionbarsherlock.widget.SearchView.OnQueryTextListener;

class ProductSearchListener implements OnQueryTextListener {
	final SelectProductActivity activity;
	ProductSearchListener(SelectProductActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onQueryTextChange(String newText) {
		activity.offset = 0;
		activity.productList.clear();
		if (TextUtils.isEmpty(newText)) {
			activity.searchText = "";
			activity.loadProducts();
		}
		else {
			// For example, "tile-12#" becomes "tile12".
			String filterStr = newText.replaceAll( "[^ a-zA-Z0-9]+" , "" );
			if(filterStr.equals("")) {
				Toast toast= Toast.makeText(activity.context,
                        "Special Characters not Allowed", Toast.LENGTH_SHORT);  
				toast.setGravity(Gravity.TOP,0, 50);
				toast.show();
				activity.searchView.setQuery("", true);
			}
			activity.searchText = filterStr;
			activity.loadProducts();
		}
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

}
