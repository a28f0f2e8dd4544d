package org.andengine.utils;

import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ParticleStars extends BatchedSpriteParticleSystem
{
	/**
	 * 60 stars appear at random points of the sky sprite's rectangle within the first second and
	 * stay there, twinkling.
	 */
	public ParticleStars(Sprite sky, ITextureRegion texture, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(new RectangleParticleEmitter(sky.getX(), sky.getY(), sky.getWidth(), sky.getHeight()), 60, 60, 60, texture, pVertexBufferObjectManager);

		this.addParticleModifier(new IParticleModifier<UncoloredSprite>() {

			@Override
			public void onInitializeParticle(Particle<UncoloredSprite> particle) {
				particle.getEntity().setScale(Utils.RandomFromToF(0.3f, 1.0f));
			}

			@Override
			public void onUpdateParticle(Particle<UncoloredSprite> particle) {
				// Smaller stars twinkle faster, so they do not all pulse together.
				UncoloredSprite star = particle.getEntity();
				star.setAlpha(0.6f + 0.4f * (float) Math.sin(particle.getLifeTime() * 2f / star.getScaleX()));
			}
		});
	}
}
