package com.fenberix.live.sdk.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenberix.live.sdk.lib.Res;
import com.fenberix.live.sdk.ui.constants.WhoMessage;
import com.fenberix.live.sdk.ui.model.ChatMessage;
import com.fenberix.live.sdk.ui.widget.RoomLayout;

import java.util.List;

/**
 * The room's chat list: chat lines, given gifts and arriving cars. Gift and car rows show a
 * picture; the user's own lines take RoomLayout.currentMineTextColor when a wealth medal set it.
 */
public class ChatMessageAdapter extends RowAdapter<ChatMessage> {

	private static final int OTHER_COLOR = Color.WHITE;
	private static final int MINE_COLOR = Color.YELLOW;
	private static final int GIFT_COLOR = 0xFFFFB300;

	public ChatMessageAdapter(Context context, List<ChatMessage> list) {
		super(context, list, Res.layout.live_sdk_item_chat);
	}

	@Override
	protected void bind(View convertView, ChatMessage msg, int position) {
		TextView text = (TextView) convertView.findViewById(Res.id.live_sdk_tv_item_name);
		View picture = convertView.findViewById(Res.id.live_sdk_iv_item_icon);
		// Rows are recycled, so the picture's visibility is set on every bind.
		picture.setVisibility(msg.getWhoMessage() == WhoMessage.CHAT_MSG ? View.GONE : View.VISIBLE);
		// For the same reason, every branch sets the text colour.
		switch (msg.getWhoMessage()) {
		case GIF_MSG:
			text.setText(msg.getGifNickName() + " 送出礼物 x" + msg.getGifCount());
			text.setTextColor(GIFT_COLOR);
			break;
		case CAR_GIFT:
			text.setText(msg.getNickname() + " 开着 " + msg.getCarName() + " 进入房间");
			text.setTextColor(GIFT_COLOR);
			break;
		default:
			// String.valueOf shows a null nickname as "null" instead of throwing.
			StringBuilder line = new StringBuilder(String.valueOf(msg.getNickname()));
			if (!TextUtils.isEmpty(msg.getToNickname())) {
				line.append(" 对 ").append(msg.getToNickname()).append(" 说");
			}
			line.append(": ");
			// A voice message shows its length in seconds instead of the text.
			if (msg.getVoiceDuration() != null && msg.getVoiceDuration() > 0) {
				line.append("[语音] ").append(msg.getVoiceDuration()).append("''");
			} else {
				line.append(msg.getMessage());
			}
			text.setText(line);
			// getIsMine may be null; only TRUE marks the user's own line.
			text.setTextColor(Boolean.TRUE.equals(msg.getIsMine()) ? mineColor() : OTHER_COLOR);
			break;
		}
	}

	/** The wealth medal colour, e.g. "#FF6600", when set and valid. */
	private int mineColor() {
		try {
			// parseColor throws for null or malformed text, and that falls back to yellow.
			return Color.parseColor(RoomLayout.currentMineTextColor);
		} catch (RuntimeException e) {
			return MINE_COLOR;
		}
	}
}
