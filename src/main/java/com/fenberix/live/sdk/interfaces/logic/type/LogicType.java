package com.fenberix.live.sdk.interfaces.logic.type;

/**
 * Message codes LiveLogic sends to LiveInterface's handler (the payload in msg.obj is named for each).
 */
public class LogicType {

	/** First argument of sendAccountMessage when a user action is reported. */
	public static final String ACTION_KEY = "action";

	/** Connected and ready; no payload. */
	public static final int INIT_COMPLETE = 1;
	/** Connection lost; no payload. */
	public static final int DISCONNECTED = 2;
	/** Binding result: UserInfo on success (arg1 0), else the message String with arg1 the code. */
	public static final int BINDING_RESP = 3;
	/** List&lt;RoomInfo&gt;. */
	public static final int ROOM_LIST = 4;
	/** List&lt;GiftInfo&gt;. */
	public static final int GIFT_LIST = 5;
	/** List&lt;GiftInfo&gt; of the gift panel. */
	public static final int GIFT_PANEL_LIST = 6;
	/** List&lt;MatInfo&gt;. */
	public static final int MAT_LIST = 7;
	/** UserGiveGiftResp. */
	public static final int GIVE_GIFT_RESP = 8;
	/** UserGiveGiftNotify: a gift given in the room. */
	public static final int GIFT_NOTIFY = 9;
	/** RoomMessageNotify. */
	public static final int ROOM_MESSAGE = 10;
	/** ShowComeCarNotify. */
	public static final int COME_CAR = 11;
	/** QueryUserWealthResp. */
	public static final int USER_WEALTH = 12;
	/** QueryUserWealthBillboardResp. */
	public static final int WEALTH_BILLBOARD = 13;
	/** QueryUserCurrencyResp. */
	public static final int USER_CURRENCY = 14;
}
