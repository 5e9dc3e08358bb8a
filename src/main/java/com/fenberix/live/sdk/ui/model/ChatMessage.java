/*
 * Carries the data of one chat list entry as plain fields with getters and setters and no logic of
 * its own. Which fields get filled depends on the entry's kind in whoMessage. Every field left
 * unset stays null, the numeric and boolean ones included, since all of them are boxed types.
 */
package com.fenberix.live.sdk.ui.model;

import android.content.Context;

import com.fenberix.live.sdk.ui.constants.WhoMessage;

/**
 * One entry of the room's chat list: a chat line (CHAT_MSG), a given gift (GIF_MSG) or a car
 * arriving (CAR_GIFT). RoomLayout fills only the fields of its kind.
 */
public class ChatMessage {

	/**
	 * Branch on this before reading the other fields, because the fields of other kinds come back
	 * null.
	 */
	private WhoMessage whoMessage;
	private Byte act;
	private Context context;
	private String ext2;
	/**
	 * Boxed Boolean, so it is null until setIsMine is called, and using getIsMine() directly in an
	 * if then throws NullPointerException.
	 */
	private Boolean isMine;
	private String nickname;
	private String message;
	private String toNickname;
	private Long toFenberixId;
	private Long fenberixId;
	private String carIconUrl;
	private String carName;
	/**
	 * Null for entries that never call setGifCount, so check it before unboxing to an int;
	 * voiceDuration needs the same check.
	 */
	private Integer gifCount;
	private String gifNickName;
	private String giveGifUrl;
	private Byte messageType;
	private String richUrl;
	private Long voiceDuration;

	public WhoMessage getWhoMessage() {
		return whoMessage;
	}

	public void setWhoMessage(WhoMessage whoMessage) {
		this.whoMessage = whoMessage;
	}

	public void setAct(Byte act) {
		this.act = act;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public Boolean getIsMine() {
		return isMine;
	}

	public void setIsMine(Boolean isMine) {
		this.isMine = isMine;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getToNickname() {
		return toNickname;
	}

	public void setToNickname(String toNickname) {
		this.toNickname = toNickname;
	}

	public void setToFenberixId(Long toFenberixId) {
		this.toFenberixId = toFenberixId;
	}

	public void setFenberixId(Long fenberixId) {
		this.fenberixId = fenberixId;
	}

	public void setCarIconUrl(String carIconUrl) {
		this.carIconUrl = carIconUrl;
	}

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public Integer getGifCount() {
		return gifCount;
	}

	public void setGifCount(Integer gifCount) {
		this.gifCount = gifCount;
	}

	public String getGifNickName() {
		return gifNickName;
	}

	public void setGifNickName(String gifNickName) {
		this.gifNickName = gifNickName;
	}

	public void setGiveGifUrl(String giveGifUrl) {
		this.giveGifUrl = giveGifUrl;
	}

	public void setMessageType(Byte messageType) {
		this.messageType = messageType;
	}

	public void setRichUrl(String richUrl) {
		this.richUrl = richUrl;
	}

	/**
	 * Returns the Long as stored, which is null when setVoiceDuration was never called.
	 */
	public Long getVoiceDuration() {
		return voiceDuration;
	}

	public void setVoiceDuration(Long voiceDuration) {
		this.voiceDuration = voiceDuration;
	}
}
