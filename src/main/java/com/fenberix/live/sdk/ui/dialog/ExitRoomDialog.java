/*
 * Asks the user to confirm leaving a room in a centered dialog that also closes on an outside
 * touch. OK and cancel each call the matching OnClickDialogListener method first and then dismiss,
 * which is the reverse of DoubleButtonDialog. The window width is half the display for orientation
 * type 0, and full width otherwise.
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
 * 退出房间对话框
 */
public class ExitRoomDialog extends Dialog {

	private Button live_sdk_btn_ok;

	private Button live_sdk_btn_cancel;
	
 	
	private final String TAG = "ExitRoomDialog";
	
	private Window window = null;
	
	private Context context;
	
	OnClickDialogListener listener;
	
	

	public ExitRoomDialog(Context context, OnClickDialogListener listener) {
		super(context, Res.style.GiftMianMenuDialog);
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Closing by an outside touch calls neither onClickOk nor onClickCancel.
		setCanceledOnTouchOutside(true);
		setContentView(Res.layout.live_sdk_exit_room_dialog);
		
		windowDeploy();
		
		initView();
	}

	private void initView() {
		live_sdk_btn_ok = (Button)findViewById(Res.id.live_sdk_btn_ok);
		
		live_sdk_btn_cancel = (Button)findViewById(Res.id.live_sdk_btn_cancel);
		
		live_sdk_btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener runs while the dialog is still showing; the dialog is dismissed
				// even when the listener is null.
				if(listener != null){
					listener.onClickOk();
				}
				dismiss();
			}
		});
		
		live_sdk_btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onClickCancel();
				}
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
