/*
 * Saves and reloads the stored SDK version record through LocalStoreUpdateStore, in an update
 * folder under the app's files dir. Before anything is saved, and whenever the file is blank or
 * cut short, loading falls back to the bundled record with version number 169. Saving a null
 * record is refused. The name is read by reflection because LocalStroeUpdateInfo has no getter for
 * it.
 */
package com.fenberix.live.sdk.interfaces.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenberix.live.sdk.interfaces.logic.model.LocalStroeUpdateInfo;
import com.games.GameRun;
import com.games.SSPlatform.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;

/** The stored SDK version, and the bundled one when nothing usable is stored. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreUpdateStoreTest {

	@Test
	public void savesLoadsAndFallsBackToTheBundledVersion() throws ReflectiveOperationException {
		ActivityController<MainActivity> c = GameRun.start();
		// Nothing has been written to this folder yet, so the first load finds no stored file.
		String dir = new File(c.get().getFilesDir(), "update").getPath();
		LocalStroeUpdateInfo bundled = LocalStoreUpdateStore.loadUpdateInfo("info", dir);
		assertEquals(169, bundled.getVerSionNumber());
		assertEquals("yaya_dynamic_livesdk_1.6.9_201510101634.jar", name(bundled));

		LocalStroeUpdateInfo info = new LocalStroeUpdateInfo();
		info.setVerSionName("livesdk_1.7.0.jar");
		info.setVerSionNumber(170);
		// A saved record reloads with both its name and its number unchanged.
		assertTrue(LocalStoreUpdateStore.saveUpdateInfo("info", dir, info));
		LocalStroeUpdateInfo loaded = LocalStoreUpdateStore.loadUpdateInfo("info", dir);
		assertEquals(170, loaded.getVerSionNumber());
		assertEquals("livesdk_1.7.0.jar", name(loaded));
		assertFalse(LocalStoreUpdateStore.saveUpdateInfo("info", dir, null));

		// A blank or damaged file, as an interrupted write leaves it, gives the bundled version.
		FileUtil2.writeFile(dir, "info", " ".getBytes());
		assertEquals(169, LocalStoreUpdateStore.loadUpdateInfo("info", dir).getVerSionNumber());
		// JSON missing its closing brace fails to parse, and the load again gives the bundled
		// version.
		FileUtil2.writeFile(dir, "info", "{\"verSionNumber\":1".getBytes());
		assertEquals(169, LocalStoreUpdateStore.loadUpdateInfo("info", dir).getVerSionNumber());
		c.pause().stop().destroy();
	}

	/** The private verSionName field, which has no getter. */
	private static Object name(LocalStroeUpdateInfo info) throws ReflectiveOperationException {
		// getDeclaredField reaches the private field, and setAccessible lifts the access check for
		// the read.
		Field field = LocalStroeUpdateInfo.class.getDeclaredField("verSionName");
		field.setAccessible(true);
		return field.get(info);
	}
}
