/*
 * A plain bean for one room; every field is boxed and null until set.
 */
package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * A live room of the room list.
 */
public class RoomInfo {

	private Long roomId;
	private String roomName;
	/**
	 * roomPeoples is an Integer, so showing or summing it needs a null check before unboxing.
	 */
	private Integer roomPeoples;
	private String roomUrl;

	public Long getRoomId() {
		return roomId;
	}

	public void setRoomId(Long roomId) {
		this.roomId = roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public Integer getRoomPeoples() {
		return roomPeoples;
	}

	public void setRoomPeoples(Integer roomPeoples) {
		this.roomPeoples = roomPeoples;
	}

	public String getRoomUrl() {
		return roomUrl;
	}

	public void setRoomUrl(String roomUrl) {
		this.roomUrl = roomUrl;
	}
}
