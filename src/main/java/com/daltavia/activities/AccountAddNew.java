/*
 * Shows a form for a new customer account, preselects an area in a spinner from a stored
 * preference, and inserts one account row through DatabaseTables when the action bar's add item is
 * pressed and the form passes validation. onCreate opens the database and fills the spinner from
 * the area tree cursor, which onResume requeries and onDestroy closes. saveCustomer returns the
 * new row id or -1, and only a result other than -1 brings up the confirmation dialog. Back and
 * the Up button both leave through closeActivity.
 */
package com.daltavia.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.calbebex.delux.sales.R;
import com.daltavia.adapters.AreaListAdapter;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.utils.HelpScreen;

public class AccountAddNew extends SherlockActivity {

	/**
	 * Form inputs, looked up once in onCreate; every field after name and email is stored as
	 * typed, so an empty field becomes an empty string.
	 */
	EditText nameInput, emailInput, addressInput, zipInput, phoneInput,
			faxInput, websiteInput, panInput, cstInput, tinNoInput,
			eccInput, iescInput, othersInput;
	Spinner areaSpinner;
	TextView areaTextView;

	String name, email, address, zip, phone, fax, website, pan, cst, 
	tinNo, ecc, iesc, others;
	
	/**
	 * Area id handed to insertAccount as the account's area; this class never assigns it, so the
	 * value at save time is used as it stands, 0 by default.
	 */
	int areaId;
	
	Context context;
	
	/**
	 * Area tree rows backing the spinner adapter; requeried in onResume.
	 */
	Cursor cursor;
	DatabaseTables database;
	
	/* 
	 * Save the new customer details
	 */
	
	private int saveCustomer() {
		
		// -1 is the failure value the caller checks; both validation exits return it before the
		// database is touched.
		int accountId = -1;
		
		name = nameInput.getText().toString();
		email = emailInput.getText().toString();
		
		//check customer name
		if ( TextUtils.isEmpty( name ) ) {
			nameInput.setError("Name is Required");
			nameInput.requestFocus();
			return accountId;
		}
		
		//check user email id
		else if ( ! Patterns.EMAIL_ADDRESS.matcher(email).matches()  && ! TextUtils.isEmpty(email) ) {
			emailInput.setError("Invalid Email");
			emailInput.requestFocus();
			return accountId;
		}
		
		address = addressInput.getText().toString();
		zip = zipInput.getText().toString();
		phone = phoneInput.getText().toString();
		fax = faxInput.getText().toString();
		website = websiteInput.getText().toString();
		pan = panInput.getText().toString();
		cst = cstInput.getText().toString();
		tinNo = tinNoInput.getText().toString();
		ecc = eccInput.getText().toString();
		iesc = iescInput.getText().toString();
		others = othersInput.getText().toString();
		
		// The database may have been closed since onCreate, so it is reopened before the group
		// lookup and insert.
		if ( ! database.database.isOpen() ) database.open();
		// add into account table
		
		int accountGroupId = database.getDefaultAccountGroupId();
		// The long row id is narrowed to int; the zeros and empty strings fill columns this form
		// doesn't collect, and the account goes into the default account group.
		accountId = (int) database.insertAccount(0, 0, accountGroupId, "", name, address, zip
				, areaId, 
				email, phone, fax, website, pan, cst, tinNo, ecc, iesc, "", others, 0.0, 0, "", "", 0);
		
		return accountId;
	}

