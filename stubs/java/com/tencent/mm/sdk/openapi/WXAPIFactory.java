package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stands in for the WeChat SDK (libammsdk). Requests go to WeChat's package as extras of its launch
 * intent; WeChat's answers come back as extras of an intent to the app (e.g. WXEntryActivity).
 * The extras keys below are this stand-in's own, so a test or launcher can play WeChat.
 */
public final class WXAPIFactory {

	public static final String WX_PACKAGE = "com.tencent.mm";
	public static final String EXTRA_APP_ID = "_wx_appid";
	/** int, a request's type (sent to WeChat, or from WeChat, e.g. 4 = show a message) */
	public static final String EXTRA_REQ_TYPE = "_wx_req_type";
	public static final String EXTRA_REQ_SCOPE = "_wx_req_scope";
	public static final String EXTRA_REQ_STATE = "_wx_req_state";
	/** int, a response's type: 1 login (SendAuth.Resp), 2 share */
	public static final String EXTRA_RESP_TYPE = "_wx_resp_type";
	/** int, one of BaseResp.ErrCode */
	public static final String EXTRA_RESP_ERRCODE = "_wx_resp_errcode";
	public static final String EXTRA_RESP_ERRSTR = "_wx_resp_errstr";
	/** String, SendAuth.Resp.code */
	public static final String EXTRA_RESP_CODE = "_wx_resp_code";

	/**
	 * The stub ignores checkSignature; the WeChat SDK, given true, checks the signature of the
	 * installed WeChat app.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(context, appId);
	}

	private static final class Api implements IWXAPI {
		private final Context context;
		private String appId;

		Api(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(WX_PACKAGE);
			if (intent == null) {
				return false;
			}
			intent.putExtra(EXTRA_APP_ID, appId);
			intent.putExtra(EXTRA_REQ_TYPE, req.getType());
			if (req instanceof SendAuth.Req) {
				intent.putExtra(EXTRA_REQ_SCOPE, ((SendAuth.Req) req).scope);
				intent.putExtra(EXTRA_REQ_STATE, ((SendAuth.Req) req).state);
			}
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			Bundle extras = intent.getExtras();
			if (extras == null) {
				return false;
			}
			if (extras.containsKey(EXTRA_RESP_TYPE)) {
				final int type = extras.getInt(EXTRA_RESP_TYPE);
				BaseResp resp;
				if (type == SendAuth.TYPE) {
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.code = extras.getString(EXTRA_RESP_CODE);
					resp = auth;
				} else {
					resp = new BaseResp() {
						@Override
						public int getType() {
							return type;
						}
					};
				}
				resp.errCode = extras.getInt(EXTRA_RESP_ERRCODE);
				resp.errStr = extras.getString(EXTRA_RESP_ERRSTR);
				handler.onResp(resp);
				return true;
			}
			if (extras.containsKey(EXTRA_REQ_TYPE)) {
				final int type = extras.getInt(EXTRA_REQ_TYPE);
				handler.onReq(new BaseReq() {
					@Override
					public int getType() {
						return type;
					}
				});
				return true;
			}
			return false;
		}
	}
}
