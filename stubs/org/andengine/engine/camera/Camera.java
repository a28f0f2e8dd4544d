// Stand-in for AndEngine's Camera: keeps its centre; there is no view to draw into.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

public class Camera {
	private float mCenterX, mCenterY;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		setCenter(pX + pWidth * 0.5f, pY + pHeight * 0.5f);
	}

	public float getCenterX() { return mCenterX; }
	public void setCenter(float pCenterX, float pCenterY) { mCenterX = pCenterX; mCenterY = pCenterY; }
	public void setResizeOnSurfaceSizeChanged(boolean pResizeOnSurfaceSizeChanged) { }
	public void setHUD(HUD pHUD) { }
	public void setSurfaceSize(int pSurfaceX, int pSurfaceY, int pSurfaceWidth, int pSurfaceHeight) { }
}
