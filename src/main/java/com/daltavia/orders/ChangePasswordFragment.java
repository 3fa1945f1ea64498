/*
 * Shows the change-password form and holds the state its helper classes share: the views, the
 * credentials saved in preferences and the last typed values. ChangePasswordClickListener fills
 * the input fields and validates them. UpdatePasswordTask then sends the change and writes the
 * result to the local database through databaseHelper, which this fragment closes when it is
 * destroyed. The saved values are read once in onCreateView, so they reflect preferences as they
 * were when the view was built.
 */
package com.daltavia.orders;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.utils.HelpScreen;

public class ChangePasswordFragment extends SherlockFragment {

	/**
	 * Application context, taken in onCreateView and null before then; the helper classes use it
	 * for toasts, preferences and the database.
	 */
	Context context;

	EditText oldEmailEdit, oldPasswordEdit, newPasswordEdit,
			confirmPasswordEdit;
	Button changeButton;

	/**
	 * The saved values come from preferences; the input values are written by
	 * ChangePasswordClickListener on each click.
	 */
	String savedEmail, savedPassword, emailInput, oldPasswordInput,
			newPasswordInput, confirmPasswordInput;
	int savedUserId;

	/**
	 * Assigned only by UpdatePasswordTask after a successful response; otherwise it stays null.
	 */
	DatabaseTables databaseHelper;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this call, onCreateOptionsMenu is never invoked and the help item does not
		// appear.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		getSherlockActivity().getSupportMenuInflater().inflate(
				R.menu.menu_help_common, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getSherlockActivity().getApplicationContext();
		View view = inflater.inflate(R.layout.frag_change_password, container,
				false);

		oldEmailEdit = (EditText) view.findViewById(R.id.changeEmailOld);
		oldPasswordEdit = (EditText) view.findViewById(R.id.changePasswordOld);
		newPasswordEdit = (EditText) view.findViewById(R.id.changePasswordNew);
		confirmPasswordEdit = (EditText) view
				.findViewById(R.id.changePasswordConfirm);

		SharedPreferences preferences = context
				.getSharedPreferences(SalesApplication.dataFolder, Context.MODE_APPEND);

		// Missing preferences give an empty email and password and a user id of 0. The email is
		// shown pre-filled so the user edits the current one.
		savedEmail = preferences.getString(SalesApplication.username, "");
		savedPassword = preferences.getString(SalesApplication.password, "");
		savedUserId = preferences.getInt(SalesApplication.staffId, 0);

		oldEmailEdit.setText(savedEmail);

		changeButton = (Button) view
				.findViewById(R.id.changePasswordButton);

		changeButton.setOnClickListener(new ChangePasswordClickListener(this));

		ActionBar ab = getSherlockActivity().getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayUseLogoEnabled(true);
		ab.setTitle(R.string.title_change_password);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This is non-null only if a password update succeeded while this fragment existed.
		if (databaseHelper != null) {
			databaseHelper.close();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_help:
			new HelpScreen(context).show();
			break;
		}

		// The help item is handled here, but the item is still passed on to the superclass.
		return super.onOptionsItemSelected(item);
	}
}
