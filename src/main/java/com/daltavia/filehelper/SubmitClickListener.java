/*
 * Passes the OK button press to submitSelection, which gathers the checked files, applies the size
 * limit and closes.
 */
package com.daltavia.filehelper;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

	final FileSelectionActivity activity;

	SubmitClickListener(FileSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitSelection();
	}
};
