package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Stand-in for AndEngine's AnimatedSprite: as nothing is drawn, the animation shows nothing. */
public class AnimatedSprite extends Sprite {

	public AnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex,
			boolean pLoop) {
	}
}
