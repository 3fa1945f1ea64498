/*
 * Cancels the no-connection dialog built by ChangePasswordClickListener when its No button is
 * pressed, and changes no other state.
 */
package com.daltavia.orders;

import android.content.DialogInterface;

class DialogCancelClickListener implements DialogInterface.OnClickListener {

	final ChangePasswordClickListener clickListener;

	DialogCancelClickListener(ChangePasswordClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		dialog.cancel();
	}
}
