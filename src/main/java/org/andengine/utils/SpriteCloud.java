package org.andengine.utils;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A cloud in the upper half of the sky that drifts 5 to 20 units a second to one side and, once
 * wholly out, comes back in from the other side.
 */
public class SpriteCloud extends Sprite
{
	float scrWidth;
	float speed;

	public SpriteCloud(float scrWidth, float scrHeight, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(Utils.RandomFromToF(0f, scrWidth), Utils.RandomFromToF(scrHeight * 0.5f, scrHeight), pTextureRegion, pVertexBufferObjectManager);
		this.scrWidth = scrWidth;
		speed = Utils.RandomFromToF(5f, 20f);
		if (Utils.getRandomBoolean()) speed = -speed;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);

		float x = getX() + speed * pSecondsElapsed;
		float halfWidth = getWidth() * getScaleX() * 0.5f;
		if (x - halfWidth > scrWidth) x = -halfWidth;
		if (x + halfWidth < 0) x = scrWidth + halfWidth;
		setPosition(x, getY());
	}
}
