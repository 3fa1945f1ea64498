/*
 * Stores the latest checked-state array from a multi-choice selection as the activity's
 * selectedReasons. The reference is kept as given, one entry per choice in the same order.
 */
package com.daltavia.activities;

import com.daltavia.utils.SelectionCallback;

class VisitLogAddSelectionListener implements SelectionCallback {
	final VisitLogAddActivity activity;

	VisitLogAddSelectionListener(VisitLogAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionChanged(boolean[] checkedItems) {
		activity.selectedReasons = checkedItems;
	}
}
