/*
 * A single Robolectric test of MainActivity's lifecycle. While resumed, the window keeps the
 * screen on, a wake lock is held and the GL surface is visible; back is handled and an unrelated
 * key is not. Pausing releases the lock and hides the surface, and resuming takes a lock again.
 * Destroying after initFenberix clears both the FenberixLive and LiveInterface singletons.
 */
package com.games.SSPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.fenberix.live.sdk.FenberixLive;
import com.fenberix.live.sdk.LiveInterface;
import com.games.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

/** The start, keys and the end of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startHoldsWakeLockWhileResumedAndDestroyReleasesSdks() {
		ActivityController<MainActivity> c = GameRun.start();
		MainActivity activity = c.get();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// Robolectric records the most recent wake lock created, which here is the one taken
		// during start.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		assertEquals(View.VISIBLE, activity.mGlSurfaceView.getVisibility());
		assertNotNull(com.games.GameLibLua.FenberixLiveInstance.getInstance());

		// Back reports handled (true); the A key is left to the default handling (false).
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));

		c.pause();
		assertFalse(lock.isHeld());
		assertEquals(View.INVISIBLE, activity.mGlSurfaceView.getVisibility());
		c.resume();
		// The lock is fetched again after resume, since the lock held now may be a newly created
		// one.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		// initFenberix runs first so that destroy has SDK instances to release.
		com.games.GameLibLua.JniCommon.initFenberix();
		GameRun.idle();
		assertNotNull(FenberixLive.getInstance());
		c.pause().stop().destroy();
		assertEquals(null, FenberixLive.getInstance());
		assertEquals(null, LiveInterface.getInstance());
	}
}
