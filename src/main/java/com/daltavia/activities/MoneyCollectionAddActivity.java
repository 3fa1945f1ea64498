/*
 * Records one money collection or deposition entered by the user. onCreate reads the "collection"
 * extra and, for a collection, the account_id, m_account_id and account_name values saved in
 * shared preferences. It also fills the payment-mode spinner from the database and presets today's
 * date. The save menu item validates the form, converts the dates to yyyy-MM-dd storage form,
 * inserts one row with status "pending" and then closes the database. The isCollection flag set in
 * onCreate decides the title, which account ids are stored, the type flag written to the row and
 * where goBack leads.
 */
package com.daltavia.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.utils.AlertHelper;
import com.daltavia.utils.DateHelper;
import com.daltavia.utils.HelpScreen;

import java.util.Calendar;

public class MoneyCollectionAddActivity extends SherlockFragmentActivity {

	Context context;
	DatabaseTables database;
	SharedPreferences preferences;

	int year;
	int month;
	int dayOfMonth;
	/**
	 * False when the intent has no extras, so the screen then acts as a deposition.
	 */
	boolean isCollection;

	int accountId;
	int mAccountId;
	int staffId;
	/**
	 * Zero means no mode is chosen, and the save step refuses to insert while it is 0. onCreate
	 * sets it to 0 when the query returns no modes, and the spinner listener is handed this
	 * activity.
	 */
	int paymentMode;
	String date, reference, receipt, note;
	String chequeDate;
	double amount;
	String accountName;
	String pageTitle;

	TextView accountNameView;
	EditText dateEditText, amountEditText, referenceEditText, receiptEditText,
			noteEditText, chequeDateEditText;
	Spinner paymentModeSpinner;
	Cursor cursor;

	boolean pickingChequeDate;

	/**
	 * For a deposition, reopens FragmentChangeActivity at position 6 with CLEAR_TOP so the
	 * activities above it are removed. A collection just finishes and returns to whatever started
	 * it. Both play the same slide animation.
	 */
	private void goBack() {
		if (!isCollection) {
			Intent intent = new Intent(MoneyCollectionAddActivity.this,
					FragmentChangeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("position", 6);
			startActivity(intent);
		}
		finish();
		overridePendingTransition(R.anim.right_out, R.anim.right_in);
	}

	void setTodayDate() {
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar months count from 0, so January comes back as 0 and is stored as 1 before
		// formatting.
		month = calendar.get(Calendar.MONTH) + 1;
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

		date = DateHelper.formatDayMonthYear(dayOfMonth, month, year);
		dateEditText.setText(date);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_collection);

		context = getApplicationContext();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
			isCollection = bundle.getBoolean("collection");

		accountNameView = (TextView) findViewById(R.id.moneyColAccountNameTextView);
		dateEditText = (EditText) findViewById(R.id.moneyColDateEditText);
		amountEditText = (EditText) findViewById(R.id.moneyColAmountEditText);
		paymentModeSpinner = (Spinner) findViewById(R.id.moneyColPaymentModeSpinner);
		referenceEditText = (EditText) findViewById(R.id.moneyColReferenceEditText);
		receiptEditText = (EditText) findViewById(R.id.moneyColReceiptEditText);
		noteEditText = (EditText) findViewById(R.id.moneyColNoteEditText);

		chequeDateEditText = (EditText) findViewById(R.id.moneyChequeDateEditText);

		// Must run after dateEditText is looked up, since it writes the formatted date into that
		// field.
		setTodayDate();
		dateEditText.setOnFocusChangeListener(new DateFocusListener(this));

		database = new DatabaseTables(context);
		database.open();

		preferences = context.getSharedPreferences(SalesApplication.dataFolder,
				MODE_APPEND);
		// Zero is used when no staff id was saved.
		staffId = preferences.getInt(SalesApplication.staffId, 0);

		if (isCollection) {

			// Collections use the account stored earlier in shared preferences. An empty saved
			// name shows "----" instead of the "Account Name:" label.
			accountId = preferences.getInt("account_id", 0);
			mAccountId = preferences
					.getInt("m_account_id", 0);
			accountName = preferences.getString(
					"account_name", "");
			accountNameView
					.setText(accountName.equals("") ? "----" : "Account Name: "
							+ accountName);
			accountNameView.setVisibility(View.VISIBLE);
			pageTitle = "Money Collection";
		} else {
			// Depositions are stored against account 0 and hide the account label.
			accountId = 0;
			mAccountId = 0;
			accountNameView.setVisibility(View.GONE);
			pageTitle = "Money Deposition";
		}

		cursor = database.getPaymentModes();

		// With no modes the spinner gets no adapter and paymentMode stays 0, so saving is blocked
		// at the payment-mode check.
		if (cursor != null && cursor.getCount() > 0) {
			String[] from = { DatabaseTables.moneyModeName };
			int[] to = { R.id.listTextViewSpinner };
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
					R.layout.textview_for_spinner, cursor, from, to, 0);
			paymentModeSpinner.setAdapter(adapter);
		} else
			paymentMode = 0;

