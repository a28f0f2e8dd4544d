// Stand-in for AndEngine's BatchedSpriteParticleSystem: spawns particles at a random point of its emitter,
// between its minimum and maximum rate per second and up to its maximum count, runs its initializers once,
// moves each particle and runs its modifiers each frame, and lets expired particles go. It draws nothing.
package org.andengine.entity.particle;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BatchedSpriteParticleSystem extends Entity {
	protected final ArrayList<Particle<UncoloredSprite>> mParticles = new ArrayList<Particle<UncoloredSprite>>();
	private final ArrayList<IParticleInitializer<UncoloredSprite>> mInitializers = new ArrayList<IParticleInitializer<UncoloredSprite>>();
	private final ArrayList<IParticleModifier<UncoloredSprite>> mModifiers = new ArrayList<IParticleModifier<UncoloredSprite>>();
	private final RectangleParticleEmitter mEmitter;
	private final float mRateMinimum, mRateMaximum;
	private final int mParticlesMaximum;
	private final ITextureRegion mTextureRegion;
	private final VertexBufferObjectManager mVertexBufferObjectManager;
	private float mParticlesDueToSpawn;

	public BatchedSpriteParticleSystem(RectangleParticleEmitter pEmitter, float pRateMinimum, float pRateMaximum, int pParticlesMaximum, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		mEmitter = pEmitter;
		mRateMinimum = pRateMinimum;
		mRateMaximum = pRateMaximum;
		mParticlesMaximum = pParticlesMaximum;
		mTextureRegion = pTextureRegion;
		mVertexBufferObjectManager = pVertexBufferObjectManager;
	}

	public void addParticleInitializer(IParticleInitializer<UncoloredSprite> pInitializer) { mInitializers.add(pInitializer); }
	public void addParticleModifier(IParticleModifier<UncoloredSprite> pModifier) { mModifiers.add(pModifier); }

	/** The living particles; AndEngine draws them in one batch rather than as children. */
	public List<Particle<UncoloredSprite>> getParticles() { return mParticles; }

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		for (int i = mParticles.size() - 1; i >= 0; i--) {
			Particle<UncoloredSprite> particle = mParticles.get(i);
			particle.onUpdate(pSecondsElapsed);
			for (IParticleModifier<UncoloredSprite> modifier : mModifiers) modifier.onUpdateParticle(particle);
			if (particle.isExpired()) mParticles.remove(i);
		}
		// Spawning never stops in this stub. AndEngine's particle systems can have spawning
		// switched off through setParticlesSpawnEnabled.
		float rate = mRateMinimum + (float) Math.random() * (mRateMaximum - mRateMinimum);
		mParticlesDueToSpawn += rate * pSecondsElapsed;
		int toSpawn = Math.min(mParticlesMaximum - mParticles.size(), (int) mParticlesDueToSpawn);
		mParticlesDueToSpawn -= toSpawn;
		float[] position = new float[2];
		for (int i = 0; i < toSpawn; i++) {
			mEmitter.getPositionOffset(position);
			Particle<UncoloredSprite> particle = new Particle<UncoloredSprite>(new UncoloredSprite(position[0], position[1], mTextureRegion, mVertexBufferObjectManager));
			for (IParticleInitializer<UncoloredSprite> initializer : mInitializers) initializer.onInitializeParticle(particle);
			for (IParticleModifier<UncoloredSprite> modifier : mModifiers) modifier.onInitializeParticle(particle);
			mParticles.add(particle);
		}
	}
}
