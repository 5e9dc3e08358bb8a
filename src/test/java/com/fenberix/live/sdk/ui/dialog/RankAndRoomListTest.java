/*
 * Checks the rank list and the room list that a joined room opens. The rank test gives gifts
 * first, so the single row's wealth grows by 100 for a rose and 10 for a lollipop. Each day, week
 * or month tab shows the cached rows at once and the platform's answer after GameRun.idle. The
 * room list test covers switching to another room, the refusal for the current room, and the wait
 * between switches kept in RoomLayout.changeRoomTime. GiftDialogsTest.freshProcess clears that
 * wait before and after each test.
 */
package com.fenberix.live.sdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberix.live.sdk.LiveInterface;
import com.fenberix.live.sdk.activity.LiveRoomListDialog;
import com.fenberix.live.sdk.interfaces.logic.model.RoomInfo;
import com.fenberix.live.sdk.lib.Res;
import com.fenberix.live.sdk.ui.widget.RoomLayout;
import com.games.GameRun;
import com.games.SSPlatform.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Rank list dialog, room list dialog. */
@RunWith(RobolectricTestRunner.class)
public class RankAndRoomListTest {

	private ActivityController<MainActivity> c;
	private RoomLayout room;

	@Before
	public void joinRoom() {
		GiftDialogsTest.freshProcess();
		c = GameRun.start();
		room = GameRun.joinRoom(10001);
	}

	@After
	public void end() {
		c.pause().stop().destroy();
		GiftDialogsTest.freshProcess();
	}

	@Test
	public void rankListShowsCachedRowsThenTheAnswerForDayWeekAndMonth() {
		// One rose puts 100 on the user's rank for the day.
		give(0);
		room.findViewById(Res.id.live_sdk_rank_btn).performClick();
		RankListDialog rank = RankListDialog.mLauncher;
		assertTrue(rank.isShowing());
		GameRun.idle();
		assertRow(rank, "10001", "100");

		// A lollipop adds 10, so the week answer below shows 110.
		give(1);
		rank.findViewById(Res.id.live_sdk_tv_week_rank).performClick();
		assertEquals(View.VISIBLE, rank.findViewById(Res.id.line_week_tv).getVisibility());
		assertEquals(View.INVISIBLE, rank.findViewById(Res.id.line_day_tv).getVisibility());
		GameRun.idle();
		assertRow(rank, "10001", "110");
		// Back on day, the rows cached from the first answer show 100 at once, and 110 appears
		// only after the new answer arrives.
		rank.findViewById(Res.id.live_sdk_tv_day_rank).performClick();
		assertRow(rank, "10001", "100");
		GameRun.idle();
		assertRow(rank, "10001", "110");
		rank.findViewById(Res.id.live_sdk_tv_month_rank).performClick();
		assertEquals(View.VISIBLE, rank.findViewById(Res.id.line_month_tv).getVisibility());
		assertEquals(0xff7215e4, ((TextView) rank.findViewById(Res.id.month_tv)).getCurrentTextColor());
		GameRun.idle();
		assertRow(rank, "10001", "110");

		// The rank button toggles: a second click closes the dialog and clears mLauncher.
		room.findViewById(Res.id.live_sdk_rank_btn).performClick();
		assertFalse(rank.isShowing());
		assertEquals(null, RankListDialog.mLauncher);

		give(1);
		room.findViewById(Res.id.live_sdk_rank_btn).performClick();
		// The same dialog object is shown again, and after one more lollipop the day answer
		// reaches 120.
		assertTrue(rank.isShowing());
		rank.findViewById(Res.id.live_sdk_tv_day_rank).performClick();
		GameRun.idle();
		assertRow(rank, "10001", "120");
	}

