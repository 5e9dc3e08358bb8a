/*
 * Adds nothing to EditText; its constructor only passes the context and layout attributes on to
 * the superclass.
 */
package com.fenberix.live.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 聊天输入框 (live_sdk_edit_message).
 */
public class EditTextExt extends EditText {

	public EditTextExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
