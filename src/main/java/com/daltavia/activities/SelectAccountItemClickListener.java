/*
 * When an account row is tapped, reads the account's ids, name, phone, address, area name and
 * transport from the row's cursor, saves them to shared preferences and opens the visit screen.
 * Later screens read these keys back: the visit screen uses account_name for its title,
 * m_account_id for the details screen and full_address for the map. The area name comes from a
 * separate database lookup, so the database is reopened first when it is closed.
 */
package com.daltavia.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;

class SelectAccountItemClickListener implements AdapterView.OnItemClickListener {
	
	final SelectAccountActivity activity;
	
	SelectAccountItemClickListener(final SelectAccountActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Cursor cursor = (Cursor) parent.getItemAtPosition(position);
		
		int m_account_id = cursor.getInt(cursor.getColumnIndex(DatabaseTables.accountRowIdColumn));
		int account_id = cursor.getInt(cursor.getColumnIndex(DatabaseTables.accountServerIdColumn));
		// A null name, phone, address or transport becomes an empty string, so only strings are
		// stored.
		String account_name = cursor.isNull(cursor.getColumnIndex(DatabaseTables.accountNameColumn)) ? "" : 
								cursor.getString(cursor.getColumnIndex(DatabaseTables.accountNameColumn));
		
		String mobile = cursor.isNull(cursor.getColumnIndex(DatabaseTables.accountPhoneColumn)) ? "" : 
			cursor.getString(cursor.getColumnIndex(DatabaseTables.accountPhoneColumn));
		
		// getAreaName queries the database, so it must be open before the area lookup below.
		if(!activity.dbHelper.database.isOpen())
			activity.dbHelper.open();
		
		String address = cursor.isNull(cursor.getColumnIndex(DatabaseTables.accountAddressColumn)) ? "" :
			cursor.getString(cursor.getColumnIndex(DatabaseTables.accountAddressColumn));
		
		String area = activity.dbHelper.getAreaName(cursor.getInt(cursor.getColumnIndex(DatabaseTables.accountAreaIdColumn)));
		
		String transport = cursor.isNull(cursor.getColumnIndex(DatabaseTables.accountTransportColumn)) ? "" : 
			cursor.getString(cursor.getColumnIndex(DatabaseTables.accountTransportColumn));
		
		// Address and area joined by a space; with a null address and area "North" this gives "
		// North".
		String full_address = address+" "+area;
		
		// A single commit writes every key before the next screen starts, so VisitActivity finds
		// the newly chosen account when it reads the preferences in onCreate.
		SharedPreferences prefs = activity.getSharedPreferences(SalesApplication.dataFolder, Context.MODE_APPEND);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("m_account_id", m_account_id);
		editor.putInt("account_id", account_id);
		editor.putString("account_name", account_name);
		editor.putString("mobile", mobile);
		editor.putString("transport", transport);
		editor.putString("full_address", full_address);
		editor.commit();
	
		Intent intent = new Intent(activity, VisitActivity.class);
		activity.startActivity(intent);
		// The left-slide animation pairs with the right-slide used when the visit screen closes.
		activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
}
