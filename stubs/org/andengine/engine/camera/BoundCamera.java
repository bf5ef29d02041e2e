package org.andengine.engine.camera;

/** Stand-in for AndEngine's BoundCamera: only its size is used. */
public class BoundCamera {

	private final float mWidth;
	private final float mHeight;

	public BoundCamera(float pX, float pY, float pWidth, float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}
}
