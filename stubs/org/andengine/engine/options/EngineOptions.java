/*
 * Ignores pFullscreen and the resolution policy, which AndEngine's EngineOptions keeps.
 */
package org.andengine.engine.options;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;

/** Stand-in for AndEngine's EngineOptions: the orientation and the camera. */
public class EngineOptions {

	private final ScreenOrientation mScreenOrientation;
	private final BoundCamera mCamera;

	public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation,
			FillResolutionPolicy pResolutionPolicy, BoundCamera pCamera) {
		mScreenOrientation = pScreenOrientation;
		mCamera = pCamera;
	}

	public ScreenOrientation getScreenOrientation() {
		return mScreenOrientation;
	}

	public BoundCamera getCamera() {
		return mCamera;
	}
}
