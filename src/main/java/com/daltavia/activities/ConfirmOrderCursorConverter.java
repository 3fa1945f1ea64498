/*
 * Turns a transport cursor row into the text a filterable adapter shows and fills in when that row
 * is picked, using only the transport name column. The activity reference is stored but never
 * read.
 */
package com.daltavia.activities;

import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter.CursorToStringConverter;

import com.daltavia.database.DatabaseTables;

class ConfirmOrderCursorConverter implements CursorToStringConverter {
	final ConfirmOrderProductActivity activity;

	ConfirmOrderCursorConverter(ConfirmOrderProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public CharSequence convertToString(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(DatabaseTables.transportNameColumn));
	}
}
