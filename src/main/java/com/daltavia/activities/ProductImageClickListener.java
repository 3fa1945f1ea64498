/*
 * Opens the image preview screen for one product. It passes the row position and the adapter's
 * whole item list as extras, so the preview can show that item among the others.
 */
package com.daltavia.activities;

import android.content.Intent;
import android.view.View;

class ProductImageClickListener implements View.OnClickListener {
	final ProductListAdapter adapter;
	/**
	 * Fixed when getView creates this listener, so each bind attaches a new listener for the row's
	 * current position.
	 */
	final int position;

	ProductImageClickListener(ProductListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent previewIntent = new Intent(adapter.activity, ProductImagePreviewActivity.class);
		previewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		previewIntent.putExtra("position", position);
		previewIntent.putExtra("items", adapter.items);
		adapter.activity.startActivity(previewIntent);
	}
	
}
