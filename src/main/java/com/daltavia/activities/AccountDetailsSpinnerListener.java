/*
 * Keeps the display's selectedCityId in step with the city spinner by reading the area server id
 * column of the row chosen at each selection. When nothing is selected, the last id stays in
 * place.
 */
package com.daltavia.activities;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.daltavia.database.DatabaseTables;

class AccountDetailsSpinnerListener implements AdapterView.OnItemSelectedListener {
	final AccountDetailsDisplay display;
	
	AccountDetailsSpinnerListener(AccountDetailsDisplay display) {
		this.display = display;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The cast requires a cursor-backed spinner adapter, whose item at a position is its
		// cursor moved to that row.
		Cursor areaCursor = (Cursor) display.citySpinner.getItemAtPosition(position);
		display.selectedCityId = areaCursor.getInt(areaCursor.getColumnIndex(DatabaseTables.areaServerIdColumn));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
