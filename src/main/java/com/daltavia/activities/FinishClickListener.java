/*
 * Dialog button handler that closes FragmentChangeActivity with the right-slide animation pair.
 */
package com.daltavia.activities;

import android.content.DialogInterface;

import com.calbebex.delux.sales.R;

class FinishClickListener implements DialogInterface.OnClickListener {

    final FragmentChangeActivity activity;

    FinishClickListener(final FragmentChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
        // Called right after finish so the exit uses these animations instead of the default.
        activity.overridePendingTransition(R.anim.right_out, R.anim.right_in);
    }
}
