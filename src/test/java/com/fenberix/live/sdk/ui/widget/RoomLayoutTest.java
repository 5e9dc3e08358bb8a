/*
 * Robolectric tests that drive RoomLayout inside a started MainActivity the way a player would.
 * The first test enters a room and toggles the start overlay, the menu, audio, video and
 * fullscreen; the second checks the rules for sending chat, the face and gift menus, a sent gift
 * with its animation, and wearing a car. The helpers share one pattern: click asserts that a view
 * has a click handler and then idles so posted work has run before the next assertion; shown reads
 * a visibility; chat copies the chat list's adapter rows in order. Each test creates its own
 * controller and end tears it down.
 */
package com.fenberix.live.sdk.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenberix.live.sdk.LiveInterface;
import com.fenberix.live.sdk.constant.LiveConstants;
import com.fenberix.live.sdk.gift.GiftCache;
import com.fenberix.live.sdk.gift.protocol.GiftInfo;
import com.fenberix.live.sdk.lib.Res;
import com.fenberix.live.sdk.ui.constants.DemoConstants;
import com.fenberix.live.sdk.ui.constants.WhoMessage;
import com.fenberix.live.sdk.ui.dialog.FaceMenuDialog;
import com.fenberix.live.sdk.ui.dialog.GiftMainMenuDialog;
import com.fenberix.live.sdk.ui.model.ChatMessage;
import com.fenberix.live.sdk.ui.utils.FileUtil;
import com.games.GameLibLua.JniCommon;
import com.games.GameRun;
import com.games.SSPlatform.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The live room (RoomLayout) as the game shows it. */
@RunWith(RobolectricTestRunner.class)
public class RoomLayoutTest {

	private ActivityController<MainActivity> c;

	@After
	public void end() {
		c.pause().stop().destroy();
	}

	/**
	 * Toast expected when chat is sent from a room view that has no bound account.
	 */
	private static final String NOT_AUTH = "亲，认证失败，请退出房间重新进入.";

	private static void click(View root, int id) {
		// performClick returns true only when a click listener is attached, so this also proves
		// the view is wired.
		assertTrue(root.findViewById(id).performClick());
		GameRun.idle();
	}

	private static int shown(View root, int id) {
		return root.findViewById(id).getVisibility();
	}

