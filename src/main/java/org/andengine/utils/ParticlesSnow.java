package org.andengine.utils;

import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ParticlesSnow extends BatchedSpriteParticleSystem
{
	float size;

	/**
	 * Flakes fall from a band 50 above ymax over xmin..xmax, 10 to 20 a second and at most 200. A
	 * flake is 1% to 3% of `size` across, so 7 to 20 units on a 675-unit-wide scene.
	 */
	public ParticlesSnow(float size, float xmin, float xmax, float ymax, ITextureRegion texture, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(new RectangleParticleEmitter((xmax - xmin) * 0.5f + xmin, 50 + ymax, xmax - xmin, 50), 10, 20, 200, texture, pVertexBufferObjectManager);
		this.size = size;

		this.addParticleInitializer(new VelocityParticleInitializer<UncoloredSprite>(-20, 20, -60, -120));

		this.addParticleModifier(new IParticleModifier<UncoloredSprite>() {

			@Override
			public void onInitializeParticle(Particle<UncoloredSprite> particle) {
				UncoloredSprite flake = particle.getEntity();
				flake.setScale(ParticlesSnow.this.size * Utils.RandomFromToF(0.01f, 0.03f) / flake.getWidth());
			}

			@Override
			public void onUpdateParticle(Particle<UncoloredSprite> particle) {
				// Gone once below the bottom edge.
				if (particle.getEntity().getY() < -100) particle.setExpired(true);
			}
		});
	}

	/**
	 * Pushes the flakes closer to (x, y) than a tenth of `size` out to that distance, straight away
	 * from the point.
	 */
	public void touch(float x, float y)
	{
		float radius = size * 0.1f;
		for (Particle<UncoloredSprite> particle : mParticles)
		{
			UncoloredSprite flake = particle.getEntity();
			float dx = flake.getX() - x;
			float dy = flake.getY() - y;
			float distance = (float) Math.sqrt(dx * dx + dy * dy);
			if (distance > 0 && distance < radius) flake.setPosition(x + dx * radius / distance, y + dy * radius / distance);
		}
	}
}
