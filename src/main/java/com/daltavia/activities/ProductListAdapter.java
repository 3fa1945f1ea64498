/*
 * Builds each product row or catalog cell from a list of Invoice items, reusing recycled views
 * through a ProductViewHolder kept as the view's tag. Each newly inflated view gets three
 * ProductAmountWatchers on its quantity, rate and discount inputs. Binding fills the holder from
 * the item, restores any order saved for that product id in the activity's selectedProducts, and
 * shows the amount. That amount is quantity times rate, less the offer and typed discount
 * percentages combined. Which layout is used depends on the activity's gridMode at inflation time.
 */
package com.daltavia.activities;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calbebex.delux.sales.R;
import com.daltavia.model.Invoice;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;

public class ProductListAdapter extends BaseAdapter {
	final SelectProductActivity activity;
	/**
	 * Raw list whose elements getView casts to Invoice. The same list is handed whole to the image
	 * preview.
	 */
	ArrayList items;
	private LayoutInflater inflater = null;
	/**
	 * Set to the holder of the row being bound, and reassigned at the start of every getView
	 * before any use.
	 */
	ProductViewHolder holder;
	/**
	 * Scratch values for the amount shown in the row being bound.
	 */
	double quantity, rate, discount, offerDiscount, amount;

	public ProductListAdapter(SelectProductActivity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// gridMode is read only when a view is inflated, so a recycled view keeps the layout
			// it was first built with.
			if (activity.gridMode)
				convertView = inflater.inflate(R.layout.list_product_view_catalog, null);
			else
				convertView = inflater.inflate(R.layout.list_product_view, null);
			// The watchers are attached once per inflated view and keep this holder. After
			// recycling, they act on whichever product the holder was last bound to.
			holder = new ProductViewHolder(convertView);
			holder.quantityInput.addTextChangedListener(new ProductAmountWatcher(activity, holder, 1));
			holder.rateInput.addTextChangedListener(new ProductAmountWatcher(activity, holder, 2));
			holder.discountInput.addTextChangedListener(new ProductAmountWatcher(activity, holder, 3));
			convertView.setTag(holder);
		} else
			holder = (ProductViewHolder) convertView.getTag();

		// The Invoice fields carry product data: each getter here stands for the holder field it
		// is assigned to. The shown name comes later from getCode, with the category in front.
		Invoice invoice = (Invoice) items.get(position);
		holder.productId = invoice.getId();
		holder.imageUrl = invoice.getName();
		holder.name = invoice.getNote();
		holder.stock = invoice.getPaid();
		holder.price = invoice.getBalance();
		holder.unit = invoice.getReference();
		holder.packingQty = invoice.getQuantity();
		holder.offerDiscount = invoice.getTotal();
		holder.isNew = invoice.getRank();

		holder.newBadge.setVisibility(holder.isNew == 1 ? View.VISIBLE : View.GONE);
		// Points at the medium-size image, so ".../product_image/a.jpg" becomes
		// ".../product_image/medium/a.jpg". An empty url stays empty, and no_image is passed to
		// the loader in both resource and bitmap form.
		String url = holder.imageUrl.isEmpty() ? ""  :holder.imageUrl.replace("product_image/", "product_image/medium/");
		activity.imageLoader.id(holder.image).image(url, true, true, 0, R.drawable.no_image, BitmapFactory.decodeResource(activity.getResources(),R.drawable.no_image), -1);
		holder.image.setTag(holder);
		holder.image.setOnClickListener(new ProductImageClickListener(this, position));

		// Large stock values are shortened to whole thousands
		if (holder.stock > 0) {
			// Above 99999, both branches print the whole thousands, truncated: 123456 shows
			// "123k+" and 2500000 shows "2500k+". Up to 99999 the double is printed as is, so 500
			// shows "500.0".
			if (holder.stock > 999999) {
				String stk = String.valueOf((long) holder.stock / 1000);
				holder.stockView.setText(stk + "k+");
			} else if (holder.stock > 99999) {
				String stk = String.valueOf((long) holder.stock / 1000);
				holder.stockView.setText(stk + "k+");
			} else {
				holder.stockView.setText(holder.stock + "");
			}
			holder.stockView.setVisibility(View.VISIBLE);
		} else {
			holder.stockView.setVisibility(View.GONE);
		}

		String cname = invoice.getCategory();
		// The literal text "null" counts as no category. Category "Tiles" with code "T12" shows
		// "[Tiles] T12".
		if (cname.isEmpty() || cname.equals("null"))
			cname = "";
		else
			cname = "[" + cname + "] ";

		holder.nameView.setText(cname + invoice.getCode());
		if (holder.packingQty > 0) {
			holder.packingView.setText("Packing Qty: " + holder.packingQty);
			holder.packingView.setVisibility(View.VISIBLE);
		} else
			holder.packingView.setVisibility(View.INVISIBLE);
		holder.quantityInput.setTag(holder);
		holder.rateInput.setTag(holder);
		holder.discountInput.setTag(holder);
		holder.offerLabel.setTag(holder);
		// The catalog defaults are quantity 0, rate from getDiscount and discount from getTax, and
		// are used when no order is saved for this product.
		quantity = 0;
		rate = invoice.getDiscount();
		discount = invoice.getTax();
		offerDiscount = invoice.getTotal();
		if (offerDiscount > 0) {
			holder.offerLabel.setText(offerDiscount+"% off");
			holder.offerLabel.setVisibility(View.VISIBLE);
		}
		else 
			holder.offerLabel.setVisibility(View.INVISIBLE);

		// A saved order for this product id overrides quantity, rate and discount, so values typed
		// before the row scrolled away come back when it is rebound.
		Invoice savedOrder = (Invoice) activity.selectedProducts.get(holder.productId, null);
		if (savedOrder != null) {
			quantity = savedOrder.getAmount();
			discount = savedOrder.getTax();
			rate = savedOrder.getDiscount();
			// These setText calls fire the watchers attached at inflation, which recompute the
			// amount and save the row through the activity.
			holder.quantityInput.setText(quantity + "");
		}
		else
			holder.quantityInput.setText("");
		holder.discountInput.setText(discount + "");
		holder.rateInput.setText(rate + "");
		// With no saved order, quantity 0 makes the amount 0. A saved quantity of 4 at rate 25
		// with a 10% offer and 0 discount gives 100 − 10 = 90, shown as "Rs. 90.00".
		amount = quantity * rate;
		amount = amount - (amount * ((offerDiscount + discount)/100)); 

		// Rate and discount can be edited only when the matching activity flag equals 1; for any
		// other value the input is disabled and cannot take focus.
		holder.rateInput.setFocusable(activity.rateEditable == 1);
		holder.rateInput.setEnabled(activity.rateEditable == 1);

		holder.discountInput.setFocusable(activity.discountEditable == 1);
		holder.discountInput.setEnabled(activity.discountEditable == 1);
		
		holder.amountView.setText("Rs. "+new BigDecimal(amount, new MathContext(15)).setScale(2, RoundingMode.CEILING));

		return convertView;
	}
}
