package com.fenberix.live.sdk.interfaces.logic.event;

import com.fenberix.live.sdk.interfaces.logic.model.UserGiveGiftNotify;

/**
 * A gift taken from RevGifQueue, to be shown in the room.
 */
public class MineGiftComeEvent {

	/**
	 * The same notify object taken from the queue; it is not copied.
	 */
	private UserGiveGiftNotify userGiveGiftNotify;

	public MineGiftComeEvent(UserGiveGiftNotify userGiveGiftNotify) {
		this.userGiveGiftNotify = userGiveGiftNotify;
	}

	public UserGiveGiftNotify getUserGiveGiftNotify() {
		return userGiveGiftNotify;
	}
}
