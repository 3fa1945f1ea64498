/*
 * Shows the deliveries of one order as an expandable list. The order id comes from the "order_id"
 * argument, a database connection is opened, and the per-delivery totals cursor is handed to
 * DispatchAdapter. The adapter reads this fragment's fields directly: cursor, db,
 * subProductCursor, context and deliveryIdColumn. When the order has no deliveries, the empty
 * message replaces the list.
 */
package com.daltavia.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;

public class DispatchDetailsFragment extends SherlockFragment {
	ExpandableListView listView;
	DispatchAdapter adapter;
	DatabaseTables db;
	Context context;
	Cursor subProductCursor;
	/**
	 * Group cursor shared with the adapter, which repositions it while drawing group and child
	 * rows.
	 */
	Cursor cursor;
	/**
	 * Stays 0 when the fragment has no arguments.
	 */
	int orderId;
	TextView emptyView;
	/**
	 * Column index of the delivery server id, cached for the adapter's getChildrenCursor.
	 */
	int deliveryIdColumn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.frag_dispatch_details,
				container, false);

		context = getSherlockActivity().getApplicationContext();

		if (getArguments() != null) {
			orderId = getArguments().getInt("order_id");
			Log.d(SalesApplication.logTag, "order id - " + orderId);
		} else {
			Log.d(SalesApplication.logTag, "Nothing");
		}

		emptyView = (TextView) rootView
				.findViewById(R.id.errorNoDispatchDetailsAvailable);

		// ---- get list from layout ---
		listView = (ExpandableListView) rootView
				.findViewById(R.id.dispatchDetailsListView);

		// The database is opened before loadDispatches, which queries it at once.
		db = new DatabaseTables(context);
		db.open();

		// ---- get deliveries
		loadDispatches();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(SalesApplication.logTag, "DB closed from dispatch");
		if (db != null && db.database.isOpen())
			db.close();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reopens the connection if it was closed while the fragment was away, as the adapter
		// queries it when rows are drawn.
		if (db == null || !db.database.isOpen())
			db.open();
	}

	void loadDispatches() {
		cursor = db.getOrderDeliveryTotals(orderId);
		Log.d(SalesApplication.logTag, "Count " + cursor.getCount());
		// The list is shown only when the order has at least one delivery row.
		if (cursor != null && cursor.getCount() > 0) {
			deliveryIdColumn = cursor
					.getColumnIndexOrThrow(DatabaseTables.orderDeliveryServerIdColumn);

			// Child mappings are empty because the adapter fills every child field itself.
			adapter = new DispatchAdapter(this, cursor, context,
					R.layout.frag_dispatch_header_layout,
					R.layout.frag_dispatch_order_product_child_layout,
					new String[] { DatabaseTables.orderDeliveryServerIdColumn,
							DatabaseTables.deliveryDateColumn, "total_qty",
							"amount" },
					new int[] { R.id.dispatchHeaderDeliveryId,
							R.id.dispatchHeaderDeliveryDate,
							R.id.dispatchHeaderTotalQty,
							R.id.dispatchHeaderTotalAmount },
					new String[] {}, new int[] {});

			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

}
