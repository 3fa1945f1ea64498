/*
 * Date dialog for expense list date fields. It opens on today's date and writes the picked date as
 * text into the view it was opened for. That view is kept both as a reference and as an id in the
 * fragment arguments, because arguments survive when the framework recreates the fragment and
 * fields do not.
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

/**
 * Date picker that writes the chosen date into the given EditText as dd-MM-yyyy.
 */
public class ExpenseListDatePickerFragment extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {

	final ExpenseListFragment owner;
	View anchorView;
	
	
	public ExpenseListDatePickerFragment(ExpenseListFragment owner, View v)
	{
		this.owner = owner;
		this.anchorView = v;
		Bundle arguments = new Bundle();
		// The anchor needs its own id, not View.NO_ID, or the later lookup may find another view
		// or none.
		arguments.putInt("anchor", v.getId());
		setArguments(arguments);
	}

	/**
	 * For the framework, which makes the picker again after a rotation or a restart. The anchor
	 * is then found again by the id kept in the arguments.
	 */
	public ExpenseListDatePickerFragment() {
		this.owner = null;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the current date as the default date in the picker
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// DatePickerDialog also counts months from zero, so Calendar.MONTH goes in unchanged.
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// Create a new instance of DatePickerDialog and return it
		return new DatePickerDialog(getActivity(), this, year, month, day);
	}

	/**
	 * Runs on the UI thread when the user confirms. After recreation, the activity must hold a
	 * view with the stored id, and that view must be an EditText.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		// DatePicker months are zero-based, so one is added before formatting.
		monthOfYear = monthOfYear + 1;

		// Pads day and month to two digits. For example, day 5 and month index 2 give "05-03-"
		// followed by the year.
		String date = ((dayOfMonth < 10) ? ((monthOfYear < 10) ? ("0"
				+ dayOfMonth + "-0" + monthOfYear + "-" + year) : (("0"
				+ dayOfMonth + "-" + monthOfYear + "-") + year))
				: (((monthOfYear < 10) ? (dayOfMonth + "-0" + monthOfYear + "-" + year)
						: ((dayOfMonth + "-" + monthOfYear + "-") + year))));

		// After the framework made the picker again, the anchor is looked up by its id
		if (anchorView == null)
			anchorView = getActivity().findViewById(getArguments().getInt("anchor"));
		((EditText)anchorView).setText(date);
	}

}
