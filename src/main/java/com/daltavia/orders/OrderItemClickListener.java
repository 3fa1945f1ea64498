/*
 * Opens the full details screen for a tapped order; if that screen is already in the task, the
 * activities above it are cleared.
 */
package com.daltavia.orders;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calbebex.delux.sales.R;
import com.daltavia.activities.OrderAllDetailsActivity;
import com.daltavia.model.Customer;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
	final OrderListFragment fragment;
	OrderItemClickListener(OrderListFragment fragment){this.fragment = fragment;}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// position indexes the fragment's orders list, which is the same list the adapter
		// displays.
		Customer order = (Customer)fragment.orders.get(position);
		Intent display = new Intent(fragment.getSherlockActivity(), OrderAllDetailsActivity.class);
		display.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// rank carries the local row id and id carries the server id, which is 0 for orders that
		// have no server id.
		display.putExtra("m_order_id", order.getRank());
		display.putExtra("order_id", order.getId());
		fragment.startActivity(display);
		fragment.getSherlockActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
}
