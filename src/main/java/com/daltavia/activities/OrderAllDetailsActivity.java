/*
 * Shows an order's details in three swipeable pages, ORDER, DISPATCH and LOG, kept in step with
 * action bar tabs. Selecting a tab moves the ViewPager through onTabSelected, and page changes go
 * to OrderAllDetailsPageListener, which is given this activity. The intent's extras supply the
 * order id for the title and become the arguments of the three fragments.
 */
package com.daltavia.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.calbebex.delux.sales.R;
import com.daltavia.ui.DispatchDetailsFragment;
import com.daltavia.ui.LogFragment;
import com.daltavia.ui.OrderDetailsFragment;
import com.daltavia.utils.HelpScreen;

public class OrderAllDetailsActivity extends SherlockFragmentActivity implements
		ActionBar.TabListener {

	Context context;

	ViewPager pager;

	/**
	 * This order fixes the tab indexes used below: 0 is ORDER and 2 is LOG.
	 */
	String tabTitles[] = { "ORDER", "DISPATCH", "LOG" };

	ActionBar actionBar;

	OrderDetailsFragment orderFragment;
	DispatchDetailsFragment dispatchFragment;
	LogFragment logFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_pager);

		context = getApplicationContext();

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new OrderAllDetailsPagerAdapter(this,
				getSupportFragmentManager()));

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// An id of 0 gives the title "Order Not Synced"; any other id gives, for example, "Order
		// No 42".
		int orderId = getIntent().getExtras().getInt("order_id");
		String orderNumber = orderId == 0 ? "Order Not Synced" : "Order No "
				+ orderId;

		actionBar.setTitle(orderNumber);

		// Each tab takes this activity as its listener, so every tab selection reaches
		// onTabSelected.
		for (String title : tabTitles)
			actionBar.addTab(actionBar.newTab().setText(title)
					.setTabListener(this));

		orderFragment = new OrderDetailsFragment();
		dispatchFragment = new DispatchDetailsFragment();
		logFragment = new LogFragment();

		// These two fragments get the extras before the menu flag is added, so only the log
		// fragment's arguments carry menu=false.
		orderFragment.setArguments(getIntent().getExtras());
		dispatchFragment.setArguments(getIntent().getExtras());

		// getExtras returns a copy, so the flag goes into the intent itself
		getIntent().putExtra("menu", false);
		logFragment.setArguments(getIntent().getExtras());

		if (getIntent().getExtras() != null) {
			boolean isNotification = getIntent().getExtras().getBoolean(
					"notification");
			// Opening from a notification jumps to the LOG tab, otherwise to ORDER. The tab
			// selection in turn sets the pager page.
			actionBar.selectTab(actionBar.getTabAt(isNotification ? 2 : 0));
		}

		pager.setOnPageChangeListener(new OrderAllDetailsPageListener(
				OrderAllDetailsActivity.this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_order_details, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goBack();
			return true;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			goBack();
			break;
		case R.id.menu_help:
			new HelpScreen(context).show();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void goBack() {
		finish();
		overridePendingTransition(R.anim.right_out, R.anim.right_in);
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		// The tab position is used directly as the page index.
		pager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {

	}
}
