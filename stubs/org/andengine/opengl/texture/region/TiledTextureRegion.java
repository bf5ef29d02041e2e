package org.andengine.opengl.texture.region;

/** Stand-in for AndEngine's TiledTextureRegion: the size of one tile. */
public class TiledTextureRegion {

	private final float mWidth;
	private final float mHeight;

	public TiledTextureRegion(float pWidth, float pHeight) {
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
