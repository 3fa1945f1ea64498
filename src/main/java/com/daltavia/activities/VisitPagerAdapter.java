/*
 * Supplies the visit screen's tab pages from fragments the activity already holds, rather than
 * creating new ones. Positions 0, 1 and 2 map to the last order, recent orders and all orders
 * fragments, and any other position gets null. The page count is the length of tabTitles, so that
 * array has to stay within three entries.
 */
package com.daltavia.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;

class VisitPagerAdapter extends FragmentPagerAdapter {
	final VisitActivity activity;

  public VisitPagerAdapter(VisitActivity activity, FragmentManager fm) {
    super(fm);
    this.activity = activity;
  }

  public SherlockFragment getFragment(int position) {
	  SherlockFragment currentFragment;
	  switch(position) {
      case 0:
      	currentFragment = activity.lastOrderFragment;
        break;
      case 1:
      	currentFragment = activity.recentOrdersFragment;
        break;
      case 2:
      	currentFragment = activity.allOrdersFragment;
        break;
      default:
      	currentFragment = null;
      	break;
      }
     return currentFragment;
  }
  
  @Override
  public int getCount() {
    return activity.tabTitles.length;
  }

  @Override
  public Fragment getItem(int position) {
      return getFragment(position);
  }
}
