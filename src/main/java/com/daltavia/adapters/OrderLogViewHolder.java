/*
 * Caches the icon, sender, log text and date views of an order log row, looked up once by id so
 * OrderLogAdapter can rebind recycled rows through the view's tag.
 */
package com.daltavia.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.delux.sales.R;

class OrderLogViewHolder {
    ImageView typeImage;
    TextView fromText;
    TextView logText;
    TextView dateText;

    public OrderLogViewHolder(View view) {
        typeImage = (ImageView) view.findViewById(R.id.orderLogTypeImage);
        fromText = (TextView) view.findViewById(R.id.orderLogFromText);
        logText = (TextView) view.findViewById(R.id.orderLogText);
        dateText = (TextView) view.findViewById(R.id.orderLogDate);
    }
}
