package com.fenberix.live.sdk.ui.utils;

import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

/**
 * Soft keyboard helper.
 */
public class InputUtil {

	/** Focuses the edit text and has the window show the soft keyboard when it appears. */
	public static void getInputManager(EditText editText, Window window) {
		// Focus first, so the edit text is the view that receives the keyboard once the mode
		// applies.
		editText.requestFocus();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
}
