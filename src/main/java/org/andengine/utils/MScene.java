package org.andengine.utils;

import org.andengine.entity.scene.Scene;

public class MScene extends Scene
{
	/**
	 * Detaches every entity, the HUD included, so that the scene is built again from nothing.
	 */
	public void _freeEntities()
	{
		detachChildren();
	}
}
