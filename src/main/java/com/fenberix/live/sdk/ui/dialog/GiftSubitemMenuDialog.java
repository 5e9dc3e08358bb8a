/*
 * Shows a bottom-left gift picker dialog. The gifts are split into pages of up to eight, each page
 * a four-column grid inside a ScrollLayout, with one indicator dot per page. Tapping the count
 * text opens a popup of preset counts. The give and recharge buttons pass the choice to
 * OnClickGiftListener. The static fields selectGiftInfo, mGiftCount and mLauncher hold the current
 * gift, the current count and the showing dialog. onCreate resets the gift and sets mLauncher, and
 * dismiss clears mLauncher and closes any open popup.
 */
package com.fenberix.live.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenberix.live.sdk.FenberixLive;
import com.fenberix.live.sdk.gift.protocol.GiftInfo;
import com.fenberix.live.sdk.lib.Res;
import com.fenberix.live.sdk.ui.adapter.GiftInfoSubitemAdapter;
import com.fenberix.live.sdk.ui.listener.OnClickGiftListener;
import com.fenberix.live.sdk.ui.model.GiftCount;
import com.fenberix.live.sdk.ui.model.GiftCountAdapter;
import com.fenberix.live.sdk.ui.utils.CommonTools;
import com.fenberix.live.sdk.ui.widget.OnScreenChangeListenerDataImpl;
import com.fenberix.live.sdk.ui.widget.OnScreenChangeListenerDataLoadImpl;
import com.fenberix.live.sdk.ui.widget.PageControlView;
import com.fenberix.live.sdk.ui.widget.ScrollLayout;

import java.util.ArrayList;
import java.util.List;

public class GiftSubitemMenuDialog extends Dialog{
	
	/**
	 * Sets both the page count and the sublist bounds in initGiftPage; with four columns, a full
	 * page is two rows.
	 */
	private static final int PAGE_MAX_SIZE = 8; //一页显示8个礼物
	
	private static final String TAG = "GiftSubitemMenuDialog";

	//礼物数量选择列表
	PopupWindow popupWindow;
	private View popupView;
	private ListView listView;
	private Button live_sdk_btn_give_gift, live_sdk_btn_recharge;	//赠送礼物按钮、充值按钮
	/**
	 * Set by the grid click listener, cleared to null in every onCreate, and read by the give
	 * button.
	 */
	public static GiftInfo selectGiftInfo;  //选择的礼物
	TextView live_sdk_txt_count;

	private ArrayList<GiftCount> mGiftCountList = new ArrayList<GiftCount>();
	private GiftCountAdapter mGiftCountAdapter;
	/**
	 * Seeded from GiftMainMenuDialog's count in the constructor, so a count chosen there carries
	 * over; the popup list replaces it.
	 */
	public static GiftCount mGiftCount;	//选择数量
	/**
	 * Private copy of the caller's list; the per-page subList views share its GiftInfo objects, so
	 * clearing flags here reaches every page.
	 */
	private List<GiftInfo> mList = new ArrayList<GiftInfo>();
	
    //页面 单实例 弹出窗口
    public static GiftSubitemMenuDialog mLauncher = null;
    
    /** 在屏幕上的索引 */
    PageControlView pageControl;
	ScrollLayout mScrollLayout;

	Context context;
	OnClickGiftListener mGiftListener;
	private int type = 0; //1时宽度为屏幕宽度的一半
	/**
	 * A null list leaves mList empty, which gives zero pages; the count options are built here so
	 * mGiftCount is non-null before onCreate reads it.
	 */
	public GiftSubitemMenuDialog(Context context,List<GiftInfo> list,OnClickGiftListener mGiftListener,int type) {
		super(context,Res.style.GiftSubitemMenuDialog);
		this.context = context;
		mList.clear();
		if(list!=null){
			mList.addAll(list);
		}
		this.mGiftListener = mGiftListener;
		this.type = type;
		setGiftCountListData();
	}
	
