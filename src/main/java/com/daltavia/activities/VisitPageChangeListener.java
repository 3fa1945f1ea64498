/*
 * Keeps VisitActivity's action bar tabs in step with its pager. Page positions are used directly
 * as tab indexes, so tabs and pages must share one order.
 */
package com.daltavia.activities;

import android.support.v4.view.ViewPager;

class VisitPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final VisitActivity activity;

	VisitPageChangeListener(final VisitActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Swiping keeps the selected action bar tab in step with the page.
		activity.actionBar.setSelectedNavigationItem(position);
	}
}
