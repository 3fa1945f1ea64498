/*
 * Opens the shared date picker dialog for the cheque date of a money collection. The activity's
 * pickingChequeDate flag is set before the dialog is shown, and the main date listener resets it,
 * so every opening records which field it is for.
 */
package com.daltavia.activities;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

class MoneyCollectionChequeDateClickListener implements View.OnClickListener {
	
	final MoneyCollectionAddActivity activity;
	
	MoneyCollectionChequeDateClickListener(final MoneyCollectionAddActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// True routes the picked date to chequeDateEditText in DatePickerFragment.onDateSet.
		activity.pickingChequeDate = true;
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		DialogFragment fragment = new DatePickerFragment(activity);
		fragment.show(transaction, "datePicker");
	}
}
