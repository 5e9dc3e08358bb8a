/*
 * A plain bean for one gift: every field except isSelect is boxed and stays null until set, while
 * isSelect starts false. GiftCache hands out its own list objects, so a setter call changes the
 * instance every holder of that list sees.
 */
package com.fenberix.live.sdk.gift.protocol;

/**
 * A gift of the gift, panel or car list. type 2 marks a car gift.
 */
public class GiftInfo {

	private Long id;
	private String name;
	private String versionId;
	/**
	 * Byte, not byte: comparing getType() with 2 unboxes it and throws NullPointerException when
	 * type was never set.
	 */
	private Byte type;
	private Integer price;
	/**
	 * This class has no setter for checkCode, chatMsg, cartoonType, cartoonUrl, voiceUrl,
	 * noticeType, validTime, charmValueSwitch, ext or buyRequest, so only code that writes the
	 * fields directly can fill them.
	 */
	private String checkCode;
	private String chatMsg;
	private String chatPicUrl;
	private Byte cartoonType;
	private String cartoonUrl;
	private String voiceUrl;
	private String iconUrl;
	private String currencyType;
	private Byte noticeType;
	private Long validTime;
	/**
	 * Integer here but int in TempGift, so copying a null useTimes into a TempGift throws
	 * NullPointerException on unboxing.
	 */
	private Integer useTimes;
	private Integer charmValue;
	private Byte charmValueSwitch;
	private String ext;
	private String buyRequest;
	private String giftType;

	public Long getId() {
		return id;
	}

	/**
	 * Takes a primitive long while getId returns Long: the value is boxed on the way in, and this
	 * setter can never put null back.
	 */
	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public Byte getType() {
		return type;
	}

	public void setType(Byte type) {
		this.type = type;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public String getChatMsg() {
		return chatMsg;
	}

	public String getChatPicUrl() {
		return chatPicUrl;
	}

	public void setChatPicUrl(String chatPicUrl) {
		this.chatPicUrl = chatPicUrl;
	}

	public Byte getCartoonType() {
		return cartoonType;
	}

	public String getCartoonUrl() {
		return cartoonUrl;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public Byte getNoticeType() {
		return noticeType;
	}

	public Long getValidTime() {
		return validTime;
	}

	public Integer getUseTimes() {
		return useTimes;
	}

	public void setUseTimes(Integer useTimes) {
		this.useTimes = useTimes;
	}

	public Integer getCharmValue() {
		return charmValue;
	}

	public void setCharmValue(Integer charmValue) {
		this.charmValue = charmValue;
	}

	public Byte getCharmValueSwitch() {
		return charmValueSwitch;
	}

	public String getExt() {
		return ext;
	}

	public String getBuyRequest() {
		return buyRequest;
	}

	public String getGiftType() {
		return giftType;
	}

	public void setGiftType(String giftType) {
		this.giftType = giftType;
	}

	/**
	 * Kept on the shared instance, so a selection stays on the object in GiftCache's lists until
	 * setIsSelect(false) clears it.
	 */
	private boolean isSelect;

	public boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
