package com.fenberix.live.sdk;

import android.os.Handler;

import com.fenberix.live.sdk.interfaces.logic.model.UserGiveGiftResp;

/**
 * The host app's callback ("Lvie" is a kept typo). Called on the main thread.
 */
public interface LvieListener {

	/** The live platform is connected and ready. */
	void initComplete();

	/**
	 * Reports that the connection to the live platform has gone.
	 */
	void onDisconnectedNotify();

	/** resultCode 0 means bound; otherwise vyyNo carries the message. */
	void onBindingResp(int resultCode, String vyyNo);

	/**
	 * Host-side counterpart of LvieRespondListener.onUserGiveGiftResp; result 0 is success.
	 */
	void onUserGiveGiftResp(int result, String msg, UserGiveGiftResp resp);

	/** Asks the host for its currency balances, answered on handler with message what. */
	void onGetCurrencyBalanceInfo(Handler handler, int what);
}
