package com.daltavia.orders;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

public class DatePickerFragment4 extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {

	final VisitLogFragment fragment;

	View targetView;

	public DatePickerFragment4(VisitLogFragment fragment, View editText) {
		super();
		this.fragment = fragment;
		this.targetView = editText;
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
		month++;
		String dateInString = ((month < 10) ? ((day < 10) ? "0" + day + "-0"
				+ month + "-" + year : (day + "-0" + month + "-" + year))
				: ((day < 10) ? ("0" + day + "-" + month + "-" + year) : (day
						+ "-" + month + "-" + year)));
		((EditText) targetView).setText(dateInString);
	}

}
