// Stand-in for AndEngine's Scene: the root entity that the engine updates each frame.
package org.andengine.entity.scene;

import org.andengine.entity.Entity;

public class Scene extends Entity {
}
