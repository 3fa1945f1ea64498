/*
 * Asks ExpenseAddNewActivity to show its managed dialog with id 1, which Activity.showDialog
 * passes to onCreateDialog.
 */
package com.daltavia.activities;

import android.view.View;

class OpenDialogClickListener implements View.OnClickListener {

    final ExpenseAddNewActivity activity;

    OpenDialogClickListener(final ExpenseAddNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(1);
    }
}
