/*
 * Lists customer accounts from the local database in a ListView and lets the user narrow the list
 * by name, by city or by a spoken query. loadCustomers builds a cursor-backed adapter for the
 * chosen query and switches between the list and an error text. onCreateView uses it for the first
 * fill, and the "show all" menu item uses it for a reset. onPrepareOptionsMenu rebuilds the menu
 * and search view each time, and a voice result from onActivityResult is typed into that search
 * view and submitted. The database helper is opened and closed around each load, while the city
 * dialog opens it only if it is closed.
 */
package com.daltavia.orders;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.daltavia.adapters.AreaListAdapter;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.utils.HelpScreen;

import java.util.ArrayList;

public class AllCustomerFragment extends SherlockFragment {

	Context context;
	DatabaseTables dbAdapter;
	Cursor cursor;
	SimpleCursorAdapter adapter;
	ListView listView;
	TextView errorText;
	SearchView searchView;

	int cityId;
	static int selectedCityIndex;

	/**
	 * A non-null query always wins and searches active accounts by that text. Otherwise
	 * constraintType picks the query: "no" gives all active accounts, the name column gives an
	 * empty-text search, and the area id column gives the accounts in cityId. With rows, a new
	 * adapter binds the name and area_name columns to the row layout's two text views. With none,
	 * the list is hidden, the matching message is shown, and the adapter field is returned as it
	 * already was.
	 */
	final SimpleCursorAdapter loadCustomers(String query, String constraintType) {
		dbAdapter.open();
		String errorMessage = "No Customer Found.";
		if (query == null) {
			if (constraintType.equals("no")) {
				cursor = dbAdapter.queryActiveAccounts();
			} else if (constraintType.equals(dbAdapter.accountNameColumn)) {
				cursor = dbAdapter.searchActiveAccounts("");
			} else if (constraintType.equals(dbAdapter.accountAreaIdColumn)) {
				cursor = dbAdapter.queryAccountsByArea(cityId);
				errorMessage = "No Customer Found for Selected City.";
			}
		} else {
			cursor = dbAdapter.searchActiveAccounts(query);
			errorMessage = "No Customer Found named " + query;
		}
		if (cursor != null && cursor.getCount() > 0) {
			Log.i(SalesApplication.logTag, "Customer Get : " + cursor.getCount());
			listView.setVisibility(View.VISIBLE);
			errorText.setVisibility(View.GONE);
			String[] from = new String[] { "name", "area_name" };

			adapter = new SimpleCursorAdapter(context, R.layout.frag_account_list_row_layout, cursor, from, new int[] {
					R.id.listAccountNameTextView, R.id.listAccountAreaTextView }, 0);
		} else {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(errorMessage);
			listView.setVisibility(View.GONE);
		}
		dbAdapter.close();
		return adapter;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this the fragment gets no onPrepareOptionsMenu or onOptionsItemSelected calls,
		// so the search view and filter items never appear.
		this.setHasOptionsMenu(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Request code 1 is the one the mic menu item passes to startActivityForResult. Only
			// the first match is used, and passing true submits it to the query listener attached
			// in onPrepareOptionsMenu.
			case 1:
				if (resultCode == getSherlockActivity().RESULT_OK && null != data) {
					searchView.setIconified(false);
					ArrayList<String> textMatchList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					searchView.setQuery(textMatchList.get(0), true);
					searchView.requestFocus(View.FOCUS_RIGHT);
				}
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getSherlockActivity().getApplicationContext();
		dbAdapter = new DatabaseTables(context);
		View v = inflater.inflate(R.layout.listview_for_all_data, container, false);
		ActionBar actionBar = getSherlockActivity().getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setTitle(R.string.title_customer);
		errorText = (TextView) v.findViewById(R.id.errorWhileNotFound);
		listView = (ListView) v.findViewById(android.R.id.list);
		// The first fill takes the "no" branch of loadCustomers, which shows every active account.
		listView.setAdapter(loadCustomers(null, "no"));
		listView.setOnItemClickListener(new AccountItemClickListener(this));
		return v;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_help:
				new HelpScreen(context).show();
				break;
			case R.id.submenu_all_cust_show_all:
				listView.setAdapter(loadCustomers(null, "no"));
				// Index 0 makes the city dialog preselect its first row next time; because the
				// field is static, the choice outlives this fragment instance.
				selectedCityIndex = 0;
				break;
			case R.id.submenu_all_cust_filter_by_city:
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("Select City");

				// The helper is opened here only if it is closed, and it is left open while the
				// dialog's adapter reads the area cursor.
				if (!dbAdapter.database.isOpen()) {
					dbAdapter.open();
				}
				Cursor areaCursor = dbAdapter.getAreaTree();
				// With no areas the dialog is never built, so the tap has no visible effect.
				if (areaCursor != null && areaCursor.getCount() > 0) {

					builder.setSingleChoiceItems(new AreaListAdapter(getActivity(), areaCursor), selectedCityIndex,
							new CitySelectListener(this));

					builder.create().show();
				}
				break;
			case R.id.menu_all_cust_search_mic:
				Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				try {
					// Devices without a speech recognizer throw ActivityNotFoundException here,
					// and this turns it into a short toast.
					startActivityForResult(voiceIntent, 1);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, "Oops! Your device doesn't support Speech to Text", Toast.LENGTH_SHORT)
							.show();
				}
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Clearing first keeps items from piling up, since this runs each time the menu is
		// prepared and inflates the whole menu again.
		menu.clear();
		super.onPrepareOptionsMenu(menu);
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getSherlockActivity().getSupportMenuInflater();
		inflater.inflate(R.menu.menu_all_cust, menu);

		searchView = (SearchView) menu.findItem(R.id.menu_all_cust_search).getActionView();

		searchView.setQueryHint("Search Customer");

		// The query is cleared before the listener is attached, so the clearing is reported to no
		// listener.
		searchView.setQuery("", true);

		searchView.setOnQueryTextListener(new AllCustomerSearchListener(this));

	}

}
