package com.tencent.mm.sdk.modelbase;

/** Stands in for the WeChat SDK's request base class. */
public abstract class BaseReq {

	public abstract int getType();
}
