package com.games;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.games.GameLibLua.FenberixLiveInstance;
import com.games.GameLibLua.JniCommon;
import com.games.SSPlatform.MainActivity;
import com.games.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start (README): runs MainActivity under Robolectric, its host, with the stand-in order and
 * update servers, joins the live room as the game's core would and prints what the screen holds.
 * Not a test: surefire runs it only when asked, with -Dtest=StartGame.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() {
		// The update path reports version 2 as the newest, with this download address.
		StandInServer server = StandInServer.start(2, "http://127.0.0.1/wakeng-2.apk");
		System.setProperty("pay.url", server.orderUrl());
		System.setProperty("update.url", server.updateUrl());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		JniCommon.initFenberix();
		idle();
		System.out.println("== live init complete: " + FenberixLiveInstance.isLiveInitComplete());
		FenberixLiveInstance.fenberixLiveBindAccount(10001);
		idle();
		System.out.println("== screen of " + activity.getClass().getName());
		print(activity.getWindow().getDecorView(), "");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// getLatestAlertDialog gives null when no dialog was ever shown, and a dismissed dialog is
		// skipped.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
		}
		server.stop();
	}

	private static void idle() {
		// Twenty steps of 100 ms advance the main looper by two seconds in all, running any
		// delayed messages that fall due in that window.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		}
	}

	private static void print(View v, String indent) {
		// GONE and INVISIBLE views are skipped together with their whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Views without a positive id, such as View.NO_ID (-1), print no resource name.
		String id = v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + id + text);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				// Each nesting level is indented two spaces more than its parent.
				print(g.getChildAt(i), indent + "  ");
			}
		}
	}
}