	/*
	 *  Close activity with a slide transition.
	 */
	final void closeActivity() {
		// Finishes first, then overrides the pending transition so the exit slides instead of
		// using the default animation.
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
		setContentView(R.layout.activity_customer_add);
		
		// The application context is used for the database, preferences and help screen, so none
		// of them hold a reference to this activity.
		context = getApplicationContext();

		// Initialize variables
		nameInput = (EditText) findViewById(R.id.custAddNameEditText);
		addressInput = (EditText) findViewById(R.id.custAddAddressEditText);
		zipInput = (EditText) findViewById(R.id.custAddZipEditText);
		areaSpinner = (Spinner) findViewById(R.id.custAddAreaSpinner);
		areaTextView = (TextView) findViewById(R.id.custAddAreaTextView);
		emailInput = (EditText) findViewById(R.id.custAddEmailEditText);
		phoneInput = (EditText) findViewById(R.id.custAddPhoneEditText);
		faxInput = (EditText) findViewById(R.id.custAddFaxEditText);
		websiteInput = (EditText) findViewById(R.id.custAddWebsiteEditText);
		panInput = (EditText) findViewById(R.id.custAddPanEditText);
		cstInput = (EditText) findViewById(R.id.custAddCSTEditText);
		tinNoInput = (EditText) findViewById(R.id.custAddTinNoEditText);
		eccInput = (EditText) findViewById(R.id.custAddECCEditText);
		iescInput = (EditText) findViewById(R.id.custAddIESCEditText);
		othersInput = (EditText) findViewById(R.id.custAddOthersEditText);
		
		database = new DatabaseTables(context);
		// Opened here and closed in onDestroy; the area cursor below needs it open.
		database.open();
		
		cursor = database.getAreaTree();
		
		// With no cursor the spinner gets no adapter, its count stays 0 and the selection loop
		// below does nothing.
		if (cursor != null) {
			AreaListAdapter areaAdapter = new AreaListAdapter(this, cursor);
			areaSpinner.setAdapter(areaAdapter);
		}
		
		// Preferred area's server id, 0 when the preference is missing; it is matched against each
		// row's server id column, not against a position.
		int preferOrderAreaId = context.getSharedPreferences(SalesApplication.dataFolder,
				Context.MODE_APPEND).getInt("area_id", 0);
		
		// Each non-matching row resets the selection to 0 and a match breaks out, so the result is
		// the matched position or 0. Example: stored id 7 with rows holding 3 and 7 selects 0,
		// then 1, and stops.
		for (int i = 0; i < areaSpinner.getCount(); i++) {
			Cursor areaCursor = (Cursor) areaSpinner.getItemAtPosition(i);
			long areaServerId = areaCursor.getLong(areaCursor
					.getColumnIndex(DatabaseTables.areaServerIdColumn));

			// set the index of user's order area to the dropdown.
			if (areaServerId == preferOrderAreaId) {
				areaSpinner.setSelection(i);
				break;
			} else {
				// otherwise select the first element
				areaSpinner.setSelection(0);

			}

		}
		// The listener is attached only after the initial selection has been set.
		areaSpinner.setOnItemSelectedListener(new AccountAddNewSpinnerListener(this));
		
		// Set up the action bar.
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setTitle("Add New Customer");
	}

	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockActivity#onCreateOptionsMenu(com.actionbarsherlock.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		/*
		 * Inflate the menu items for use in the action bar
		 */
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.menu_add_customer, menu);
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
			// Back is consumed so the slide in closeActivity runs; every other key returns false
			// without reaching the superclass handler.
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
		// check which menu item was pressed
		case R.id.menu_help:
			new HelpScreen(context).show();

			break;
		// Check which menu item was pressed
		case R.id.menu_add_customer:
			
			// Add a new customer
			int accountId = saveCustomer();

			// show new customer's information in Alert Dialog
			if (accountId != -1) {
				// The dialog can't be cancelled, so it closes only through its OK listener, which
				// is given this activity.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

				// set title
				alertDialogBuilder.setTitle("New Customer");

				// set dialog message
				alertDialogBuilder
						.setMessage("New Customer Added Successfully")
						.setCancelable(false)
						.setPositiveButton("OK", new AccountAddNewDialogListener(this));

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();

			} else {
				Log.d(SalesApplication.logTag, "Customer Not Added");
			}
			break;
		}

		// Every handled case also reaches the superclass.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the area rows each time the activity comes to the front; on first start this
		// runs right after onCreate has set the cursor.
		cursor.requery();
	}
}
