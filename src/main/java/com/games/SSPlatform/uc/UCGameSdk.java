package com.games.SSPlatform.uc;

import android.app.Activity;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;

import com.games.SSPlatform.MainActivity;
import com.games.SSPlatform.PayManager;

/**
 * Static wrapper around the UC game SDK: init then login, the float button, pay and exit. The SDK's
 * answers come back through UCCallbackListener.
 */
public class UCGameSdk
{
	private static final String TAG = "UCGameSdk";
	private static Activity m_activity = null;

	public static void onInit(Activity activity)
	{
		m_activity = activity;
		init();
	}
	/**
	 * Registers the game account check, initialises the SDK and logs in once it is ready; the login
	 * result goes to LoginResultListener.
	 */
	public static void init()
	{
		// Set before initSDK, so the account check is in place when login runs.
		UCGameSDK.defaultSDK().setGameUserLogin(GameUserLoginOperation.getInstance());
		UCGameSDK.defaultSDK().initSDK(new UCCallbackListener<String>() {
			@Override
			public void callback(int code, String msg) {
				Log.v(TAG, "init result: code=" + code + ", msg=" + msg);
				if (code == UCGameSDK.SUCCESS) {
					// Login starts only after a successful init; any other code just logs.
					UCGameSDK.defaultSDK().login(LoginResultListener.getInstance());
				}
			}
		});
	}
	public static void createFloatButton()
	{
		// Needs onInit first, and throws no earlier than the SDK itself if m_activity is null.
		UCGameSDK.defaultSDK().createFloatButton(m_activity);
	}
	public static void showFloatButton(int x, int y, boolean visible)
	{
		UCGameSDK.defaultSDK().showFloatButton(m_activity, x, y, visible);
	}
	/**
	 * Reports the payment to PayManager.onPayFinished: result 1 paid or 0 not, the amount in fen and
	 * the order id.
	 */
	public static void pay(final int nMoneyYuan, String orderId)
	{
		Log.v(TAG, "pay " + nMoneyYuan + "," + orderId);
		UCGameSDK.defaultSDK().pay(nMoneyYuan, orderId, new UCCallbackListener<String>() {
			@Override
			public void callback(int code, String payOrderId) {
				Log.v(TAG, "pay result: code=" + code + ", orderId=" + payOrderId);
				// nMoneyYuan * 100 gives fen, e.g. 6 yuan is 600. The order id reported is the one
				// the SDK returns.
				PayManager.onPayFinished(code == UCGameSDK.SUCCESS ? 1 : 0, nMoneyYuan * 100, payOrderId, 0);
			}
		});
	}
	/**
	 * Ends the game once the SDK's exit screen confirms.
	 */
	public static void exitSDK()
	{
		UCGameSDK.defaultSDK().exitSDK(new UCCallbackListener<String>() {
			@Override
			public void callback(int code, String msg) {
				Log.v(TAG, "exit result: code=" + code + ", msg=" + msg);
				// Any other code keeps the game running.
				if (code == UCGameSDK.SDK_EXIT) {
					MainActivity.getInstance().ExitGame();
				}
			}
		});
	}
	public static void onDestroy()
	{
		UCGameSDK.defaultSDK().destroyFloatButton();
		// Cleared, so float button calls after this have no activity until onInit runs again.
		m_activity = null;
	}
}
