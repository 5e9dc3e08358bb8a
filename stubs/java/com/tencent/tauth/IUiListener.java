package com.tencent.tauth;

/** Stands in for the QQ Connect SDK's answer listener. */
public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
