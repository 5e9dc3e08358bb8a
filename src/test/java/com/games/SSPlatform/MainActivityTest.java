package com.games.SSPlatform;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startsAndStops() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		assertNotNull(MainActivity.getInstance());
		c.pause().stop().destroy();
	}
}
