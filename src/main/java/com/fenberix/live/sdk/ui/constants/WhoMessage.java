package com.fenberix.live.sdk.ui.constants;

/**
 * Kind of a chat list entry: a chat line, a given gift or a car arriving.
 */
public enum WhoMessage {
	/**
	 * ChatMessageAdapter shows a picture for every kind except CHAT_MSG.
	 */
	CHAT_MSG, GIF_MSG, CAR_GIFT
}
