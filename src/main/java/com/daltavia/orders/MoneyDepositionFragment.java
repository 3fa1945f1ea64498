/*
 * Lists money deposition records from the local database page by page and lets the user narrow
 * them by deposition date or cheque date (one at a time), payment mode and payment status. Search
 * and the menu's reload paths reset offset to zero, run queryCollections, clear collections and
 * call refreshView, which appends the cursor's rows as Sale objects for DepositionAdapter. Later
 * pages come from MoneyDepositionScrollListener, which starts loadMoreTask on a background thread.
 * That task advances offset and replaces cursor, then updateUiTask appends the new rows on the UI
 * thread. These helpers share cursor, offset, collections and loadingMore through package-level
 * fields.
 */
package com.daltavia.orders;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.calbebex.delux.sales.R;
import com.daltavia.activities.MoneyCollectionAddActivity;
import com.daltavia.adapters.DepositionAdapter;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.model.Sale;
import com.daltavia.utils.DateHelper;
import com.daltavia.utils.HelpScreen;

import java.util.ArrayList;

public class MoneyDepositionFragment extends SherlockFragment implements
		TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * Holds only the most recent page; its row count is both the offset step for the next page and
	 * the full-page test in the scroll listener.
	 */
	Cursor cursor;
	TextView emptyView;

	ListView listView;
	LinearLayout dateLayout;
	EditText fromDateInput;
	EditText toDateInput;
	Button searchButton;
	LinearLayout progressLayout;
	ArrayAdapter adapter;

	Context appContext;
	DatabaseTables database;

	/**
	 * Filter bounds passed to the query, where an empty string means no bound; after a valid
	 * search a filled bound holds yyyy-MM-dd text plus a time suffix.
	 */
	String fromDate = "", toDate = "", fromChequeDate = "", toChequeDate = "";

	/**
	 * The menu keeps at most one of these flags false: turning on either date filter sets the
	 * other flag to true and clears its bounds, so the shared From/To inputs feed only one pair.
	 */
	boolean noDateFilter = true;
	boolean noChequeDateFilter = true;

	/**
	 * The index is the checked entry in the single-choice dialog, where -1 checks none; show-all
	 * resets both index and name for mode and status.
	 */
	int paymentModeIndex = -1;
	String paymentMode = "";
	int paymentStatusIndex = -1;
	String paymentStatus = "";

	/**
	 * Set while a background page load is running, so the scroll listener does not start a second
	 * one.
	 */
	boolean loadingMore = false;
	/**
	 * Rows skipped by the query; it grows by each loaded page's row count and returns to zero on
	 * every reload.
	 */
	int offset = 0;

	/**
	 * Rows shown by the list, accumulated across pages; the adapter is built on this same list, so
	 * changes to it need notifyDataSetChanged on the UI thread.
	 */
	ArrayList collections = new ArrayList();

	/**
	 * Runs off the UI thread to fetch the next page, then posts updateUiTask to append it.
	 */
	Runnable loadMoreTask = new MoneyDepositionPageLoader(this);

	Runnable updateUiTask = new MoneyDepositionRefresher(this);

	public MoneyDepositionFragment() {
		super();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both date inputs share this watcher, so the button follows whichever field changed last:
		// emptying either one disables search even if the other still holds a date.
		if (s.toString().isEmpty()) {
			searchButton.setEnabled(false);
		} else {
			searchButton.setEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {

		// Search reads the inputs into whichever date filter is active; any other clicked view
		// (only the two date inputs register here) opens the date picker for that view.
		if (v.getId() == R.id.moneyDepositionSearch) {

			// Both stay empty when neither date filter is on, which leads to the one-date-required
			// message below.
			String startDate = "", endDate = "";

			// Filter Date By Deposition Date
			if (!noDateFilter) {

				startDate = fromDateInput.getText().toString();
				fromDate = startDate;
				endDate = toDateInput.getText().toString();
				toDate = endDate;

			} else if (!noChequeDateFilter) {

				// Filter By Cheque Date
				startDate = fromDateInput.getText().toString();
				fromChequeDate = startDate;
				endDate = toDateInput.getText().toString();
				toChequeDate = endDate;

			}

			// Either bound may be blank, but a filled one must match dd-MM-yyyy; on any failure
			// nothing is queried.
			if (startDate.isEmpty() && endDate.isEmpty()) {
				Toast.makeText(appContext,
						"Atleast one date is required for filter",
						Toast.LENGTH_LONG).show();
			} else if (!startDate.isEmpty()
					&& !DateHelper.matchesFormat("dd-MM-yyyy", startDate)) {
				fromDateInput.setError("Date must be in dd-MM-yyyy");
				fromDateInput.requestFocus();
			} else if (!endDate.isEmpty()
					&& !DateHelper.matchesFormat("dd-MM-yyyy", endDate)) {
				toDateInput.setError("Date must be in dd-MM-yyyy");
				toDateInput.requestLayout();
			} else {

				// Get From And To Date
				if (!noDateFilter) {

					// Converts the raw input just copied into the fields; a blank bound stays an
					// empty string instead of gaining a time suffix.
					fromDate = fromDate.isEmpty() ? "" : DateHelper
							.convertDate(fromDate, "dd-MM-yyyy", "yyyy-MM-dd")
							.concat(" 00:00:00");

					toDate = toDate.isEmpty() ? "" : DateHelper.convertDate(
							toDate, "dd-MM-yyyy", "yyyy-MM-dd").concat(
							" 59:59:59");

					Log.d(SalesApplication.logTag, "From: " + fromDate
							+ " :  To: " + toDate);

				} else if (!noChequeDateFilter) {

					fromChequeDate = fromChequeDate.isEmpty() ? "" : DateHelper
							.convertDate(fromChequeDate, "dd-MM-yyyy",
									"yyyy-MM-dd").concat(" 00:00:00");

					toChequeDate = toChequeDate.isEmpty() ? "" : DateHelper
							.convertDate(toChequeDate, "dd-MM-yyyy",
									"yyyy-MM-dd").concat(" 59:59:59");

					Log.d(SalesApplication.logTag, "From: " + fromChequeDate
							+ " :  To: " + toChequeDate);

				}

				// Resetting offset to zero
				offset = 0;

				// Replace the cursor, drop all accumulated rows, then append the first page of the
				// new result and redraw.
				cursor = queryCollections();
				collections.clear();
				refreshView();
				adapter.notifyDataSetChanged();
			}

		} else {

			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			DialogFragment newFragment = new MoneyDepositionDatePickerFragment(
					MoneyDepositionFragment.this, v);
			newFragment.show(ft, "datePicker");

		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		getSherlockActivity()
				.getSupportMenuInflater()
				.inflate(R.menu.menu_frag_money_deposition, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		appContext = getSherlockActivity().getApplicationContext();
		View layout = inflater.inflate(
				R.layout.frag_display_all_money_deposition, container, false);

		database = new DatabaseTables(appContext);

		emptyView = (TextView) layout
				.findViewById(R.id.moneyDepositionsIfNoAvailable);

		dateLayout = (LinearLayout) layout
				.findViewById(R.id.moneyDepositionLayoutDate);
		fromDateInput = (EditText) layout
				.findViewById(R.id.moneyDepositionFromDateEditText);
		toDateInput = (EditText) layout
				.findViewById(R.id.moneyDepositionToDateEditText);
		searchButton = (Button) layout
				.findViewById(R.id.moneyDepositionSearch);
		progressLayout = (LinearLayout) layout
				.findViewById(R.id.moneyDepositionProgressBarLayout);

		listView = (ListView) layout.findViewById(android.R.id.list);

		// The database must be open before the first query; onDestroy closes it.
		database.open();
		cursor = queryCollections();

		// The adapter must wrap collections before refreshView runs, because refreshView fills
		// that list and calls notifyDataSetChanged on this adapter.
		adapter = new DepositionAdapter(getActivity(),
				R.layout.frag_display_all_money_deposition_sub_layout,
				collections);
		listView.setAdapter(adapter);

		refreshView();

		listView.setOnItemClickListener(new MoneyDepositionItemClickListener(
				this));
		listView.setOnScrollListener(new MoneyDepositionScrollListener(this));

		// Clicking or focusing a date input opens the picker; any text change, including one made
		// by setText, runs the watcher that toggles the search button.
		fromDateInput.setOnClickListener(this);
		toDateInput.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		fromDateInput.setOnFocusChangeListener(this);
		toDateInput.setOnFocusChangeListener(this);

		fromDateInput.addTextChangedListener(this);
		toDateInput.addTextChangedListener(this);

		ActionBar actionBar = getSherlockActivity().getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setTitle(R.string.title_money_deposition);

		return layout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Close only an open database; the payment mode menu entry may reopen it later.
		if (database != null && database.database.isOpen()) {
			database.close();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			DialogFragment newFragment = new MoneyDepositionDatePickerFragment(
					MoneyDepositionFragment.this, v);
			newFragment.show(ft, "fromDate");
		}
	}

	@SuppressLint("CommitTransaction")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_help:
		    new HelpScreen(appContext).show();
			break;

		case R.id.menu_all_money_deposition_add_new:

			Intent i = new Intent(getSherlockActivity(),
					MoneyCollectionAddActivity.class);
			// The item click listener sends the same "collection" flag of false to the detail
			// screen.
			i.putExtra("collection", false);
			startActivity(i);

			// Set animation for activity load
			getSherlockActivity().overridePendingTransition(R.anim.left_in,
					R.anim.left_out);
			break;

		case R.id.submenu_all_money_deposition_filter_by_date:
			// Turning a date filter on only shows empty inputs and reloads nothing until search is
			// pressed; turning it off clears its bounds and reloads at once.
			if (noDateFilter) {
				// The cheque date filter is switched off along with its bounds
				noChequeDateFilter = true;
				fromChequeDate = "";
				toChequeDate = "";
				dateLayout.setVisibility(View.VISIBLE);
				noDateFilter = false;
				fromDateInput.setHint("From Date");
				toDateInput.setHint("To Date");
				fromDateInput.setText("");
				toDateInput.setText("");
			} else {
				dateLayout.setVisibility(View.GONE);
				noDateFilter = true;
				fromDate = "";
				toDate = "";

				fromDateInput.setText("");
				toDateInput.setText("");

				// Resetting offset to zero
				offset = 0;

				cursor = queryCollections();
				collections.clear();
				refreshView();
				adapter.notifyDataSetChanged();
			}

			break;

		case R.id.submenu_all_money_collection_filter_by_cheque_date:
			if (noChequeDateFilter) {
				// The deposition date filter is switched off along with its bounds
				noDateFilter = true;
				fromDate = "";
				toDate = "";
				dateLayout.setVisibility(View.VISIBLE);
				noChequeDateFilter = false;
				fromDateInput.setHint("From Cheque Date");
				toDateInput.setHint("To Cheque Date");
				fromDateInput.setText("");
				toDateInput.setText("");
			} else {
				dateLayout.setVisibility(View.GONE);
				noChequeDateFilter = true;
				fromChequeDate = "";
				toChequeDate = "";

				fromDateInput.setText("");
				toDateInput.setText("");

				// Resetting offset to zero
				offset = 0;

				cursor = queryCollections();
				collections.clear();
				refreshView();
				adapter.notifyDataSetChanged();
			}

			break;

		case R.id.submenu_all_money_deposition_filter_by_payment_mode:

			// Reopen the database if it was closed, because the mode names are read from it.
			if (!database.database.isOpen()) {
				database.open();
			}
			final String[] paymentModes = database.getPaymentModeNames();

			new AlertDialog.Builder(getActivity())
					.setCancelable(true)
					.setTitle("Select Payment Mode")
					.setSingleChoiceItems(paymentModes, paymentModeIndex,
							new MoneyDepositionPaymentModeClickListener(
									MoneyDepositionFragment.this, paymentModes))
					.create().show();

			break;

		case R.id.submenu_all_money_deposition_filter_by_payment_status:
			final String[] paymentStatuses = { "Pending", "Received", "Closed" };

			new AlertDialog.Builder(getActivity())
					.setCancelable(true)
					.setTitle("Select Order Status")
					.setSingleChoiceItems(paymentStatuses, paymentStatusIndex,
							new MoneyDepositionPaymentStatusClickListener(
									MoneyDepositionFragment.this, paymentStatuses))
					.create().show();
			break;

		case R.id.submenu_all_money_deposition_show_all:

			noDateFilter = noChequeDateFilter = true;
			dateLayout.setVisibility(View.GONE);

			fromDate = toDate = fromChequeDate = toChequeDate = "";
			fromDateInput.setText("");
			toDateInput.setText("");

			paymentModeIndex = paymentStatusIndex = -1;
			paymentMode = paymentStatus = "";

			// Resetting offest to zero
			offset = 0;

			cursor = queryCollections();
			collections.clear();
			refreshView();
			adapter.notifyDataSetChanged();
			break;
		}
		// Returns the superclass result for every item, including those handled above.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Appends the current cursor's rows to collections and shows the list, or shows the empty view
	 * when the cursor is null or has no rows. It never clears collections, so the reload callers
	 * clear it first.
	 */
	final void refreshView() {
		if (cursor != null && cursor.getCount() > 0) {
			loadCollections();
			adapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Reads from the cursor's current position to its end, so a second call on the same cursor
	 * adds nothing. Each row becomes a Sale whose fields are reused: total holds the amount, id
	 * the local row id, staffId the server id (0 when that column is null), notes the payment
	 * status and remarks the cheque date ("" when null). Both dates are converted to
	 * day-month-year for display.
	 */
	final void loadCollections() {

		int staffMoneyCollId, moneyCollId;
		double amount;
		String collectionDate, paymentMode, paymentStatus, chequeDate;
		Log.i(SalesApplication.logTag, "MONEY COLL. ROWS: " + cursor.getCount());
		while (cursor.moveToNext()) {

			Sale sale = new Sale();
			// Server Id and Row Id
			staffMoneyCollId = cursor
					.isNull(cursor
							.getColumnIndex(DatabaseTables.moneyCollectionServerIdColumn)) ? 0
							: cursor.getInt(cursor
									.getColumnIndex(DatabaseTables.moneyCollectionServerIdColumn));
			moneyCollId = cursor.getInt(cursor
					.getColumnIndex(DatabaseTables.collectionRowIdColumn));

			// Amount
			amount = cursor.getDouble(cursor
					.getColumnIndex(DatabaseTables.moneyAmountColumn));

			// Date
			collectionDate = DateHelper
					.toDayMonthYear(cursor.getString(cursor
							.getColumnIndex(DatabaseTables.moneyCollectionDateColumn)));

			// Payment Mode
			paymentMode = cursor.getString(cursor
					.getColumnIndex("payment_mode"));

			// Payment Status
			paymentStatus = cursor
					.getString(cursor
							.getColumnIndex(DatabaseTables.moneyCollectionPaymentStatusColumn));

			// Cheque Date
			chequeDate = cursor
					.isNull(cursor
							.getColumnIndex(DatabaseTables.moneyChequeDateColumn)) ? ""
					: DateHelper
							.toDayMonthYear(cursor.getString(cursor
									.getColumnIndex(DatabaseTables.moneyChequeDateColumn)));

			sale.setTotal(amount);
			sale.setId(moneyCollId);
			sale.setStaffId(staffMoneyCollId);
			sale.setDate(collectionDate);
			sale.setPaymentType(paymentMode);
			sale.setNotes(paymentStatus);
			sale.setRemarks(chequeDate);

			collections.add(sale);
		}
	}

	/**
	 * Passes every current filter plus offset; unset filters are empty strings, so after show-all
	 * the query gets six empty strings and offset 0.
	 */
	final Cursor queryCollections() {
		return database
				.queryMoneyCollections(fromDate, toDate, fromChequeDate,
						toChequeDate, paymentMode, paymentStatus, offset);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
