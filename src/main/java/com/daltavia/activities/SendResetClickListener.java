/*
 * Handles the send button in the forgot-password dialog. It checks the typed address, then
 * connectivity, then marks the next login as a server login. Finally it starts SendResetMailTask
 * with the address. A failed check stops the flow and leaves the dialog open; only the last branch
 * reaches the network.
 */
package com.daltavia.activities;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.daltavia.config.SalesApplication;
import com.daltavia.utils.AlertHelper;
import com.daltavia.utils.InternetConnection;

class SendResetClickListener implements View.OnClickListener {

    final ForgotPasswordClickListener forgotPasswordListener;
    final EditText emailText;

    SendResetClickListener(final ForgotPasswordClickListener forgotPasswordListener, final EditText emailText) {
        this.forgotPasswordListener = forgotPasswordListener;
        this.emailText = emailText;
    }

    @Override
    public void onClick(View v) {
        String email = emailText.getText().toString();
        // Checks run in order: empty, not an email address, no connection. The first failure sets
        // a field error or shows an alert.
        if (email.isEmpty()) {
            emailText.setError("Required");
            emailText.requestFocus();

        } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email)
                .matches() && !TextUtils.isEmpty(email)) {
            emailText.setError("Invalid Email Address");
            emailText.requestFocus();
        } else if (!InternetConnection
                .isConnected(forgotPasswordListener.activity.context)) {
            AlertHelper
                    .showSettingsAlert(forgotPasswordListener.activity,
                            "Internet Settings",
                            "Internet Connection Not Available, Do you want to Connect?",
                            true);
        } else {
            forgotPasswordListener.activity.appPrefsEditor = forgotPasswordListener.activity
                    .getSharedPreferences(SalesApplication.dataFolder,
                            Context.MODE_APPEND)
                    .edit();
            // Setting serverLogin makes LoginClickListener send the next login to the server
            // through RegisterTask instead of checking the local users table.
            forgotPasswordListener.activity.appPrefsEditor
                    .putBoolean(SalesApplication.serverLogin, true);
            forgotPasswordListener.activity.appPrefsEditor.commit();
            new SendResetMailTask(this).execute(email);
        }
    }
}
