/*
 * Edits one user-info text field. The title comes from a resource id or a plain string, depending
 * on which constructor is used, and the field is pre-filled with the given content. OK trims the
 * text, shows a toast if it is longer than allowLength, and otherwise passes it to
 * UserInfoListener.update and dismisses. Cancel only dismisses. The window is placed at the left,
 * vertically centred, at half the screen width when FenberixLive.screenOrientationType is 0, and
 * at full width otherwise.
 */
package com.fenberix.live.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenberix.live.sdk.FenberixLive;
import com.fenberix.live.sdk.interfaces.logic.listener.UserInfoListener;
import com.fenberix.live.sdk.interfaces.util.StringUtils;
import com.fenberix.live.sdk.lib.Res;
import com.fenberix.live.sdk.ui.utils.CommonTools;
import com.fenberix.live.sdk.ui.utils.InputUtil;

public class UpdateUserInfoDialog extends Dialog {
	protected static final String TAG = null; 
	protected boolean isOk = false;
	
	private TextView txt_title;
	EditText edit_content;
	
	private Button btn_cancel;
	private Button btn_ok;
	
	UserInfoListener mListener;
	int allowLength;
	
	private int titleResId;
	private String titleStr;
	/**
	 * Set by the constructor that was used; true takes the title from titleResId, false from
	 * titleStr.
	 */
	private boolean isRes;
	
	public UpdateUserInfoDialog(Context context, int titleResId,String content, int allowLength, UserInfoListener mListener) {
		super(context, Res.style.live_dialog);
		isRes = true; 
		this.titleResId = titleResId;
		this.mListener = mListener;
		this.allowLength = allowLength;
		this.content = content;
	}
	
	public UpdateUserInfoDialog(Context context, String titleStr,String content, int allowLength, UserInfoListener mListener) {
		super(context, Res.style.live_dialog);
		isRes = false;
		this.titleStr = titleStr;
		this.mListener = mListener;
		this.allowLength = allowLength;
		this.content = content;
	}
	private String content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A window feature must be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(Res.layout.update_userinfo_dialog);	
		
		// Must run before initView, which passes the window field to InputUtil; in the other order
		// that field would still be null.
		windowDeploy();
		initView() ;
	}

	private void initView() {
		txt_title = (TextView) findViewById(Res.id.txt_title);
		edit_content = (EditText)findViewById(Res.id.edit_content);
		
		btn_cancel = (Button)findViewById(Res.id.btn_cancel);
		btn_ok = (Button) findViewById(Res.id.btn_ok);
		
		// Only non-empty content is written into the field.
		if(StringUtils.isNotEmpty(content)){
			edit_content.setText(content);
		}
		
		if(isRes){
			txt_title.setText(titleResId);
		}else{
			txt_title.setText(titleStr);
		}
		InputUtil.getInputManager(edit_content, window) ;
		// All three callbacks are empty, so typing has no effect until OK is pressed.
		edit_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UpdateUserInfoDialog.this.dismiss();
			}
		});
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The limit applies to the trimmed text. Example: with allowLength 10, "  hello
				// world  " trims to 11 characters and shows the toast; "hello" passes.
				if(edit_content.getText().toString().trim().length() > allowLength){
					CommonTools.showTextToast(getContext(), "内容超过了限制" + allowLength + "字", Toast.LENGTH_SHORT);
				}else{
					// The listener gets the same trimmed text that was checked.
					mListener.update(edit_content.getText().toString().trim());
					UpdateUserInfoDialog.this.dismiss();
				}
			} 
		});
	}
	
	private Window window = null;
	public void windowDeploy() {
		window = getWindow(); // 得到对话框
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT; // 窗口显示在左侧居中
		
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
