package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

/** Stands in for cocos2d-x's Java activity: shows the view of onCreateView(), which draws nothing. */
public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}
}
