/*
 * Shows money collection records page by page, filtered by customer name, collection date range,
 * cheque date range, payment mode and payment status. Every filter lives in a field, and
 * queryCollections passes all of them plus offset to the database helper. Each filter change
 * resets offset to 0, requeries, clears collectionItems and calls refreshList. fillCollectionItems
 * turns cursor rows into Sale objects appended to collectionItems, which the CollectionAdapter
 * shows; the scroll listener, loadMoreTask and UpdateListRunnable extend the same list for later
 * pages. The helper is opened in onCreateView and closed in onDestroy.
 */
package com.daltavia.orders;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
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
import com.actionbarsherlock.widget.SearchView;
import com.calbebex.delux.sales.R;
import com.daltavia.activities.SelectAreaActivity;
import com.daltavia.adapters.CollectionAdapter;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.model.Sale;
import com.daltavia.utils.DateHelper;
import com.daltavia.utils.HelpScreen;

import java.util.ArrayList;

/**
 * The fragment implements the text, click and focus callbacks itself, so the two date fields and
 * the search button all route to this one object.
 */
public class MoneyCollectionFragment extends SherlockFragment implements TextWatcher, OnClickListener,
		OnFocusChangeListener {

	Context context;
	DatabaseTables dbAdapter;
	Cursor cursor;
	ListView listView;
	TextView emptyText;
	LinearLayout progressLayout;
	LinearLayout dateFilterLayout;
	EditText fromDateEditText, toDateEditText;
	Button searchButton;
	SearchView searchView;
	/**
	 * Holds the Sale objects in collectionItems; refreshList and the listeners call
	 * notifyDataSetChanged on it after changing that list.
	 */
	ArrayAdapter adapter;

	/**
	 * Empty means no bound. The search button sets these fields and, once validation passes,
	 * rewrites them into the yyyy-MM-dd form that queryCollections receives.
	 */
	String fromDate = "";
	String toDate = "";

	/**
	 * Cheque date bounds follow the same rules as fromDate and toDate, but only while the cheque
	 * date filter is on.
	 */
	String chequeFromDate = "";
	String chequeToDate = "";

	/**
	 * Both start true, and the filter menu items make at most one of them false at a time. The one
	 * that is false decides which pair of date fields the search button fills.
	 */
	boolean dateFilterDisabled = true;
	boolean chequeDateFilterDisabled = true;

	/**
	 * The value -1 means nothing is chosen, which also leaves the single-choice dialog with no row
	 * checked; paymentMode then stays "" for queryCollections.
	 */
	int paymentModeIndex = -1;
	String paymentMode = "";

	int paymentStatusIndex = -1;
	String paymentStatus = "";

	/**
	 * These are shared with the scroll listener and the runnables, and UpdateListRunnable sets
	 * loadingMore back to false.
	 */
	boolean loadingMore = false;
	int offset = 0;
	/**
	 * The list grows across pages and is cleared only when a new query starts, so its positions
	 * match the list positions the item click listener reads.
	 */
	ArrayList collectionItems = new ArrayList();
	String customerQuery = "";

	/**
	 * MoneyCollectionScrollListener starts loadMoreTask on a new thread. updateListTask changes
	 * views, so it must run on the UI thread.
	 */
	Runnable loadMoreTask = new MoneyCollectionPageLoader(this);

	Runnable updateListTask = new UpdateListRunnable(this);

	/**
	 * fillCollectionItems only appends, so callers starting a new query must clear collectionItems
	 * first. A null or empty cursor hides the list and shows emptyText without touching
	 * collectionItems.
	 */
	void refreshList() {
		if (cursor != null && cursor.getCount() > 0) {
			fillCollectionItems();
			adapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
			emptyText.setVisibility(TextView.GONE);
		} else {
			listView.setVisibility(View.GONE);
			emptyText.setVisibility(TextView.VISIBLE);
		}
	}

	/**
	 * Reads from the cursor's current position to its end, so a cursor already walked to the end
	 * adds nothing. Sale fields carry other data here: staffId holds the server id (0 when null),
	 * notes holds the payment status and remarks holds the cheque date, and the item click
	 * listener reads them back with the same getters.
	 */
	void fillCollectionItems() {
		Log.i(SalesApplication.logTag, "MONEY COLL. ROWS: " + cursor.getCount());
		while (cursor.moveToNext()) {
			Sale colItm = new Sale();

			int serverId = 0;
			if (!cursor.isNull(cursor.getColumnIndex(DatabaseTables.moneyCollectionServerIdColumn)))
				serverId = cursor.getInt(cursor.getColumnIndex(DatabaseTables.moneyCollectionServerIdColumn));
			else
				serverId = 0;

			int rowId = cursor.getInt(cursor.getColumnIndex(DatabaseTables.collectionRowIdColumn));
			double amount = cursor.getDouble(cursor.getColumnIndex(DatabaseTables.moneyAmountColumn));
			String accountName = cursor.getString(cursor.getColumnIndex(DatabaseTables.accountNameColumn));
			String date = DateHelper.toDayMonthYear(cursor.getString(cursor
					.getColumnIndex(DatabaseTables.moneyCollectionDateColumn)));
			String status = cursor.getString(cursor
					.getColumnIndex(DatabaseTables.moneyCollectionPaymentStatusColumn));

			String mode = cursor.getString(cursor.getColumnIndex("payment_mode"));

			String chequeDate = "";

			// A null or empty cheque date stays "", so a record without a cheque gets a blank
			// remark instead of a conversion of empty text.
			if (!cursor.isNull(cursor.getColumnIndex(DatabaseTables.moneyChequeDateColumn))
					&& !cursor.getString(cursor.getColumnIndex(DatabaseTables.moneyChequeDateColumn)).equals(""))
				chequeDate = DateHelper.toDayMonthYear(cursor.getString(cursor
						.getColumnIndex(DatabaseTables.moneyChequeDateColumn)));

			colItm.setCustomerName(accountName);
			colItm.setTotal(amount);
			colItm.setId(rowId);
			colItm.setStaffId(serverId);
			colItm.setDate(date);
			colItm.setPaymentType(mode);
			colItm.setNotes(status);
			colItm.setRemarks(chequeDate);
			collectionItems.add(colItm);
		}
	}

	Cursor queryCollections() {
		Log.i(SalesApplication.logTag, " QUERY PARAMS : " + customerQuery + " : " + fromDate + " : " + toDate + " : "
				+ paymentMode + " : " + paymentStatus + " : " + offset);
		// Every filter field is sent on each call, and offset picks which slice of rows comes
		// back.
		return dbAdapter.queryMoneyCollectionsByAccount(customerQuery, fromDate, toDate, chequeFromDate, chequeToDate,
				paymentMode, paymentStatus, offset);
	}


	@Override
	public void afterTextChanged(Editable s) {

		// Both date fields share this watcher, so the search button is enabled only while the
		// field that last changed has text.
		if (s.toString().isEmpty()) {
			searchButton.setEnabled(false);
		} else {
			searchButton.setEnabled(true);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.setHasOptionsMenu(true);
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void onClick(View v) {

		String startDate = "";
		String endDate = "";

		// Any other clicked view is one of the two date fields, and it opens a date picker tied to
		// that field.
		if (v.getId() != R.id.moneyCollectionSearch) {

			FragmentTransaction ft = getFragmentManager().beginTransaction();
			MoneyCollectionDatePickerFragment newFragment = new MoneyCollectionDatePickerFragment(this, v);
			newFragment.show(ft, "datePicker");

		} else {
			// Only the enabled filter's fields are filled from the text boxes. With both filters
			// off, startDate and endDate stay "" and the toast below fires.
			if (!dateFilterDisabled) {
				startDate = fromDateEditText.getText().toString();
				this.fromDate = startDate;
				endDate = toDateEditText.getText().toString();
				this.toDate = endDate;
			} else if (!chequeDateFilterDisabled) {
				startDate = fromDateEditText.getText().toString();
				chequeFromDate = startDate;
				endDate = toDateEditText.getText().toString();
				chequeToDate = endDate;

				Log.i(SalesApplication.logTag, "from : " + startDate);
				Log.i(SalesApplication.logTag, "to : " + chequeToDate);
			}

			// Checks run in order: at least one date is required, then the start date's pattern is
			// checked, then the end date's. An empty field is allowed as an open bound.
			if (startDate.isEmpty() && endDate.isEmpty()) {
				Toast.makeText(context, "Atleast one date is required for filter", Toast.LENGTH_LONG).show();

			} else if (!startDate.isEmpty() && !DateHelper.matchesFormat("dd-MM-yyyy", startDate)) {
				fromDateEditText.setError("Date must be in dd-MM-yyyy");
				fromDateEditText.requestFocus();

			} else if (!endDate.isEmpty() && !DateHelper.matchesFormat("dd-MM-yyyy", endDate)) {
				toDateEditText.setError("Date must be in dd-MM-yyyy");
				toDateEditText.requestLayout();

			} else {
				// Bounds are rewritten from dd-MM-yyyy to yyyy-MM-dd. The start gets " 00:00:00",
				// the end gets the suffix written here, and an empty bound stays "".
				if (!dateFilterDisabled) {
					this.fromDate = this.fromDate.isEmpty() ? "" : DateHelper.convertDate(this.fromDate, "dd-MM-yyyy",
							"yyyy-MM-dd").concat(" 00:00:00");
					this.toDate = this.toDate.isEmpty() ? "" : DateHelper.convertDate(this.toDate, "dd-MM-yyyy",
							"yyyy-MM-dd").concat(" 59:59:59");
					Log.d(SalesApplication.logTag, "From: " + this.fromDate + " :  To: " + this.toDate);
				} else if (!chequeDateFilterDisabled) {
					chequeFromDate = chequeFromDate.isEmpty() ? "" : DateHelper.convertDate(this.chequeFromDate,
							"dd-MM-yyyy", "yyyy-MM-dd").concat(" 00:00:00");
					chequeToDate = chequeToDate.isEmpty() ? "" : DateHelper.convertDate(this.chequeToDate,
							"dd-MM-yyyy", "yyyy-MM-dd").concat(" 59:59:59");
					Log.d(SalesApplication.logTag, "From: " + chequeFromDate + " :  To: " + chequeToDate);

				}
				// Offset returns to 0 and the list is cleared before refreshList, so the new
				// result replaces the old rows instead of being appended to them.
				offset = 0;
				cursor = queryCollections();
				collectionItems.clear();
				refreshList();
				adapter.notifyDataSetChanged();

			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getSherlockActivity().getApplicationContext();
		View view = inflater.inflate(R.layout.frag_display_all_money_collection, container, false);
		dbAdapter = new DatabaseTables(context);

		emptyText = (TextView) view.findViewById(R.id.moneyCollectionsIfNoAvailable);
		dateFilterLayout = (LinearLayout) view.findViewById(R.id.moneyCollectionLayoutDate);
		fromDateEditText = (EditText) view.findViewById(R.id.moneyCollectionFromDateEditText);
		toDateEditText = (EditText) view.findViewById(R.id.moneyCollectionToDateEditText);
		searchButton = (Button) view.findViewById(R.id.moneyCollectionSearch);
		progressLayout = (LinearLayout) view.findViewById(R.id.moneyCollectionProgressBarLayout);
		listView = (ListView) view.findViewById(android.R.id.list);
		// The helper stays open from here until onDestroy; most later queries in this fragment do
		// not open it themselves.
		dbAdapter.open();

		cursor = queryCollections();
		adapter = new CollectionAdapter(getActivity(), R.layout.frag_display_all_money_collection_sub_layout,
				collectionItems);
		listView.setAdapter(adapter);
		// refreshList fills collectionItems from the first query, so the adapter has rows on its
		// first draw.
		refreshList();
		listView.setOnItemClickListener(new MoneyCollectionItemClickListener(this));
		listView.setOnScrollListener(new MoneyCollectionScrollListener(this));
		fromDateEditText.setOnClickListener(this);
		toDateEditText.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		fromDateEditText.setOnFocusChangeListener(this);
		toDateEditText.setOnFocusChangeListener(this);
		fromDateEditText.addTextChangedListener(this);
		toDateEditText.addTextChangedListener(this);

		ActionBar actionBar = getSherlockActivity().getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setTitle(R.string.title_money_collection);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The isOpen check skips the close when the helper is already closed.
		if (null != dbAdapter && dbAdapter.database.isOpen()) {
			dbAdapter.close();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus opens a picker just as a click does, and the picker receives the focused
		// field.
		if (hasFocus) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			MoneyCollectionDatePickerFragment newFragment = new MoneyCollectionDatePickerFragment(this, v);
			newFragment.show(ft, "fromDate");
		}
	}

	@SuppressLint("CommitTransaction")
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case R.id.menu_help:
				new HelpScreen(context).show();
				break;
			case R.id.menu_all_money_collection_add_new:
				startActivity(new Intent(getSherlockActivity(), SelectAreaActivity.class));
				getSherlockActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
				break;
			case R.id.submenu_all_money_collection_filter_by_date:
				// Turning the collection date filter on only shows empty fields; the query runs
				// later from the search button. Turning it off clears its bounds and requeries at
				// offset 0 at once.
				if (dateFilterDisabled) {
					// The cheque date filter is switched off along with its bounds, so that
					// queryCollections gets the new dates alone.
					chequeDateFilterDisabled = true;
					chequeFromDate = "";
					chequeToDate = "";
					dateFilterLayout.setVisibility(LinearLayout.VISIBLE);
					dateFilterDisabled = false;
					fromDateEditText.setHint("From Date");
					toDateEditText.setHint("To Date");
					fromDateEditText.setText("");
					toDateEditText.setText("");

				} else {
					dateFilterLayout.setVisibility(LinearLayout.GONE);
					dateFilterDisabled = true;
					fromDate = "";
					toDate = "";
					fromDateEditText.setText("");
					toDateEditText.setText("");
					offset = 0;
					cursor = queryCollections();
					collectionItems.clear();
					refreshList();
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.submenu_all_money_collection_filter_by_cheque_date:
				if (chequeDateFilterDisabled) {
					// The collection date filter is switched off along with its bounds
					dateFilterDisabled = true;
					fromDate = "";
					toDate = "";
					dateFilterLayout.setVisibility(LinearLayout.VISIBLE);
					chequeDateFilterDisabled = false;
					fromDateEditText.setHint("From Cheque Date");
					toDateEditText.setHint("To Cheque Date");
					fromDateEditText.setText("");
					toDateEditText.setText("");

				} else {
					dateFilterLayout.setVisibility(LinearLayout.GONE);
					chequeDateFilterDisabled = true;

					chequeFromDate = "";
					chequeToDate = "";
					fromDateEditText.setText("");
					toDateEditText.setText("");
					offset = 0;
					cursor = queryCollections();
					collectionItems.clear();
					refreshList();
					adapter.notifyDataSetChanged();

				}
				break;
			case R.id.submenu_all_money_collection_filter_by_payment_mode:
				if (!dbAdapter.database.isOpen()) {
					dbAdapter.open();
				}
				// Mode names come from the database, and the click listener keeps this same array
				// so the chosen index maps back to a name.
				final String[] paymentModes = dbAdapter.getPaymentModeNames();
				new AlertDialog.Builder(getActivity()).setCancelable(true).setTitle("Select Payment Mode")
						.setSingleChoiceItems(paymentModes, paymentModeIndex,
								new PaymentModeClickListener(this, paymentModes)).create().show();
				break;

			case R.id.submenu_all_money_collection_filter_by_payment_status:
				// The chosen text is stored as paymentStatus and passed to queryCollections as it
				// is.
				final String[] paymentStatuses = new String[] { "Pending", "Received", "Closed" };
				new AlertDialog.Builder(getActivity()).setCancelable(true).setTitle("Select Order Status")
						.setSingleChoiceItems(paymentStatuses, paymentStatusIndex,
								new PaymentStatusClickListener(this, paymentStatuses)).create()
						.show();
				break;
			case R.id.submenu_all_money_collection_show_all:
				// Resets every filter, the search view and both date filter flags, then requeries
				// from offset 0 so the list matches a fresh start.
				paymentModeIndex = -1;
				paymentStatusIndex = -1;
				paymentMode = "";
				paymentStatus = "";
				fromDate = "";
				toDate = "";
				chequeFromDate = "";
				chequeToDate = "";
				fromDateEditText.setText("");
				toDateEditText.setText("");
				searchView.onActionViewCollapsed();
				searchView.setQuery("", false);
				dateFilterLayout.setVisibility(LinearLayout.GONE);
				customerQuery = "";
				dateFilterDisabled = true;
				chequeDateFilterDisabled = true;
				offset = 0;
				cursor = queryCollections();
				collectionItems.clear();
				refreshList();
				adapter.notifyDataSetChanged();
				break;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Clearing first stops repeated inflation from duplicating items. A new search view is
		// taken each time, and its listener is attached after its query is cleared.
		menu.clear();
		super.onPrepareOptionsMenu(menu);
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getSherlockActivity().getSupportMenuInflater();
		inflater.inflate(R.menu.menu_frag_money_collection, menu);

		searchView = (SearchView) menu.findItem(R.id.menu_all_money_collection_search).getActionView();
		searchView.setInputType(InputType.TYPE_CLASS_TEXT);
		searchView.setQueryHint("Enter Customer Name");
		searchView.setQuery("", true);
		searchView.setOnQueryTextListener(new MoneyCollectionSearchListener(this));

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
