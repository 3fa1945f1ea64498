/*
 * Shows a date picker opened on today's date and writes the confirmed date into the EditText it
 * was opened for, with day and month padded to two digits. The view is kept in targetView for the
 * live instance and as its id under the "anchor" argument. After the framework re-creates the
 * fragment through the no-argument constructor, onDateSet uses that id to find the view in the
 * activity.
 */
package com.daltavia.orders;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

public class VisitLogDatePickerFragment extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {

	final VisitLogFragment fragment;

	View targetView;

	public VisitLogDatePickerFragment(VisitLogFragment fragment, View editText) {
		super();
		this.fragment = fragment;
		this.targetView = editText;
		Bundle arguments = new Bundle();
		arguments.putInt("anchor", editText.getId());
		setArguments(arguments);
	}

	/**
	 * For the framework, which makes the picker again after a rotation or a restart. The anchor
	 * is then found again by the id kept in the arguments.
	 */
	public VisitLogDatePickerFragment() {
		this.fragment = null;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the current date as the default date in the picker
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// Create a new instance of DatePickerDialog and return it
		return new DatePickerDialog(getActivity(), this, year, month, day);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// The picker's month is 0-based; after this, month 0 (January) becomes 1.
		month++;
		// The outer test pads the month and the inner one the day, so day 7 of month 11 gives
		// 07-11 followed by the year.
		String dateInString = ((month < 10) ? ((day < 10) ? "0" + day + "-0"
				+ month + "-" + year : (day + "-0" + month + "-" + year))
				: ((day < 10) ? ("0" + day + "-" + month + "-" + year) : (day
						+ "-" + month + "-" + year)));
		// After the framework made the picker again, the anchor is looked up by its id
		if (targetView == null)
			targetView = getActivity().findViewById(getArguments().getInt("anchor"));
		((EditText) targetView).setText(dateInString);
	}

}
