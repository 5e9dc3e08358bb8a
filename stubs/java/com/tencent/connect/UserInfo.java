/*
 * Answers with the token's nickname alone, where the real SDK queries QQ's server.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

import java.util.Collections;

/** Stands in for the QQ Connect SDK's user-info request: answers the signed-in account's nickname. */
public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		final String nickname = token.nickname;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(new JSONObject(Collections.singletonMap("nickname", nickname)));
			}
		});
	}
}
