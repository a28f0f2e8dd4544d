/*
 * Robolectric tests of the settings screen and GPSService. The first clicks preferences by key,
 * then checks which service each click starts or stops and what App.getCommonOptions reads back.
 * The second seeds the shadow LocationManager and checks that GPSService writes each fix to the
 * default preferences until it is destroyed.
 */
package com.elvolor.skydivers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	Application app = RuntimeEnvironment.getApplication();

	void click(PrefsFragment fragment, String key) {
		// Clicks as a tap on the screen would; a key the screen lacks makes findPreference return
		// null, so the test fails here.
		fragment.findPreference(key).performClick(fragment.getPreferenceScreen());
	}

	@Test
	public void theSettingsScreenStartsTheLocationServiceAndSetsTheOptions() {
		PrefsFragment fragment = Robolectric.buildActivity(Prefs.class).setup().get().prefsFragment;
		assertEquals(5, fragment.getPreferenceScreen().getPreferenceCount());
		ShadowApplication android = shadowOf(app);

		// isRealWeather starts false, so this click turns it on and the next one turns it off
		// again.
		click(fragment, "isRealWeather");
		assertEquals(GPSService.class.getName(), android.getNextStartedService().getComponent().getClassName());
		App.getCommonOptions(app);
		assertTrue(App.isRealWeather);

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification posted under id 1 must be gone once real weather is switched off.
		notifications.notify(1, new Notification());
		click(fragment, "isRealWeather");
		assertEquals(GPSService.class.getName(), android.getNextStoppedService().getComponent().getClassName());
		assertEquals(0, shadowOf(notifications).size());
		App.getCommonOptions(app);
		assertFalse(App.isRealWeather);

		click(fragment, "prfUpdateLocation");
		assertEquals(GPSService.class.getName(), android.getNextStartedService().getComponent().getClassName());

		// Both options default to true, so one click each leaves them false.
		click(fragment, "prfDoubleTap");
		click(fragment, "prfUseMetricSystem");
		App.getCommonOptions(app);
		assertFalse(App.prfDoubleTap);
		assertFalse(App.prfUseMetricSystem);

		click(fragment, "prfSendMail");
		// The second click runs with the fragment's sAd set to null; the test only needs neither
		// click to throw.
		fragment.sAd = null;
		click(fragment, "prfSendMail");
	}

	Location location(String provider, double latitude, double longitude) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// Dated, since GPSService compares getTime to pick the newest last known fix.
		location.setTime(System.currentTimeMillis());
		return location;
	}

	@Test
	public void gpsServiceKeepsTheDevicesLocationUntilStopped() {
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Only the network provider has a last fix, so onStartCommand writes 48.85 and 2.35 before
		// any update arrives.
		shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(LocationManager.NETWORK_PROVIDER, 48.85, 2.35));
		ServiceController<GPSService> controller = Robolectric.buildService(GPSService.class).create().startCommand(0, 1);
		App.getCommonOptions(app);
		assertEquals("48.85", App.strLatitude);
		assertEquals("2.35", App.strLongitude);

		shadowOf(locationManager).simulateLocation(location(LocationManager.GPS_PROVIDER, 40.71, -74.01));
		shadowOf(Looper.getMainLooper()).idle();
		App.getCommonOptions(app);
		assertEquals("40.71", App.strLatitude);

		// onDestroy removes the listener, so the later fix at 35.68 is ignored and 40.71 stays.
		controller.destroy();
		shadowOf(locationManager).simulateLocation(location(LocationManager.GPS_PROVIDER, 35.68, 139.69));
		shadowOf(Looper.getMainLooper()).idle();
		App.getCommonOptions(app);
		assertEquals("40.71", App.strLatitude);
	}
}
