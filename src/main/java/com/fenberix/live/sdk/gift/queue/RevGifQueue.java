package com.fenberix.live.sdk.gift.queue;

import android.os.Handler;
import android.os.Looper;

import com.fenberix.live.sdk.LiveInterface;
import com.fenberix.live.sdk.LvieRespondListener;
import com.fenberix.live.sdk.constant.LiveConstants;
import com.fenberix.live.sdk.interfaces.logic.event.MineGiftComeEvent;
import com.fenberix.live.sdk.interfaces.logic.model.UserGiveGiftNotify;
import com.fenberix.live.sdk.interfaces.logic.model.UserInfo;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

/**
 * Holds the gifts arriving in the room and posts them one at a time as MineGiftComeEvent, on the
 * main thread. A gift goes out only while the queue is open and no gift animation runs. Sending
 * the current user's own gift closes the queue; RoomLayout opens it again when that gift's
 * animation ends. While gifts wait, the queue checks again every SEND_INTERVAL ms.
 */
public class RevGifQueue {

	/** Time between two checks of a waiting queue, in ms. */
	static final long SEND_INTERVAL = 200;

	/**
	 * Guarded by RevGifQueue.class; onDestroy nulls it.
	 */
	private static RevGifQueue instance;

	/**
	 * Closed by sendNext after the user's own gift; a new instance opens it again.
	 */
	public static boolean isOpenQueue = true;

	private final LvieRespondListener respondListener;
	private final int capacity;
	private final LinkedList<UserGiveGiftNotify> gifts = new LinkedList<UserGiveGiftNotify>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * At most one sendTask is posted while this is true.
	 */
	private boolean scheduled = false;
	private boolean destroyed = false;

	private final Runnable sendTask = new Runnable() {
		@Override
		public void run() {
			sendNext();
		}
	};

	private RevGifQueue(LvieRespondListener respondListener, int capacity) {
		this.respondListener = respondListener;
		this.capacity = capacity;
	}

	/**
	 * The running queue, or a new open one after onDestroy.
	 */
	public static synchronized RevGifQueue getInstance(LvieRespondListener respondListener, int capacity) {
		// Later calls keep the first listener and capacity.
		if (instance == null) {
			instance = new RevGifQueue(respondListener, capacity);
			isOpenQueue = true;
		}
		return instance;
	}

	/**
	 * Queues a gift; a gift arriving while capacity gifts wait is dropped.
	 */
	public void addGift(UserGiveGiftNotify notify) {
		synchronized (gifts) {
			// At capacity the new gift is dropped, not the oldest.
			if (destroyed || gifts.size() >= capacity) {
				return;
			}
			gifts.add(notify);
			schedule(0);
		}
	}

	/** Called with gifts locked. */
	private void schedule(long delay) {
		if (!scheduled) {
			scheduled = true;
			handler.postDelayed(sendTask, delay);
		}
	}

	private void sendNext() {
		UserGiveGiftNotify notify = null;
		synchronized (gifts) {
			// Cleared first so schedule can post again.
			scheduled = false;
			if (destroyed) {
				return;
			}
			// Otherwise the gift waits for the next check, SEND_INTERVAL later.
			if (isOpenQueue && !LiveConstants.IS_GIFT_ANIM_ISRUNNING) {
				notify = gifts.poll();
			}
			if (!gifts.isEmpty()) {
				schedule(SEND_INTERVAL);
			}
		}
		// Posted outside the lock so subscribers never hold it.
		if (notify != null) {
			if (isMine(notify)) {
				isOpenQueue = false;
			}
			EventBus.getDefault().post(new MineGiftComeEvent(notify));
		}
	}

	private static boolean isMine(UserGiveGiftNotify notify) {
		LiveInterface liveInterface = LiveInterface.getInstance();
		UserInfo user = liveInterface == null ? null : liveInterface.getCurrentUser();
		// No current user or id counts as someone else's gift.
		return user != null && user.getFenberixId() != null && user.getFenberixId().equals(notify.getFenberixId());
	}

	/**
	 * Stops sending and drops the waiting gifts; the next getInstance makes a new queue.
	 */
	public void onDestroy() {
		synchronized (gifts) {
			destroyed = true;
			gifts.clear();
			handler.removeCallbacks(sendTask);
		}
		synchronized (RevGifQueue.class) {
			// A newer queue made after this one is left in place.
			if (instance == this) {
				instance = null;
			}
		}
	}
}
