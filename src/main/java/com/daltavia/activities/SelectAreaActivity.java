/*
 * Shows a searchable list of areas read from the local database, with a message in place of the
 * list when nothing is found. onCreate opens the database and fills the list through
 * buildAreaAdapter, and the item-click and query-text listeners are each given this activity. The
 * Back key and the action bar home item both go to FragmentChangeActivity with position 0.
 * onDestroy clears the search query and closes the database.
 */
package com.daltavia.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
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

import com.daltavia.adapters.AreaListAdapter;
import com.daltavia.database.DatabaseTables;
import com.daltavia.utils.HelpScreen;

/**
 * Select Area from the List of Areas
 */
public class SelectAreaActivity extends SherlockActivity {

	// Android ActionBarSherlock Context
	Context context;

	// ListView
	ListView listView;

	// AreaListAdapter
	AreaListAdapter adapter;

	// TextView
	TextView emptyView;

	// Android SharedPreferences Editor
	SharedPreferences.Editor prefsEditor;

	// SearchView
	SearchView searchView;

	// Initialize Database
	DatabaseTables dbHelper;

	// Database Cursor
	Cursor cursor;

	/**
	 * A null areaName loads the whole area tree, and any other value queries areas by name. When
	 * the cursor is null or empty, the list is hidden and the message shown, and the adapter field
	 * is returned as it was, which is null on the first call.
	 */
	final CursorAdapter buildAreaAdapter(String areaName) {

		// Initialize Cursor for Querying Area Data
		if (areaName == null) {
			cursor = dbHelper.getAreaTree();
		} else {
			cursor = dbHelper.queryAreasByName(areaName);
		}

		// The null check must stay ahead of getCount, or a null cursor would throw here.
		if (cursor != null && cursor.getCount() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			adapter = new AreaListAdapter(context, cursor);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText("No Area Available, Contact your Company.");
			listView.setVisibility(View.GONE);
		}
		return adapter;
	}

	// Android Intent Method to return Into ActionBar Activity Fragments
	private void returnToFragments() {

		// Calling Fragmented Activity and onClicked Position
		Intent i = new Intent(this, FragmentChangeActivity.class);
		i.putExtra("position", 0);
		// With CLEAR_TOP, an existing FragmentChangeActivity in the task is brought forward and
		// the activities above it, this one included, are finished instead of a new copy being
		// stacked.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);

		// Activity Animation
		overridePendingTransition(R.anim.right_out, R.anim.right_in);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// GET APPLICATION CONTEXT
		context = this.getApplicationContext();

		// LAYOUT DESIGN TO SET CONTENT
		setContentView(R.layout.listview_for_all_data);

		ActionBar actionBar = getSupportActionBar();

		// ADD LOGO ICON INTO ACTION BAR
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);

		// ADD TITLE INTO ACTION BAR
		actionBar.setTitle(R.string.title_city);

		dbHelper = new DatabaseTables(context);

		// OPEN DATABASE
		dbHelper.open();

		// ADD ERROR TEXT
		emptyView = (TextView) findViewById(R.id.errorWhileNotFound);

		// SET LISTVIEW
		listView = (ListView) findViewById(android.R.id.list);
		listView.setTextFilterEnabled(true);
		// buildAreaAdapter reads dbHelper, emptyView and listView, so this call must stay after
		// all three are set up above.
		listView.setAdapter(buildAreaAdapter(null));

		// LISTVIEW ITEM CLICK LISTENER
		listView.setOnItemClickListener(new SelectAreaItemClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_area_frag, menu);

		// searchView stays null until the options menu is created, which is why onDestroy checks
		// it before use.
		searchView = (SearchView) menu.findItem(R.id.menu_city_search).getActionView();
		searchView.setSoundEffectsEnabled(true);
		searchView.setQueryHint("Enter Area Name");
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setOnQueryTextListener(new SelectAreaSearchListener(this));

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (searchView != null) {
			// Passing true submits the empty query as well as clearing the text, so the query
			// listener is told of it too.
			searchView.setQuery("", true);
		}

		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean hasKeyConsumed = false;
		switch (keyCode) {
		// Back is consumed here, so the default finish is skipped and navigation goes only through
		// returnToFragments.
		case KeyEvent.KEYCODE_BACK:
			returnToFragments();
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
			// A query of exactly "all" is shown as an empty query, and any other text is placed in
			// the view as typed, without being submitted.
			query = (query.equals("all") ? "" : query);
			searchView.setQuery(query, false);
			searchView.requestFocus(View.FOCUS_RIGHT);
		}
	}

	// ONOPTIONSITEM SELECTED LISTENER
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			returnToFragments();
			break;
		case R.id.menu_help:
			new HelpScreen(context).show();
			break;
		}
		// Both handled and unhandled items return the superclass result.
		return super.onOptionsItemSelected(item);
	}
}
