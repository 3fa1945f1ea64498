/*
 * Loads one account by the id in the launching intent and shows it as read-only text or as
 * editable fields, switching by toggling the visibility of paired views. onCreate reads the row
 * into string fields and then closes the database, which showEditMode and the save path reopen
 * when needed. A single edit/save menu item drives the mode, and onPrepareOptionsMenu sets its
 * icon and title from editMode after each invalidateOptionsMenu. Saving updates the local row
 * directly when the account has no server id; otherwise the edits are written to temp_account as a
 * pending change.
 */
package com.daltavia.activities;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.calbebex.delux.sales.R;
import com.daltavia.adapters.AreaListAdapter;
import com.daltavia.database.DatabaseTables;
import com.daltavia.utils.HelpScreen;

public class AccountDetailsDisplay extends SherlockActivity {

	/**
	 * True while the edit fields are showing; only showReadOnly and showEditMode set it, and the
	 * menu handler and onPrepareOptionsMenu read it.
	 */
	boolean editMode;
	/**
	 * Taken from the "isEditable" extra; decides which mode onCreate opens in.
	 */
	boolean editable;
	
	String remarks;
	/**
	 * Values as loaded from the row, or as last saved in place; the save path compares the edits
	 * against them to detect a change, and both display methods copy them into the views.
	 */
	String utp, accountName, address, zip, city, email, phone, fax, website, pan, cstNo, 
	tinNo, ecc, iesc, others;
	
	/**
	 * cityId is the area id from the account row, and selectedCityId is what a save compares with
	 * it and writes as the new area. accountServerId is 0 when its column is null, and the save
	 * uses that to choose between an in-place update and a pending request.
	 */
	int customerId, accountId, accountServerId, cityId, selectedCityId;
	
	Cursor cursor;
	Context context;
	DatabaseTables database;
	
	TextView nameView, addressView, zipView, cityView, emailView,
			phoneView, faxView, websiteView, panView, cstView, tinNoView, eccView, iescView,
			othersView;
	EditText nameEditField, addressEditField, zipEditField, emailEditField,
			phoneEditField, faxEditField, websiteEditField, panEditField, cstEditField,
			tinNoEditField, eccEditField, iescEditField, othersEditField;
	Spinner citySpinner;
	
	ActionBar actionBar;

	/*
	 *  Display read-only mode 
	 */
	private void showReadOnly() {
		
		// Each read-only view is paired with an edit field; this shows the first set and hides the
		// second with GONE, so the hidden set takes no space.
		editMode = false;
		
		nameView.setVisibility(View.VISIBLE);
		addressView.setVisibility(View.VISIBLE);
		zipView.setVisibility(View.VISIBLE);
		cityView.setVisibility(View.VISIBLE);
		emailView.setVisibility(View.VISIBLE);
		phoneView.setVisibility(View.VISIBLE);
		faxView.setVisibility(View.VISIBLE);
		websiteView.setVisibility(View.VISIBLE);
		panView.setVisibility(View.VISIBLE);
		cstView.setVisibility(View.VISIBLE);
		tinNoView.setVisibility(View.VISIBLE);
		eccView.setVisibility(View.VISIBLE);
		iescView.setVisibility(View.VISIBLE);
		othersView.setVisibility(View.VISIBLE);
		
		nameView.setText(accountName);
		addressView.setText(address);
		zipView.setText(zip);
		// The city view shows the name looked up for cityId, while edit mode uses the spinner in
		// its place instead of a text field.
		cityView.setText(city);
		emailView.setText(email);
		phoneView.setText(phone);
		faxView.setText(fax);
		websiteView.setText(website);
		panView.setText(pan);
		cstView.setText(cstNo);
		tinNoView.setText(tinNo);
		eccView.setText(ecc);
		iescView.setText(iesc);
		othersView.setText(others);

		nameEditField.setVisibility(View.GONE);
		addressEditField.setVisibility(View.GONE);
		zipEditField.setVisibility(View.GONE);
		citySpinner.setVisibility(View.GONE);
		emailEditField.setVisibility(View.GONE);
		phoneEditField.setVisibility(View.GONE);
		faxEditField.setVisibility(View.GONE);
		websiteEditField.setVisibility(View.GONE);
		panEditField.setVisibility(View.GONE);
		cstEditField.setVisibility(View.GONE);
		tinNoEditField.setVisibility(View.GONE);
		eccEditField.setVisibility(View.GONE);
		iescEditField.setVisibility(View.GONE);
		othersEditField.setVisibility(View.GONE);
		
	}

