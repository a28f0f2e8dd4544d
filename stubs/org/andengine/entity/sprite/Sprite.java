// Stand-in for AndEngine's Sprite: an entity sized from its texture region (or given a size); draws nothing.
package org.andengine.entity.sprite;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Entity {
	public Sprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObjectManager);
	}

	public Sprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction) {
	}

	/** Whether the point lies in the scaled rectangle around the sprite's centre. */
	public boolean contains(float pX, float pY) {
		return Math.abs(pX - getX()) <= getWidth() * getScaleX() * 0.5f && Math.abs(pY - getY()) <= getHeight() * getScaleY() * 0.5f;
	}

	/** Called by AndEngine's renderer before drawing; there is no renderer here. */
	protected void preDraw(GLState pGLState, Camera pCamera) {
	}
}
