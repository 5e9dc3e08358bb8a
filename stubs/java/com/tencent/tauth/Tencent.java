package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Stands in for the QQ Connect SDK's entry point. There is no QQ here: login signs in as the account a
 * test set with setAccount, and is cancelled while none is set. Answers come later on the main thread.
 */
public class Tencent {

	private static String accountOpenId;
	private static String accountNickname;

	/** Test hook: the QQ account the next logins sign in as (open id null: the user cancels). */
	public static void setAccount(String openId, String nickname) {
		accountOpenId = openId;
		accountNickname = nickname;
	}

	private final QQAuth auth;

	private Tencent(QQAuth auth) {
		this.auth = auth;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(QQAuth.createInstance(appId, context));
	}

	public String getOpenId() {
		return auth.getQQToken().openId;
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		final String openId = accountOpenId;
		final String nickname = accountNickname;
		final QQToken token = auth.getQQToken();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (openId == null) {
					listener.onCancel();
					return;
				}
				token.openId = openId;
				token.nickname = nickname;
				listener.onComplete(new JSONObject(Collections.singletonMap("openid", openId)));
			}
		});
		return 0;
	}
}