	/**
	 * Rows come back in adapter order, so index 0 is the first message added.
	 */
	private static List<ChatMessage> chat(RoomLayout room) {
		ListAdapter adapter = ((ListView) room.findViewById(Res.id.live_sdk_list_chat_message)).getAdapter();
		List<ChatMessage> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add((ChatMessage) adapter.getItem(i));
		}
		return rows;
	}

	/** Binds as the game does: the room view enters the first listed room. */
	private static RoomLayout enterFirstRoom() {
		// Binding user 10001 must put both the room view and LiveInterface into room 1001.
		RoomLayout room = GameRun.joinRoom(10001);
		assertEquals(Long.valueOf(1001), room.getCurrentRoomId());
		assertEquals(Long.valueOf(1001), LiveInterface.getInstance().roomId);
		return room;
	}

	@Test
	public void enterRoomMenuAudioVideoAndFullscreen() {
		c = GameRun.start();
		RoomLayout room = enterFirstRoom();

		assertEquals(View.VISIBLE, shown(room, Res.id.live_sdk_layout_start));
		click(room, Res.id.live_sdk_btn_start);
		assertEquals(View.GONE, shown(room, Res.id.live_sdk_layout_start));
		assertEquals(View.VISIBLE, shown(room, Res.id.live_sdk_btn_close_video));
		// The menu state before the tap is recorded because the tap toggles it: GONE becomes
		// VISIBLE and anything else becomes GONE.
		int menu = shown(room, Res.id.live_sdk_layout_menu);
		click(room, Res.id.live_sdk_layout_video);
		assertEquals(menu == View.GONE ? View.VISIBLE : View.GONE, shown(room, Res.id.live_sdk_layout_menu));

		click(room, Res.id.live_sdk_btn_close_audio);
		assertEquals(View.VISIBLE, shown(room, Res.id.live_sdk_btn_open_audio));
		assertEquals(View.GONE, shown(room, Res.id.live_sdk_btn_close_audio));
		click(room, Res.id.live_sdk_btn_open_audio);
		assertEquals(View.VISIBLE, shown(room, Res.id.live_sdk_btn_close_audio));
		click(room, Res.id.live_sdk_btn_close_video);
		assertEquals(View.GONE, shown(room, Res.id.live_sdk_surface_view));
		assertEquals(View.VISIBLE, shown(room, Res.id.live_sdk_btn_open_video));
		click(room, Res.id.live_sdk_btn_open_video);
		assertEquals(View.VISIBLE, shown(room, Res.id.live_sdk_surface_view));
		assertEquals(View.VISIBLE, shown(room, Res.id.live_sdk_btn_close_video));

		// Fullscreen hides the chat list, shows the minimise button and stretches the video area
		// to MATCH_PARENT.
		click(room, Res.id.live_sdk_btn_max_video);
		assertEquals(View.GONE, shown(room, Res.id.live_sdk_list_chat_message));
		assertEquals(View.VISIBLE, shown(room, Res.id.live_sdk_btn_min_video));
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, room.findViewById(Res.id.live_sdk_layout_video).getLayoutParams().width);
		// In fullscreen a tap on the video must leave the menu unchanged, unlike the toggle
		// checked above.
		menu = shown(room, Res.id.live_sdk_layout_menu);
		click(room, Res.id.live_sdk_layout_video);
		assertEquals(menu, shown(room, Res.id.live_sdk_layout_menu));
		// Back in fullscreen returns false, yet it still restores the normal layout with chat and
		// the maximise button visible again.
		assertFalse(room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.VISIBLE, shown(room, Res.id.live_sdk_list_chat_message));
		assertEquals(View.VISIBLE, shown(room, Res.id.live_sdk_btn_max_video));
		// Maximise then minimise: the bottom bar returns and the video width goes back to
		// room.videoWidth.
		click(room, Res.id.live_sdk_btn_max_video);
		click(room, Res.id.live_sdk_btn_min_video);
		assertEquals(View.VISIBLE, shown(room, Res.id.live_sdk_layout_bottom));
		assertEquals(room.videoWidth, room.findViewById(Res.id.live_sdk_layout_video).getLayoutParams().width);
	}

	@Test
	public void chatFacesGiftsAndCars() throws Exception {
		c = GameRun.start();
		// initFenberix runs without a bind, so the layout below has no account.
		JniCommon.initFenberix();
		GameRun.idle();
		// A second RoomLayout at 800x480, shown but never bound.
		RoomLayout guest = new RoomLayout(c.get());
		c.get().addContentView(guest, new ViewGroup.LayoutParams(800, 480));
		guest.showRoomView();
		// With empty text the send is refused with a toast; with text the next send is refused
		// because no account is bound.
		click(guest, Res.id.live_sdk_btn_send);
		assertEquals("亲，您还没填写文字呢.", ShadowToast.getTextOfLatestToast());
		((EditText) guest.findViewById(Res.id.live_sdk_edit_message)).setText("hi");
		click(guest, Res.id.live_sdk_btn_send);
		assertEquals(NOT_AUTH, ShadowToast.getTextOfLatestToast());
		// The unbound view is torn down before the real room is entered.
		guest.destoryRoomView();

		RoomLayout room = enterFirstRoom();
		EditText edit = room.findViewById(Res.id.live_sdk_edit_message);
		edit.setText("你好");
		click(room, Res.id.live_sdk_btn_send);
		// A successful send clears the input and adds the message as the first row, marked as the
		// user's own.
		assertEquals("", edit.getText().toString());
		ChatMessage line = chat(room).get(0);
		assertEquals("你好", line.getMessage());
		assertTrue(line.getIsMine());

		// The face button toggles its menu; after the second click the launcher is either null or
		// hidden.
		click(room, Res.id.live_sdk_btn_face);
		assertTrue(FaceMenuDialog.mLauncher.isShowing());
		click(room, Res.id.live_sdk_btn_face);
		assertFalse(FaceMenuDialog.mLauncher != null && FaceMenuDialog.mLauncher.isShowing());
		// The gift button's second click closes its menu and sets the launcher to null.
		click(room, Res.id.live_sdk_btn_gift_ext);
		assertTrue(GiftMainMenuDialog.mLauncher.isShowing());
		click(room, Res.id.live_sdk_btn_gift_ext);
		assertNull(GiftMainMenuDialog.mLauncher);

		GiftInfo lollipop = GiftCache.giftList.get(1);
		LiveInterface.getInstance().sendGift(lollipop, 30, null, null, null, null);
		Button giftButton = room.findViewById(Res.id.live_sdk_btn_gift_ext);
		// Sending is handled off the main thread, so this idles up to 50 times until the gift
		// button shows the count 30.
		for (int i = 0; i < 50 && !"30".equals(giftButton.getText().toString()); i++) {
			GameRun.idle();
		}
		assertEquals("30", giftButton.getText().toString());
		List<ChatMessage> rows = chat(room);
		// The gift arrives as the seventh row, index 6, with a count of 30.
		assertEquals(7, rows.size());
		assertEquals(WhoMessage.GIF_MSG, rows.get(6).getWhoMessage());
		assertEquals(Integer.valueOf(30), rows.get(6).getGifCount());
		// Waits for the animation flag to clear, then expects the multiplier view to be hidden.
		for (int i = 0; i < 50 && LiveConstants.IS_GIFT_ANIM_ISRUNNING; i++) {
			GameRun.idle();
		}
		assertFalse(LiveConstants.IS_GIFT_ANIM_ISRUNNING);
		assertEquals(View.GONE, shown(room, Res.id.live_sdk_multiple_sinal));

		LiveInterface.getInstance().fetchMatList(true);
		GameRun.idle();
		// Writes a 4x4 PNG to the file name that FileUtil derives from the first car's icon URL
		// under car_path, so that icon file exists before the car is worn.
		File icon = new File(DemoConstants.car_path, FileUtil.getNewFileNameByUrl(GiftCache.matList.get(0).getIconUrl()));
		icon.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(icon)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Wearing the first car adds a CAR_GIFT row as the last chat row, carrying the name "跑车".
		LiveInterface.getInstance().sendReqWearMat(GiftCache.matList.get(0));
		GameRun.idle();
		rows = chat(room);
		assertEquals(WhoMessage.CAR_GIFT, rows.get(rows.size() - 1).getWhoMessage());
		assertEquals("跑车", rows.get(rows.size() - 1).getCarName());
	}
}
