/*
 * Dialog click handler that stores the payment status picked by index into the owning
 * MoneyDepositionFragment. It then reruns the fragment's query from offset zero, empties the
 * loaded collections and redraws the list before closing the dialog.
 */
package com.daltavia.orders;

import android.content.DialogInterface;

/**
 * Applies the chosen payment status. The which index refers to the array the dialog shows, so the
 * stored name and checked index match. The list then restarts from the first page.
 */
class MoneyDepositionPaymentStatusClickListener implements DialogInterface.OnClickListener {

    final MoneyDepositionFragment fragment;
    final String[] statuses;

    MoneyDepositionPaymentStatusClickListener(MoneyDepositionFragment fragment, String[] statuses) {
        this.fragment = fragment;
        this.statuses = statuses;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        this.fragment.paymentStatusIndex = which;
        this.fragment.paymentStatus = this.statuses[which];

        // Resetting offest to zero
        this.fragment.offset = 0;

        // Offset was zeroed first, so queryCollections starts at the first page for the new
        // status.
        this.fragment.cursor = fragment.queryCollections();
        this.fragment.collections.clear();
        this.fragment.refreshView();
        this.fragment.adapter.notifyDataSetChanged();

        dialog.dismiss();
    }
}
