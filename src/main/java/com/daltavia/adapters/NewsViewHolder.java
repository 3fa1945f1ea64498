/*
 * Holds a news row's title, sender, date, body and attachment container, found once by id in the
 * given view so an adapter can reuse them without repeated lookups.
 */
package com.daltavia.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbebex.delux.sales.R;

public class NewsViewHolder {
    TextView dateText;
    TextView title;
    TextView fromText;
    TextView bodyText;
    LinearLayout attachmentLayout;

    public NewsViewHolder(View view) {
        title = (TextView) view.findViewById(R.id.newsTitleText);
        fromText = (TextView) view.findViewById(R.id.newsFromText);
        dateText = (TextView) view.findViewById(R.id.newsFromDate);
        bodyText = (TextView) view.findViewById(R.id.newsText);
        attachmentLayout = (LinearLayout) view.findViewById(R.id.newsAttachmentLayout);
    }
}
