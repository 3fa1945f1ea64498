/*
 * Saves the chosen area's server id and name in shared preferences, then opens the account
 * selection screen with a left-side transition.
 */
package com.daltavia.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;

class SelectAreaItemClickListener implements AdapterView.OnItemClickListener {
	final SelectAreaActivity activity ;
	SelectAreaItemClickListener(SelectAreaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		Cursor areaCursor = (Cursor) parent.getItemAtPosition(pos);
		
		
		// The editor is kept on the activity, and commit writes before the next screen starts, so
		// that screen can read the new area.
		activity.prefsEditor = activity.context.getSharedPreferences(SalesApplication.dataFolder, Context.MODE_APPEND).edit();
		activity.prefsEditor.putInt("area_id", areaCursor.getInt(areaCursor.getColumnIndex(DatabaseTables.areaServerIdColumn)));
		// Pipe characters in the name are stored as commas, so "North|East" is saved as
		// "North,East".
		activity.prefsEditor.putString("area_name", areaCursor.getString(areaCursor.getColumnIndex(DatabaseTables.areaNameColumn)).replaceAll("\\|", ","));
		activity.prefsEditor.commit();
		Intent selectAccountIntent = new Intent(activity, SelectAccountActivity.class);
		activity.startActivity(selectAccountIntent);
		activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
}
