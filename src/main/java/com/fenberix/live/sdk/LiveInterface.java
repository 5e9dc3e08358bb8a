/*
 * Acts as the app-facing entry point of a live-room SDK. A process-wide instance is built by
 * createInstance and listens on EventBus. Once an UpdateSuccessEvent arrives it creates LiveLogic
 * and hands it a main-thread Handler, and every public call is forwarded to that logic object or
 * ignored while it is still null. Results come back through HandlerCallback, which refills the
 * shared gift, mat and room lists, updates the bound user and re-posts events. A chain of EventBus
 * handlers counts uses of limited gifts in TempGiftCache and prunes used-up ones from
 * GiftCache.giftList.
 */
package com.fenberix.live.sdk;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Surface;

import com.yaya.live.android.util.Log;
import com.fenberix.live.sdk.constant.LiveConstants;
import com.fenberix.live.sdk.gift.GiftCache;
import com.fenberix.live.sdk.gift.TempGiftCache;
import com.fenberix.live.sdk.gift.protocol.GiftInfo;
import com.fenberix.live.sdk.gift.protocol.TempGift;
import com.fenberix.live.sdk.gift.queue.RevGifQueue;
import com.fenberix.live.sdk.interfaces.logic.LiveLogic;
import com.fenberix.live.sdk.interfaces.logic.LiveLogicManager;
import com.fenberix.live.sdk.interfaces.logic.event.GetGiftInfoEvent;
import com.fenberix.live.sdk.interfaces.logic.event.MineGiftComeEvent;
import com.fenberix.live.sdk.interfaces.logic.event.UpdateGiftInfoEvent;
import com.fenberix.live.sdk.interfaces.logic.event.UpdateSuccessEvent;
import com.fenberix.live.sdk.interfaces.logic.model.CurrencyInfo;
import com.fenberix.live.sdk.interfaces.logic.model.MatInfo;
import com.fenberix.live.sdk.interfaces.logic.model.RoomInfo;
import com.fenberix.live.sdk.interfaces.logic.model.UserGiveGiftResp;
import com.fenberix.live.sdk.interfaces.logic.model.UserInfo;
import com.fenberix.live.sdk.interfaces.recharge.msg.RechargeViaMsgService;
import com.fenberix.live.sdk.interfaces.recharge.msg.SmsUtils;
import com.fenberix.live.sdk.interfaces.service.VioceService;
import com.fenberix.live.sdk.interfaces.util.TimeUtils;
import com.fenberix.live.sdk.ui.logic.LvieRespondListenerImpl;
import com.fenberix.live.sdk.activity.UserInfoActivity;
import com.fenberix.live.sdk.interfaces.logic.model.QueryUserWealthBillboardResp;
import com.fenberix.live.sdk.interfaces.logic.model.QueryUserWealthResp;
import com.fenberix.live.sdk.interfaces.logic.model.UserGiveGiftNotify;
import com.fenberix.live.sdk.interfaces.logic.type.LogicType;
import com.fenberix.live.sdk.logic.cache.data.FenberixLiveCore;
import com.fenberix.live.sdk.ui.dialog.GiftUtil;
import com.fenberix.live.sdk.ui.dialog.RankListDialog;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton: obtain it through createInstance, and after release the next
 * createInstance builds a fresh one.
 */
public class LiveInterface {

	private final String logTag = "FenberixLiveInterface";
	private static LiveInterface instance = null;
	/**
	 * A zero-length array that serves only as the monitor for createInstance.
	 */
	private static byte[] instanceLock = new byte[0];
	/**
	 * Null until onUpdateSuccessEventMainThread runs, and every forwarding method checks it, so
	 * calls made before then are silently dropped.
	 */
	LiveLogic logicImpl = null;
	public Long roomId;
	public String userId;
	public UserInfo loginUser;
	/**
	 * The app's own callback. Gift-send results reach it only when FenberixLive.rechargeType is
	 * not 0.
	 */
	LvieListener listener;
	/**
	 * The SDK's internal callback, which receives gift-send results when rechargeType is 0 and
	 * also feeds the received-gift queue.
	 */
	LvieRespondListener respondListener = new LvieRespondListenerImpl();
	String appKey;
	private int appId;
	private int appVersion;
	Context context;
	/**
	 * Refilled in place by the ROOM_LIST message, so callers holding this reference see new rooms
	 * without fetching again.
	 */
	public List<RoomInfo> roomList = new ArrayList<RoomInfo>();
	public List<CurrencyInfo> currencyList = new ArrayList<CurrencyInfo>();
	public static boolean debugEnabled = false;
	private boolean isTestEnv;
	private String extraInfo;
	private LiveLogicManager logicManager;
    RevGifQueue  giftQueue ;
    /**
     * Set by setSpeakerOn, and only when logicImpl exists.
     */
    public static boolean gameMode = false;
	@SuppressLint("HandlerLeak")
	private Handler handler = new HandlerCallback(this);
	
