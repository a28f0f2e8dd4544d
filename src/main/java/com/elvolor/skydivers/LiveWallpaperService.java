/*
 * Runs an AndEngine live wallpaper that draws a sky with skydivers under parachutes, plus weather
 * effects picked by one of seven statuses, with a clock, a weather panel and an alarm button on
 * top. onCreateEngineOptions maps the screen to a scene whose longer side is 1200 units.
 * onCreateResources loads the status's textures through AtlasesLoad, and onPopulateScene builds
 * the entities through LoadResources. A double tap only sets newStatus; the per-frame update
 * handler sees it differ from status, reloads the textures and then rebuilds the scene, and a real
 * surface size change does the same. AtlasesLoad has to run before LoadResources, since it commits
 * status and fills the regions the entities use.
 */
package com.elvolor.skydivers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.provider.AlarmClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.io.IOException;

import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.IGameInterface;
import org.andengine.util.adt.color.Color;
import org.andengine.utils.MScene;
import org.andengine.utils.ParticleDrops;
import org.andengine.utils.ParticleRain;
import org.andengine.utils.ParticleStars;
import org.andengine.utils.ParticlesSnow;
import org.andengine.utils.SpriteCloud;
import org.andengine.utils.SpriteDither;
import org.andengine.utils.SpriteLightning;

public class LiveWallpaperService extends BaseLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener
{

	long lastTouch = 0;
	int homeScreensCount = 0;
	int currentScreen = 0;

	private Camera mCamera;
	private MScene mScene;

	TextTime textTime;
	SpriteDither spriteSky;
	SpriteLightning spriteLightning;
	Sprite spriteAlarm;
	ParticlesSnow particleSnow;
	ParticleRain particleRain;
	ParticleDrops particleDrops;
	ParticleStars particleStars;
	WeatherInformation weatherInfo;

	/**
	 * Created by the first LoadResources and reused by every rebuild, while the WeatherInformation
	 * panel that shows it is recreated each time.
	 */
	Weather weather;

	/**
	 * Time of the last texture reload; double taps within 5000 ms of it are ignored.
	 */
	long lastWeatherChange = 0;

	/**
	 * Scene length of the screen's longer side in units; the shorter side is scaled to keep the
	 * aspect ratio.
	 */
	float WIDTH = 1200;

	int realScreenWidth = 0;
	int realScreenHeight = 0;
	/**
	 * Scene size in units, derived from the real pixel size; touch, sprite and camera coordinates
	 * all use these.
	 */
	float newScreenWidth = 0;
	float newScreenHeight = 0;

	/**
	 * Last touch in scene units, with y measured from the top as the event reports it; callers
	 * flip y against newScreenHeight.
	 */
	float mTouchX = 0;
	float mTouchY = 0;

	Font fontWhite;
	Font fontBlack;

	/**
	 * Double taps step through these values in order, from S_DAY up to S_NIGHT_SNOW and back, so
	 * the numbering has to stay contiguous.
	 */
	static public final int S_DAY = 0;
	static public final int S_DAY_CLOUDS = 1;
	static public final int S_DAY_RAIN = 2;
	static public final int S_DAY_SNOW = 3;
	static public final int S_NIGHT = 4;
	static public final int S_NIGHT_RAIN = 5;
	static public final int S_NIGHT_SNOW = 6;

	/**
	 * status is what the loaded textures and entities show; newStatus is the requested one, which
	 * AtlasesLoad commits once the update handler sees the two differ.
	 */
	int status = S_DAY;
	int newStatus = S_DAY;

	//Resources
	BitmapTextureAtlas [] atlases = new BitmapTextureAtlas[10];

	ITextureRegion regionSky;
	ITextureRegion [] regionsClouds = new ITextureRegion[3];
	ITextureRegion regionStar;
	ITextureRegion regionDrop;
	ITextureRegion regionSnowflake;
	ITextureRegion regionAlarm;
	ITiledTextureRegion regionLight;
	ITiledTextureRegion regionWeatherIco;

