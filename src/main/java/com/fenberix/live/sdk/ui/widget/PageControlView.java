package com.fenberix.live.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenberix.live.sdk.lib.Res;

/**
 * 页指示器: a row of dot ImageViews, one per page, added by the dialogs.
 */
public class PageControlView extends LinearLayout {

	/**
	 * Starts with no dots; the dialogs add one ImageView per page.
	 */
	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * As in the dialogs, the current page's dot gets live_sdk_page_indicator and the others
	 * live_sdk_page_indicator_focused.
	 */
	public void syncImageViews(int current) {
		// Every child must be an ImageView, or the cast throws. A current value out of range
		// leaves all dots with the other drawable.
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == current
					? Res.drawable.live_sdk_page_indicator : Res.drawable.live_sdk_page_indicator_focused);
		}
	}
}
