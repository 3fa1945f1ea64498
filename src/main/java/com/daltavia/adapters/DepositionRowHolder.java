/*
 * Caches the seven child views of one deposition row so DepositionAdapter can rebind recycled rows
 * without repeated lookups.
 */
package com.daltavia.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbebex.delux.sales.R;

class DepositionRowHolder {

    TextView amount;
    TextView chequeDate;
    TextView date;
    TextView leftPan;
    LinearLayout layout;
    TextView paymentMode;
    TextView paymentStatus;

    /**
     * The ids must exist in the deposition row layout with the cast widget types; a mismatched
     * type throws ClassCastException.
     */
    public DepositionRowHolder(View view) {
        layout = (LinearLayout) view.findViewById(R.id.displayAllMDLayout);
        amount = (TextView) view.findViewById(R.id.displayAllMDAmount);
        date = (TextView) view.findViewById(R.id.displayAllMDDate);
        paymentStatus = (TextView) view.findViewById(R.id.displayAllMDPaymentStatus);
        paymentMode = (TextView) view.findViewById(R.id.displayAllMDPaymentMode);
        leftPan = (TextView) view.findViewById(R.id.displayAllMDLeftPan);
        chequeDate = (TextView) view.findViewById(R.id.displayChequeDate);
    }
}
