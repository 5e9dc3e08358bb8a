package com.fenberix.live.sdk.ui.widget;

/**
 * ScrollLayout page-change listener written as onScreenChangeData(int).
 */
public interface OnScreenChangeListenerDataImpl extends ScrollLayout.OnScreenChangeListener {

	/**
	 * Redeclared without a default, so implementations must supply it and the interface has one
	 * abstract method. The default onScreenChange still calls it.
	 */
	@Override
	void onScreenChangeData(int index);
}
