// Stand-in for AndEngine's IUpdateHandler: run by the engine each frame before the scene.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
