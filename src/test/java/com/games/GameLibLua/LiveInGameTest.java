/*
 * A single Robolectric test that drives the live room through the bridge classes in the order the
 * game core uses: init, a failed bind, a successful bind, gift sending, pause and resume, screen
 * off and on, then destroy. Each step idles the looper and then checks the room view's visibility,
 * the toasts and the last line the core received. The gift helper looks a gift up by ID in
 * GiftCache.giftList and fails the test if none matches. The closed helper checks the three audio
 * and video buttons.
 */
package com.games.GameLibLua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.fenberix.live.sdk.FenberixLive;
import com.fenberix.live.sdk.LiveInterface;
import com.fenberix.live.sdk.gift.GiftCache;
import com.fenberix.live.sdk.gift.protocol.GiftInfo;
import com.fenberix.live.sdk.lib.Res;
import com.fenberix.live.sdk.ui.widget.RoomLayout;
import com.games.GameRun;
import com.games.SSPlatform.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The live room in the game, driven through the bridge as the core does. */
@RunWith(RobolectricTestRunner.class)
public class LiveInGameTest {

	private static GiftInfo gift(long id) {
		for (GiftInfo g : GiftCache.giftList) {
			if (g.getId() == id) {
				return g;
			}
		}
		throw new AssertionError("no gift " + id);
	}

	/** True when the room shows its audio and video as closed. */
	private static boolean closed(RoomLayout room) {
		// Closed means the open-audio button is visible, the close-audio button is gone and the
		// open-video button is visible.
		return room.findViewById(Res.id.live_sdk_btn_open_audio).getVisibility() == View.VISIBLE
				&& room.findViewById(Res.id.live_sdk_btn_close_audio).getVisibility() == View.GONE
				&& room.findViewById(Res.id.live_sdk_btn_open_video).getVisibility() == View.VISIBLE;
	}

	@Test
	public void initBindGiveGiftPauseScreenAndDestroy() {
		ActivityController<MainActivity> c = GameRun.start();
		MainActivity activity = c.get();
		JniCommon.initFenberix();
		GameRun.idle();
		// Init has completed once the posted work has run.
		assertTrue(FenberixLiveInstance.isLiveInitComplete());

		// An empty account fails to bind with a toast; the room view, the last child of the
		// content view, stays GONE.
		FenberixLive.getInstance().binding("");
		GameRun.idle();
		assertEquals("绑定失败：账号为空", ShadowToast.getTextOfLatestToast());
		assertFalse(FenberixLiveInstance.isLiveBindAccountSucess());
		ViewGroup content = activity.findViewById(android.R.id.content);
		RoomLayout room = (RoomLayout) content.getChildAt(content.getChildCount() - 1);
		assertEquals(View.GONE, room.getVisibility());

		// Binding user 10001 makes that same view the static mRoomView and shows it.
		FenberixLiveInstance.fenberixLiveBindAccount(10001);
		GameRun.idle();
		assertSame(room, RoomLayout.mRoomView);
		assertTrue(FenberixLiveInstance.isLiveBindAccountSucess());
		assertEquals(View.VISIBLE, room.getVisibility());
		assertTrue(room.isShown());

		LiveInterface live = LiveInterface.getInstance();
		// Gift 1 with count 1 succeeds and the core is told to refresh its info.
		live.sendGift(gift(1), 1, null, null, null, null);
		GameRun.idle();
		assertEquals("game: nativeRefreshInfo()", GameRun.lastGameLine());
		// Gift 3 with count 2 fails with a balance toast, and the core is asked to show its charge
		// dialog.
		live.sendGift(gift(3), 2, null, null, null, null);
		GameRun.idle();
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertEquals("game: nativeShowChargeDialog()", GameRun.lastGameLine());

		assertFalse(closed(room));
		// Pausing the activity closes audio and video and resuming reopens them; the screen-off
		// and screen-on broadcasts do the same.
		c.pause();
		assertTrue(closed(room));
		c.resume();
		assertFalse(closed(room));
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		GameRun.idle();
		assertTrue(closed(room));
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		GameRun.idle();
		assertFalse(closed(room));

		// Destroying the live view hides the room, clears mRoomView and drops the bound state.
		FenberixLiveInstance.destroyLiveView();
		GameRun.idle();
		assertEquals(View.GONE, room.getVisibility());
		assertNull(RoomLayout.mRoomView);
		assertFalse(FenberixLiveInstance.isLiveBindAccountSucess());
		c.pause().stop().destroy();
	}
}
