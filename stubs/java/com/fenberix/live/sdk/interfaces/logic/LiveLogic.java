package com.fenberix.live.sdk.interfaces.logic;

/*
 * Stand-in for the live platform core of the shipped SDK (the vendor's LiveLogic, which talks to the
 * streaming servers and a media engine). This one runs in-process: it keeps users, balances, rooms and
 * wealth itself, computes every answer from the requests and the small catalogue below, and sends the
 * answers to the Handler as LogicType messages, handing out copies of its records, never its own objects.
 * Media calls keep their state and render nothing.
 */

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.fenberix.live.sdk.gift.protocol.GiftInfo;
import com.fenberix.live.sdk.interfaces.logic.event.GetGiftInfoEvent;
import com.fenberix.live.sdk.interfaces.logic.model.Medal;
import com.fenberix.live.sdk.interfaces.logic.model.MatInfo;
import com.fenberix.live.sdk.interfaces.logic.model.QueryUserCurrencyResp;
import com.fenberix.live.sdk.interfaces.logic.model.QueryUserWealthBillboardResp;
import com.fenberix.live.sdk.interfaces.logic.model.QueryUserWealthResp;
import com.fenberix.live.sdk.interfaces.logic.model.RoomInfo;
import com.fenberix.live.sdk.interfaces.logic.model.RoomMessageNotify;
import com.fenberix.live.sdk.interfaces.logic.model.ShowComeCarNotify;
import com.fenberix.live.sdk.interfaces.logic.model.UserBalance;
import com.fenberix.live.sdk.interfaces.logic.model.UserGiveGiftNotify;
import com.fenberix.live.sdk.interfaces.logic.model.UserGiveGiftResp;
import com.fenberix.live.sdk.interfaces.logic.model.UserInfo;
import com.fenberix.live.sdk.interfaces.logic.model.UserWealthBillboard;
import com.fenberix.live.sdk.interfaces.logic.type.LogicType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class LiveLogic {

	private static final String TAG = "LiveLogic";
	/** Base of the icon addresses in the catalogue. */
	private static final String RES_URL = System.getProperty("live.res.url", "http://localhost/live/");
	/** Starting balance of each currency: "1" in cents (100.00), "2" in coins. */
	private static final String[][] START_BALANCE = { { "1", "10000" }, { "2", "1000" } };
	/** Wealth medal grades start at these values. */
	private static final long[] GRADES = { 0, 1000, 10000, 100000, 1000000 };
	private static final String[] GRADE_COLORS = { "#FFFFFF", "#3CB371", "#1E90FF", "#9932CC", "#FF8C00" };
	/** How often the temporary gift of the catalogue may be given. */
	private static final int USE_TIMES = 2;
	/** Marks a car gift in GiftInfo.type. */
	private static final byte TYPE_CAR = 2;

	/** One bound account. */
	private static class User {
		UserInfo info = new UserInfo();
		Map<String, Long> balances = new LinkedHashMap<String, Long>();
		long wealth;
		long charm;
		MatInfo mat;
	}

	private final Handler handler;
	private final Map<Long, User> users = new LinkedHashMap<Long, User>();
	/** Paid gifts for the billboards: { fenberixId, amount, time }. */
	private final List<long[]> spends = new ArrayList<long[]>();
	private boolean connected = true;
	private String lastAccount;
	private User user;
	private Long roomId;
	private int transactions;

	// media state
	private byte mediaType;
	private Surface surface;
	private int renderMode;
	private Long playingId;
	private boolean muted;
	private boolean speakerOn;
	private boolean videoEnabled;

	public LiveLogic(Context context, Handler handler, String appKey, int appId, int appVersion, boolean isTestEnv) {
		this.handler = handler;
		Log.i(TAG, "connected appKey=" + appKey + " appId=" + appId + " appVersion=" + appVersion + " test=" + isTestEnv);
		send(LogicType.INIT_COMPLETE, null);
	}

	private void send(int what, Object obj) {
		send(what, 0, obj);
	}

	private void send(int what, int arg1, Object obj) {
		if (connected) {
			handler.sendMessage(Message.obtain(handler, what, arg1, 0, obj));
		}
	}

	public void release() {
		send(LogicType.DISCONNECTED, null);
		connected = false;
		roomId = null;
		playingId = null;
	}

	// ---- binding ----

	public void sendTextMessage(String info) {
		bind(info);
	}

	public void sendBinaryMessage(byte[] info) {
		bind(info == null ? null : new String(info, StandardCharsets.UTF_8));
	}

	public void joinChannel() {
		bind(lastAccount);
	}

	/** A non-empty account binds (creating the user on first use); arg1 is the result code. */
	private void bind(String account) {
		if (account == null || account.trim().length() == 0) {
			send(LogicType.BINDING_RESP, 1, "绑定失败：账号为空");
			return;
		}
		lastAccount = account;
		long id = (account.hashCode() & 0x7fffffffL) + 1;
		user = users.get(id);
		if (user == null) {
			user = new User();
			user.info.setFenberixId(id);
			user.info.setThirdUserName(account);
			user.info.setNickName(account);
			user.info.setSex((byte) 0);
			for (String[] b : START_BALANCE) {
				user.balances.put(b[0], Long.valueOf(b[1]));
			}
			users.put(id, user);
		}
		send(LogicType.BINDING_RESP, 0, copy(user.info));
	}

	private static UserInfo copy(UserInfo info) {
		UserInfo copy = new UserInfo();
		copy.setFenberixId(info.getFenberixId());
		copy.setThirdUserName(info.getThirdUserName());
		copy.setNickName(info.getNickName());
		copy.setSex(info.getSex());
		copy.setIconUrl(info.getIconUrl());
		return copy;
	}

	public boolean updateUserName(String name, boolean unique) {
		if (user == null) {
			return false;
		}
		if (unique) {
			for (User u : users.values()) {
				if (u != user && name.equals(u.info.getNickName())) {
					return false;
				}
			}
		}
		user.info.setNickName(name);
		user.info.setThirdUserName(name);
		return true;
	}

	public void sendStatusMessage(String nickName, String iconUrl, Byte sex) {
		if (user == null) {
			return;
		}
		if (nickName != null) {
			user.info.setNickName(nickName);
		}
		if (iconUrl != null) {
			user.info.setIconUrl(iconUrl);
		}
		// Only 0 and 1 are sexes; any other value keeps the one stored.
		if (sex != null && (sex == 0 || sex == 1)) {
			user.info.setSex(sex);
		}
	}

	// ---- rooms ----

	public void startLiveStream() {
		List<RoomInfo> rooms = new ArrayList<RoomInfo>();
		String[] names = { "大厅", "音乐", "游戏" };
		for (int i = 0; i < names.length; i++) {
			RoomInfo room = new RoomInfo();
			room.setRoomId(1001L + i);
			room.setRoomName(names[i]);
			room.setRoomPeoples(room.getRoomId().equals(roomId) ? 1 : 0);
			room.setRoomUrl(RES_URL + "room/" + room.getRoomId() + ".png");
			rooms.add(room);
		}
		send(LogicType.ROOM_LIST, rooms);
	}

	/** Login into a room with a token. */
	public void sendRoomMessage(Long roomId, String token) {
		enterRoom(roomId);
	}

	/** Joining shows the car the user wears to the room. */
	public void enterRoom(Long roomId) {
		this.roomId = roomId;
		if (user != null && user.mat != null) {
			comeCar(user.mat.getName(), user.mat.getIconUrl());
		}
	}

	public void leaveRoom() {
		roomId = null;
		playingId = null;
	}

	private void comeCar(String carName, String carIconUrl) {
		ShowComeCarNotify car = new ShowComeCarNotify();
		car.setFenberixId(user.info.getFenberixId());
		car.setNickname(user.info.getNickName());
		car.setCarName(carName);
		car.setCarIconUrl(carIconUrl);
		send(LogicType.COME_CAR, car);
	}

	// ---- gifts ----

	private static GiftInfo gift(long id, String name, int price, String currencyType, byte type, int charm) {
		GiftInfo g = new GiftInfo();
		g.setId(id);
		g.setName(name);
		g.setVersionId("1");
		g.setPrice(price);
		g.setCurrencyType(currencyType);
		g.setType(type);
		g.setGiftType(type == TYPE_CAR ? "CARGIFT" : "GIFT");
		g.setCharmValue(charm);
		g.setIconUrl(RES_URL + "gift/" + id + ".png");
		g.setChatPicUrl(g.getIconUrl());
		return g;
	}

	/** Fresh objects on every call, so callers may change them. The rose may be given USE_TIMES times a day. */
	private static List<GiftInfo> catalogue(boolean withCars) {
		List<GiftInfo> list = new ArrayList<GiftInfo>();
		list.add(gift(1, "玫瑰", 100, "1", (byte) 1, 1));
		list.get(0).setUseTimes(USE_TIMES);
		list.add(gift(2, "棒棒糖", 10, "2", (byte) 1, 1));
		list.add(gift(3, "钻戒", 5200, "1", (byte) 1, 52));
		if (withCars) {
			list.add(gift(4, "跑车", 800, "2", TYPE_CAR, 80));
		}
		return list;
	}

	public void fetchGiftList(boolean refresh) {
		if (refresh) {
			send(LogicType.GIFT_LIST, catalogue(true));
		}
	}

	public void fetchGiftPanelList(boolean refresh) {
		if (refresh) {
			send(LogicType.GIFT_PANEL_LIST, catalogue(false));
		}
	}

	private static MatInfo mat() {
		MatInfo mat = new MatInfo();
		mat.setId(101L);
		mat.setName("跑车");
		mat.setIconUrl(RES_URL + "mat/101.png");
		mat.setAndroidUsePrice(50);
		mat.setCurrencyType("2");
		return mat;
	}

	public void fetchMatList(boolean refresh) {
		if (refresh) {
			List<MatInfo> mats = new ArrayList<MatInfo>();
			mats.add(mat());
			send(LogicType.MAT_LIST, mats);
		}
	}

	public void sendReqWearMat(Long matId) {
		MatInfo mat = mat();
		if (user != null && mat.getId().equals(matId)) {
			user.mat = mat;
			if (roomId != null) {
				comeCar(mat.getName(), mat.getIconUrl());
			}
		}
	}

	/**
	 * Pays price x count from the gift's currency; result 9 when the balance is too low, with the carrier (SMS)
	 * path enabled for currency "1". A gift with a use limit counts one use on EventBus.
	 */
	public void sendGift(String id, String name, String versionId, Byte type, Integer price, String checkCode,
			String chatMsg, String chatPicUrl, Byte cartoonType, String cartoonUrl, String voiceUrl, String iconUrl,
			String currencyType, String payCurrencyType, Integer giftCount, String toUserId, String tag, String autoSet,
			Byte noticeType, Long validTime, Integer useTimes, Integer charmValue, Byte charmValueSwitch,
			String extraInfo, String bindGot, String ext, String buyRequest) {
		UserGiveGiftResp resp = new UserGiveGiftResp();
		resp.setTransactionId("T" + (++transactions));
		resp.setEnableMsgRecharge((byte) 0);
		int count = giftCount == null ? 1 : giftCount;
		long cost = (long) (price == null ? 0 : price) * count;
		Long balance = user == null ? null : user.balances.get(payCurrencyType);
		if (user == null) {
			resp.setResult(1);
			resp.setMsg("未绑定账号");
		} else if (balance == null || balance < cost) {
			resp.setResult(9);
			resp.setMsg("余额不足");
			resp.setEnableMsgRecharge((byte) ("1".equals(payCurrencyType) ? 1 : 0));
			resp.setSmsPrice((int) cost);
		} else {
			user.balances.put(payCurrencyType, balance - cost);
			user.wealth += cost;
			spends.add(new long[] { user.info.getFenberixId(), cost, System.currentTimeMillis() });
			Long toId = toUserId == null || toUserId.length() == 0 ? null : Long.valueOf(toUserId);
			if (toId != null && users.containsKey(toId) && charmValue != null) {
				users.get(toId).charm += (long) charmValue * count;
			}
			resp.setResult(0);
			resp.setMsg("赠送成功");
			send(LogicType.GIVE_GIFT_RESP, resp);
			if (useTimes != null && useTimes > 0) {
				EventBus.getDefault().post(new GetGiftInfoEvent(id));
			}
			if (roomId != null) {
				UserGiveGiftNotify notify = new UserGiveGiftNotify();
				notify.setFenberixId(user.info.getFenberixId());
				notify.setNickname(user.info.getNickName());
				notify.setGoodsItems(count);
				notify.setGoodsName(name);
				notify.setChatPicUrl(chatPicUrl);
				notify.setToFenberixId(toId);
				send(LogicType.GIFT_NOTIFY, notify);
				if (type != null && type == TYPE_CAR) {
					comeCar(name, iconUrl);
				}
			}
			return;
		}
		send(LogicType.GIVE_GIFT_RESP, resp);
	}

	// ---- chat ----

	private void chat(Byte act, String ext, String msg, Long toUserId, byte messageType, String richUrl, Long duration) {
		if (user == null || roomId == null) {
			return;
		}
		RoomMessageNotify notify = new RoomMessageNotify();
		notify.setAct(act);
		notify.setExt2(ext);
		notify.setMessage(msg);
		notify.setFenberixId(user.info.getFenberixId());
		notify.setNickname(user.info.getNickName());
		notify.setToFenberixId(toUserId);
		User to = toUserId == null ? null : users.get(toUserId);
		notify.setToNickname(to == null ? null : to.info.getNickName());
		notify.setMessageType(messageType);
		notify.setRichUrl(richUrl);
		notify.setVoiceDuration(duration);
		send(LogicType.ROOM_MESSAGE, notify);
	}

	/** Text chat (messageType 0); toUserId 0 means everyone. */
	public void sendRoomMessage(byte act, String ext, String msg, Long toUserId) {
		chat(act, ext, msg, toUserId, (byte) 0, null, null);
	}

	public void sendTimedMessage(Long toUser, String msg, long timeStamp, byte msgType, byte[] role, String extra) {
		chat(null, extra, msg, toUser, msgType, null, null);
	}

	/** Voice chat (messageType 1): richUrl is the recorded file, voiceDuration its length. */
	public void uploadVoice(String filePath, long duration) {
		chat(null, null, null, 0L, (byte) 1, filePath, duration);
	}

	// ---- wealth and balances ----

	public void sendUserList(List<String> types) {
		QueryUserCurrencyResp resp = new QueryUserCurrencyResp();
		resp.setResult(user == null ? 1 : 0);
		List<UserBalance> balances = new ArrayList<UserBalance>();
		for (String type : types) {
			if (user != null && user.balances.containsKey(type)) {
				UserBalance balance = new UserBalance();
				balance.setType(type);
				balance.setBalance(user.balances.get(type));
				balances.add(balance);
			}
		}
		resp.setBalances(balances);
		send(LogicType.USER_CURRENCY, resp);
	}

	/** The current user's medal of the given kind ("WEALTH" or "CHAIR_CHARM"). */
	public void requestRoomInfo(String kind) {
		wealth(user, kind);
	}

	/** That user's wealth medal. */
	public void sendPrivateMessage(Long userId, String content) {
		wealth(userId == null ? null : users.get(userId), "WEALTH");
	}

	private void wealth(User u, String kind) {
		QueryUserWealthResp resp = new QueryUserWealthResp();
		resp.setResult(u == null ? 1 : 0);
		if (u != null) {
			long value = "CHAIR_CHARM".equals(kind) ? u.charm : u.wealth;
			int grade = 0;
			while (grade + 1 < GRADES.length && value >= GRADES[grade + 1]) {
				grade++;
			}
			Medal medal = new Medal();
			medal.setType("CHAIR_CHARM".equals(kind) ? kind : "WEALTH");
			medal.setColor(GRADE_COLORS[grade]);
			medal.setMedalIconUrl(RES_URL + "medal/" + medal.getType().toLowerCase() + "_" + grade + ".png");
			medal.setGradeStartValue(GRADES[grade]);
			medal.setGradeEndValue(grade + 1 < GRADES.length ? GRADES[grade + 1] : GRADES[grade] * 10);
			medal.setCurrentValue(value);
			resp.setFenberixId(u.info.getFenberixId());
			resp.setMedal(medal);
		}
		send(LogicType.USER_WEALTH, resp);
	}

	/** Users ranked by what they spent since the start of the day, week or month. */
	public void requestWealthBillboard(String period) {
		Calendar start = Calendar.getInstance();
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		if ("WEEK".equals(period)) {
			start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
		} else if ("MONTH".equals(period)) {
			start.set(Calendar.DAY_OF_MONTH, 1);
		}
		Map<Long, Long> sums = new LinkedHashMap<Long, Long>();
		for (long[] spend : spends) {
			if (spend[2] >= start.getTimeInMillis()) {
				Long sum = sums.get(spend[0]);
				sums.put(spend[0], (sum == null ? 0 : sum) + spend[1]);
			}
		}
		List<UserWealthBillboard> rows = new ArrayList<UserWealthBillboard>();
		for (Map.Entry<Long, Long> e : sums.entrySet()) {
			UserWealthBillboard row = new UserWealthBillboard();
			row.setFenberixId(e.getKey());
			row.setNickname(users.get(e.getKey()).info.getNickName());
			row.setWealth(e.getValue());
			rows.add(row);
		}
		Collections.sort(rows, (a, b) -> Long.compare(b.getWealth(), a.getWealth()));
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).setRank(i + 1);
		}
		QueryUserWealthBillboardResp resp = new QueryUserWealthBillboardResp();
		resp.setResult(0);
		resp.setPeriod(period);
		resp.setBillboards(rows);
		send(LogicType.WEALTH_BILLBOARD, resp);
	}

	// ---- media: state only ----

	public void setMediaType(byte mediaType) {
		this.mediaType = mediaType;
	}

	public void setRenderSurface(Surface surface, int mode, int dstWidth, int dstHeight) {
		this.surface = surface;
		this.renderMode = mode;
	}

	public void playVideo(Long fenberixId, Surface surface) {
		this.playingId = fenberixId;
		this.surface = surface;
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
	}

	public void setSpeakerOn(boolean speakerOn) {
		this.speakerOn = speakerOn;
	}

	public void setVideoEnabled(boolean videoEnabled) {
		this.videoEnabled = videoEnabled;
	}

	public void stopAllStreams() {
		playingId = null;
	}

	// ---- reports: logged only ----

	public void sendAccountMessage(String reason, String maxRecharge, String inTransaction, Long gold) {
		Log.i(TAG, "account " + reason + " " + maxRecharge + " " + inTransaction + " " + gold);
	}

	public void sendRoomCommand(Integer roomType, String scoreTitle, String genresTitle, Integer maxUserCount, String sceneId, String extraInfo) {
		Log.i(TAG, "room command " + roomType + " " + scoreTitle + " " + genresTitle + " " + maxUserCount + " " + sceneId + " " + extraInfo);
	}

	public void refreshState() {
		Log.i(TAG, "refresh state, room " + roomId + " media " + mediaType + " muted " + muted);
	}

	public void sendGiftMessage(Long toUid, byte[] msg, byte showType, byte[] role) {
		Log.i(TAG, "gift message to " + toUid + " showType " + showType + " " + (msg == null ? null : new String(msg, StandardCharsets.UTF_8)));
	}

	public void requestUserInfo(String userId) {
		Log.i(TAG, "user info " + userId);
	}

	public void sendExtraMessage(String extra) {
		Log.i(TAG, "extra " + extra);
	}
}
