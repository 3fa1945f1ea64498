package com.daltavia.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.calbebex.delux.sales.R;

import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.utils.HelpScreen;

/**
 * Select Account to Proceed Order Process
 */
public class SelectAccountActivity extends SherlockActivity {

	// Get Application Context
	Context context;

	// Account Search View
	SearchView searchView;

	// Initialize Database
	DatabaseTables dbHelper;

	// List View
	ListView listView;

	// SimpleCursorAdapter
	SimpleCursorAdapter adapter;

	// Defined Cursor from DatabaseTables
	Cursor cursor;

	// used stored area id while clicking area from list
	int areaId;

	// TextView for Empty List
	TextView emptyView;

	// Android Activity Main Override Method
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Set Content View
		setContentView(R.layout.activity_select_customer);

		// Set Application Context
		context = this.getApplicationContext();

		// Initialize SharedPreferences for Area Account Name
		SharedPreferences preferences = context.getSharedPreferences(SalesApplication.dataFolder, Context.MODE_APPEND);

		// AreaId of the current pressed area from list
		areaId = preferences.getInt("area_id", 0);

		// Set ActionBar Activity Context
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_actionbar_bg));

		// Show ActionBar Arrow
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);

		// ActionBar Title From Activity Selected List Items
		actionBar.setTitle(preferences.getString("area_name", ""));

		// Initialize DatabaseTables from Context
		dbHelper = new DatabaseTables(context);

		// Open Database
		dbHelper.open();

		// Initialize TextView
		emptyView = (TextView) findViewById(R.id.errorWhileCustomerNotFound);

		// Initialize ListView
		listView = (ListView) findViewById(android.R.id.list);

		// SetAdapter for List view to show list items
		listView.setAdapter(buildCustomerAdapter(null));

		// Setting On Item Click Listener for List View
		listView.setOnItemClickListener(new SelectAccountItemClickListener(this));

		// Setting On Item Long Click Listener
		listView.setOnItemLongClickListener(new SelectAccountItemLongClickListener(this));
		
		// Close Database
		dbHelper.close();
	}

	// Account Cursor Adapter for the List of accounts in the selected area
	final SimpleCursorAdapter buildCustomerAdapter(String accountName) {

		// onCreate closes the database right after the first build, so later calls, such as the
		// one from onResume, must reopen it before querying.
		if (!dbHelper.database.isOpen()) {
			dbHelper.open();
		}
		// A null name lists every account in areaId, while any other value, even an empty string,
		// runs the name search within that area.
		if (accountName == null) {
			cursor = dbHelper.queryAccountsByArea(areaId);
		} else {
			cursor = dbHelper.queryAccountsByArea(areaId, accountName);
		}
		// With no rows the list is hidden and the message is shown instead. The adapter field is
		// not rebuilt, so the previous adapter is returned, or null if none was built yet.
		if (cursor != null && cursor.getCount() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			String[] columns = { DatabaseTables.accountNameColumn, DatabaseTables.accountOutstandingColumn };
			int[] to = { R.id.listCustNameTextView };
			adapter = new AccountCursorAdapter(this, context, R.layout.activity_customer_row_view, cursor,
					columns, to, 0);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText("No Customers are Available in Selected Area.");
			listView.setVisibility(View.GONE);
		}
		return adapter;
	}
	
	// Adding Menu Home in Action Bar which will going to work while pressing action bar
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getSupportMenuInflater().inflate(R.menu.menu_select_customer, menu);

		searchView = (SearchView) menu.findItem(R.id.menu_cust_search).getActionView();
		searchView.setQueryHint("Search Customer");
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setIconifiedByDefault(true);

		searchView.setOnQueryTextListener(new SelectAccountSearchListener(this));

		return super.onCreateOptionsMenu(menu);
	}

	// When Activity exits this action
	void exitWithAnimation() {
		// finish comes first so that the slide animation applies to this activity closing.
		finish();
		overridePendingTransition(R.anim.right_out, R.anim.right_in);
	}

	// Android on Destroy override method
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	// When BACK button from Device is pressed this will call
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and closes with an animation. Every other key returns false without
		// reaching the superclass.
		boolean hasKeyConsumed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitWithAnimation();
			hasKeyConsumed = true;
			break;
		default:
			hasKeyConsumed = false;
			break;
		}
		return hasKeyConsumed;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			// The query "all" is treated as no filter and clears the search box.
			query = (query.equals("all") ? "" : query);
			// Passing false only fills the search box and does not submit the query.
			searchView.setQuery(query, false);
			searchView.requestFocus(View.FOCUS_RIGHT);
		}
	}

	// Add a listener to respond to action bar's menu selection Events 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			exitWithAnimation();
			break;
		case R.id.menu_cust_add:
			startActivity(new Intent(this, AccountAddNew.class));
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.menu_help:
			new HelpScreen(context).show();
			break;
		}

		// Handled items still go on to the superclass, and its result is returned.
		return super.onOptionsItemSelected(item);
	}

	// When Activity for this class is resume this will called
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding on every resume picks up changes made in screens started from here, such as a
		// newly added account. searchView is null until the options menu has been created.
		if (searchView != null && searchView.isActivated()) {
			listView.setAdapter(buildCustomerAdapter(searchView.getQuery().toString()));
			searchView.requestFocus();
		} else
			listView.setAdapter(buildCustomerAdapter(null));
	}
}