	/*
	 * Display Editable mode..
	 */
	private void showEditMode() {

		// Mirrors showReadOnly. The edit fields start from the stored values, so an untouched
		// field compares equal on save.
		editMode = true;
		
		nameView.setVisibility(View.GONE);
		addressView.setVisibility(View.GONE);
		zipView.setVisibility(View.GONE);
		cityView.setVisibility(View.GONE);
		emailView.setVisibility(View.GONE);
		phoneView.setVisibility(View.GONE);
		faxView.setVisibility(View.GONE);
		websiteView.setVisibility(View.GONE);
		panView.setVisibility(View.GONE);
		cstView.setVisibility(View.GONE);
		tinNoView.setVisibility(View.GONE);
		eccView.setVisibility(View.GONE);
		iescView.setVisibility(View.GONE);
		othersView.setVisibility(View.GONE);

		nameEditField.setVisibility(View.VISIBLE);
		addressEditField.setVisibility(View.VISIBLE);
		zipEditField.setVisibility(View.VISIBLE);
		citySpinner.setVisibility(View.VISIBLE);
		emailEditField.setVisibility(View.VISIBLE);
		phoneEditField.setVisibility(View.VISIBLE);
		faxEditField.setVisibility(View.VISIBLE);
		websiteEditField.setVisibility(View.VISIBLE);
		panEditField.setVisibility(View.VISIBLE);
		cstEditField.setVisibility(View.VISIBLE);
		tinNoEditField.setVisibility(View.VISIBLE);
		eccEditField.setVisibility(View.VISIBLE);
		iescEditField.setVisibility(View.VISIBLE);
		othersEditField.setVisibility(View.VISIBLE);
		

		nameEditField.setText(accountName);
		addressEditField.setText(address);
		zipEditField.setText(zip);
		emailEditField.setText(email);
		phoneEditField.setText(phone);
		faxEditField.setText(fax);
		websiteEditField.setText(website);
		panEditField.setText(pan);
		cstEditField.setText(cstNo);
		tinNoEditField.setText(tinNo);
		eccEditField.setText(ecc);
		iescEditField.setText(iesc);
		othersEditField.setText(others);

		// onCreate closes the database, so it is reopened here before the area tree is read.
		if ( ! database.database.isOpen() ) database.open();
		Cursor areaCursor = database.getAreaTree();
		if (areaCursor != null) {
			AreaListAdapter areaAdapter = new AreaListAdapter(this, areaCursor);
			citySpinner.setAdapter(areaAdapter);
		}
		
		// Selects the row whose server id equals the account's cityId; if none matches, the
		// spinner keeps its current selection. Example: cityId 12 with rows holding 5, 12 and 20
		// selects position 1.
		for (int i = 0; i < citySpinner.getCount(); i++) {
			Cursor areaTempCursor = (Cursor) citySpinner.getItemAtPosition(i);
			long areaServerId = areaTempCursor.getLong(areaTempCursor
					.getColumnIndex(DatabaseTables.areaServerIdColumn));

			// set the index of user's order city to the dropdown.
			if (areaServerId == cityId) {
				citySpinner.setSelection(i);
				break;
			}
		}
		
		// Attached after the initial selection has been set.
		citySpinner.setOnItemSelectedListener(new AccountDetailsSpinnerListener(this));

		nameEditField.requestFocus();
	
	}

	/*
	 *  Close activity with a slide transition.
	 */
	private void closeActivity() {
		finish();
		overridePendingTransition(R.anim.right_out, R.anim.right_in);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_display_details);
		
		context = getApplicationContext();

		// find all read-only TextViews
		nameView = (TextView) findViewById(R.id.custDetailsNameValue);
		addressView = (TextView) findViewById(R.id.custDetailsAddressValue);
		zipView = (TextView) findViewById(R.id.custDetailsZipValue);
		cityView = (TextView) findViewById(R.id.custDetailsCityValue);
		emailView = (TextView) findViewById(R.id.custDetailsEmailValue);
		phoneView = (TextView) findViewById(R.id.custDetailsPhoneNoValue);
		faxView = (TextView) findViewById(R.id.custDetailsFaxValue);
		websiteView = (TextView) findViewById(R.id.custDetailsWebsiteValue);
		panView = (TextView) findViewById(R.id.custDetailsPanValue);
		cstView = (TextView) findViewById(R.id.custDetailsCstNoValue);
		tinNoView = (TextView) findViewById(R.id.custDetailsTinNoValue);
		eccView = (TextView) findViewById(R.id.custDetailsEccValue);
		iescView = (TextView) findViewById(R.id.custDetailsIescValue);
		othersView = (TextView) findViewById(R.id.custDetailsOthersValue);

