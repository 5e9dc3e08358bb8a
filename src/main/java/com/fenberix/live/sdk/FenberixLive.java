package com.fenberix.live.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.yaya.live.android.util.Log;
import com.fenberix.live.sdk.constant.LiveConstants;
import com.fenberix.live.sdk.interfaces.cache.CacheDirManager;
import com.fenberix.live.sdk.interfaces.logic.model.CurrencyInfo;
import com.fenberix.live.sdk.interfaces.logic.model.UserInfo;
import com.fenberix.live.sdk.interfaces.service.VioceService;
import com.fenberix.live.sdk.interfaces.util.StringUtils;

import java.util.List;

public class FenberixLive {

	private final String TAG = "FenberixLive";
	private static FenberixLive mInstance = null;
	public static Activity mActivity;
	private static byte[] syncKey = new byte[0];

	/**
	 * Static and shared by every instance; it keeps its value across onDestroy, unlike rechargeExt
	 * and mActivity.
	 */
	public static double liveScreenRatio = 0.5;

	public static byte screenOrientationType = 0;

	public static int rechargeType = 1;

	public static String rechargeExt;
	
	private static String mAppId = null;

	private static Application mApplication = null;
	private LiveInterface fenberixLiveInterface = null;

	private LvieListener mListener = null;

	/**
	 * Boxed so setCanModifyUserInfo can store null, in which case the getter returns null rather
	 * than false.
	 */
	private Boolean canModifyUserInfo = false;

	/**
	 * Private: instances come only from getInstance, and only after initApplicationOnCreate has
	 * run with the same appId, otherwise construction throws and mInstance stays null.
	 */
	private FenberixLive(Context context, String appId, int rechargeType, int channelType, LvieListener listener, boolean isOpenTreem, boolean isdebug) {
		if (mApplication == null) {
			throw new RuntimeException("the application is null. Please create the Application class, and call the method for FenberixLive.initApplicationOnCreate(Application application, String appId, boolean isTest) ");
		}
		// A null stored appId, or one differing from the argument, fails here; the appId given to
		// getInstance must equal the one given at application start.
		if (mAppId == null || !mAppId.equals(appId)) {
			throw new RuntimeException("the initApplicationOnCreate appId is null, or it and the getInstance appId is not the same appId.");
		}
		// The shared constant is set before the interface is created, so anything reading it
		// during creation sees this appId.
		LiveConstants.appId = appId;
		fenberixLiveInterface = LiveInterface.createInstance(context, appId, rechargeType, channelType, listener, isOpenTreem, isdebug);
	}

	public static boolean initApplicationOnCreate(Application application, String appId) {
		// Performs the SDK initialization; should be called from the Application's onCreate method
		Log.setEnabled(false);
		Log.setTag("live_sdk");
		Log.setPolicy(0);
		CacheDirManager.getInstance().setDebug(false);
		Intent intent = new Intent(application, VioceService.class);
		intent.putExtra("appId", appId);
		application.startService(intent);
		// These are stored after the service start, so if startService throws, the constructor
		// check still sees no application and refuses to build an instance.
		mAppId = appId;
		mApplication = application;
		return true;
	}

	/**
	 * 
	 * <li>描述:</li>当调用接口时， 若mInstance未被初始化， 则进行初始化。若mInstance则直接返回实例
	 * <li>方法名:</li> getInstance
	 * @param context
	 * @param appId
	 * @param rechargeType
	 * @param channelType
	 * @param listener
	 * @param isOpenTreem
	 * @param isdebug
	 * @return
	 * <li>返回类型:</li>FenberixLive
	 */
	public static FenberixLive getInstance(Context context, String appId, int rechargeType, int channelType, LvieListener listener, boolean isOpenTreem, boolean isdebug) {
		// Locking on a dedicated static array makes the null check and construction atomic, so
		// concurrent first calls build only one instance; later calls return it and ignore every
		// argument passed.
		synchronized (syncKey) {
			if (mInstance == null) {
				mInstance = new FenberixLive(context, appId, rechargeType, channelType, listener, isOpenTreem, isdebug);
			}
		}
		return mInstance;
	}

	/**
	 * 
	 * <li>描述:</li>获取YunvaLive实例
	 * <li>方法名:</li> getInstance
	 * <li>返回类型:</li>FenberixLive
	 */
	public static FenberixLive getInstance() {
		// Returns null before the first successful getInstance call with arguments, and again
		// after onDestroy.
		return mInstance;
	}

