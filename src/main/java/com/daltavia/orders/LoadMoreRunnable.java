/*
 * Fetches the next page of orders on a worker thread, then posts the fragment's ReloadRunnable to
 * the UI thread to append the new rows.
 */
package com.daltavia.orders;

import android.app.Activity;
import android.util.Log;

import com.daltavia.config.SalesApplication;

class LoadMoreRunnable implements Runnable {
	final OrderListFragment fragment; 
	LoadMoreRunnable(OrderListFragment ref){this.fragment = ref; }
	@Override
	public void run() {
		fragment.loadingMore = true;
		Log.i(SalesApplication.logTag, "Loading More: "+fragment.offset);
		// Moves past the rows of the page just shown, so the next query returns the page after it;
		// for example, offset 0 with a 25-row cursor becomes 25.
		fragment.offset+=fragment.cursor.getCount();
		fragment.cursor = fragment.queryOrders();
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
		Activity activity = fragment.getActivity();
		// Left during the wait: there is no screen to update
		if (activity != null)
			activity.runOnUiThread(fragment.refreshTask);
	}
}
