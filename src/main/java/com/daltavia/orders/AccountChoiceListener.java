/*
 * Tracks the highlighted row in the account filter dialog: it stores the row's index on the
 * fragment so the dialog preselects it next time, and moves the shared accounts cursor onto that
 * row.
 */
package com.daltavia.orders;

import android.content.DialogInterface;
import android.database.Cursor;

class AccountChoiceListener implements android.content.DialogInterface.OnClickListener{
	final OrderListFragment fragment;
	final Cursor cursor;
	AccountChoiceListener(OrderListFragment fragment,Cursor cursor){
		this.fragment = fragment;
		this.cursor = cursor;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.accountIndex = which;
		cursor.moveToPosition(which);
	}
}
