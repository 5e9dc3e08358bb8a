package com.fenberix.live.sdk.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.fenberix.live.sdk.FenberixLive;
import com.fenberix.live.sdk.LiveInterface;
import com.fenberix.live.sdk.gift.protocol.GiftInfo;
import com.fenberix.live.sdk.interfaces.logic.model.MatInfo;

/**
 * 礼物操作: what the gift dialog's buttons do.
 */
public class GiftUtil {

	/**
	 * Eager singleton, so every caller shares the one loading dialog.
	 */
	private static final GiftUtil instance = new GiftUtil();

	/** Shown while a purchase is on its way; the next give-gift result closes it. */
	private ProgressDialog loadingDialog;

	private GiftUtil() {
	}

	public static GiftUtil getInstanse() {
		return instance;
	}

	/**
	 * Gives the gift through the open gift dialog, which closes and hands it to the listener
	 * RoomLayout gave it.
	 */
	public void onClickGift(GiftInfo gift, int giftNum) {
		if (GiftMainMenuDialog.mLauncher != null) {
			GiftMainMenuDialog.mLauncher.onClickGift(gift, giftNum);
		}
	}

	public void showLoadingDialog() {
		showLoadingDialog(0);
	}

	/**
	 * type 1 is passed when no gift dialog is open; the dialog then shows over the host activity
	 * (see context()).
	 */
	public void showLoadingDialog(int type) {
		// Any dialog still open is closed first, so at most one is shown.
		dismissLoadingDialog();
		// Indeterminate and cancelable by back. The type argument does not change which context is
		// used.
		loadingDialog = ProgressDialog.show(context(), null, "请稍候...", true, true);
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Cleared even when the dialog was already hidden, so a repeat dismiss does nothing.
		loadingDialog = null;
	}

	/** 购买座驾: one car, sent like RoomLayout sends gifts. */
	public void sendCarGift(GiftInfo gift) {
		if (LiveInterface.getInstance() != null) {
			// The count is always 1 for a car.
			LiveInterface.getInstance().sendGift(gift, 1, null, null, null, null);
		}
	}

	public void showBoostDialog(String text) {
		new ErrorMsgDialog(context(), null, text).show();
	}

	/** 使用座驾 */
	public void sendReqWearMat(MatInfo mat) {
		if (LiveInterface.getInstance() != null) {
			LiveInterface.getInstance().sendReqWearMat(mat);
		}
	}

	/** The open gift dialog's context, else the host activity. */
	private Context context() {
		// FenberixLive.mActivity must be set while no gift dialog is open; otherwise these dialogs
		// have no context.
		return GiftMainMenuDialog.mLauncher != null ? GiftMainMenuDialog.mLauncher.getContext() : FenberixLive.mActivity;
	}
}
