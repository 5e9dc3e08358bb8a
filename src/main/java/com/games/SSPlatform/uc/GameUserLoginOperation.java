/*
 * Implements the SDK's game-user login hook. process turns a login result string into a
 * GameUserLoginResult with a code and a sid, and falls back to code -203 with an empty sid. The
 * instance is a singleton, created lazily on first use.
 */
package com.games.SSPlatform.uc;

import android.util.Log;

import cn.uc.gamesdk.GameUserLoginResult;
import cn.uc.gamesdk.IGameUserLogin;

import org.json.JSONObject;

/**
 * 游戏用户认证操作实现类
 */
public class GameUserLoginOperation implements IGameUserLogin {
	
	/**
	 * 唯一实例
	 */
	private static GameUserLoginOperation _instance = null;
	
	/**
	 * 获取实例
	 */
	public static GameUserLoginOperation getInstance() {
		if(_instance == null) {
			_instance = new GameUserLoginOperation();	
		}
		return _instance;
	}
	
	/**
	 * {@inheritDoc}
	 * 根据客户端传来的username, password得到认证结果
	 */
	@Override
	public GameUserLoginResult process(String username, String password) {
		GameUserLoginResult gulr = new GameUserLoginResult();
		
		try {
			Log.d(TAG, "invoke game user login operation to C++, username=" + username);
			
			String sLoginResult = "";
			
			int gameUserLoginResultCode = -203; // 默认为登录失败
			String gameUserLoginResultSid = "";
			
			// A null or empty result string keeps code -203 and an empty sid; only non-empty text
			// is parsed as JSON.
			if(sLoginResult == null || sLoginResult.length() <= 0) {
				gameUserLoginResultCode = -203; // 默认为登录失败
				gameUserLoginResultSid = "";
			}

			if(sLoginResult != null && sLoginResult.length() > 0) {
				// format:
				// {
				//	  "loginResultCode": 0,
				//	  "sid": "10AFEE560ABCDEFG",
				// }
				JSONObject jsonLoginResult = new JSONObject(sLoginResult);
				
				gameUserLoginResultCode = jsonLoginResult.getInt("loginResultCode");
				gameUserLoginResultSid = jsonLoginResult.getString("sid");
			}
			
			Log.d(TAG, "got game user authentication result: gameUserLoginResultCode=" + gameUserLoginResultCode + ", sid=" + gameUserLoginResultSid);
			
			gulr.setLoginResult(gameUserLoginResultCode);
			gulr.setSid(gameUserLoginResultSid);
		}catch(Throwable e) {
			Log.e(TAG, e.getMessage(), e);
			
			gulr.setLoginResult(-203); // 认证失败
			gulr.setSid("");
		}
		
		return gulr;
	}
	
	/**
	 * 日志标签
	 */
	private static final String TAG = "JNI_GameUserLoginOperation";

}
