/*
 * Caches the views of one product row, looked up once when the row is inflated, together with the
 * product data last bound to it. The adapter stores it as the row's tag, and the amount watchers
 * read the inputs and offerDiscount from it. Both product layouts must therefore contain every id
 * looked up here.
 */
package com.daltavia.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.delux.sales.R;

public class ProductViewHolder {
	public ProductViewHolder(View view) {
		newBadge = (ImageView) view.findViewById(R.id.productIsNewImageView);
		image = (ImageView) view.findViewById(R.id.productImage);
		offerLabel = (TextView) view.findViewById(R.id.productOfferDiscountTextViewValue);
		nameView = (TextView) view.findViewById(R.id.productNameTextView);
		stockView = (TextView) view.findViewById(R.id.productStockTextView);
		quantityInput = (EditText) view.findViewById(R.id.productQuantityEditTextValue);
		rateInput = (EditText) view.findViewById(R.id.productRateEditTextValue);
		discountInput = (EditText) view.findViewById(R.id.productDiscountEditTextValue );
		packingView = (TextView) view.findViewById(R.id.productBundleQtyTextViewValue);
		amountView = (TextView) view.findViewById(R.id.productAmountTextViewValue);
	}
	/**
	 * Key into the activity's selectedProducts, which holds the saved order for this product.
	 */
	int productId;
	String imageUrl,name, unit;
	ImageView image;
	ImageView newBadge;
	TextView offerLabel;
	TextView nameView;
	TextView stockView;
	EditText quantityInput;
	EditText rateInput;
	EditText discountInput;
	TextView packingView;
	TextView amountView;
	/**
	 * offerDiscount is a percentage that the watcher and the adapter add to the typed discount.
	 */
	double price, stock, offerDiscount;
	/**
	 * isNew equal to 1 shows the new badge; any other value hides it with GONE.
	 */
	int packingQty, isNew;

}