	UserInfo currentUser;
	

    private LiveInterface(Context context, String appKey, int appId, int appVersion, LvieListener listener, boolean debug, boolean isTestEnv) {

    	// Drops any earlier registration of this object, so the five registrations below start
    	// from none.
    	if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
    	// Each name is a method prefix; the suffix on the matching method (MainThread,
    	// BackgroundThread, Async) picks the thread it is delivered on.
    	EventBus.getDefault().register(this, "onUpdateSuccessEvent");
    	EventBus.getDefault().register(this, "onTempGift");
    	EventBus.getDefault().register(this, "onGetGiftInfoEvent");
    	EventBus.getDefault().register(this, "onUpdateGiftInfoEvent");
    	EventBus.getDefault().register(this, "onMineGiftComeEvent");
    	
    	this.context = context;
    	this.appKey = appKey;
    	this.appId = appId;
    	this.appVersion = appVersion;
    	this.listener = listener;
    	// debugEnabled is static, so the last instance created decides it for the whole process.
    	debugEnabled = debug;
    	this.isTestEnv = isTestEnv;

        logicManager = LiveLogicManager.getInstance();
        logicManager.setup(context, isTestEnv);
        logicManager.setAppKey(appKey);

		// The Log utility is set up on its own terms here; the debug argument does not affect it.
		Log.setEnabled(false);
		Log.setTag("live_sdk");
		Log.setPolicy(0);
		//短信充值模块
		RechargeViaMsgService rechargeViaMsgService = RechargeViaMsgService.getInstance();
		if (rechargeViaMsgService != null && context != null) {
			rechargeViaMsgService.initMsgPay(context);	
		}
    }

	/**
	 * 送礼失败时若支持短信充值则发起短信支付，否则回调送礼结果
	 */
	private void handleGiveGiftResp(UserGiveGiftResp resp) {
		// The SMS route is tried only for a non-zero result while FenberixLive.mActivity is set,
		// since startPay needs that activity.
		if (resp.getResult() != 0 && FenberixLive.mActivity != null) {
			String transactionId = resp.getTransactionId();
			Byte enableMsgRecharge = resp.getEnableMsgRecharge();
			Integer smsPrice = resp.getSmsPrice();
			RechargeViaMsgService rechargeViaMsgService = RechargeViaMsgService.getInstance();
			// Cleared before the support check and read after it, so a price struct left from an
			// earlier response is never handed to the service.
			SmsUtils.currentPriceStruct = null;
			if (rechargeViaMsgService.isHasIMSI() && SmsUtils.isSupportMsgRecharge(enableMsgRecharge, smsPrice)) {
				rechargeViaMsgService.setCurrentPriceStruct(SmsUtils.currentPriceStruct);
				// If the SMS cannot be sent, this listener routes the original response the same
				// way as the non-SMS branches below.
				rechargeViaMsgService.setOnSMSFailListener(new GiftSmsFailListener(this, resp));
				rechargeViaMsgService.startPay(FenberixLive.mActivity, smsPrice, transactionId);
			} else if (FenberixLive.rechargeType == 0) {
				respondListener.onUserGiveGiftResp(resp.getResult(), resp.getMsg(), resp);
			} else {
				listener.onUserGiveGiftResp(resp.getResult(), resp.getMsg(), resp);
			}
		} else if (FenberixLive.rechargeType == 0) {
			respondListener.onUserGiveGiftResp(resp.getResult(), resp.getMsg(), resp);
		} else {
			listener.onUserGiveGiftResp(resp.getResult(), resp.getMsg(), resp);
		}
	}

    public static LiveInterface createInstance(Context context, String appKey, int appId, int appVersion, LvieListener listener, boolean debug, boolean isTestEnv) {
		// The null check sits inside the lock, so concurrent first calls create one instance.
		// Later calls return it and ignore their arguments.
		synchronized (instanceLock) {
			if (instance == null) {
				instance = new LiveInterface(context, appKey, appId, appVersion, listener, debug, isTestEnv);
			}
		}
		return instance;
	}

