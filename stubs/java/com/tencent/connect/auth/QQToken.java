package com.tencent.connect.auth;

/** Stands in for the QQ Connect SDK's session token: the signed-in account of one app id. */
public class QQToken {

	public String openId;
	public String nickname;
}
