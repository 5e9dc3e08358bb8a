/*
 * A callback with one method taking a RoomInfo, so it can be written as a lambda.
 */
package com.fenberix.live.sdk.ui.listener;

import com.fenberix.live.sdk.interfaces.logic.model.RoomInfo;

/**
 * 房间列表点击回调
 */
public interface OnClickRoomListListener {

	void onClickRoomListCallback(RoomInfo roomInfo);
}
