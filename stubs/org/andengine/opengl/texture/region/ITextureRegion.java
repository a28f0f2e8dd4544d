// Stand-in for AndEngine's ITextureRegion: the size of the image part it stands for.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	float getWidth();

	float getHeight();
}
