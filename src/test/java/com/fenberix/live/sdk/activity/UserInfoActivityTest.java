/*
 * Opens UserInfoActivity from a joined room's user info button and drives its editing. The user
 * chooses a sex and confirms, then picks a head picture from the gallery or the camera, crops it
 * and uploads it. The request code of each activity started for result is checked, and results are
 * fed back with receiveResult so that pick, crop and upload run in order. An upload is proven by a
 * LiveLogic log line naming the cropped file, and a refused one by toasts and the missing line
 * when external storage is removed. A medal file written under the cache root supplies the wealth
 * medal icon.
 */
package com.fenberix.live.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.fenberix.live.sdk.FenberixLive;
import com.fenberix.live.sdk.interfaces.cache.CacheDirManager;
import com.fenberix.live.sdk.lib.Res;
import com.fenberix.live.sdk.ui.widget.RoomLayout;
import com.games.GameRun;
import com.games.SSPlatform.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** User info activity: sex choice, head picture pick/crop/upload, wealth medal icon. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	private ActivityController<MainActivity> c;
	private RoomLayout room;

	@Before
	public void joinRoom() {
		c = GameRun.start();
		room = GameRun.joinRoom(10001);
		// Modification must be allowed before opening; openUserInfo checks that this flag travels
		// in the intent.
		FenberixLive.getInstance().setCanModifyUserInfo(true);
	}

	@After
	public void end() {
		c.pause().stop().destroy();
	}

	@Test
	public void sexConfirmedPictureUploadedAndMedalShown() throws IOException {
		// The 7-pixel square written at the medal path lets the test recognise the loaded icon by
		// its width.
		File medal = new File(CacheDirManager.getInstance().getRootPath() + "/live/headicon/wealth_0.png");
		File picked = new File(CacheDirManager.getInstance().getRootPath(), "picked.png");
		png(medal, 7);
		png(picked, 20);
		// Storage counts as mounted here, so the cropped picture can be saved; the second test
		// removes it to see the upload refused.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserInfoActivity a = openUserInfo();
		// The nickname shown is 10001, the same value that was passed to joinRoom.
		assertEquals("10001", ((TextView) a.findViewById(Res.id.live_sdk_nickname_tv)).getText().toString());
		// The man choice is coloured at start, matching the sex 0 that is read back below.
		assertEquals(a.manSexColor, ((TextView) a.findViewById(Res.id.live_sdk_man_sex_tv)).getCurrentTextColor());
		assertEquals(7, ((BitmapDrawable) a.live_sdk_medal_icon_iv.getDrawable()).getBitmap().getWidth());

		// Confirming without a choice keeps the sex; the next login shows what the platform holds.
		a.findViewById(Res.id.live_sdk_md_userinfo_confirm_btn).performClick();
		assertEquals(Byte.valueOf((byte) 0), sexAfterLogin());
		// Tapping the girl choice colours it with girlSexColor, and confirming then stores sex 1.
		a.findViewById(Res.id.live_sdk_girl_sex_tv).performClick();
		assertEquals(a.girlSexColor, ((TextView) a.findViewById(Res.id.live_sdk_girl_sex_tv)).getCurrentTextColor());
		a.findViewById(Res.id.live_sdk_md_userinfo_confirm_btn).performClick();
		assertEquals(Byte.valueOf((byte) 1), sexAfterLogin());

		// The head icon opens a chooser whose first item picks a picture from the gallery.
		a.findViewById(Res.id.live_sdk_head_icon_iv).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		// Request code 2 is the gallery pick; the chooser wraps a GET_CONTENT intent for any image
		// type.
		assertEquals(2, pick.requestCode);
		Intent content = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
		assertEquals("image/*", content.getType());
		// Handing back the picked file's uri makes the activity start the crop straight away.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		// Request code 0 is the crop; it reads the picked uri and writes to the .png uri passed in
		// output.
		assertEquals(0, crop.requestCode);
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(Uri.fromFile(picked), crop.intent.getData());
		Uri output = crop.intent.getParcelableExtra("output");
		assertTrue(output.getPath().endsWith(".png"));
		// The crop result carries no data, so the upload has to use the output uri the activity
		// chose itself.
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
		GameRun.idle();
		// LiveLogic logs "extra" followed by the uploaded path, which ties the upload to the
		// cropped file.
		assertTrue(ShadowLog.getLogsForTag("LiveLogic").stream().anyMatch(l -> l.msg.equals("extra " + output.getPath())));
	}

	@Test
	public void cameraPictureIsCroppedAndNoStorageRefusesTheUpload() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserInfoActivity a = openUserInfo();
		a.findViewById(Res.id.live_sdk_head_icon_iv).performClick();
		// The second chooser item is the camera: request code 1, with the photo written to the uri
		// in EXTRA_OUTPUT.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(1, camera.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		// No crop: the last start is still the one that opened this panel.
		assertEquals(-1, shadowOf(a).peekNextStartedActivityForResult().requestCode);
		// An OK capture, even without a data intent, crops the photo at the uri that was given to
		// the camera.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(photo, shadowOf(a).getNextStartedActivityForResult().intent.getData());

		// With storage removed, the picked picture cannot be kept: the activity shows the SD card
		// toast yet still starts a crop.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		a = openUserInfo();
		a.findViewById(Res.id.live_sdk_head_icon_iv).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.png")));
		assertEquals("无法保存上传的头像，请检查SD卡是否挂载", ShadowToast.getTextOfLatestToast());
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
		// The crop result then fails the upload with a toast, and no "extra" log line shows that
		// anything reached LiveLogic.
		assertEquals("头像上传失败", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowLog.getLogsForTag("LiveLogic").stream().noneMatch(l -> l.msg.startsWith("extra ")));
	}

	/**
	 * Reloads the user from the platform and returns its sex, so callers see what was stored
	 * rather than what the screen shows.
	 */
	private static Byte sexAfterLogin() {
		FenberixLive.getInstance().autoLogin();
		GameRun.idle();
		return FenberixLive.getInstance().getUserInfo().getSex();
	}

	/** Clicks the room's user info button and starts the activity it asks for. */
	private UserInfoActivity openUserInfo() {
		// The room button only asks for the activity; Robolectric records the intent, and the test
		// builds the activity from it by hand.
		room.findViewById(Res.id.live_sdk_userinfo_btn).performClick();
		Intent intent = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("canModifyUserInfo", false));
		// setup runs create, start and resume; idling afterwards lets queued work, such as loading
		// the medal icon, finish.
		UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
		GameRun.idle();
		return a;
	}

	/**
	 * Writes a blank ARGB square of the given size as a PNG, making parent folders first; PNG is
	 * lossless, so the quality argument has no effect.
	 */
	private static void png(File file, int size) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
