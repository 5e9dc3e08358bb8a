/*
 * Shows an error message in a centered dialog that the back key cannot close; its single OK button
 * only dismisses it. The message is passed to the constructor and set in initView after onCreate
 * has sized the window. The width is half the display for orientation type 0, and full width
 * otherwise.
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
import android.widget.TextView;

import com.fenberix.live.sdk.FenberixLive;
import com.fenberix.live.sdk.lib.Res;

/**
 * 错误信息对话框
 */
public class ErrorMsgDialog extends Dialog {

	private Button live_sdk_btn_ok;

	private TextView live_sdk_txt_error;
	
	private final String TAG = "ErrorMsgDialog";
	
	private Window window = null;
	
	private Context context;
	
	private String errorMsg;
	
	/**
	 * Stored by the constructor; the OK button does not call it, only dismiss.
	 */
	View.OnClickListener listener;
	
	

	public ErrorMsgDialog(Context context, View.OnClickListener listener, String errorMsg) {
		super(context, Res.style.GiftMianMenuDialog);
		this.context = context;
		this.listener = listener;
		this.errorMsg = errorMsg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Since the dialog cannot be cancelled, the OK button is the only way to close it.
		setCancelable(false);
		setContentView(Res.layout.live_sdk_error_msg_dialog);
		
		windowDeploy();
		
		initView();
	}

	private void initView() {
		live_sdk_txt_error = (TextView)findViewById(Res.id.live_sdk_txt_error);
		live_sdk_btn_ok = (Button)findViewById(Res.id.live_sdk_btn_ok);
		
		live_sdk_txt_error.setText(errorMsg);
		
		live_sdk_btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}
	

	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	/**
	 * 设置窗口显示
	 */
	public void windowDeploy() {

		window = getWindow(); // 得到对话框
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER; // 居中
		Display disp = window.getWindowManager().getDefaultDisplay();
		// For example, a 1920 px display gives 960 px for orientation type 0.
		if(FenberixLive.screenOrientationType == 0){
			wl.width = disp.getWidth()/2;
		}else{
			wl.width = disp.getWidth();
		}
		window.setAttributes(wl);
	}

}