	@Test
	public void roomListSwitchesToAnotherRoomAndRefusesTheCurrentOne() {
		// The joined room starts the user in room 1001.
		assertEquals(Long.valueOf(1001), LiveInterface.getInstance().roomId);
		room.findViewById(Res.id.live_sdk_find_btn).performClick();
		GameRun.idle();
		Dialog list = ShadowDialog.getLatestDialog();
		assertTrue(list instanceof LiveRoomListDialog);
		AdapterView<?> grid = (AdapterView<?>) list.findViewById(Res.id.grid_view);
		assertEquals(3, grid.getCount());
		assertEquals("音乐", ((TextView) grid.getChildAt(1).findViewById(Res.id.txt_room_name)).getText().toString());

		// The first cell is the current room, so a toast refuses the switch and the list stays
		// open.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("您当前正处于该房间，不可以切换！", ShadowToast.getTextOfLatestToast());
		assertTrue(list.isShowing());
		assertEquals(Long.valueOf(1001), LiveInterface.getInstance().roomId);

		// The second cell switches to 1002 and closes the list, and LiveInterface and the layout
		// agree on the new id.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertFalse(list.isShowing());
		assertEquals(Long.valueOf(1002), LiveInterface.getInstance().roomId);
		assertEquals(Long.valueOf(1002), room.getCurrentRoomId());

		// A switch starts a wait: the button now toasts the seconds left, in the twenties just
		// after switching, and opens no list.
		room.findViewById(Res.id.live_sdk_find_btn).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().matches("亲，剩余2\\d秒才可以切换房间。"));
		assertFalse(list.isShowing());
		// Moving the stored switch time back by 30 seconds ends the wait without sleeping.
		RoomLayout.changeRoomTime -= 30_000;
		room.findViewById(Res.id.live_sdk_find_btn).performClick();
		GameRun.idle();
		list = ShadowDialog.getLatestDialog();
		assertTrue(list.isShowing());
		grid = (AdapterView<?>) list.findViewById(Res.id.grid_view);
		// Now 1002 is the current room, so its cell is refused in turn.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals("您当前正处于该房间，不可以切换！", ShadowToast.getTextOfLatestToast());
		assertEquals(Long.valueOf(1002), LiveInterface.getInstance().roomId);

		// New data reaches the open grid, and a recycled cell loses the picture it showed before.
		RoomInfo bare = new RoomInfo();
		// A room with only an id set has no picture to show.
		bare.setRoomId(1009L);
		View cell = grid.getChildAt(0);
		ImageView icon = cell.findViewById(Res.id.iv_room_icon);
		icon.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		((LiveRoomListDialog) list).updateData(Collections.singletonList(bare));
		// updateData replaces the rows of the open grid's adapter, leaving one.
		assertEquals(1, grid.getCount());
		// Rebinding the old cell, which still holds a bitmap, must clear its image because the
		// bare room has none.
		grid.getAdapter().getView(0, cell, grid);
		assertNull(icon.getDrawable());
	}

	/** Gives the gift at position once through the room's gift dialog: 0 rose (100), 1 lollipop (10). */
	private void give(int position) {
		room.findViewById(Res.id.live_sdk_show_gift_btn).performClick();
		GameRun.idle();
		GiftMainMenuDialog gifts = GiftMainMenuDialog.mLauncher;
		GiftDialogsTest.tap(gifts.mScrollLayout, 0, position);
		gifts.findViewById(Res.id.live_sdk_btn_give_gift).performClick();
		GameRun.idle();
	}

	private static void assertRow(RankListDialog rank, String nickname, String wealth) {
		ListView list = (ListView) rank.findViewById(Res.id.live_sdk_lv_rank_list);
		// The rank adapter must hold exactly one row, built with getView and no recycled view;
		// rank, name and wealth are compared as text.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("1", ((TextView) row.findViewById(Res.id.live_sdk_tv_item_rank)).getText().toString());
		assertEquals(nickname, ((TextView) row.findViewById(Res.id.live_sdk_tv_item_name)).getText().toString());
		assertEquals(wealth, ((TextView) row.findViewById(Res.id.live_sdk_tv_item_price)).getText().toString());
	}
}
