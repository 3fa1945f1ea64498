/*
 * When an expense category is picked, reads the server id and fixed amount from the spinner's
 * cursor row, then prefills or clears the amount field.
 */
package com.daltavia.activities;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.daltavia.database.DatabaseTables;

class ExpenseItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final ExpenseAddNewActivity activity;

    ExpenseItemSelectedListener(final ExpenseAddNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each spinner item is a Cursor moved to the selected row, so its columns can be read
        // directly.
        Cursor cursor = (Cursor) activity.categorySpinner.getItemAtPosition(position);
        activity.expenseServerId = cursor.getInt(cursor.getColumnIndex(DatabaseTables.expenseServerIdColumn));
        double fixedAmount = cursor.getDouble(cursor.getColumnIndex(DatabaseTables.expenseFixedAmount));
        // A fixed amount above zero, e.g. 150.0, appears as "150.0"; zero or less leaves the field
        // empty for typing, and focus moves there with any old error cleared.
        if (fixedAmount > 0) {
            activity.amountEditText.setText(fixedAmount + "");
        } else {
            activity.amountEditText.setText("");
        }
        activity.amountEditText.requestFocus();
        activity.amountEditText.setError(null);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
