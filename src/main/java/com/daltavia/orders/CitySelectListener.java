/*
 * Stores the city picked in a dialog on AllCustomerFragment and reloads its customer list with the
 * city filter.
 */
package com.daltavia.orders;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.ListView;

import com.daltavia.database.DatabaseTables;

/**
 * Select / Handle City Selection in Alert.
 */
class CitySelectListener implements DialogInterface.OnClickListener {

	final AllCustomerFragment outer;

	CitySelectListener(AllCustomerFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		ListView listView = ((AlertDialog) dialogInterface).getListView();
		// Static, so the picked index is shared by all AllCustomerFragment instances.
		AllCustomerFragment.selectedCityIndex = which;
		// The dialog list must be backed by a cursor with the cityId column; each item is that
		// cursor moved to the row.
		Cursor cursor = (Cursor) listView.getItemAtPosition(which);
		outer.cityId = cursor.getInt(cursor
				.getColumnIndex(DatabaseTables.cityId));
		outer.listView.setAdapter(outer.loadCustomers(null,
				DatabaseTables.cityFilter));
		dialogInterface.dismiss();
	}
}
