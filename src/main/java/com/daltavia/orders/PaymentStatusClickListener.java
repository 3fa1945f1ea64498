/*
 * Applies a chosen payment status as a filter. Like the mode filter, it stores the index for the
 * dialog, resets offset, requeries, clears the list and refreshes it.
 */
package com.daltavia.orders;

import android.content.DialogInterface;

class PaymentStatusClickListener implements DialogInterface.OnClickListener{

final MoneyCollectionFragment fragment;
	
	final String[] paymentStatuses;
	
	PaymentStatusClickListener(MoneyCollectionFragment fragment, String[] paymentStatuses){
		this.fragment = fragment;
		this.paymentStatuses = paymentStatuses;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		fragment.paymentStatusIndex = which;
		fragment.paymentStatus = paymentStatuses[which];
		fragment.offset = 0;
		fragment.cursor = fragment.queryCollections();
		fragment.collectionItems.clear();
        fragment.refreshList();
        // This call covers an empty result, where refreshList does not notify the adapter itself.
        fragment.adapter.notifyDataSetChanged();
		dialog.dismiss();
	
		
	}

}
