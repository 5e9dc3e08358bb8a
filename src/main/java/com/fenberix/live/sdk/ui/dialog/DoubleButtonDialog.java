/*
 * A centered confirmation dialog with a message and cancel and OK buttons. One constructor takes
 * string resource ids and the other takes strings; isRes records which one was used, and initView
 * applies the matching set of texts. Each button dismisses the dialog, then calls the matching
 * OnClickDialogListener method if a listener was given. The window is half the display width when
 * the orientation type is 0, and full width otherwise.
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
import com.fenberix.live.sdk.ui.listener.OnClickDialogListener;

/**
 * 双按钮dialog
 */
public class DoubleButtonDialog extends Dialog {

	private Button btn_cancel, btn_ok;

	private TextView txt_content;
	
	private Window window = null;
	
	/**
	 * Read only when isRes is true; the String fields are used otherwise.
	 */
	private int contentResId;
	private int cancelResId;
	private int okResId;
	private String contentStr;
	private String cancelStr;
	private String okStr;
	
	private boolean isRes;
	
	OnClickDialogListener mListener;
	
	//传递的是Id
	public DoubleButtonDialog(Context context, int contentResId, int cancelResId, 
			int okResId, OnClickDialogListener listener){
		super(context, Res.style.live_sdk_dialog);
		isRes = true;
		this.contentResId = contentResId;
		this.cancelResId = cancelResId;
		this.okResId = okResId;
		mListener = listener;
	}
	
	//传递的是String
	public DoubleButtonDialog(Context context, String contentStr, String cancelStr, 
			String okStr, OnClickDialogListener listener){
		super(context, Res.style.live_sdk_dialog);
		isRes = false;
		this.contentStr = contentStr;
		this.cancelStr = cancelStr;
		this.okStr = okStr;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; Android throws if it is called
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Res.layout.live_sdk_double_button_dialog);
		
		windowDeploy();
		
		initView();
	}
	
	private void initView(){
		
		txt_content = (TextView)findViewById(Res.id.txt_content);
		btn_cancel = (Button)findViewById(Res.id.btn_cancel);
		btn_ok = (Button)findViewById(Res.id.btn_ok);
		
		if(isRes){
			// setText(int) resolves a resource, so these ids must name string resources, or
			// setText throws.
			txt_content.setText(contentResId);
			btn_cancel.setText(cancelResId);
			btn_ok.setText(okResId);
		}else{
			txt_content.setText(contentStr);
			btn_cancel.setText(cancelStr);
			btn_ok.setText(okStr);
		}
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback runs; with a null listener, either
				// button just closes it.
				dismiss();
				if(mListener != null){
					mListener.onClickCancel();
				}
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				if(mListener != null){
					mListener.onClickOk();
				}
			}
		});
	}
	
	/**
	 * 设置窗口显示
	 */
	public void windowDeploy() {

		window = getWindow(); // 得到对话框
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER; // 设置重力
		Display disp = window.getWindowManager().getDefaultDisplay();
		// For example, a 1920 px display gives 960 px for orientation type 0, and 1920 px
		// otherwise.
		if(FenberixLive.screenOrientationType == 0){
			wl.width = disp.getWidth()/2;
		}else{
			wl.width = disp.getWidth();
		}
		window.setAttributes(wl);
	}

}
