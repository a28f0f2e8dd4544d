// Stand-in for AndEngine's FontManager: fonts are not managed here.
package org.andengine.opengl.font;

public class FontManager {
}
