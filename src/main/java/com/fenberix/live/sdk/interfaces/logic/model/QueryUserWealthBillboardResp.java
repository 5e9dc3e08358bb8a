/*
 * A plain bean holding the result code, the period and the billboard rows, each null until set.
 */
package com.fenberix.live.sdk.interfaces.logic.model;

import java.util.List;

/**
 * Answer to a wealth billboard request for one period (DAY, WEEK or MONTH).
 */
public class QueryUserWealthBillboardResp {

	private Integer result;
	/**
	 * period is a free String; this class does not check it against DAY, WEEK or MONTH.
	 */
	private String period;
	private List<UserWealthBillboard> billboards;

	public Integer getResult() {
		return result;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public List<UserWealthBillboard> getBillboards() {
		return billboards;
	}

	public void setBillboards(List<UserWealthBillboard> billboards) {
		this.billboards = billboards;
	}
}
