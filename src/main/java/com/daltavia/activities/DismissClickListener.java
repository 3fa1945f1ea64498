/*
 * Closes the dialog it is attached to and does nothing else; which button was pressed is ignored.
 */
package com.daltavia.activities;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final FragmentChangeActivity activity;

    DismissClickListener(final FragmentChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
