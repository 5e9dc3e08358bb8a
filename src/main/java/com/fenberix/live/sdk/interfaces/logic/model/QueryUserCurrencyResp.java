/*
 * A plain bean: a result code and a balance list, both null until set.
 */
package com.fenberix.live.sdk.interfaces.logic.model;

import java.util.List;

/**
 * Answer to a balance query (also posted on EventBus).
 */
public class QueryUserCurrencyResp {

	/**
	 * Test with LiveConstants.RESULT_REQ_OK.equals(getResult()), so a null result reads as failure
	 * instead of throwing on unboxing.
	 */
	private Integer result;
	private List<UserBalance> balances;

	public Integer getResult() {
		return result;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	public List<UserBalance> getBalances() {
		return balances;
	}

	public void setBalances(List<UserBalance> balances) {
		this.balances = balances;
	}
}
