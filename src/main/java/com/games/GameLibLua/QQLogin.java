/*
 * Runs the QQ login flow in two steps and hands the result to native code. onInit takes effect
 * only on its first call; it sets up the analytics and auth clients and creates m_Handler on the
 * calling thread, so it must come before login. login posts QQ_LOGIN_MSG, and the handler drops
 * any valid session, shows a progress dialog and starts authorization with a TYPE_AUTH listener.
 * When that completes, the listener requests the user profile with a TYPE_GETQQUSERINFO listener.
 * The profile reply is posted back as ON_COMPLETE and becomes nativeQQLogin with the open id and
 * nickname.
 */
package com.games.GameLibLua;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class QQLogin {
	
	/**
	 * These message codes share one switch in m_Handler, so each must stay distinct.
	 */
	private final static int QQ_LOGIN_MSG = 10;
	
	private final static int ON_COMPLETE = 7;
	private final static int ON_ERROR = 8;
	private final static int ON_CANCEL = 9;
	
	private static QQAuth mQQAuth;
	private static Tencent mTencent;
	
	
	private static Handler m_Handler;
	
	
	
	public static Context getContext(){
		return m_activity;
	}
	
	private static UserInfo mQQUserInfo = null;
	/**
	 * Selects which step a BaseUiListener reports: the authorization or the profile request.
	 */
	private final static int TYPE_AUTH = 0;
	private final static int TYPE_GETQQUSERINFO = 1;
	
	private static Cocos2dxActivity m_activity = null;
	private static ProgressDialog mProgressDialog;
	
	public static void onInit(Cocos2dxActivity activity){
		
		// m_activity doubles as the once-only guard, so any activity passed in on a later call is
		// ignored.
		if(null == m_activity){
			m_activity = activity;
			StatConfig.setDebugEnable(false);
			
			StatService.trackCustomEvent(activity, "onCreate", "");
			
			StatConfig.setAppKey("YOUR_QQ_APP_ID");
			
			Log.v("QQLogin", "onInit :"+"YOUR_QQ_APP_ID");
			
			StatService.startStatService(activity, "YOUR_QQ_APP_ID", "1.6.2");
			mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getContext());
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
			
			inithandler();
		}
	}
	
	
	private static void inithandler(){
		m_Handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				switch (msg.what) {
				case ON_CANCEL:										
					Toast.makeText(getContext(), "onCancel", Toast.LENGTH_SHORT).show();
					break;
				case ON_COMPLETE:
					// msg.obj is the profile JSON from the TYPE_GETQQUSERINFO step; a reply
					// without "nickname" throws, the exception is only printed, and native code
					// gets no call.
					JSONObject response = (JSONObject) msg.obj;
					try {
						String openID = mTencent.getOpenId();
						String nickName = response.getString("nickname");
						
						
						
						JniCommon.nativeQQLogin(openID, nickName);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					break;
				case ON_ERROR:
					UiError e = (UiError) msg.obj;
					new AlertDialog.Builder(getContext()).setMessage(
							"errorMsg:" + e.errorMessage + "errorDetail:" + e.errorDetail)
							.setTitle("onError").setPositiveButton("确定", null).show();
					break;
				case QQ_LOGIN_MSG:
		            // A still-valid session is logged out first, so each login asks for
		            // authorization again.
		            if (mQQAuth.isSessionValid())
		            {
		            	mQQAuth.logout(m_activity);    	
		            }
		            showProcessDialog("正在加载...", false);
		            
		           mTencent.login(m_activity, "all", new BaseUiListener(TYPE_AUTH));
		     
		            break;			
				default:
					break;
				}			
			}
		};
	}
	
	
	
	/**
	 * Any dialog still showing is dismissed first, so at most one progress dialog is on screen.
	 */
	public static void showProcessDialog(String msg, boolean isCancelable) {
		dismissProgressDialog();
		mProgressDialog = new ProgressDialog(getContext());
		mProgressDialog.setCancelable(isCancelable);
		mProgressDialog.setMessage(msg);
		mProgressDialog.show();
	}
	
	public static void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	
	public static void login(){
		
		 Message msg = new Message();
		 msg.what = QQ_LOGIN_MSG;
		 m_Handler.sendMessage(msg);
		
	}
	
	
	public static class BaseUiListener implements IUiListener{
		public int mType;
		public BaseUiListener(int type){
			mType = type;
		}
		@Override
		public void onCancel() {
			dismissProgressDialog();
			
			// A cancel during authorization only shows a toast, while a cancel during the profile
			// request is posted as ON_CANCEL.
			switch(mType){
			case TYPE_AUTH:
				Toast.makeText(getContext(), "QQ帐号登录取消", Toast.LENGTH_SHORT).show();
				break;
			case TYPE_GETQQUSERINFO:
				Message msg = m_Handler.obtainMessage();
				msg.what=ON_CANCEL;
				m_Handler.sendMessage(msg);
				
				break;
				
			}
		}

		@Override
		public void onComplete(Object response) {
			// Each step closes the current dialog before the next step opens its own.
			dismissProgressDialog();
			switch(mType){
			case TYPE_AUTH:
				// The profile request uses the token held by mQQAuth.
				mQQUserInfo = new UserInfo(getContext(),mQQAuth.getQQToken());
				
				showProcessDialog("正在获取个人信息", false);
				mQQUserInfo.getUserInfo(new BaseUiListener(TYPE_GETQQUSERINFO));
				break;
			case TYPE_GETQQUSERINFO:
				Message msg = m_Handler.obtainMessage();
				msg.what=ON_COMPLETE;
				msg.obj=response;
				m_Handler.sendMessage(msg);										
				break;
			}
		}

		@Override
		public void onError(UiError e) {
			
		}
		
	}

}
