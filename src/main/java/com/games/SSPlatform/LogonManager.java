package com.games.SSPlatform;

import android.util.Log;

import cn.uc.gamesdk.UCGameSDK;

/**
 * Finishes the open platform logon: hands the open id and session to native code.
 */
public class LogonManager
{
	private static final String TAG = "LogonManager";
	private static LogonManager m_instance = null;

	public static void onInit()
	{
		// Repeated calls keep the first instance. Before this, sharedInstance returns null.
		if (m_instance == null) {
			m_instance = new LogonManager();
		}
	}
	public static LogonManager sharedInstance()
	{
		return m_instance;
	}
	/**
	 * UC gives the client only its session id (sid); the open id stays empty.
	 */
	public void getUCUserInfo()
	{
		// The open id passed on is always the empty string here.
		logonOpenplatformFinished("", UCGameSDK.defaultSDK().getSid());
	}
	public void logonOpenplatformFinished(String strOpenId, String strSession)
	{
		Log.v(TAG, "logonOpenplatformFinished " + strOpenId + "," + strSession);
		nativeLogonFinish(strOpenId, strSession);
	}
	/**
	 * Implemented natively; the library must be loaded before the first call, or it throws
	 * UnsatisfiedLinkError.
	 */
	public static native void nativeLogonFinish(String strOpenId, String strSession);
}
