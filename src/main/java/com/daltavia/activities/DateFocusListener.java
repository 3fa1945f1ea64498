/*
 * Copies the date text into the activity's date field on every focus change. When focus leaves and
 * the text is empty or not in dd-MM-yyyy form, the date is reset through setTodayDate.
 */
package com.daltavia.activities;

import android.util.Log;
import android.view.View;

import com.daltavia.config.SalesApplication;
import com.daltavia.utils.DateHelper;

class DateFocusListener implements View.OnFocusChangeListener {

	final MoneyCollectionAddActivity activity;

	DateFocusListener(MoneyCollectionAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.date = activity.dateEditText.getText().toString();
		if (!hasFocus) {
			if (activity.date.equals("") || !DateHelper.matchesFormat("dd-MM-yyyy", activity.date)) {
				activity.setTodayDate();
			}
		}
		Log.i(SalesApplication.logTag, "ON FOCUS CHANGE Date : " + activity.date);

	}
}
