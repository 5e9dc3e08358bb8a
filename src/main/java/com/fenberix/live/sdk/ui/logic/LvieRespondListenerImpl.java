package com.fenberix.live.sdk.ui.logic;

import android.os.Handler;
import android.os.Looper;

import com.fenberix.live.sdk.LvieRespondListener;
import com.fenberix.live.sdk.constant.LiveConstants;
import com.fenberix.live.sdk.gift.queue.RevGifQueue;
import com.fenberix.live.sdk.interfaces.logic.model.UserGiveGiftNotify;
import com.fenberix.live.sdk.interfaces.logic.model.UserGiveGiftResp;
import com.fenberix.live.sdk.ui.widget.RoomLayout;

import de.greenrobot.event.EventBus;

/**
 * The SDK's own handling of gift results (rechargeType 0) and of the gifts shown in the room.
 */
public class LvieRespondListenerImpl implements LvieRespondListener {

	/** How long a gift's count stays shown before RoomLayout ends the animation, in ms. */
	static final long GIFT_SHOW_TIME = 1000;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * A failed gift goes to RoomLayout (on EventBus), which offers to recharge.
	 */
	@Override
	public void onUserGiveGiftResp(int result, String msg, UserGiveGiftResp resp) {
		// 0 is success, and a success posts nothing here.
		if (result != 0) {
			EventBus.getDefault().post(resp);
		}
	}

	/**
	 * Marks the gift animation running at once, then on the main thread shows the count in the
	 * room and has RoomLayout end the animation after GIFT_SHOW_TIME. With no room shown the
	 * animation ends right away and the gift queue opens again.
	 */
	@Override
	public void onRoomGiftMessageNotify(final UserGiveGiftNotify notify) {
		// Set on the calling thread before posting, so the gift queue sees the animation as
		// running at once.
		LiveConstants.IS_GIFT_ANIM_ISRUNNING = true;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Read once, so the delayed end goes to this same room even if mRoomView changes
				// meanwhile.
				final RoomLayout roomView = RoomLayout.mRoomView;
				if (roomView == null) {
					// Both flags are reset together, since with no room nothing else ends this
					// animation.
					LiveConstants.IS_GIFT_ANIM_ISRUNNING = false;
					RevGifQueue.isOpenQueue = true;
					return;
				}
				roomView.dealShowMultiplateSignal(notify.getGoodsItems());
				roomView.dealCountTime(notify.getGoodsItems());
				// Ends the animation GIFT_SHOW_TIME (1000 ms) after the count is shown.
				mainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						roomView.dealGiftShowTime(notify);
					}
				}, GIFT_SHOW_TIME);
			}
		});
	}
}
