package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * A currency the host app uses (type "1" is counted in cents).
 */
public class CurrencyInfo {

	/**
	 * Matches UserBalance.type; amounts of type "1" are in cents, e.g. 150 means 1.50.
	 */
	private String type;
	private String name;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
