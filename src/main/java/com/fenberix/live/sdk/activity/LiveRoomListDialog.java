/*
 * Shows the live rooms in a grid inside a dialog and passes the tapped room to a callback. The
 * constructor stores the room list, the current room id and the listener. onCreate sets up the
 * window, then initData binds the grid to an adapter on the stored list. updateData swaps the list
 * and rebinds only once the grid exists. Tapping any room except the current one calls the
 * listener and closes the dialog; tapping the current room only shows a toast.
 */
package com.fenberix.live.sdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.fenberix.live.sdk.FenberixLive;
import com.fenberix.live.sdk.interfaces.logic.model.RoomInfo;
import com.fenberix.live.sdk.interfaces.util.ToastUtils;
import com.fenberix.live.sdk.lib.Res;
import com.fenberix.live.sdk.ui.adapter.LiveRoomListAdapter;
import com.fenberix.live.sdk.ui.listener.OnClickRoomListListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播房间列表dialog
 */
public class LiveRoomListDialog extends Dialog implements OnItemClickListener {
  public static final String TAG = "LiveRoomListActivity";

  private Context context; // 当前上下文

  private OnClickRoomListListener listener; // 点击房间后，回调

  private List<RoomInfo> roomInfos = new ArrayList<RoomInfo>(); // 正在直播的房间列表

  private LiveRoomListAdapter liveRoomListAdapter;

  private GridView roomGridview;// 房间列表展示列表

  /**
   * Compared with equals in onItemClick, so a null id matches no room and every room can then be
   * switched to.
   */
  private Long currentRoomId; // 当前房间id

  public LiveRoomListDialog(Context context, List<RoomInfo> roomInfos, Long currentRoomId,
      OnClickRoomListListener listener) {
    super(context, Res.style.GiftMianMenuDialog);
    this.context = context;
    this.roomInfos = roomInfos;
    this.listener = listener;
    this.currentRoomId = currentRoomId;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(Res.layout.live_sdk_room_list_activity);
    this.setCanceledOnTouchOutside(true);
    // Window attributes are applied after setContentView and before the views are bound; initView
    // is empty, so initData does all the binding.
    windowDeploy();
    initView();
    initData();
  }

  private void initData() {
    roomGridview = (GridView) findViewById(Res.id.grid_view);
    // The adapter gets the list held at creation time; updateData gives the grid a new adapter.
    liveRoomListAdapter = new LiveRoomListAdapter(context, roomInfos);
    roomGridview.setAdapter(liveRoomListAdapter);
    roomGridview.setOnItemClickListener(this);
  }

  /**
   * 刷新房间列表数据,
   * 
   * @param roomInfos 房间列表信息
   */
  public void updateData(List<RoomInfo> roomInfos) {
    // Before onCreate the list is only kept; afterwards the grid gets an adapter on the new list.
    this.roomInfos = roomInfos;
    if (roomGridview != null) {
      liveRoomListAdapter = new LiveRoomListAdapter(context, roomInfos);
      roomGridview.setAdapter(liveRoomListAdapter);
    }
  }

  private void initView() {
  }

  /**
   * Pins the dialog to the top-left corner and leaves its height as it is. When
   * screenOrientationType is 0 the width is half the display, so a 1920 px display gives 960; any
   * other value gives the full width.
   */
  public void windowDeploy() {
    window = getWindow(); // 得到对话框

    WindowManager.LayoutParams wl = window.getAttributes();

    wl.gravity = Gravity.LEFT | Gravity.TOP;
    Display display = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高

    if (FenberixLive.screenOrientationType == 0) {
      wl.width = display.getWidth() / 2; // 宽度为屏幕的1/2
    } else {
      wl.width = display.getWidth();
    }
    window.setAttributes(wl);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The cast relies on the adapter returning RoomInfo items for each grid position.
    RoomInfo roomInfo = (RoomInfo) parent.getItemAtPosition(position);
    // Taps on a null item, or taps made with no listener, do nothing and leave the dialog open.
    if (roomInfo != null && listener != null) {
      // 不是当前所在房间才可以切换
      if (roomInfo.getRoomId().equals(currentRoomId)) {
        ToastUtils.showToastLong(context, "您当前正处于该房间，不可以切换！");
      } else {
        listener.onClickRoomListCallback(roomInfo);
        // The dialog closes only after a switch has been handed to the listener.
        this.dismiss();
      }
    }
  }

  /**
   * Set by windowDeploy and not read anywhere else.
   */
  private Window window = null;
}
