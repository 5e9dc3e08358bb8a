package com.games.SSPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.uc.gamesdk.UCGameSDK;

import com.games.GameRun;
import com.games.SSPlatform.uc.LoginResultListener;
import com.games.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;

/** UC sign-in, purchase and exit through the UC SDK. */
@RunWith(RobolectricTestRunner.class)
public class UcPlatformTest {

	/**
	 * The logon line the game gets when UC sign-in ends with no session. Under the SDK stub this
	 * happens at start when no account is set.
	 */
	private static final String LOGON_EMPTY = "game: nativeLogonFinish(strOpenId=, strSession=)";
	private ActivityController<MainActivity> c;
	private StandInServer server;

	@After
	public void end() {
		// Tears down the activity that each test builds itself through GameRun.start().
		c.pause().stop().destroy();
		// The SDK stub keeps account, game account and paid state in static fields, so they are
		// reset here for the next test.
		UCGameSDK.setAccount(null);
		UCGameSDK.setGameAccount(null, null);
		UCGameSDK.setPaid(false);
		// pay.url is a JVM-wide system property, so it must not leak into later tests.
		System.clearProperty("pay.url");
		// Only the payment tests start an order server.
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void signInShowsFloatButtonAndFinishesLogonWithSession() {
		c = GameRun.start();
		assertEquals(LOGON_EMPTY, GameRun.lastGameLine());
		assertNull(floatButton());
		// The account is set only after start, so the first sign-in has already ended with
		// LOGON_EMPTY.
		UCGameSDK.setAccount("uc-user");
		// A NO_INIT answer, with an account now present, is expected to end in a signed-in session
		// and a visible float button.
		LoginResultListener.getInstance().callback(UCGameSDK.NO_INIT, "not initialised");
		GameRun.idle();
		assertEquals(View.VISIBLE, floatButton().getVisibility());
		// The stub derives this sid from the account name, so it is non-null here.
		String sid = UCGameSDK.defaultSDK().getSid();
		assertFalse(sid.isEmpty());
		assertEquals("game: nativeLogonFinish(strOpenId=, strSession=" + sid + ")", GameRun.lastGameLine());
	}

	@Test
	public void gameAccountLoginIsRefusedAndLogonStaysOpen() {
		// Set before start, so the very first login goes through the game's own account check,
		// which this test expects to refuse.
		UCGameSDK.setGameAccount("player", "pw");
		c = GameRun.start();
		assertFalse(GameRun.game.contains(LOGON_EMPTY));
		assertNull(floatButton());
	}

	@Test
	public void payForFeeGetsOrderPaysAndReports() {
		c = GameRun.start();
		server = StandInServer.start(1, "");
		System.setProperty("pay.url", server.orderUrl());
		UCGameSDK.setPaid(true);
		PayManager.PayForFee(7, 650, "gold60", "mm", "60 gold", 60);
		assertEquals("game: nativePayFinish(nResult=1, nPayMoney=600, strProductID=1-7-gold60, nPayType=0)", awaitPay());
	}

	@Test
	public void unpaidAndUnreachableServerReportFailure() throws Exception {
		c = GameRun.start();
		server = StandInServer.start(1, "");
		System.setProperty("pay.url", server.orderUrl());
		PayManager.PayForFee(7, 650, "gold60", "mm", "60 gold", 60);
		assertEquals("game: nativePayFinish(nResult=0, nPayMoney=600, strProductID=1-7-gold60, nPayType=0)", awaitPay());

		// awaitPay returns the first matching line, so the earlier payment's line is cleared
		// first.
		GameRun.game.clear();
		int port;
		// Binding port 0 takes a free port. The socket closes when the block ends, so nothing
		// listens there and the order request fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		System.setProperty("pay.url", "http://127.0.0.1:" + port + "/order");
		PayManager.PayForFee(7, 650, "gold60", "mm", "60 gold", 60);
		// When no order comes back, the result carries no money and an empty product id.
		assertEquals("game: nativePayFinish(nResult=0, nPayMoney=0, strProductID=, nPayType=0)", awaitPay());
	}

	@Test
	public void nonPositivePlayerOrAmountDoesNothing() {
		c = GameRun.start();
		server = StandInServer.start(1, "");
		System.setProperty("pay.url", server.orderUrl());
		UCGameSDK.setPaid(true);
		// A player of 0 and then an amount of 0 must each be dropped before any order is made.
		PayManager.PayForFee(0, 650, "gold60", "mm", "60 gold", 60);
		PayManager.PayForFee(7, 0, "gold60", "mm", "60 gold", 60);
		// No payment line at all within the wait.
		assertNull(awaitPay());
	}

	@Test
	public void exitEndsTheGame() {
		c = GameRun.start();
		PayManager.ExitGameInEGame();
		GameRun.idle();
		assertEquals("game: nativeEndGame()", GameRun.lastGameLine());
	}

	/** Idles up to 3 s for the payment result line. */
	private static String awaitPay() {
		for (int i = 0; i < 30; i++) {
			GameRun.idle();
			// Scans every line, not just the last, because other game lines may follow the payment
			// result.
			for (String line : GameRun.game) {
				if (line.startsWith("game: nativePayFinish")) {
					return line;
				}
			}
		}
		return null;
	}

	private Button floatButton() {
		// The stub adds the float button with addContentView, so it sits under the decor view.
		return find((ViewGroup) c.get().getWindow().getDecorView());
	}

	private static Button find(ViewGroup g) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			if (v instanceof Button && "UC".contentEquals(((Button) v).getText())) {
				return (Button) v;
			}
			// Depth-first: returns the first Button labelled UC, at any depth.
			if (v instanceof ViewGroup && find((ViewGroup) v) != null) {
				return find((ViewGroup) v);
			}
		}
		return null;
	}
}
