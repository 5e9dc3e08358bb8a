/*
 * A plain bean for one billboard row; all fields are boxed and null until set.
 */
package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * One row of the wealth billboard.
 */
public class UserWealthBillboard {

	private Long fenberixId;
	private String nickname;
	private Long wealth;
	/**
	 * rank is stored as given; this class does not derive it from wealth or from the row's place
	 * in the list.
	 */
	private Integer rank;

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

	public Long getWealth() {
		return wealth;
	}

	public void setWealth(Long wealth) {
		this.wealth = wealth;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}
}
