/*
 * Shows a date picker opened on today's date and writes the confirmed date into an EditText,
 * padding day and month by hand. The anchor is held in a field for the live instance and as a view
 * id in the arguments. After the framework re-creates the fragment through the no-argument
 * constructor, the field is empty and onDateSet looks the view up in the activity by that id.
 */
package com.daltavia.orders;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

/**
 * Writes the picked date into the anchor EditText as dd-MM-yyyy, the format the search button
 * checks. The anchor must be an EditText.
 */
public class OrderListDatePickerFragment extends DialogFragment implements OnDateSetListener {

	final OrderListFragment fragment;
	
	public OrderListDatePickerFragment(OrderListFragment ref,View anchor) {
		this.fragment = ref;
		this.anchorView = anchor;
		Bundle arguments = new Bundle();
		arguments.putInt("anchor", anchor.getId());
		setArguments(arguments);
	}

	/**
	 * For the framework, which makes the picker again after a rotation or a restart. The anchor
	 * is then found again by the id kept in the arguments.
	 */
	public OrderListDatePickerFragment() {
		this.fragment = null;
	}

	/**
	 * Declared after the constructors but set by the two-argument one; null after the no-argument
	 * one.
	 */
	View anchorView;
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Use the current date as the default date in the picker
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Passed to DatePickerDialog unchanged, since both count months from 0.
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// Create a new instance of DatePickerDialog and return it
		return new DatePickerDialog(getActivity(), this, year, month, day);

	}
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {

		// DatePicker months are zero-based.
		month = month+1;

		// Always replaced below, since the four branches cover every pair of day and month; for
		// example, day 12 of month 11 gives 12-11 followed by the year.
		String date = "";

		// Pads day and month to two digits, so day 5 of month 3 gives 05-03 followed by the year.
		if(month<10)
		{
			if(day<10)
				date  = "0"+day + "-0" + month + "-" + year;
			else
				date  = day + "-0" + month + "-" + year;

		} else
		{
			if(day<10)
				date  = "0"+day + "-" + month + "-" + year;
			else
				date  = day + "-" + month + "-" + year;
		}


		// After the framework made the picker again, the anchor is looked up by its id
		if (anchorView == null)
			anchorView = getActivity().findViewById(getArguments().getInt("anchor"));
		// Show the chosen date as dd-MM-yyyy in the anchor field
		((EditText)anchorView).setText(date);
	}
}
