package com.daltavia.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.daltavia.utils.DateHelper;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
{
	MoneyCollectionAddActivity activity;
	
	/**
	 * Keeps the activity to read the starting date from and to write the result into.
	 */
	public DatePickerFragment(MoneyCollectionAddActivity activity){
		super();
		this.activity = activity;
		Bundle arguments = new Bundle();
		arguments.putBoolean("cheque", activity.pickingChequeDate);
		setArguments(arguments);
	}

	/**
	 * For the framework, which makes the picker again after a rotation or a restart; onAttach
	 * then hands it the new activity, and tells that one which field the picker writes.
	 */
	public DatePickerFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MoneyCollectionAddActivity) activity;
		this.activity.pickingChequeDate = getArguments().getBoolean("cheque");
	}
	
    /**
     * activity.month is 1-based and DatePickerDialog is 0-based, hence the -1.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Open the picker at the date held by the activity
        return new DatePickerDialog(getActivity() , this, activity.year, activity.month-1, activity.dayOfMonth);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day)
    {
       // Picker months arrive 0-based, e.g. March arrives as 2 and is formatted as 3.
       String outputDate = DateHelper.formatDayMonthYear(day, month+1, year);
       if(activity.pickingChequeDate)
    	   activity.chequeDateEditText.setText(outputDate);
       else
    	   activity.dateEditText.setText(outputDate);
    }
}
