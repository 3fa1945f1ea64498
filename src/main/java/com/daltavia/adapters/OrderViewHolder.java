/*
 * Caches the views of one order row, looked up once by id, so OrderListAdapter can rebind a
 * recycled row through its tag instead of searching the view tree again.
 */
package com.daltavia.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbebex.delux.sales.R;

class OrderViewHolder {
    TextView amountText;
    TextView customerNameText;
    TextView orderNoText;
    TextView dateText;
    TextView statusText;
    /**
     * Only its background colour is set, to mark the order status beside the row.
     */
    TextView statusBar;
    LinearLayout container;

    public OrderViewHolder(View view) {
        container = (LinearLayout) view.findViewById(R.id.displayAllOrders);
        statusBar = (TextView) view.findViewById(R.id.displayAllOrderLeftView);
        orderNoText = (TextView) view.findViewById(R.id.displayAllOrdersNo);
        amountText = (TextView) view.findViewById(R.id.displayAllOrdersAmount);
        dateText = (TextView) view.findViewById(R.id.displayAllOrdersDate);
        statusText = (TextView) view.findViewById(R.id.displayAllOrdersStatus);
        customerNameText = (TextView) view.findViewById(R.id.displayAllOrderCustomerName);
    }
}
