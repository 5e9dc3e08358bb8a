/*
 * A plain bean for one medal; all fields are boxed and null until set.
 */
package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * A wealth or charm medal with its grade range.
 */
public class Medal {

	private String type;
	/**
	 * color is kept as the string given; this class does not parse it.
	 */
	private String color;
	private String medalIconUrl;
	/**
	 * These Long values are boxed: arithmetic on gradeStartValue, gradeEndValue or currentValue
	 * unboxes them and throws NullPointerException if any was never set.
	 */
	private Long gradeStartValue;
	private Long gradeEndValue;
	private Long currentValue;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getMedalIconUrl() {
		return medalIconUrl;
	}

	public void setMedalIconUrl(String medalIconUrl) {
		this.medalIconUrl = medalIconUrl;
	}

	public Long getGradeStartValue() {
		return gradeStartValue;
	}

	public void setGradeStartValue(Long gradeStartValue) {
		this.gradeStartValue = gradeStartValue;
	}

	public Long getGradeEndValue() {
		return gradeEndValue;
	}

	public void setGradeEndValue(Long gradeEndValue) {
		this.gradeEndValue = gradeEndValue;
	}

	public Long getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(Long currentValue) {
		this.currentValue = currentValue;
	}
}
