/*
 * Copies the payment mode chosen in the money collection screen's spinner into that activity's
 * paymentMode field, reading the mode's server id from the selected cursor row.
 */
package com.daltavia.activities;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.daltavia.database.DatabaseTables;

class MoneyCollectionSpinnerListener implements AdapterView.OnItemSelectedListener {

	final MoneyCollectionAddActivity activity;
	
	MoneyCollectionSpinnerListener(final MoneyCollectionAddActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The item is the adapter's cursor already moved to this row.
		Cursor cursor = (Cursor)activity.paymentModeSpinner.getItemAtPosition(position);
		activity.paymentMode = cursor.getInt(cursor.getColumnIndex(DatabaseTables.moneyModeServerId));
	}

	/**
	 * paymentMode keeps its previous value when the selection is cleared.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) { }
}
