// Stand-in for AndEngine's Engine: each frame runs its update handlers, then updates its scene down the
// tree. There is no renderer, so nothing is drawn.
package org.andengine.engine;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;

public class Engine {
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private Scene mScene;

	public Engine(EngineOptions pEngineOptions) {
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) { mUpdateHandlers.add(pUpdateHandler); }
	public TextureManager getTextureManager() { return mTextureManager; }
	public FontManager getFontManager() { return mFontManager; }
	public void setScene(Scene pScene) { mScene = pScene; }

	/** Milliseconds between two frames: this engine is not limited, so as often as 60 a second. */
	public long getFrameMillis() { return 1000 / 60; }

	public void onUpdate(long pNanosecondsElapsed) {
		float secondsElapsed = pNanosecondsElapsed / 1000000000f;
		for (int i = 0; i < mUpdateHandlers.size(); i++) mUpdateHandlers.get(i).onUpdate(secondsElapsed);
		if (mScene != null) mScene.onUpdate(secondsElapsed);
	}
}
