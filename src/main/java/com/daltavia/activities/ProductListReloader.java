/*
 * Sets the activity's loading flag before calling loadProducts, so any check of that flag sees a
 * load in progress while this runs.
 */
package com.daltavia.activities;

class ProductListReloader implements Runnable {
	final SelectProductActivity activity;

	ProductListReloader(SelectProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loading = true;
		activity.loadProducts();
	}

}
