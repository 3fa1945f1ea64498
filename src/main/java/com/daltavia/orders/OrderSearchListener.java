/*
 * Filters orders by order number as the user types in the action bar search view, restarting from
 * the first page on each accepted change.
 */
package com.daltavia.orders;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.actionbarsherlock.widget.SearchView.OnQueryTextListener;

class OrderSearchListener implements OnQueryTextListener{
	private final OrderListFragment fragment;
	OrderSearchListener(OrderListFragment ref){this.fragment = ref;}
	@Override
	public boolean onQueryTextChange(String newText) {
		// Empty text removes the number filter; text longer than 10 characters is ignored and
		// leaves the current filter unchanged.
		if (TextUtils.isEmpty(newText))
		{     
			fragment.orderNoFilter = "";
			fragment.offset = 0;
			fragment.cursor = fragment.queryOrders();
			fragment.orders.clear();
			fragment.refreshViews();
		}	 
		else if(newText.length()<=10)
		{
			// Keeps only letters, digits and spaces, so "12-34" becomes "1234"; if nothing
			// remains, a toast is shown but the empty filter is still applied and the list
			// reloads.
			String order = newText.replaceAll("[^ a-zA-Z0-9]+", "");
			if(order.equals(""))
			{
				Toast toast = Toast.makeText(fragment.context, "Invalid Order No", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 50);
				toast.show();
			}
			fragment.orderNoFilter = order;
			fragment.offset = 0;
			fragment.cursor = fragment.queryOrders();
			fragment.orders.clear();
			fragment.refreshViews();
		}
		return true;
	}
	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit to the search view's default handling; filtering already
		// happens on each text change.
		return false;
	}
}
