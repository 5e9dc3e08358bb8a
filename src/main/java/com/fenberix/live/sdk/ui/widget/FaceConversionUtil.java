package com.fenberix.live.sdk.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.fenberix.live.sdk.lib.Res;

/**
 * 表情转换: turns a face index into text that shows the face.
 */
public class FaceConversionUtil {

	/** The faces by index (placeholder drawables). */
	public static final int[] FACES = { Res.drawable.live_sdk_face_0, Res.drawable.live_sdk_face_1,
			Res.drawable.live_sdk_face_2, Res.drawable.live_sdk_face_3, Res.drawable.live_sdk_face_4 };

	/** Nothing is kept: getFaceSpannableString is given its own context. */
	public FaceConversionUtil(Context context) {
	}

	/** The face as an ImageSpan over the text "[f<index>]", which is what a sent message carries. */
	public CharSequence getFaceSpannableString(Context context, int faceIndex) {
		// faceIndex must be 0 to FACES.length - 1, or the array access throws. Context.getDrawable
		// needs API 21.
		Drawable face = context.getDrawable(FACES[faceIndex]);
		// An ImageSpan draws its drawable at its bounds; without bounds the face has zero size.
		face.setBounds(0, 0, face.getIntrinsicWidth(), face.getIntrinsicHeight());
		// For face 3 the text is "[f3]", so copied or sent text stays plain characters.
		SpannableString text = new SpannableString("[f" + faceIndex + "]");
		text.setSpan(new ImageSpan(face), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}
}
