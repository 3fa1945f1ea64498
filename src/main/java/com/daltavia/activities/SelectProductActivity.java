package com.daltavia.activities;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.calbebex.delux.sales.R;

import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.model.Invoice;
import com.daltavia.model.Staff;
import com.daltavia.utils.HelpScreen;
import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Class will list products for the current selected category in Spinner
 */
public class SelectProductActivity extends SherlockActivity {

	Context context;

	// Initialize Database
	DatabaseTables dbHelper;
	// This Layout will Contain Progress Bar
	LinearLayout progressBar;
	// This Parent Layout we need to access site of the Grid View
	RelativeLayout parentLayout;
	// Grid View for Showing List of Products
	GridView productGrid;
	// Spinner to Show List of Category
	Spinner categorySpinner;
	// Product Search View
	SearchView searchView;
	// SharedPreference Editor
	SharedPreferences.Editor prefsEditor;
	// SharedPreferences
	SharedPreferences orderPrefs, appPrefs;
	// Database Cursor
	Cursor cursor;

	// Adapter to show Product List in Grid
	ProductListAdapter productAdapter;

	// Image Loader
	AQuery imageLoader;

	// SparseArray to store Product values
	SparseArray selectedProducts;

	// String searchText to store current Product Query
	String searchText = "";

	// ArrayList to Show Product List Collection
	ArrayList productList = new ArrayList();

	// Boolean has Category Filter
	boolean hasCategoryFilter = false;

	/**
	 * menuVisible drives the item visibility in onPrepareOptionsMenu. hasRows is true only when
	 * the most recent load returned at least one row.
	 */
	boolean menuVisible, hasRows;

	// To Simulate Load Time
	boolean simulateLoad = false;

	// Offset used for paging Products
	int offset = 0;

	// Page Number
	int pageNumber = 0;

	/**
	 * accountId, mAccountId, rateEditable and discountEditable are read once in onCreate from
	 * appPrefs, and each defaults to 0 when its key is missing.
	 */
	int filterId, accountId, mAccountId, rateEditable, discountEditable;

	// This Will trigger while Products are loaded and updated
	private Runnable uiUpdater = new ProductListUpdater(this);

	// Reloads the Product List
	Runnable refreshRunnable = new ProductListReloader(this);

	// Grid or List mode for Product Rows
	boolean gridMode = false;

	boolean loading = false;

