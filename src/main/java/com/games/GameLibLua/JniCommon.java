/*
 * Provides static entry points that native game code calls through JNI, plus the native methods
 * Java calls back into. init stores the Cocos2dx activity in a static field read by the device,
 * package, orientation and vibration helpers, so it must run before them. init also sets up QQ
 * login, the face-image picker and the web view holder, and it creates the live-stream singleton.
 * The live-stream and lifecycle forwarders do nothing until that singleton exists. The other
 * methods forward to the web view, photo and QQ login helpers.
 */
package com.games.GameLibLua;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class JniCommon 
{
	private static Cocos2dxActivity m_activity = null;
	/**
	 * Implemented in native code; FenberixLiveInstance, QQLogin and WXEntryActivity call these to
	 * hand back refresh requests, charge-dialog requests and login results.
	 */
	public static native void nativeEndGame();
	public static native void nativeGetPhotoFinish(byte[] bytes,int nLen);
	public static native void nativeShowChargeDialog();
	public static native void nativeWxLogin(String code);
	public static native void nativeRefreshInfo();
	public static native void nativeQQLogin(String openID,String nickName);

	
	public static void init(Cocos2dxActivity act)
	{
		Log.v("JniCommon","init");
		m_activity = act;
		QQLogin.onInit(act);
		UserFaceImage.init(act);
		WebViewHandler.initWebViewContent(act);
		// The check skips creation on a repeated init; createInstance would return the existing
		// instance anyway.
		if (FenberixLiveInstance.getInstance() == null) {
			FenberixLiveInstance.createInstance(m_activity);
		}
	}
	public static void initFenberix()
	{
		Log.v("JniCommon","initFenberix");
		// Does nothing before init has created the singleton; otherwise it posts the SDK init to
		// the singleton's handler.
		if (FenberixLiveInstance.getInstance() != null) {
			FenberixLiveInstance.initFenberix();
		}	
	}
	public static void onDestroy()
	{
		if (FenberixLiveInstance.getInstance() != null) {
			FenberixLiveInstance.getInstance().onDestroy();
		}		
	}
	public static void onPause()
	{
		if (FenberixLiveInstance.getInstance() != null) {
			FenberixLiveInstance.getInstance().onPause();
		}		
	}
	public static void onResume()
	{
		if (FenberixLiveInstance.getInstance() != null) {
			FenberixLiveInstance.getInstance().onResume();
		}
	}
	/**
	 * Reads the integer manifest meta-data entry "qudao"; 2 is returned when that key is absent or
	 * the package lookup throws.
	 */
	public static int getPartnerID() {
		ApplicationInfo appInfo = null;
		try {
			appInfo = m_activity.getPackageManager()
					.getApplicationInfo(m_activity.getPackageName(),
							PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (null != appInfo) {
			return appInfo.metaData.getInt("qudao", 2);
		} else {
			return 2;
		}
	}
	
	/**
	 * Only SIM_STATE_ABSENT gives false; unknown, locked or not-ready states all count as having a
	 * card.
	 */
	public static boolean isHasSIMCard() {
        TelephonyManager manager = (TelephonyManager) m_activity.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = manager.getSimState();
        if (TelephonyManager.SIM_STATE_ABSENT == simState) {
            return false;
		}
		return true;
	}
	
	public static String getAndroidDeviceName()
	{
		return Build.MODEL;
	}
	
	
	/**
	 * The fixed fallback is returned only when the telephony service is unavailable; otherwise
	 * this returns whatever getDeviceId gives, which can be null.
	 */
	public static String getAndroidIMEI()
	{
		TelephonyManager telephonyManager = (TelephonyManager) m_activity.getSystemService(Context.TELEPHONY_SERVICE);   
		if (null == telephonyManager) {
			return "00000000000";
		}
		return telephonyManager.getDeviceId();
	}
	public static void getPhoto()
	{
		UserFaceImage.getUserPic();
	}
	/**
	 * Returns the versionCode of this package, or 0 if the lookup throws.
	 */
	public static int getVersionCode()
	{
		int code = 0;
		try {
			PackageInfo packageInfo = m_activity.getPackageManager().getPackageInfo(
					m_activity.getPackageName(), 0);
			code = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}
	
	/**
	 * Returns true as soon as any network from getAllNetworkInfo is CONNECTED. It returns false
	 * when the service or the array is null or when none is connected. isNetworkAvailable runs the
	 * same check.
	 */
	public static boolean isConnectingToInternet() {
		   ConnectivityManager connectivity = (ConnectivityManager) m_activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		     if (connectivity != null) {
		          NetworkInfo[] info = connectivity.getAllNetworkInfo();
		          if (info != null) 
                      for (int i = 0; i < info.length; i++) 
       	          		  if (info[i].getState() == NetworkInfo.State.CONNECTED)
       	          			  return true;
		          }
		         return false;

	}

	
	/**
	 * vibrate takes vibratorTime as milliseconds.
	 */
	public static void Vibrator(int vibratorTime)
	{	
		Vibrator	vib = (Vibrator)m_activity.getSystemService(Context.VIBRATOR_SERVICE);  
		vib.vibrate(vibratorTime); 
	}
	public static void removeWebView()
	{
		WebViewHandler.removeWebView();
	}
	public static void showWebView(String strUrl, int x, int y, int width,int height)
	{
		WebViewHandler.showWebView(strUrl,x,y,width,height);
	}

	public static void changeOrientation(boolean bPortrait)
	{
		// Requests a new orientation only when it differs from the current one, so repeated calls
		// with the same flag leave the activity untouched.
		int nSet = bPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		int nCur = m_activity.getRequestedOrientation();
		if (nSet != nCur) {
			m_activity.setRequestedOrientation(nSet);
		}
	}
	
	/**
	 * Switches between an orientation and its reverse: LANDSCAPE becomes REVERSE_LANDSCAPE, and a
	 * second call returns to LANDSCAPE. Any other requested value, such as unspecified, falls to
	 * the default branch and ends as PORTRAIT.
	 */
	public static void changeUpsidedown() {
		int nSet = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		int nCur = m_activity.getRequestedOrientation();
		switch (nCur) {
		case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
			nSet = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
			nSet = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
			nSet = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
			nSet = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			break;
		default:
			break;
		}
		m_activity.setRequestedOrientation(nSet);
	}
	
	public static void onActivityResult(int reqCode, int resultCode, Intent data)
	{
		// Every activity result goes to the face-image helper, whatever its request code.
		UserFaceImage.getInstance().onActivityResult(reqCode,resultCode,data);
	}
	
	public static void QQLoginAction(){
		QQLogin.login();
	}
	
	public static boolean isNetworkAvailable() 
	{ 
		ConnectivityManager connectivity = (ConnectivityManager) m_activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	     if (connectivity != null) {
	          NetworkInfo[] info = connectivity.getAllNetworkInfo();
	          if (info != null) 
                for (int i = 0; i < info.length; i++) 
 	          		  if (info[i].getState() == NetworkInfo.State.CONNECTED)
 	          			  return true;
	          }
	         return false;
	}
}
