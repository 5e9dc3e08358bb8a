/*
 * Robolectric tests that open several small dialogs over a started MainActivity whose user is
 * bound into a room, click their buttons, and check the text they show, whether they close and
 * what their listeners report. Every listener appends a label to the shared heard list, so one
 * final comparison of that list proves which callbacks fired and in what order. The second test
 * drives the user-info edit dialog with a limit of 6 characters and checks the refusal toast, the
 * trimming and the silent cancel.
 */
package com.fenberix.live.sdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;

import com.fenberix.live.sdk.lib.Res;
import com.fenberix.live.sdk.ui.listener.OnClickDialogListener;
import com.fenberix.live.sdk.ui.widget.DoubleButtonDialogListener;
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

import java.util.ArrayList;
import java.util.List;

/** Small dialogs: double button, error message, exit room, network tip, user info edit. */
@RunWith(RobolectricTestRunner.class)
public class SmallDialogsTest {

	private ActivityController<MainActivity> c;
	/**
	 * JUnit builds a new instance for each test method, so this list starts empty in every test.
	 */
	private final List<String> heard = new ArrayList<String>();

	@Before
	public void joinRoom() {
		// start must come first: it resets the live wrapper's singleton before joinRoom binds user
		// 10001.
		c = GameRun.start();
		GameRun.joinRoom(10001);
	}

	@After
	public void end() {
		// Takes the activity through its whole end so the next test's start begins from a fresh
		// activity.
		c.pause().stop().destroy();
	}

	@Test
	public void smallDialogsShowTheirTextAndReportTheirButtons() {
		DoubleButtonDialog recharge = new DoubleButtonDialog(c.get(), "余额不足", "取消", "确定", new DoubleButtonDialogListener() {
			@Override
			public void onLeftOnClick() {
				heard.add("left");
			}

			@Override
			public void onRightOnClick(String amount) {
				heard.add("right " + amount);
			}
		});
		recharge.show();
		assertEquals("余额不足", GiftDialogsTest.text(recharge, Res.id.txt_content));
		assertEquals("确定", GiftDialogsTest.text(recharge, Res.id.btn_ok));
		// The cancel button reports through onLeftOnClick and closes the dialog.
		recharge.findViewById(Res.id.btn_cancel).performClick();
		assertFalse(recharge.isShowing());
		assertEquals("[left]", heard.toString());
		// The dialog is shown again because the cancel click closed it; the ok click then reports
		// onRightOnClick with a null amount, seen as "right null" in the final list.
		recharge.show();
		recharge.findViewById(Res.id.btn_ok).performClick();
		assertFalse(recharge.isShowing());

		// showBoostDialog returns nothing, so the shown dialog is fetched from Robolectric's
		// record of the latest dialog.
		GiftUtil.getInstanse().showBoostDialog("网络错误");
		Dialog error = ShadowDialog.getLatestDialog();
		assertEquals("网络错误", GiftDialogsTest.text(error, Res.id.live_sdk_txt_error));
		// A full back key press (down then up) must leave this error dialog open; only its ok
		// button closes it.
		error.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		error.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(error.isShowing());
		error.findViewById(Res.id.live_sdk_btn_ok).performClick();
		assertFalse(error.isShowing());

		ExitRoomDialog exit = new ExitRoomDialog(c.get(), listener("exit"));
		exit.show();
		exit.findViewById(Res.id.live_sdk_btn_cancel).performClick();
		assertFalse(exit.isShowing());
		exit.show();
		exit.findViewById(Res.id.live_sdk_btn_ok).performClick();
		assertFalse(exit.isShowing());

		// Both buttons close the network dialog, but the expected list below holds only "network
		// ok", so its cancel click reaches no listener.
		NetworkTipDialog network = new NetworkTipDialog(c.get(), listener("network"));
		network.show();
		network.findViewById(Res.id.live_sdk_btn_cancel).performClick();
		assertFalse(network.isShowing());
		network.show();
		network.findViewById(Res.id.live_sdk_btn_ok).performClick();
		assertFalse(network.isShowing());

		// Order of clicks: recharge cancel, recharge ok, exit cancel, exit ok, network ok.
		assertEquals("[left, right null, exit cancel, exit ok, network ok]", heard.toString());
	}

	@Test
	public void userInfoEditRefusesTooLongTextAndHandsOnTheTrimmedName() {
		// Title, initial text "旧名" and a limit of 6 characters; accepted text is appended to
		// heard.
		UpdateUserInfoDialog edit = new UpdateUserInfoDialog(c.get(), "修改昵称", "旧名", 6, content -> heard.add(content));
		edit.show();
		assertEquals("修改昵称", GiftDialogsTest.text(edit, Res.id.txt_title));
		EditText field = (EditText) edit.findViewById(Res.id.edit_content);
		assertEquals("旧名", field.getText().toString());

		// Seven characters exceed the limit of 6: a toast names the limit, the dialog stays open
		// and nothing is reported.
		field.setText("一二三四五六七");
		edit.findViewById(Res.id.btn_ok).performClick();
		assertEquals("内容超过了限制6字", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isShowing());
		assertTrue(heard.isEmpty());

		// Two spaces on each side make 10 characters, yet this is accepted and reported as the 6
		// characters alone, so trimming happens before the length check.
		field.setText("  一二三四五六  ");
		edit.findViewById(Res.id.btn_ok).performClick();
		assertFalse(edit.isShowing());
		assertEquals("[一二三四五六]", heard.toString());

		// Cancel closes the dialog without calling the listener, so heard keeps its single entry.
		edit.show();
		edit.findViewById(Res.id.btn_cancel).performClick();
		assertFalse(edit.isShowing());
		assertEquals(1, heard.size());
	}

	/** Records which button was reported. */
	private OnClickDialogListener listener(final String name) {
		// Each callback adds the given name plus " ok" or " cancel", so several dialogs can share
		// heard and still be told apart.
		return new OnClickDialogListener() {
			@Override
			public void onClickOk() {
				heard.add(name + " ok");
			}

			@Override
			public void onClickCancel() {
				heard.add(name + " cancel");
			}
		};
	}
}
