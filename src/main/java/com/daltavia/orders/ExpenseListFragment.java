/*
 * Lists staff expenses between two dates, entered or picked in dd-MM-yyyy fields, with the grand
 * total shown above an expandable list. validateAndSearch checks and converts the dates, then
 * loadExpenses queries the database and installs a fresh ExpenseAdapter, or shows the empty
 * message when nothing matches. The database helper is opened when the view is created and kept
 * open until onDestroy, because the adapter runs child queries through it while the list is shown.
 * The menu toggles the date bar, opens the add-expense screen or shows help.
 */
package com.daltavia.orders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.calbebex.delux.sales.R;
import com.daltavia.activities.ExpenseAddNewActivity;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.utils.DateHelper;
import com.daltavia.utils.HelpScreen;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class ExpenseListFragment extends SherlockFragment implements
        TextWatcher, View.OnClickListener

{
	Context context;
	DatabaseTables dbHelper;

	ExpandableListView expenseList;
	Cursor cursor;
	ExpenseAdapter adapter;

	TextView totalAmountView, noExpensesView;
	LinearLayout dateLayout;
	EditText fromDateView, toDateView;
	Button searchButton;

	/**
	 * Query bounds after validateAndSearch has rewritten them; before that they hold the raw field
	 * text.
	 */
	double total = 0;
	String fromDate = "", toDate = "";
	/**
	 * Tracks whether the date bar is hidden; the search menu item flips it.
	 */
	boolean dateLayoutHidden = false;

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater = getSherlockActivity().getSupportMenuInflater();
        inflater.inflate(R.menu.menu_expense_fragment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_help:
                new HelpScreen(context).show();
                break;
			case R.id.menu_expense_search:

				// Showing the bar only reveals it. Hiding it also re-runs the search, which
				// re-reads both fields, so the list reflects whatever dates they still hold.
				if (dateLayoutHidden) {
					dateLayout.setVisibility(View.VISIBLE);
					dateLayoutHidden = false;
				} else {
					dateLayout.setVisibility(View.GONE);
					dateLayoutHidden = true;
					fromDate = "";
					toDate = "";

					validateAndSearch();

				}

				break;

			case R.id.menu_expense_add_new:

				// The left_in/left_out transition is set right after startActivity so that it
				// applies to this launch.
				startActivity(new Intent(getActivity(),
						ExpenseAddNewActivity.class));
				getActivity()
						.overridePendingTransition(R.anim.left_in,
								R.anim.left_out);

				break;
        }
        return super.onOptionsItemSelected(item);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		context = getSherlockActivity().getApplicationContext();

		View rootView = inflater.inflate(R.layout.frag_expense_list, container,
				false);

		ActionBar actionBar = getSherlockActivity().getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setTitle(R.string.title_expense);

		expenseList = (ExpandableListView) rootView
				.findViewById(R.id.expenseListView);
		totalAmountView = (TextView) rootView
				.findViewById(R.id.expenseTotalAmountTextView);
		noExpensesView = (TextView) rootView
				.findViewById(R.id.errorNoExpenseDetailsAvailable);
		dateLayout = (LinearLayout) rootView
				.findViewById(R.id.expenseLayoutDate);
		fromDateView = (EditText) rootView
				.findViewById(R.id.expenseFromDateEditText);
		toDateView = (EditText) rootView
				.findViewById(R.id.expenseToDateEditText);
		searchButton = (Button) rootView.findViewById(R.id.expenseSearch);

		// Both fields start at today's date, so the first search runs with today as both bounds.
		fromDate = toDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
		fromDateView.setText(fromDate);
		toDateView.setText(toDate);

		fromDateView.setOnClickListener(this);
		toDateView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		fromDateView.addTextChangedListener(this);
		toDateView.addTextChangedListener(this);

		dbHelper = new DatabaseTables(context);
		// Opened before validateAndSearch, whose query needs it, and left open for the adapter's
		// child queries.
		dbHelper.open();

		validateAndSearch();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // The helper stays open for the fragment's lifetime, so it is closed here, and only if it
        // is still open.
        if (dbHelper != null)
		{
			if (dbHelper.database.isOpen())
				dbHelper.close();
        }
	}

	/**
	 * Checks run in order: from empty, to empty, from format, to format. Only the first failure is
	 * flagged, and no query runs unless all four pass.
	 */
	void validateAndSearch() {
		fromDate = fromDateView.getText().toString();
		toDate = toDateView.getText().toString();

		if (fromDate.isEmpty()) {
			fromDateView.setError("Required (dd-MM-yyyy)");
			fromDateView.requestFocus();
		} else if (toDate.isEmpty()) {
			toDateView.setError("Required (dd-MM-yyyy)");
			toDateView.requestLayout();
		} else if (!DateHelper.matchesFormat("dd-MM-yyyy", fromDate)) {
			fromDateView.setError("Date must be in dd-MM-yyyy");
			fromDateView.requestFocus();
		} else if (!DateHelper.matchesFormat("dd-MM-yyyy", toDate)) {
			toDateView.setError("Date must be in dd-MM-yyyy");
			toDateView.requestLayout();
		} else {
			// The query is given yyyy-MM-dd text with a time part, so each bound is converted; the
			// from bound starts at 00:00:00 of its day.
			fromDate = DateHelper.convertDate(fromDate, "dd-MM-yyyy", "yyyy-MM-dd");
			toDate = DateHelper.convertDate(toDate, "dd-MM-yyyy", "yyyy-MM-dd");

			fromDate = fromDate.concat(" 00:00:00");
			toDate = toDate.concat(" 59:59:59");
			loadExpenses();
		}
	}

	void loadExpenses() {

		// The result serves both as the source of the total and as the group cursor of the list.
		cursor = dbHelper.queryStaffExpenses(fromDate, toDate);

		Log.d(SalesApplication.logTag, "Count Staff Expense : " + cursor.getCount());
		if (cursor != null && cursor.getCount() > 0) {

			cursor.moveToFirst();
			
			Log.d(SalesApplication.logTag,"AMOUNT  : " +cursor.getDouble(cursor.getColumnIndexOrThrow("total_amount")));

			total = cursor.getDouble(cursor.getColumnIndexOrThrow("total_amount"));

			// The first row's total_amount is rounded up to two places with 15 significant digits,
			// so 1234.561 shows as "Total Amount: 1234.57".
			totalAmountView.setText("Total Amount: "
					+ (new BigDecimal(total, new MathContext(15)).setScale(2, RoundingMode.CEILING).toString()));

			// Group rows map the row id, date, name and amount columns to the header views, and
			// each child row maps the note column to its text view.
			adapter = new ExpenseAdapter(ExpenseListFragment.this, cursor,
					context, R.layout.frag_expense_header_layout,
					R.layout.frag_expense_child_layout, new String[] {
							DatabaseTables.staffExpenseRowIdColumn, DatabaseTables.expenseDateColumn,
							DatabaseTables.expenseNameColumn, DatabaseTables.expenseAmountColumn }, new int[] {
							R.id.expenseHeaderExpenseId,
							R.id.expenseHeaderExpenseDate,
							R.id.expenseHeaderExpenseName,
							R.id.expenseHeaderExpenseAmount }, new String[] {
							DatabaseTables.expenseNoteColumn },
					new int[] { R.id.expenseNoteValueTextView });

			expenseList.setAdapter(adapter);

			totalAmountView.setVisibility(View.VISIBLE);
			expenseList.setVisibility(View.VISIBLE);
			noExpensesView.setVisibility(View.GONE);

		} else {

			// With no rows, the total and the list are hidden, leaving only the no-expenses
			// message.
			totalAmountView.setVisibility(View.GONE);
			noExpensesView.setVisibility(View.VISIBLE);
			expenseList.setVisibility(View.GONE);
		}
	
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs for either date field. Emptying the field just edited disables search, and typing
		// in it re-enables search, whatever the other field holds.
		if (s.toString().isEmpty()) {
			searchButton.setEnabled(false);
		} else {
			searchButton.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {

		// Every registered view other than the search button is a date field, so the picker is
		// opened with this fragment and the tapped field.
		if (v.getId() != R.id.expenseSearch) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ExpenseListDatePickerFragment newFragment = new ExpenseListDatePickerFragment(this, v);
			newFragment.show(ft, "datePicker");

		} else {
			validateAndSearch();
		}

	}
}
