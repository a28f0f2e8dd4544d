package org.andengine.utils;

import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ParticleRain extends BatchedSpriteParticleSystem
{
	/**
	 * Emitter is centred between xmin and xmax, 100 above ymax: xmin 0, xmax 480 gives centre 240,
	 * width 480. Spawns 5 to 20 drops per second.
	 */
	public ParticleRain(float xmin, float xmax, float ymax, ITextureRegion texture, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		// the particles will be emited in a rectangle area
		super(new RectangleParticleEmitter((xmax - xmin) * 0.5f + xmin, 100 + ymax, xmax - xmin, 50), 5, 20, 150, texture, pVertexBufferObjectManager);
		
		// control initial particle attributes here
		this.addParticleInitializer(new VelocityParticleInitializer<UncoloredSprite>(-3, 3, -170, -270));
		
		// the modifier is used to change particle attributes over time
		IParticleModifier<UncoloredSprite> customParticleModifier = new IParticleModifier<UncoloredSprite>() {
			
			@Override
			public void onInitializeParticle(Particle<UncoloredSprite> particle) {
				// A 0.1 x scale with y stretched 1 to 2 times draws a thin streak.
				particle.getEntity().setScale(0.1f, Utils.RandomFromToF(1.0f, 2.0f));
			}
			
			@Override
			public void onUpdateParticle(Particle<UncoloredSprite> particle) {
				// we expire the particle once its Y position drops below -100
				if (particle.getEntity().getY() < -100){
					// Expiring returns the slot to the 150-particle cap, so new drops keep
					// spawning.
					particle.setExpired(true);
				}
			}
		};
		this.addParticleModifier(customParticleModifier);
	}
}
