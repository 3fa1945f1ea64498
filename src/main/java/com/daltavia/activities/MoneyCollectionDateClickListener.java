/*
 * Opens the same date picker for the money collection's main date field. Both date listeners write
 * one flag on the activity, so each sets it on every click; otherwise the previous click would
 * decide where the date lands.
 */
package com.daltavia.activities;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

class MoneyCollectionDateClickListener implements View.OnClickListener {

	final MoneyCollectionAddActivity activity;
	
	MoneyCollectionDateClickListener(final MoneyCollectionAddActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// False routes the picked date to dateEditText in DatePickerFragment.onDateSet, not to the
		// cheque date field.
		activity.pickingChequeDate = false;
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		DialogFragment fragment = new DatePickerFragment(activity);
		fragment.show(transaction, "datePicker");
	}
}
