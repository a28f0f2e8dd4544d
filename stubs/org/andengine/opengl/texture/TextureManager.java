// Stand-in for AndEngine's TextureManager: textures are not uploaded here.
package org.andengine.opengl.texture;

public class TextureManager {
}
