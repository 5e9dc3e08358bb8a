/*
 * Drives the WeChat login flow under Robolectric. One test calls MainActivity.WxLoginAction before
 * and after a WeChat launcher activity is registered with the shadow package manager. The other
 * two build WXEntryActivity from hand-made response or request intents, then check the line
 * GameRun records for the game, the toast, and whether the activity finishes. Each test gets a
 * fresh MainActivity controller from start, and end tears it down.
 */
package com.games.SSPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.games.GameRun;
import com.jalvatra.wakeng.uc.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** WeChat login from the game and WeChat's answers through WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class WxLoginTest {

	/**
	 * Created before every test and run through pause, stop and destroy after it.
	 */
	private ActivityController<MainActivity> c;

	@Before
	public void start() {
		c = GameRun.start();
	}

	@After
	public void end() {
		c.pause().stop().destroy();
	}

	@Test
	public void loginAsksForWeChatThenSendsAuthRequest() throws Exception {
		MainActivity activity = c.get();
		// With no WeChat package known to the package manager, the login shows the install prompt
		// and starts no activity.
		MainActivity.WxLoginAction();
		GameRun.idle();
		assertEquals("请先安装微信", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Registering a launcher activity under WeChat's package with a MAIN/LAUNCHER filter makes
		// WeChat look installed for the second call.
		ComponentName wx = new ComponentName(WXAPIFactory.WX_PACKAGE, "com.tencent.mm.ui.LauncherUI");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(wx);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(wx, launcher);
		MainActivity.WxLoginAction();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(wx, sent.getComponent());
		// Request type 1 with scope snsapi_userinfo is the auth request the login must send.
		assertEquals(1, sent.getIntExtra(WXAPIFactory.EXTRA_REQ_TYPE, 0));
		assertEquals("snsapi_userinfo", sent.getStringExtra(WXAPIFactory.EXTRA_REQ_SCOPE));
	}

	@Test
	public void entryHandsCodeCancelShareAndRequestOn() {
		WXEntryActivity login = wechat(resp(1, 0).putExtra(WXAPIFactory.EXTRA_RESP_CODE, "abc"));
		assertEquals("game: nativeWxLogin(code=abc)", GameRun.lastGameLine());
		assertTrue(login.isFinishing());

		// A response with errCode -2 and no code extra still reaches the game, with an empty code.
		wechat(resp(1, -2));
		assertEquals("game: nativeWxLogin(code=)", GameRun.lastGameLine());

		// A share response (type 2) only shows a toast, so the game's line count must stay the
		// same.
		int lines = GameRun.game.size();
		wechat(resp(2, 0));
		assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(lines, GameRun.game.size());

		// An incoming request (type 3) rather than a response sends the user back to MainActivity.
		WXEntryActivity req = wechat(new Intent().putExtra(WXAPIFactory.EXTRA_REQ_TYPE, 3));
		assertTrue(req.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(req).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deniedLoginEndsTheLoginWithAnEmptyCode() {
		// Error -4 drops the code extra "abc", so the game receives an empty code.
		assertTrue(wechat(resp(1, -4).putExtra(WXAPIFactory.EXTRA_RESP_CODE, "abc")).isFinishing());
		assertEquals("game: nativeWxLogin(code=)", GameRun.lastGameLine());
	}

	private static Intent resp(int type, int errCode) {
		return new Intent().putExtra(WXAPIFactory.EXTRA_RESP_TYPE, type).putExtra(WXAPIFactory.EXTRA_RESP_ERRCODE, errCode);
	}

	private static WXEntryActivity wechat(Intent intent) {
		// Only create is run. Idling the main looper afterwards lets any posted work run before
		// the test checks its results.
		WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
		GameRun.idle();
		return a;
	}
}