	private void setGiftCountListData(){
		mGiftCountList.clear();
		GiftCount giftCount1 = new GiftCount(1,"一心一意");
		mGiftCountList.add(giftCount1);
		// Uses the main menu's count object if it exists, even though that object is not one of
		// the entries in mGiftCountList.
		mGiftCount = GiftMainMenuDialog.mGiftCount; 	
		if(mGiftCount == null){
			// giftCount1 was added first, so the fallback is the count of 1.
			mGiftCount =giftCount1;  //默认选择第一个
		}
		mGiftCountList.add(new GiftCount(10,"十全十美"));
		mGiftCountList.add(new GiftCount(30,"想你.."));
		mGiftCountList.add(new GiftCount(66,"一切顺利"));
		mGiftCountList.add(new GiftCount(188,"要抱抱"));
		mGiftCountList.add(new GiftCount(520,"我爱你"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(true);
		setContentView(Res.layout.live_sdk_gift_subitem_menu_dialog);
		
		// Drops any gift kept in the static field from an earlier dialog, so giving shows the
		// toast until a gift is tapped here.
		selectGiftInfo = null;
		mLauncher = this;
		
		windowDeploy();

		live_sdk_txt_count = (TextView) findViewById(Res.id.live_sdk_txt_count);
		live_sdk_btn_give_gift = (Button) findViewById(Res.id.live_sdk_btn_give_gift);
		live_sdk_btn_recharge = (Button) findViewById(Res.id.live_sdk_btn_recharge);
		mScrollLayout = (ScrollLayout) findViewById(Res.id.live_sdk_scrollLayout);  
		// Left empty; the indicator dots are updated by the data-load listener set in
		// initGiftPage.
		mScrollLayout.setOnScreenChangeListener(new OnScreenChangeListenerDataImpl() {
			@Override
			public void onScreenChangeData(int index) {
			}
		});  
		live_sdk_txt_count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//显示礼物数量
				showWindow(v);
			}
		});
		live_sdk_btn_give_gift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//赠送礼物
				if (selectGiftInfo == null) {
					CommonTools.showTextToast(context, Res.string.live_sdk_alert_no_select_give_gift, Toast.LENGTH_SHORT);
					return;
				}
				//接口调用
				mGiftListener.createRoomGiveGift(selectGiftInfo, mGiftCount.getCount(),0);
			}
		});
		live_sdk_btn_recharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//充值
				mGiftListener.onClickRecharge();
			}
		});
		
		// mGiftCount cannot be null here because setGiftCountListData falls back to the count of
		// 1.
		live_sdk_txt_count.setText(mGiftCount.getCount()+"");
		initGiftPage();
	}
	
	@Override
	public void dismiss() {
		// The popup is closed as well, so it does not stay on screen after the dialog is gone.
		super.dismiss();
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		mLauncher = null;
	}
	
	private Window window = null;
	/**
	 * The width depends on FenberixLive.screenOrientationType and type. Example: on a 1080 px wide
	 * display with orientation type 0 and type 1, the width is 540. With orientation type 0 and
	 * any other type, it is 1080 times liveScreenRatio, truncated. For any other orientation type
	 * it is the full 1080.
	 */
	public void windowDeploy() {
		window = getWindow(); // 得到对话框
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.BOTTOM | Gravity.LEFT; // 窗口显示在左下方
		
		Display display = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		if(FenberixLive.screenOrientationType == 0){
			if(type ==1){
				wl.width = display.getWidth() / 2; // 宽度为屏幕宽度的
			}else{
				wl.width = (int) (display.getWidth() * FenberixLive.liveScreenRatio); // 宽度为屏幕宽度的
			}
		}else{
			wl.width = display.getWidth(); //窗体的宽为屏幕宽
		}
		window.setAttributes(wl);
	}
	
	private void initGiftPage(){
		// Example: 19 gifts gives 19/8 = 2.375, rounded up to 3 pages of 8, 8 and 3 gifts. An
		// empty list gives no pages and no dots.
		int pageCount = (int) Math.ceil(mList.size() * 1.0F / PAGE_MAX_SIZE);  
		//根据pageCount分页显示,不用动态创建PageControlView
		pageControl = (PageControlView) findViewById(Res.id.live_sdk_pageControl);  
        for (int i = 0; i < pageCount; i++) {
        	// Page i covers the range [8i, min(8i+8, size)); for 19 gifts, page 2 covers indices
        	// 16 to 18.
        	List<GiftInfo> tmpList = mList.subList(i * PAGE_MAX_SIZE,  
        			Math.min((i + 1) * PAGE_MAX_SIZE, mList.size()));
			GridView gv = new GridView(context);
			GiftInfoSubitemAdapter	giftInfoSubitemAdapter = new GiftInfoSubitemAdapter(context, tmpList);
			gv.setAdapter(giftInfoSubitemAdapter);
			gv.setNumColumns(4);
			gv.setCacheColorHint(Color.TRANSPARENT);
			gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// One listener serves every page; it finds the tapped gift through that page's own
			// adapter.
			gv.setOnItemClickListener(listener);
			gv.setGravity(Gravity.CENTER);
			mScrollLayout.addView(gv);
			// Each dot starts with the _focused drawable.
			pageControl.addView(initPageIndicator(context));
		}
        // The first page starts with the plain drawable; the listener below also uses the plain
        // drawable for the current page and _focused for the others.
        if (pageControl.getChildCount() > 0) {
        	ImageView iamge = (ImageView) pageControl.getChildAt(0);
        	iamge.setImageResource(Res.drawable.live_sdk_page_indicator);
        }
        mScrollLayout.setOnScreenChangeListenerDataLoad(new OnScreenChangeListenerDataLoadImpl() {
			@Override
			public void onScreenChangeDataLoad(ScrollLayout layout,	int index) {
				int currentPage = 0;
				int pageCount = 0;
				if (layout != null) {
					// Rounds the scroll offset to the nearest page. Example: scrollX 1440 on a 720
					// px wide layout gives page 2. If the layout is null, pageCount stays 0 and no
					// dot changes.
					currentPage = Math.round(layout.getScrollX() * 1.0F	/ layout.getWidth());
					pageCount = layout.getChildCount();
				}
				for (int i = 0; i < pageCount; i++) {
					ImageView image = (ImageView) pageControl.getChildAt(i);
					if (i == currentPage) {
						image.setImageResource(Res.drawable.live_sdk_page_indicator);
					} else {
						image.setImageResource(Res.drawable.live_sdk_page_indicator_focused);
					}
				}
			}
		});
	}
	private ImageView initPageIndicator( Context context) {
		ImageView iamge = new ImageView(context);  
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(  
        		LinearLayout.LayoutParams.WRAP_CONTENT,  
        		LinearLayout.LayoutParams.WRAP_CONTENT);  
        layoutParams.setMargins(5, 5, 5, 5);  
        iamge.setLayoutParams(layoutParams);  
        // Every new dot looks like a non-current page until initGiftPage or the scroll listener
        // marks the current one.
        iamge.setImageResource(Res.drawable.live_sdk_page_indicator_focused);  
        return iamge;
	}
	
	/**
	 * Clears the flag on every gift in mList and then marks only the tapped one. The tapped gift
	 * becomes selected only when its gift type matches the adapter's type. Every page is refreshed.
	 */
	public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The cast needs each grid to use a GiftInfoSubitemAdapter, and position counts within
			// that page only.
			GiftInfoSubitemAdapter adapter = (GiftInfoSubitemAdapter) parent.getAdapter();
			GiftInfo selectTmpInfo = adapter.getItem(position);
			for (GiftInfo tmpInfo : mList) {
				tmpInfo.setIsSelect(false);
			}
			// When the types differ, no gift stays flagged, but selectGiftInfo keeps whatever it
			// held before.
			if(adapter.getGiftType().equals(selectTmpInfo.getGiftType())){
				selectTmpInfo.setIsSelect(true);
				selectGiftInfo = selectTmpInfo;
			}
			mScrollLayout.notifyPagesChanged();
		}
	};
	/**
	 * 赠送礼物数量选择
	 * @param v
	 */
	final void showWindow(View v) {
		// Each call inflates a new popup and replaces the popupWindow reference; the count list
		// itself is shared.
		popupView = LayoutInflater.from(context).inflate(Res.layout.live_sdk_gift_count_select_window, null);
		listView = (ListView) popupView.findViewById(Res.id.live_sdk_listView);
		mGiftCountAdapter = new GiftCountAdapter(context, mGiftCountList);
		listView.setAdapter(mGiftCountAdapter);		
		popupWindow = new PopupWindow(v);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The background is set together with outside-touchable and focusable, so a touch outside
		// the popup or the back key closes it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(popupView);
		int popupWidth = listView.getLayoutParams().width;
		// Centres the popup under the anchor. Example: a list width of 200 and an anchor width of
		// 100 give an x offset of -100 + 50 = -50.
		popupWindow.showAsDropDown(v, -popupWidth / 2 + v.getWidth() / 2, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen count becomes the static mGiftCount and is used by the next give.
				mGiftCount = mGiftCountAdapter.getGiftCount(position);
				live_sdk_txt_count.setText(mGiftCount.getCount() + "");
				popupWindow.dismiss();
			}
		});
	}

}
