/*
 * Shows the salesman's orders page by page and lets the user narrow them by date range, account,
 * status or order number. Every filter change follows the same sequence: set the filter field,
 * reset offset to 0, call queryOrders, clear orders, then call refreshViews, which copies the
 * cursor rows into orders for the adapter. The listener classes in this package read and write the
 * package-private fields directly. When OrderScrollListener sees the end of a full page,
 * LoadMoreRunnable queries the next page off the UI thread and ReloadRunnable appends it on the UI
 * thread.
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
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.calbebex.delux.sales.R;
import com.daltavia.activities.SelectAreaActivity;
import com.daltavia.adapters.OrderListAdapter;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.model.Customer;
import com.daltavia.utils.DateHelper;
import com.daltavia.utils.HelpScreen;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressWarnings("rawtypes")
public class OrderListFragment extends SherlockFragment implements TextWatcher,OnClickListener,OnFocusChangeListener{

	ArrayAdapter adapter;
	DatabaseTables database;
	/**
	 * Holds only the most recent page. queryOrders replaces it, and loadOrders consumes it by
	 * advancing its position to the end.
	 */
	Cursor cursor;
	LinearLayout progressLayout;
	LinearLayout dateFilterLayout;
	ListView orderList;
	TextView emptyView;
	Context context;

	EditText fromDateInput;
	EditText toDateInput;
	Button searchButton;
	SearchView searchView;

	int accountId;
	int salesmanId;
	/**
	 * Empty strings mean no date bound; after a valid search they hold yyyy-MM-dd text with a time
	 * part for the query.
	 */
	String fromDate = "";
	String toDate = "";

	boolean dateFilterHidden = true;
	/**
	 * Checked positions for the account and status dialogs; -1 preselects nothing.
	 */
	int accountIndex = -1;
	int statusIndex = -1;

	String statusFilter = "";
	/**
	 * Prevents overlapping page loads: LoadMoreRunnable sets it on the worker thread and
	 * ReloadRunnable clears it on the UI thread.
	 */
	boolean loadingMore = false;
	/**
	 * Number of rows already loaded. It is passed to the query so the next page is returned, and
	 * every filter change resets it to 0.
	 */
	int offset = 0;

	/**
	 * Backs the adapter directly, so clearing or appending here and then calling
	 * notifyDataSetChanged changes what the list shows.
	 */
	ArrayList orders = new ArrayList();

	String orderNoFilter = "";

	Runnable loadMoreTask = new LoadMoreRunnable(this);
	Runnable refreshTask = new ReloadRunnable(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		context = getSherlockActivity().getApplicationContext();
		View view = inflater.inflate(R.layout.display_all_orders, container,
				false);

		// The database must be open before queryOrders runs below; onDestroy closes it.
		database = new DatabaseTables(context);
		database.open();

		emptyView 		= (TextView)view.findViewById(R.id.ordersIfNoAvailable);
		dateFilterLayout= (LinearLayout) view.findViewById(R.id.orderLayoutDate);
		fromDateInput 	= (EditText) view.findViewById(R.id.orderFromDateEditText);
		toDateInput 	= (EditText) view.findViewById(R.id.orderToDateEditText);
		searchButton 	= (Button)view.findViewById(R.id.orderSearch);
		progressLayout  = (LinearLayout)view.findViewById(R.id.orderProgressBarLayout);
		orderList 		= (ListView)view.findViewById(android.R.id.list);

		// Falls back to 0 when no staff id has been stored.
		salesmanId = getActivity().
				getSharedPreferences(SalesApplication.dataFolder, Context.MODE_APPEND)
				.getInt(SalesApplication.staffId, 0);

		// Loads the first page with no filters, since every filter field still holds its initial
		// value.
		cursor 	= queryOrders();
		adapter = new OrderListAdapter(getActivity(), R.layout.display_all_orders_sub_layout, orders);
		orderList.setAdapter(adapter);
		refreshViews();

		orderList.setOnItemClickListener(new OrderItemClickListener(this));

		orderList.setOnScrollListener(new OrderScrollListener(this));

		// Both date fields open a picker on tap or on gaining focus, and their text changes enable
		// or disable the search button.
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
		actionBar.setTitle(R.string.title_order);
		return view;
	}

	/**
	 * Appends the current cursor's rows to orders and shows the list, or shows the empty view
	 * instead when the cursor is null or has no rows. Callers clear orders first when starting
	 * over; the load-more path calls loadOrders directly through ReloadRunnable.
	 */
	final void refreshViews() {
		if(cursor!=null&&cursor.getCount()>0)
		{
			loadOrders();
			adapter.notifyDataSetChanged();
			orderList.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);

		}
		else
		{
			orderList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads from the cursor's current position to its end, so each cursor is consumed once. Each
	 * row becomes a Customer whose phone holds the formatted order date, whose address holds the
	 * status and whose balance holds the computed total.
	 */
	final void loadOrders() {
		Log.i(SalesApplication.logTag, "ORDER CURSOR ROWS: " + cursor.getCount());

		while(cursor.moveToNext())
		{
			Double orderTotal;
			Customer order  = new Customer();
			int remoteOrderId;

			// A null server id is treated as 0, which marks an order with no server id.
			if(!cursor.isNull(cursor.getColumnIndex(DatabaseTables.orderServerIdColumn)))
			{remoteOrderId = cursor.getInt(cursor.getColumnIndex(DatabaseTables.orderServerIdColumn));}
			else
			{remoteOrderId = 0;}

			int id = cursor.getInt(cursor.getColumnIndex(DatabaseTables.orderRowIdColumn));

			// Orders with no server id are totalled by local row id, and the others by server id,
			// with the flag telling which. For example, row 12 with no server id calls
			// calculateOrderTotal("12", false).
			if(remoteOrderId == 0)
			{
				orderTotal = database.calculateOrderTotal(Integer.toString(id),false);
			}
			else
			{
				orderTotal = database.calculateOrderTotal(Integer.toString(remoteOrderId),true);
			}

			order.setId(remoteOrderId);
			order.setRank(cursor.getInt(cursor.getColumnIndex(DatabaseTables.orderRowIdColumn)));						
			order.setPhone(DateHelper.toDayMonthYear(cursor.getString(cursor.getColumnIndex(DatabaseTables.orderDateColumn))));
			order.setAddress(cursor.getString(cursor.getColumnIndex(DatabaseTables.orderStatusColumn)));
			order.setBalance(orderTotal);
			order.setName(cursor.getString(cursor.getColumnIndex(DatabaseTables.accountNameColumn)));
			orders.add(order);
		}
	}

	/**
	 * Also stores the result in the cursor field, so a caller that assigns it again gets the same
	 * object. statusFilter is lowercased before querying.
	 */
	final Cursor queryOrders(){
		cursor = database.queryOrders(salesmanId, accountId, fromDate, toDate, statusFilter.toLowerCase(),orderNoFilter,offset);
		return  cursor;
	}


	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View view) {
		if(view.getId()!=R.id.orderSearch)
		{
			FragmentTransaction fragmentTransaction = getFragmentManager()
					.beginTransaction();
			OrderListDatePickerFragment datePicker = new OrderListDatePickerFragment(this,view);
			datePicker.show(fragmentTransaction, "datePicker");	
		}

		else
		{
			fromDate = fromDateInput.getText().toString();
			toDate = toDateInput.getText().toString();

			// Either bound may be blank but not both; a filled field must match dd-MM-yyyy,
			// otherwise its error is shown and no query runs.
			if(fromDate.isEmpty() && toDate.isEmpty()){Toast.makeText(context,"Atleast one date is required for filter", Toast.LENGTH_LONG).show();}

			else if(!fromDate.isEmpty() && !DateHelper.matchesFormat("dd-MM-yyyy", fromDate)){ fromDateInput.setError("Date must be in dd-MM-yyyy"); fromDateInput.requestFocus();}

			else if(!toDate.isEmpty() && !DateHelper.matchesFormat("dd-MM-yyyy", toDate)){ toDateInput.setError("Date must be in dd-MM-yyyy"); toDateInput.requestLayout();}

			else
			{

				// A blank from-date stays empty, while a blank to-date becomes the current time,
				// so the range runs up to now. Filled fields are rewritten from dd-MM-yyyy to
				// yyyy-MM-dd with a time suffix appended.
				fromDate = (fromDate.isEmpty()) ? "" :  DateHelper.convertDate(fromDate, "dd-MM-yyyy", "yyyy-MM-dd").concat(" 00:00:00");
				toDate   = (toDate.isEmpty()) ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) :  DateHelper.convertDate(toDate,"dd-MM-yyyy", "yyyy-MM-dd").concat(" 59:59:59");

				Log.d(SalesApplication.logTag,"From: "+fromDate+" :  To: "+toDate);

				offset = 0;

				cursor = queryOrders();
				orders.clear();
				refreshViews();
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both date fields share this watcher, so the button follows whichever field changed last:
		// clearing one disables search even when the other still has text.
		if(s.toString().isEmpty()){searchButton.setEnabled(false);}
		else{searchButton.setEnabled(true);}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needed so that onPrepareOptionsMenu runs and builds the search view and filter menu.
		setHasOptionsMenu(true);
	}

	@SuppressLint("CommitTransaction")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Each menu id is tested in its own if rather than with else, and the item is always
		// passed on to super at the end.
		if(item.getItemId() == R.id.menu_order_add_new)
		{
			startActivity(new Intent(getSherlockActivity(), SelectAreaActivity.class));
			getSherlockActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}

		if(item.getItemId() == R.id.submenu_all_order_show_all)
		{

			// Show all clears every filter, the search view, the date inputs and both dialog
			// preselections before reloading the first page.
			accountId = 0;
			statusFilter = "";
			orderNoFilter= "";
			fromDate = "";
			toDate = "";
			fromDateInput.setText("");
			toDateInput.setText("");
			searchView.onActionViewCollapsed();
			searchView.setQuery("", false);
			dateFilterLayout.setVisibility(View.GONE);
			accountIndex = -1;
			statusIndex = -1;
			dateFilterHidden = true;
			offset = 0;

			cursor = queryOrders();
			orders.clear();
			refreshViews();
		}

		if(item.getItemId() == R.id.submenu_all_order_filter_by_date)
		{
			// The first choice only reveals the date inputs; choosing it again clears the dates,
			// hides the inputs and reloads without a date filter.
			if(dateFilterHidden)
			{
				dateFilterLayout.setVisibility(View.VISIBLE);
				dateFilterHidden = false;
			}

			else
			{
				fromDate = "";
				toDate = "";
				fromDateInput.setText("");
				toDateInput.setText("");
				dateFilterLayout.setVisibility(View.GONE);
				dateFilterHidden = true;
				offset = 0;

				cursor = queryOrders();
				orders.clear();
				refreshViews();
			}
		}

		if(item.getItemId() == R.id.submenu_all_order_filter_by_account)
		{

			// Reopens the database if it has been closed, since the accounts query needs it.
			if(database!=null && !database.database.isOpen())
				database.open();

			Cursor accountCursor = database.queryActiveAccounts();
			Log.d(SalesApplication.logTag,""+accountCursor.getCount());

			// The dialog labels rows by the name column and preselects accountIndex.
			// AccountChoiceListener tracks the pick and AccountSelectListener applies it, while
			// Cancel Filter only closes the dialog.
			if(accountCursor!=null&&accountCursor.getCount()>0)
				new AlertDialog.Builder(getActivity())
				.setCancelable(true)
				.setTitle("Select Account")
				.setSingleChoiceItems(accountCursor, accountIndex, "name", new AccountChoiceListener(this,accountCursor))
				.setPositiveButton("Select", new AccountSelectListener(this,accountCursor))
				.setNegativeButton("Cancel Filter", new DismissClickListener(this))
				.create().show();

			else
				Toast.makeText(context, "No Account Found",Toast.LENGTH_LONG).show();
		}

		if(item.getItemId() == R.id.submenu_all_order_filter_by_status)
		{
			// Hides the date inputs; the date values and dateFilterHidden are left as they are.
			dateFilterLayout.setVisibility(View.GONE);
			// StatusChoiceListener maps the chosen index back into this array, and the chosen text
			// is lowercased in queryOrders.
			final String[] options = {"Open","Pending","Closed","Cancelled"};

			new AlertDialog.Builder(getActivity())
			.setCancelable(true)
			.setTitle("Select Order Status")
			.setSingleChoiceItems(options, statusIndex, new StatusChoiceListener(this,options))
			.create()
			.show();
		}

		if(item.getItemId() == R.id.menu_help)
		{
			new HelpScreen(context).show();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared and inflated again on every call, so a new SearchView and a new
		// OrderSearchListener replace the previous ones.
		menu.clear();
		super.onPrepareOptionsMenu(menu);
		getSherlockActivity().getSupportMenuInflater().inflate(R.menu.menu_all_order, menu);
		{
			searchView = (SearchView) menu.findItem(R.id.menu_all_order_search).getActionView();
			searchView.setInputType(InputType.TYPE_CLASS_NUMBER);
			searchView.setQueryHint("Enter Order No");
			// The query is emptied before OrderSearchListener is attached to this SearchView.
			searchView.setQuery("", true);
			searchView.setOnQueryTextListener(new OrderSearchListener(this));
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void onFocusChange(View view, boolean state) {
		// Only gaining focus opens the picker; losing focus does nothing.
		if(state)
		{
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			OrderListDatePickerFragment datePicker = new OrderListDatePickerFragment(this,view);
			datePicker.show(fragmentTransaction, "fromDate");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Closes the database opened in onCreateView if it is still open.
		if(database!=null && database.database.isOpen())
			database.close();

	}
}
