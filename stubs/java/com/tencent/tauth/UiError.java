package com.tencent.tauth;

/** Stands in for the QQ Connect SDK's error answer. */
public class UiError {

	public String errorMessage;
	public String errorDetail;
}
