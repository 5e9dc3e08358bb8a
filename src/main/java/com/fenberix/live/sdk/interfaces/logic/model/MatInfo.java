/*
 * A plain bean for one mat; every field is boxed and stays null until its setter runs.
 */
package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * A mat (worn car) the user can put on.
 */
public class MatInfo {

	private Long id;
	private String name;
	private String iconUrl;
	/**
	 * usePrice has a setter but no getter, so only androidUsePrice can be read back, and
	 * getAndroidUsePrice returns null unless setAndroidUsePrice was called.
	 */
	private Integer usePrice;
	private Integer androidUsePrice;
	private String currencyType;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setUsePrice(Integer usePrice) {
		this.usePrice = usePrice;
	}

	public Integer getAndroidUsePrice() {
		return androidUsePrice;
	}

	public void setAndroidUsePrice(Integer androidUsePrice) {
		this.androidUsePrice = androidUsePrice;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}
}
