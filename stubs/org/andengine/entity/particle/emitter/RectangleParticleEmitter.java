// Stand-in for AndEngine's RectangleParticleEmitter: a random point of the rectangle around its centre.
package org.andengine.entity.particle.emitter;

public class RectangleParticleEmitter {
	private final float mCenterX, mCenterY, mWidth, mHeight;

	public RectangleParticleEmitter(float pCenterX, float pCenterY, float pWidth, float pHeight) {
		mCenterX = pCenterX;
		mCenterY = pCenterY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public void getPositionOffset(float[] pOffset) {
		pOffset[0] = mCenterX + ((float) Math.random() - 0.5f) * mWidth;
		pOffset[1] = mCenterY + ((float) Math.random() - 0.5f) * mHeight;
	}
}
