/*
 * Applies a payment mode chosen in the dialog as a filter and reloads the money collection list
 * from its first page.
 */
package com.daltavia.orders;

import android.content.DialogInterface;

class PaymentModeClickListener implements DialogInterface.OnClickListener{

	final MoneyCollectionFragment fragment;
	
	final String[] paymentModes;
	
	PaymentModeClickListener(MoneyCollectionFragment fragment, String[] paymentModes){
		this.fragment = fragment;
		this.paymentModes = paymentModes;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The index is kept so the dialog shows this mode checked next time.
		fragment.paymentModeIndex = which;
		fragment.paymentMode = paymentModes[which];
		fragment.offset = 0;
		fragment.cursor = fragment.queryCollections();
		fragment.collectionItems.clear();
        fragment.refreshList();
        fragment.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}

}