    public static LiveInterface getInstance() {
		// Returns null before createInstance and after release.
		return instance;
	}

    public LvieListener getListener(){
    	return listener;
    }
    
    
    public UserInfo getCurrentUser(){
		return currentUser;
	}
    
    
    public String getDisplayName() {
    	if (currentUser != null) {
    		// Prefers a non-empty third-party name and otherwise falls back to the nickname. With
    		// no bound user it returns "".
    		if (currentUser.getThirdUserName() != null && currentUser.getThirdUserName().length() > 0) {
    			return currentUser.getThirdUserName(); 
    		}
    		return currentUser.getNickName();
    	}
    	return "";
    }
	/**
	 * 收到 UpdateSuccessEvent 后执行的操作
	 * <p>
	 * 初始化 LiveLogic 等逻辑类
	 * </p>
	 */
    public void onUpdateSuccessEventMainThread(UpdateSuccessEvent updateSuccessEvent){
    	// Throws if VioceService is missing from the manifest, and then LiveLogic is never created
    	// and every forwarding method stays a no-op.
    	checkVoiceServiceConfig(context); // 检查 voice services 配置
    	logicImpl = new LiveLogic(context, handler, appKey, appId, appVersion, isTestEnv);
    }
    
    public void onTempGiftBackgroundThread(TempGift tempGift){
		try {
			// Bucket 1 holds the counted temp gifts. Only the first entry's time decides whether
			// the whole bucket has expired.
			List<TempGift> tempGifts = TempGiftCache.getTempGifts(1);
			if (tempGifts.size() > 0) {
				if (!TimeUtils.isValidTime(tempGifts.get(0).getTime())) {
					tempGifts.clear();
					// An expired bucket is dropped and the gift list is refetched, which restores
					// gifts pruned earlier.
					TempGiftCache.clearTempGifts(1);
					if (logicImpl != null) {
						logicImpl.fetchGiftList(true);
					}
				}
				// A gift with no use limit (useTimes 0, or null mapped to 0 upstream) is never
				// counted.
				if (tempGift.getUseTimes() <= 0) {
					return;
				}
				for (TempGift tempGiftTmp : tempGifts) {
					if (tempGiftTmp.getId().equals(tempGift.getId())) {
						// Carries the stored count onto the incoming object and removes the stale
						// entry, so each gift id appears at most once in the list.
						tempGift.setUsedTimes(tempGiftTmp.getUsedTimes());
						tempGifts.remove(tempGiftTmp);
						break;
					}
				}
			}
			else {
				if (tempGift.getUseTimes() <= 0) {
					return;
				}
			}
			
			// The whole bucket is rewritten: cleared, then saved with the updated list.
			TempGiftCache.clearTempGifts(1);
			// Example: stored id 5 with usedTimes 2, and the incoming useTimes is 3. The count
			// becomes 3, the list is saved, and because 3 >= 3 the loop below removes gift 5 from
			// GiftCache.giftList.
			tempGift.setUsedTimes(tempGift.getUsedTimes() + 1);
			tempGifts.add(tempGift);
			TempGiftCache.saveTempGifts(1, tempGifts);
			for (TempGift tempGiftTmp : tempGifts) {
				if (tempGiftTmp.getUsedTimes() >= tempGiftTmp.getUseTimes()) {
					for (GiftInfo giftInfo : GiftCache.giftList) {
						if (tempGiftTmp.getId().equals(giftInfo.getId())) {
							GiftCache.giftList.remove(giftInfo);
							break;
						}
					}
				}
			}
		}
		catch (Exception e) {
			
		}
    	
    }
    
    public void onGetGiftInfoEventAsync(GetGiftInfoEvent getGiftInfoEvent){
		try {
			Long giftId = null;
			try {
				// A non-numeric id leaves giftId null, and nothing is posted.
				giftId = Long.parseLong(getGiftInfoEvent.getId());
			}
			catch(Exception e) {
				
			}
			if (giftId != null) {
				for (GiftInfo giftInfo : GiftCache.giftList) {
					if (giftId.equals(giftInfo.getId())) {
						// Builds a fresh TempGift with the current time. Posting it runs
						// onTempGiftBackgroundThread, which merges it with the stored count.
						TempGift tempGift = new TempGift();
						tempGift.setId(giftId);
						tempGift.setTime(System.currentTimeMillis());
						tempGift.setUseTimes((giftInfo.getUseTimes() == null) ? 0 : giftInfo.getUseTimes()); 
						EventBus.getDefault().post(tempGift);
						break;
					}
				}
			}
		}
		catch (Exception e) {
			
		}
    }
	
