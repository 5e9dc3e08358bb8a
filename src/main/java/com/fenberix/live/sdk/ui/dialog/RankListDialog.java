/*
 * Shows the wealth billboard with day, week and month tabs. Each tab first shows cached rows when
 * the cache holds any, asks LiveInterface for fresh data, and then highlights its tab. Fresh
 * results come in through the handler as a List in msg.obj and replace the shown rows in place.
 * The static mLauncher points at this dialog from onCreate or onStart until dismiss. The window
 * sits at the top left and is as tall as the display.
 */
package com.fenberix.live.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberix.live.sdk.LiveInterface;
import com.fenberix.live.sdk.FenberixLive;
import com.fenberix.live.sdk.logic.cache.data.FenberixLiveCore;
import com.fenberix.live.sdk.interfaces.logic.model.QueryUserWealthBillboardResp;
import com.fenberix.live.sdk.interfaces.logic.model.UserWealthBillboard;
import com.fenberix.live.sdk.lib.Res;
import com.fenberix.live.sdk.ui.adapter.RichRankAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 富豪榜
 */
public class RankListDialog extends Dialog implements View.OnClickListener{
	
	protected static final String TAG = "RankListDialog";
	
	/**富豪榜 列表*/
	ListView live_sdk_lv_rank_list;
	
	private LinearLayout live_sdk_tv_month_rank;
	private LinearLayout live_sdk_tv_week_rank;
	private LinearLayout live_sdk_tv_day_rank;
	
	private TextView line_day_tv;
	
	private TextView line_month_tv;
	
	private TextView line_week_tv;
	
	private TextView month_tv;
	
	private TextView week_tv;
	
	private TextView day_tv;

	
	/**
	 * Used only by dealClickColor to pick a tab; the cache and request keys are the separate
	 * strings "DAY", "WEEK" and "MONTH".
	 */
	private static final String TYPE_MONTH = "month";
	private static final String TYPE_WEEK = "week";
	private static final String TYPE_DAY = "day";
	
	/**
	 * The adapter wraps this same list, so clear, addAll and notifyDataSetChanged update the rows
	 * without a new adapter.
	 */
	List<UserWealthBillboard> richLists = new ArrayList<UserWealthBillboard>();
	
	RichRankAdapter richRankAdapter;
	
	/**
	 * Opaque ARGB text colours for the selected tab and for the others.
	 */
	private int check_txt_color = 0xff7215e4;
	private int normal_txt_color = 0xff959ca0;
	private String roomId;
	
	private LiveInterface fenberixLiveInterface;
	
	/**
	 * A new FenberixLiveCore is created for each dialog. Cached responses are read from it by the key
	 * strings "DAY", "WEEK" and "MONTH".
	 */
	FenberixLiveCore cacheData = new FenberixLiveCore();
	
	public RankListDialog(Context context, String roomId) {
		super(context, Res.style.GiftMianMenuDialog);
		richLists.clear();
		this.context = context;
		// Tabs still change colour if this is null, but nothing is loaded.
		fenberixLiveInterface = LiveInterface.getInstance();
		this.roomId = roomId;
	}

	private Context context;
	
