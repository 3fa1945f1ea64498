/*
 * Supplies the cursor of transports whose names match the typed text, for the confirm order
 * screen's filtered list. If the activity's database helper has been closed, it is reopened before
 * the query runs.
 */
package com.daltavia.activities;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

class ConfirmOrderQueryProvider implements FilterQueryProvider {
	final ConfirmOrderProductActivity activity;

	ConfirmOrderQueryProvider(ConfirmOrderProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public Cursor runQuery(CharSequence constraint) {
		// Look up transports matching the typed text.
		if (!activity.dbHelper.database.isOpen()) {
			activity.dbHelper.open();
		}
		return activity.dbHelper
		.queryTransportByName(constraint.toString());
	}
}
