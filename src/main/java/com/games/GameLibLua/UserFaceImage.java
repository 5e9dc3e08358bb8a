package com.games.GameLibLua;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Picks the user's photo from the gallery and hands its bytes to native code. The activity passes
 * its results on through JniCommon.onActivityResult.
 */
public class UserFaceImage
{
	private static final String TAG = "UserFaceImage";
	/**
	 * The request code this class answers to; no other request of the activity may use it.
	 */
	private static final int REQUEST_PICK_PHOTO = 0x5046;
	private static UserFaceImage m_instance = null;
	private static Cocos2dxActivity m_activity = null;

	/**
	 * A later call replaces the activity but keeps the first instance.
	 */
	public static void init(Cocos2dxActivity act)
	{
		m_activity = act;
		if (m_instance == null) {
			m_instance = new UserFaceImage();
		}
	}
	public static UserFaceImage getInstance()
	{
		return m_instance;
	}
	public static void getUserPic()
	{
		Log.v(TAG, "getUserPic");
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// init must run first; before that, m_activity is null.
		m_activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}
	/**
	 * Only a completed pick of this class's request reads the image; anything else is ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != REQUEST_PICK_PHOTO || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			InputStream in = m_activity.getContentResolver().openInputStream(data.getData());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at end of stream, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			byte[] bytes = out.toByteArray();
			Log.v(TAG, "photo picked, " + bytes.length + " bytes");
			// The whole image goes over in one array, with its length passed alongside.
			JniCommon.nativeGetPhotoFinish(bytes, bytes.length);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
