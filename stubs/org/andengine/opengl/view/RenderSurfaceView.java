package org.andengine.opengl.view;

import android.content.Context;
import android.view.View;

import org.andengine.engine.Engine;

/** Stand-in for AndEngine's RenderSurfaceView: a plain View that hands its touches to the engine. */
public class RenderSurfaceView extends View {

	public RenderSurfaceView(Context pContext) {
		super(pContext);
	}

	public void setRenderer(Engine pEngine, Object pRendererListener) {
		setOnTouchListener(pEngine);
	}
}
