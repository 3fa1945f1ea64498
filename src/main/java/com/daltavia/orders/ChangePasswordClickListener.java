/*
 * Handles the change-password button. It hides the keyboard, checks the connection, validates the
 * form held by ChangePasswordFragment and, when the form passes, starts UpdatePasswordTask.
 * Without a connection it offers a dialog whose buttons are WifiSettingsClickListener and
 * DialogCancelClickListener, and both of them receive this listener. The typed values are copied
 * into the fragment before validation because UpdatePasswordTask later reads them from there, not
 * from the views.
 */
package com.daltavia.orders;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.daltavia.utils.InternetConnection;

class ChangePasswordClickListener implements View.OnClickListener {

	final ChangePasswordFragment fragment;

	ChangePasswordClickListener(ChangePasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// The soft keyboard is hidden first so it does not cover the field errors or the dialog.
		InputMethodManager inputMethodManager = (InputMethodManager) fragment.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(
				fragment.newPasswordEdit.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		if (!InternetConnection.isConnected(fragment.context)) {
			Toast.makeText(fragment.context, "Internet Connection not Available",
					Toast.LENGTH_LONG).show();
			AlertDialog.Builder builder = new AlertDialog.Builder(
					fragment.getSherlockActivity());
			builder.setTitle("Internet Settings");
			builder.setMessage("Internet Connection Not Available, Do you want to Connect?");
			builder.setPositiveButton("Yes", new WifiSettingsClickListener(this));
			builder.setNegativeButton("No", new DialogCancelClickListener(this));
			builder.show();
		} else {
			// These copies are the values that UpdatePasswordTask and its response handling use,
			// so they match exactly what was validated here.
			fragment.emailInput = fragment.oldEmailEdit
					.getText().toString();
			fragment.oldPasswordInput = fragment.oldPasswordEdit
					.getText().toString();
			fragment.newPasswordInput = fragment.newPasswordEdit
					.getText().toString();
			fragment.confirmPasswordInput = fragment.confirmPasswordEdit
					.getText().toString();

			if (TextUtils.isEmpty(fragment.emailInput)) {
				fragment.oldEmailEdit.setError("Email Id Required");
				fragment.oldEmailEdit.requestFocus();
			} else if (!(Patterns.EMAIL_ADDRESS.matcher(fragment.emailInput)
					.matches())
					&& !(TextUtils.isEmpty(fragment.emailInput))) {
				fragment.oldEmailEdit.setError("Invalid Email Address");
				fragment.oldEmailEdit.requestFocus();
			} else if (TextUtils.isEmpty(fragment.confirmPasswordInput)
					&& TextUtils.isEmpty(fragment.newPasswordInput)
					&& TextUtils.isEmpty(fragment.oldPasswordInput)) {
				// When all three password fields are blank, only the email is being changed, so
				// the task runs without any password check; the response handler then writes back
				// the saved password.
				new UpdatePasswordTask(fragment).execute();
			} else {
				// Each empty field is flagged instead of stopping at the first one. The checks run
				// in the order confirm, new, old, so focus ends on the last field that failed, for
				// example the old-password field whenever it fails.
				boolean success = true;

				if (TextUtils.isEmpty(fragment.confirmPasswordInput)) {
					fragment.confirmPasswordEdit.setError("Required");
					fragment.confirmPasswordEdit.requestFocus();
					success = false;
				}

				if (TextUtils.isEmpty(fragment.newPasswordInput)) {
					fragment.newPasswordEdit.setError("Required");
					fragment.newPasswordEdit.requestFocus();
					success = false;
				}

				if (TextUtils.isEmpty(fragment.oldPasswordInput)) {
					fragment.oldPasswordEdit.setError("Required");
					fragment.oldPasswordEdit.requestFocus();
					success = false;
				} else if (!(fragment.savedPassword.equals(fragment.oldPasswordInput))) {
					fragment.oldPasswordEdit.setError("Old Password is wrong");
					fragment.oldPasswordEdit.requestFocus();
					success = false;
				}

				if (success) {
					// The new and confirm fields are compared only after every other check passed,
					// so "Password not Match" never appears together with "Required" errors.
					if (fragment.newPasswordInput
							.equals(fragment.confirmPasswordInput)) {
						new UpdatePasswordTask(fragment).execute();
					} else {
						fragment.confirmPasswordEdit
								.setError("Password not Match");
					}
				}
			}
		}
	}
}
