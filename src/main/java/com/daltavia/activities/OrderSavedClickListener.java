/*
 * Button handler for SaveOrderTask's success dialog, doing the same as the failure handler. It
 * dismisses the dialog, starts SelectAccountActivity with CLEAR_TOP so activities above an
 * existing instance close, and slides right.
 */
package com.daltavia.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.calbebex.delux.sales.R;

class OrderSavedClickListener implements DialogInterface.OnClickListener {

    final SaveOrderTask task;

    OrderSavedClickListener(final SaveOrderTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(task.activity,
                SelectAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        task.activity.startActivity(intent);
        task.activity.overridePendingTransition(R.anim.right_out, R.anim.right_in);
    }
}
