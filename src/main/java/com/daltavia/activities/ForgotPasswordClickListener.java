/*
 * Opens the forgot-password dialog on LoginActivity and wires its send button to
 * SendResetClickListener. That listener receives this one, to reach the activity, and the email
 * field, to read the address.
 */
package com.daltavia.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calbebex.delux.sales.R;

class ForgotPasswordClickListener implements View.OnClickListener {

    final LoginActivity activity;

    ForgotPasswordClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new Dialog is built on every tap and stored in activity.dialog, replacing the earlier
        // reference.
        activity.dialog = new Dialog(activity);
        activity.dialog.setTitle("Forgot Password");
        activity.dialog.setCancelable(true);
        activity.dialog.setContentView(R.layout.activity_forgot_password);
        final EditText emailText = (EditText) activity.dialog
                .findViewById(R.id.forgotUserNameTextView);

        Button mailButton = (Button) activity.dialog
                .findViewById(R.id.forgotPasswordSendMailButton);
        mailButton.setOnClickListener(new SendResetClickListener(this, emailText));

        activity.dialog.show();
    }
}
