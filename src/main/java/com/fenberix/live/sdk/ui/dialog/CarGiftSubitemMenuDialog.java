/*
 * Shows car gifts as pages of up to eight in a bottom dialog, one four-column GridView per page
 * inside a ScrollLayout, with one dot per page in a PageControlView. Tapping a tagged cell stores
 * its GiftInfo in the static selectCarGiftInfo and refreshes every page. The buy button dismisses
 * the dialog and passes that selection to OnClickGiftListener, and the recharge button calls
 * onrecharge. onCreate sets the content view, sizes the window, wires the buttons and builds the
 * pages last, in initGiftPage, which also assigns pageControl. The static mLauncher points to the
 * instance from onCreate until dismiss.
 */
package com.fenberix.live.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenberix.live.sdk.FenberixLive;
import com.fenberix.live.sdk.gift.protocol.GiftInfo;
import com.fenberix.live.sdk.lib.Res;
import com.fenberix.live.sdk.ui.adapter.CarGiftInfoSubitemAdapter;
import com.fenberix.live.sdk.ui.listener.OnClickGiftListener;
import com.fenberix.live.sdk.ui.widget.PageControlView;
import com.fenberix.live.sdk.ui.widget.ScrollLayout;
import com.fenberix.live.sdk.ui.widget.ScrollLayout.OnScreenChangeListenerDataLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * 座驾礼物列表的对话框
 */
public class CarGiftSubitemMenuDialog extends Dialog {

	/**
	 * With four columns, a full page is two rows of four.
	 */
	private static final int PAGE_MAX_SIZE = 8;

	private static final String TAG = "GiftSubitemMenuDialog";
 
	 
	/**
	 * The caller's list is copied into this one, so later changes to the caller's list do not
	 * affect the pages, which are subList views of this list.
	 */
	private List<GiftInfo> mList = new ArrayList<GiftInfo>();

	public static CarGiftSubitemMenuDialog mLauncher = null;

	/**
	 * Static, so it is shared by all instances; onCreate clears it so an earlier pick cannot be
	 * bought.
	 */
	public static GiftInfo selectCarGiftInfo;
	
	private Button live_sdk_btn_buy_car_gift;
	
	private Button live_sdk_btn_recharge;
	ScrollLayout mScrollLayout;
	private int type = 0;
	
	private Window window = null;
	
	PageControlView pageControl;
	OnClickGiftListener mGiftListener;
	Context context;

	public CarGiftSubitemMenuDialog(Context context, List<GiftInfo> list, OnClickGiftListener giftListener, int type) {
		super(context, Res.style.GiftSubitemMenuDialog);
		this.context = context;
		mList.clear();
		if(list != null)
			mList.addAll(list);
		mGiftListener = giftListener;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(true);
		setContentView(Res.layout.live_sdk_car_gift_subitem_menu_dialog);
		selectCarGiftInfo = null;
		mLauncher = this;
		
		windowDeploy();
		
		// 初始化按钮
		live_sdk_btn_buy_car_gift = (Button) findViewById(Res.id.live_sdk_btn_buy_car_gift);
		
		live_sdk_btn_recharge = (Button) findViewById(Res.id.live_sdk_btn_recharge);
		
		mScrollLayout = (ScrollLayout) findViewById(Res.id.live_sdk_scrollLayout);
		// 将构造器创建的实例与ScrollLayout绑定实现代码
		mScrollLayout.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {

			@Override
			public void snapToScreen(int currentIndex) {
				// 更换底部W点
				// All dots are first set to the focused image, then only the current page gets the
				// other image, which the first page also gets at start.
				for (int i = 0; i < pageControl.getChildCount(); i++) {
					((ImageView) pageControl.getChildAt(i)).setImageResource(Res.drawable.live_sdk_page_indicator_focused);
				}
				((ImageView) pageControl.getChildAt(currentIndex)).setImageResource(Res.drawable.live_sdk_page_indicator);

			}
		});

		live_sdk_btn_buy_car_gift.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener, the buy button does nothing and the dialog stays open.
				if (mGiftListener == null) {
					return;
				}

