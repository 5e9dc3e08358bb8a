/*
 * Runs one FenberixLive singleton through its whole life in a Robolectric run. The game activity
 * starts, JniCommon.initFenberix creates the instance, and GameRun.idle drains the queued work
 * after each asynchronous call. The test binds a user name first as a String and then as bytes,
 * and changes the nickname and sex. It reads the wealth colour and a currency label through the
 * room and the gift dialog, and stops VioceService. Last it checks that onDestroy clears the
 * shared statics, so a second init yields a new instance with no user.
 */
package com.fenberix.live.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fenberix.live.sdk.interfaces.logic.model.CurrencyInfo;
import com.fenberix.live.sdk.interfaces.service.VioceService;
import com.fenberix.live.sdk.lib.Res;
import com.fenberix.live.sdk.ui.dialog.GiftMainMenuDialog;
import com.fenberix.live.sdk.ui.widget.RoomLayout;
import com.games.GameLibLua.JniCommon;
import com.games.GameRun;
import com.games.SSPlatform.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The FenberixLive API as the game's live wrapper uses it. */
@RunWith(RobolectricTestRunner.class)
public class FenberixLiveTest {

	/**
	 * Only type and name are set, because the gift dialog's balance label is built from the name
	 * of the matching currency type, as checked further down.
	 */
	private static CurrencyInfo currency(String type, String name) {
		CurrencyInfo info = new CurrencyInfo();
		info.setType(type);
		info.setName(name);
		return info;
	}

	@Test
	public void bindNameCurrencyWealthServiceAndDestroy() {
		ActivityController<MainActivity> c = GameRun.start();
		JniCommon.initFenberix();
		GameRun.idle();
		FenberixLive live = FenberixLive.getInstance();
		// The overload that takes a context and settings hands back the existing instance; passing
		// "other" replaces nothing while one exists.
		assertSame(live, FenberixLive.getInstance(c.get(), "other", 0, 0, null, false, false));
		assertNull(live.getUserInfo());
		// Before any binding there is no user object, and the name getter gives an empty string
		// rather than null.
		assertEquals("", live.getThirdUserName());

		live.binding("alice");
		GameRun.idle();
		assertEquals("alice", live.getUserInfo().getThirdUserName());
		// The byte-array overload binds the same way, and the new name replaces the one bound
		// before it.
		live.binding("bob".getBytes(StandardCharsets.UTF_8));
		GameRun.idle();
		assertEquals("bob", live.getThirdUserName());

		// A refused name leaves the platform's record as it was; the next login shows it.
		assertFalse(live.setNickname("alice", true));
		live.autoLogin();
		GameRun.idle();
		assertEquals("bob", live.getThirdUserName());
		// An empty nickname is refused even with the second flag false, while "Ann" with true is
		// accepted and readable at once, without another login.
		assertFalse(live.setNickname("", false));
		assertTrue(live.setNickname("Ann", true));
		assertEquals("Ann", live.getThirdUserName());
		// The changed nickname and sex are read back only after autoLogin reloads the user record
		// from the platform.
		live.modifyUserInfo("Bea", null, (byte) 1);
		live.autoLogin();
		GameRun.idle();
		assertEquals("Bea", live.getUserInfo().getNickName());
		assertEquals(Byte.valueOf((byte) 1), live.getUserInfo().getSex());

		// Cleared first, so the colour asserted below can only have come from this queryMineWealth
		// call.
		RoomLayout.currentMineTextColor = null;
		live.queryMineWealth("WEALTH");
		GameRun.idle();
		assertEquals("#FFFFFF", RoomLayout.currentMineTextColor);

		live.setCurrencyInfoList(Arrays.asList(currency("2", "金币")));
		// The room's extra gift button opens the gift dialog, which GiftMainMenuDialog.mLauncher
		// then holds; its first balance row is named from the currency list set just above.
		RoomLayout.mRoomView.findViewById(Res.id.live_sdk_btn_gift_ext).performClick();
		GameRun.idle();
		Dialog gifts = GiftMainMenuDialog.mLauncher;
		assertEquals("我的金币: ", ((TextView) gifts.findViewById(Res.id.live_sdk_txt_balance1_name)).getText().toString());
		assertEquals("1000", ((TextView) gifts.findViewById(Res.id.live_sdk_txt_balance1)).getText().toString());
		gifts.dismiss();

		live.stopVioceService();
		// Robolectric records each stopService call, so the next stopped intent must name
		// VioceService.
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(VioceService.class.getName(), stopped.getComponent().getClassName());

		live.setRechargeExt("x1");
		// onDestroy clears both singletons and the static recharge extension that was set just
		// before it.
		live.onDestroy();
		assertNull(FenberixLive.getInstance());
		assertNull(LiveInterface.getInstance());
		assertNull(FenberixLive.rechargeExt);
		// Init after destroy builds a fresh instance, so the user bound in the first life does not
		// carry over.
		JniCommon.initFenberix();
		GameRun.idle();
		assertNotSame(live, FenberixLive.getInstance());
		assertNull(FenberixLive.getInstance().getUserInfo());
		c.pause().stop().destroy();
	}
}
