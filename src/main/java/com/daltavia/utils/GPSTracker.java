/*
 * On getLocation, registers itself as a LocationListener on the enabled GPS and network providers.
 * It returns the first last-known fix it finds without waiting, and writes every fix it sees to
 * shared preferences through saveLocation. Updates keep arriving in onLocationChanged until
 * stopUsingGps removes the listener. getLocation must run first, since it is what sets
 * locationManager.
 */
package com.daltavia.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import com.daltavia.config.SalesApplication;

/**
 * Gets the phone's position from the GPS and network providers and keeps the latest one in the
 * SalesApplication.locationPref preferences (latitude and longitude as text).
 */
public class GPSTracker implements LocationListener {
  // Updates at most once a minute or every 10 metres, to spare the battery.
  private static final long MIN_UPDATE_TIME_MS = 60000;
  private static final float MIN_UPDATE_DISTANCE_M = 10;

  final Context context;
  LocationManager locationManager;

  public GPSTracker(Context context) {
    this.context = context;
  }

  /**
   * Starts listening on the enabled providers and returns the last known position, GPS first,
   * else network. It is null when neither knows one yet.
   */
  public Location getLocation() {
    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    Location location = null;
    try {
      // Order matters: GPS is asked first, so its last fix wins when both providers have one.
      for(String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
        if(locationManager.isProviderEnabled(provider)) {
          locationManager.requestLocationUpdates(provider, MIN_UPDATE_TIME_MS, MIN_UPDATE_DISTANCE_M, this);
          if(location == null) {
            location = locationManager.getLastKnownLocation(provider);
          }
        }
      }
    } catch(SecurityException e) {
      Log.e(SalesApplication.logTag, "GPS Error : " + e.getLocalizedMessage());
    }
    if(location != null) {
      saveLocation(location);
    }
    return location;
  }

  public void stopUsingGps() {
    if(locationManager != null) {
      locationManager.removeUpdates(this);
    }
  }

  @Override
  public void onLocationChanged(Location location) {
    saveLocation(location);
  }

  private void saveLocation(Location location) {
    Log.d(SalesApplication.logTag, "Location : " + location.getLatitude() + ", " + location.getLongitude());
    // commit writes synchronously, so both values are stored before this returns, as strings from
    // String.valueOf.
    context.getSharedPreferences(SalesApplication.locationPref, Context.MODE_PRIVATE).edit()
        .putString(SalesApplication.latitude, String.valueOf(location.getLatitude()))
        .putString(SalesApplication.longitude, String.valueOf(location.getLongitude()))
        .commit();
  }
}
