/*
 * A plain bean pairing a currency type string with a balance, both null until set.
 */
package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * The balance of one currency.
 */
public class UserBalance {

	private String type;
	private Long balance;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Long getBalance() {
		return balance;
	}

	public void setBalance(Long balance) {
		this.balance = balance;
	}
}
