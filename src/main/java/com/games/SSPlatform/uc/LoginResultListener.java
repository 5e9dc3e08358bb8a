/*
 * Handles the SDK's login callback through a lazily created singleton, picking an action from the
 * result code.
 */
package com.games.SSPlatform.uc;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;

import com.games.SSPlatform.LogonManager;

/**
 * 登录事件处理器(实现UCSDK的UCCallbackListener接口)
 */
public class LoginResultListener implements UCCallbackListener<String> {
	/**
	 * 唯一实例
	 */
	private static LoginResultListener _instance = null;

	/**
	 * 获取唯一实例
	 */
	public static LoginResultListener getInstance() {
		if(_instance == null) {
			_instance = new LoginResultListener();
		}
		return _instance;
	}
	
	/**
	 * {@inheritDoc}
	 * 登录事件处理
	 */
	@Override
	public void callback(int code, String msg) {
		Log.d(TAG, "UCGameSDK login result: " + "code=" + code + ", msg=" + msg);
		
		// Code -10 re-initializes the SDK. Code 0 creates and shows the float button at (0, 0) and
		// asks LogonManager for the user info. Code -600 reports an empty logon to LogonManager,
		// and other codes are only logged.
		switch (code) {
			case -10: // 未初始化
				// 重新初始化SDK
				UCGameSdk.init();
				break;
			case 0: // 登录成功
				// 显示悬浮窗
				
				UCGameSdk.createFloatButton();
				
				UCGameSdk.showFloatButton(0, 0, true);
				
				LogonManager.sharedInstance().getUCUserInfo();
				
				break;
			case -600: // 登录界面退出
				LogonManager.sharedInstance().logonOpenplatformFinished("", "");
				
				break;
		}
		
	}
	
	/**
	 * 日志标签
	 */
	private final static String TAG = "JNI_LoginResultListener";
}
