// Stand-in for AndEngine's Font: keeps its size; no glyphs are rendered here.
package org.andengine.opengl.font;

public class Font implements IFont {
	private final float mSize;

	public Font(float pSize) {
		mSize = pSize;
	}

	@Override
	public float getLineHeight() { return mSize; }

	public void load() {
	}
}