	/**
	 * Index i of spritesPeoples is passed into the SpriteParashut at the same index, so both
	 * arrays need the same length.
	 */
	SpriteParashut [] spritesParashuts = new SpriteParashut[7];
	SpritePeople [] spritesPeoples = new SpritePeople[7];
	SpriteCloud [] spriteClouds = new SpriteCloud[6];

	ITiledTextureRegion regionPeople;
	ITiledTextureRegion regionParashut;

	/**
	 * A single HUD for the service's lifetime: it is set on the camera once, and each
	 * LoadResources refills it with the weather panel and the clock.
	 */
	HUD mhud = new HUD();

	@Override
	protected synchronized void onResume() {
		super.onResume();
	}

	@Override
	public LimitedFPSEngine onCreateEngine(EngineOptions pEngineOptions) {
		// Engine capped at 30 frames per second.
		return new LimitedFPSEngine(pEngineOptions, 30);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	}

	@Override public void _onTouch( MotionEvent event ) {
		if( event != null ) {
			// Converts pixels to scene units: on a 1080x1920 screen with a 675x1200 scene, a touch
			// at (540, 960) becomes (337.5, 600).
			mTouchX = event.getX() * newScreenWidth / realScreenWidth;
			mTouchY = event.getY() * newScreenHeight / realScreenHeight;
			// Left edge of the visible area; with the camera centred at newScreenWidth / 2 this is
			// 0.
			float x = mCamera.getCenterX() - newScreenWidth / 2;

			// Snow and drops react to every touch event, not only to a release, using a y measured
			// from the bottom of the scene.
			if(particleSnow != null) particleSnow.touch(mTouchX + x, newScreenHeight - mTouchY);
			if(particleDrops != null) particleDrops._touch(mTouchX + x, newScreenHeight - mTouchY);

			if( event.getAction() == MotionEvent.ACTION_UP ) {
				if(spriteAlarm != null)
					if(spriteAlarm.contains(mTouchX + x, newScreenHeight - mTouchY))
						try {
							// Opens the platform's set-alarm screen; NEW_TASK is needed because
							// the start comes from a service rather than an activity, and a
							// failure such as no app handling the action is only logged.
							Intent i = new Intent(AlarmClock.ACTION_SET_ALARM);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
						}
						catch(Exception ex){ 
							Log.e("Failed to set alarm", "Failed to set alarm");
						}

				long curTime = System.currentTimeMillis();

				//Double tap
				if(curTime - lastTouch > 1 && curTime - lastTouch < 300 && App.prfDoubleTap) {

					if(!App.isRealWeather) {//Work only with simple mode
						// Inside the 5000 ms cooldown the tap does nothing; otherwise only
						// newStatus changes here, and the update handler in onCreateScene does the
						// reload on its next frame.
						if(curTime - lastWeatherChange > 5000) {
							//New status
							newStatus++;
							// Wraps around: after S_NIGHT_SNOW (6) the next value is S_DAY (0).
							if(newStatus > S_NIGHT_SNOW) newStatus = S_DAY;
						}
					}
				}
				else {
					lastTouch = curTime;
				}
			}

			// Passed on to the base class after this handling, for every non-null event.
			super._onTouch( event );
		}
	}

