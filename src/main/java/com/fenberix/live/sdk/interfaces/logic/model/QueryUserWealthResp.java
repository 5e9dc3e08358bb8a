/*
 * A plain bean: result code, the user's id and medal, each null until set.
 */
package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * Answer to a user wealth query (also posted on EventBus).
 */
public class QueryUserWealthResp {

	private Integer result;
	/**
	 * Long: compare ids with equals, as RevGifQueue.isMine does, since == on two Long objects
	 * compares references.
	 */
	private Long fenberixId;
	private Medal medal;

	public Integer getResult() {
		return result;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	public Long getFenberixId() {
		return fenberixId;
	}

	public void setFenberixId(Long fenberixId) {
		this.fenberixId = fenberixId;
	}

	public Medal getMedal() {
		return medal;
	}

	public void setMedal(Medal medal) {
		this.medal = medal;
	}
}
