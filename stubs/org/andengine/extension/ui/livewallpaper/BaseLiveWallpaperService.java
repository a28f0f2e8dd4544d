// Stand-in for AndEngine's live-wallpaper extension: an Android WallpaperService that drives the game's
// life cycle from its Engine's callbacks and runs the frames on the main looper; there is no renderer.
package org.andengine.extension.ui.livewallpaper;

import java.io.IOException;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.andengine.engine.options.EngineOptions;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

public abstract class BaseLiveWallpaperService extends WallpaperService implements IGameInterface {
	protected org.andengine.engine.Engine mEngine;
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();

	@Override
	public void onCreate() {
		super.onCreate();
		mEngine = onCreateEngine(onCreateEngineOptions());
	}

	public org.andengine.engine.Engine onCreateEngine(EngineOptions pEngineOptions) {
		return new org.andengine.engine.Engine(pEngineOptions);
	}

	public TextureManager getTextureManager() { return mEngine.getTextureManager(); }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }

	protected void onResume() {
	}

	public void onSurfaceChanged(GLState pGLState, int pWidth, int pHeight) {
	}

	public void _onTouch(MotionEvent pMotionEvent) {
	}

	@Override
	public Engine onCreateEngine() {
		return new GameEngine();
	}

	private class GameEngine extends Engine {
		private final Handler mHandler = new Handler(Looper.getMainLooper());
		private boolean mGameCreated;
		private long mLastFrame;
		/**
		 * Frames run on the main looper, so game code and touch handling share that thread here.
		 * AndEngine runs its updates on a separate update thread.
		 */
		private final Runnable mFrame = new Runnable() {
			@Override
			public void run() {
				long now = SystemClock.uptimeMillis();
				mEngine.onUpdate((now - mLastFrame) * 1000000L);
				mLastFrame = now;
				mHandler.postDelayed(this, mEngine.getFrameMillis());
			}
		};

		@Override
		public void onSurfaceChanged(SurfaceHolder pHolder, int pFormat, int pWidth, int pHeight) {
			if (!mGameCreated) {
				mGameCreated = true;
				onCreateResources(() -> onCreateScene(pScene -> {
					mEngine.setScene(pScene);
					try {
						onPopulateScene(pScene, () -> { });
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				}));
			}
			BaseLiveWallpaperService.this.onSurfaceChanged(new GLState(), pWidth, pHeight);
		}

		@Override
		public void onTouchEvent(MotionEvent pEvent) {
			_onTouch(pEvent);
		}

		@Override
		public void onVisibilityChanged(boolean pVisible) {
			mHandler.removeCallbacks(mFrame);
			if (pVisible) {
				onResume();
				mLastFrame = SystemClock.uptimeMillis();
				mHandler.postDelayed(mFrame, mEngine.getFrameMillis());
			}
		}
	}
}
