/*
 * Background half of message paging. It marks the fragment as loading and replaces the fragment's
 * cursor with the page at loadedCount, which updateListTask then reads on the UI thread.
 */
package com.daltavia.orders;

import android.app.Activity;

/**
 * Runs off the UI thread. It loads the next page at offset loadedCount, then posts updateListTask
 * to the UI thread.
 */
class MessagePageLoader implements Runnable {
	
	final MessageFragment owner;
	
	MessagePageLoader(MessageFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.loading = true;
		owner.cursor = owner.dbHelper.getStaffMessagePage(owner.loadedCount);
		try {
		// Keeps the progress bar up for at least three seconds; an interruption is ignored and the
		// update still runs.
		Thread.sleep(3000);
		}
		catch(InterruptedException e) {
			
		}
		// If the fragment has no activity, loading stays true, since nothing here clears it.
		Activity activity = owner.getActivity();
		// Left during the wait: there is no screen to update
		if (activity != null)
			activity.runOnUiThread(owner.updateListTask);
	}
	
}
