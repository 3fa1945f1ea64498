/*
 * Copies each location fix into the menu activity's longitude and latitude fields as decimal
 * strings, then logs them. Status and provider changes are ignored, so after a provider switches
 * off the fields still hold the last fix.
 */
package com.daltavia.activities;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import com.daltavia.config.SalesApplication;

class AccountMenuLocationListener implements LocationListener {
	final AccountMenuActivity activity;
	
	AccountMenuLocationListener(AccountMenuActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// Called when a new location is found.
		activity.longitude = String.valueOf(location.getLongitude());
		// String.valueOf on a double keeps its plain decimal form, so 12.9716 becomes "12.9716".
		activity.latitude = String.valueOf(location.getLatitude());
		Log.d(SalesApplication.logTag,"changed Loc : "+activity.longitude+":"+activity.latitude);
	}
 
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
 
	@Override
	public void onProviderEnabled(String provider) {}
 
	@Override
	public void onProviderDisabled(String provider) {}
}
