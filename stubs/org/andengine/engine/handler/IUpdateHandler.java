package org.andengine.engine.handler;

/** Stand-in for AndEngine's IUpdateHandler: called once a frame. */
public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
