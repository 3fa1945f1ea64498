package com.daltavia.activities;

import android.view.View;
import android.widget.AdapterView;

import com.daltavia.model.Staff;

/**
 * Each category selection resets the product search and loads again from the start. filterId is
 * taken from the chosen item, the search text is emptied, the list is cleared and the offset is
 * set to 0. The category spinner's items must be Staff objects for the cast to succeed.
 */
class SelectProductCategoryListener implements AdapterView.OnItemSelectedListener {
	final SelectProductActivity activity;
	
	SelectProductCategoryListener(SelectProductActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		Staff selected = (Staff) activity.categorySpinner.getItemAtPosition(position);
		activity.filterId = selected.getId();
		activity.searchText = "";
		activity.productList.clear();
		activity.offset = 0;
		activity.loadProducts();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