		// find all EditText fields
		nameEditField = (EditText) findViewById(R.id.custDetailsNameEditValue);
		addressEditField = (EditText) findViewById(R.id.custDetailsAddressEditValue);
		zipEditField = (EditText) findViewById(R.id.custDetailsZipEditValue);
		citySpinner = (Spinner) findViewById(R.id.custDetailsCitySpinner);
		emailEditField = (EditText) findViewById(R.id.custDetailsEmailEditValue);
		phoneEditField = (EditText) findViewById(R.id.custDetailsPhoneNoEditValue);
		faxEditField = (EditText) findViewById(R.id.custDetailsFaxEditValue);
		websiteEditField = (EditText) findViewById(R.id.custDetailsWebsiteEditValue);
		panEditField = (EditText) findViewById(R.id.custDetailsPanEditValue);
		cstEditField = (EditText) findViewById(R.id.custDetailsCstNoEditValue);
		tinNoEditField = (EditText) findViewById(R.id.custDetailsTinNoEditValue);
		eccEditField = (EditText) findViewById(R.id.custDetailsEccEditValue);
		iescEditField = (EditText) findViewById(R.id.custDetailsIescEditValue);
		othersEditField = (EditText) findViewById(R.id.custDetailsOthersEditValue);
		
		// get selected customer's Id
		accountId = getIntent().getExtras().getInt(
				"m_account_id");
		
		database = new DatabaseTables(context);
		database.open();

		// Get customer's details from the db based on given account id
		cursor = database.queryAccountById(accountId);
		
