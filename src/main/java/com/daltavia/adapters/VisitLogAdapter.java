/*
 * Renders visit log entries held as Stock objects, reusing each row's VisitLogViewHolder through
 * its tag. getView reads the account name, date and reason list from the Stock fields. It shades
 * the row with id 0 grey and clears that shade on other rows, since views are recycled.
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
import com.daltavia.model.Stock;

import java.util.ArrayList;

public class VisitLogAdapter extends ArrayAdapter {
    private ArrayList items;

    public VisitLogAdapter(Activity activity, int textViewResourceId, ArrayList objects) {
        super(activity, textViewResourceId, objects);
        this.items = objects;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        VisitLogViewHolder holder;

        // A holder is inflated and attached only when no recycled view is offered; a recycled view
        // already carries its holder.
        if (view == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.frag_display_all_visit_log_sub_layout, null);
            holder = new VisitLogViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (VisitLogViewHolder) view.getTag();
        }

        Stock visitLog = (Stock) items.get(position);

        String accountName;
        String dateTime;
        String reasonList;

        // The visit id comes from getQuantity, the date from getUnit and the reason list from
        // getNote.
        int id = visitLog.getQuantity();
        dateTime = visitLog.getUnit();
        reasonList = visitLog.getNote();
        accountName = visitLog.getName();

        if (id == 0) // Making the entry of total amount row grey
            holder.layout.setBackgroundColor(Color.LTGRAY);
        else holder.layout.setBackgroundColor(Color.TRANSPARENT);

        holder.accountNameText.setText(accountName);
        holder.dateText.setText(dateTime);
        holder.reasonListText.setText(reasonList);

        return view;
    }
}
