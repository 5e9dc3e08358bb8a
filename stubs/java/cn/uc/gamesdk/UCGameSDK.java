// Stands in for the UC game SDK (cn.uc.gamesdk): a plain sign-in and billing stand-in with no UC service behind it.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Answers every call later on the main thread, the way the SDK's screens do. Login needs an account set by a
 * test's own call: a UC account (setAccount) or a game account (setGameAccount); without one the login screen is
 * closed. Pay answers unpaid unless setPaid(true).
 */
public class UCGameSDK {
	public static final int SUCCESS = 0;
	public static final int NO_INIT = -10;
	public static final int PAY_USER_EXIT = -500;
	public static final int LOGIN_EXIT = -600;
	public static final int SDK_EXIT = -703;

	private static final UCGameSDK sdk = new UCGameSDK();
	private static String accountUser = null;
	private static String gameUser = null;
	private static String gamePassword = null;
	private static boolean paid = false;

	private boolean inited = false;
	private IGameUserLogin gameUserLogin = null;
	private String sid = null;
	private Button floatButton = null;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	/** Test hook: the UC account the login screen signs in with; null closes the screen instead. */
	public static void setAccount(String username) {
		accountUser = username;
	}

	/** Test hook: the game account the login screen hands to the game's IGameUserLogin; null for none. */
	public static void setGameAccount(String username, String password) {
		gameUser = username;
		gamePassword = password;
	}

	/** Test hook: whether the payment screen ends paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void setGameUserLogin(IGameUserLogin login) {
		gameUserLogin = login;
	}

	public void initSDK(final UCCallbackListener<String> listener) {
		inited = true;
		answer(listener, SUCCESS, "init success");
	}

	/**
	 * A UC account signs in with a session id computed from the account. A game account is checked by the
	 * registered IGameUserLogin, whose result decides the code and sid.
	 */
	public void login(final UCCallbackListener<String> listener) {
		sid = null;
		if (!inited) {
			answer(listener, NO_INIT, "not initialised");
		} else if (accountUser != null) {
			sid = "uc" + Integer.toHexString(accountUser.hashCode());
			answer(listener, SUCCESS, "login success");
		} else if (gameUser == null || gameUserLogin == null) {
			answer(listener, LOGIN_EXIT, "login screen closed");
		} else {
			GameUserLoginResult result = gameUserLogin.process(gameUser, gamePassword);
			if (result.getLoginResult() == SUCCESS) {
				sid = result.getSid();
			}
			answer(listener, result.getLoginResult(), result.getLoginResult() == SUCCESS ? "login success" : "login failed");
		}
	}

	public String getSid() {
		return sid;
	}

	public void createFloatButton(Activity activity) {
		destroyFloatButton();
		floatButton = new Button(activity);
		floatButton.setText("UC");
	}

	public void showFloatButton(Activity activity, int x, int y, boolean visible) {
		if (floatButton == null) {
			return;
		}
		if (floatButton.getParent() == null) {
			activity.addContentView(floatButton, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		}
		floatButton.setX(x);
		floatButton.setY(y);
		floatButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void destroyFloatButton() {
		if (floatButton != null && floatButton.getParent() != null) {
			((ViewGroup) floatButton.getParent()).removeView(floatButton);
		}
		floatButton = null;
	}

	/** Answers SUCCESS with the order id when paid, otherwise PAY_USER_EXIT. */
	public void pay(int amountYuan, String orderId, UCCallbackListener<String> listener) {
		answer(listener, paid ? SUCCESS : PAY_USER_EXIT, orderId);
	}

	/** The exit screen confirms: SDK_EXIT. */
	public void exitSDK(UCCallbackListener<String> listener) {
		answer(listener, SDK_EXIT, "exit confirmed");
	}

	private void answer(final UCCallbackListener<String> listener, final int code, final String data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.callback(code, data);
			}
		});
	}
}
