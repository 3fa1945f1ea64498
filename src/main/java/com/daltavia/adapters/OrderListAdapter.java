/*
 * Renders a list of Customer objects as order rows, reusing each row view through an
 * OrderViewHolder kept in its tag. getView maps the Customer's fields onto order columns and
 * shades the row whose id is 0. It shows the balance truncated to two decimals and colours the
 * status label and side bar by status.
 */
package com.daltavia.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.calbebex.delux.sales.R;
import com.daltavia.model.Customer;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;

public class OrderListAdapter extends ArrayAdapter {
    /**
     * Used only to read colour resources for the status.
     */
    Activity activity;
    /**
     * The same list passed to the superclass; getView reads items by position from it.
     */
    private ArrayList items;

    public OrderListAdapter(Activity activity, int textViewResourceId, ArrayList objects) {
        super(activity, textViewResourceId, objects);
        this.items = objects;
        this.activity = activity;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        OrderViewHolder holder;

        // A null convertView means there is no row to recycle, so one is inflated and a new holder
        // is attached as its tag. Otherwise the holder created with that view is reused.
        if (view == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.display_all_orders_sub_layout, null);
            holder = new OrderViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (OrderViewHolder) view.getTag();
        }

        Customer order = (Customer) items.get(position);
        int orderId;
        String orderDate;
        String status;
        String customerName;
        Double orderAmt;

        // The Customer fields carry order data here: getPhone gives the date, getAddress the
        // status and getBalance the amount.
        orderId = order.getId();
        orderDate = order.getPhone();
        status = order.getAddress();
        customerName = order.getName();
        orderAmt = order.getBalance();
        // Read to 15 digits, so truncating with DOWN keeps 0.29 (its exact binary value lies just
        // below) as 0.29. A null balance throws on unboxing.
        BigDecimal amount = new BigDecimal(orderAmt, new MathContext(15)).setScale(2, RoundingMode.DOWN);

        if (orderId == 0) // Making the entry of total amount row grey
            holder.container.setBackgroundColor(Color.LTGRAY);
        else holder.container.setBackgroundColor(Color.TRANSPARENT);

        holder.orderNoText.setText("Order No. #" + orderId);
        // A balance of 3.999 shows as "3.99 Rs." and 12.5 as "12.50 Rs.", since DOWN truncates
        // rather than rounds.
        holder.amountText.setText(amount + " Rs.");
        holder.dateText.setText(orderDate);
        holder.customerNameText.setText(customerName);

        // Matching ignores case. A null status throws here, and a status outside these four leaves
        // the text and colours the recycled row last had.
        if (status.equalsIgnoreCase("open")) {
            holder.statusText.setText("OPEN");
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_inprocess));
            holder.statusBar.setBackgroundColor(activity.getResources().getColor(R.color.order_inprocess));
        } else if (status.equalsIgnoreCase("pending")) {
            holder.statusText.setText("PENDING");
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_pending));
            holder.statusBar.setBackgroundColor(activity.getResources().getColor(R.color.order_pending));
        } else if (status.equalsIgnoreCase("closed")) {
            holder.statusText.setText("CLOSED");
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_close));
            holder.statusBar.setBackgroundColor(activity.getResources().getColor(R.color.order_close));
        } else if (status.equalsIgnoreCase("cancelled")) {
            holder.statusText.setText("CANCELLED");
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.order_cancel));
            holder.statusBar.setBackgroundColor(activity.getResources().getColor(R.color.order_cancel));
        }
        return view;
    }

}
