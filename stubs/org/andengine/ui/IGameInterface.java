// Stand-in for AndEngine's IGameInterface: the game's life cycle, each step ending in its callback.
package org.andengine.ui;

import java.io.IOException;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;

public interface IGameInterface {
	EngineOptions onCreateEngineOptions();

	/**
	 * AndEngine also declares IOException here and on onCreateScene; this stub does not.
	 */
	void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback);

	void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback);

	void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws IOException;

	interface OnCreateResourcesCallback { void onCreateResourcesFinished(); }

	interface OnCreateSceneCallback { void onCreateSceneFinished(Scene pScene); }

	interface OnPopulateSceneCallback { void onPopulateSceneFinished(); }
}
