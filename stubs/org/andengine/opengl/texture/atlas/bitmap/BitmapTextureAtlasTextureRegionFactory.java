/*
 * Opens pAssetPath without AndEngine's asset base path and places nothing on the atlas.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TiledTextureRegion;

/** Stand-in for AndEngine's factory: a tile's size is the asset's bitmap split in columns and rows. */
public class BitmapTextureAtlasTextureRegionFactory {

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pBitmapTextureAtlas,
			Context pContext, String pAssetPath, int pTextureX, int pTextureY, int pTileColumns,
			int pTileRows) {
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			return new TiledTextureRegion(bitmap.getWidth() / pTileColumns, bitmap.getHeight() / pTileRows);
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed loading Bitmap: " + pAssetPath, e);
		}
	}
}
