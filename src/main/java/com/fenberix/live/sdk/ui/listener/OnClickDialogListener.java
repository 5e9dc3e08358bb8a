package com.fenberix.live.sdk.ui.listener;

import android.view.View;

/**
 * 对话框按钮回调. clickOk(View) is the same as onClickOk().
 */
public interface OnClickDialogListener {

	void onClickOk();

	void onClickCancel();

	/**
	 * Gives the OK action the one-View-argument shape of a click handler.
	 */
	default void clickOk(View v) {
		onClickOk();
	}
}
