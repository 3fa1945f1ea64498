/*
 * Feeds the order details pager with fragments the activity already holds, so the pager shows the
 * activity's own instances instead of building new ones.
 */
package com.daltavia.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;

class OrderAllDetailsPagerAdapter extends FragmentPagerAdapter {
	
	final OrderAllDetailsActivity activity;
	
	public OrderAllDetailsPagerAdapter(final OrderAllDetailsActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}
	
	/**
	 * Maps index 0, 1 and 2 to the order, dispatch and log fragments; any other index returns
	 * null.
	 */
	public SherlockFragment getFragmentAt(int index){
		
		SherlockFragment f = null;
		switch(index)
		{
			case 0: f = activity.orderFragment; break;
			case 1: f = activity.dispatchFragment; break;
			case 2: f = activity.logFragment; break;
		}
		return f;
	}
	
	@Override
	public int getCount() {
		// The page count follows the tab titles, so a count above three makes getItem return null
		// for the extra pages.
		return activity.tabTitles.length;
	}

	@Override
	public Fragment getItem(int position) {
		return getFragmentAt(position);
	}
}
