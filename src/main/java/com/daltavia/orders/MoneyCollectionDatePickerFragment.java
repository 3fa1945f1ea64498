/*
 * Date dialog for the money collection screen. It opens on today's date and writes the choice as
 * text into the field it was opened for. That field is kept both as a reference and as an id in
 * the arguments; the id survives when the framework recreates the fragment through the empty
 * constructor, and the reference does not.
 */
package com.daltavia.orders;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

/**
 * Writes the picked date into the EditText it was opened for, as dd-MM-yyyy.
 */
@SuppressLint("ValidFragment")
public class MoneyCollectionDatePickerFragment extends DialogFragment implements

		DatePickerDialog.OnDateSetListener {

	final MoneyCollectionFragment fragment;
	View anchorView;

	public MoneyCollectionDatePickerFragment(MoneyCollectionFragment fragment, View v) {
		this.fragment = fragment;
		this.anchorView = v;
		Bundle arguments = new Bundle();
		// The anchor needs its own id, not View.NO_ID, for the lookup after recreation to find it.
		arguments.putInt("anchor", v.getId());
		setArguments(arguments);
	}

	/**
	 * For the framework, which makes the picker again after a rotation or a restart. The anchor
	 * is then found again by the id kept in the arguments.
	 */
	public MoneyCollectionDatePickerFragment() {
		this.fragment = null;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Use the current date as the default date in the picker
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Passed unchanged, since DatePickerDialog takes zero-based months like Calendar.
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// Create a new instance of DatePickerDialog and return it
		return new DatePickerDialog(getActivity(), this, year, month, day);
	}

	/**
	 * Runs on the UI thread when the user confirms. E.g. day 9 and month index 11 become month 12
	 * and "09-12-" plus the year.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// DatePicker months are 0-based.
		month = month + 1;

		String date;
		// Pads day and month to two digits, e.g. 5 March 2024 gives "05-03-2024", the format
		// onClick checks.
		if (month < 10) {
			if (day < 10)
				date = "0" + day + "-0" + month + "-" + year;
			else
				date = day + "-0" + month + "-" + year;
		} else if (day < 10)
			date = "0" + day + "-" + month + "-" + year;
		else
			date = day + "-" + month + "-" + year;
		// After the framework made the picker again, the anchor is looked up by its id
		if (anchorView == null)
			anchorView = getActivity().findViewById(getArguments().getInt("anchor"));
		((EditText) anchorView).setText(date);

	}

}
