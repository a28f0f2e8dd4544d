// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: reads the asset image's real size
// (base path + name) and refuses an image that is missing or does not fit its atlas, as the engine does.
package org.andengine.opengl.texture.atlas.bitmap;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	/**
	 * AndEngine throws IllegalArgumentException unless the path is empty or ends with '/'. This
	 * stub takes any base path and simply prepends it.
	 */
	public static void setAssetBasePath(String pAssetBasePath) { sAssetBasePath = pAssetBasePath; }

	public static ITextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pX, int pY) {
		return createTiledFromAsset(pAtlas, pContext, pAssetPath, pX, pY, 1, 1);
	}

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pX, int pY, int pTileColumns, int pTileRows) {
		String path = sAssetBasePath + pAssetPath;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(path)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed loading asset: " + path, e);
		}
		if (options.outWidth <= 0 || pX + options.outWidth > pAtlas.mWidth || pY + options.outHeight > pAtlas.mHeight)
			throw new IllegalArgumentException(path + " (" + options.outWidth + "x" + options.outHeight + ") does not fit its atlas");
		return new TiledTextureRegion((float) options.outWidth / pTileColumns, (float) options.outHeight / pTileRows, pTileColumns * pTileRows);
	}
}
