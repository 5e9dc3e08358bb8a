package com.fenberix.live.sdk.interfaces.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenberix.live.sdk.ui.widget.RoomLayout;

/**
 * Turns the room's audio and video off while the screen is off, and on again when it comes on.
 */
public class FenberixScreenReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// No room is showing, so there is nothing to turn off or on.
		RoomLayout roomView = RoomLayout.mRoomView;
		if (roomView == null) {
			return;
		}
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			// true turns audio and video off; false at screen-on turns them back on.
			roomView.setAudioAndVideoState(true);
		} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			roomView.setAudioAndVideoState(false);
		}
	}
}
