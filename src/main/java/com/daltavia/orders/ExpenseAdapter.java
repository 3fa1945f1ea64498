/*
 * Binds staff expenses to an expandable list. Each group row is one expense from the cursor the
 * list fragment built, and each group's children come from a per-expense query through that
 * fragment's database helper. An expense is keyed by its server id when it has one and by its
 * local row id otherwise. The same choice is used for the child query and for the attachment
 * lookup. Child rows also get an attachment thumbnail, and tapping it opens the preview screen.
 */
package com.daltavia.orders;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.TextView;

import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.utils.DateHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ExpenseAdapter extends SimpleCursorTreeAdapter
{
    /**
     * The group cursor, which the superclass also holds; getChildView and getGroupView read it at
     * its current position.
     */
    Cursor cursor;
    final ExpenseListFragment fragment;
    /**
     * groupFrom/groupTo and childFrom/childTo are SimpleCursorTreeAdapter's column-to-view
     * mappings; getGroupView then overwrites the header texts with formatted values.
     */
    public ExpenseAdapter(ExpenseListFragment fragment, Cursor cursor, Context context, int groupLayout, int childLayout, String[] groupFrom, int[] groupTo, String[] childFrom, int[] childTo) {
        super(context, cursor, groupLayout, groupFrom, groupTo, childLayout, childFrom, childTo);

        this.fragment = fragment;
        this.cursor = cursor;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent)
    {
        View childView = super.getChildView(groupPosition, childPosition,
                isLastChild, convertView, parent);
        // The shared group cursor may stand on a group drawn since (e.g. scrolling up): back to ours
        cursor.moveToPosition(groupPosition);

        // A non-null server id marks the expense as synced. For example, a null server id and row
        // id 7 look up the attachment for 7 with isSynced false.
        boolean isSynced = !cursor.isNull(cursor
                .getColumnIndexOrThrow(DatabaseTables.staffExpenseServerIdColumn));
        int id = 0;

        if (isSynced)
            id = cursor.getInt(cursor
                    .getColumnIndexOrThrow(DatabaseTables.staffExpenseServerIdColumn));
        else
            id = cursor.getInt(cursor
                    .getColumnIndexOrThrow(DatabaseTables.staffExpenseRowIdColumn));

        Log.i(SalesApplication.logTag, "Server id : " + isSynced + ":" + id);

        String attachmentUrl = fragment.dbHelper.getExpenseAttachmentPath(id,
                isSynced);

        ImageView attachment = (ImageView) childView.findViewById(R.id.expenseAttachmentImageView);
        // The URL is kept on the view itself so that a single listener class can read it when the
        // view is tapped.
        attachment.setTag(attachmentUrl);
        attachment.setOnClickListener(new AttachmentClickListener(this));

        // Loads the thumbnail at target width 100 with memory and file caching, falling back to
        // the no-image drawable.
        new com.androidquery.AQuery(fragment.context).id(attachment).image(attachmentUrl, true, true, 100, R.drawable.no_image, null, -1);


        return childView;
    }

    @Override
    protected Cursor getChildrenCursor(Cursor groupCursor)
    {
        boolean isSynced = !groupCursor.isNull(groupCursor
                .getColumnIndexOrThrow(DatabaseTables.staffExpenseServerIdColumn));
        int id = 0;

        if (isSynced)
            id = groupCursor.getInt(groupCursor
                    .getColumnIndexOrThrow(DatabaseTables.staffExpenseServerIdColumn));
        else
            id = groupCursor.getInt(groupCursor
                    .getColumnIndexOrThrow(DatabaseTables.staffExpenseRowIdColumn));

        return fragment.dbHelper
                .queryStaffExpense(id, isSynced);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent)
    {
        // CursorTreeAdapter's getGroupView moves the shared cursor to groupPosition, so the reads
        // below see this group's row.
        View groupView = super.getGroupView(groupPosition, isExpanded,
                convertView, parent);

        // The id header shows the server id, or "0" for an expense that has not been synced yet.
        String id = cursor
                .isNull(cursor.getColumnIndex(DatabaseTables.staffExpenseServerIdColumn)) ? "0"
                : cursor.getString(cursor
                .getColumnIndex(DatabaseTables.staffExpenseServerIdColumn));

        String name = cursor.isNull(cursor
                .getColumnIndex(DatabaseTables.expenseNameColumn)) ? ""
                : cursor.getString(cursor
                .getColumnIndex(DatabaseTables.expenseNameColumn));
        String date = cursor.isNull(cursor
                .getColumnIndex(DatabaseTables.expenseDateColumn)) ? ""
                : DateHelper.toDisplayDate(cursor.getString(cursor
                .getColumnIndex(DatabaseTables.expenseDateColumn)));

        String amount = cursor
                .isNull(cursor.getColumnIndex(DatabaseTables.expenseAmountColumn)) ? "0"
                : cursor.getString(cursor
                .getColumnIndex(DatabaseTables.expenseAmountColumn));

        // Rounds up to two decimals: "12.341" becomes "12.35", and a null amount ("0") becomes
        // "0.00". Text that is not a number throws here.
        amount = new BigDecimal(amount).setScale(2, RoundingMode.CEILING).toString();

        TextView idTextView = (TextView) groupView
                .findViewById(R.id.expenseHeaderExpenseId);
        TextView nameTextView = (TextView) groupView
                .findViewById(R.id.expenseHeaderExpenseName);
        TextView dateTextView = (TextView) groupView
                .findViewById(R.id.expenseHeaderExpenseDate);
        TextView amountTextView = (TextView) groupView
                .findViewById(R.id.expenseHeaderExpenseAmount);

        idTextView.setText("Reciept Id #" + id);
        nameTextView.setText(name);
        dateTextView.setText(date);
        amountTextView.setText(amount);

        return groupView;
    }
}
