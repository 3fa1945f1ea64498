/*
 * Fetches the next batch of visit logs on a background thread started by VisitLogScrollListener,
 * then posts RefreshListTask to the UI thread to append the rows. It sets the fragment's loading
 * flag first so no second load starts meanwhile; RefreshListTask clears the flag.
 */
package com.daltavia.orders;

import android.app.Activity;
import android.util.Log;

import com.daltavia.config.SalesApplication;

class LoadMoreTask implements Runnable {

	final VisitLogFragment fragment;

	LoadMoreTask(VisitLogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loading = true;

		// Moves past the rows of the current cursor before querying again; for example, offset 0
		// with a 25-row cursor becomes 25.
		fragment.offset += fragment.cursor.getCount();

		Log.i(SalesApplication.logTag, " - Loading More: " + fragment.offset);

		fragment.cursor = fragment.queryCursor();

		try {
			// Pauses three seconds before the UI update, so the progress bar stays visible at
			// least that long.
			Thread.sleep(3000);
		} catch (InterruptedException error) {

		}

		Activity activity = fragment.getActivity();
		// Left during the wait: there is no screen to update
		if (activity != null)
			activity.runOnUiThread(fragment.refreshTask);
	}
}
