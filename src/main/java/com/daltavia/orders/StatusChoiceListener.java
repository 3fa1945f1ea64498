/*
 * Applies the picked order status from the status dialog immediately: it records the index for
 * preselection, sets the status filter text, reloads from offset 0 and closes the dialog.
 */
package com.daltavia.orders;

import android.content.DialogInterface;

class StatusChoiceListener implements android.content.DialogInterface.OnClickListener{
	final OrderListFragment fragment;
	final String[] statusOptions;
	StatusChoiceListener(OrderListFragment fragment,String[] statusOptions){
		this.fragment = fragment;
		this.statusOptions = statusOptions;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.statusIndex = which;
		fragment.statusFilter = statusOptions[which];
		fragment.offset = 0;
		fragment.cursor = fragment.queryOrders();
		fragment.orders.clear();
		fragment.refreshViews();
		dialog.dismiss();
	}
}
