package com.daltavia.activities;

import android.content.DialogInterface;

/**
 * Closes the dialog, then the screen: the visit log was saved before the dialog showed.
 */
class VisitLogAddDialogListener implements DialogInterface.OnClickListener {
	final VisitLogAddActivity activity;

	VisitLogAddDialogListener(VisitLogAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.goBack();
	}
}
