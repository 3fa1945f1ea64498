/*
 * Confirms the order draft kept in the product preferences ("productArray", filled by the product
 * selection screen). Each item becomes a table row with its discounted amount, and a total is
 * shown below. The header fields are filled first from the account's database values, then
 * overwritten by any draft in the order preferences marked "saved". The final menu item copies the
 * fields into the String members and starts SaveOrderTask with this activity. onPause and onStop
 * write the header fields back with saved set to true, which AccountMenuActivity checks before
 * starting a new order. The database opened in onCreate is closed on pause or stop and reopened in
 * onResume.
 */
package com.daltavia.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.model.Invoice;
import com.daltavia.utils.HelpScreen;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class ConfirmOrderProductActivity extends SherlockActivity
{
	Context context;
	DatabaseTables dbHelper;

	private TextView orderDateView;
	private EditText takenByEdit;
	private EditText mobileNoEdit;
	private AutoCompleteTextView transportEdit;
	private EditText dispatchPeriodEdit;
	private EditText othersEdit;
	private TextView totalAmountView;
	View productView;
	TableLayout productListLayout;
	TableRow productRow;

	TextView productNameView;
	TextView quantityView;
	TextView rateView;
	TextView discountView;
	TextView amountView;
	TextView productNoteView;
	SharedPreferences orderPrefs;
	SharedPreferences.Editor orderPrefsEditor;
	SharedPreferences productPrefs;
	SharedPreferences.Editor productPrefsEditor;
	ArrayList productItems;

	String orderDate;
	String takenBy;
	/**
	 * Starting empty makes the isEmpty checks in onCreate always take the database value first.
	 */
	String mobileNo = "";
	String transport = "";
	String dispatchPeriod;
	String others;
	
	/**
	 * Running sum of the unrounded line amounts built in showProducts.
	 */
	double totalAmount = 0;
	int accountId;
	int mAccountId;
	boolean noteVisible = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_order_product);
		context = getApplicationContext();

		accountId = context.getSharedPreferences(SalesApplication.dataFolder, Context.MODE_APPEND).getInt(SalesApplication.accountId, 0);
		mAccountId = context.getSharedPreferences(SalesApplication.dataFolder, Context.MODE_APPEND).getInt("m_account_id", 0);
		orderPrefs = context.getSharedPreferences(SalesApplication.order, Context.MODE_APPEND);
		orderPrefsEditor = context.getSharedPreferences(SalesApplication.order, Context.MODE_APPEND).edit();
		productPrefsEditor = getSharedPreferences(SalesApplication.product, Context.MODE_APPEND).edit();
		
		productPrefs = getSharedPreferences(SalesApplication.product, Context.MODE_APPEND);
		
		dbHelper = new DatabaseTables(context);
		dbHelper.open();
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setTitle("Confirm Order");

		orderDateView = (TextView) findViewById(R.id.orderDateTextView);
		takenByEdit = (EditText) findViewById(R.id.orderTakenByEditText);
		mobileNoEdit = (EditText) findViewById(R.id.orderMobileNoEditText);
		transportEdit = (AutoCompleteTextView) findViewById(R.id.orderTransportAutoCompletTextView);
		dispatchPeriodEdit = (EditText) findViewById(R.id.orderDispatchPeriodEditText);
		othersEdit = (EditText) findViewById(R.id.orderOthersEditText);
		totalAmountView = (TextView) findViewById(R.id.displayOrderTotalAmount);
		productNoteView = (TextView) findViewById(R.id.productDetailsNote);
		
		orderDateView.setText(new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
		
		// Database defaults are shown only until a saved draft, read further down, replaces them.
		if (transport.isEmpty())
			transport = dbHelper.getAccountTransport(accountId);
		
		if (mobileNo.isEmpty())
			mobileNo = dbHelper.getAccountPhone(mAccountId);
		// Shown in the fields, which are what the order saves
		mobileNoEdit.setText(mobileNo);
		transportEdit.setText(transport);

		// An empty name gives the whole transport list as the dropdown's starting data. The
		// converter and filter provider both receive this activity and handle the display text and
		// the narrowing as the user types.
		Cursor c = dbHelper.queryTransportByName("");

		Log.d(SalesApplication.logTag, "Count Transport : " + c.getCount());
		if (c != null && c.getCount() > 0)
		{
			String[] from = new String[] { DatabaseTables.transportNameColumn };
			int[] to = new int[] { R.id.listTextView };

	        SimpleCursorAdapter adapter = new SimpleCursorAdapter(context, R.layout.textview_for_listview, c, from, to);
	        transportEdit.setAdapter(adapter);
	        adapter.setCursorToStringConverter(new ConfirmOrderCursorConverter(this));
	        adapter.setFilterQueryProvider(new ConfirmOrderQueryProvider(this));
		}
		
		orderPrefs = getSharedPreferences(SalesApplication.order, Context.MODE_APPEND);
		// A saved draft wins over the database defaults even where its stored values are empty
		// strings.
		if (orderPrefs.getBoolean("saved", false))
		{
			takenBy = orderPrefs.getString("orderTakenBy", "");
			mobileNo = orderPrefs.getString("orderMobileNo", "");
			transport = orderPrefs.getString("orderTransport", "");
			dispatchPeriod = orderPrefs.getString("orderDispatchPeriod", "");
			others = orderPrefs.getString("orderOthers", "");

			takenByEdit.setText(takenBy);
			mobileNoEdit.setText(mobileNo);
			transportEdit.setText(transport);
			dispatchPeriodEdit.setText(dispatchPeriod);
			othersEdit.setText(others);
		}

		productListLayout = (TableLayout) findViewById(R.id.displayProductList);
		showProducts();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getSupportMenuInflater().inflate(R.menu.display_order_product, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		// Back does not finish this activity itself. FLAG_ACTIVITY_CLEAR_TOP closes it only when a
		// SelectProductActivity instance already sits below it in the task.
		case KeyEvent.KEYCODE_BACK:
			returnToProductSelection();
			return true;

		default:
			return false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.menu_orderproductFinal:
			// Fields are copied into the members at tap time, so SaveOrderTask works with that
			// snapshot rather than the live views.
			orderDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			takenBy = takenByEdit.getText().toString();
			mobileNo = mobileNoEdit.getText().toString();
			transport = transportEdit.getText().toString();
			dispatchPeriod = dispatchPeriodEdit.getText().toString();
			others = othersEdit.getText().toString();

			new SaveOrderTask(this).execute();
			break;
			
		case R.id.menu_help:
			new HelpScreen(context).show();
			break;
			
		case android.R.id.home:
			returnToProductSelection();
			break;

		default:
			break;
		}

		// Always true, so every item counts as consumed and no superclass handling runs.
		return true;
	}

	private void returnToProductSelection()
	{
		Intent intent = new Intent(this, SelectProductActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.right_out, R.anim.right_in);
	}

	void showProducts()
	{
		try
		{
			// Each element must have prod_id, name, qty, rate, discount and offer_discount. A
			// missing key throws JSONException, which is only logged, so rows added before it stay
			// and the total is not updated.
			JSONArray productArray = new JSONArray(productPrefs.getString("productArray", null));

			// An empty array leaves the table and the total label as they were.
			if (productArray != null && productArray.length() > 0)
			{
				productListLayout.removeAllViews();
				productItems = new ArrayList();
				Double productPrice = 0.0;
				for (int i = 0; i < productArray.length(); i++)
				{
					Invoice invoice = new Invoice();
					
					productView = getLayoutInflater().inflate(R.layout.list_product_view_display, null);
					JSONObject jsonObject = productArray.getJSONObject(i);

					int id = jsonObject.getInt("prod_id");
					String productName = jsonObject.getString("name");
					Double productQty = jsonObject.getDouble("qty");
					double productRate = jsonObject.getDouble("rate");
					// Both discounts are percentages and are added together, e.g. 5 + 3 gives 8.
					double productDiscount = jsonObject.getDouble("discount") + jsonObject.getDouble("offer_discount");
					
					productNameView = (TextView) productView.findViewById(R.id.finalProductName);
					quantityView = (TextView) productView.findViewById(R.id.finalProductQuantityValue);
					rateView = (TextView) productView.findViewById(R.id.finalProductRateValue);
					discountView = (TextView) productView.findViewById(R.id.finalProductDiscountValue);
					amountView = (TextView) productView.findViewById(R.id.finalProductAmountValue);

					productNameView.setText(productName);
					quantityView.setText("" + productQty);
					rateView.setText("" + productRate);
					discountView.setText("" + productDiscount);
					
					// amount = qty * rate less the discount percentage
					productPrice = (productQty * productRate) - (productQty * productRate) * (productDiscount / 100);
					// Line amounts round up (CEILING) to two places, e.g. 12.341 shows 12.35.
					amountView.setText("" + new BigDecimal(productPrice, new MathContext(15)).setScale(2, RoundingMode.CEILING));
					
					invoice.setId(id);
					invoice.setCode(productName);
					invoice.setAmount(productQty);
					invoice.setDiscount(productRate);
					invoice.setTax(productDiscount);

					productRow = new TableRow(context);
					// Rows take their position in the array as id, starting at 0.
					productRow.setId(i);
					productRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

					totalAmount += productPrice;

					productRow.addView(productView);
					productListLayout.addView(productRow);

					productItems.add(invoice);
					
				}
				// The total sums the unrounded line values and is truncated (DOWN). Lines of
				// 12.341 and 10.001 display as 12.35 and 10.01, but the total shows 22.34, not
				// their sum of 22.36.
				String totalValue = new BigDecimal(totalAmount, new MathContext(15)).setScale(2, RoundingMode.DOWN).toString();
				String totalText  = Html.fromHtml("Total Amount : <b>" + totalValue + "</b>").toString();
				totalAmountView.setText(totalText);
			}
			
			if (noteVisible)
				productNoteView.setVisibility(View.VISIBLE);
			else
				productNoteView.setVisibility(View.GONE);
		}
		catch (JSONException e)
		{
			Log.e(SalesApplication.logTag, "JSON err : " + e.getMessage());
		}
	}

	public void saveOrderDetails()
	{
		// Reads the live view text, not the String members, so unsaved edits are kept too.
		orderPrefsEditor.putBoolean("saved", true);
		orderPrefsEditor.putString("orderTakenBy", takenByEdit.getText().toString());
		orderPrefsEditor.putString("orderMobileNo", mobileNoEdit.getText().toString());
		orderPrefsEditor.putString("orderTransport", transportEdit.getText().toString());
		orderPrefsEditor.putString("orderDispatchPeriod", dispatchPeriodEdit.getText().toString());
		orderPrefsEditor.putString("orderOthers", othersEdit.getText().toString());
		orderPrefsEditor.commit();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		
		saveOrderDetails();
		
		// onStop follows onPause, so the isOpen check keeps the second close from running on an
		// already closed database.
		if (dbHelper.database.isOpen())
			dbHelper.close();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// The first onResume after onCreate finds the database already open and skips this.
		if (! dbHelper.database.isOpen())
			dbHelper.open();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		
		saveOrderDetails();
		
		if (dbHelper.database.isOpen())
			dbHelper.close();
	}
}
