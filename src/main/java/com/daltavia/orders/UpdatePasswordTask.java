/*
 * Sends the email or password change to the server and applies the answer. doInBackground hands
 * off to updatePassword, which marks a server login in preferences and calls ApiClient with both
 * the saved credentials and the new input. onPostExecute hands off to handleResponse on the UI
 * thread. On success the local users row is updated and, if a row changed, the login preferences
 * are cleared and the login screen opens. A progress dialog covers the request from onPreExecute
 * until the response arrives.
 */
package com.daltavia.orders;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.daltavia.activities.LoginActivity;
import com.daltavia.api.ApiClient;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;

import org.json.JSONException;
import org.json.JSONObject;

class UpdatePasswordTask extends AsyncTask<Void, Void, JSONObject> {

	private ProgressDialog progressDialog;
	final ChangePasswordFragment fragment;

	UpdatePasswordTask(ChangePasswordFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is built on the activity rather than the stored application context, because
		// a dialog needs an activity window.
		progressDialog = new ProgressDialog(fragment.getSherlockActivity());
		progressDialog.setMessage("Updating Password...");
		progressDialog.show();
		progressDialog
				.setOnCancelListener(new TaskCancelListener(this));
	}

	/**
	 * Runs on the background thread. ApiClient receives the saved email and password, the user id,
	 * the typed email, the old and new passwords, and the device id.
	 */
	protected JSONObject updatePassword(Void... unused) {
		SharedPreferences appPrefs = fragment.context
				.getSharedPreferences(SalesApplication.dataFolder, Context.MODE_APPEND);

		SharedPreferences.Editor editor = appPrefs.edit();
		editor.putBoolean(SalesApplication.serverLogin, true);
		editor.commit();

		return ApiClient.changePassword(fragment.savedEmail,
				fragment.savedPassword, fragment.savedUserId,
				fragment.emailInput, fragment.oldPasswordInput, fragment.newPasswordInput,
				SalesApplication.getDeviceUuid(fragment.context));
	}

	/**
	 * Runs on the UI thread. The dialog is dismissed before parsing, so if the "result" or "msg"
	 * key is missing, the JSON error is only logged and the user sees no message.
	 */
	protected void handleResponse(JSONObject result) {
		super.onPostExecute(result);

		progressDialog.dismiss();

		try {
			if (result != null) {
				// Any result other than "success" shows the server's message as it is.
				if (result.getString("result").equals("success")) {
					Toast.makeText(fragment.context, "" + result.getString("msg"),
							Toast.LENGTH_SHORT).show();

					fragment.databaseHelper = new DatabaseTables(fragment.context);
					fragment.databaseHelper.open();

					// The row is found by the saved email. When the new-password field was blank
					// (an email-only change), the saved password is written back.
					int updatedRows = (int) fragment.databaseHelper.updateUsers(fragment.savedEmail,
							fragment.emailInput,
							(TextUtils.isEmpty(fragment.newPasswordInput) ? fragment.savedPassword
									: fragment.newPasswordInput));

					fragment.databaseHelper.close();

					// Only when the local update changed a row are the login preferences cleared
					// and the user sent to log in again.
					if (updatedRows != 0) {
						Log.d(SalesApplication.logTag, "PASSWORD CHANGED");
						SharedPreferences preferences = fragment.context
								.getSharedPreferences(SalesApplication.loginPrefs,
										Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.clear();
						editor.commit();
						Intent intent = new Intent(fragment.context,
								LoginActivity.class);
						// FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
						// LoginActivity in the task instead of stacking a new one on top.
						fragment.startActivity(intent
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					}
				} else {
					Toast.makeText(fragment.context, "" + result.getString("msg"),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(fragment.context,
						"Something going wrong, Try again please.",
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException error) {
			Log.d(SalesApplication.logTag, "Error in JSON : " + error.getLocalizedMessage());
		}
	}

	@Override
	protected JSONObject doInBackground(Void... unused) {
		return updatePassword(unused);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		handleResponse(result);
	}
}
