/*
 * Runs on a background thread started by the scroll listener: fetches the next page into the
 * fragment's cursor, waits three seconds, then posts updateUiTask.
 */
package com.daltavia.orders;

import android.app.Activity;

class MoneyDepositionPageLoader implements Runnable {
	final MoneyDepositionFragment fragment;

	MoneyDepositionPageLoader(MoneyDepositionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadingMore = true;
		// With a full first page, offset goes from 0 to 25.
		fragment.offset += fragment.cursor.getCount();
		fragment.cursor = fragment.queryCollections();
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
		}
		Activity activity = fragment.getActivity();
		// Left during the wait: there is no screen to update
		if (activity != null)
			activity.runOnUiThread(fragment.updateUiTask);
	}
}
