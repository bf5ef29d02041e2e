package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;

/**
 * Stand-in for AndEngine's Engine: while started it runs a frame about every 16 ms on the main
 * Looper, updating the scene, and it maps touches from view pixels to the camera. Nothing is drawn.
 */
public class Engine implements View.OnTouchListener {

	private final BoundCamera mCamera;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private long mLastTick;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			mScene.onUpdate((now - mLastTick) / 1000f);
			mLastTick = now;
			mHandler.postDelayed(this, 16);
		}
	};

	public Engine(EngineOptions pEngineOptions) {
		mCamera = pEngineOptions.getCamera();
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public void start() {
		mLastTick = SystemClock.uptimeMillis();
		mHandler.post(mFrame);
	}

	public void stop() {
		mHandler.removeCallbacks(mFrame);
	}

	@Override
	public boolean onTouch(View pView, MotionEvent pEvent) {
		return mScene.onSceneTouchEvent(pEvent.getX() * mCamera.getWidth() / pView.getWidth(),
				pEvent.getY() * mCamera.getHeight() / pView.getHeight());
	}
}
