/*
 * Stores the date chosen in the expense date dialog as year-month-day in currentDate and shows it
 * in the date field through DateHelper.toDisplayDate.
 */
package com.daltavia.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.daltavia.utils.DateHelper;

class ExpenseDateSetListener implements DatePickerDialog.OnDateSetListener {

    final ExpenseAddNewActivity activity;

    ExpenseDateSetListener(final ExpenseAddNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {

        // DatePicker months are zero-based, so index 0 is stored as 1; month and day are not
        // zero-padded.
        activity.currentDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        activity.dateEditText.setText(DateHelper.toDisplayDate(activity.currentDate));
    }
}
