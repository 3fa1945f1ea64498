/*
 * Lists products from a cursor that must contain product_name, product_code and quantity columns.
 * Each row shows an optional bracketed code before the name, with the quantity beside it.
 */
package com.daltavia.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbebex.delux.sales.R;

public class ProductListAdapter extends CursorAdapter {
    private LayoutInflater inflater;

    /**
     * Flags are passed unchanged to CursorAdapter.
     */
    public ProductListAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // A product with code A12 and name Soap shows "[A12] Soap"; a null code shows the name
        // alone.
        String
                name = cursor.getString(cursor.getColumnIndex("product_name")),
                code = (cursor.isNull(cursor.getColumnIndex("product_code"))) ? "" : "[" + cursor.getString(cursor.getColumnIndex("product_code")) + "] ",
                quantity = cursor.getString(cursor.getColumnIndex("quantity"));

        TextView productName = (TextView) view.findViewById(R.id.productName);
        productName.setText(code + name);

        TextView productCount = (TextView) view.findViewById(R.id.productCount);
        // A null quantity shows as the text "null", since concatenation turns null into that word.
        productCount.setText(quantity + "");
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.frag_product_list_row, parent, false);

    }
}
