/*
 * Applies the account filter when Select is pressed. It reads the row id at the cursor's current
 * row, which AccountChoiceListener moved to the chosen item, restarts paging at offset 0, reloads
 * the list and closes the dialog.
 */
package com.daltavia.orders;

import android.content.DialogInterface;
import android.database.Cursor;

import com.daltavia.database.DatabaseTables;

class AccountSelectListener implements android.content.DialogInterface.OnClickListener{
	final OrderListFragment fragment;
	final Cursor cursor;
	AccountSelectListener(OrderListFragment fragment,Cursor cursor){
		this.fragment = fragment;
		this.cursor = cursor;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.accountId = cursor.getInt(cursor.getColumnIndex(DatabaseTables.accountRowIdColumn));
		fragment.offset = 0;
		fragment.cursor = fragment.queryOrders();
		fragment.orders.clear();
		fragment.refreshViews();
		dialog.dismiss();
	}
}
