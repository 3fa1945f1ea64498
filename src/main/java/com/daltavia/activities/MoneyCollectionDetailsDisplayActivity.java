/*
 * Shows one stored money collection or deposition read-only. onCreate takes the "collection" flag
 * and the "m_mc_id" id from the intent, opens the database and runs one of two queries. It fills
 * the text views from the first row and closes the database before returning. Optional text
 * columns that are null or empty are shown as "----", the payment status is upper-cased and
 * coloured, and the account name row is hidden for depositions. Help and back are the only menu
 * actions.
 */
package com.daltavia.activities;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.utils.DateHelper;
import com.daltavia.utils.HelpScreen;

public class MoneyCollectionDetailsDisplayActivity extends SherlockActivity {

	Context context;
	DatabaseTables database;

	int moneyCollectionId;
	/**
	 * Defaults to false without extras, so the screen then treats the record as a deposition.
	 */
	boolean isCollection;

	double amount;
	String paymentMode;
	String date, reference, receipt, note;
	String chequeDate;
	String accountName, paymentStatus;

	TextView accountNameView, dateView, amountView, paymentModeView;
	TextView paymentStatusView, referenceView, receiptView, noteView;
	TextView chequeDateView;

	ActionBar actionBar;

	Cursor cursor;

	private void goBack() {
		finish();
		overridePendingTransition(R.anim.right_out, R.anim.right_in);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_money_collection_display);

		context = getApplicationContext();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
			isCollection = bundle.getBoolean("collection");

		TextView titleView = (TextView) findViewById(R.id.moneyColDetailsTitle);
		titleView
				.setText(isCollection ? "Money Collection Details"
						: "Money Deposition Details");

		accountNameView = (TextView) findViewById(R.id.moneyColDispAccountNameTextView);
		dateView = (TextView) findViewById(R.id.moneyColDispDateTextView);
		amountView = (TextView) findViewById(R.id.moneyColDispAmountTextView);
		paymentModeView = (TextView) findViewById(R.id.moneyColDispPaymentModeTextView);
		paymentStatusView = (TextView) findViewById(R.id.moneyColDispPaymentStatusTextView);
		referenceView = (TextView) findViewById(R.id.moneyColDispReferenceTextView);
		receiptView = (TextView) findViewById(R.id.moneyColDispReceiptTextView);
		noteView = (TextView) findViewById(R.id.moneyColDispNoteTextView);

		chequeDateView = (TextView) findViewById(R.id.moneyChequeDateTextView);

		// A missing key gives an id of 0.
		moneyCollectionId = getIntent().getExtras().getInt(
				"m_mc_id");

		Log.i(SalesApplication.logTag,
				"Displaying for MC_ID in Activity Disp. : "
						+ moneyCollectionId);

		database = new DatabaseTables(context);
		database.open();

		// Both queries take the same id: collections use getPaymentCollection and depositions use
		// getCollectionWithPaymentMode.
		cursor = isCollection ? database
				.getPaymentCollection(moneyCollectionId) : database
				.getCollectionWithPaymentMode(moneyCollectionId);

		// Only the first row is used. A null or empty result shows a toast and leaves every view
		// with its layout text.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();

			if (isCollection) {
				accountName = cursor.getString(cursor
						.getColumnIndex(DatabaseTables.accountNameColumn));
				accountNameView.setText(accountName);
			} else {
				// Depositions have no account, so both the label and its value are hidden.
				findViewById(R.id.moneyColDispAccountNameTitleTextView)
						.setVisibility(View.GONE);
				accountNameView.setVisibility(View.GONE);
			}

			amount = cursor.getDouble(cursor
					.getColumnIndex(DatabaseTables.moneyAmountColumn));
			// The stored date string is converted for display by toDisplayDateTime.
			date = DateHelper.toDisplayDateTime(cursor.getString(cursor
					.getColumnIndex(DatabaseTables.moneyCollectionDateColumn)));
			// The payment mode is read by the literal column name payment_mode, which both queries
			// have to return.
			paymentMode = cursor.getString(cursor.getColumnIndex("payment_mode"));
			paymentStatus = cursor
					.getString(cursor
							.getColumnIndex(DatabaseTables.moneyCollectionPaymentStatusColumn));

			// isNull is checked first so getString(...).equals is never called on a null value.
			// Both null and empty become "----", and receipt and note follow the same rule.
			reference = !cursor
					.isNull(cursor
							.getColumnIndex(DatabaseTables.moneyCollectionReferenceColumn))
					&& !cursor
							.getString(
									cursor.getColumnIndex(DatabaseTables.moneyCollectionReferenceColumn))
							.equals("") ? cursor.getString(cursor
					.getColumnIndex(DatabaseTables.moneyCollectionReferenceColumn))
					: "----";
			receipt = !cursor
					.isNull(cursor
							.getColumnIndex(DatabaseTables.moneyCollectionReceiptColumn))
					&& !cursor
							.getString(
									cursor.getColumnIndex(DatabaseTables.moneyCollectionReceiptColumn))
							.equals("") ? cursor.getString(cursor
					.getColumnIndex(DatabaseTables.moneyCollectionReceiptColumn))
					: "----";

			// The cheque date is reformatted with toDayMonthYear only when present; otherwise it
			// shows "----".
			chequeDate = !cursor
					.isNull(cursor
							.getColumnIndex(DatabaseTables.moneyChequeDateColumn))
					&& !cursor
							.getString(
									cursor.getColumnIndex(DatabaseTables.moneyChequeDateColumn))
							.equals("") ? DateHelper
					.toDayMonthYear(cursor.getString(cursor
							.getColumnIndex(DatabaseTables.moneyChequeDateColumn)))
					: "----";

			note = !cursor
					.isNull(cursor
							.getColumnIndex(DatabaseTables.moneyCollectionNoteColumn))
					&& !cursor
							.getString(
									cursor.getColumnIndex(DatabaseTables.moneyCollectionNoteColumn))
							.equals("") ? cursor.getString(cursor
					.getColumnIndex(DatabaseTables.moneyCollectionNoteColumn))
					: "----";

			// The double is printed with Java's default formatting, so an amount of 1500 shows as
			// 1500.0.
			amountView.setText("" + amount);
			dateView.setText(date);
			paymentModeView.setText(paymentMode);

			// Matching ignores case. A status other than pending, received or cleared leaves the
			// view's text and colour as laid out.
			if (paymentStatus.equalsIgnoreCase("pending")) {
				paymentStatusView.setText("PENDING");
				paymentStatusView.setTextColor(context.getResources().getColor(
						R.color.order_pending));
			} else if (paymentStatus.equalsIgnoreCase("received")) {
				paymentStatusView.setText("RECEIVED");
				paymentStatusView.setTextColor(context.getResources().getColor(
						R.color.order_inprocess));
			} else if (paymentStatus.equalsIgnoreCase("cleared")) {
				paymentStatusView.setText("CLEARED");
				paymentStatusView.setTextColor(context.getResources().getColor(
						R.color.order_close));
			}

			referenceView.setText(reference);
			receiptView.setText(receipt);
			chequeDateView.setText(chequeDate);
			noteView.setText(note);

		} else {
			Toast.makeText(context, "Some error to displaying data, please try again", Toast.LENGTH_LONG).show();
		}

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setTitle(isCollection ? "Money Collection" : "Money Deposition");

		// Closed here because every value has already been copied into fields and views.
		database.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_help_common, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (database != null && !database.database.isOpen()) {
			database.close();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and closes the screen with the slide animation. Other keys return
		// false.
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
		}

		return super.onOptionsItemSelected(item);
	}
}
