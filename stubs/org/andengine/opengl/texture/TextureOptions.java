package org.andengine.opengl.texture;

/** Stand-in for AndEngine's TextureOptions. */
public class TextureOptions {
	public static final TextureOptions DEFAULT = new TextureOptions();
}
