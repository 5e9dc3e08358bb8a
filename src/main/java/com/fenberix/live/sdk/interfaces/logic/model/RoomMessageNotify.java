/*
 * A plain bean for one room message: sender, optional target and content, with every field boxed
 * and null until set.
 */
package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * A chat or voice message in the room (also posted on EventBus).
 */
public class RoomMessageNotify {

	/**
	 * act and messageType are Byte: comparing them with an int literal unboxes and throws
	 * NullPointerException when unset, and this class gives none of their values a meaning.
	 */
	private Byte act;
	private String ext2;
	private String message;
	private String nickname;
	/**
	 * toFenberixId and toNickname are set separately; this class does not keep them in step, so
	 * either may be null alone.
	 */
	private Long toFenberixId;
	private String toNickname;
	private Long fenberixId;
	private Byte messageType;
	private String richUrl;
	/**
	 * voiceDuration is a Long with no unit fixed here; check it for null before any arithmetic.
	 */
	private Long voiceDuration;

	public Byte getAct() {
		return act;
	}

	public void setAct(Byte act) {
		this.act = act;
	}

	public String getExt2() {
		return ext2;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Long getToFenberixId() {
		return toFenberixId;
	}

	public void setToFenberixId(Long toFenberixId) {
		this.toFenberixId = toFenberixId;
	}

	public String getToNickname() {
		return toNickname;
	}

	public void setToNickname(String toNickname) {
		this.toNickname = toNickname;
	}

	public Long getFenberixId() {
		return fenberixId;
	}

	public void setFenberixId(Long fenberixId) {
		this.fenberixId = fenberixId;
	}

	public Byte getMessageType() {
		return messageType;
	}

	public void setMessageType(Byte messageType) {
		this.messageType = messageType;
	}

	public String getRichUrl() {
		return richUrl;
	}

	public void setRichUrl(String richUrl) {
		this.richUrl = richUrl;
	}

	public Long getVoiceDuration() {
		return voiceDuration;
	}

	public void setVoiceDuration(Long voiceDuration) {
		this.voiceDuration = voiceDuration;
	}
}
