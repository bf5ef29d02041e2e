package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/** Stand-in for AndEngine's BitmapTextureAtlas; nothing is uploaded, so load does nothing. */
public class BitmapTextureAtlas {

	public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight,
			TextureOptions pTextureOptions) {
	}

	public void load() {
	}
}
