/*
 * Runs the wallpaper under a person's input from system properties: an optional location seeded as
 * the last network fix, settings clicks, timed touches, the surface size, one rotation and the
 * run's length. It starts WeatherServer and clicks the settings. Then it steps the main looper 10
 * ms at a time, kept to the wall clock, delivering due touches and the rotation. Each step,
 * serve() handles any started or stopped service, and each second the status and entity tree are
 * printed.
 */
package com.elvolor.skydivers;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import weatherservice.WeatherServer;

/**
 * The start: plays Android's part for a person's input, given as system properties (see the README).
 * Not a test: only `-Dtest=Start` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	ShadowApplication android = shadowOf(RuntimeEnvironment.getApplication());
	/**
	 * Null while GPSService is not running; serve() creates it on the first start and clears it on
	 * a stop. startId grows by one per start command.
	 */
	ServiceController<GPSService> gpsService;
	int startId;

	@Test
	public void run() throws Exception {
		WeatherServer.start();
		String[] location = System.getProperty("location", "").split(",");
		// location=48.85,2.35 splits into two parts; the empty default, or any other count, seeds
		// no fix.
		if (location.length == 2) {
			Location fix = new Location(LocationManager.NETWORK_PROVIDER);
			fix.setLatitude(Double.parseDouble(location[0]));
			fix.setLongitude(Double.parseDouble(location[1]));
			fix.setTime(System.currentTimeMillis());
			LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
			shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		}

		PrefsFragment settings = Robolectric.buildActivity(Prefs.class).setup().get().prefsFragment;
		for (String key : System.getProperty("click", "").split(",")) {
			if (key.isEmpty()) continue;
			settings.findPreference(key).performClick(settings.getPreferenceScreen());
			// Serves whatever the click asked for: clicking isRealWeather, for one, starts
			// GPSService, which then writes the seeded fix.
			serve();
		}

		// Touches as (time in ms, action, x, y), from "tap@2:540,960 double@3:100,100 drag@4:100,100:500,500".
		List<float[]> touches = new ArrayList<float[]>();
		for (String touch : System.getProperty("touch", "").split(" ")) {
			if (touch.isEmpty()) continue;
			// For tap@2:540,960, kind is tap and when is 2 and 540,960, so ms is 2000 and both
			// ends are 540,960; only a drag's third part makes to differ from from.
			String[] kind = touch.split("@"), when = kind[1].split(":");
			float ms = Float.parseFloat(when[0]) * 1000;
			String[] from = when[1].split(","), to = when[when.length - 1].split(",");
			float x0 = Float.parseFloat(from[0]), y0 = Float.parseFloat(from[1]), x1 = Float.parseFloat(to[0]), y1 = Float.parseFloat(to[1]);
			int taps = kind[0].equals("double") ? 2 : 1;
			// A double tap repeats the press 100 ms after the first release: double@3:100,100
			// gives DOWN 3000, UP 3020, DOWN 3120, UP 3140.
			for (int tap = 0; tap < taps; tap++, ms += 100) {
				touches.add(new float[] { ms, MotionEvent.ACTION_DOWN, x0, y0 });
				// A drag moves in ten 50 ms steps along the line: drag@4:100,100:500,500 gives
				// DOWN 4000, MOVEs from 4050 at (140,140) to 4500 at (500,500), then UP 4520.
				if (kind[0].equals("drag")) for (int step = 1; step <= 10; step++)
					touches.add(new float[] { ms += 50, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * step / 10, y0 + (y1 - y0) * step / 10 });
				touches.add(new float[] { ms += 20, MotionEvent.ACTION_UP, x1, y1 });
			}
		}

		String[] size = System.getProperty("size", "1080x1920").split("x");
		// rotate=1920x1080@5 splits on x and @ into width, height and second; it is applied on the
		// step where ms is 5000.
		String[] rotation = System.getProperty("rotate", "").split("[x@]");
		LiveWallpaperService wallpaper = Robolectric.buildService(LiveWallpaperService.class).create().get();
		WallpaperService.Engine engine = wallpaper.onCreateEngine();
		engine.onSurfaceChanged(null, 0, Integer.parseInt(size[0]), Integer.parseInt(size[1]));
		engine.onVisibilityChanged(true);

		long seconds = Long.parseLong(System.getProperty("seconds", "10"));
		long startTime = System.currentTimeMillis();
		// Each step waits until startTime plus ms, so a slow step is caught up by shorter waits
		// after it; 10 seconds make 1001 steps, 0 to 10000 ms.
		for (long ms = 0; ms <= seconds * 1000; ms += 10) {
			long wait = startTime + ms - System.currentTimeMillis();
			if (wait > 0) Thread.sleep(wait);
			if (rotation.length == 3 && ms == Long.parseLong(rotation[2]) * 1000)
				engine.onSurfaceChanged(null, 0, Integer.parseInt(rotation[0]), Integer.parseInt(rotation[1]));
			// Each touch falls in exactly one window from ms up to ms + 10; touches timed after
			// the last step are never sent.
			for (float[] touch : touches) if (touch[0] >= ms && touch[0] < ms + 10) {
				long now = SystemClock.uptimeMillis();
				engine.onTouchEvent(MotionEvent.obtain(now, now, (int) touch[1], touch[2], touch[3], 0));
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			serve();
			if (ms % 1000 == 0) {
				System.out.println("t=" + ms / 1000 + "s status=" + wallpaper.status);
				print(wallpaper.mhud.getParent(), "  ");
			}
		}
	}

	/** Does what Android does with the activities and services (GPSService, the only one) that the app asked for, and says so. */
	void serve() {
		// Started activities are only printed. Each started service goes to one GPSService, built
		// from the first intent and given a new startId per start; a stop destroys it, so a later
		// start builds a fresh one.
		for (Intent intent; (intent = android.getNextStartedActivity()) != null; )
			System.out.println("  started activity " + intent.getAction());
		for (Intent intent; (intent = android.getNextStartedService()) != null; ) {
			System.out.println("  started service " + intent.getComponent().getClassName());
			if (gpsService == null) gpsService = Robolectric.buildService(GPSService.class, intent).create();
			gpsService.startCommand(0, ++startId);
		}
		for (Intent intent; (intent = android.getNextStoppedService()) != null; ) {
			System.out.println("  stopped service " + intent.getComponent().getClassName());
			if (gpsService != null) gpsService.destroy();
			gpsService = null;
		}
	}

	void print(Entity entity, String indent) {
		// One line per entity, two more spaces per level, position rounded; a hidden entity says
		// hidden instead of its text, Text newlines show as |, and particle systems add their
		// particle count.
		String line = indent + entity.getClass().getSimpleName() + " (" + Math.round(entity.getX()) + "," + Math.round(entity.getY()) + ")";
		if (!entity.isVisible()) line += " hidden";
		else if (entity instanceof Text) line += " \"" + ((Text) entity).getText().toString().replace("\n", " | ") + "\"";
		if (entity instanceof BatchedSpriteParticleSystem) line += " particles=" + ((BatchedSpriteParticleSystem) entity).getParticles().size();
		System.out.println(line);
		for (int i = 0; i < entity.getChildCount(); i++) print(entity.getChildByIndex(i), indent + "  ");
	}
}
