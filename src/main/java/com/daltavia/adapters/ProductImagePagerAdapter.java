/*
 * Pages through a list of Invoice records, building one page per record. instantiateItem inflates
 * the preview layout into the pager container. It fills a title from category and code, renders
 * the note as HTML in a WebView and loads the image whose URL is the record's name. destroyItem
 * removes the page by casting it to ScrollView, so the preview layout's root must be a ScrollView.
 * The image, title, description and product fields are overwritten on each instantiateItem and
 * hold only the most recently built page.
 */
package com.daltavia.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.calbebex.delux.sales.R;
import com.daltavia.model.Invoice;

import java.util.ArrayList;

public class ProductImagePagerAdapter extends
		PagerAdapter {
	
	private Activity activity;
	private ArrayList<Invoice> products;
	private LayoutInflater inflater;
	
	
	ImageView image;
	
	AQuery imageLoader;
	
	TextView title;
	WebView description;
	Invoice product;
	
	public ProductImagePagerAdapter(Activity activity , ArrayList<Invoice> products) {
		this.activity = activity;
		this.products = products;
		
		imageLoader = new AQuery(this.activity.getApplicationContext());
		
	}
	


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((ScrollView) object);
	}

	

	@Override
	public int getCount() {
		return this.products.size();
	}

	

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The pager may build neighbouring pages ahead of time, so this field is not necessarily
		// the page on screen.
		this.product = this.products.get(position);
		
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.activity_product_image_preview, container, false);

		image = (ImageView) viewLayout.findViewById(R.id.dialogImageView);
		
		// Category "A1" with code "X9" gives "[A1] X9". An empty category gives just "X9".
		String categoryCode = (this.product.getCategory().isEmpty()?"":"["+this.product.getCategory()+"] ")+"" +this.product.getCode();
		String productDetails = this.product.getNote();
		
		title = (TextView) viewLayout.findViewById(R.id.textViewTitleProduct);
		description = (WebView) viewLayout.findViewById(R.id.textViewDescProduct);
		
		title.setText(categoryCode);
		// Both an empty note and the literal text "null" hide the description view.
		if(!productDetails.equals("") && !productDetails.equals("null")){
			
			description.getSettings().setJavaScriptEnabled(false);
			description.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			// A null base URL loads the note as standalone HTML, with scripts turned off just
			// above.
			description.loadDataWithBaseURL(null, productDetails, "text/html","utf-8",null);
			
		}else{
			
			description.setVisibility(View.GONE);
			
		}
		
		
		
		// The no_image drawable is decoded on every page, serving both as the preset shown while
		// loading and as the fallback id.
		Bitmap placeholder = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.no_image);
		
		

		imageLoader.id(this.image).image(this.product.getName(),true, true , 0, R.drawable.no_image,placeholder,-1);
		
		container.addView(viewLayout);
		return viewLayout;
	
	}



	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so the key and the view are compared by
		// identity.
		return view == object;
	}

	

}
