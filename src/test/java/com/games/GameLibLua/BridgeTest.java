/*
 * Robolectric tests that call the JniCommon bridge methods the way the game core does and check
 * their effects through Robolectric shadows and the game lines GameRun records. They cover QQ
 * login, device and network queries, vibration, orientation toggles, web view placement and reuse,
 * the photo-pick result, and the update check against a StandInServer. end clears what a test may
 * have set: the Tencent account, the update.url property and any server. Without this, a later
 * start would reuse a stale server address or account.
 */
package com.games.GameLibLua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.games.GameRun;
import com.games.SSPlatform.MainActivity;
import com.games.server.StandInServer;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** QQ login, device queries, orientation, web view, profile photo, update check. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

	private ActivityController<MainActivity> c;
	/**
	 * Only the update tests start a server; the others leave it null, and end checks for that.
	 */
	private StandInServer server;

	@After
	public void end() {
		c.pause().stop().destroy();
		Tencent.setAccount(null, null);
		// Once cleared, the next GameRun.start falls back to its own version-1 server.
		System.clearProperty("update.url");
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void qqLoginHandsOpenIdAndNicknameOrToastsCancel() {
		c = GameRun.start();
		// With an account set, the login hands the open ID and nickname to the core.
		Tencent.setAccount("oid-1", "Nick");
		JniCommon.QQLoginAction();
		GameRun.idle();
		assertEquals("game: nativeQQLogin(openID=oid-1, nickName=Nick)", GameRun.lastGameLine());

		// With no account the login shows a cancel toast, and the last game line is unchanged, so
		// nothing new reached the core.
		Tencent.setAccount(null, null);
		JniCommon.QQLoginAction();
		GameRun.idle();
		assertEquals("QQ帐号登录取消", ShadowToast.getTextOfLatestToast());
		assertEquals("game: nativeQQLogin(openID=oid-1, nickName=Nick)", GameRun.lastGameLine());
	}

	@Test
	public void deviceQueries() throws Exception {
		c = GameRun.start();
		MainActivity a = c.get();
		// Returns 2 before any "qudao" meta-data is set, and the value put there (7) once it is.
		assertEquals(2, JniCommon.getPartnerID());
		shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).applicationInfo.metaData.putInt("qudao", 7);
		assertEquals(7, JniCommon.getPartnerID());

		TelephonyManager tm = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		assertTrue(JniCommon.isHasSIMCard());
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertFalse(JniCommon.isHasSIMCard());
		// The phone-state permission is granted before the device ID is read.
		shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(tm).setDeviceId("861234567890123");
		assertEquals("861234567890123", JniCommon.getAndroidIMEI());
		ShadowBuild.setModel("Phone X");
		assertEquals("Phone X", JniCommon.getAndroidDeviceName());
		// Version code 1 matches what GameRun's default update server reports, so an ordinary
		// start offers no update.
		assertEquals(1, JniCommon.getVersionCode());

		assertTrue(JniCommon.isConnectingToInternet());
		assertTrue(JniCommon.isNetworkAvailable());
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Each network type is marked DISCONNECTED, after which both connectivity checks must
		// return false.
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
		}
		assertFalse(JniCommon.isConnectingToInternet());
		assertFalse(JniCommon.isNetworkAvailable());

		// A 300 ms vibration must be running with exactly that duration.
		JniCommon.Vibrator(300);
		Vibrator vib = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vib).isVibrating());
		assertEquals(300, shadowOf(vib).getMilliseconds());
	}

	@Test
	public void orientationAndUpsideDown() {
		c = GameRun.start();
		MainActivity a = c.get();
		// changeUpsidedown flips between an orientation and its reverse: PORTRAIT, then
		// REVERSE_PORTRAIT, then PORTRAIT again; after changeOrientation(false) the same flips run
		// between LANDSCAPE and REVERSE_LANDSCAPE.
		JniCommon.changeUpsidedown();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		JniCommon.changeUpsidedown();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, a.getRequestedOrientation());
		JniCommon.changeUpsidedown();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		JniCommon.changeOrientation(false);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		JniCommon.changeUpsidedown();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, a.getRequestedOrientation());
		JniCommon.changeUpsidedown();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		JniCommon.changeOrientation(true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
	}

	@Test
	public void webViewShownAtRectMovedAndRemoved() {
		c = GameRun.start();
		ViewGroup content = c.get().findViewById(android.R.id.content);
		// The rectangle arguments left 10, top 20, width 300, height 200 become the web view's
		// left margin, top margin, width and height.
		JniCommon.showWebView("http://127.0.0.1/news", 10, 20, 300, 200);
		GameRun.idle();
		WebView web = webView(content);
		assertEquals("http://127.0.0.1/news", shadowOf(web).getLastLoadedUrl());
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) web.getLayoutParams();
		assertEquals("10,20,300,200", lp.leftMargin + "," + lp.topMargin + "," + lp.width + "," + lp.height);

		// A second call reuses the same WebView: the content view still has two children, the new
		// URL is loaded and the top margin moves to 5.
		JniCommon.showWebView("http://127.0.0.1/rank", 0, 5, 100, 50);
		GameRun.idle();
		assertEquals(web, webView(content));
		assertEquals(2, content.getChildCount());
		assertEquals("http://127.0.0.1/rank", shadowOf(web).getLastLoadedUrl());
		assertEquals(5, ((FrameLayout.LayoutParams) web.getLayoutParams()).topMargin);

		JniCommon.removeWebView();
		GameRun.idle();
		assertNull(webView(content));
	}

	@Test
	public void photoPickedBytesGoToCore() throws Exception {
		c = GameRun.start();
		MainActivity a = c.get();
		// A temporary file of 10000 zero bytes serves as the picked photo.
		File photo = File.createTempFile("face", ".jpg");
		photo.deleteOnExit();
		Files.write(photo.toPath(), new byte[10000]);
		Intent data = new Intent().setData(Uri.fromFile(photo));

		JniCommon.getPhoto();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		// A cancelled pick reports nativeLogonFinish with empty strings to the core.
		shadowOf(a).receiveResult(pick, Activity.RESULT_CANCELED, data);
		assertEquals("game: nativeLogonFinish(strOpenId=, strSession=)", GameRun.lastGameLine());
		JniCommon.getPhoto();
		// An OK result passes all 10000 bytes and their length to the core.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, data);
		assertEquals("game: nativeGetPhotoFinish(bytes=10000, nLen=10000)", GameRun.lastGameLine());
	}

	@Test
	public void newerVersionOffersDownload() {
		// The server advertises version 2, which is newer than the installed 1, so a "版本更新" dialog
		// must appear.
		server = StandInServer.start(2, "http://127.0.0.1/wakeng-2.apk");
		// Set before start, because start fills in update.url only when it is unset.
		System.setProperty("update.url", server.updateUrl());
		c = GameRun.start();
		AlertDialog dialog = awaitDialog();
		assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
		// The positive button opens the advertised APK URL with ACTION_VIEW.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GameRun.idle();
		Intent view = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/wakeng-2.apk", view.getDataString());
	}

	@Test
	public void sameVersionShowsNothing() {
		// The server advertises the installed version 1, so no dialog may show within the wait.
		server = StandInServer.start(1, "http://127.0.0.1/wakeng-1.apk");
		System.setProperty("update.url", server.updateUrl());
		c = GameRun.start();
		assertNull(awaitDialog());
	}

	/** Idles up to 5 s for a dialog to show. */
	private static AlertDialog awaitDialog() {
		for (int i = 0; i < 50; i++) {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// The latest dialog may be one already dismissed, so it counts only while showing;
			// returns null if none shows within the 50 idles.
			if (d != null && d.isShowing()) {
				return d;
			}
			GameRun.idle();
		}
		return null;
	}

	private static WebView webView(ViewGroup g) {
		// Only direct children are searched; the first WebView found is returned, or null if there
		// is none.
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			if (v instanceof WebView) {
				return (WebView) v;
			}
		}
		return null;
	}
}
