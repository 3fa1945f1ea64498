/*
 * Button handler for a product screen dialog that only dismisses the dialog and reads nothing from
 * the activity.
 */
package com.daltavia.activities;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final SelectProductActivity activity;

	DialogDismissListener(SelectProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
