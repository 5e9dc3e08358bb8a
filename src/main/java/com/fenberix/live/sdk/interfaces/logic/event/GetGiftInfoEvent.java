package com.fenberix.live.sdk.interfaces.logic.event;

/**
 * Asks for the use of the gift with this id to be counted.
 */
public class GetGiftInfoEvent {

	/**
	 * The gift id as a String, while GiftInfo ids are Long.
	 */
	private String id;

	public GetGiftInfoEvent(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
