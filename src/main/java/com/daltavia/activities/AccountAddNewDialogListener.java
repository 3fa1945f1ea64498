package com.daltavia.activities;

import android.content.DialogInterface;

/**
 * Closes the dialog, then the screen: the new account was saved before the dialog showed.
 */
class AccountAddNewDialogListener implements DialogInterface.OnClickListener {
	final AccountAddNew activity;

	AccountAddNewDialogListener(AccountAddNew activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.closeActivity();
	}
}
