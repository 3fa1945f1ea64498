package com.daltavia.activities;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

class MoneyCollectionStartDateClickListener implements View.OnClickListener {

	final MoneyCollectionAddActivity activity;
	
	MoneyCollectionStartDateClickListener(final MoneyCollectionAddActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// False routes the picked date to dateEditText in DatePickerFragment.onDateSet, not to the
		// cheque date field.
		activity.hasPendingFlag = false;
		FragmentTransaction fmanager = activity.getSupportFragmentManager().beginTransaction();
		DialogFragment fragment = new DatePickerFragment(activity);
		fragment.show(fmanager, "datePicker");
	}
}
