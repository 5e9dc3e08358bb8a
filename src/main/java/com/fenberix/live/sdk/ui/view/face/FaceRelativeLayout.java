/*
 * Builds the face row in the constructor, one padded ImageView per FACES entry, and passes a tap
 * on a face to the listener given to setOnCorpusSelectedListener. When no listener is set, taps
 * are dropped.
 */
package com.fenberix.live.sdk.ui.view.face;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenberix.live.sdk.ui.widget.FaceConversionUtil;

/**
 * 表情面板: one row of the faces of FaceConversionUtil.FACES; tapping face i reports i.
 */
public class FaceRelativeLayout extends RelativeLayout {

	private OnCorpusSelectedListener mListener;

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout row = new LinearLayout(context);
		// Converts 8dp to pixels: at density 2.0 this gives 16 px on each side, and the cast drops
		// any fraction.
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < FaceConversionUtil.FACES.length; i++) {
			// Copied into a final local because the click listener captures it, while the loop
			// variable keeps changing.
			final int faceIndex = i;
			ImageView face = new ImageView(context);
			face.setImageResource(FaceConversionUtil.FACES[i]);
			face.setPadding(padding, padding, padding, padding);
			face.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onCorpusSelected(faceIndex);
					}
				}
			});
			row.addView(face);
		}
		addView(row);
	}

	public void setOnCorpusSelectedListener(OnCorpusSelectedListener listener) {
		mListener = listener;
	}

	/** 表情选择回调 */
	public interface OnCorpusSelectedListener {

		void onCorpusSelected(int faceIndex);
	}
}
