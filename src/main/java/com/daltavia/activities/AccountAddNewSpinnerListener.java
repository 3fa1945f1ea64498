/*
 * Records the area chosen in the add-account screen's area spinner by copying the selected row's
 * area server id into that activity's areaId field.
 */
package com.daltavia.activities;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.daltavia.database.DatabaseTables;

class AccountAddNewSpinnerListener implements AdapterView.OnItemSelectedListener {

	final AccountAddNew activity;
	
	AccountAddNewSpinnerListener(final AccountAddNew activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The spinner's items are cursor rows, so the item is the adapter's cursor moved to this
		// position; the activity is made to manage it.
		Cursor cursor = (Cursor) activity.areaSpinner.getItemAtPosition(position);
		activity.startManagingCursor(cursor);
		activity.areaId = cursor.getInt(cursor.getColumnIndex(DatabaseTables.areaServerIdColumn));
	}

	/**
	 * areaId keeps its last value when the selection is cleared.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) { }
}