	/**
	 * 
	 * <li>描述:</li> 获取当前用户的用户信息
	 * <li>方法名:</li> getUserInfo
	 * @return UserInfo
	 * <li>返回类型:</li>UserInfo
	 */
	public UserInfo getUserInfo() {
		return fenberixLiveInterface.getCurrentUser();
	}

	/**
	 * 
	 * <li>描述:</li> 获取用户昵称
	 * <li>方法名:</li> getThirdUserName
	 * @return String
	 * <li>返回类型:</li>String
	 */
	public String getThirdUserName() {
		return fenberixLiveInterface.getDisplayName();
	}

	/**
	 * 
	 * <li>描述:</li>释放资源
	 * <li>方法名:</li> onDestroy
	 * <li>返回类型:</li>void
	 */
	public void onDestroy() {
		// After release the instance reference is cleared, so the next getInstance call with
		// arguments builds a fresh instance; callers still holding the old one keep a released
		// interface.
		fenberixLiveInterface.release();
		rechargeExt = null;
		mActivity = null;
		mInstance = null;
	}

	/**
	 * 
	 * <li>描述:</li>恢复当前activity信息
	 * <li>方法名:</li> onResume
	 * @param activity
	 * <li>返回类型:</li>void
	 */
	public static void onResume(Activity activity) {
		// Static and kept until onDestroy; the latest resumed activity replaces any earlier one.
		mActivity = activity;
	}

	/**
	 * 
	 * <li>描述:</li>登录
	 * <li>方法名:</li> login
	 * @param roomId
	 * @param token
	 * <li>返回类型:</li>void
	 */
	public void login(Long roomId, String token) {
		fenberixLiveInterface.sendRoomMessage(roomId, token);
	}

	/**
	 * 
	 * <li>描述:</li>绑定三方平台
	 * <li>方法名:</li> binding
	 * @param info
	 * <li>返回类型:</li>void
	 */
	public void binding(String info) {
		fenberixLiveInterface.sendTextMessage(info);
	}

	/**
	 * 
	 * <li>描述:</li>绑定自己的游戏中心
	 * <li>方法名:</li> binding
	 * @param info
	 * <li>返回类型:</li>void
	 */
	public void binding(byte[] info) {
		fenberixLiveInterface.sendBinaryMessage(info);
	}

	/**
	 * 
	 * <li>描述:</li>断开后重新连接
	 * <li>方法名:</li> autoLogin
	 * <li>返回类型:</li>void
	 */
	public void autoLogin() {
		fenberixLiveInterface.joinChannel();
	}

	/**
	 * 
	 * <li>描述:</li>设置锁屏是否关闭音视频输入，
	 * <li>方法名:</li> setScreenOffCloseAudioVideo
	 * @param screenOffCloseAudioVideo
	 * <li>返回类型:</li>void
	 */
	public void setScreenOffCloseAudioVideo(boolean screenOffCloseAudioVideo) {
		fenberixLiveInterface.setMuted(screenOffCloseAudioVideo);
	}

	/**
	 * 
	 * <li>描述:</li>设置是否默认打开免提，true:默认打开免提，false:默认关闭免提
	 * <li>方法名:</li> setVideoDefaultState
	 * @param videoDefaultState
	 * <li>返回类型:</li>void
	 */
	public void setVideoDefaultState(boolean videoDefaultState) {
		fenberixLiveInterface.setSpeakerOn(videoDefaultState);
	}

	/**
	 * 
	 * <li>描述:</li>设置昵称
	 * <li>方法名:</li> setNickname
	 * @param nickname 昵称， unique 是否具有唯一性， true : 昵称存在则不能设置 false : 昵称存在也能用
	 * @return
	 * <li>返回类型:</li>boolean
	 */
	public boolean setNickname(String nickname, boolean unique) {
		// An empty nickname returns false without reaching the interface.
		if (StringUtils.isEmpty(nickname)) {
			return false;
		}
		return fenberixLiveInterface.updateUserName(nickname, unique);
	}

	/**
	 * 
	 * <li>描述:</li>停止语音服务
	 * <li>方法名:</li> stopVioceService
	 * <li>返回类型:</li>void
	 */
	public void stopVioceService() {
		fenberixLiveInterface.stopVoiceService();
	}

	/**
	 * 
	 * <li>描述:</li>设置充值入口类型
	 * <li>方法名:</li> setConsumptionType
	 * @param consumptionType
	 * <li>返回类型:</li>void
	 */
	public void setConsumptionType(String consumptionType) {
		fenberixLiveInterface.setExtraInfo(consumptionType);
	}

