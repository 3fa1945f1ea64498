/*
 * Binds each Sale in the given list to a row of the money-deposition list, showing amount, date,
 * payment mode, an optional cheque date and a coloured status; unlike CollectionAdapter it shows
 * no customer name. Rows are recycled through a DepositionRowHolder kept as the view's tag. Each
 * field except the status is set again on every bind.
 */
package com.daltavia.adapters;

import android.annotation.SuppressLint;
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

public class DepositionAdapter extends ArrayAdapter {

    Activity activity;
    private ArrayList items;

    public DepositionAdapter(Activity activity, int resource, ArrayList items) {
        super(activity, resource, items);
        this.items = items;
        this.activity = activity;
    }

    /**
     * The row is inflated with a null parent, so layout attributes on the row layout's root are
     * not applied; the lint warning about this is suppressed.
     */
    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View view, ViewGroup parent) {
        DepositionRowHolder holder;
        // Only a freshly inflated row gets a new holder; a recycled row reuses the holder stored
        // in its tag.
        if (view == null) {
            view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.frag_display_all_money_deposition_sub_layout, null);
            holder = new DepositionRowHolder(view);
            view.setTag(holder);
        } else {
            holder = (DepositionRowHolder) view.getTag();
        }
        Sale sale = (Sale) items.get(position);
        int staffId = sale.getStaffId();
        double total = sale.getTotal();
        String date = sale.getDate();
        String paymentType = sale.getPaymentType();
        String notes = sale.getNotes();
        String remarks = sale.getRemarks();
        // Total is read to 15 significant digits, then cut to two decimals without rounding up:
        // 99.999 shows as "99.99 Rs.".
        BigDecimal amount = (new BigDecimal(total, new MathContext(15))).setScale(2, RoundingMode.DOWN);
        // Grey for staffId 0, otherwise reset to transparent so a recycled row loses any earlier
        // grey.
        if (staffId == 0) {
            holder.layout.setBackgroundColor(Color.LTGRAY);
        } else {
            holder.layout.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.amount.setText(amount + " Rs.");
        holder.date.setText(date);
        holder.paymentMode.setText(paymentType != null ? paymentType : "-----");
        // Null or empty remarks hide the cheque-date line; both branches set visibility because
        // rows are reused.
        if (remarks == null || remarks.equals("")) {
            holder.chequeDate.setVisibility(View.GONE);
        } else {
            holder.chequeDate.setText("Cheque Date: " + remarks);
            holder.chequeDate.setVisibility(View.VISIBLE);
        }
        // Case-insensitive match on notes picks the label and colour. A value other than pending,
        // received or cleared leaves the recycled row's status text and colours unchanged.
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
