package com.daltavia.activities;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

class MoneyCollectionEndDateClickListener implements View.OnClickListener {
	
	final MoneyCollectionAddActivity activity;
	
	MoneyCollectionEndDateClickListener(final MoneyCollectionAddActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// True routes the picked date to chequeDateEditText in DatePickerFragment.onDateSet.
		activity.hasPendingFlag = true;
		FragmentTransaction fmanager = activity.getSupportFragmentManager().beginTransaction();
		DialogFragment fragment = new DatePickerFragment(activity);
		fragment.show(fmanager, "datePicker");
	}
}
