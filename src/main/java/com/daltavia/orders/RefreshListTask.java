/*
 * Runs on the UI thread after LoadMoreTask. It appends the new cursor's rows to the log list,
 * hides the progress bar and clears the loading flag, so scrolling can trigger the next load.
 */
package com.daltavia.orders;

import android.view.View;

class RefreshListTask implements Runnable {

	final VisitLogFragment fragment;

	RefreshListTask(VisitLogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadLogs();
		fragment.progressLayout.setVisibility(View.GONE);
		fragment.adapter.notifyDataSetChanged();
		// The flag is cleared last, only after the list has been updated.
		fragment.loading = false;
	}
}
