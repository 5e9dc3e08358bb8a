/*
 * A plain bean for one given gift; RevGifQueue queues these and wraps each in a MineGiftComeEvent.
 */
package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * A gift given in the room.
 */
public class UserGiveGiftNotify {

	/**
	 * RevGifQueue.isMine compares this id with the current user's via equals; when they match,
	 * sending the gift closes the queue.
	 */
	private Long fenberixId;
	private String nickname;
	/**
	 * goodsItems is boxed; reading it as an int throws NullPointerException when unset.
	 */
	private Integer goodsItems;
	private String goodsName;
	private String chatPicUrl;
	private Long toFenberixId;

	public Long getFenberixId() {
		return fenberixId;
	}

	public void setFenberixId(Long fenberixId) {
		this.fenberixId = fenberixId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Integer getGoodsItems() {
		return goodsItems;
	}

	public void setGoodsItems(Integer goodsItems) {
		this.goodsItems = goodsItems;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getChatPicUrl() {
		return chatPicUrl;
	}

	public void setChatPicUrl(String chatPicUrl) {
		this.chatPicUrl = chatPicUrl;
	}

	public Long getToFenberixId() {
		return toFenberixId;
	}

	public void setToFenberixId(Long toFenberixId) {
		this.toFenberixId = toFenberixId;
	}
}