    /**
     * Posted after each GIFT_LIST refill. It strips gifts whose temp use count is exhausted from
     * the freshly loaded list, or discards the temp bucket if it has expired.
     */
    public void onUpdateGiftInfoEventAsync(UpdateGiftInfoEvent updateGiftInfoEvent){
		try {
			List<TempGift> tempGifts = TempGiftCache.getTempGifts(1);
			if (tempGifts.size() > 0) {
				if (!TimeUtils.isValidTime(tempGifts.get(0).getTime())) {
					tempGifts.clear();
					TempGiftCache.clearTempGifts(1);
				}
				else {
					for (TempGift tempGiftTmp : tempGifts) {
						if (tempGiftTmp.getUsedTimes() >= tempGiftTmp.getUseTimes()) {
							for (GiftInfo giftInfo : GiftCache.giftList) {
								if (tempGiftTmp.getId().equals(giftInfo.getId())) {
									GiftCache.giftList.remove(giftInfo);
									break;
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			
		}
    }
    
	/**
	 * Tears down in order: EventBus first so no handler runs mid-release, then logic, queue and
	 * SMS service. Finally it clears the singleton.
	 */
	public void release() {
		EventBus.getDefault().unregister(this);
		if (logicImpl != null) {
			logicImpl.release();
		}
		if (logicManager != null) {
			logicManager.release();
		}
		LiveConstants.context = null;
		if (giftQueue != null) {
			giftQueue.onDestroy();
		}
		//短信充值模块
		RechargeViaMsgService rechargeViaMsgService = RechargeViaMsgService.getInstance();
		if (rechargeViaMsgService != null) {
			rechargeViaMsgService.realeaseInstance();
		}
		context = null;
		instance = null;
	}

	public void sendRoomMessage(Long roomId, String token) {
		if (logicImpl != null) {
			logicImpl.sendRoomMessage(roomId, token);
		}
	}

	/**
	 * Chat in the current room; toUserId 0 means everyone.
	 */
	public void sendRoomMessage(byte act, String ext, String msg, Long toUserId) {
		if (logicImpl != null) {
			logicImpl.sendRoomMessage(act, ext, msg, toUserId);
		}
	}
	
	public void sendTextMessage(String msg) {
		if (logicImpl != null) {
			logicImpl.sendTextMessage(msg);
		}
	}
	
	public void sendBinaryMessage(byte[] info) {
		if (logicImpl != null) {
			logicImpl.sendBinaryMessage(info);
		}
	}

	public void joinChannel() {
		if (logicImpl != null) {
			logicImpl.joinChannel();
		}
	}

	/**
	 * roomId is recorded and the gift queue created only when logic exists. The queue receives
	 * GIFT_NOTIFY items and reports through respondListener.
	 */
	public void enterRoom(Long roomId) {
		if (logicImpl != null) {
			this.roomId = roomId;
			logicImpl.enterRoom(roomId);
			giftQueue = RevGifQueue.getInstance(respondListener,20);
		} 
		 
	}

	/**
	 * The gift queue is destroyed even if logic was never created.
	 */
	public void leaveRoom() {
		if (logicImpl != null) {
			roomId = null;
			logicImpl.leaveRoom();
		} 
		if(giftQueue != null){	
			giftQueue.onDestroy();
			giftQueue = null;
		}
		
	}
	
	public void startLiveStream() {
		if (logicImpl != null) {
			logicImpl.startLiveStream();
		}
	}

	/**
	 * Text fields are sent as UTF-8 bytes, and a null msg or role is passed on as null.
	 */
	public void sendGiftMessage(Long toUid, String msg, byte showType, String role) {
		if (logicImpl != null) {
			byte[] binMsg = null;
			byte[] binRole = null;
			try {
				if (msg != null) {
					binMsg = msg.getBytes("UTF-8");	
				}
				if (role != null) { 
					binRole = role.getBytes("UTF-8");
				}
				logicImpl.sendGiftMessage(toUid, binMsg, showType, binRole);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	public void setMediaType(byte mediaType) {
		if (logicImpl != null) {
			logicImpl.setMediaType(mediaType);
		}
	}
	public void setRenderSurface(Surface renderSurface,
			int mode, int dstWidth, int dstHeight) {
		if (logicImpl != null) {
			logicImpl.setRenderSurface(renderSurface,mode,dstWidth,dstHeight);
		}
	}
	
	/**
	 * Returns the shared cache list at once. The request's result arrives later through GIFT_LIST,
	 * which refills this same list in place. An empty cache forces a refresh; without logic the
	 * cached list is returned with no request.
	 */
	public List<GiftInfo> fetchGiftList(boolean refresh) {
		if (logicImpl != null) {
			if (GiftCache.giftList.size() == 0) {
				refresh = true;
			}
			logicImpl.fetchGiftList(refresh);
		}
		return GiftCache.giftList;
	}
	
	/**
	 * Same pattern as fetchGiftList, backed by GiftCache.panelGiftList and filled by
	 * GIFT_PANEL_LIST.
	 */
	public List<GiftInfo> fetchGiftPanelList(boolean refresh) {
		if (logicImpl != null) {
			if (GiftCache.panelGiftList.size() == 0) {
				refresh = true;
			}
			logicImpl.fetchGiftPanelList(refresh);
		}
		return GiftCache.panelGiftList;
	}

	public void sendGift(GiftInfo giftInfo, Integer giftCount, String toUserId, String tag, String autoSet, String bindGot) {
		if (logicImpl != null) {
			// A null giftInfo sends nothing. extraInfo comes from setExtraInfo and is attached to
			// every gift sent.
			if (giftInfo != null) {
				logicImpl.sendGift(String.valueOf(giftInfo.getId()), giftInfo.getName(), String.valueOf(giftInfo.getVersionId()), giftInfo.getType(), giftInfo.getPrice(), 
						giftInfo.getCheckCode(), giftInfo.getChatMsg(), giftInfo.getChatPicUrl(), giftInfo.getCartoonType(), 
						giftInfo.getCartoonUrl(), giftInfo.getVoiceUrl(), giftInfo.getIconUrl(), giftInfo.getCurrencyType(), 
						giftInfo.getCurrencyType(), giftCount, toUserId, tag, autoSet, giftInfo.getNoticeType(), 
						giftInfo.getValidTime(), giftInfo.getUseTimes(), giftInfo.getCharmValue(), 
						giftInfo.getCharmValueSwitch(), extraInfo, bindGot, giftInfo.getExt(), giftInfo.getBuyRequest());
			}
		}
	}
	
	public void sendTimedMessage(Long toUser, String msg, long timeStamp, byte msgType, String role, String extra) {
		if (logicImpl != null) {
			byte[] binRole = null;
			try {
				if (role != null) { 
					binRole = role.getBytes("UTF-8");
				}
				logicImpl.sendTimedMessage(toUser, msg, timeStamp, msgType, binRole, extra);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
 
	public void setMuted(boolean mute) {
		if (logicImpl != null) {
			logicImpl.setMuted(mute);
		}
	}

	public void requestWealthBillboard(String period) {
		if (logicImpl != null) {
			Log.d(logTag, "UserWealthBillboard ");
			logicImpl.requestWealthBillboard(period);
		}
	
	}
	
	public void sendPrivateMessage(Long toUserId, String content) {
		if (logicImpl != null) {
			logicImpl.sendPrivateMessage(toUserId, content);
		}
	}
	
	public void requestRoomInfo(String kind) {
		if (logicImpl != null) {
			logicImpl.requestRoomInfo(kind);
		}
	}
	
	/**
	 * Same pattern as fetchGiftList, backed by GiftCache.matList and filled by MAT_LIST.
	 */
	public List<MatInfo> fetchMatList(boolean refresh) {
		if (logicImpl != null) {
			if (GiftCache.matList.size() == 0) {
				refresh = true;
			}
			logicImpl.fetchMatList(refresh);
		}
		return GiftCache.matList;
	}
	
	public void requestUserInfo(String userId) {
		if (logicImpl != null) {
			logicImpl.requestUserInfo(userId);
		}
		
	}

	public void stopAllStreams() {
		if (logicImpl != null) {
			logicImpl.stopAllStreams();
		}
		
	}

	/**
	 * Runs on an async EventBus thread and polls every 2 ms until the running gift animation ends,
	 * then delivers the notify to the internal listener.
	 */
	public void onMineGiftComeEventAsync(MineGiftComeEvent mineGiftComeEvent) {
		while(LiveConstants.IS_GIFT_ANIM_ISRUNNING){
			SystemClock.sleep(2);
		}
		respondListener.onRoomGiftMessageNotify(mineGiftComeEvent.getUserGiveGiftNotify());
	}

	public void setSpeakerOn(boolean speakerOn) {
		if (logicImpl != null) {
			gameMode = speakerOn;
			logicImpl.setSpeakerOn(speakerOn);
		}
		
	}

	/**
	 * The local user's names change before the request is made and do not depend on its result.
	 * Without logic nothing changes and false is returned.
	 */
	public boolean updateUserName(String userName,boolean unique) {
		if (logicImpl != null) {
			if (currentUser != null) {
				currentUser.setThirdUserName(userName);
				currentUser.setNickName(userName);
			}
			return logicImpl.updateUserName(userName,unique);
		}
		return false;
	}

	public void setVideoEnabled(boolean enabled) {
		if (logicImpl != null) {
			logicImpl.setVideoEnabled(enabled);
		}
	}

	public void playVideo(Long fenberixId, Surface surface) {
		if (logicImpl != null) {
			logicImpl.playVideo(fenberixId, surface);
		}
	}

	public void uploadVoice(String filePath, long duration) {
		if (logicImpl != null) {
			logicImpl.uploadVoice(filePath, duration);
		}
	}

	public void sendReqWearMat(MatInfo mat) {
		if (logicImpl != null) {
			logicImpl.sendReqWearMat(mat.getId());
		}
	}
	
	/**
	 * Uses the stored context, so after release this does nothing.
	 */
	public void stopVoiceService() {
		if (context != null) {
			Intent voiceService = new Intent(context ,VioceService.class);
			context.stopService(voiceService);	
		}
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
	
	/**
	 * Replaces the contents in place. A null or empty argument leaves the list empty.
	 */
	public void updateCurrencyList(List<CurrencyInfo> currencyInfoList) {
		currencyList.clear();
		if (currencyInfoList != null && currencyInfoList.size() > 0){
			currencyList.addAll(currencyInfoList);
		}
	}
	public void sendUserList(List<String> currencyTypes){
		if (logicImpl != null) {
			logicImpl.sendUserList(currencyTypes);
		}
	}
	
	public void sendRoomCommand(Integer roomType, String scoreTitle, String genresTitle, Integer maxUserCount, String sceneId, String extraInfo){
		if (logicImpl != null) {
			logicImpl.sendRoomCommand(roomType,scoreTitle,genresTitle,maxUserCount,sceneId,extraInfo);
		}
	}
	public void refreshState() {
		if (logicImpl != null) {
			logicImpl.refreshState();
		}
	}


	public void sendStatusMessage(String nickName,String iconUrl,Byte sex) {
		if (logicImpl != null) {
			logicImpl.sendStatusMessage(nickName, iconUrl,sex);
		}		
	}
	
	public void sendExtraMessage(String extra) {
		if (logicImpl != null) {
			logicImpl.sendExtraMessage(extra);
		}		
	}
	
	public void sendAccountMessage(String reason,String maxRecharge,String inTransaction,Long gold) {
		if (logicImpl != null) {
			logicImpl.sendAccountMessage(reason, maxRecharge, inTransaction,gold);
		}			
	}
	
	/**
	 * 检查 voice services 配置
	 * @param context 
	 */
	private void checkVoiceServiceConfig(Context context) {
		ComponentName comp = new ComponentName(context, VioceService.class);
		try {
			context.getPackageManager().getServiceInfo(comp, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("not found services 配置错误：AndroidManifest.xml 配置文件 缺少配置 services ---> com.fenberix.live.sdk.interfaces.service.VioceService" +
					" 请配置后重试！！");
		}
	}
	
	public static boolean flagB = false;

	/**
	 * When the SMS payment for a failed gift cannot be sent, hands the original response on to the
	 * listener chosen by rechargeType, as handleGiveGiftResp does.
	 */
	static class GiftSmsFailListener implements RechargeViaMsgService.OnSMSFailListener {

		/**
		 * Holds the instance and response captured when the SMS payment started, so the fallback
		 * reports that exact response.
		 */
		private final LiveInterface live;
		private final UserGiveGiftResp resp;

		GiftSmsFailListener(LiveInterface live, UserGiveGiftResp resp) {
			this.live = live;
			this.resp = resp;
		}

		@Override
		public void onSMSFail() {
			// Reads rechargeType when the failure happens, not when the payment started.
			if (FenberixLive.rechargeType == 0) {
				live.respondListener.onUserGiveGiftResp(resp.getResult(), resp.getMsg(), resp);
			} else {
				live.listener.onUserGiveGiftResp(resp.getResult(), resp.getMsg(), resp);
			}
		}
	}

	/**
	 * Turns LiveLogic's result messages (LogicType codes) into state, listener callbacks and
	 * EventBus events, on the main thread.
	 */
	@SuppressWarnings("unchecked")
	static class HandlerCallback extends Handler {

		private final LiveInterface live;

		HandlerCallback(LiveInterface live) {
			// The main looper is fixed here, so messages are handled on the UI thread no matter
			// which thread LiveLogic sends them from.
			super(Looper.getMainLooper());
			this.live = live;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LogicType.INIT_COMPLETE:
				live.listener.initComplete();
				break;
			case LogicType.DISCONNECTED:
				live.listener.onDisconnectedNotify();
				break;
			case LogicType.BINDING_RESP:
				// arg1 is the result code: 0 carries the bound UserInfo, others the message.
				if (msg.arg1 == 0) {
					live.currentUser = (UserInfo) msg.obj;
					live.loginUser = live.currentUser;
					// userId is the decimal string of the bound user's id, and that string is what
					// onBindingResp receives.
					live.userId = String.valueOf(live.currentUser.getFenberixId());
					live.listener.onBindingResp(0, live.userId);
				} else {
					live.listener.onBindingResp(msg.arg1, (String) msg.obj);
				}
				break;
			case LogicType.ROOM_LIST:
				live.roomList.clear();
				// Replaces the room list in place, so references held by callers stay valid.
				live.roomList.addAll((List<RoomInfo>) msg.obj);
				break;
			case LogicType.GIFT_LIST:
				GiftCache.giftList.clear();
				GiftCache.giftList.addAll((List<GiftInfo>) msg.obj);
				// The event triggers onUpdateGiftInfoEventAsync, which prunes exhausted temp gifts
				// from the list just loaded.
				EventBus.getDefault().post(new UpdateGiftInfoEvent());
				break;
			case LogicType.GIFT_PANEL_LIST:
				GiftCache.panelGiftList.clear();
				GiftCache.panelGiftList.addAll((List<GiftInfo>) msg.obj);
				break;
			case LogicType.MAT_LIST:
				GiftCache.matList.clear();
				GiftCache.matList.addAll((List<MatInfo>) msg.obj);
				break;
			case LogicType.GIVE_GIFT_RESP:
				// The loading dialog closes before the result is routed, including when an SMS
				// payment follows.
				GiftUtil.getInstanse().dismissLoadingDialog();
				live.handleGiveGiftResp((UserGiveGiftResp) msg.obj);
				break;
			case LogicType.GIFT_NOTIFY:
				// The queue drives the gift animation; the event adds the combo lines to the chat.
				if (live.giftQueue != null) {
					live.giftQueue.addGift((UserGiveGiftNotify) msg.obj);
				}
				EventBus.getDefault().post(msg.obj);
				break;
			case LogicType.ROOM_MESSAGE:
			case LogicType.COME_CAR:
			case LogicType.USER_CURRENCY:
				EventBus.getDefault().post(msg.obj);
				break;
			case LogicType.USER_WEALTH:
				EventBus.getDefault().post(msg.obj);
				// Besides the event, an open UserInfoActivity gets the response directly.
				if (UserInfoActivity.mActivity != null) {
					UserInfoActivity.mActivity.dealQueryUserWealthResp((QueryUserWealthResp) msg.obj);
				}
				break;
			case LogicType.WEALTH_BILLBOARD: {
				QueryUserWealthBillboardResp resp = (QueryUserWealthBillboardResp) msg.obj;
				// Cached per period, and forwarded as a message to the rank dialog's handler only
				// while that dialog exists.
				FenberixLiveCore.putWealthBillboardResp(resp.getPeriod(), resp);
				if (RankListDialog.mLauncher != null) {
					Message rank = RankListDialog.mLauncher.handler.obtainMessage();
					rank.obj = resp.getBillboards();
					rank.sendToTarget();
				}
				break;
			}
			default:
				break;
			}
		}
	}

}
