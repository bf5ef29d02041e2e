package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.io.IOException;

import org.andengine.opengl.texture.TextureManager;

/** Stand-in for AndEngine's BitmapFont: opens its asset, so a missing font fails; draws nothing. */
public class BitmapFont {

	public BitmapFont(TextureManager pTextureManager, AssetManager pAssetManager, String pAssetPath) {
		try {
			pAssetManager.open(pAssetPath).close();
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed loading BitmapFont: " + pAssetPath, e);
		}
	}

	public void load() {
	}
}
