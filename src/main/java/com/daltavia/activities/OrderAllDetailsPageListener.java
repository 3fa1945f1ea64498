/*
 * Keeps the order details screen's action bar tabs in step with its view pager, and hides the soft
 * keyboard once the pager settles on the first or second page.
 */
package com.daltavia.activities;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.InputMethodManager;

class OrderAllDetailsPageListener implements ViewPager.OnPageChangeListener {

	final OrderAllDetailsActivity activity;
	
	OrderAllDetailsPageListener(final OrderAllDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		// Acts only once scrolling has fully stopped, so the keyboard is not dismissed mid-swipe;
		// page index 2 and above leave the keyboard as it is.
		if(state == ViewPager.SCROLL_STATE_IDLE 
				&& (
					   activity.pager.getCurrentItem() == 0
					|| activity.pager.getCurrentItem() == 1
				   )){
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.pager.getWindowToken(), 0);
        }
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

	@Override
	public void onPageSelected(int position) {
		// Tab index equals page index, so swiping to page 1 selects the second tab.
		activity.actionBar.setSelectedNavigationItem(position);
	}
}
