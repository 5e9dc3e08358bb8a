package com.fenberix.live.sdk.ui.widget;

import com.fenberix.live.sdk.ui.listener.OnClickDialogListener;

/**
 * DoubleButtonDialog's buttons by side: cancel is the left button, ok the right one.
 */
public interface DoubleButtonDialogListener extends OnClickDialogListener {

	void onLeftOnClick();

	/**
	 * rechargeAmount is null when called through onClickOk.
	 */
	void onRightOnClick(String rechargeAmount);

	@Override
	default void onClickCancel() {
		// Cancel maps to the left button.
		onLeftOnClick();
	}

	/** The dialog has no amount field, so no amount is passed. */
	@Override
	default void onClickOk() {
		onRightOnClick(null);
	}
}
