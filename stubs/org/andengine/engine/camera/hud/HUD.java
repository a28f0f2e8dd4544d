// Stand-in for AndEngine's HUD: a scene of its own; this project attaches it to its scene, so it is updated with it.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
}
