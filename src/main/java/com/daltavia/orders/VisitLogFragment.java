/*
 * Shows the visit log list with paging, a customer-name search and an optional date range. All
 * filters live in fields (customerName, fromDate, toDate, offset) that queryCursor passes to the
 * database. Every filter change resets offset to 0, runs the query again, clears logs and calls
 * refreshList, which copies the cursor's rows into logs for the adapter. VisitLogScrollListener
 * watches for the end of the list and runs LoadMoreTask on another thread; that task advances
 * offset and posts RefreshListTask, which appends rows instead of replacing them. The loading flag
 * keeps these loads from overlapping, and the database stays open from onCreateView until
 * onDestroy.
 */
package com.daltavia.orders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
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
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.calbebex.delux.sales.R;
import com.daltavia.activities.SelectAreaActivity;
import com.daltavia.adapters.VisitLogAdapter;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.model.Stock;
import com.daltavia.utils.DateHelper;
import com.daltavia.utils.HelpScreen;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VisitLogFragment extends SherlockFragment implements TextWatcher,
		View.OnClickListener, View.OnFocusChangeListener {

	Context context;

	/**
	 * Opened in onCreateView and closed in onDestroy; it is queried both on the UI thread and on
	 * LoadMoreTask's thread.
	 */
	DatabaseTables databaseHelper;
	/**
	 * Holds the latest query result. loadLogs reads it forward only, so each cursor adds its rows
	 * once.
	 */
	Cursor cursor;
	ListView listView;

	TextView emptyView;
	LinearLayout progressLayout, dateLayout;
	EditText fromDateEdit, toDateEdit;
	Button searchButton;
	SearchView searchView;
	ArrayAdapter adapter;

	/**
	 * An empty string means no bound. After a search these hold database-style timestamps, not the
	 * dd-MM-yyyy text that was typed.
	 */
	String fromDate = "", toDate = "";
	/**
	 * Toggled by the filter-by-date menu item together with the visibility of the date row.
	 */
	boolean dateFilterHidden = true;
	String customerName = "";

	/**
	 * True while LoadMoreTask is working. It is set on that task's thread and cleared by
	 * RefreshListTask on the UI thread.
	 */
	boolean loading = false;
	/**
	 * Row offset for the next query. LoadMoreTask adds the current cursor's count, and every
	 * filter change resets it to 0.
	 */
	int offset = 0;
	/**
	 * The adapter was built on this instance, so the list is always cleared and refilled in place,
	 * never replaced.
	 */
	ArrayList logs = new ArrayList<Stock>();

	String emptyText = "No Visit Log Available";

	/**
	 * Both tasks are created once per fragment and reused for every load.
	 */
	Runnable loadMoreTask = new LoadMoreTask(this);
	Runnable refreshTask = new RefreshListTask(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View view) {
		// Any clicked view other than the search button is one of the two date fields. The picker
		// receives that view so it knows which field to fill.
		if (view.getId() != R.id.visitLogSearch) {
			DialogFragment datePicker = new VisitLogDatePickerFragment(this, view);
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			datePicker.show(ft, "datePicker");
		} else {
			fromDate = fromDateEdit.getText().toString();
			toDate = toDateEdit.getText().toString();

			// At least one bound is required, and each date given must match dd-MM-yyyy before it
			// is converted.
			if (fromDate.isEmpty() && toDate.isEmpty()) {
				Toast.makeText(context,
						"Atleast one date is required for filter",
						Toast.LENGTH_LONG).show();
			} else if (!fromDate.isEmpty()
					&& !DateHelper.matchesFormat("dd-MM-yyyy", fromDate)) {
				fromDateEdit.setError("Date must be in dd-MM-yyyy");
				fromDateEdit.requestFocus();
			} else if (!toDate.isEmpty()
					&& !DateHelper.matchesFormat("dd-MM-yyyy", toDate)) {
				toDateEdit.setError("Date must be in dd-MM-yyyy");
				toDateEdit.requestLayout();
			} else {
				// A from-date in dd-MM-yyyy becomes yyyy-MM-dd with a midnight time. A missing
				// to-date becomes the current moment, so the range then runs up to now.
				fromDate = (fromDate.isEmpty() ? "" : DateHelper.convertDate(
						fromDate, "dd-MM-yyyy", "yyyy-MM-dd").concat(
						" 00:00:00"));
				toDate = (toDate.isEmpty() ? (new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss")).format(new Date()) : DateHelper
						.convertDate(toDate, "dd-MM-yyyy", "yyyy-MM-dd")
						.concat(" 59:59:59"));

				Log.d(SalesApplication.logTag, "From: " + fromDate + " :  To: " + toDate);

				// A search starts from the first page
				offset = 0;
				// The order matters: query at offset 0, drop the old rows, then let refreshList
				// append the new cursor's rows.
				cursor = queryCursor();
				logs.clear();
				refreshList();
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getSherlockActivity().getApplicationContext();
		View view = inflater.inflate(
				R.layout.frag_display_all_visit_log, container, false);

		// Created here and opened just before the first query below.
		databaseHelper = new DatabaseTables(context);

		emptyView = (TextView) view.findViewById(R.id.visitLogsIfNoAvailable);
		dateLayout = (LinearLayout) view
				.findViewById(R.id.visitLogLayoutDate);
		fromDateEdit = (EditText) view
				.findViewById(R.id.visitLogFromDateEditText);
		toDateEdit = (EditText) view.findViewById(R.id.visitLogToDateEditText);
		searchButton = (Button) view
				.findViewById(R.id.visitLogSearch);
		progressLayout = (LinearLayout) view
				.findViewById(R.id.visitLogProgressBarLayout);
		listView = (ListView) view.findViewById(android.R.id.list);

		databaseHelper.open();

		cursor = queryCursor();

		adapter = new VisitLogAdapter(getActivity(),
				R.layout.frag_display_all_visit_log_sub_layout,
				logs);

		listView.setAdapter(adapter);

		// Fills the list from the first query, or shows the empty text when the query returned
		// nothing.
		refreshList();

		listView.setOnItemClickListener(new VisitLogItemClickListener(this));
		listView.setOnScrollListener(new VisitLogScrollListener(this));

		fromDateEdit.setOnClickListener(this);
		toDateEdit.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		fromDateEdit.setOnFocusChangeListener(this);
		toDateEdit.setOnFocusChangeListener(this);

		fromDateEdit.addTextChangedListener(this);
		toDateEdit.addTextChangedListener(this);

		ActionBar ab = getSherlockActivity().getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayUseLogoEnabled(true);
		ab.setTitle(R.string.title_visit_log);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (databaseHelper != null) {
			// Avoids closing a database that is already closed.
			if (databaseHelper.database.isOpen()) {
				databaseHelper.close();
			}
		}
	}

	@Override
	public void onFocusChange(View view, boolean focus) {
		// The picker opens whenever a date field gains focus, not only when the field is clicked.
		if (focus) {
			DialogFragment datePicker = new VisitLogDatePickerFragment(this, view);
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			datePicker.show(ft, "fromDate");
		}
	}

	@SuppressLint("CommitTransaction")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_all_visit_log_add_new:
			startActivity(new Intent(getSherlockActivity(),
					SelectAreaActivity.class));
			getSherlockActivity().overridePendingTransition(R.anim.left_in,
					R.anim.left_out);
			break;
		case R.id.menu_help:
			new HelpScreen(context).show();
			break;
		case R.id.submenu_all_visit_log_show_all:
			// "Show all" clears every filter, including the search text, and reloads from offset
			// 0.
			searchView.onActionViewCollapsed();
			searchView.setQuery("", false);

			dateLayout.setVisibility(View.GONE);
			fromDate = "";
			toDate = "";
			fromDateEdit.setText("");
			toDateEdit.setText("");
			customerName = "";

			dateFilterHidden = true;

			offset = 0;
			cursor = queryCursor();
			logs.clear();
			refreshList();
			adapter.notifyDataSetChanged();
			break;

		case R.id.submenu_all_visit_log_filter_by_date:
			// The date item toggles the date row. Hiding the row also drops the date bounds and
			// reloads, but keeps any customer-name search.
			if (dateFilterHidden) {
				dateLayout.setVisibility(View.VISIBLE);
				dateFilterHidden = false;
			} else {
				dateLayout.setVisibility(View.GONE);
				dateFilterHidden = true;
				fromDate = "";
				toDate = "";
				fromDateEdit.setText("");
				toDateEdit.setText("");
				offset = 0;

				cursor = queryCursor();
				logs.clear();
				refreshList();
				adapter.notifyDataSetChanged();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt on each prepare, so searchView is a new widget every time and its
		// query listener is attached again.
		menu.clear();
		super.onPrepareOptionsMenu(menu);
		getSherlockActivity().getSupportMenuInflater().inflate(
				R.menu.menu_frag_visit_log, menu);

		searchView = (SearchView) menu
				.findItem(R.id.menu_all_visit_log_search).getActionView();
		searchView.setInputType(InputType.TYPE_CLASS_TEXT);
		searchView.setQueryHint("Enter Customer Name");
		searchView.setQuery("", true);
		searchView.setOnQueryTextListener(new VisitLogQueryListener(this));
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both date fields share this watcher, so the button follows whichever field changed last:
		// emptying one field disables search even if the other still holds a date.
		if (s.toString().isEmpty()) {
			searchButton.setEnabled(false);
		} else {
			searchButton.setEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int begin, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int begin, int before, int count) {

	}

	/**
	 * Appends every remaining cursor row to logs without clearing the list, which is what lets
	 * paged loads add to what is already shown. Each visit log is carried in a Stock object:
	 * account id in minStock, log id in quantity, display date in unit, note in barcode and reason
	 * in note. VisitLogItemClickListener reads them back from these fields.
	 */
	final void loadLogs() {
		while (cursor.moveToNext()) {
			Stock visitLog = new Stock();
			int id;

			// A null log id becomes 0.
			id = (cursor.isNull(cursor
					.getColumnIndex(DatabaseTables.visitLogId)) ? 0 : cursor
					.getInt(cursor
							.getColumnIndex(DatabaseTables.visitLogId)));
			int accountId = cursor.getInt(cursor
					.getColumnIndex(DatabaseTables.visitLogAccountId));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String reason = cursor.getString(cursor
					.getColumnIndex("reason_name"));
			String date = cursor.getString(cursor
					.getColumnIndex(DatabaseTables.visitLogDate));
			String displayDate = DateHelper.toDayMonthYear(date);
			String note = cursor.getString(cursor
					.getColumnIndex(DatabaseTables.visitLogNote));

			visitLog.setName(name);
			visitLog.setMinStock(accountId);
			visitLog.setQuantity(id);
			visitLog.setUnit(displayDate);
			visitLog.setBarcode(note);
			visitLog.setNote(reason);

			logs.add(visitLog);
		}
	}

	/**
	 * Stores the result in cursor as well as returning it, so LoadMoreTask and the other callers
	 * all see the new cursor.
	 */
	final Cursor queryCursor() {
		return (cursor = databaseHelper.queryVisitLogs(customerName, fromDate,
				toDate, offset));
	}

	final void refreshList() {
		// A null or empty cursor hides the list view and shows the empty text instead.
		if (cursor != null && cursor.getCount() > 0) {
			loadLogs();
			adapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(emptyText);
		}
	}
}
