/*
 * A plain bean for a user who enters with a car: who it is and the car's name and icon, all null
 * until set.
 */
package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * A user arriving in the room with a car (also posted on EventBus).
 */
public class ShowComeCarNotify {

	/**
	 * Compare with a user's getFenberixId using equals, since both are Long objects.
	 */
	private Long fenberixId;
	private String nickname;
	private String carName;
	private String carIconUrl;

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

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public String getCarIconUrl() {
		return carIconUrl;
	}

	public void setCarIconUrl(String carIconUrl) {
		this.carIconUrl = carIconUrl;
	}
}
