package org.andengine.utils;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Hidden most of the time. Every 3 to 12 s it flashes one of its two tiles for a fifth of a second,
 * hanging from the top edge at a random x between xmin and xmax.
 */
public class SpriteLightning extends TiledSprite
{
	float xmin;
	float xmax;
	float ymax;
	float time = 0;
	float timeToFlash;

	public SpriteLightning(float xmin, float xmax, float ymax, ITiledTextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(xmin, ymax, pTextureRegion, pVertexBufferObjectManager);
		this.xmin = xmin;
		this.xmax = xmax;
		this.ymax = ymax;
		setVisible(false);
		timeToFlash = Utils.RandomFromToF(3f, 12f);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);

		time = time + pSecondsElapsed;

		if (isVisible())
		{
			if (time < 0.2f) return;
			setVisible(false);
			time = 0;
			timeToFlash = Utils.RandomFromToF(3f, 12f);
		}
		else if (time > timeToFlash)
		{
			time = 0;
			if (Utils.getRandomBoolean()) setCurrentTileIndex(1);
			else setCurrentTileIndex(0);
			setPosition(Utils.RandomFromToF(xmin, xmax), ymax - getHeight() * 0.5f);
			setVisible(true);
		}
	}
}
