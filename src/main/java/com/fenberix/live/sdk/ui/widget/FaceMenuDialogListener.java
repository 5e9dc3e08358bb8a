package com.fenberix.live.sdk.ui.widget;

import com.fenberix.live.sdk.ui.view.face.FaceRelativeLayout;

/**
 * RoomLayout's name for the face picker callback: the index of the chosen face.
 */
public interface FaceMenuDialogListener extends FaceRelativeLayout.OnCorpusSelectedListener {

	void onItemPositionClickListener(int faceIndex);

	@Override
	default void onCorpusSelected(int faceIndex) {
		// faceIndex is the index into FaceConversionUtil.FACES.
		onItemPositionClickListener(faceIndex);
	}
}
