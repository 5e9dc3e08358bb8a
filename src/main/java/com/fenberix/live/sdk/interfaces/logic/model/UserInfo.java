/*
 * A plain bean for the user; LiveInterface.getCurrentUser returns one, and RevGifQueue reads its
 * fenberixId.
 */
package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * The SDK user.
 */
public class UserInfo {

	/**
	 * isMine treats a null id as not the user, so no gift closes RevGifQueue until this is set.
	 */
	private Long fenberixId;
	private String thirdUserName;
	private String nickName;
	/**
	 * sex is a Byte with no values fixed here.
	 */
	private Byte sex;
	private String iconUrl;

	public Long getFenberixId() {
		return fenberixId;
	}

	public void setFenberixId(Long fenberixId) {
		this.fenberixId = fenberixId;
	}

	public String getThirdUserName() {
		return thirdUserName;
	}

	public void setThirdUserName(String thirdUserName) {
		this.thirdUserName = thirdUserName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public Byte getSex() {
		return sex;
	}

	public void setSex(Byte sex) {
		this.sex = sex;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
