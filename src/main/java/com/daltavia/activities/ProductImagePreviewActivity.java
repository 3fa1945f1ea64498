/*
 * Full-screen pager of product images built from the Invoice list in the "items" extra, opened at
 * the "position" index. The action bar title shows the starting item's category in brackets
 * followed by its code. Prev and next menu items step the pager by one from the position field.
 * onPrepareOptionsMenu uses the same field to hide the arrows at either end.
 */
package com.daltavia.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.androidquery.AQuery;
import com.calbebex.delux.sales.R;
import com.daltavia.adapters.ProductImagePagerAdapter;
import com.daltavia.model.Invoice;

import java.util.ArrayList;

public class ProductImagePreviewActivity extends SherlockActivity {

	// widget
	private ViewPager pager;
	private ProductImagePagerAdapter pagerAdapter;

	// views
	ActionBar actionBar;

	// image loader
	AQuery imageLoader;

	// others

	int position = 0;
	ArrayList items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fullscreen_view);

		imageLoader = new AQuery(getApplicationContext());

		pager = (ViewPager) findViewById(R.id.pager);

		// GET VALUES
		position = getIntent().getIntExtra("position", 0);
		// Items are read as a raw list and cast to Invoice where needed, and the start index has
		// to fall within it.
		items = (ArrayList) getIntent().getSerializableExtra("items");

		pagerAdapter = new ProductImagePagerAdapter(this, items);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(position);

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);

		Log.d("oops", "CURRENT : " + position);

		// Set Title
		String category = ((Invoice) items.get(position)).getCategory();
		// An empty category is dropped: category Tea with code T1 gives "[Tea] T1", and no
		// category gives just "T1".
		category = category.isEmpty() ? "" : "[" + category + "] ";
		String title = category
				+ ((Invoice) items.get(position)).getCode();
		actionBar.setTitle(title);

		// Passing true asks the ViewPager to draw pages in reverse order while the transformer
		// runs.
		pager.setPageTransformer(true, new ProductImagePageTransformer(this));

		// Event Listener
		pager.setOnPageChangeListener(new ProductImagePageListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.image_next_prev, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.prev:
			// Steps from the position field, not from the pager's current item.
			pager.setCurrentItem(position - 1);
			Log.d("oops", "PREV : " + position);
			break;
		case R.id.next:
			pager.setCurrentItem(position + 1);
			Log.d("oops", "NEXT : " + position);
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Log.d("oops", "PREPARE MENU : " + position);
		// Prev is hidden on the first item and next on the last. With 5 items at index 4 only prev
		// shows, and a single item hides both.
		menu.findItem(R.id.prev).setVisible(position != 0);
		menu.findItem(R.id.next).setVisible(position != items.size() - 1);
		return super.onPrepareOptionsMenu(menu);
	}
}