	/**
	 * Load the next page of Products from Database
	 */
	final void loadProducts() {

		// RE OPEN DATABASE IF IT WAS CLOSED
		if (!dbHelper.database.isOpen()) {
			// onPause and onStop close the database, so a page load after resuming has to reopen
			// it.
			dbHelper.open();
		}

		// Getting Cursor to Query Product List
		cursor = dbHelper.queryProducts(mAccountId, accountId, filterId, searchText, hasCategoryFilter, offset);

		// Rows are appended to productList and never replace it, so it builds up every page loaded
		// so far. offset grows by the number of rows read. For example, pages of 20 give offsets
		// of 0, 20 and then 40.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				Invoice invoice = new Invoice();
				invoice.setId(cursor.getInt(cursor.getColumnIndex(DatabaseTables.productServerIdColumn)));
				// The generic Invoice record as ProductListAdapter reads it: id = product id, name =
				// image URL, note = description, paid = stock, quantity = bundle quantity, total =
				// offer discount, discount = rate, tax = discount, amount = chosen quantity, rank =
				// the new mark. NULL code, image URL and description become "", NULL stock 0.
				invoice.setCode(cursor.isNull(cursor.getColumnIndex(DatabaseTables.productCodeColumn)) ? "" : cursor.getString(cursor
						.getColumnIndex(DatabaseTables.productCodeColumn)));
				invoice.setName(cursor.isNull(cursor.getColumnIndex(DatabaseTables.productImageUrlColumn)) ? "" : cursor.getString(cursor
						.getColumnIndex(DatabaseTables.productImageUrlColumn)));
				// Listed products always start at quantity 0. The quantities a user enters live in
				// selectedProducts, not in this list.
				invoice.setAmount(0.0d);
				invoice.setDiscount(cursor.getDouble(cursor.getColumnIndex(DatabaseTables.rateColumn)));
				invoice.setTax(cursor.getDouble(cursor.getColumnIndex(DatabaseTables.rateDiscountColumn)));
				invoice.setTotal(cursor.getDouble(cursor.getColumnIndex(DatabaseTables.rateOfferDiscountColumn)));
				invoice.setQuantity(cursor.getInt(cursor.getColumnIndex(DatabaseTables.productBundleQuantityColumn)));
				invoice.setNote(cursor.isNull(cursor.getColumnIndex(DatabaseTables.productDescriptionColumn)) ? "" : cursor.getString(cursor
						.getColumnIndex(DatabaseTables.productDescriptionColumn)));
				invoice.setPaid(cursor.isNull(cursor.getColumnIndex(DatabaseTables.productStockColumn)) ? 0d : cursor.getDouble(cursor
						.getColumnIndex(DatabaseTables.productStockColumn)));
				invoice.setCategory("");
				invoice.setRank(cursor.getInt(cursor.getColumnIndex(DatabaseTables.productIsNewColumn)));

				productList.add(invoice);
				cursor.moveToNext();
			}
			hasRows = true;
		} else {
			hasRows = false;
		}

		// Update the Offset according to ArrayList has Elements
		offset += cursor.getCount();

		// Just Simulating Page Load of Grid List
		if (simulateLoad) {
			// The one-second sleep runs only when simulateLoad is true, which it is not by
			// default.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}

		}

		// Views may only be changed on the UI thread. runOnUiThread runs the updater at once if
		// already on that thread, and otherwise posts it.
		runOnUiThread(uiUpdater);
		Log.i(SalesApplication.logTag, "PRODUCT ARRAY LIST ITEMS : " + productList.size());
	}

	/**
	 * Save Content of the View using it's associated Holder.
	 */
	final void saveProductRow(ProductViewHolder holder) {

		// INITIALIZE INVOICE FOR GETTING HOLDERS
		Invoice invoice = new Invoice();
		int product_id = holder.productId;
		String imageUrl = holder.imageUrl;
		String productName = holder.nameView.getText().toString();
		String rate = holder.rateInput.getText().toString();
		String quantity = holder.quantityInput.getText().toString();
		int bundle_qty = holder.packingQty;
		String discount = holder.discountInput.getText().toString();
		double offer_discount = holder.offerDiscount;
		double stock = holder.stock;

		// An empty rate or discount becomes "0.00" because Double.parseDouble throws on an empty
		// string.
		if (discount.equals("") || TextUtils.isEmpty(discount)) {
			discount = "0.00";
		}

		if (rate.equals("") || TextUtils.isEmpty(rate)) {
			rate = "0.00";
		}

		// Only a quantity above zero is saved into the list of products,
		// otherwise the product is removed
		try {
		if (!TextUtils.isEmpty(quantity) && (Double.parseDouble(quantity) > 0)) {
			invoice.setId(product_id);
			invoice.setName(productName);
			invoice.setDiscount(Double.parseDouble(rate));
			invoice.setAmount(Double.parseDouble(quantity));
			invoice.setQuantity(bundle_qty);
			invoice.setTax(Double.parseDouble(discount));
			invoice.setTotal(offer_discount);
			invoice.setPaid(stock);
			// The entry is keyed by product id, so saving the same product again replaces its
			// earlier entry.
			selectedProducts.put(product_id, invoice);
		} else {
			// An empty, zero or negative quantity removes the product. Removing an id that is not
			// present does nothing.
			selectedProducts.remove(product_id);
		}
		} catch (NumberFormatException e) {
			// A field holding only "." or "-" while a number is typed: no line until it is one
			selectedProducts.remove(product_id);
		}

		// "saved" and "count" are the flags that menu_go_to_order checks. commit writes them
		// synchronously.
		prefsEditor.putBoolean("saved", true);
		prefsEditor.putInt("count", selectedProducts.size());
		prefsEditor.commit();
	}

	// Adding Menu Home in Action Bar which
	// will going to work while pressing action bar
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getSupportMenuInflater().inflate(R.menu.menu_order_product, menu);

		// Here we attach a Query listener to the Search View in action bar
		searchView = (SearchView) menu.findItem(R.id.menu_all_order_search).getActionView();
		searchView.setInputType(InputType.TYPE_CLASS_TEXT);
		searchView.setQueryHint("Enter Product Name/Code");
		searchView.setQuery("", false);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setOnQueryTextListener(new ProductSearchListener(this));

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean hasKeyConsumed = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// Closing the SearchView Like when user pressed Back button
			if (!searchView.isIconified()) {
				// When the search view is expanded, the first Back only collapses it. Only a later
				// Back asks whether to cancel the order.
				searchView.setIconified(true);
				hasKeyConsumed = true;
				return hasKeyConsumed;
			}

			// onBackPress Confirm Cancel Order
			confirmCancelOrder();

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

		// Handle SearchView Query Change to Refresh
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			searchText = intent.getStringExtra(SearchManager.QUERY);
			searchText = (searchText.equals("all") ? "" : searchText);
			searchView.setQuery(searchText, false);
			// The query is cleared once it has been copied into the search box, so the field keeps
			// no text from this intent.
			searchText = "";
		}
	}

	// First Called Method when Activity is Created!!!
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_product);

		// GET ANDROID CONTEXT
		context = this.getApplicationContext();

		// DATABASE OBJECT
		dbHelper = new DatabaseTables(context);

		// OPEN DATABASE
		dbHelper.open();

		// SHARED PREFERENCE EDITOR
		prefsEditor = getSharedPreferences(SalesApplication.product, Context.MODE_APPEND).edit();

		// SHARED PREFERENCE
		orderPrefs = getSharedPreferences(SalesApplication.product, Context.MODE_APPEND);
		// appPrefs is a separate file from orderPrefs, and prefsEditor writes to the same file
		// that orderPrefs reads.
		appPrefs = getSharedPreferences(SalesApplication.dataFolder, Context.MODE_APPEND);

		accountId = appPrefs.getInt(SalesApplication.accountId, 0);
		mAccountId = appPrefs.getInt("m_account_id", 0);
		rateEditable = appPrefs.getInt(SalesApplication.isRateEditable, 0);
		discountEditable = appPrefs.getInt(SalesApplication.isDiscountEditable, 0);
		// Any nonzero status turns on the category filter for product queries.
		hasCategoryFilter = dbHelper.getSortCategoryWise() != 0;

		// GET PARENT VIEW
		parentLayout = (RelativeLayout) findViewById(R.id.productParentView);
		// CATEGORY SPINNER OBJECT
		categorySpinner = (Spinner) findViewById(R.id.categorySpinner);
		// PRODUCT GRID LIST OBJECT
		productGrid = (GridView) findViewById(R.id.productList);
		// PROGRESSBAR TO SHOW WHILE PRODUCT IS LOADING
		progressBar = (LinearLayout) findViewById(R.id.productProgressBar);

		// SET NUMBER OF COLUMNS OF THE GRID
		int column = gridMode ? 2 : 1;
		// Grid mode uses two columns and list mode uses one.
		productGrid.setNumColumns(column);

		// NO OF IMAGES TO BE CACHE ON EACH SIDE
		BitmapAjaxCallback.setCacheLimit(8);
		// HEIGHT AND WIDTH OF THE IMAGE TO BE CACHE
		BitmapAjaxCallback.setPixelLimit(50 * 50);
		// IMAGE LOADER
		imageLoader = new AQuery(context);
		// GET CURSOR TO PULL CATEGORY DATA FROM DATABASE
		Cursor cursor = dbHelper.getProductCategories();

		// The product adapter, selectedProducts, the restored selection and the listeners are set
		// up only when at least one category exists.
		if (cursor != null && cursor.getCount() > 0) {
			productAdapter = new ProductListAdapter(this, productList);
			productGrid.setAdapter(productAdapter);
			menuVisible = true;
			// INITIALIZE SPARSEARRAY
			selectedProducts = new SparseArray();

			try {
				// getting saved products
				JSONArray savedProducts = new JSONArray(orderPrefs.getString("productArray", new JSONArray().toString()));
				for (int i = 0; i < savedProducts.length(); i++) {
					Invoice invoice = new Invoice();
					JSONObject obj = savedProducts.getJSONObject(i);
					invoice.setId(obj.getInt("prod_id"));
					invoice.setName(obj.getString("name"));
					invoice.setAmount(obj.getDouble("qty"));
					invoice.setTax(obj.getDouble("discount"));
					invoice.setQuantity(obj.getInt("bundle_qty"));
					invoice.setDiscount(obj.getDouble("rate"));
					invoice.setPaid(obj.getDouble("stock"));
					selectedProducts.put(obj.getInt("prod_id"), invoice);
				}
			} catch (JSONException e) {
				// A bad entry ends the restore at that point, and the entries read before it are
				// kept.
				Log.d(SalesApplication.logTag, "Json Err." + e.getLocalizedMessage());
			}

			// ARRAYLIST TO SAVE CATEGORY DATA FOR SPINNER ADAPTER
			ArrayList categoryList = new ArrayList();

			// ADD ALL CATEGORY FIRST IN THE LIST FOR DEFAULT PRODUCT
			Staff staff = new Staff();
			// The entry with id 0 is always first, so spinner position 0 is the "All Category"
			// choice.
			staff.setId(0);
			staff.setEmail("All Category");
			categoryList.add(staff);

			// TAKE CATEGORY DATA FOR SPINNER ADAPTER
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				staff = new Staff();
				staff.setId(cursor.getInt(cursor.getColumnIndex(DatabaseTables.productCategoryServerIdColumn)));
				staff.setEmail(cursor.getString(cursor.getColumnIndex(DatabaseTables.productCategoryNameColumn)));
				categoryList.add(staff);
				cursor.moveToNext();
			}
			CategoryNameAdapter categoryAdapter = new CategoryNameAdapter(this, categoryList);
			categorySpinner.setAdapter(categoryAdapter);
			categorySpinner.setOnItemSelectedListener(new SelectProductCategoryListener(this));

			// Adding OnScroll Listener to the GridView
			productGrid.setOnScrollListener(new ProductListScrollListener(this));

			// The menu is invalidated so that onPrepareOptionsMenu applies menuVisible.
			supportInvalidateOptionsMenu();
			categorySpinner.setVisibility(View.VISIBLE);
			findViewById(R.id.productIfNoAvailable).setVisibility(View.GONE);

		} else {
			menuVisible = true;
			supportInvalidateOptionsMenu();
			categorySpinner.setVisibility(View.GONE);
			findViewById(R.id.productIfNoAvailable).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.productIfNoAvailable)).setText(getString(R.string.error_no_category));
		}

		// Set ActionBar Title
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Select Products");
	}

	// Confirm before Cancelling the Order
	private void confirmCancelOrder() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Cancel Order");
		builder.setMessage("Are you sure want to Cancel this Order?");
		builder.setIcon(getResources().getDrawable(R.drawable.ic_alerts_and_states_warning));
		builder.setPositiveButton("Yes", new ProductExitDialogListener(this))
				.setNegativeButton("No", new DialogDismissListener(this));
		builder.create().show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean hasConsumed = true;
		Toast toast;
		switch (item.getItemId()) {
		case android.R.id.home:
			// onBackPress Confirm Cancel Order
			confirmCancelOrder();
			break;
		case R.id.menu_change_view:
			// This flips gridMode, and the menu is invalidated so the toggle icon and checked
			// state follow it.
			gridMode = !gridMode;
			supportInvalidateOptionsMenu();
			productGrid.setNumColumns(gridMode ? 2 : 1);
			// Setting the adapter again makes the grid recreate its row views for the new column
			// count.
			productGrid.setAdapter(productAdapter);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.menu_help:
			new HelpScreen(context).show();
			break;
		case R.id.menu_go_to_order:

			toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);

			// IF CONDITION TO CHECK WHETHER ANY NEW PRODUCT HAD BEEN SAVED OR NOT
			// IF PRODUCTS ARE SAVED THEN GO TO ORDER ACTIVITY OTHERWISE SHOW A TOAST MESSAGE
			if (!orderPrefs.getBoolean("saved", false)) {
				toast.setText("No Product Selected");
				toast.show();
			} else {
				if (orderPrefs.getInt("count", 0) == 0) {
					toast.setText("No Product Selected");
					toast.show();
				} else {
					// The current selection is written to "productArray" in the same shape
					// onCreate reads back. It is committed before the confirm screen starts.
					JSONArray jsonArray = new JSONArray();
					JSONObject object = new JSONObject();
					for (int i = 0; i < selectedProducts.size(); i++) {
						Log.d(SalesApplication.logTag, "Product ID " + ((Invoice) selectedProducts.get(selectedProducts.keyAt(i))).getId());
						try {
							object = new JSONObject();
							object.put("prod_id", ((Invoice) selectedProducts.get(selectedProducts.keyAt(i))).getId());
							object.put("name", ((Invoice) selectedProducts.get(selectedProducts.keyAt(i))).getName());
							object.put("qty", ((Invoice) selectedProducts.get(selectedProducts.keyAt(i))).getAmount());
							object.put("discount", ((Invoice) selectedProducts.get(selectedProducts.keyAt(i))).getTax());
							object.put("offer_discount", ((Invoice) selectedProducts.get(selectedProducts.keyAt(i))).getTotal());
							object.put("bundle_qty", ((Invoice) selectedProducts.get(selectedProducts.keyAt(i))).getQuantity());
							object.put("rate", ((Invoice) selectedProducts.get(selectedProducts.keyAt(i))).getDiscount());
							object.put("stock", ((Invoice) selectedProducts.get(selectedProducts.keyAt(i))).getPaid());
							jsonArray.put(object);
						} catch (JSONException e) {
							// An entry that fails to convert is skipped, and the others are still
							// written.
							Log.e(SalesApplication.logTag, "Error in converting json : " + e.getLocalizedMessage());
						}
					}

					prefsEditor.putString("productArray", jsonArray.toString());
					prefsEditor.commit();
					startActivity(new Intent(this, ConfirmOrderProductActivity.class));
					overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}
			}
			break;
		}
		// Every item reports as consumed, and the superclass is never called.
		return hasConsumed;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The database is closed whenever the screen pauses. loadProducts reopens it when needed.
		if (dbHelper != null)
			dbHelper.close();

		// IF CONDITION TO CHECK WHETHER PRODUCT CONTAINER CONTAINS CHILD VIEW OR NOT
		// IF IT DOES THEN WHEN IT GOES TO ANOTHER ACTIVITY IT IS SAVING THE DATA
		if (productGrid != null && productGrid.getChildCount() > 0) {
			// GET CHILD AT 0
			ProductViewHolder holder = (ProductViewHolder) productGrid.getChildAt(0).getTag();
			// Only the first child of productGrid is saved. This keeps that row's entered
			// values when the user leaves the screen.
			saveProductRow(holder);
		}
	}

	// Here When Menu are Prepared for Updating Properties of it and what are the Icons, Axis are visible or not.?
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem gridMenuItem = menu.findItem(R.id.menu_change_view);
		gridMenuItem.setChecked(gridMode);
		gridMenuItem.setIcon(gridMode ? R.drawable.ic_action_collections_view_as_list : R.drawable.ic_action_collections_view_as_grid);
		gridMenuItem.setVisible(menuVisible);
		menu.findItem(R.id.menu_change_view).setVisible(menuVisible);
		menu.findItem(R.id.menu_all_order_search).setVisible(menuVisible);
		menu.findItem(R.id.menu_go_to_order).setVisible(menuVisible);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (dbHelper != null) {
			dbHelper.close();
		}
	}
}
