package org.andengine.opengl.texture;

/** Stand-in for AndEngine's TextureManager; nothing is drawn. */
public class TextureManager {
}
