/*
 * Registers this device for the user in the background. onPreExecute shows a progress dialog that
 * cannot be cancelled. doInBackground calls ApiClient.registerDevice with the activity's userName,
 * password, device UUID and Build.MODEL. onPostExecute then passes the reply to showRegisterResult
 * on the UI thread. On a "success" reply, the current DeviceStatusActivity is finished and
 * reopened with the returned status and staff name.
 */
package com.daltavia.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.daltavia.config.SalesApplication;
import com.daltavia.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterDeviceTask extends AsyncTask<Void, Void, JSONObject> {

    final DeviceStatusActivity activity;

    private ProgressDialog progressDialog;

    RegisterDeviceTask(final DeviceStatusActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the AsyncTask worker thread, so it must not touch any views.
     */
    protected JSONObject registerDevice(Void... params) {
        return ApiClient.registerDevice(activity.userName,
                activity.password, SalesApplication.getDeviceUuid(activity.context),
                Build.MODEL);
    }

    protected void showRegisterResult(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        Log.d(SalesApplication.logTag, "Register Device : " + jsonObject);
        progressDialog.dismiss();
        // A null reply, or any result other than "success", only removes the progress dialog. A
        // missing or mistyped key throws JSONException, which is logged.
        if (jsonObject != null) {

            try {

                if (jsonObject.getString("result").equals("success")) {

                    activity.staffName = jsonObject
                            .getString("staff_name");
                    int status = jsonObject.getInt("status");

                    // The old instance is finished before the new one starts, so only the
                    // refreshed status screen remains.
                    activity.finish();
                    Intent intent = new Intent(activity, DeviceStatusActivity.class);

                    intent.putExtra("status", status);
                    intent.putExtra("staff_name", activity.staffName);
                    activity.startActivity(intent);
                }
            } catch (JSONException e) {
                Log.e(SalesApplication.logTag,
                        "Error" + e.getLocalizedMessage());
            }

        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Registering...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected JSONObject doInBackground(Void... params) {

        return registerDevice(params);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        showRegisterResult(result);
    }
}
