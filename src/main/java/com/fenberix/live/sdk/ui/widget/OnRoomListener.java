package com.fenberix.live.sdk.ui.widget;

/**
 * Room callback slot of RoomLayout; nothing is reported through it yet.
 */
public interface OnRoomListener {
}
