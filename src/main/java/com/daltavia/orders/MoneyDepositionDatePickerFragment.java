/*
 * Shows a date picker opened on today's date and, once the user confirms, writes the chosen day as
 * text into an EditText through DateHelper.formatDayMonthYear. The constructor keeps the anchor in
 * two places: in a field, and as its view id in the fragment arguments. The field serves the live
 * instance. The id lets onDateSet find the view in the activity when the field is empty.
 * onCreateDialog builds the dialog, and that dialog is what later calls onDateSet with the picked
 * date.
 */
package com.daltavia.orders;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import com.daltavia.utils.DateHelper;

import java.util.Calendar;

/**
 * Date picker that writes the chosen date as text into its anchor view. The anchor must be an
 * EditText.
 */
public class MoneyDepositionDatePickerFragment extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {

    // Owning fragment
    final MoneyDepositionFragment fragment;
    /**
     * Null after the no-argument constructor; onDateSet then fills it from the id in the
     * arguments.
     */
    View anchorView;

    public MoneyDepositionDatePickerFragment(MoneyDepositionFragment fragment, View anchorView) {
        super();
        this.fragment = fragment;
        this.anchorView = anchorView;
        Bundle arguments = new Bundle();
        // Kept as an int in the arguments, which the framework preserves along with the fragment,
        // unlike the anchorView field.
        arguments.putInt("anchor", anchorView.getId());
        setArguments(arguments);
    }

    /**
     * For the framework, which makes the picker again after a rotation or a restart. The anchor
     * is then found again by the id kept in the arguments.
     */
    public MoneyDepositionDatePickerFragment() {
        this.fragment = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the current date as the default date in the picker
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months are 0-based, and DatePickerDialog takes the same base.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month,day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
    	
    	// The month arrives 0-based, so adding 1 gives the calendar month for the dd-MM-yyyy text.
    	// Setting the text fires afterTextChanged, which enables Search.
    	String date = DateHelper.formatDayMonthYear(day,(month+1),year);
    	// After the framework made the picker again, the anchor is looked up by its id
    	if (anchorView == null)
    	    anchorView = getActivity().findViewById(getArguments().getInt("anchor"));
    	((EditText)anchorView).setText(date);
        
    }
}
