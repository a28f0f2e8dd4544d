// Stand-in for AndEngine's texture regions: a grid of equal tiles (one tile for a plain region).
package org.andengine.opengl.texture.region;

public class TiledTextureRegion implements ITiledTextureRegion {
	private final float mTileWidth, mTileHeight;
	private final int mTileCount;

	public TiledTextureRegion(float pTileWidth, float pTileHeight, int pTileCount) {
		mTileWidth = pTileWidth;
		mTileHeight = pTileHeight;
		mTileCount = pTileCount;
	}

	@Override public float getWidth() { return mTileWidth; }
	@Override public float getHeight() { return mTileHeight; }
	@Override public int getTileCount() { return mTileCount; }
}