	/**
	 * 
	 * <li>描述:</li>设置货币配表
	 * <li>方法名:</li> setCurrencyInfoList
	 * @param currencyInfoList
	 * <li>返回类型:</li>void
	 */
	public void setCurrencyInfoList(List<CurrencyInfo> currencyInfoList) {
		fenberixLiveInterface.updateCurrencyList(currencyInfoList);
	}

	/**
	 * 
	 * <li>描述:</li>申请用户钱包
	 * <li>方法名:</li> queryMineWealth
	 * @param extra (业务需要值，无则填空)
	 * <li>返回类型:</li>void
	 */
	public void queryMineWealth(String extra) {
		fenberixLiveInterface.requestRoomInfo(extra);
	}

	/**
	 * 
	 * <li>描述:</li>修改第三方用户信息
	 * <li>方法名:</li> modifyUserInfo
	 * <li>返回类型:</li>void
	 */
	public void modifyUserInfo(String nickName, String iconUrl, Byte gender) {
		// The field is assigned in the only constructor, so this guard matters only if creation
		// returned null; other methods call it without a check and would throw in that case.
		if (fenberixLiveInterface != null) {
			fenberixLiveInterface.sendStatusMessage(nickName, iconUrl, gender);
		}
	}

	/**
	 * 
	 * <li>描述:</li>上传个人介绍图片接口
	 * <li>方法名:</li> upLoadPic
	 * @param introPath 本地图片存储路径
	 * <li>返回类型:</li>void
	 */
	public void upLoadPic(String bucketName, String introPath, String cacheSize) {
		// Only introPath is forwarded; bucketName and cacheSize have no effect here, so this sends
		// the same message as upLoadHeadIcon.
		if (fenberixLiveInterface != null) {
			fenberixLiveInterface.sendExtraMessage(introPath);
		}
	}

	/**
	 * 
	 * <li>描述:</li>通知用户点击，以在直播间某个位置显示该用户的信息
	 * action 说明：0点击用户头像弹出个人信息; 1.点击内容中@用户显示个人信息；2.点击排位榜用户显示个人信息
	 * <li>方法名:</li> userActionClickReq
	 * <li>返回类型:</li>void
	 */
	public void userActionClickReq(String action, String nickname, String userIcon, Long roomId) {
		if (fenberixLiveInterface != null) {
			fenberixLiveInterface.sendAccountMessage(action, nickname, userIcon, roomId);
		}
	}

	/**
	 * 
	 * <li>描述:</li>上传头像接口
	 * <li>方法名:</li> upLoadHeadIcon
	 * @param introPath 本地图片存储路径
	 * <li>返回类型:</li>void
	 */
	public void upLoadHeadIcon(String introPath) {
		if (fenberixLiveInterface != null) {
			fenberixLiveInterface.sendExtraMessage(introPath);
		}
	}

	/**
	 * 
	 * <li>描述:</li>获取是否能修改用户信息
	 * <li>方法名:</li> getCanModifyUserInfo
	 * @return
	 * <li>返回类型:</li>Boolean
	 */
	public Boolean getCanModifyUserInfo() {
		return canModifyUserInfo;
	}

	/**
	 * 
	 * <li>描述:</li>设置是否能修改用户信息
	 * <li>方法名:</li> setCanModifyUserInfo
	 * @param canModifyUserInfo
	 * <li>返回类型:</li>void
	 */
	public void setCanModifyUserInfo(Boolean canModifyUserInfo) {
		this.canModifyUserInfo = canModifyUserInfo;
	}

	/**
	 * 
	 * <li>描述:</li>设置充值类型
	 * <li>方法名:</li> setRechargeType
	 * @param rechargeType
	 * <li>返回类型:</li>void
	 */
	public void setRechargeType(int rechargeType) {
		// Writes the static field shared by all code, not a per-instance value, and does not reach
		// the interface created with the constructor's rechargeType.
		FenberixLive.rechargeType = rechargeType;
	}

	/**
	 * 
	 * <li>描述:</li>充值参数
	 * <li>方法名:</li> setRechargeExt
	 * @param ext
	 * <li>返回类型:</li>void
	 */
	public void setRechargeExt(String ext) {
		// Cleared to null by onDestroy, so it must be set again after a new instance is created.
		rechargeExt = ext;
	}

}
