package org.andengine.utils;

import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ParticleDrops extends BatchedSpriteParticleSystem
{
	float size;

	/**
	 * Up to `count` drops on the glass, anywhere over xmin..xmax and 0..ymax. 5% to 10% of `count`
	 * form each second, so wiped drops come back within seconds. A drop is 1% to 2.5% of `size`
	 * across and runs down 2 to 10 units a second until it leaves the bottom edge.
	 */
	public ParticleDrops(int count, float size, float xmin, float xmax, float ymax, ITextureRegion texture, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(new RectangleParticleEmitter((xmax - xmin) * 0.5f + xmin, ymax * 0.5f, xmax - xmin, ymax), count * 0.05f, count * 0.1f, count, texture, pVertexBufferObjectManager);
		this.size = size;

		this.addParticleInitializer(new VelocityParticleInitializer<UncoloredSprite>(0, 0, -2, -10));

		this.addParticleModifier(new IParticleModifier<UncoloredSprite>() {

			@Override
			public void onInitializeParticle(Particle<UncoloredSprite> particle) {
				UncoloredSprite drop = particle.getEntity();
				drop.setScale(ParticleDrops.this.size * Utils.RandomFromToF(0.01f, 0.025f) / drop.getWidth());
			}

			@Override
			public void onUpdateParticle(Particle<UncoloredSprite> particle) {
				if (particle.getEntity().getY() < -particle.getEntity().getHeight()) particle.setExpired(true);
			}
		});
	}

	/**
	 * Wipes the drops closer to (x, y) than a tenth of `size`.
	 */
	public void _touch(float x, float y)
	{
		float radius = size * 0.1f;
		for (Particle<UncoloredSprite> particle : mParticles)
		{
			float dx = particle.getEntity().getX() - x;
			float dy = particle.getEntity().getY() - y;
			if (dx * dx + dy * dy < radius * radius) particle.setExpired(true);
		}
	}
}
