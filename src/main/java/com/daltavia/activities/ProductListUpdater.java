package com.daltavia.activities;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;

/**
 * Refreshes the product screen after a load. It hides the progress bar, shows either the product
 * grid or the no-products message according to hasRows, notifies the adapter and clears loading.
 * Because it changes views, it must run on the UI thread.
 */
class ProductListUpdater implements Runnable {
	final SelectProductActivity activity;

	ProductListUpdater(SelectProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.progressBar.setVisibility(View.GONE);
		Log.i(SalesApplication.logTag, "IS PRODUCT : "+ activity.hasRows);
		if(activity.hasRows) {
			activity.productGrid.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.productIfNoAvailable).setVisibility(View.GONE);
		}
		else {
			activity.productGrid.setVisibility(View.GONE);
			activity.findViewById(R.id.productIfNoAvailable).setVisibility(View.VISIBLE);
			((TextView)activity.findViewById(R.id.productIfNoAvailable)).setText(activity.getString(R.string.error_no_products_available_for_this_category));
		}
		activity.productAdapter.notifyDataSetChanged();
		// Cleared last, so the scroll listener cannot start another page until the adapter has
		// been told about the new rows.
		activity.loading = false;
	}
}
