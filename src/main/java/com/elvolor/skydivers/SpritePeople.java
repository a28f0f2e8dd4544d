/*
 * A tiled sprite with no behaviour of its own, created off screen at (-1000, -1000) until its
 * owner sets its position, scale and tile.
 */
package com.elvolor.skydivers;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpritePeople extends TiledSprite 
{
	public SpritePeople(ITiledTextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) 
	{
		super(-1000f, -1000f, pTextureRegion,pVertexBufferObjectManager);
	}
}
