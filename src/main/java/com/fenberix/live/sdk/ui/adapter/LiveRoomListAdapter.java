/*
 * Binds RoomInfo entries to list cells that show the room name, "ID:" plus the id, and a cover
 * image read from a disk cache under the SDK root path. When the image is not cached, getView
 * starts an ImageDownloadThread. Its callback posts to handler, which calls notifyDataSetChanged
 * so getView runs again and finds the file. roomImgDownloadCount is shared by all cells and limits
 * how many downloads start before handler resets it. The image height is computed once from the
 * screen width and orientation.
 */
package com.fenberix.live.sdk.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenberix.live.sdk.FenberixLive;
import com.fenberix.live.sdk.interfaces.manager.SdkManager;
import com.fenberix.live.sdk.interfaces.logic.task.IGetImg;
import com.fenberix.live.sdk.interfaces.logic.task.ImageDownloadThread;
import com.fenberix.live.sdk.interfaces.logic.model.RoomInfo;
import com.fenberix.live.sdk.interfaces.util.DensityUtil;
import com.fenberix.live.sdk.interfaces.util.FileUtil2;
import com.fenberix.live.sdk.lib.Res;
import com.fenberix.live.sdk.ui.constants.DemoConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LiveRoomListAdapter extends BaseAdapter {

	protected static final String TAG = "LiveRoomListAdapter";

	private Context context;

	private List<RoomInfo> roomInfos = new ArrayList<RoomInfo>();

	private int height;
	
	public LiveRoomListAdapter(Context context, List<RoomInfo> roomInfos) {
		this.context = context;
		this.roomInfos = roomInfos;
		// Orientation type 0 gives a quarter of the screen width and any other type gives half,
		// minus 7dp in both cases. For example, at 1080 px wide with 7dp = 21 px: 270 - 21 = 249,
		// or 540 - 21 = 519.
		if (FenberixLive.screenOrientationType == 0) {
			height = context.getResources().getDisplayMetrics().widthPixels/4 -DensityUtil.dpToPx(context, 7.0F);
		}else{
			height = context.getResources().getDisplayMetrics().widthPixels/2 -DensityUtil.dpToPx(context, 7.0F);
		}
	}

	@Override
	public int getCount() {
		return roomInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return roomInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A holder is built only for a freshly inflated view; a recycled view brings its holder
		// back through its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, Res.layout.live_room_list_item, null);
			holder.roomIdTv = (TextView) convertView.findViewById(Res.id.txt_room_id);
			holder.roomNameTv = (TextView) convertView.findViewById(Res.id.txt_room_name);
			holder.roomBgIv = (ImageView) convertView.findViewById(Res.id.iv_room_icon);
			convertView.setTag(holder);

		}

		holder = (ViewHolder) convertView.getTag();

		RoomInfo roomInfo = roomInfos.get(position);
		if (roomInfo != null) {
			Long roomId = roomInfo.getRoomId();
			String roomName = roomInfo.getRoomName();
			holder.roomNameTv.setText(roomName);
			holder.roomIdTv.setText("ID:"+roomId);
			// The existing layout params object is changed in place on every bind, because a
			// recycled view may come from any row.
			holder.roomBgIv.getLayoutParams().height = height;
			holder.roomBgIv.invalidate();
			// A recycled cell drops the previous room's picture until this room's is on disk.
			holder.roomBgIv.setImageDrawable(null);
			String roomImgUrl = roomInfo.getRoomUrl();
			if(roomImgUrl != null && roomImgUrl.trim().length() >0){
				// The cache path depends only on the URL, so a later getView for the same room
				// finds the file once the download has written it.
				String roomPicPath = SdkManager.getInstance().getRootPath()  + DemoConstants.gift_path + File.separator + FileUtil2.getFileNameFromUrl(roomImgUrl);
				Bitmap bitmap = null;
				try {
					// A missing file or a decode that throws leaves bitmap null, which leads to a
					// download attempt.
					if(FileUtil2.isFileExists(roomPicPath)){
						bitmap = BitmapFactory.decodeFile(roomPicPath);
					}
				} catch (Exception e) {
					bitmap = null;
				}
				// The count is checked before it is incremented, so values 0 to 3 pass: up to four
				// downloads can start before handler sets it back to 0. The count is not per URL,
				// so a cell rebound during a download can start another thread for the same image.
				if(bitmap == null && roomImgDownloadCount <= 3){
					roomImgDownloadCount++;
					new ImageDownloadThread("1", roomImgUrl, roomPicPath, new IGetImg() {
					
						@Override
						public void ongetImg(Bitmap bitmap, String path) {
							// The bitmap is not set on the cell here; the refresh is posted to
							// handler and the image is read from disk on the next getView.
							Message msg = new Message();
							msg.obj = bitmap;
							handler.sendMessage(msg);
						}
					}, 0).start();
				}else if(bitmap !=null){
					holder.roomBgIv.setImageBitmap(bitmap);
				}
			}
		}

		return convertView;
	}
	/**
	 * The no-argument Handler uses the Looper of the thread that constructs the adapter, so
	 * handleMessage runs on that thread.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bitmap bitmap = (Bitmap) msg.obj;
			if(bitmap !=null){
				// 图片已下载到本地，刷新列表以加载
				notifyDataSetChanged();
			}
			// The count is reset even when the bitmap is null, so a failed download also frees
			// slots for later getView calls.
			roomImgDownloadCount = 0;
		}
	};
	int roomImgDownloadCount;
	class ViewHolder {
		TextView roomIdTv;
		TextView roomNameTv;
		ImageView roomBgIv;
	}
}
