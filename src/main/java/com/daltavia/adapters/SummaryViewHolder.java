package com.daltavia.adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

class SummaryViewHolder {

    TextView detailView;
    LinearLayout firstLayout;
    LinearLayout secondLayout;
    TextView titleView;

    /**
     * Binds nothing. Every field stays null until assigned directly.
     */
    SummaryViewHolder() {
    }
}