		// A null cursor or an empty result leads to the error toast; the fields stay null and
		// neither mode is shown.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			customerId = cursor.getInt(cursor
					.getColumnIndex(DatabaseTables.accountRowIdColumn));
			// A null server id becomes 0, the value the save path treats as an account that exists
			// only locally.
			accountServerId = cursor.isNull(cursor
					.getColumnIndex(DatabaseTables.accountServerIdColumn)) ? 0 : cursor
					.getInt(cursor
							.getColumnIndex(DatabaseTables.accountServerIdColumn));
			// utp and the name are read without the null-to-empty mapping that the other text
			// columns get.
			utp = ( cursor.getString(cursor
					.getColumnIndex(DatabaseTables.accountUtpColumn)) );
			accountName = (cursor.getString(cursor
					.getColumnIndex(DatabaseTables.accountNameColumn)));
			address = cursor.isNull(cursor
					.getColumnIndex(DatabaseTables.accountAddressColumn)) ? "" : (cursor
					.getString(cursor
							.getColumnIndex(DatabaseTables.accountAddressColumn)));
			zip = cursor.isNull(cursor
					.getColumnIndex(DatabaseTables.accountZipColumn)) ? "" : (cursor
					.getString(cursor
							.getColumnIndex(DatabaseTables.accountZipColumn)));
			cityId = cursor.getInt(cursor
					.getColumnIndex(DatabaseTables.accountAreaIdColumn));
			// Display name for the area id, shown only in read-only mode.
			city = database.getPlainAreaName(cityId);
			email = cursor.isNull(cursor
					.getColumnIndex(DatabaseTables.accountEmailColumn)) ? "" : (cursor
					.getString(cursor
							.getColumnIndex(DatabaseTables.accountEmailColumn)));
			phone = cursor.isNull(cursor
					.getColumnIndex(DatabaseTables.accountPhoneColumn)) ? "" : (cursor
					.getString(cursor
							.getColumnIndex(DatabaseTables.accountPhoneColumn)));
			fax = cursor.isNull(cursor
					.getColumnIndex(DatabaseTables.accountFaxColumn)) ? "" : (cursor
					.getString(cursor
							.getColumnIndex(DatabaseTables.accountFaxColumn)));
			website = cursor.isNull(cursor
					.getColumnIndex(DatabaseTables.accountWebsiteColumn)) ? "" : (cursor
					.getString(cursor
							.getColumnIndex(DatabaseTables.accountWebsiteColumn)));
			pan = cursor.isNull(cursor
					.getColumnIndex(DatabaseTables.accountPanColumn)) ? "" : (cursor
					.getString(cursor
							.getColumnIndex(DatabaseTables.accountPanColumn)));
			cstNo = cursor.isNull(cursor
					.getColumnIndex(DatabaseTables.accountCstColumn)) ? "" : (cursor
					.getString(cursor
							.getColumnIndex(DatabaseTables.accountCstColumn)));
			tinNo = cursor.isNull(cursor
					.getColumnIndex(DatabaseTables.accountTinColumn)) ? "" : (cursor
					.getString(cursor
							.getColumnIndex(DatabaseTables.accountTinColumn)));
			ecc = cursor.isNull(cursor
					.getColumnIndex(DatabaseTables.accountEccColumn)) ? "" : (cursor
					.getString(cursor
							.getColumnIndex(DatabaseTables.accountEccColumn)));
			iesc = cursor.isNull(cursor
					.getColumnIndex(DatabaseTables.accountIescColumn)) ? "" : (cursor
					.getString(cursor
							.getColumnIndex(DatabaseTables.accountIescColumn)));
			others = cursor.isNull(cursor
					.getColumnIndex(DatabaseTables.accountOtherColumn)) ? "" : (cursor
					.getString(cursor
							.getColumnIndex(DatabaseTables.accountOtherColumn)));

			if (getIntent().getExtras() != null) {
				editable = getIntent().getExtras().getBoolean("isEditable");
			}
			// Edit mode is entered at once when the caller asked for it; otherwise the record
			// opens read-only.
			if (editable) {
				showEditMode();
			} else {
				showReadOnly();
			}

		} else {

			Toast.makeText(context,
					"Some error to displaying data, please try again", Toast.LENGTH_LONG)
					.show();
		}

		// Set up the action bar.
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		// The title is the account name, null when no row was found.
		actionBar.setTitle(accountName);
		
		// Closed here because the loaded values are held in fields; later reads reopen it first.
		database.close();

	}

	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockActivity#onCreateOptionsMenu(com.actionbarsherlock.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		/*
		 *  Inflate the menu items for use in the action bar
		 */
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.menu_edit_cust, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/* 
	 * Perform any final cleanup before an activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (database != null) {
			database.close();
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes in either mode, so unsaved edits are dropped.
			closeActivity();
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockActivity#onOptionsItemSelected(com.actionbarsherlock.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			closeActivity();
			break;
		case R.id.menu_help:
			// For displaying help screen
			new HelpScreen(context).show();

			break;
		case R.id.menu_edit_customer:
			// In edit mode the item saves; otherwise it switches to edit mode and refreshes the
			// menu so the item turns into the save action.
			if (editMode) {
				// Reopened because onCreate closed it.
				if ( ! database.database.isOpen() ) database.open();
				// save the changes in the customer info
				String newName = nameEditField.getText().toString();
				String newAddress = addressEditField.getText().toString();
				String newZip = zipEditField.getText().toString();
				String newEmail = emailEditField.getText().toString();
				String newPhone = phoneEditField.getText().toString();
				String newFax = faxEditField.getText().toString();
				String newWebsite = websiteEditField.getText().toString();
				String newPan = panEditField.getText().toString();
				String newCst = cstEditField.getText().toString();
				String newTinNo = tinNoEditField.getText().toString();
				String newEcc = eccEditField.getText().toString();
				String newIesc = iescEditField.getText().toString();
				String newOthers = othersEditField.getText().toString();
				

				// Any single differing field lets the save go on. Example: changing only the phone
				// from "123" to "124" fails this check, while an untouched form only shows the
				// toast and stays in edit mode; the menu is not refreshed, because this break
				// skips the invalidate below.
				if (accountName.equals(newName) && 
						address.equals(newAddress) && 
						zip.equals(newZip) &&
						cityId == selectedCityId &&
						email.equals(newEmail) && 
						phone.equals(newPhone) &&
						fax.equals(newFax) && 
						website.equals(newWebsite) &&
						pan.equals(newPan) && 
						cstNo.equals(newCst) &&
						tinNo.equals(newTinNo) && 
						ecc.equals(newEcc) &&
						iesc.equals(newIesc) &&
						others.equals(newOthers)) {
					
					Toast.makeText(context,
							"Change some value or Go Back", Toast.LENGTH_LONG).show();
					break;
				} else {
					// A server id of 0 means the row exists only locally, so it is edited in
					// place; otherwise the edit is queued in temp_account.
					if (accountServerId == 0) {
						
						// check customer name
						if ( TextUtils.isEmpty( newName ) ) {
							nameEditField.setError("Name is Required");
							nameEditField.requestFocus();
							break;
						}
						
						//check customer email id
						else if ( ! Patterns.EMAIL_ADDRESS.matcher(newEmail).matches()  && ! TextUtils.isEmpty(newEmail) ) {
							emailEditField.setError("Invalid Email");
							emailEditField.requestFocus();
							break;
						}
						
						// Accounts without a server id are updated in place. The city passed is
						// selectedCityId, the spinner's selection.
						database.updateAccount(accountId, newName, newAddress, newZip, selectedCityId, 
								newEmail, newPhone, newFax, newWebsite, newPan, newCst, newTinNo, newEcc, newIesc, newOthers, 0.0);
						// The stored values are now the shown ones and what the next save compares with
						accountName = newName; address = newAddress; zip = newZip; email = newEmail;
						phone = newPhone; fax = newFax; website = newWebsite; pan = newPan; cstNo = newCst;
						tinNo = newTinNo; ecc = newEcc; iesc = newIesc; others = newOthers;
						cityId = selectedCityId;
						city = database.getPlainAreaName(cityId);
						
						// Back to read-only, with the menu refreshed here because this break skips
						// the invalidate after the branches.
						showReadOnly();
						invalidateOptionsMenu();
						Toast.makeText(context,
								"Your updated data has been sent for verification", Toast.LENGTH_LONG).show();
						break;
					} else {
						// check customer name
						if ( TextUtils.isEmpty( newName ) ) {
							nameEditField.setError("Name is Required");
							nameEditField.requestFocus();
							break;
						}
						
						//check customer email id
						else if ( ! Patterns.EMAIL_ADDRESS.matcher(newEmail).matches()  && ! TextUtils.isEmpty(newEmail) ) {
							emailEditField.setError("Invalid Email");
							emailEditField.requestFocus();
							break;
						}
						
						((InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getCurrentFocus()
														.getWindowToken(),
												InputMethodManager.HIDE_NOT_ALWAYS);
						// update the pending temp_account record if there is one
						if(database.existsByServerId("temp_account", accountServerId)){
							database.updateTempAccount(accountId, accountServerId, 
									newName, newAddress, newZip, selectedCityId, newEmail, newPhone, 
									newFax, newWebsite, newPan, newCst, newTinNo, newEcc, newIesc, newOthers, remarks);
							showReadOnly();
							Toast.makeText(context,
									"Your updated data has been sent for verification", Toast.LENGTH_LONG).show();
						}else{	// otherwise add new request.
							database.insertTempAccount(accountId, accountServerId, 
								newName, newAddress, newZip, selectedCityId, newEmail, newPhone, 
								newFax, newWebsite, newPan, newCst, newTinNo, newEcc, newIesc, newOthers, remarks);

							showReadOnly();
							Toast.makeText(context,
									"Your updated data has been sent for verification", Toast.LENGTH_LONG).show();
						}
					}
				}

				// Reached only after a successful pending-change write in the server-id branch,
				// turning the save item back into the edit item.
				invalidateOptionsMenu();

			} else {
				showEditMode();
				invalidateOptionsMenu();
			}
			break;
		}
		// Handled cases also reach the superclass.
		return super.onOptionsItemSelected(item);
	}

	/* 
	 * Show the edit or save action depending on the current mode.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Called after each invalidateOptionsMenu; the same item acts as save in edit mode and as
		// edit otherwise, so only its icon and title change.
		MenuItem item = menu.findItem(R.id.menu_edit_customer);
		if (editMode) {
			item.setIcon(R.drawable.ic_action_tick_true);
			item.setTitle(R.string.menu_save_customer);
		} else {
			item.setIcon(R.drawable.ic_action_content_edit);
			item.setTitle(R.string.menu_edit_customer);
		}
		return super.onPrepareOptionsMenu(menu);
	}

}
