package com.fenberix.live.sdk.ui.model;

/**
 * One choice of the gift count picker, e.g. 10 "十全十美".
 */
public class GiftCount {

	private int count;
	private String name;
	/**
	 * Starts false; the adapter shows the check and the yellow count only while it is true.
	 */
	private boolean select;

	public GiftCount(int count, String name) {
		this.count = count;
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public String getName() {
		return name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
