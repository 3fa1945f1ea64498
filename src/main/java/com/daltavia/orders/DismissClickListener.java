/*
 * Handles the Cancel Filter button of the account dialog by closing it; no filter state is changed
 * and nothing is reloaded.
 */
package com.daltavia.orders;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener{
	final OrderListFragment fragment;
	DismissClickListener(OrderListFragment ref){this.fragment = ref;}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
