/*
 * Drives an expandable list of one order's deliveries. Group rows come from the totals cursor that
 * the owning fragment stores in fragment.cursor, and the same cursor is passed to the constructor.
 * getChildrenCursor asks the database for each group's child rows, and their count sets how many
 * children a group has. getChildView fills every child field from the group row, looks up
 * transport and product names, and rebuilds a product table from a per-delivery product query,
 * summing discounted line amounts. The adapter and the fragment share the cursors and the database
 * handle, so the fragment must open the database before the list draws.
 */
package com.daltavia.ui;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.utils.DateHelper;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class DispatchAdapter extends SimpleCursorTreeAdapter {

	/**
	 * Owning fragment, whose cursor, db and subProductCursor fields this adapter reads and
	 * overwrites while drawing rows.
	 */
	final DispatchDetailsFragment fragment;

	public DispatchAdapter(DispatchDetailsFragment fragment, Cursor cursor,
			Context context, int groupLayout, int childLayout,
			String[] groupFrom, int[] groupTo, String[] childFrom, int[] childTo) {
		super(context, cursor, groupLayout, groupFrom, groupTo, childLayout,
				childFrom, childTo);
		this.fragment = fragment;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// childFrom and childTo are empty, so the parent binds nothing here and every value below
		// is read from the group row, not the child cursor.
		View childView = super.getChildView(groupPosition, childPosition,
				isLastChild, convertView, parent);
		// The group cursor may stand on a group drawn since: back to this child's delivery
		fragment.cursor.moveToPosition(groupPosition);

		TextView invoiceId = (TextView) childView
				.findViewById(R.id.dispatchInvoiceIdValue);
		String childText = fragment.cursor.isNull(fragment.cursor
				.getColumnIndex(DatabaseTables.deliveryInvoiceIdColumn)) ? "----"
				: fragment.cursor.getString(fragment.cursor
						.getColumnIndex(DatabaseTables.deliveryInvoiceIdColumn));
		invoiceId.setText(childText);

		TextView invoiceDate = (TextView) childView
				.findViewById(R.id.dispatchInvoiceDateValue);
		childText = fragment.cursor.isNull(fragment.cursor
				.getColumnIndex(DatabaseTables.deliveryInvoiceDateColumn)) ? "----"
				: DateHelper
						.toDayMonthYear(fragment.cursor.getString(fragment.cursor
								.getColumnIndex(DatabaseTables.deliveryInvoiceDateColumn)));
		invoiceDate.setText(childText);

		TextView invoiceAmount = (TextView) childView
				.findViewById(R.id.dispatchInvoiceAmountValue);
		// CEILING rounds toward positive infinity: "12.341" shows as "12.35", while "-12.349"
		// shows as "-12.34"; a non-numeric string makes BigDecimal throw NumberFormatException.
		childText = fragment.cursor.isNull(fragment.cursor
				.getColumnIndex(DatabaseTables.deliveryInvoiceAmountColumn)) ? "----"
				: new BigDecimal(
						fragment.cursor.getString(fragment.cursor
								.getColumnIndex(DatabaseTables.deliveryInvoiceAmountColumn)))
						.setScale(2, RoundingMode.CEILING).toString();
		invoiceAmount.setText(childText);

		TextView transport = (TextView) childView
				.findViewById(R.id.dispatchTransportValue);
		// The id stays a string; when the column holds 17 the name lookup below receives "17".
		String transportId = fragment.cursor.isNull(fragment.cursor
				.getColumnIndex(DatabaseTables.deliveryTransportColumn)) ? "----"
				: fragment.cursor.getString(fragment.cursor
						.getColumnIndex(DatabaseTables.deliveryTransportColumn));

		if (!fragment.db.database.isOpen())
			fragment.db.open();
		// transportId is "----" when the column is NULL. Appending "" shows a null name as the text
		// "null".
		childText = fragment.db.getTransportName(transportId) + "";
		transport.setText(childText);

		TextView LRNo = (TextView) childView
				.findViewById(R.id.dispatchLRnoValue);
		childText = fragment.cursor.isNull(fragment.cursor
				.getColumnIndex(DatabaseTables.deliveryLrNoColumn)) ? "----"
				: fragment.cursor.getString(fragment.cursor
						.getColumnIndex(DatabaseTables.deliveryLrNoColumn));
		LRNo.setText(childText);

		TextView LRDate = (TextView) childView
				.findViewById(R.id.dispatchLRDateValue);
		childText = fragment.cursor.isNull(fragment.cursor
				.getColumnIndex(DatabaseTables.deliveryLrDateColumn)) ? "----"
				: DateHelper.toDayMonthYear(fragment.cursor.getString(fragment.cursor
						.getColumnIndex(DatabaseTables.deliveryLrDateColumn)));
		LRDate.setText(childText);

		TextView driverName = (TextView) childView
				.findViewById(R.id.dispatchDriverValue);
		childText = fragment.cursor.isNull(fragment.cursor
				.getColumnIndex(DatabaseTables.deliveryDriverNameColumn)) ? "----"
				: fragment.cursor.getString(fragment.cursor
						.getColumnIndex(DatabaseTables.deliveryDriverNameColumn));
		driverName.setText(childText);

		TextView driverPhone = (TextView) childView
				.findViewById(R.id.dispatchDriverPhoneValue);
		childText = fragment.cursor.isNull(fragment.cursor
				.getColumnIndex(DatabaseTables.deliveryDriverPhoneColumn)) ? "----"
				: fragment.cursor.getString(fragment.cursor
						.getColumnIndex(DatabaseTables.deliveryDriverPhoneColumn));
		driverPhone.setText(childText);

		TextView freightAmount = (TextView) childView
				.findViewById(R.id.dispatchFreightAmountValue);
		childText = fragment.cursor.isNull(fragment.cursor
				.getColumnIndex(DatabaseTables.deliveryFreightAmountColumn)) ? "----"
				: fragment.cursor.getString(fragment.cursor
						.getColumnIndex(DatabaseTables.deliveryFreightAmountColumn));
		freightAmount.setText(childText);

		TextView cartoonsCount = (TextView) childView
				.findViewById(R.id.dispatchNoOfCartoonsValue);
		childText = fragment.cursor.isNull(fragment.cursor
				.getColumnIndex(DatabaseTables.deliveryCartoonCountColumn)) ? "----"
				: fragment.cursor.getString(fragment.cursor
						.getColumnIndex(DatabaseTables.deliveryCartoonCountColumn));
		cartoonsCount.setText(childText);

		// Replaced on every child draw; the key is the group row's delivery server id, read as an
		// int.
		fragment.subProductCursor = fragment.db.getOrderDeliveryProducts(fragment.cursor.getInt(fragment.cursor
				.getColumnIndex(DatabaseTables.orderDeliveryServerIdColumn)));
		TableLayout productTable = (TableLayout) childView.findViewById(R.id.dispatchProductTableLayout);
		
		if (!fragment.db.database.isOpen())
			fragment.db.open();
		Log.d(SalesApplication.logTag, "Count Sub Products : "
				+ fragment.subProductCursor.getCount());
		// Clears the rows and total left in a recycled view, so that no other delivery's products
		// show and these are not appended a second time.
		productTable.removeAllViews();
		((TextView) childView.findViewById(R.id.dispatchQuantityTotal)).setText("");
		// With no product rows the table and total stay blank, as cleared just above.
		if (fragment.subProductCursor.getCount() > 0) {
			String productId = "";
			double productQty = 0;
			double productDisc = 0;
			double productTotal = 0;
			double productAmount = 0;
			double productValue = 0;

			// Walks from before the first row, so each product row is read once in query order.
			while (fragment.subProductCursor.moveToNext()) {
				productId = fragment.subProductCursor.getString(fragment.subProductCursor
						.getColumnIndex(DatabaseTables.orderProductProductIdColumn));
				
				// Each product gets a freshly inflated row wrapped in its own LinearLayout before
				// it is added to the table.
				View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.frag_dispatch_product_list,
						null);
				LinearLayout lLayout = new LinearLayout(fragment.context);
				lLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				
				TextView prodName = (TextView) view
						.findViewById(R.id.dispatchProductNameValue);
				TextView prodQty = (TextView) view
						.findViewById(R.id.dispatchProductQuantityValue);
				TextView prodRate = (TextView) view
						.findViewById(R.id.dispatchProductRateValue);
				TextView prodDisc = (TextView) view
						.findViewById(R.id.dispatchProductDiscountValue);
				TextView prodAmt = (TextView) view
						.findViewById(R.id.dispatchProductAmountValue);
				
				prodName.setText("" + fragment.db.getProductName(productId));
				
				productQty = fragment.subProductCursor.getDouble(fragment.subProductCursor.getColumnIndex(DatabaseTables.deliveryProductQuantityColumn));
				productValue = fragment.subProductCursor.getDouble(fragment.subProductCursor.getColumnIndex(DatabaseTables.deliveryProductPriceColumn));
				productDisc = fragment.subProductCursor.getDouble(fragment.subProductCursor.getColumnIndex(DatabaseTables.deliveryProductDiscountColumn));
				// line amount after the percentage discount
				productAmount = (productQty * productValue)
						- ((productQty * productValue) * (productDisc / 100));
				
				// Worked example: quantity 10, rate 25, discount 4 gives 250 - 10 = 240; a second
				// line of 60.5 brings productTotal to 300.5, shown below as 300.50.
				productTotal += productAmount;

				prodQty.setText(""+productQty);
				prodRate.setText(""+productValue);
				prodDisc.setText(""+productDisc);
				// Line values are shown as raw doubles, for example "240.0", unlike the rounded
				// total.
				prodAmt.setText(""+productAmount);
				
				lLayout.addView(view);
				productTable.addView(lLayout);
			}
			
			// Read to 15 digits, so 0.1 + 0.2 (0.30000000000000004) is 0.3 before ROUND_UP rounds
			// away from zero, and shows as 0.30.
			BigDecimal totalPrice = new BigDecimal(productTotal, new MathContext(15)).setScale(2,BigDecimal.ROUND_UP);
			((TextView) childView.findViewById(R.id.dispatchQuantityTotal)).setText("Total Amount: "+totalPrice);
		}
					
		return childView;
	}

	@Override
	protected Cursor getChildrenCursor(Cursor groupCursor) {
		// groupCursor is already positioned on the group, and deliveryIdColumn is the index the
		// fragment cached when it loaded the cursor.
		Cursor childCursor = fragment.db.getOrderDeliveryByServerId(groupCursor
				.getInt(fragment.deliveryIdColumn));

		Log.d(SalesApplication.logTag,
				"child Count : "
						+ childCursor.getCount()
						+ " : "
						+ groupCursor.getInt(fragment.deliveryIdColumn)
						+ " : "
						+ groupCursor
								.getInt(groupCursor
										.getColumnIndex(DatabaseTables.orderDeliveryOrderIdColumn)));

		return childCursor;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View groupView = super.getGroupView(groupPosition, isExpanded,
				convertView, parent);

		// super.getGroupView has moved the shared cursor to groupPosition, so these reads come
		// from that group's row.
		String deliveryId = fragment.cursor.getString(fragment.cursor
				.getColumnIndex(DatabaseTables.orderDeliveryServerIdColumn));
		String deliveryDate = fragment.cursor.isNull(fragment.cursor
				.getColumnIndex(DatabaseTables.deliveryDateColumn)) ? ""
				: fragment.cursor.getString(fragment.cursor
						.getColumnIndex(DatabaseTables.deliveryDateColumn));
		// "total_qty" and "amount" are column aliases the totals query must supply; a NULL becomes
		// "0" and is shown as "0.00".
		String qty = fragment.cursor.isNull(fragment.cursor
				.getColumnIndex("total_qty")) ? "0"
				: fragment.cursor.getString(fragment.cursor
						.getColumnIndex("total_qty"));
		String total_amount = fragment.cursor.isNull(fragment.cursor
				.getColumnIndex("amount")) ? "0"
				: fragment.cursor.getString(fragment.cursor
						.getColumnIndex("amount"));

		// For example an amount of "1234.5" becomes "1234.50" and "7.001" becomes "7.01".
		qty = new BigDecimal(qty).setScale(2, RoundingMode.CEILING).toString();
		total_amount = new BigDecimal(total_amount).setScale(2,
				RoundingMode.CEILING).toString();

		// Reorders year-month-day into day-month-year for display.
		deliveryDate = DateHelper.convertDate(deliveryDate, "yyyy-MM-dd",
				"dd-MM-yyyy");
		
		((TextView) groupView.findViewById(R.id.dispatchHeaderDeliveryId))
				.setText("Dispatch Id #" + deliveryId);

		((TextView) groupView.findViewById(R.id.dispatchHeaderDeliveryDate))
				.setText(deliveryDate);
		((TextView) groupView.findViewById(R.id.dispatchHeaderTotalAmount))
				.setText("Total Amount: " + total_amount);
		((TextView) groupView.findViewById(R.id.dispatchHeaderTotalQty))
				.setText("Total Quantity: " + qty);

		return groupView;
	}

}
