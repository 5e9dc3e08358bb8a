package com.games;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.games.GameLibLua.FenberixLiveInstance;
import com.games.GameLibLua.JniCommon;
import com.games.SSPlatform.MainActivity;
import com.games.server.StandInServer;
import com.fenberix.live.sdk.constant.LiveConstants;
import com.fenberix.live.sdk.ui.widget.RoomLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the program as the game's core would: starts MainActivity under Robolectric and records
 * what the libgame stand-in prints (the lines "game: ..."), which is what the core received.
 */
public final class GameRun {

	/** The update server a start asks unless a test set update.url: it answers the installed version 1. */
	private static final StandInServer INSTALLED = StandInServer.start(1, "");

	/** Lines the libgame stand-in printed, oldest first. */
	public static final List<String> game = new CopyOnWriteArrayList<>();

	static {
		final PrintStream out = System.out;
		// System.out is replaced once, when the class loads. Autoflush makes each println call
		// flush, where the "game: " lines are recorded and the text is still echoed to the real
		// output.
		System.setOut(new PrintStream(new ByteArrayOutputStream() {
			@Override
			public synchronized void flush() {
				String text = toString();
				// The buffer is emptied before splitting, so printed text is never recorded twice.
				reset();
				for (String line : text.split("\n")) {
					if (line.startsWith("game: ")) {
						game.add(line);
					}
				}
				out.print(text);
				out.flush();
			}
		}, true));
	}

	private GameRun() {
	}

	/**
	 * A fresh process: the live wrapper's singleton and the gift animation flag (whose ending runnable
	 * a finished test's looper dropped) are reset, update.url points at this machine, then
	 * MainActivity is created and resumed.
	 */
	public static ActivityController<MainActivity> start() {
		try {
			// mInstance is cleared by reflection so the next getInstance builds a new wrapper. If
			// the field is renamed, every start fails.
			Field instance = FenberixLiveInstance.class.getDeclaredField("mInstance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		LiveConstants.IS_GIFT_ANIM_ISRUNNING = false;
		game.clear();
		// A test that set update.url before starting keeps its own server.
		if (System.getProperty("update.url") == null) {
			System.setProperty("update.url", INSTALLED.updateUrl());
		}
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return controller;
	}

	/** Lets the main looper run its posted and delayed work, and the SDK's threads catch up. */
	public static void idle() {
		// Ten rounds of 100 ms looper time with 5 ms real sleeps: 1 s simulated and about 50 ms of
		// wall time for background threads.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				// Restores the interrupt flag instead of swallowing it.
				Thread.currentThread().interrupt();
			}
		}
	}

	/** initFenberix, then binds the game's user as the core does; returns the room view. */
	public static RoomLayout joinRoom(int userDbId) {
		JniCommon.initFenberix();
		idle();
		FenberixLiveInstance.fenberixLiveBindAccount(userDbId);
		idle();
		return RoomLayout.mRoomView;
	}

	/** The last line the libgame stand-in printed, or null. */
	public static String lastGameLine() {
		return game.isEmpty() ? null : game.get(game.size() - 1);
	}
}
