/*
 * Binds area rows from a cursor. The area name column holds pipe-separated text: its first part
 * fills the name line, and its remaining one or two parts fill the second line. Each bind looks up
 * both text views by id, with no holder.
 */
package com.daltavia.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;

public class AreaListAdapter extends CursorAdapter {
    LayoutInflater inflater;

    /**
     * Flags 0 leaves the adapter with no content observer on the cursor.
     */
    public AreaListAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        String name = "", desc = "", val[];

        TextView areaNameTextView = (TextView)view.findViewById(R.id.listAreaNameTextView);
        TextView areaParentTextView = (TextView)view.findViewById(R.id.listAreaParentTextView);

        try {
            // split drops trailing empty parts, so "a||" yields one part. A null column makes
            // split throw, which is caught and logged, leaving both lines empty.
            val = cursor.getString(cursor.getColumnIndex(DatabaseTables.areaNameColumn)).split("\\|");
        } catch (NullPointerException e) {
            val = null;
            Log.e(SalesApplication.logTag, e.getLocalizedMessage() + "");
        }

        // "a|b|c" gives name "a" and second line "b,c". Four or more parts match no branch, so
        // both lines stay empty.
        if (val != null) {
            if (val.length == 3) {
                name = val[0];
                desc = val[1] + "," + val[2];
            } else if (val.length == 2) {
                name = val[0];
                desc = val[1];
            } else if (val.length == 1) {
                name = val[0];
            }
        }

        areaNameTextView.setText(name + "");
        areaParentTextView.setText(desc + "");
    }

    @Override
    //  This method initiate the layout for each row
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.activity_area_list_row_layout, parent, false);
    }
}
