/*
 * Shows one account's order history in three swipeable tabs (last order, last three months, all),
 * with menu actions to view the account, map its address, open the account menu or show help. The
 * account comes from shared preferences written when an account is picked from the list.
 * account_name titles the action bar, m_account_id goes to the details screen and full_address
 * feeds the map. Tabs and pager pages share indexes: selecting a tab moves the pager to the same
 * index, and a VisitPageChangeListener is attached to the pager for page changes.
 */
package com.daltavia.activities;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.ui.customer.AllOrdersFragment;
import com.daltavia.ui.customer.LastOrderFragment;
import com.daltavia.ui.customer.RecentOrdersFragment;
import com.daltavia.utils.AlertHelper;
import com.daltavia.utils.HelpScreen;
import com.daltavia.utils.InternetConnection;

@SuppressLint("SimpleDateFormat")
public class VisitActivity extends SherlockFragmentActivity implements ActionBar.TabListener  {
	
	Context context;
	SharedPreferences prefs;
	ViewPager pager;
	ActionBar actionBar;
	/**
	 * One tab is added per title, in this order, so the titles fix the tab count and order.
	 */
	String[] tabTitles = { "LAST ORDER", "LAST 3 MONTHS", "ALL" };
	
	LastOrderFragment lastOrderFragment;
	RecentOrdersFragment recentOrdersFragment;
	AllOrdersFragment allOrdersFragment;
	
	/**
	 * Leaves with the right-slide animation, the reverse of the left-slide used when screens are
	 * opened.
	 */
	private void closeActivity(){
		finish();
		overridePendingTransition(R.anim.right_out, R.anim.right_in);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visit_view_pager);
		context = getApplicationContext();
		prefs = context.getSharedPreferences(SalesApplication.dataFolder, Context.MODE_APPEND);
		
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new VisitPagerAdapter(this, getSupportFragmentManager()));
		pager.setOnPageChangeListener(new VisitPageChangeListener(this));
		
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// The title is empty when no account name has been saved.
		actionBar.setTitle(prefs.getString("account_name", ""));
		
		for(String title : tabTitles){
			actionBar.addTab(actionBar.newTab().setText(title).setTabListener(this));
		}
		
		lastOrderFragment = new LastOrderFragment();
		recentOrdersFragment = new RecentOrdersFragment();
		allOrdersFragment = new AllOrdersFragment();
	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		
		getSupportMenuInflater().inflate(R.menu.menu_visit, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		switch(keyCode){
			
			// Back closes with the slide animation; every other key returns false without reaching
			// the superclass handler.
			case KeyEvent.KEYCODE_BACK: closeActivity(); return true;
        }
        return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId())
		{
			case android.R.id.home: closeActivity(); break;
			case R.id.menu_help: new HelpScreen(context).show(); break;
			
			case R.id.menu_visit_view_customer:
				Intent intent = new Intent(VisitActivity.this, AccountDetailsDisplay.class);
				// Sends 0 when no account id is stored.
				intent.putExtra("m_account_id", prefs.getInt("m_account_id", 0));
				intent.putExtra("isEditable", true);
				this.startActivity(intent);
				VisitActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
				break;
				
            case R.id.menu_visit_show_map:
            	// The map needs a connection; without one an alert offers to open the settings.
            	if(InternetConnection.isConnected(context)){
            		String query = prefs.getString("full_address", "");
            		// The saved address is URL-encoded and used as the destination (daddr) of a
            		// directions query.
            		Uri uri = Uri.parse("http://maps.google.com/maps?f=d&daddr="+Uri.encode(query));
        		    Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
        		    // Pins the intent to the Maps activity; onPrepareOptionsMenu hides this item
        		    // when the maps library is absent.
        		    mapIntent.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
        		    startActivity(mapIntent);
					overridePendingTransition(R.anim.left_in, R.anim.left_out);
            	}
            	else
            		AlertHelper.showSettingsAlert(VisitActivity.this,"Internet Settings", "Internet Connection Not Available, Do you want to Connect?", true);
        		break;
				
			case R.id.menu_visit_button:
				startActivity(new Intent(VisitActivity.this, AccountMenuActivity.class));
				VisitActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/** Hide the map item when the Google Maps library is not installed. */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean hasMaps = SalesApplication.hasSystemLibrary(VisitActivity.this, "com.google.android.maps");
		menu.findItem(R.id.menu_visit_show_map).setVisible(hasMaps);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Tab position equals page index, so the second tab shows page 1.
		pager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) { }
}
