package com.daltavia.orders;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.calbebex.delux.sales.R;
import com.daltavia.activities.AccountDetailsDisplay;
import com.daltavia.database.DatabaseTables;

/**
 * Opens the tapped account's details as not editable. The adapter item is a Cursor at that row, so
 * the account id is read from it directly.
 */
class AccountItemClickListener implements AdapterView.OnItemClickListener{
	final AllCustomerFragment fragment;
	AccountItemClickListener(AllCustomerFragment ref){this.fragment = ref;}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Cursor cursor2 = (Cursor) parent.getItemAtPosition(position);
    	
        Intent adp = new Intent(fragment.getActivity(), AccountDetailsDisplay.class);
        adp.putExtra("m_account_id", cursor2.getInt(cursor2.getColumnIndex(DatabaseTables.accountRowIdColumn)));
        adp.putExtra("isEditable", false);
		fragment.startActivity(adp);
		fragment.getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);

	}
}
