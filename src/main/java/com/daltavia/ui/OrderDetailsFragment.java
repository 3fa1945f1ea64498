/*
 * Shows one order's header fields and its product lines, read from the local database when the
 * fragment's view is created. The order is looked up by the order_id argument when it is nonzero,
 * or else by m_order_id. That id and a server-or-local flag go first to the order query and then
 * to the product query. Missing header values show as placeholders. Each product row is priced
 * from its quantity, rate and discount, and the amounts are summed into a total. The
 * DatabaseTables helper opened in onCreateView stays open until onDestroy closes it.
 */
package com.daltavia.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.utils.DateHelper;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class OrderDetailsFragment extends SherlockFragment {
	/**
	 * orderId first holds the order_id argument and is then replaced by the id actually queried;
	 * both stay 0 when the fragment has no arguments.
	 */
	int orderId, mainOrderId;
	String orderNo, custName, orderDate, custOrderBy, custMobile, transport,	dispatchPeriod, others;
	TextView orderNoView, custNameView, orderDateView, custOrderByView,	custMobileView, othersView, transportView,	dispatchPeriodView;
	Context context;
	DatabaseTables dataHelper;
	Cursor productCursor, orderCursor;
	private View productRowView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_order_details, container, false);
		context = getSherlockActivity().getApplicationContext();
		// A key missing from the arguments reads as 0 through getInt, which makes the fallback
		// below pick mainOrderId.
		if(getArguments() != null){
			orderId = getArguments().getInt("order_id");
			mainOrderId = getArguments().getInt("m_order_id");
			Log.d(SalesApplication.logTag, "order id - " + orderId + ": m_order_id - " + mainOrderId);
		}else{
			Log.d(SalesApplication.logTag, "Nothing");
		}
		
		//findviewbyId
		orderNoView = (TextView)view.findViewById(R.id.orderAllNoValue);
		custNameView = (TextView)view.findViewById(R.id.orderAllCustNameValue);
		orderDateView = (TextView)view.findViewById(R.id.orderAllOrderDateValue);
		transportView = (TextView)view.findViewById(R.id.orderAllTransportValue);
		custMobileView = (TextView)view.findViewById(R.id.orderAllCustMobileValue);
		custOrderByView = (TextView)view.findViewById(R.id.orderAllCustOrderByValue);
		dispatchPeriodView = (TextView)view.findViewById(R.id.orderAllDispatchPeriodValue);
		othersView = (TextView)view.findViewById(R.id.orderAllOthersValue);
		
		dataHelper = new DatabaseTables(context);
		dataHelper.open();		
		// A nonzero order_id marks a server order; otherwise m_order_id is used with the flag
		// false, so order_id 0 and m_order_id 42 send "42" and false to both queries.
		boolean isServerOrder = (orderId != 0)?true:false;
		orderId = (orderId != 0)?orderId:mainOrderId;		
		orderCursor = dataHelper.queryOrderByServerOrLocalId(Integer.toString(orderId), isServerOrder);
		// A null or empty cursor returns the bare inflated layout with no header values and no
		// product rows; only the empty case shows a toast.
		if(orderCursor != null){
			if(orderCursor.getCount() > 0){
				orderCursor.moveToFirst();
				// A null server id means the order has no server number yet, so a label replaces
				// it; other absent columns show four dashes.
				orderNo = (orderCursor.isNull(orderCursor.getColumnIndex(DatabaseTables.orderServerIdColumn)))?"Not Synced":orderCursor.getString(orderCursor.getColumnIndex(DatabaseTables.orderServerIdColumn));
				custName = orderCursor.getString(orderCursor.getColumnIndex(DatabaseTables.accountNameColumn));
				transport = (orderCursor.isNull(orderCursor.getColumnIndex(DatabaseTables.orderTransportColumn)))?"----":orderCursor.getString(orderCursor.getColumnIndex(DatabaseTables.orderTransportColumn));
				custOrderBy = (orderCursor.isNull(orderCursor.getColumnIndex(DatabaseTables.orderByCustomerColumn)))?"----":orderCursor.getString(orderCursor.getColumnIndex(DatabaseTables.orderByCustomerColumn));
				custMobile = (orderCursor.isNull(orderCursor.getColumnIndex(DatabaseTables.orderMobileNoColumn)))?"----":orderCursor.getString(orderCursor.getColumnIndex(DatabaseTables.orderMobileNoColumn));
				// The stored date is passed through DateHelper.toDayMonthYear only when the column
				// is not null.
				orderDate = (orderCursor.isNull(orderCursor.getColumnIndex(DatabaseTables.orderDateColumn)))?"----":DateHelper.toDayMonthYear(orderCursor.getString(orderCursor.getColumnIndex(DatabaseTables.orderDateColumn)));
				dispatchPeriod = (orderCursor.isNull(orderCursor.getColumnIndex(DatabaseTables.orderExpectedDeliveryColumn)))?"----":orderCursor.getString(orderCursor.getColumnIndex(DatabaseTables.orderExpectedDeliveryColumn));
				others = (orderCursor.isNull(orderCursor.getColumnIndex(DatabaseTables.orderOthersColumn)))?"----":orderCursor.getString(orderCursor.getColumnIndex(DatabaseTables.orderOthersColumn));
				// Besides SQL NULL, the literal text "null" and an empty string are also shown as
				// dashes.
				others = (!(others.equals("null") || others.equals("")))?others:"----";
			}else{
				Toast.makeText(context, "No Orders are Available",Toast.LENGTH_LONG).show();  					
				return view;
			}
		}else{
			return view; 			
		}

		//set data toview
		orderNoView.setText(orderNo);
		custNameView.setText(custName);
		orderDateView.setText(orderDate);
		transportView.setText(transport);
		dispatchPeriodView.setText(dispatchPeriod);
		custMobileView.setText(custMobile);
		custOrderByView.setText(custOrderBy);
		othersView.setText(others);		
				
		//fill table with products
		
		TableLayout productTable = (TableLayout)view.findViewById(R.id.productListByOrder);
		// Reopens the helper's database if it is no longer open before the product query runs on
		// it.
		if(!dataHelper.database.isOpen()){
			dataHelper.open();
		}
		productCursor = dataHelper.queryOrderProducts(Integer.toString(orderId), isServerOrder);
		// The header is already filled at this point, so an order without products still shows its
		// details, together with the not-found row.
		if(productCursor.getCount()>0){
			double total = 0;
			boolean flag = false;
			while(productCursor.moveToNext()){
				// Each product gets its own inflated row, wrapped in a full-width LinearLayout and
				// appended to the table.
				productRowView = inflater.inflate(R.layout.list_order_product_view, null);
				LinearLayout productRowLayout = new LinearLayout(context);
					productRowLayout.setLayoutParams(new ViewGroup.LayoutParams(
							    ViewGroup.LayoutParams.MATCH_PARENT,
							    ViewGroup.LayoutParams.WRAP_CONTENT
							    ));
					
				String productName, pcode;
				// A non-null pcode is put in brackets before the name, so pcode A12 and name Soap
				// give "[A12] Soap"; without a pcode the name stands alone.
				pcode = (productCursor.isNull(productCursor.getColumnIndex("pcode")))?"":productCursor.getString(productCursor.getColumnIndex("pcode"));
				productName = (pcode.equals(""))?"":"["+pcode+"] ";
				productName += productCursor.getString(productCursor.getColumnIndex("pname"));
				
				double quantity, discount, rate, amount;
				// Quantity, discount and rate are read as text and parsed; text that is not a
				// number throws NumberFormatException.
				quantity = Double.parseDouble(productCursor.getString(productCursor.getColumnIndex(DatabaseTables.orderProductQuantityColumn)));
				discount = Double.parseDouble(productCursor.getString(productCursor.getColumnIndex(DatabaseTables.orderProductDiscountColumn)));
				rate = Double.parseDouble(productCursor.getString(productCursor.getColumnIndex(DatabaseTables.orderProductRateColumn)));
				// Discount is a percentage of the line price: quantity 3, rate 20 and discount 10
				// give 60 minus 6, an amount of 54, which is added to the running total.
				amount = (quantity * rate)-((quantity *rate) *(discount / 100));
				total = total+amount;
				
				((TextView)productRowView.findViewById(R.id.orderProductName)).setText(productName);
				((TextView)productRowView.findViewById(R.id.orderProductQuantity)).setText("" + quantity);
				((TextView)productRowView.findViewById(R.id.orderProductRate)).setText("" + new BigDecimal(rate, new MathContext(15)).setScale(2, RoundingMode.DOWN));
				((TextView)productRowView.findViewById(R.id.orderProductDiscount)).setText("" + new BigDecimal(discount, new MathContext(15)).setScale(2, RoundingMode.DOWN));
				((TextView)productRowView.findViewById(R.id.orderProductAmount)).setText("" + new BigDecimal(amount, new MathContext(15)).setScale(2, RoundingMode.DOWN));
				
				productRowLayout.addView(productRowView);
				productTable.addView(productRowLayout);
				flag = true;
			}
			// flag records that at least one row was added, which swaps the not-found row for the
			// column titles.
			if(flag){
				view.findViewById(R.id.tableRowProductNotFound).setVisibility(View.GONE);
				view.findViewById(R.id.orderAllProductTitles).setVisibility(View.VISIBLE);
			}else{				
				view.findViewById(R.id.tableRowProductNotFound).setVisibility(View.VISIBLE);
				view.findViewById(R.id.orderAllProductTitles).setVisibility(View.GONE);
			}		
			// The total is summed from the unrounded amounts and cut to two decimals only at the
			// end, so it can differ from the sum of the displayed amounts.
			BigDecimal totalAmount = new BigDecimal(total, new MathContext(15)).setScale(2, RoundingMode.DOWN);
			((TextView)view.findViewById(R.id.totalAmount)).setText("Total Amount : "+totalAmount);
			view.findViewById(R.id.totalAmount).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.tableRowProductNotFound).setVisibility(View.VISIBLE);			
			view.findViewById(R.id.orderAllProductTitles).setVisibility(View.GONE);
		}
		
		return view;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreateView, checking first so that a database that is
		// already closed is left alone.
		if(dataHelper != null && dataHelper.database.isOpen()){
			dataHelper.close();			
		}
	}
	
}
