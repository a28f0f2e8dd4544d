// Stand-in for AndEngine's Particle: an entity that moves by its velocity each frame until it expires.
package org.andengine.entity.particle;

import org.andengine.entity.Entity;

public class Particle<T extends Entity> {
	private final T mEntity;
	private float mVelocityX, mVelocityY, mLifeTime;
	private boolean mExpired;

	public Particle(T pEntity) { mEntity = pEntity; }

	public T getEntity() { return mEntity; }
	public float getLifeTime() { return mLifeTime; }
	public boolean isExpired() { return mExpired; }
	public void setExpired(boolean pExpired) { mExpired = pExpired; }
	public void setVelocity(float pVelocityX, float pVelocityY) { mVelocityX = pVelocityX; mVelocityY = pVelocityY; }

	/**
	 * Velocity only here; AndEngine also applies acceleration, angular velocity and a death time.
	 */
	void onUpdate(float pSecondsElapsed) {
		mLifeTime += pSecondsElapsed;
		mEntity.setPosition(mEntity.getX() + mVelocityX * pSecondsElapsed, mEntity.getY() + mVelocityY * pSecondsElapsed);
	}
}
