/*
 * Drives LiveWallpaperService through its engine on a 1080x1920 surface under Robolectric. Before
 * each test the scene is built and made visible; run advances the main looper's clock, find walks
 * the entity tree from the HUD's parent, and touch turns scene points into surface pixels. The
 * tests cover the falling skydivers, each status's scene, double taps, touches on snow and drops,
 * the alarm icon, the clock, a changed surface, and weather from WeatherServer for places in a CSV
 * file, with and without location or network.
 */
package com.elvolor.skydivers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.utils.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import weatherservice.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	LiveWallpaperService service;
	WallpaperService.Engine engine;

	@Before
	public void start() {
		// Builds the scene on a 1080x1920 surface and runs 0.1 s so the first frames exist before
		// any test looks.
		service = Robolectric.buildService(LiveWallpaperService.class).create().get();
		engine = service.onCreateEngine();
		engine.onSurfaceChanged(null, 0, 1080, 1920);
		engine.onVisibilityChanged(true);
		run(0.1f);
	}

	void run(float seconds) {
		// Moves the main looper's clock forward at once; the cast truncates, so 0.033 s is 33 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** The scene's entities of the given class, the HUD's included. */
	<T> List<T> find(Class<T> type) {
		List<T> found = new ArrayList<T>();
		// The HUD's parent is the scene root; the walk is depth-first with parents first, so lists
		// keep the tree's order.
		collect(service.mhud.getParent(), type, found);
		return found;
	}

	<T> void collect(Entity entity, Class<T> type, List<T> found) {
		if (type.isInstance(entity)) found.add(type.cast(entity));
		for (int i = 0; i < entity.getChildCount(); i++) collect(entity.getChildByIndex(i), type, found);
	}

	/** A touch at a point of the scene, turned into the surface's pixels as Android gives them. */
	void touch(int action, float sceneX, float sceneY) {
		// The 675x1200 scene fills the 1080x1920 surface at 1.6 pixels a unit, and scene y grows
		// upward: scene (600, 600) becomes pixel (960, 960).
		float x = sceneX * service.realScreenWidth / service.newScreenWidth;
		float y = (service.newScreenHeight - sceneY) * service.realScreenHeight / service.newScreenHeight;
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Two taps 20 ms apart, well after any earlier tap. */
	void doubleTap() throws InterruptedException {
		// Real-time sleeps: 350 ms keeps the pair from joining a tap of an earlier call, and 20 ms
		// separate its two taps.
		Thread.sleep(350);
		for (int i = 0; i < 2; i++) {
			touch(MotionEvent.ACTION_DOWN, 600, 600);
			touch(MotionEvent.ACTION_UP, 600, 600);
			Thread.sleep(20);
		}
		run(0.05f);
	}

	void showStatus(int status) {
		service.newStatus = status;
		run(0.05f);
		assertEquals(status, service.status);
	}

	@Test
	public void startsAndTheSkydiversDriftDown() {
		// The 1080x1920 surface maps to a scene 675 wide and 1920 * 675 / 1080 = 1200 high.
		assertEquals(675, service.newScreenWidth, 0.01);
		assertEquals(1200, service.newScreenHeight, 0.01);
		assertEquals(1, find(SpriteDither.class).size());
		assertEquals(7, find(SpriteParashut.class).size());
		assertEquals(7, find(SpritePeople.class).size());
		assertEquals(1, find(TextTime.class).size());
		assertEquals(1, find(WeatherInformation.class).size());
		// The alarm icon hangs on the scene root itself.
		assertTrue(service.spriteAlarm.getParent() == service.mhud.getParent());

		List<SpriteParashut> parachutes = find(SpriteParashut.class);
		float[] y = new float[7];
		for (int i = 0; i < 7; i++) y[i] = parachutes.get(i).getY();
		// After 2 s each parachute has fallen over 20 units, or has respawned above 1170, within
		// 30 of the top.
		run(2);
		for (int i = 0; i < 7; i++) {
			SpriteParashut parachute = parachutes.get(i);
			// One that started near the bottom edge respawns above the top, and waits there before it falls again.
			if (parachute.getY() > y[i]) assertTrue(parachute.getY() > service.newScreenHeight - 30);
			else assertTrue(parachute.getY() < y[i] - 20);
			// A falling person hangs right under its parachute: its y is the parachute's y less
			// half of each sprite's height, both scaled by the parachute's scale.
			if (parachute.status == parachute.S_FALLING) assertEquals(parachute.getY() - parachute.getHeight() * parachute.getScaleY() * 0.5f - parachute.spritePeople.getHeight() * parachute.getScaleY() * 0.5f, parachute.spritePeople.getY(), 0.01);
		}
	}

	@Test
	public void eachStatusBuildsAndMovesItsOwnScene() {
		// Statuses 0 to 6; those from S_NIGHT up are night, and rain and snow each have a day and
		// a night status.
		for (int status = 0; status <= 6; status++) {
			showStatus(status);
			boolean night = status >= LiveWallpaperService.S_NIGHT;
			boolean rain = status == LiveWallpaperService.S_DAY_RAIN || status == LiveWallpaperService.S_NIGHT_RAIN;
			boolean snow = status == LiveWallpaperService.S_DAY_SNOW || status == LiveWallpaperService.S_NIGHT_SNOW;
			assertEquals(status == LiveWallpaperService.S_DAY ? 6 : 0, find(SpriteCloud.class).size());
			assertEquals(night ? 1 : 0, find(ParticleStars.class).size());
			assertEquals(rain ? 1 : 0, find(ParticleRain.class).size());
			assertEquals(rain ? 1 : 0, find(ParticleDrops.class).size());
			assertEquals(rain ? 1 : 0, find(SpriteLightning.class).size());
			assertEquals(snow ? 1 : 0, find(ParticlesSnow.class).size());
			assertSame(night ? service.fontWhite : service.fontBlack, find(TextTime.class).get(0).getFont());
			assertEquals(1, find(SpriteDither.class).size());

			// Clouds, plus the highest particle of each system but the stars, which stay in place;
			// each must move sideways or down within half a second.
			List<Entity> moving = new ArrayList<Entity>(find(SpriteCloud.class));
			run(3);
			for (BatchedSpriteParticleSystem system : find(BatchedSpriteParticleSystem.class)) {
				assertFalse(system.getParticles().isEmpty());
				// The highest particle, which is not about to leave at the bottom.
				if (!(system instanceof ParticleStars)) moving.add(Collections.max(system.getParticles(), Comparator.comparing((Particle<UncoloredSprite> p) -> p.getEntity().getY())).getEntity());
			}
			float[] x = new float[moving.size()], y = new float[moving.size()];
			for (int i = 0; i < x.length; i++) { x[i] = moving.get(i).getX(); y[i] = moving.get(i).getY(); }
			run(0.5f);
			for (int i = 0; i < x.length; i++) assertTrue(moving.get(i).getX() != x[i] || moving.get(i).getY() < y[i]);
			if (rain) {
				SpriteLightning lightning = find(SpriteLightning.class).get(0);
				boolean flashed = false;
				// Up to 400 frames of 33 ms, about 13 s, which with the 3.5 s already run covers
				// SpriteLightning's longest 12 s wait.
				for (int i = 0; i < 400 && !flashed; i++) {
					run(0.033f);
					flashed = lightning.isVisible();
				}
				assertTrue(flashed && lightning.getX() >= 0 && lightning.getX() <= 675);
			}
		}
	}

	@Test
	public void doubleTapStepsTheStatusAtMostOnceInFiveSeconds() throws InterruptedException {
		// lastWeatherChange is moved 6 s back so the 5 s limit does not block the first double
		// tap, which steps status 0 to 1.
		service.lastWeatherChange -= 6000;
		doubleTap();
		assertEquals(1, service.status);
		assertEquals(1, find(SpriteDither.class).size());
		doubleTap();
		assertEquals("within 5 s of the reload", 1, service.status);

		// From status 6 the step wraps back to 0.
		service.newStatus = 6;
		run(0.05f);
		service.lastWeatherChange -= 6000;
		doubleTap();
		assertEquals(0, service.status);

		// With prfDoubleTap committed false and a frame run, a double tap leaves newStatus at 0.
		PreferenceManager.getDefaultSharedPreferences(service).edit().putBoolean("prfDoubleTap", false).commit();
		run(0.05f);
		service.lastWeatherChange -= 6000;
		doubleTap();
		assertEquals(0, service.newStatus);
	}

	@Test
	public void aTouchPushesTheSnowAndWipesTheDrops() {
		showStatus(LiveWallpaperService.S_DAY_SNOW);
		run(10);
		// The touch is 10 units above the first flake, inside the push radius of 675 * 0.1 = 67.5,
		// so the flake ends 67.5 from the point.
		UncoloredSprite flake = find(ParticlesSnow.class).get(0).getParticles().get(0).getEntity();
		float x = flake.getX(), y = flake.getY() + 10;
		touch(MotionEvent.ACTION_MOVE, x, y);
		assertEquals(67.5, Math.hypot(flake.getX() - x, flake.getY() - y), 0.5);

		showStatus(LiveWallpaperService.S_DAY_RAIN);
		run(10);
		List<Particle<UncoloredSprite>> drops = find(ParticleDrops.class).get(0).getParticles();
		Particle<UncoloredSprite> drop = drops.get(0);
		// 20 units right of the drop is inside the 67.5 wipe radius; the next frame takes the
		// expired drop out of the list.
		touch(MotionEvent.ACTION_MOVE, drop.getEntity().getX() + 20, drop.getEntity().getY());
		run(0.05f);
		assertFalse(drops.contains(drop));
	}

	@Test
	public void liftingAFingerOnTheAlarmIconOpensTheAlarmScreen() {
		// Lifting the finger at the alarm icon's scene position must start an ACTION_SET_ALARM
		// activity.
		touch(MotionEvent.ACTION_UP, service.spriteAlarm.getX(), service.spriteAlarm.getY());
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AlarmClock.ACTION_SET_ALARM, intent.getAction());
	}

	@Test
	public void theClockShowsTheTimeIn24Or12Hours() {
		// Over a second passes so the clock text is refreshed: h:mm:ss by default, and 12-hour
		// with AM or PM once prfUseMetricSystem is false.
		run(1.1f);
		assertTrue(find(TextTime.class).get(0).getText().toString().matches("\\d{1,2}:\\d\\d:\\d\\d"));
		PreferenceManager.getDefaultSharedPreferences(service).edit().putBoolean("prfUseMetricSystem", false).commit();
		run(1.1f);
		assertTrue(find(TextTime.class).get(0).getText().toString().matches("(1[0-2]|[1-9]):\\d\\d:\\d\\d (AM|PM)"));
	}

	@Test
	public void aSurfaceOfAnotherSizeRebuildsTheScene() {
		// Landscape turns the scene into 1200x675; the sky sprite is 7% wider and 10% taller than
		// the scene, and the seven parachutes are built again.
		engine.onSurfaceChanged(null, 0, 1920, 1080);
		run(0.1f);
		assertEquals(1200, service.newScreenWidth, 0.01);
		assertEquals(675, service.newScreenHeight, 0.01);
		SpriteDither sky = find(SpriteDither.class).get(0);
		assertEquals(1200 * 1.07f, sky.getWidth(), 0.01);
		assertEquals(675 * 1.1f, sky.getHeight(), 0.01);
		assertEquals(1200, service.regionSky.getWidth(), 0.01);
		assertEquals(7, find(SpriteParashut.class).size());
	}

	/** Runs frames until the weather informer shows the weather fetched for these coordinates. */
	WeatherInformation showWeather(SharedPreferences.Editor editor, String latitude, String longitude) throws InterruptedException {
		editor.putString(App.KEY_LATITUDE, latitude).putString(App.KEY_LONGITUDE, longitude).commit();
		// Up to 500 frames of 33 ms with 10 ms of real sleep each, which gives work outside the
		// looper time to finish; done once the informer is visible with weather ready for this
		// latitude.
		for (int i = 0; i < 500; i++) {
			run(0.033f);
			WeatherInformation info = find(WeatherInformation.class).get(0);
			if (info.isVisible() && service.weather.lastLatitude.equals(latitude) && service.weather.isWeatherReady) return info;
			Thread.sleep(10);
		}
		throw new AssertionError("no weather shown for " + latitude + "," + longitude);
	}

	@Test
	public void realWeatherShowsEachPlacesWeatherAndSetsTheScene() throws Exception {
		WeatherServer.start();
		// Each entry is icon, expected tile, expected status: for 10n the informer shows tile 4
		// and the status is 5.
		String rules = " 01d 0 0, 01n 8 4, 02d 1 0, 02n 9 4, 03d 2 1, 03n 2 4, 04d 3 1, 04n 3 4, 09d 4 2, 09n 4 5,"
				+ " 10d 4 2, 10n 4 5, 11d 5 2, 11n 5 5, 13d 6 3, 13n 6 6, 50d 7 1, 50n 7 4,";
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(service).edit().putBoolean("isRealWeather", true);
		// Columns used: 1 latitude, 2 longitude, 4 the text's first line, 5 temperature, 6
		// pressure, 7 humidity, 8 wind speed; the header line is skipped.
		List<String> places = Files.readAllLines(Paths.get("stubs/weatherservice/places.csv"));
		for (String line : places.subList(1, places.size())) {
			String[] place = line.split(",");
			WeatherInformation info = showWeather(editor, place[1], place[2]);
			String icon = service.weather.iconTileName;
			// The spaces around the icon keep the lookup from matching inside another entry: the
			// text after " 10n " starts at 10n, is cut at the comma and splits into 10n, 4 and 5.
			String[] rule = rules.substring(rules.indexOf(" " + icon + " ") + 1).split(",")[0].split(" ");
			assertEquals(icon, Integer.parseInt(rule[1]), info.getCurrentTileIndex());
			assertEquals(icon, Integer.parseInt(rule[2]), service.status);
			Text text = icon.endsWith("n") ? info.textWhite : info.textBlack;
			assertTrue(text.isVisible());
			// Temperature is rounded, and wind goes through Double.parseDouble, so a 5 in the file
			// shows as 5.0.
			assertEquals(place[4] + "\nTemperature: " + Math.round(Double.parseDouble(place[5])) + "C\nHumidity: " + place[7] + "%\nPressure: " + place[6]
					+ "\nWind speed: " + Double.parseDouble(place[8]) + "\n", text.getText().toString());
		}

		editor.putBoolean("prfUseMetricSystem", false).commit();
		WeatherInformation info = showWeather(editor, "-12.05", "-77.04");
		String text = (service.weather.iconTileName.endsWith("n") ? info.textWhite : info.textBlack).getText().toString();
		// With prfUseMetricSystem off, this place reads in Fahrenheit.
		assertTrue(text, text.contains("Temperature: 67 F\n") && text.contains("Wind speed: 5.37\n"));
	}

	@Test
	public void withoutALocationOrOfflineNoWeatherIsFetched() throws Exception {
		WeatherServer.start();
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(service).edit().putBoolean("isRealWeather", true);
		// Real weather is on with no coordinates, the empty default: after half a second and 300
		// ms of real time no update has happened.
		editor.commit();
		run(0.5f);
		Thread.sleep(300);
		assertEquals(0, service.weather.lastUpdate);

		ConnectivityManager connectivity = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, coordinates alone still fetch nothing and the informer stays
		// hidden.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		editor.putString(App.KEY_LATITUDE, "51.51").putString(App.KEY_LONGITUDE, "-0.13").commit();
		run(0.5f);
		Thread.sleep(300);
		run(0.5f);
		assertEquals(0, service.weather.lastUpdate);
		assertFalse(find(WeatherInformation.class).get(0).isVisible());
	}
}
