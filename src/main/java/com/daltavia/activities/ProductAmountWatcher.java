/*
 * Recomputes a product row's amount whenever one of its three inputs changes, then hands the row
 * to the activity to save. Three watchers share one holder, and each has a fieldId naming the
 * input it watches. The changed value is taken from the editable, and the other two values are
 * read from the holder's input fields. The holder's offerDiscount is added to the typed discount
 * as a percentage off.
 */
package com.daltavia.activities;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

class ProductAmountWatcher implements TextWatcher {
	final SelectProductActivity activity;
	ProductViewHolder holder;
	/**
	 * Any value other than 1, 2 or 3 skips every parse, so the amount comes out as 0.
	 */
	int fieldId;

	public ProductAmountWatcher(SelectProductActivity activity, ProductViewHolder holder, int fieldId) {
		this.activity = activity;
		this.holder = holder;
		this.fieldId = fieldId;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void afterTextChanged(Editable s) {
		double amt = 0, qty =0, rate = 0, discount = 0;
		// fieldId tells which input changed: 1 quantity, 2 rate, 3 discount
		try {
		if(fieldId == 1) {
			qty = TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s.toString());
			rate = holder.rateInput.getText().toString().equals("") ? 0 : Double.parseDouble(holder.rateInput.getText().toString());
			discount = holder.discountInput.getText().toString().equals("") ? 0 : Double.parseDouble(holder.discountInput.getText().toString());
		}
		else if(fieldId == 2) {
			qty = holder.quantityInput.getText().toString().equals("") ? 0 : Double.parseDouble(holder.quantityInput.getText().toString());
			rate = TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s.toString());
			discount = holder.discountInput.getText().toString().equals("") ? 0 : Double.parseDouble(holder.discountInput.getText().toString());
		}
		else if(fieldId == 3) {
			qty = holder.quantityInput.getText().toString().equals("") ? 0 : Double.parseDouble(holder.quantityInput.getText().toString());
			rate = holder.rateInput.getText().toString().equals("") ? 0 : Double.parseDouble(holder.rateInput.getText().toString());
			discount = TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s.toString());
		}
		} catch (NumberFormatException e) {
			// A field holding only "." or "-" counts as 0, like an empty one. Fields are read as
			// quantity, rate, discount, so a bad quantity or rate leaves the amount 0 anyway.
		}
		// Worked example: quantity 10, rate 50, discount 5 and offer 10 give 500 here, less 500 ×
		// 15 / 100 = 75, for an amount of 425.
		amt = qty * rate;
		amt = amt - (amt * ((discount + holder.offerDiscount)/100));
		// The MathContext of 15 significant digits drops binary noise before the two-place
		// ceiling. For example, 0.30000000000000004 becomes 0.30 instead of 0.31, and 12.341 still
		// rounds up to 12.35.
		holder.amountView.setText("Rs. "+new BigDecimal(amt, new MathContext(15)).setScale(2, RoundingMode.CEILING));
		// Runs on every edit, including the setText calls the adapter makes while binding, so
		// binding a row also saves it.
		activity.saveProductRow(holder);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