	/**
	 * Reads the default display's full pixel size into realScreenWidth and realScreenHeight.
	 */
	void getScreenWidthHeight() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		realScreenWidth = displayMetrics.widthPixels;
		realScreenHeight = displayMetrics.heightPixels;
	}

	/**
	 * Tears down the current entities and builds the scene for the committed status from the
	 * regions AtlasesLoad just loaded. The final sortChildren applies the z-indices set here:
	 * stars 2, lightning 3, sky 10, clouds 12, people 15, parachutes 20, rain and snow 100, drops
	 * 110 and alarm 500.
	 */
	void LoadResources( boolean freeRes ) {
		mScene._freeEntities();
		// The panel and the clock hang on mhud, not directly on the scene, so they are detached
		// here by hand.
		if(weatherInfo != null) {
			weatherInfo.detachSelf();
			weatherInfo = null;
		}
		if(textTime != null)
		{
			textTime.detachSelf();
			textTime = null;
		}

		//Add elements
		float newHeight = newScreenHeight * 1.1f;
		float newWidth = newScreenWidth * 1.07f;
		// The sky is 7% wider and 10% taller than the scene; for a 675x1200 scene it is
		// 722.25x1320, placed at (337.5, 660).
		spriteSky = new SpriteDither(newScreenWidth * 0.5f, newHeight * 0.5f, newWidth, newHeight, regionSky, getVertexBufferObjectManager());
		spriteSky.setZIndex(10);
		mScene.attachChild(spriteSky);

		//Add skydivers with parachutes
		float minX = 0;
		float maxX = newScreenWidth;
		// Seven pairs; each person is attached before the parachute that takes it, and the
		// parachute is drawn above it (z 20 over 15).
		for(int i = 0; i < spritesParashuts.length; i++) {
			spritesPeoples[i] = new SpritePeople(regionPeople, getVertexBufferObjectManager());
			spritesPeoples[i].setZIndex(15);
			mScene.attachChild(spritesPeoples[i]);
			spritesParashuts[i] = new SpriteParashut(spritesPeoples[i], newScreenWidth, newScreenHeight, regionParashut, getVertexBufferObjectManager());
			spritesParashuts[i].setZIndex(20);
			mScene.attachChild(spritesParashuts[i]);
		}

		//Add clouds
		if(status == S_DAY) {
			for(int i = 0; i < spriteClouds.length; i++) {
				spriteClouds[i] = new SpriteCloud(newScreenWidth, newScreenHeight, regionsClouds[i % regionsClouds.length], getVertexBufferObjectManager());
				spriteClouds[i].setZIndex(12);
				mScene.attachChild(spriteClouds[i]);
			}
		}

		//Add stars
		if(status == S_NIGHT || status == S_NIGHT_RAIN || status == S_NIGHT_SNOW) {
			// Built from the sky sprite and the star region that AtlasesLoad loads only for the
			// three night statuses.
			particleStars = new ParticleStars(spriteSky, regionStar, getVertexBufferObjectManager());
			particleStars.setZIndex(2);
			mScene.attachChild(particleStars);
		}

		//Add rain
		float snowSize = newScreenWidth;
		// snowSize is the shorter scene side, e.g. 675 for a 675x1200 scene, so the drops get 1.2
		// times that, 810.
		if(newScreenHeight < snowSize) snowSize = newScreenHeight;
		// Rain, drops and lightning are built only for the two rain statuses, the ones that load
		// regionDrop and regionLight.
		if(status == S_DAY_RAIN || status == S_NIGHT_RAIN) {
			particleRain = new ParticleRain(minX, maxX, newScreenHeight, regionDrop, getVertexBufferObjectManager());
			particleRain.setZIndex(100);
			mScene.attachChild(particleRain);
			
			{
				particleDrops = new ParticleDrops(50, snowSize * 1.2f, minX, maxX, newScreenHeight, regionDrop, getVertexBufferObjectManager());
				particleDrops.setZIndex(110);
				mScene.attachChild(particleDrops);
			}

			spriteLightning = new SpriteLightning(minX, maxX, newScreenHeight, regionLight, getVertexBufferObjectManager());
			spriteLightning.setZIndex(3);
			mScene.attachChild(spriteLightning);
		}

		//Add snow
		if(status == S_DAY_SNOW || status == S_NIGHT_SNOW) {
			// Snow is built only for the two snow statuses, the ones that load regionSnowflake.
			particleSnow = new ParticlesSnow(snowSize, minX, maxX, newScreenHeight, regionSnowflake, getVertexBufferObjectManager());
			particleSnow.setZIndex(100);
			mScene.attachChild(particleSnow);
		}

		mScene.attachChild(mhud);

		//Add weather informer
		if(weather == null) weather = new Weather(this);
		weatherInfo = new WeatherInformation(fontWhite, fontBlack, newScreenWidth, newScreenHeight, this, weather, regionWeatherIco, getVertexBufferObjectManager());
		mhud.attachChild(weatherInfo);

		float x, y;
		// Clock position: portrait uses (0.235w, 0.93h), e.g. (158.6, 1116) in a 675x1200 scene;
		// landscape uses (0.13w, 0.65h).
		if(newScreenHeight > newScreenWidth) {
			x = newScreenWidth * 0.235f;
			y = newScreenHeight * 0.930f;
		}
		else {
			x = newScreenWidth * 0.13f;
			y = newScreenHeight * 0.650f;
		}
		Font fontT = fontBlack;
		// Black text by default, white for the three night statuses.
		if(status == S_NIGHT || status == S_NIGHT_RAIN || status == S_NIGHT_SNOW) fontT = fontWhite;
		textTime = new TextTime(x, y, fontT, "  00:00:00 AM  ", getVertexBufferObjectManager());
		textTime.setLeading(10);
		mhud.attachChild(textTime);

		// The alarm icon sits left of the clock at the same height in portrait: (0.13w, 0.93h) =
		// (87.75, 1116) for 675x1200.
		if(newScreenHeight > newScreenWidth) {
			x = newScreenWidth * 0.130f;
			y = newScreenHeight * 0.930f;
		}
		else {
			x = newScreenWidth * 0.065f;
			y = newScreenHeight * 0.647f;
		}
		// On release, _onTouch tests this sprite's bounds to decide whether to open the alarm
		// screen.
		spriteAlarm = new Sprite(x, y, regionAlarm, getVertexBufferObjectManager());
		spriteAlarm.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		spriteAlarm.setZIndex(500);
		mScene.attachChild(spriteAlarm);

		mScene.sortChildren();
	}

	/**
	 * Loads the textures the status needs, one atlas per image. When asked to free resources, it
	 * first tears down the scene and every atlas from the previous load, freeing the entities
	 * before the textures they draw are unloaded. It commits newStatus, so LoadResources has to
	 * follow to rebuild with these regions.
	 */
	void AtlasesLoad( boolean freeResources ) {

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		if(freeResources) {
			mScene._freeEntities();
			if(weatherInfo != null) {
				weatherInfo.detachSelf();
				weatherInfo = null;
			}
			if(textTime != null)
			{
				textTime.detachSelf();
				textTime = null;
			}

			// Unloads, clears and nulls every filled slot, so the loads below refill the slots
			// from index 0.
			for(int i=0; i<atlases.length; i++) {
				if(atlases[i] != null) {
					atlases[i].unload();
					atlases[i].clearTextureAtlasSources();
					atlases[i] = null;
				}
			}
		}

		// Commits the pending status and restarts the 5000 ms double-tap cooldown.
		status = newStatus;

		lastWeatherChange = System.currentTimeMillis();

		//Загрузка текстур
		int curAtlas = 0;

		// Folder for the sky image: plain day uses sunny, the three night statuses use night, and
		// the other day statuses use rain.
		String prefix = "sunny";
		if(status == S_NIGHT || status == S_NIGHT_RAIN || status == S_NIGHT_SNOW) prefix = "night";
		if(status == S_DAY_SNOW || status == S_DAY_RAIN || status == S_DAY_CLOUDS) prefix = "rain";

		String postfix;
		int width, height;

		// The sky follows orientation: a portrait scene loads sky_h.jpg into a 750x1200 atlas, any
		// other loads sky_w.jpg into 1200x750.
		if(newScreenHeight > newScreenWidth) {
			postfix = "/sky_h.jpg";
			width = 750;
			height = 1200;
		}
		else {
			postfix = "/sky_w.jpg";
			width = 1200;
			height = 750;
		}

		// Slots fill in order through curAtlas; the most any status uses is eight (plain day, and
		// night rain), which fits in the ten slots.
		atlases[curAtlas] = new BitmapTextureAtlas(this.getTextureManager(), width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlases[curAtlas], this, prefix + postfix, 0, 0);
		atlases[curAtlas].load();
		curAtlas ++;

		//regionsClouds
		if(status == S_DAY) {
			for(int i=0; i<regionsClouds.length; i++) {
				atlases[curAtlas] = new BitmapTextureAtlas(this.getTextureManager(), 512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				regionsClouds[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlases[curAtlas], this, "sunny/c" + Integer.toString(i + 1) + ".png", 0, 0);
				atlases[curAtlas].load();
				curAtlas ++;
			}
		}

		if(status == S_NIGHT || status == S_NIGHT_RAIN || status == S_NIGHT_SNOW) {
			atlases[curAtlas] = new BitmapTextureAtlas(this.getTextureManager(), 12, 12, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			regionStar = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlases[curAtlas], this, "night/star.png", 0, 0);
			atlases[curAtlas].load();
			curAtlas ++;
		}

		//Rain
		if((status == S_DAY_RAIN) || (status == S_NIGHT_RAIN)) {
			atlases[curAtlas] = new BitmapTextureAtlas(this.getTextureManager(), 1024, 673, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			// The lightning sheet is cut into 2 tiles in one row.
			regionLight = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlases[curAtlas], this, "rain/light.png", 0, 0, 2, 1);
			atlases[curAtlas].load();
			curAtlas ++;

			atlases[curAtlas] = new BitmapTextureAtlas(this.getTextureManager(), 30, 37, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			regionDrop = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlases[curAtlas], this, "rain/drop.png", 0, 0);
			atlases[curAtlas].load();
			curAtlas ++;
		}
		if((status == S_DAY_SNOW) || (status == S_NIGHT_SNOW)) {
			atlases[curAtlas] = new BitmapTextureAtlas(this.getTextureManager(), 64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			regionSnowflake = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlases[curAtlas], this, "snow/snowflake.png", 0, 0);
			atlases[curAtlas].load();
			curAtlas ++;
		}

		atlases[curAtlas] = new BitmapTextureAtlas(this.getTextureManager(), 500, 50, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The weather icon sheet is cut into 10 tiles in one row.
		regionWeatherIco = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlases[curAtlas], this, "weather.png", 0, 0, 10, 1);
		atlases[curAtlas].load();
		curAtlas ++;

		//Font
		if(fontWhite == null) {
			// Each font is created only once and is kept across reloads; neither sits in atlases,
			// so the unload above leaves them loaded.
			fontWhite = FontFactory.createFromAsset(mEngine.getFontManager(), mEngine.getTextureManager(), 512, 64, getAssets(), "font7.ttf", 21, true, Color.WHITE_ABGR_PACKED_INT);
			fontWhite.load();
		}
		if(fontBlack == null) {
			fontBlack = FontFactory.createFromAsset(mEngine.getFontManager(), mEngine.getTextureManager(), 512, 64, getAssets(), "font7.ttf", 21, true, Color.BLACK_ABGR_PACKED_INT);
			fontBlack.load();
		}

		atlases[curAtlas] = new BitmapTextureAtlas(this.getTextureManager(), 192, 200, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The people and parachute sheets each hold 2 tiles side by side.
		regionPeople = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlases[curAtlas], this, "people.png", 0, 0, 2, 1);
		atlases[curAtlas].load();
		curAtlas ++;

		atlases[curAtlas] = new BitmapTextureAtlas(this.getTextureManager(), 906, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		regionParashut = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlases[curAtlas], this, "parashut.png", 0, 0, 2, 1);
		atlases[curAtlas].load();
		curAtlas ++;

		atlases[curAtlas] = new BitmapTextureAtlas(this.getTextureManager(), 35, 35, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		regionAlarm = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlases[curAtlas], this, "alarm.png", 0, 0);
		atlases[curAtlas].load();
		curAtlas ++;
	}

	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) {
		App.getCommonOptions(this.getApplicationContext());
		getScreenWidthHeight();
		// Nothing is loaded yet at this point, so AtlasesLoad is told not to free anything.
		AtlasesLoad(false);
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(final IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {

		// FPSLogger is subclassed only for its per-frame onUpdate; overriding it without calling
		// super drops the logging.
		mEngine.registerUpdateHandler(new FPSLogger() {
			@Override
			public void onUpdate(final float pSecondsElapsed) {
				App.getCommonOptions(LiveWallpaperService.this);

				//Если изменился режим погоды - меняем обои
				if(newStatus != status) {
					// Reload first, then rebuild, because LoadResources reads the status and
					// regions that AtlasesLoad sets.
					AtlasesLoad(true);
					LoadResources(true);
				}
			}

			@Override
			public void reset() {
			}
		});

		mScene = new MScene();
		pOnCreateSceneCallback.onCreateSceneFinished(mScene);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {

		// Maps pixels to scene size while keeping the aspect ratio: 1080x1920 gives 675x1200 and
		// 1920x1080 gives 1200x675; onSurfaceChanged repeats this mapping.
		getScreenWidthHeight();

		//Адаптация к ширине и высоте
		if(realScreenHeight > realScreenWidth) {
			newScreenWidth = realScreenWidth * WIDTH / realScreenHeight;
			newScreenHeight = WIDTH;
		}
		else
		{
			newScreenWidth = WIDTH;
			newScreenHeight = realScreenHeight * WIDTH / realScreenWidth;
		}

		mCamera = new Camera(0, 0, newScreenWidth, newScreenHeight);
		mCamera.setCenter(newScreenWidth / 2, newScreenHeight / 2);
		mCamera.setResizeOnSurfaceSizeChanged(true);
		// The HUD is set on the camera only here; later rebuilds just refill it.
		mCamera.setHUD(mhud);

		// Full screen, fixed portrait orientation, with the scene stretched to fill the surface.
		return new EngineOptions(
				true,
				ScreenOrientation.PORTRAIT_FIXED,
				new FillResolutionPolicy(),
				mCamera);
	}

	@Override
	public void onSurfaceChanged(GLState pGLState, final int pWidth, final int pHeight) 
	{
		// Only a real size change (such as rotation) recomputes the scene size, reloads the textures
		// (the sky image follows the orientation) and rebuilds. This mapping must stay identical to
		// the one in onCreateEngineOptions.
		if(realScreenWidth != pWidth || realScreenHeight != pHeight) {

			// Rotating 1080x1920 to 1920x1080, for example, makes the scene 1200x675 and loads
			// sky_w.jpg.
			realScreenWidth = pWidth;
			realScreenHeight = pHeight;

			//Адаптация к ширине и высоте
			if(realScreenHeight > realScreenWidth) {
				newScreenWidth = realScreenWidth * WIDTH / realScreenHeight;
				newScreenHeight = WIDTH;
			}
			else
			{
				newScreenWidth = WIDTH;
				newScreenHeight = realScreenHeight * WIDTH / realScreenWidth;
			}

			AtlasesLoad(true);
			LoadResources(true);
		}

		// Runs on every call, even without a size change, so the camera's pixel surface and centre
		// stay in step with the scene.
		mCamera.setSurfaceSize(0, 0, realScreenWidth, realScreenHeight);
		mCamera.setCenter(newScreenWidth / 2, newScreenHeight / 2);

		super.onSurfaceChanged(pGLState, pWidth, pHeight);
	}

	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws IOException {
		// Builds the first scene from the textures loaded in onCreateResources.
		LoadResources(true);
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
}
