/*
 * Binds each Sale in the given list to a row of the money-collection list, showing customer name,
 * amount, date, payment mode, an optional cheque date and a coloured status. A CollectionRowHolder
 * is created once per inflated row and kept as the view's tag, so recycled rows are rebound
 * without looking up their child views again. Every field of a recycled row is set again on each
 * bind. The one exception is the status text and colours, which change only when notes matches one
 * of three known values.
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
import com.daltavia.model.Sale;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;

public class CollectionAdapter extends ArrayAdapter {

    Activity activity;
    /**
     * Same list handed to ArrayAdapter; getView indexes it by position, so every element must be a
     * Sale or the cast there throws ClassCastException.
     */
    private ArrayList items;

    public CollectionAdapter(Activity activity, int resource, ArrayList items) {
        super(activity, resource, items);
        this.items = items;
        this.activity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CollectionRowHolder holder;
        // A new row is inflated only when no recycled view is offered; its holder is built once
        // and stored as the tag, which the else branch reads back.
        if (view == null) {
            view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.frag_display_all_money_collection_sub_layout, null);
            holder = new CollectionRowHolder(view);
            view.setTag(holder);
        } else {
            holder = (CollectionRowHolder) view.getTag();
        }
        // Position comes from the list view and indexes the constructor's list directly.
        Sale sale = (Sale) items.get(position);
        int staffId = sale.getStaffId();
        double total = sale.getTotal();
        String date = sale.getDate();
        String paymentType = sale.getPaymentType();
        String customerName = sale.getCustomerName();
        String notes = sale.getNotes();
        String remarks = sale.getRemarks();
        // Read to 15 digits (what a double holds), then truncated, never rounded up, to two
        // decimals: a total of 12.349 shows as "12.34 Rs.", and 12.35 stays 12.35.
        BigDecimal amount = (new BigDecimal(total, new MathContext(15))).setScale(2, RoundingMode.DOWN);
        // Rows with staffId 0 are shaded light grey; other rows are set back to transparent
        // because a recycled view may still carry grey from an earlier row.
        if (staffId == 0) {
            holder.layout.setBackgroundColor(Color.LTGRAY);
        } else {
            holder.layout.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.accountName.setText(customerName);
        holder.amount.setText(amount + " Rs.");
        holder.date.setText(date);
        // A null payment type shows as a run of dashes instead of an empty field.
        holder.paymentMode.setText(paymentType != null ? paymentType : "-----");
        // Visibility is set in both branches because a recycled row may have had the cheque-date
        // line hidden or shown; null or empty remarks hide it, otherwise it reads "Cheque Date: "
        // plus the remarks.
        if (remarks == null || remarks.equals("")) {
            holder.chequeDate.setVisibility(View.GONE);
        } else {
            holder.chequeDate.setText("Cheque Date: " + remarks);
            holder.chequeDate.setVisibility(View.VISIBLE);
        }
        // Notes are matched case-insensitively, so "Pending" and "PENDING" both give the pending
        // colour. The three values are distinct, so the early returns do not change which branch
        // wins. Any other value leaves paymentStatus and leftPan unchanged.
        if (notes.equalsIgnoreCase("pending")) {
            holder.paymentStatus.setText("PENDING");
            holder.paymentStatus.setTextColor(activity.getResources().getColor(R.color.order_pending));
            holder.leftPan.setBackgroundColor(activity.getResources().getColor(R.color.order_pending));
            return view;
        }
        if (notes.equalsIgnoreCase("received")) {
            holder.paymentStatus.setText("RECEIVED");
            holder.paymentStatus.setTextColor(activity.getResources().getColor(R.color.order_inprocess));
            holder.leftPan.setBackgroundColor(activity.getResources().getColor(R.color.order_inprocess));
            return view;
        }
        if (notes.equalsIgnoreCase("cleared")) {
            holder.paymentStatus.setText("CLEARED");
            holder.paymentStatus.setTextColor(activity.getResources().getColor(R.color.order_close));
            holder.leftPan.setBackgroundColor(activity.getResources().getColor(R.color.order_close));
        }
        return view;
    }
}
