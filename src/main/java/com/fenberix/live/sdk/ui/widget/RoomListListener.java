package com.fenberix.live.sdk.ui.widget;

import com.fenberix.live.sdk.LiveInterface;
import com.fenberix.live.sdk.interfaces.logic.model.RoomInfo;
import com.fenberix.live.sdk.ui.listener.OnClickRoomListListener;

/**
 * Room picked from the list, by its position in LiveInterface's roomList (RoomLayout's roomList
 * is a copy of it taken when the list opens).
 */
public interface RoomListListener extends OnClickRoomListListener {

	/**
	 * position is -1 when the room is not in LiveInterface's list.
	 */
	void onItemPositionClick(int position);

	@Override
	default void onClickRoomListCallback(RoomInfo roomInfo) {
		// indexOf matches with equals, so a room removed since the list opened gives -1.
		onItemPositionClick(LiveInterface.getInstance().roomList.indexOf(roomInfo));
	}
}
