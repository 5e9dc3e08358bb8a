package com.fenberix.live.sdk.interfaces.logic.listener;

/**
 * 修改用户信息回调: receives the text the user entered.
 */
public interface UserInfoListener {

	/**
	 * Receives the new value the user entered for their information.
	 */
	void update(String content);
}
