/*
 * Requests a password-reset mail in the background. onPreExecute shows a wait dialog on
 * LoginActivity that cannot be cancelled. doInBackground passes the first argument, the email, to
 * ApiClient.forgotPassword. onPostExecute hands the reply to showResetResult on the UI thread,
 * where "success" shows a check-your-mail alert and any other result an error alert.
 */
package com.daltavia.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.daltavia.api.ApiClient;
import com.daltavia.config.SalesApplication;
import com.daltavia.utils.AlertHelper;

import org.json.JSONException;
import org.json.JSONObject;

class SendResetMailTask extends AsyncTask<String, Void, JSONObject> {

    final SendResetClickListener listener;

    private ProgressDialog progressDialog;

    SendResetMailTask(final SendResetClickListener listener) {
        this.listener = listener;
    }

    protected JSONObject requestPasswordReset(String... params) {
        // Only params[0] is used, so execute must receive at least one string, as
        // SendResetClickListener does with the email.
        return ApiClient.forgotPassword(params[0]);
    }

    protected void showResetResult(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);

        progressDialog.dismiss();
        // A null reply only dismisses the wait dialog, with no message. A reply without "result"
        // throws JSONException, which is logged and likewise shows nothing.
        if (jsonObject != null) {
            try {

                if (jsonObject.getString("result").equals("success")) {
                    AlertHelper
                            .showAlert(
                                    listener.forgotPasswordListener.activity,
                                    "Check your mail",
                                    "Reset Password Link sent on your E-Mail",
                                    true);
                } else {
                    AlertHelper
                            .showAlert(
                                    listener.forgotPasswordListener.activity,
                                    "Error",
                                    "Invalid Username, Try again or Contact your company.",
                                    false);
                }
            } catch (JSONException e) {
                Log.d(SalesApplication.logTag,
                        "JSON Err in Forgot Password: "
                                + e.getLocalizedMessage());

            }


        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(listener.forgotPasswordListener.activity);
        progressDialog.setMessage("Please wait, Sending Mail...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected JSONObject doInBackground(String... emails) {
        return requestPasswordReset(emails);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        showResetResult(result);
    }
}
