/*
 * On a long press on an account row, shows a dialog titled with the account name that lists its
 * address and mobile number, reading all three from the row's cursor.
 */
package com.daltavia.activities;

import android.app.Dialog;
import android.database.Cursor;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calbebex.delux.sales.R;
import com.daltavia.database.DatabaseTables;

class SelectAccountItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final SelectAccountActivity activity; 
	
	SelectAccountItemLongClickListener(final SelectAccountActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
	
		Cursor cursor = (Cursor) activity.listView.getItemAtPosition(position);
		
		String account_name = cursor.getString(cursor.getColumnIndex(DatabaseTables.accountNameColumn));
		// A null address or phone is shown as "Not Available" instead of left blank.
		String address = cursor.isNull(cursor.getColumnIndex(DatabaseTables.accountAddressColumn))
						? "Not Available"
						: cursor.getString(cursor.getColumnIndex(DatabaseTables.accountAddressColumn));
		String mobile = cursor.isNull(cursor.getColumnIndex(DatabaseTables.accountPhoneColumn))
						? "Not Available"
						: cursor.getString(cursor.getColumnIndex(DatabaseTables.accountPhoneColumn));
		
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(R.layout.activity_customer_details_dialog);
		dialog.setTitle(account_name);
		
		TextView addressView = (TextView) dialog.findViewById(R.id.dialogAddress);
		// Html.fromHtml turns the b tags into a bold label placed before the value.
		addressView.setText(Html.fromHtml("<b> Address: </b>"+address));
		
		TextView mobileView = (TextView) dialog.findViewById(R.id.dialogMobileNo);
		mobileView.setText(Html.fromHtml("<b>Mobile no: </b>"+mobile));
		
		dialog.show();
		
		// Returning true consumes the long press, so the list does not also report it as a tap.
		return true;
	}
}
