package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

/** Stands in for cocos2d-x's GL view: a GLSurfaceView given no renderer, so it starts no GL thread and draws nothing. */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		// GLSurfaceView hands surface events to its GL thread, which without a renderer does not exist.
		getHolder().removeCallback(this);
	}
}
