package com.daltavia.activities;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.actionbarsherlock.widget.SearchView.OnQueryTextListener;

/**
 * Rebuilds the area list adapter on every change to the search text, passing null for empty text
 * and otherwise the text cut down to letters, digits and spaces. Text with none of those shows an
 * "Invalid Area Name" toast but still rebuilds the list with an empty filter. Submit returns
 * false, leaving it to the search view's default handling.
 */
class SelectAreaSearchListener implements OnQueryTextListener {
	final SelectAreaActivity activity;

	SelectAreaSearchListener(SelectAreaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onQueryTextChange(String newText) {
		// Called when the action bar search text has changed. Rebuild
		// the area list adapter with the filtered text.
		if (TextUtils.isEmpty(newText)) {
			activity.listView.setAdapter(activity.buildAreaAdapter(null));
		}
		else {
			// For example, "Sector-7/B" becomes "Sector7B".
			String filterStr = newText.replaceAll( "[^ a-zA-Z0-9]+" , "" );
			if(filterStr.equals("")) {
				Toast toast= Toast.makeText(activity.context,
                        "Invalid Area Name", Toast.LENGTH_SHORT);  
				toast.setGravity(Gravity.TOP,100, 50);
				toast.show();
			}
	     activity.listView.setAdapter(activity.buildAreaAdapter(filterStr));
		}
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}
}
