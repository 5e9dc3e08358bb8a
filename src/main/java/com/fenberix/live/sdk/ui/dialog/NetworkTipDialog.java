/*
 * Asks the user about the network connection with OK and cancel buttons. OK calls listener.clickOk
 * with the clicked view and then dismisses the dialog; cancel only dismisses it. windowDeploy
 * places the dialog at the left, vertically centred, at half the screen width when
 * FenberixLive.screenOrientationType is 0, and at full width otherwise.
 */
package com.fenberix.live.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.fenberix.live.sdk.FenberixLive;
import com.fenberix.live.sdk.lib.Res;
import com.fenberix.live.sdk.ui.listener.OnClickDialogListener;

/**
 * 网络连接提示框
 */
public class NetworkTipDialog extends Dialog {
	
	private final String TAG = "NetworkTipDialog";
	
	private Button live_sdk_btn_ok;
	private Button live_sdk_btn_cancel;
	
	OnClickDialogListener listener;

	public NetworkTipDialog(Context context, OnClickDialogListener listener) {
		super(context, Res.style.live_dialog);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.layout.live_sdk_network_tip_dialog);	
		windowDeploy();
		initView() ;
	}

	private void initView() {
		live_sdk_btn_ok = (Button) findViewById(Res.id.live_sdk_btn_ok);
		live_sdk_btn_cancel = (Button) findViewById(Res.id.live_sdk_btn_cancel);
		live_sdk_btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener runs before the dismiss and must not be null; cancel never calls
				// it.
				listener.clickOk(v);
				dismiss();
			}
		});
		live_sdk_btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NetworkTipDialog.this.dismiss();
			}
		});
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	
	private Window window = null;
	public void windowDeploy() {
		window = getWindow(); // 得到对话框
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT; // 窗口显示在左侧居中
		
		Display display = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		if(FenberixLive.screenOrientationType == 0){
			// Example: a 1080 px wide display gives a 540 px dialog.
			wl.width = display.getWidth()/2; // 宽度为屏幕宽度的一半
		}else{
			wl.width = display.getWidth(); // 宽度为屏幕宽度
		}
		window.setAttributes(wl);
	}

}
