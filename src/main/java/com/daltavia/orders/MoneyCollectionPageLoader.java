/*
 * Background step of money collection paging. It sets loadingMore, moves offset past the rows of
 * the current cursor, and stores the next page from queryCollections on the fragment for
 * updateListTask to show on the UI thread.
 */
package com.daltavia.orders;

import android.app.Activity;
import android.util.Log;

import com.daltavia.config.SalesApplication;

/**
 * Runs on a background thread. It advances offset by the last page's size, queries the next page,
 * and then updates the list on the UI thread.
 */
class MoneyCollectionPageLoader implements Runnable {

	final MoneyCollectionFragment fragment;

	MoneyCollectionPageLoader(MoneyCollectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadingMore = true;
		// E.g. offset 0 with a 25-row page becomes 25.
		fragment.offset = fragment.offset + fragment.cursor.getCount();
		Log.i(SalesApplication.logTag, " - Loading More: " + fragment.offset);

		fragment.cursor = fragment.queryCollections();

		try {
			// A fixed pause before the update; an interruption is swallowed and the update still
			// posts.
			Thread.sleep(3000);
		} catch (InterruptedException e) {

		}
		Activity activity = fragment.getActivity();
		// Left during the wait: there is no screen to update
		if (activity != null)
			activity.runOnUiThread(fragment.updateListTask);
	}
}
