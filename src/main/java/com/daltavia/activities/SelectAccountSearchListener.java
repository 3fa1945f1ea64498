/*
 * Rebuilds the account list adapter on every change to the search text. Empty text passes null to
 * buildCustomerAdapter; other text is stripped down to letters, digits and spaces. If nothing
 * remains, a toast appears and the adapter is still rebuilt with the empty string. Submit returns
 * true, so it counts as handled.
 */
package com.daltavia.activities;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.actionbarsherlock.widget.SearchView.OnQueryTextListener;

class SelectAccountSearchListener implements OnQueryTextListener {
	final SelectAccountActivity activity;

	SelectAccountSearchListener(SelectAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onQueryTextChange(String newText) {
		// Called when the action bar search text has changed. Rebuild
		// the account list adapter with the filtered text.
		if (TextUtils.isEmpty(newText)) {
			activity.listView.setAdapter(activity.buildCustomerAdapter(null));
		}
		else {
			// Only the run of other characters is removed, so "Shah & Sons" becomes "Shah  Sons"
			// with two spaces.
			String filterStr = newText.replaceAll( "[^ a-zA-Z0-9]+" , "" );
			if(filterStr.equals("")) {
				Toast toast= Toast.makeText(activity.context,
                        "Invalid Customer Name", Toast.LENGTH_SHORT);  
				toast.setGravity(Gravity.TOP,100, 50);
				toast.show();
			}
	     activity.listView.setAdapter(activity.buildCustomerAdapter(filterStr));
		}
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return true;
	}
}