	/**
	 * Messages whose obj is not a List are ignored. Handling a List needs richRankAdapter, which
	 * is created in onCreate.
	 */
	public Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.obj instanceof List) {
				List<UserWealthBillboard> list = (List<UserWealthBillboard>) msg.obj;
				richLists.clear();
				richLists.addAll(list); 
				richRankAdapter.notifyDataSetChanged();
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(true);
		setContentView(Res.layout.live_sdk_rank_list_dialog);
		initView();
		mLauncher = this;
		richRankAdapter = new RichRankAdapter(context, richLists);
		live_sdk_lv_rank_list.setAdapter(richRankAdapter);
		setOnclick();
		if(fenberixLiveInterface != null){
			// Cached rows are shown at once; a missing or empty cache leaves the list as it is
			// until the handler delivers.
			QueryUserWealthBillboardResp resp =cacheData.getWealthBillboardResp("DAY");
			if(resp != null && resp.getBillboards() != null && resp.getBillboards() .size() >0 ){
				richLists.clear();
				richLists.addAll(resp.getBillboards()) ;
				richRankAdapter.notifyDataSetChanged();
			}
			fenberixLiveInterface.requestWealthBillboard("DAY");
		}
		// The day tab is the default at open.
		dealClickColor(TYPE_DAY);
		windowDeploy();
	}
	
	private void setOnclick() {
		live_sdk_tv_month_rank.setOnClickListener(this);
		live_sdk_tv_week_rank.setOnClickListener(this);
		live_sdk_tv_day_rank.setOnClickListener(this);
	}

	private void initView() {
		live_sdk_lv_rank_list = (ListView) findViewById(Res.id.live_sdk_lv_rank_list);
		live_sdk_tv_month_rank = (LinearLayout) findViewById(Res.id.live_sdk_tv_month_rank);
		live_sdk_tv_week_rank = (LinearLayout) findViewById(Res.id.live_sdk_tv_week_rank);
		live_sdk_tv_day_rank = (LinearLayout) findViewById(Res.id.live_sdk_tv_day_rank);
		
		day_tv = (TextView) findViewById(Res.id.day_tv);
		line_day_tv = (TextView) findViewById(Res.id.line_day_tv);
		month_tv = (TextView) findViewById(Res.id.month_tv);
		line_month_tv = (TextView) findViewById(Res.id.line_month_tv);
		week_tv = (TextView) findViewById(Res.id.week_tv);
		line_week_tv = (TextView) findViewById(Res.id.line_week_tv); 
	}

	
	@Override
	public void onClick(View v) {
		// All three branches follow the same steps. When a tab's cache is empty, the rows from the
		// previous tab stay visible until the fresh answer arrives.
		if(v.getId() == Res.id.live_sdk_tv_day_rank){
			if(fenberixLiveInterface != null){
				QueryUserWealthBillboardResp resp =cacheData.getWealthBillboardResp("DAY");
				if(resp != null && resp.getBillboards() != null && resp.getBillboards() .size() >0 ){
					richLists.clear();
					richLists.addAll(resp.getBillboards()) ;
					richRankAdapter.notifyDataSetChanged();
				}
				fenberixLiveInterface.requestWealthBillboard("DAY");
			}
			dealClickColor(TYPE_DAY);
		}else if(v.getId() == Res.id.live_sdk_tv_week_rank){
			if(fenberixLiveInterface != null){
				QueryUserWealthBillboardResp resp =cacheData.getWealthBillboardResp("WEEK");
				if(resp != null && resp.getBillboards() != null && resp.getBillboards() .size() >0 ){
					richLists.clear();
					richLists.addAll(resp.getBillboards()) ;
					richRankAdapter.notifyDataSetChanged();
				}
				fenberixLiveInterface.requestWealthBillboard("WEEK");
			}
			dealClickColor(TYPE_WEEK);
		}else if(v.getId() == Res.id.live_sdk_tv_month_rank){
			// richLists is set where it is declared and never reassigned, so this check always
			// passes.
			if(richLists != null){
				if(fenberixLiveInterface != null){
					QueryUserWealthBillboardResp resp =cacheData.getWealthBillboardResp("MONTH");
					if(resp != null && resp.getBillboards() != null && resp.getBillboards() .size() >0 ){
						richLists.clear();
						richLists.addAll(resp.getBillboards()) ;
						richRankAdapter.notifyDataSetChanged();
					}
					fenberixLiveInterface.requestWealthBillboard("MONTH");
				}
			}
			dealClickColor(TYPE_MONTH);
		}
	}
	
	/**
	 * Highlights exactly one tab: its text takes check_txt_color and its underline is shown, while
	 * the other two are dimmed and their underlines hidden. An unknown type changes nothing.
	 */
	public void dealClickColor(String type){
		if(TYPE_DAY.equals(type)){
			day_tv.setTextColor(check_txt_color);
			line_day_tv.setVisibility(View.VISIBLE);
			month_tv.setTextColor(normal_txt_color);
			line_month_tv.setVisibility(View.INVISIBLE);
			week_tv.setTextColor(normal_txt_color);
			line_week_tv.setVisibility(View.INVISIBLE);
		}
		if(TYPE_WEEK.equals(type)){
			day_tv.setTextColor(normal_txt_color);
			line_day_tv.setVisibility(View.INVISIBLE);
			month_tv.setTextColor(normal_txt_color);
			line_month_tv.setVisibility(View.INVISIBLE);
			week_tv.setTextColor(check_txt_color);
			line_week_tv.setVisibility(View.VISIBLE);
		}
		if(TYPE_MONTH.equals(type)){
			day_tv.setTextColor(normal_txt_color);
			line_day_tv.setVisibility(View.INVISIBLE);
			month_tv.setTextColor(check_txt_color);
			line_month_tv.setVisibility(View.VISIBLE);
			week_tv.setTextColor(normal_txt_color);
			line_week_tv.setVisibility(View.INVISIBLE);
		}
	} 
	
	public static RankListDialog mLauncher;

	/** A dialog shown again takes mLauncher back, so the answers reach it. */
	@Override
	protected void onStart() {
		super.onStart();
		mLauncher = this;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Cleared so mLauncher does not point at a closed dialog.
		mLauncher = null;
	}
	
	private Window window = null;
	/**
	 * Example: a 1080 x 1920 display with orientation type 0 gives a 540 x 1920 window; any other
	 * orientation type gives 1080 x 1920.
	 */
	public void windowDeploy() {
		window = getWindow(); // 得到对话框
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.TOP | Gravity.LEFT; // 窗口显示在左上方
		
		Display display = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		if(FenberixLive.screenOrientationType == 0){
			wl.width = display.getWidth()/2; // 宽度为屏幕宽度的一半
		}else{
			wl.width = display.getWidth(); //窗体的宽为屏幕宽
		}
		wl.height = display.getHeight(); //窗体的高为屏幕高
		window.setAttributes(wl);
	}
	
	
}
