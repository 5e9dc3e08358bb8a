package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * The locally stored SDK version (kept as Gson JSON).
 */
public class LocalStroeUpdateInfo {

	private String verSionName;
	private int verSionNumber;

	/**
	 * The name can be set but not read; setup logs only verSionNumber.
	 */
	public void setVerSionName(String verSionName) {
		this.verSionName = verSionName;
	}

	public int getVerSionNumber() {
		return verSionNumber;
	}

	public void setVerSionNumber(int verSionNumber) {
		this.verSionNumber = verSionNumber;
	}
}
