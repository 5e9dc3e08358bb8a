package com.fenberix.live.sdk.gift;

import com.fenberix.live.sdk.gift.protocol.TempGift;
import com.fenberix.live.sdk.interfaces.cache.CacheDirManager;
import com.fenberix.live.sdk.interfaces.util.FileUtil2;
import com.yaya.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Use counts of temporary gifts, kept across restarts: each key is one Gson JSON file under the
 * cache root.
 */
public class TempGiftCache {

	/**
	 * One file per key, so keys never share counts; e.g. key 3 is temp_gifts_3.json.
	 */
	private static String fileName(int key) {
		return "temp_gifts_" + key + ".json";
	}

	/**
	 * A new mutable list read from the key's file; empty when nothing is stored.
	 */
	public static synchronized List<TempGift> getTempGifts(int key) {
		List<TempGift> tempGifts = new ArrayList<TempGift>();
		byte[] data = FileUtil2.readFile(fileName(key), CacheDirManager.getInstance().getRootPath());
		if (data != null && data.length > 0) {
			// new String(data) uses the platform charset, as getBytes() does in saveTempGifts, so
			// both ends agree.
			TempGift[] stored = new Gson().fromJson(new String(data), TempGift[].class);
			// Gson returns null for JSON that is only null, so that case stays empty.
			if (stored != null) {
				tempGifts.addAll(Arrays.asList(stored));
			}
		}
		return tempGifts;
	}

	public static synchronized void clearTempGifts(int key) {
		// After deleting, getTempGifts returns an empty list, the same as for a key never saved.
		FileUtil2.deleteFile(CacheDirManager.getInstance().getRootPath() + File.separator + fileName(key));
	}

	public static synchronized void saveTempGifts(int key, List<TempGift> tempGifts) {
		// Replaces the whole file; the shared monitor keeps a read here from overlapping this
		// write.
		FileUtil2.writeFile(CacheDirManager.getInstance().getRootPath(), fileName(key), new Gson().toJson(tempGifts).getBytes());
	}
}
