/*
 * Button handler that empties the activity's selected products and returns to the account
 * selection screen. FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing account
 * screen in the task rather than stacking a new one, and the right-side animations play for the
 * move.
 */
package com.daltavia.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.calbebex.delux.sales.R;

class ProductExitDialogListener implements DialogInterface.OnClickListener {
	final SelectProductActivity activity;

	ProductExitDialogListener(SelectProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.selectedProducts.clear();
		Intent accountIntent = new Intent(activity,
				SelectAccountActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(accountIntent);
		activity.overridePendingTransition(R.anim.right_out, R.anim.right_in);
	}
}
