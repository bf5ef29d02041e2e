package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine's Scene: runs its update handlers each frame and hands a touch, in camera
 * coordinates, to each registered touch area that contains it, visible or not.
 */
public class Scene extends Entity {

	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Sprite> mTouchAreas = new ArrayList<Sprite>();

	public Scene() {
		super(0, 0);
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void registerTouchArea(Sprite pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public void onUpdate(float pSecondsElapsed) {
		for (IUpdateHandler handler : mUpdateHandlers)
			handler.onUpdate(pSecondsElapsed);
	}

	public boolean onSceneTouchEvent(float pX, float pY) {
		boolean handled = false;
		for (Sprite area : mTouchAreas)
			if (area.contains(pX, pY))
				handled |= area.onAreaTouched(new TouchEvent(), pX - area.getX(), pY - area.getY());
		return handled;
	}
}