				// Without a selection the tap is ignored; with one, the dialog closes before the
				// listener gets the gift.
				if(selectCarGiftInfo != null){
					dismiss();
					if(mGiftListener != null){
						mGiftListener.onClickGift(selectCarGiftInfo);
					}
				}
			}
		});
		
		live_sdk_btn_recharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mGiftListener == null) {
					return;
				}

				mGiftListener.onrecharge();
			}
		});
		
		initGiftPage();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		mLauncher = null;
	}
	
	/**
	 * 设置窗口显示
	 */
	public void windowDeploy() {

		window = getWindow(); // 得到对话框
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.BOTTOM|Gravity.LEFT; // 设置重力
		Display disp = window.getWindowManager().getDefaultDisplay();
		
		// Orientation type 0 gives half the display width for type 1, or the width times
		// liveScreenRatio truncated to int otherwise (1920 × 0.7 gives 1344). Any other
		// orientation gives the full width.
		if(FenberixLive.screenOrientationType == 0){
			if(type==1){
				wl.width = disp.getWidth()/2;
			}else{
				wl.width = (int) (disp.getWidth()*FenberixLive.liveScreenRatio);
			}	
		}else{
			wl.width = disp.getWidth();
		}
		window.setAttributes(wl);
	}
	
	/**
	 * 根据分类列表 分页装载ListView
	 */

	private void initGiftPage() {
		// 总页数=总数%每页数量==0?（总数/每页数量）:（总数/每页数量+1）;
		int totalPage = (int) Math.ceil(mList.size() * 1.0F / PAGE_MAX_SIZE);

		pageControl = (PageControlView) findViewById(Res.id.live_sdk_pageControl);
		for (int i = 0; i < totalPage; i++) {
			List<GiftInfo> pageList = mList.subList(i * PAGE_MAX_SIZE,
					Math.min((i + 1) * PAGE_MAX_SIZE, mList.size()));
			GridView gridView = new GridView(context);

			CarGiftInfoSubitemAdapter itemAdapter = new CarGiftInfoSubitemAdapter(
					context, pageList);
			gridView.setAdapter(itemAdapter);
			gridView.setNumColumns(4);
			gridView.setCacheColorHint(Color.TRANSPARENT);
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// All pages share one click listener, so a selection on any page replaces the previous
			// one.
			gridView.setOnItemClickListener(listener);
			gridView.setGravity(Gravity.CENTER);

			// 构造并添加用于显示GridView的布局
			mScrollLayout.addView(gridView);

			// 绑定点图片
			pageControl.addView(initPageIndicator(context));

		}

		// Marks the first page's dot, matching what snapToScreen does for the current page.
		if (pageControl.getChildCount() > 0) {
			ImageView imageView = (ImageView) pageControl.getChildAt(0);
			imageView.setImageResource(Res.drawable.live_sdk_page_indicator);
		}
		
		mScrollLayout.setOnScreenChangeListenerDataLoad(new OnScreenChangeListenerDataLoad() {
			
			@Override
			public void snapToScreen(int currentScreen) {
				
			}
			
			@Override
			public void dataLoad(int screen) {
				
				// The adapter loads its data only when ScrollLayout asks for that screen; children
				// that are not GridViews are skipped.
				if(mScrollLayout.getChildAt(screen) instanceof GridView gridView){
					((CarGiftInfoSubitemAdapter)gridView.getAdapter()).loadData();
				}
				
			}
		});
		
	}
	
 
  public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {

			 // Cells without a tag are ignored; any tagged cell must carry a GiftInfo, because the
			 // tag is cast to one.
			 if(view.getTag() == null){
				 return;
			 }
			 selectCarGiftInfo = (GiftInfo)view.getTag();
			 // Every page is refreshed, so an earlier pick on another page loses its highlight.
			 mScrollLayout.notifyPagesChanged();
		} 
 };
	
	/**
	 * Each new dot starts with the focused image, and snapToScreen or initGiftPage later marks the
	 * current one.
	 */
	private ImageView initPageIndicator(Context context) {
		ImageView imageView = new ImageView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(5, 5, 5, 5);
		imageView.setLayoutParams(layoutParams);
		imageView.setImageResource(Res.drawable.live_sdk_page_indicator_focused);
		return imageView;
	}
	
	
}