		paymentModeSpinner
				.setOnItemSelectedListener(new MoneyCollectionSpinnerListener(
						MoneyCollectionAddActivity.this));
		findViewById(R.id.moneyColDatePicker).setOnClickListener(
				new MoneyCollectionDateClickListener(
						MoneyCollectionAddActivity.this));

		findViewById(R.id.moneyChequeDatePicker).setOnClickListener(
				new MoneyCollectionChequeDateClickListener(
						MoneyCollectionAddActivity.this));

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setTitle(pageTitle);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_add_money_collection,
				menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Closes only if the database is still open, because each save attempt that reaches the
		// insert has already closed it.
		if (database != null && database.database.isOpen()) {
			database.close();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed through goBack. Other keys return false without reaching
		// super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goBack();
			return true;
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.menu_help:
			new HelpScreen(context).show();
			break;
		case android.R.id.home:
			goBack();
			break;
		case R.id.menu_add_money_collection:
			String strAmount = amountEditText.getText().toString();
			date = dateEditText.getText().toString();
			chequeDate = chequeDateEditText.getText().toString();

			// Checks run in the order date, amount, payment mode, cheque date. The first failure
			// breaks out of the switch without saving, and a bad date also resets the field to
			// today.
			if (date.equals("") || !DateHelper.matchesFormat("dd-MM-yyyy", date)) {
				dateEditText
						.setError("Enter valid date (Check Range or format DD-MM-YYYY)");
				dateEditText.requestFocus();
				setTodayDate();
				break;
			}

			if (TextUtils.isEmpty(strAmount)) {
				amountEditText.setError("Amount is Required");
				amountEditText.requestFocus();
				break;
			}

			if (paymentMode == 0) {
				Toast.makeText(context, "Payment Mode is Required",
						Toast.LENGTH_LONG).show();
				break;
			}

			// The cheque date is optional: an empty field passes, and anything else must match
			// dd-MM-yyyy.
			if (!chequeDate.equals("") && !DateHelper.matchesFormat("dd-MM-yyyy", chequeDate)) {
				chequeDateEditText
						.setError("Enter valid date (Check Range or format DD-MM-YYYY)");
				chequeDateEditText.requestFocus();
				break;
			}

			amount = Double.parseDouble(strAmount);

			reference = referenceEditText.getText().toString();
			receipt = receiptEditText.getText().toString();
			note = noteEditText.getText().toString();

			Time time = new Time(Time.getCurrentTimezone());
			time.setToNow();

			// The current time is appended without zero padding, so 9:07:03 becomes " 9:7:3". The
			// whole value is then passed to convertDate from dd-MM-yyyy HH:mm:ss to yyyy-MM-dd
			// HH:mm:ss.
			date = date.concat(" " + time.hour + ":" + time.minute + ":"
					+ time.second);
			date = DateHelper.convertDate(date, "dd-MM-yyyy HH:mm:ss",
					"yyyy-MM-dd HH:mm:ss");

			// A cheque date is stored as yyyy-MM-dd with a midnight time, and an empty one is
			// stored as an empty string.
			if (!chequeDate.equals("")) {
				chequeDate = DateHelper.convertDate(chequeDate,
						"dd-MM-yyyy", "yyyy-MM-dd");
				chequeDate = chequeDate.concat(" 00:00:00");
			} else
				chequeDate = "";

			// The database is closed after every insert, so a second save from the same screen has
			// to reopen it.
			if (!database.database.isOpen()) {
				database.open();
			}

			// The type flag is 0 for a collection and 1 for a deposition, and every new row starts
			// with status "pending".
			int mcId = (int) database.insertMoneyCollection(0, accountId,
					mAccountId, staffId, date, amount, paymentMode,
					reference, receipt, chequeDate, note,
					isCollection ? 0 : 1, "pending", null, null, 0);

			database.close();

			// A result of -1 is treated as a failed insert. A collection stays on screen behind an
			// alert, while a deposition shows a toast and leaves through goBack.
			if (mcId != -1) {
				if (isCollection) {
					AlertHelper.showAlert(MoneyCollectionAddActivity.this,
							pageTitle, "Money Collected from "
									+ accountName, true, true);

				} else {
					Toast.makeText(context,
							"Money Deposited Successfully", Toast.LENGTH_LONG)
							.show();
					goBack();
				}

			} else {
				AlertHelper.showAlert(MoneyCollectionAddActivity.this,
						"Error while Inserting : " + date,
						"Please, Go back and Try Again.", false, true);
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
