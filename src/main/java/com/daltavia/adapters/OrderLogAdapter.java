/*
 * Binds order log rows from a cursor, choosing an icon, sender line and log text by the row's type
 * column, then adding an optional "~ name" and date line. newView inflates the row and stores an
 * OrderLogViewHolder in its tag, which bindView relies on. Sender names come from a database
 * helper opened in the constructor. New orders and sent messages use account names; other rows use
 * the company name, or "Admin" when that is empty.
 */
package com.daltavia.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbebex.delux.sales.R;
import com.daltavia.database.DatabaseTables;
import com.daltavia.utils.DateHelper;

public class OrderLogAdapter extends SimpleCursorAdapter {
    /**
     * bindView reads every column through this cursor rather than its parameter. The two agree
     * only while this remains the adapter's current cursor, which the adapter moves to the row
     * before calling bindView.
     */
    Cursor cursor;
    LayoutInflater inflater;
    DatabaseTables database;

    public OrderLogAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        cursor = c;
        inflater = LayoutInflater.from(context);

        database = new DatabaseTables(context);
        database.open();
    }

    /**
     * DefaultLocale is suppressed because String.format below uses the device's default locale.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        OrderLogViewHolder holder = (OrderLogViewHolder) view.getTag();

        String orderId = this.cursor.getString(this.cursor.getColumnIndex(DatabaseTables.orderLogOrderIdColumn));

        // A null type is treated as a message.
        String type = (this.cursor.isNull(this.cursor.getColumnIndex(DatabaseTables.orderLogTypeColumn))) ? "message" : this.cursor.getString(this.cursor.getColumnIndex(DatabaseTables.orderLogTypeColumn));

        if (type.equals("new")) {
            holder.typeImage.setImageResource(R.drawable.order_new);
            // A recycled simple-message row has the log text hidden
            holder.logText.setVisibility(View.VISIBLE);

            String accountId = this.cursor.getString(this.cursor.getColumnIndex(DatabaseTables.orderAccountIdColumn));
            String from = database.getAccountName(accountId, true);

            holder.fromText.setText(from);

            String text = this.cursor.getString(this.cursor.getColumnIndex(DatabaseTables.orderLogColumn));
            // For new orders the stored log text is a format string taking the sender, then the
            // order number; orderId 12 supplies "#12". A text with more placeholders than
            // arguments throws.
            text = String.format(text, from, "#" + orderId);

            holder.logText.setText(text);
        } else if (type.equals("message")) {
            holder.typeImage.setImageResource(R.drawable.order_message);

            // The log line is shown only when one of the two message id columns is set, and then
            // it holds the staff message text.
            if (this.cursor.isNull(this.cursor.getColumnIndex(DatabaseTables.orderLogMessageIdColumn)) && this.cursor.isNull(this.cursor.getColumnIndex(DatabaseTables.orderLogMMessageId))) {
                // Hide the holder as it is not required in the case of a simple text message
                holder.logText.setVisibility(View.GONE);
            } else {
                holder.logText.setVisibility(View.VISIBLE);
                // Set some message
                holder.logText.setText(this.cursor.getString(this.cursor.getColumnIndex(DatabaseTables.staffMessageTextColumn)));
            }

            String from;

            if (!this.cursor.isNull(this.cursor.getColumnIndex(DatabaseTables.messageSender))) {
                String accountId = this.cursor.getString(this.cursor.getColumnIndex(DatabaseTables.messageSender));
                from = database.getAccountName(accountId, true);
            } else {
                from = database.getCompanyName();
                if (from.equals("")) {
                    from = "Admin";
                }
            }

            holder.fromText.setText(from);
        } else {
            // An unlisted type keeps whatever icon the recycled view had.
            if (type.equals("cancel")) {
                holder.typeImage.setImageResource(R.drawable.order_cancel);
            } else if (type.equals("close")) {
                holder.typeImage.setImageResource(R.drawable.order_close);
            } else if (type.equals("dispatch_add") || type.equals("dispatch_edit") || type.equals("dispatch_delete")) {
                holder.typeImage.setImageResource(R.drawable.order_dispatch);
            } else if (type.equals("edit")) {
                holder.typeImage.setImageResource(R.drawable.order_edit);
            } else if (type.equals("open")) {
                holder.typeImage.setImageResource(R.drawable.order_open);
            }

            String from = database.getCompanyName();

            if (from.equals("")) {
                from = "Admin";
            }

            holder.fromText.setText(from);

            holder.logText.setVisibility(View.VISIBLE);
            String text = this.cursor.getString(this.cursor.getColumnIndex(DatabaseTables.orderLogColumn));
            // These format strings take only the order number.
            text = String.format(text, "#" + orderId);

            holder.logText.setText(text);
        }

        // A performer that is neither null nor empty becomes "~ " plus the name. Otherwise the
        // prefix is empty and the line starts with " On ".
        String performedByName = (!this.cursor.isNull(this.cursor.getColumnIndex(DatabaseTables.orderLogByColumn)) && !this.cursor.getString(this.cursor.getColumnIndex(DatabaseTables.orderLogByColumn)).equals("")) ? "~ " + this.cursor.getString(this.cursor.getColumnIndex(DatabaseTables.orderLogByColumn)) : "";

        // With a null date the date line is not set, so a recycled row keeps its previous text.
        if (!this.cursor.isNull(this.cursor.getColumnIndex(DatabaseTables.orderLogDate))) {
            String date = DateHelper.toDisplayDateTime(this.cursor.getString(this.cursor.getColumnIndex(DatabaseTables.orderLogDate)));
            holder.dateText.setText(performedByName + " On " + date);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view;

        view = inflater.inflate(R.layout.frag_log_row, parent, false);
        view.setTag(new OrderLogViewHolder(view));

        return view;
    }
}
