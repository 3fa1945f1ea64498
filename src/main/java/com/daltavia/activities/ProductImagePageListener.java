/*
 * When the image preview pager lands on a page, shows that item's code as the action bar title,
 * stores the page index in the activity and has its options menu prepared again.
 */
package com.daltavia.activities;

import android.support.v4.view.ViewPager;

import com.daltavia.model.Invoice;

class ProductImagePageListener implements ViewPager.OnPageChangeListener {

	final ProductImagePreviewActivity activity;
	
	ProductImagePageListener(final ProductImagePreviewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) { }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

	@Override
	public void onPageSelected(int index) {
		// The cast expects the element of items at each page index to be an Invoice.
		activity.actionBar.setTitle(((Invoice) activity.items.get(index)).getCode());
		activity.position = index;
		// The menu is prepared again, against the new position.
		activity.invalidateOptionsMenu();
	}
}
