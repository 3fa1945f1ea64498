/*
 * Shows the action menu for the account chosen earlier, whose name and ids are read from the
 * dataFolder preferences. Each of the three action buttons first calls acquireLocation, which
 * needs GPS to be enabled, takes a location fix (or "0.00" when none is cached) and writes a
 * staff-visit row to the local database. Only then does it open the matching screen. PlaceNewOrder
 * also resets the product preferences that ConfirmOrderProductActivity later reads as the order's
 * item list. Location updates registered during acquireLocation are removed in onStop.
 */
package com.daltavia.activities;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.utils.AlertHelper;
import com.daltavia.utils.HelpScreen;
import com.daltavia.utils.InternetConnection;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;

public class AccountMenuActivity extends SherlockActivity
{
	Context context;
	
	int accountId;
	int mAccountId;
	SharedPreferences prefs;
	
	int staffId;
	int serverId;
	String note;
	String currentTime;
	
	String latitude;
	String longitude;
	String remark;
	
	DatabaseTables dbHelper;
	
	LocationListener locationListener;
	boolean gpsEnabled = false;
	
	private LocationManager locationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_menu);
		context = getApplicationContext();
		
		// Shared store for the session's account data; account_name, account_id, m_account_id,
		// full_address and the staff id are all read from it.
		prefs = context.getSharedPreferences(SalesApplication.dataFolder, Context.MODE_APPEND);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setTitle(prefs.getString("account_name", ""));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getSupportMenuInflater().inflate(R.menu.menu_account_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the back key is handled; returning false for every other key leaves those events
		// unconsumed.
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			closeWithAnimation();
			return true;

		default:
			return false;
		}
	}
	
	/**
	 * Opens the collection screen only when acquireLocation returns true, so a disabled GPS blocks
	 * the action after the visit check.
	 */
	public void AddMoneyCollection(View v)
	{
		if (acquireLocation())
		{
			Intent intent = new Intent(this, MoneyCollectionAddActivity.class);
			intent.putExtra("collection", true);
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
	}
	
	public void PlaceNewOrder(View v)
	{
		if (acquireLocation())
		{
			SharedPreferences prefs;
			prefs = context.getSharedPreferences(SalesApplication.order, Context.MODE_APPEND);
			// A draft is cleared only when it was marked saved, which ConfirmOrderProductActivity
			// does in onPause and onStop.
			if (prefs.getBoolean("saved", false))
				prefs.edit().clear().commit();
			
			prefs = context.getSharedPreferences(SalesApplication.product, Context.MODE_APPEND);
			if (prefs.getBoolean("saved", false))
				prefs.edit().clear().commit();
			
			// productArray is reset to an empty JSON array and count to 0, so the product
			// selection starts from no items whatever was cleared above.
			SharedPreferences preference = getSharedPreferences(SalesApplication.product, Context.MODE_APPEND);
			SharedPreferences.Editor editor = preference.edit();
			editor.putString("productArray", new JSONArray().toString());
			editor.putInt("count", 0);
			editor.commit();
			
			Intent intent = new Intent(this, SelectProductActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
	}

	public void VisitLog(View v)
	{
		if (acquireLocation())
		{
			Intent intent = new Intent(this, VisitLogAddActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	public boolean acquireLocation()
	{
		// A new listener is created on each call and kept in the field, and onStop removes that
		// one.
		locationManager = ((LocationManager) this.getSystemService(Context.LOCATION_SERVICE));
		locationListener = new AccountMenuLocationListener(this);

		gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		if (gpsEnabled)
		{
			Location geolocation = null;
			int count = 0;
			
			// Up to three attempts: GPS first, then the network provider
			while (count < 3)
			{
				// getLastKnownLocation returns only a cached fix and does not wait, so the updates
				// requested here just keep the providers active. With no cached fix from either
				// provider, all three passes fall through, count ends at 3 and both coordinates
				// stay "0.00". A fix on the first pass breaks with count still 0.
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
				geolocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				
				if (geolocation != null)
				{
					longitude = String.valueOf(geolocation.getLongitude());
					latitude = String.valueOf(geolocation.getLatitude());
					break;
				}
				else
				{
					geolocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					if (geolocation != null)
					{
						longitude = String.valueOf(geolocation.getLongitude());
						latitude = String.valueOf(geolocation.getLatitude());
						locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
						break;
					}
					else
					{
						longitude = "0.00";
						latitude = "0.00";
					}
				}
				count++;
			}
			
			// The visit row is inserted whenever GPS is enabled, even when the coordinates are the
			// "0.00" fallback.
			serverId = 0;
			staffId = prefs.getInt(SalesApplication.staffId, 0);
			accountId = prefs.getInt("account_id", 0);
			mAccountId = prefs.getInt("m_account_id", 0);
			note = "";
			
			// Local time as text, 24-hour clock with seconds, in the form stored with the visit.
			currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			
			// The database is opened just for this insert and closed straight after, so no
			// connection outlives the call.
			dbHelper = new DatabaseTables(context);
			dbHelper.open();
			
			Log.d(SalesApplication.logTag, "Trying: " + count + "th times : " + serverId + " : " + accountId + " : " + mAccountId + " : " + staffId + " : " + currentTime + " : " + latitude + " : " + longitude + " : " + remark + " : " + note);
			dbHelper.insertStaffVisit(serverId, accountId, mAccountId, staffId, currentTime, latitude, longitude);
			
			dbHelper.close();
		}
		else
		{
			// GPS off: an alert offers the settings screen, and the false return stops the caller
			// from opening its screen.
			AlertHelper.showSettingsAlert(this, "GPS Settings", "GPS is not Enabled. Do you want to Enable?", false);
		}
		
		return gpsEnabled;
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		// locationManager is set only in acquireLocation, so it stays null if no action button was
		// used.
		if (locationManager != null)
		{
			locationManager.removeUpdates(locationListener);
			Log.d("msg", "Location Listener ended...");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Intent intent;
		switch (item.getItemId())
		{
		case android.R.id.home:
			closeWithAnimation();
			break;
			
		case R.id.menu_visit_view_customer:
			intent = new Intent(this, AccountDetailsDisplay.class);
			intent.putExtra("m_account_id", prefs.getInt("m_account_id", 0));
			intent.putExtra("isEditable", true);
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
			
		case R.id.menu_visit_show_map:
			if (InternetConnection.isConnected(context))
			{
				String currentAddress = prefs.getString("full_address", "");
				// The stored full_address is appended unencoded as the directions destination.
				// setComponent then sends the intent to the Google Maps app rather than letting
				// the system choose a handler.
				intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?f=d&daddr=" + currentAddress));
				intent.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
				startActivity(intent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
			else
			{
				AlertHelper.showSettingsAlert(this, "Internet Settings", "Internet Connection Not Available, Do you want to Connect?", true);
			}
			break;
			
		case R.id.menu_help:
			new HelpScreen(context).show();
			break;
			
		default:
			break;
		}
		
		// Every branch falls through to the superclass result, so the return value does not depend
		// on which item was handled.
		return super.onOptionsItemSelected(item);
	}
	
	private void closeWithAnimation()
	{
		finish();
		overridePendingTransition(R.anim.right_out, R.anim.right_in);
	}
}
