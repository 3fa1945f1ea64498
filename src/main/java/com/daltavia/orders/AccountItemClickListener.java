/*
 * Opens the account details screen for a tapped account row in read-only mode, with the same
 * slide-in animation the order screens use.
 */
package com.daltavia.orders;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.calbebex.delux.sales.R;
import com.daltavia.activities.AccountDetailsDisplay;
import com.daltavia.database.DatabaseTables;

class AccountItemClickListener implements AdapterView.OnItemClickListener{
	final AllCustomerFragment fragment;
	AccountItemClickListener(AllCustomerFragment ref){this.fragment = ref;}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Cursor cursor = (Cursor) parent.getItemAtPosition(position);
    	
        Intent intent = new Intent(fragment.getActivity(), AccountDetailsDisplay.class);
        // The adapter item for the tapped position is cast to a cursor and its row id column is
        // read; the details screen receives that value as m_account_id.
        intent.putExtra("m_account_id", cursor.getInt(cursor.getColumnIndex(DatabaseTables.accountRowIdColumn)));
        intent.putExtra("isEditable", false);
		fragment.startActivity(intent);
		fragment.getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);

	}
}
