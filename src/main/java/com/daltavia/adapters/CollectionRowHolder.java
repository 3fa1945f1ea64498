/*
 * Holds the eight child views of one collection row, looked up once so CollectionAdapter can
 * rebind a recycled row without searching the layout again.
 */
package com.daltavia.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbebex.delux.sales.R;

class CollectionRowHolder {

    TextView accountName;
    TextView amount;
    TextView chequeDate;
    TextView date;
    TextView leftPan;
    LinearLayout layout;
    TextView paymentMode;
    TextView paymentStatus;

    /**
     * Each lookup is cast to its widget type. The row layout must declare these ids with matching
     * widgets, or the cast throws ClassCastException. An id the layout lacks leaves its field
     * null.
     */
    public CollectionRowHolder(View view) {
        layout = (LinearLayout) view.findViewById(R.id.displayAllMCLayout);
        leftPan = (TextView) view.findViewById(R.id.displayAllMCLeftPan);
        accountName = (TextView) view.findViewById(R.id.displayAllMCAccountName);
        amount = (TextView) view.findViewById(R.id.displayAllMCAmount);
        date = (TextView) view.findViewById(R.id.displayAllMCDate);
        paymentStatus = (TextView) view.findViewById(R.id.displayAllMCPaymentStatus);
        paymentMode = (TextView) view.findViewById(R.id.displayAllMCPaymentMode);
        chequeDate = (TextView) view.findViewById(R.id.displayChequeDate);
    }
}
