/*
 * Dialog click handler that stores the payment mode picked by index into the owning
 * MoneyDepositionFragment. It then reruns the fragment's query from offset zero, empties the
 * loaded collections and redraws the list before closing the dialog.
 */
package com.daltavia.orders;

import android.content.DialogInterface;

/**
 * Applies the chosen payment mode. The which index refers to the same array the dialog shows, so
 * the stored name and checked index match. The list then restarts from the first page.
 */
class MoneyDepositionPaymentModeClickListener implements DialogInterface.OnClickListener {

    final MoneyDepositionFragment fragment;
    final String[] paymentModes;

    MoneyDepositionPaymentModeClickListener(MoneyDepositionFragment fragment, String[] paymentModes) {
        this.fragment = fragment;
        this.paymentModes = paymentModes;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        this.fragment.paymentModeIndex = which;
        this.fragment.paymentMode = this.paymentModes[which];

        // Resetting offest to zero
        this.fragment.offset = 0;

        // The adapter is notified last, after collections was cleared and refreshView ran with the
        // new cursor.
        this.fragment.cursor = fragment.queryCollections();
        this.fragment.collections.clear();
        this.fragment.refreshView();
        this.fragment.adapter.notifyDataSetChanged();

        dialog.dismiss();
    }
}
