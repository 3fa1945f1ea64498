/*
 * Logs the staff member in against the server and, on the first success, hands over to
 * FirstSyncTask. onPreExecute shows a dialog that cannot be cancelled, and doInBackground sends
 * the credentials with the device id and app version. onPostExecute closes the dialog, saves or
 * clears the remembered login, then branches on the reply. The ids it copies into LoginActivity
 * and appPrefs are what FirstSyncTask later sends and stores.
 */
package com.daltavia.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.daltavia.api.ApiClient;
import com.daltavia.config.SalesApplication;

import org.json.JSONException;
import org.json.JSONObject;

class LoginTask extends AsyncTask<Void, Void, JSONObject> {
	final LoginActivity activity;
	private ProgressDialog progressDialog;

	LoginTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Logging...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		// Used if the package lookup fails, so the login request is still sent.
		String version = "Version not found";
		try {
			version = activity.context.getPackageManager().getPackageInfo(
					activity.context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(SalesApplication.logTag,
					"Exception Version Name: " + e.getLocalizedMessage());
		} catch (Exception e) {
			Log.e(SalesApplication.logTag,
					"Exception: " + e.getLocalizedMessage());
		}
		return ApiClient.loginStaff(activity.username, activity.password,
				SalesApplication.getDeviceUuid(activity.context), version, 2);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		// Dismissed before any branch, so no later path needs to close it.
		progressDialog.dismiss();
		try {
			if (result != null) {
				Log.d(SalesApplication.logTag, "Login Result : " + result);

				activity.loginPrefsEditor = activity.loginPrefs.edit();
				if (activity.rememberMeCheckBox.isChecked()) {
					activity.loginPrefsEditor = activity.loginPrefs.edit();
					activity.loginPrefsEditor.putBoolean(SalesApplication.saveLogin, true);
					activity.loginPrefsEditor.putString(SalesApplication.username, activity.username);
					activity.loginPrefsEditor.putString(SalesApplication.password, activity.password);
					activity.loginPrefsEditor.commit();
				} else {
					// With remember-me unchecked, every saved login value is removed, not only the
					// credentials.
					activity.loginPrefsEditor.clear();
					activity.loginPrefsEditor.commit();
				}
				// Both conditions must hold; a success reply with another usertype runs neither
				// branch, and no message is shown.
				if (result.getString("result").equals("success")
						&& result.getString("usertype").equals("staff")) {
					String msg = result.getString("msg");
					activity.userId = result.getInt("user_id");
					activity.staffId = result.getInt("staff_id");
					activity.status = result.getInt("status");
					activity.utp = result.getString("utp");

					activity.appPrefsEditor.putInt(SalesApplication.userId, activity.userId);
					activity.appPrefsEditor.putInt(SalesApplication.staffId, activity.staffId);
					activity.appPrefsEditor.putString(SalesApplication.username, activity.username);
					activity.appPrefsEditor.putString(SalesApplication.password, activity.password);
					// Committed before the sync task starts, because FirstSyncTask reads the
					// username and password back from appPrefs.
					activity.appPrefsEditor.commit();
					Log.d(SalesApplication.logTag,
							"You are Logged in First time");
					Toast.makeText(activity.getApplicationContext(),
							"" + msg, Toast.LENGTH_LONG).show();
					activity.syncProgressDialog.show();
					// Key 0 requests the first page; the sync dialog shown above stays up until
					// the chain of pages ends.
					new FirstSyncTask(activity).execute(0);
				} else if (result.getString("result").equals("error")) {
					String errortype = result.getString("error_type");
					// A device error opens DeviceStatusActivity with the status, credentials and
					// staff name, and no sync runs.
					if (errortype.equals("device_error")) {
						int device_status = result.getInt("status");
						String staff_name = result.getString("staff_name");
						Intent intent = new Intent(activity,
								DeviceStatusActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("status", device_status);
						intent.putExtra("uname", activity.username);
						intent.putExtra("pword", activity.password);
						intent.putExtra("staff_name", staff_name);
						activity.startActivity(intent);

					} else {
						activity.loginButton.setEnabled(true);
						String msg = result.getString("msg");
						Toast.makeText(activity.getApplicationContext(),
								"" + msg, Toast.LENGTH_LONG).show();
					}

				}
			} else {
				activity.loginButton.setEnabled(true);
				Toast.makeText(activity.context,
						"Something going wrong, Try again later.",
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			// A missing or mistyped field stops the branch here; the dialog is already closed and
			// only a warning is logged.
			Log.w(SalesApplication.logTag, "Warning : " + e.getMessage());
		}
	}
}
