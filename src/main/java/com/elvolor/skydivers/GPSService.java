package com.elvolor.skydivers;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;

/**
 * Finds the device's location: each start request takes the newest last known fix at once and asks
 * the network and GPS providers for updates. Each fix is kept where App.getCommonOptions reads it.
 * Stopping the service ends the updates.
 */
public class GPSService extends Service implements LocationListener {
	LocationManager locationManager;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			Location last = locationManager.getLastKnownLocation(provider);
			if (last != null && (newest == null || last.getTime() > newest.getTime())) newest = last;
			// At most one update a minute, and only after a move of 1 km.
			locationManager.requestLocationUpdates(provider, 60000, 1000, this);
		}
		if (newest != null) onLocationChanged(newest);
		return START_STICKY;
	}

	@Override
	public void onLocationChanged(Location location) {
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putString(App.KEY_LATITUDE, Double.toString(location.getLatitude()))
				.putString(App.KEY_LONGITUDE, Double.toString(location.getLongitude()))
				.apply();
	}

	@Override
	public void onDestroy() {
		if (locationManager != null) locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override public void onStatusChanged(String provider, int status, Bundle extras) { }
	@Override public void onProviderEnabled(String provider) { }
	@Override public void onProviderDisabled(String provider) { }
}
