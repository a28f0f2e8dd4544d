// Stand-in for AndEngine's FontFactory: opens the font asset as the engine does, so that a missing one fails.
package org.andengine.opengl.font;

import java.io.IOException;
import java.io.InputStream;

import android.content.res.AssetManager;

import org.andengine.opengl.texture.TextureManager;

public class FontFactory {
	public static Font createFromAsset(FontManager pFontManager, TextureManager pTextureManager, int pTextureWidth, int pTextureHeight, AssetManager pAssetManager, String pAssetPath, float pSize, boolean pAntiAlias, int pColor) {
		try (InputStream in = pAssetManager.open(pAssetPath)) {
			return new Font(pSize);
		} catch (IOException e) {
			throw new RuntimeException("Font asset not found: " + pAssetPath, e);
		}
	}
}
