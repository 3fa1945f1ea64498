/*
 * Appends the rows of the fragment's current cursor to the list, hides the progress bar and clears
 * loadingMore so another page can load.
 */
package com.daltavia.orders;

import android.widget.LinearLayout;

class UpdateListRunnable implements Runnable {

	final MoneyCollectionFragment fragment;

	UpdateListRunnable(MoneyCollectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.fillCollectionItems();
		fragment.progressLayout.setVisibility(LinearLayout.GONE);
		fragment.adapter.notifyDataSetChanged();
		fragment.loadingMore = false;
	}
};
