// Stand-in for AndEngine's Text: keeps its text, refusing more characters than it was made with, as the
// engine does; its size is estimated from the font's line height, as nothing is drawn.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {
	private final IFont mFont;
	private final int mCharactersMaximum;
	private CharSequence mText;
	private float mLeading;

	public Text(float pX, float pY, IFont pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		mFont = pFont;
		mCharactersMaximum = pText.length();
		setText(pText);
	}

	public IFont getFont() { return mFont; }
	public CharSequence getText() { return mText; }
	public void setLeading(float pLeading) { mLeading = pLeading; }

	public void setText(CharSequence pText) {
		if (pText.length() > mCharactersMaximum) throw new IllegalArgumentException("Characters: maximum: '" + mCharactersMaximum + "' required: '" + pText.length() + "'.");
		mText = pText;
	}

	@Override
	public float getWidth() {
		int longest = 0;
		for (String line : mText.toString().split("\n")) longest = Math.max(longest, line.length());
		return longest * mFont.getLineHeight() * 0.5f;
	}

	@Override
	public float getHeight() {
		int lines = mText.toString().split("\n").length;
		return lines * mFont.getLineHeight() + (lines - 1) * mLeading;
	}
}
