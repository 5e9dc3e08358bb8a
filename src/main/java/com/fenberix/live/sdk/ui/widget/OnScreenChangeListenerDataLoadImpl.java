package com.fenberix.live.sdk.ui.widget;

/**
 * ScrollLayout page-reached listener written as onScreenChangeDataLoad(ScrollLayout, int).
 */
public interface OnScreenChangeListenerDataLoadImpl extends ScrollLayout.OnScreenChangeListenerDataLoad {

	/**
	 * Redeclared abstract, which drops the default dispatch: the other hooks run only if the
	 * implementation calls them.
	 */
	@Override
	void onScreenChangeDataLoad(ScrollLayout layout, int index);
}
