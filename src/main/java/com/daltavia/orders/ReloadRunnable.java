/*
 * Runs on the UI thread after a page load: it appends the new rows, hides the progress bar,
 * refreshes the list and clears loadingMore last.
 */
package com.daltavia.orders;

import android.view.View;

class ReloadRunnable implements Runnable {
	
	final OrderListFragment fragment;
	
	ReloadRunnable(OrderListFragment ref) {this.fragment = ref;}
	
	@Override
	public void run() {
		fragment.loadOrders();
		fragment.progressLayout.setVisibility(View.GONE);
		fragment.adapter.notifyDataSetChanged();
		fragment.loadingMore = false;
	}
}
