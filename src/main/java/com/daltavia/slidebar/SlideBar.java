/*
 * Sets up the sliding menu's frame, the title and the home button in onCreate, after the base
 * activity's own onCreate has run.
 */
package com.daltavia.slidebar;

import android.os.Bundle;

import com.calbebex.delux.sales.R;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Base of the screens with the sliding menu: the title given by the subclass, the menu frame
 * behind the content, and the action bar's home button, which toggles the menu in the subclass's
 * onOptionsItemSelected.
 */
public class SlideBar extends SlidingFragmentActivity {

	private final int titleRes;

	public SlideBar(int titleRes) {
		this.titleRes = titleRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// titleRes is a string resource id fixed by the subclass through the constructor.
		setTitle(titleRes);
		setBehindContentView(R.layout.menu_frame);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
}
