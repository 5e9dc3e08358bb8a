/*
 * Builds a bottom gift panel with three modes: gifts and car gifts, both paged from the same gift
 * list eight per page, and the user's mats, four per page, fetched from LiveInterface. onCreate
 * wires tab buttons that switch mode through initGiftPage, which rebuilds the ScrollLayout pages
 * and PageControlView dots. Item clicks store the pick in static fields, and the give and buy
 * buttons pass it to GiftUtil. The gift count comes from a popup list and is kept in static
 * mGiftCount across dialogs. Balances arrive through EventBus as QueryUserCurrencyResp, registered
 * in onCreate and unregistered in dismiss.
 */
package com.fenberix.live.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.fenberix.live.sdk.LiveInterface;
import com.fenberix.live.sdk.constant.LiveConstants;
import com.fenberix.live.sdk.gift.protocol.GiftInfo;
import com.fenberix.live.sdk.interfaces.logic.model.CurrencyInfo;
import com.fenberix.live.sdk.interfaces.logic.model.MatInfo;
import com.fenberix.live.sdk.interfaces.logic.model.QueryUserCurrencyResp;
import com.fenberix.live.sdk.interfaces.logic.model.UserBalance;
import com.fenberix.live.sdk.lib.Res;
import com.fenberix.live.sdk.ui.adapter.CarGiftListAdapter;
import com.fenberix.live.sdk.ui.adapter.GiftInfoAdapter;
import com.fenberix.live.sdk.ui.adapter.MyUsingCarAdapter;
import com.fenberix.live.sdk.ui.listener.OnClickGiftListener;
import com.fenberix.live.sdk.ui.model.GiftCount;
import com.fenberix.live.sdk.ui.model.GiftCountAdapter;
import com.fenberix.live.sdk.ui.widget.PageControlView;
import com.fenberix.live.sdk.ui.widget.ScrollLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面礼物选择界面
 */
public class GiftMainMenuDialog extends Dialog implements OnClickGiftListener {
   private final static String TAG = "GiftMainMenuDialog";

   private final static String TYPE_GIFT ="GIFT";
   private final static String TYPE_CARGIFT ="CARGIFT";
   private final static String TYPE_MAT ="MAT";
   /**
    * Set in onCreate and cleared in dismiss, so it is non-null only while this dialog is open; the
    * buy-car handler checks it to pick a showLoadingDialog overload.
    */
   public static GiftMainMenuDialog mLauncher = null;
   Context context;
   
   /**
    * Static so the chosen count outlives one dialog: setGiftCountListData only assigns it when
    * null, so a reopened dialog keeps the last count and shows it in live_sdk_txt_count.
    */
   public static GiftCount mGiftCount;
   private GiftCountAdapter mGiftCountAdapter;
   GiftInfoAdapter giftInfoAdapter;
   CarGiftListAdapter carGiftListAdapter;
   MyUsingCarAdapter matInfoAdapter;
   /**
    * Current picks, passed to GiftUtil by the give and buy buttons and reset to null in every
    * onCreate so a new dialog starts with nothing selected.
    */
   public static GiftInfo selectGiftInfo;
   public static GiftInfo selectCarGiftInfo;
   private ArrayList<GiftCount> mGiftCountList = new ArrayList<GiftCount>();
   PopupWindow popupWindow;
   private View popupView;
   private ListView listView;
   ScrollLayout mScrollLayout;
   PageControlView pageControl;
   TextView live_sdk_txt_balance1;
   TextView live_sdk_txt_balance1_name;
   TextView live_sdk_txt_balance2_name;
   TextView live_sdk_txt_balance2;
   LinearLayout live_sdk_ll_choice_gift_count;
   LinearLayout live_sdk_ll_choice_what_gift;
   LinearLayout live_sdk_layout_balance;
   Button live_sdk_btn_check_car_gift;
   Button live_sdk_btn_check_gift;
   Button live_sdk_btn_my_car;
   /**
    * Mode last built by initGiftPage; the shared item-click listener reads it to know which
    * selection to update.
    */
   private String currentType;
   
   LinearLayout live_sdk_ll_choice_what_car_togo;
   TextView live_sdk_txt_count;
   private Button live_sdk_btn_give_gift;
   private Button live_sdk_btn_buy_car_gift;
   private Button live_sdk_btn_recharge;
   int live_sdk_tv_check_gift_color;

   /**
    * Gifts per page; with four grid columns this makes two rows, e.g. 19 gifts give pages of 8, 8
    * and 3.
    */
   private static final int PAGE_MAX_SIZE = 8;

   /** 礼物点击回调 */
   OnClickGiftListener mGiftListener;

   /** 礼物列表 */
   List<GiftInfo> mList = new ArrayList<GiftInfo>();
   
   List<MatInfo> mMatList = new ArrayList<MatInfo>();
   
   /**
    * Layout variant from the second constructor; windowDeploy halves the width when it is 1 and
    * the orientation type is 0.
    */
   int type = 0;
   
   /**
    * Currency types in the order of LiveInterface.currencyList; the index of a type decides which
    * balance row it fills, and the map supplies display names.
    */
   private List<String> currencyType = new ArrayList<String>();
   private Map<String, String> currencyTypeMap = new HashMap<String, String>();

   private Window window = null;

   /**
    * Copies the caller's gifts into mList, so a null list just yields no gift pages; this
    * constructor uses layout type 0.
    */
   public GiftMainMenuDialog(Context context, OnClickGiftListener mGiftListener, List<GiftInfo> mList) {
      super(context, Res.style.GiftMianMenuDialog);
      this.context = context;
      this.mGiftListener = mGiftListener;
      this.mList.clear();
      this.fenberixLiveInterface = LiveInterface.getInstance();
      
      if(mList != null) {
         this.mList.addAll(mList);
      }
      
      this.type = 0;
      // White text colour used for tab buttons that are enabled.
      live_sdk_tv_check_gift_color = context.getResources().getColor(Res.color.live_sdk_white);
      setGiftCountListData();
      
      currencyType.clear();
      currencyTypeMap.clear();
      // Rebuilt from the shared LiveInterface instance; if getInstance returns null both
      // collections stay empty and onCreate hides the balance row.
      if (fenberixLiveInterface != null) {
         for (CurrencyInfo carrencyInfo : fenberixLiveInterface.currencyList) {// 初始化余额类型
            currencyType.add(carrencyInfo.getType());
            currencyTypeMap.put(carrencyInfo.getType(), carrencyInfo.getName());
         }
      }
   }
   
   /**
    * Same setup as the other constructor but with a caller-chosen layout type for windowDeploy.
    */
   public GiftMainMenuDialog(Context context, OnClickGiftListener mGiftListener, List<GiftInfo> mList, int type) {
      super(context, Res.style.GiftMianMenuDialog);
      this.context = context;
      this.mGiftListener = mGiftListener;
      this.mList.clear();
      
      this.fenberixLiveInterface = LiveInterface.getInstance();
      if(mList != null) {
         this.mList.addAll(mList);
      }
      
      this.type = type;
      live_sdk_tv_check_gift_color = context.getResources().getColor(Res.color.live_sdk_white);
      setGiftCountListData();
      
      currencyType.clear();
      currencyTypeMap.clear();
      if (fenberixLiveInterface != null) {
         for (CurrencyInfo carrencyInfo : fenberixLiveInterface.currencyList) {// 初始化余额类型
            currencyType.add(carrencyInfo.getType());
            currencyTypeMap.put(carrencyInfo.getType(), carrencyInfo.getName());
         }
      }
   }
   
   /**
    * Fills six fixed count choices; the first becomes the default only when no earlier dialog set
    * mGiftCount.
    */
   private void setGiftCountListData(){
      mGiftCountList.clear();
      GiftCount giftCount1 = new GiftCount(1,"一心一意");
      mGiftCountList.add(giftCount1);
      if(mGiftCount == null){
         mGiftCount = giftCount1;
      }
      
      mGiftCountList.add(new GiftCount(10,"十全十美"));
      
      mGiftCountList.add(new GiftCount(30,"想你.."));
      
      mGiftCountList.add(new GiftCount(66,"一切顺利"));
      
      mGiftCountList.add(new GiftCount(188,"要抱抱"));
      
      mGiftCountList.add(new GiftCount(520,"我爱你"));
   }

   @SuppressWarnings("deprecation")
@Override
   protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setCanceledOnTouchOutside(true);
         setContentView(Res.layout.live_sdk_gift_main_menu_dialog);

         // Registration by method-name prefix: EventBus looks for onQueryUserCurrencyRespEvent
         // methods, and the MainThread suffix on the handler below has it called on the main
         // thread.
         EventBus.getDefault().register(this, "onQueryUserCurrencyRespEvent");
         mLauncher = this;
         
         // Clears the static picks and adapter positions left by an earlier dialog so no stale
         // item is highlighted or sent.
         selectGiftInfo = null;
         selectCarGiftInfo = null;
         GiftInfoAdapter.mPosition = -1;
         CarGiftListAdapter.mPosition = -1;
         
         // Runs after setContentView so the window attributes apply to the inflated dialog.
         windowDeploy();

         live_sdk_txt_count = (TextView) this.findViewById(Res.id.live_sdk_txt_count);
         live_sdk_btn_give_gift = (Button) this.findViewById(Res.id.live_sdk_btn_give_gift);
         live_sdk_btn_buy_car_gift = (Button) this.findViewById(Res.id.live_sdk_btn_buy_car_gift);
         mScrollLayout = (ScrollLayout) this.findViewById(Res.id.live_sdk_scrollLayout);
         
         live_sdk_btn_check_car_gift = (Button) this.findViewById(Res.id.live_sdk_btn_check_car_gift);
         
         live_sdk_ll_choice_gift_count = (LinearLayout) this.findViewById(Res.id.live_sdk_ll_choice_gift_count);
         live_sdk_ll_choice_what_gift = (LinearLayout) this.findViewById(Res.id.live_sdk_ll_choice_what_gift);
         live_sdk_btn_my_car = (Button) this.findViewById(Res.id.live_sdk_btn_my_car);
         
         live_sdk_ll_choice_what_car_togo = (LinearLayout) this.findViewById(Res.id.live_sdk_ll_choice_what_car_togo);
         /** 先默认赠送礼物 */
         live_sdk_ll_choice_what_car_togo.setVisibility(View.GONE);
         live_sdk_ll_choice_gift_count.setVisibility(View.VISIBLE);
         live_sdk_ll_choice_what_gift.setVisibility(View.GONE);
         
         live_sdk_btn_recharge = (Button) this.findViewById(Res.id.live_sdk_btn_recharge);
         live_sdk_layout_balance = (LinearLayout) this.findViewById(Res.id.live_sdk_layout_balance);
         live_sdk_txt_balance1 = (TextView) this.findViewById(Res.id.live_sdk_txt_balance1);
         live_sdk_txt_balance2 = (TextView) this.findViewById(Res.id.live_sdk_txt_balance2);
         live_sdk_txt_balance1_name = (TextView) this.findViewById(Res.id.live_sdk_txt_balance1_name);
         live_sdk_txt_balance2_name = (TextView) this.findViewById(Res.id.live_sdk_txt_balance2_name);
         
         // At most two balances are shown, so types past the second get no row. With no types the
         // row is hidden, and the host listener is asked for balance info with mHandler and
         // message code 1000.
         if (currencyType.size() > 1) {
            live_sdk_layout_balance.setVisibility(View.VISIBLE);
            live_sdk_txt_balance1_name.setVisibility(View.VISIBLE);
            live_sdk_txt_balance1.setVisibility(View.VISIBLE);
            live_sdk_txt_balance2_name.setVisibility(View.VISIBLE);
            live_sdk_txt_balance2.setVisibility(View.VISIBLE);
            live_sdk_txt_balance1_name.setText("我的" + currencyTypeMap.get(currencyType.get(0)) + ": ");
            live_sdk_txt_balance2_name.setText("我的" + currencyTypeMap.get(currencyType.get(1)) + ": ");
         } else if (currencyType.size() == 1) {
            live_sdk_layout_balance.setVisibility(View.VISIBLE);
            live_sdk_txt_balance1_name.setVisibility(View.VISIBLE);
            live_sdk_txt_balance1.setVisibility(View.VISIBLE);
            live_sdk_txt_balance2_name.setVisibility(View.GONE);
            live_sdk_txt_balance2.setVisibility(View.GONE);
            live_sdk_txt_balance1_name.setText("我的" + currencyTypeMap.get(currencyType.get(0)) + ": ");
         } else {
            live_sdk_layout_balance.setVisibility(View.GONE);
            live_sdk_txt_balance1_name.setVisibility(View.GONE);
            live_sdk_txt_balance1.setVisibility(View.GONE);
            live_sdk_txt_balance2_name.setVisibility(View.GONE);
            live_sdk_txt_balance2.setVisibility(View.GONE);
            if (fenberixLiveInterface != null && fenberixLiveInterface.getListener() != null) {
               fenberixLiveInterface.getListener().onGetCurrencyBalanceInfo(mHandler, currencyBalanceWhat);
            }
         }
         
         // Car-gift mode: the give button's text becomes the buy-car string, which its click
         // handler compares to choose the car branch. live_sdk_btn_check_gift is assigned only
         // below, which works because this code runs on a click, after onCreate has finished.
         live_sdk_btn_check_car_gift.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               live_sdk_btn_give_gift.setText(Res.string.live_sdk_buy_car_gift);
               live_sdk_btn_give_gift.setClickable(true);
               live_sdk_btn_give_gift.setBackgroundResource(Res.drawable.live_sdk_common_yellow_btn_bg);
               live_sdk_btn_check_car_gift.setText("已选择购买");
               live_sdk_btn_check_car_gift.setTextColor(context.getResources().getColor(Res.color.live_sdk_color_gray));
               live_sdk_btn_check_gift.setText("选择礼物");
               live_sdk_btn_check_car_gift.setEnabled(false);
               live_sdk_btn_check_gift.setEnabled(true);
               live_sdk_btn_check_gift.setTextColor(live_sdk_tv_check_gift_color);
               live_sdk_btn_my_car.setVisibility(View.GONE);
               
               live_sdk_ll_choice_what_car_togo.setVisibility(View.VISIBLE);
               live_sdk_ll_choice_gift_count.setVisibility(View.GONE);
               live_sdk_ll_choice_what_gift.setVisibility(View.GONE);
               
               initGiftPage(TYPE_CARGIFT);
            }
         });
         live_sdk_btn_check_gift = (Button) this.findViewById(Res.id.live_sdk_btn_check_gift);
         live_sdk_btn_check_gift.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               // Gift mode restores the send text and count selector and re-enables the car tab.
               live_sdk_btn_give_gift.setText(Res.string.live_sdk_send_gift);
               live_sdk_btn_give_gift.setClickable(true);
               live_sdk_btn_give_gift.setBackgroundResource(Res.drawable.live_sdk_common_yellow_btn_bg);
               live_sdk_btn_check_gift.setText("已选中礼物");
               live_sdk_btn_check_gift.setTextColor(live_sdk_tv_check_gift_color);
               live_sdk_btn_check_car_gift.setText("选择座驾");
               live_sdk_btn_check_car_gift.setTextColor(live_sdk_tv_check_gift_color);
               live_sdk_btn_check_car_gift.setEnabled(true);
               live_sdk_btn_check_gift.setEnabled(false);
               live_sdk_btn_my_car.setVisibility(View.GONE);
              
               live_sdk_ll_choice_what_car_togo.setVisibility(View.GONE);
               live_sdk_ll_choice_gift_count.setVisibility(View.VISIBLE);
               live_sdk_ll_choice_what_gift.setVisibility(View.GONE);

               initGiftPage(TYPE_GIFT);
            }
         });
         
         /** 我的座驾 */
         live_sdk_btn_my_car.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
               // Mat mode greys out and disables all three tab buttons, switches the give text to
               // the use-car string and shows the mat choice area.
               live_sdk_btn_give_gift.setText(Res.string.live_sdk_use_car_gift);
               live_sdk_btn_give_gift.setClickable(true);
               live_sdk_btn_give_gift.setBackgroundResource(Res.drawable.live_sdk_common_yellow_btn_bg);
               live_sdk_btn_my_car.setText("已选择座驾");
               live_sdk_btn_my_car.setTextColor(context.getResources().getColor(Res.color.live_sdk_color_gray));
               live_sdk_btn_my_car.setEnabled(false);
               
               live_sdk_btn_check_car_gift.setEnabled(false);
               live_sdk_btn_check_gift.setEnabled(false);
               
               live_sdk_btn_check_car_gift.setTextColor(context.getResources().getColor(Res.color.live_sdk_color_gray));
               live_sdk_btn_check_gift.setTextColor(context.getResources().getColor(Res.color.live_sdk_color_gray));
               
               live_sdk_ll_choice_what_car_togo.setVisibility(View.GONE);
               live_sdk_ll_choice_gift_count.setVisibility(View.GONE);
               live_sdk_ll_choice_what_gift.setVisibility(View.VISIBLE);
               
               initGiftPage(TYPE_MAT);
            }
         });
         
         // Marks the gift tab as the starting mode, matching the initGiftPage(TYPE_GIFT) call at
         // the end of onCreate.
         live_sdk_btn_check_gift.setSelected(true);
         live_sdk_btn_check_gift.setTextColor(live_sdk_tv_check_gift_color);

         pageControl = (PageControlView) this.findViewById(Res.id.live_sdk_pageControl);

         // Keeps the dots in step with swipes; initGiftPage also sets a data-load listener that
         // does the same.
         mScrollLayout.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {

            @Override
            public void onScreenChange(int currentIndex) {
                  pageControl.syncImageViews(currentIndex);
               
            }
         });
         live_sdk_txt_count.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               showWindow(live_sdk_txt_count);
            }
         });
         live_sdk_btn_give_gift.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               // The mode is read from the button's own text: only the buy-car string takes the
               // car branch, which always sends a count of 1. Any other text sends selectGiftInfo
               // with the static mGiftCount count. A missing pick shows a toast instead.
               if(live_sdk_btn_give_gift.getText().toString().equals(context.getString(Res.string.live_sdk_buy_car_gift))){
                  if(selectCarGiftInfo != null){
                     GiftUtil.getInstanse().onClickGift(selectCarGiftInfo, 1);
                  }else{
                   Toast.makeText(context, "请选择座驾!", Toast.LENGTH_SHORT).show();
                  }
               }else{
                  if (selectGiftInfo != null) {
                     GiftUtil.getInstanse().onClickGift(selectGiftInfo, mGiftCount.getCount());
                  }else{
                     Toast.makeText(context, "请选择礼物!", Toast.LENGTH_SHORT).show();
                  }
               }
            }
         });
         
         live_sdk_btn_buy_car_gift.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                  if (selectCarGiftInfo != null) {
                     selectCarGiftInfo.setId(-1);
                     // mLauncher is this dialog while it is open, so the no-argument
                     // showLoadingDialog is the one reached from this button.
                     if(GiftMainMenuDialog.mLauncher == null){
                           GiftUtil.getInstanse().showLoadingDialog(1);
                     }else{
                        GiftUtil.getInstanse().showLoadingDialog();
                     }
                     GiftUtil.getInstanse().sendCarGift(selectCarGiftInfo);
                  } else {
                     GiftUtil.getInstanse().showBoostDialog(context.getString(Res.string.live_sdk_chioce_sdk_no_purchase));
                  }
            }
         });
         
         
         live_sdk_btn_recharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                  // onClickRecharge checks the listener again, dismisses, then forwards the tap.
                  if (mGiftListener != null) {
                      onClickRecharge();
                  }
            }
         });
         
         

         // Shows the persisted count and builds the gift pages before the layout is measured, so
         // initGiftPage skips its snap to page 0 on this first call.
         live_sdk_txt_count.setText(mGiftCount.getCount() + "");
         initGiftPage(TYPE_GIFT);
         
         // Hands the known currency types to LiveInterface; the balance texts are filled only when
         // a QueryUserCurrencyResp event reaches onQueryUserCurrencyRespEventMainThread.
         if (LiveInterface.getInstance() != null && currencyType != null && currencyType.size() > 0) {
            LiveInterface.getInstance().sendUserList(currencyType);
         }
         
   }

   public void windowDeploy() {
      window = getWindow(); // 得到dialog的窗体
      WindowManager.LayoutParams wl = window.getAttributes();
      wl.gravity = Gravity.BOTTOM | Gravity.LEFT; // 设置重力

      // 获取到手机屏幕的大小
      Display display = window.getWindowManager().getDefaultDisplay();
      
      // Orientation type 0 uses half the display width for layout type 1 and the live screen ratio
      // otherwise, e.g. 1080 px gives 540 either way with a ratio of 0.5; other orientations span
      // the full width.
      if (FenberixLive.screenOrientationType == 0) {
         if (type == 1) {
            wl.width = display.getWidth() / 2;
         } else {
            wl.width = (int) (display.getWidth() * FenberixLive.liveScreenRatio);
         }
      } else {
         wl.width = display.getWidth();
      }

      window.setAttributes(wl);
   }
   /**
    * 初始化礼物页
    * @param pageType CARGIFT,GIFT,MAT
    */
   final void initGiftPage(String pageType) {
      // Stored first because the shared item-click listener branches on it.
      this.currentType = pageType;
      if(TYPE_MAT.equals(pageType)){
         initMatPage();
      }else{
         // Each removal is guarded on its own, so a failure clearing one container still lets the
         // other be cleared and the pages rebuilt.
         try {
            mScrollLayout.removeAllViews();
         } catch (Exception e) {
            e.printStackTrace();
         }
         try {
            pageControl.removeAllViews();
         } catch (Exception e) {
            e.printStackTrace();
         }

         // 计算页数
         int pageTotal = (int) Math.ceil(mList.size() * 1.0F / PAGE_MAX_SIZE);
         // Page count rounds up: 19 gifts give ceil(2.375) = 3 pages covering 0–8, 8–16 and 16–19;
         // an empty list gives no pages and no dots.
         for (int i = 0; i < pageTotal; i++) {
            int fromIndex = i * PAGE_MAX_SIZE;
            int toIndex = Math.min((i + 1) * PAGE_MAX_SIZE, mList.size());
            // subList is a view on mList, so the adapters use mList's items without copying;
            // resizing mList would invalidate these views.
            List<GiftInfo> subList = mList.subList(fromIndex, toIndex);

            GridView gridView = new GridView(context);
            // GIFT and CARGIFT page the same mList and differ only in adapter, whose static
            // mPosition marks the highlighted item.
            if(TYPE_GIFT.equals(pageType)){
               giftInfoAdapter = new GiftInfoAdapter(context, subList);
               gridView.setAdapter(giftInfoAdapter);
            }
            if(TYPE_CARGIFT.equals(pageType)){
               carGiftListAdapter = new CarGiftListAdapter(context, subList);
               gridView.setAdapter(carGiftListAdapter);
            }
            gridView.setNumColumns(4);
            gridView.setCacheColorHint(Color.TRANSPARENT);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // Both gift modes share the listener field, which branches on currentType.
            gridView.setOnItemClickListener(listener);
            gridView.setGravity(Gravity.CENTER);

            mScrollLayout.addView(gridView);
            pageControl.addView(initPageIndicator(context));
         }
         // Every dot starts with the focused drawable; the first gets a different drawable so page
         // 0 reads as current.
         if (pageControl.getChildCount() > 0) {
            ((ImageView) pageControl.getChildAt(0)).setImageResource(Res.drawable.live_sdk_page_indicator);
         }

         // Replaced on every rebuild, so the dots follow the pages of the current mode.
         mScrollLayout.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {

            @Override
            public void onScreenChange(int currentIndex) {
                  pageControl.syncImageViews(currentIndex);
               
            }

            @Override
            public void onScreenChangeIndex(int currentIndex) {
                  pageControl.syncImageViews(currentIndex);
               
            }
         });
         // Before layout the width is 0, so the reset to page 0 is skipped on the first build in
         // onCreate and runs only on later tab switches.
         if (mScrollLayout.getWidth() > 0) {
            mScrollLayout.setmCurScreen(0);
            mScrollLayout.snapToDestination();
         }
      }
   }
   
   /**
    * Mat pages come from LiveInterface on each call and are laid out four per page, e.g. 9 mats
    * give pages of 4, 4 and 1. These grids get no item listener; instead each adapter's buy
    * callback copies the Android use price into the use price and passes the mat to
    * GiftUtil.sendReqWearMat.
    */
   private void initMatPage() {
      mMatList = LiveInterface.getInstance().fetchMatList(false);
      mScrollLayout.removeAllViews();
      pageControl.removeAllViews();
      int pageTotal = (int)Math.ceil(mMatList.size() * 1.0F / 4);
      for(int i = 0; i < pageTotal; i++){
         int fromIndex = i * 4;
         int toIndex = Math.min((i + 1) * 4, mMatList.size());
         List<MatInfo> subList = mMatList.subList(fromIndex, toIndex);

         GridView gridView = new GridView(context);

         matInfoAdapter = new MyUsingCarAdapter(context, subList, new MyUsingCarAdapter.BuyOperation() {
            @Override
            public void buy(MatInfo matInfo) {
               matInfo.setUsePrice(matInfo.getAndroidUsePrice());
               GiftUtil.getInstanse().sendReqWearMat(matInfo);
            }
         });
         gridView.setAdapter(matInfoAdapter);

         gridView.setNumColumns(4);
         gridView.setCacheColorHint(Color.TRANSPARENT);
         gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
         gridView.setGravity(Gravity.CENTER);

         mScrollLayout.addView(gridView);
         pageControl.addView(initPageIndicator(context));
      }
      if (pageControl.getChildCount() > 0) {
         ((ImageView) pageControl.getChildAt(0)).setImageResource(Res.drawable.live_sdk_page_indicator);
      }
      mScrollLayout.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {

         @Override
         public void onScreenChange(int currentIndex) {
            pageControl.syncImageViews(currentIndex);
         }

         @Override
         public void onScreenChangeIndex(int currentIndex) {
            pageControl.syncImageViews(currentIndex);
         }
      });
      // Unlike the gift pages, this reset to page 0 runs without checking the layout width.
      mScrollLayout.setmCurScreen(0);
      mScrollLayout.snapToDestination();
   }
   

   /**
    * 页指示器
    * 
    */
   private ImageView initPageIndicator(Context context) {
      // One dot per page, wrap-sized with 5 px margins on each side.
      ImageView indicator = new ImageView(context);

      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.setMargins(5, 5, 5, 5);
      indicator.setLayoutParams(layoutParams);
      indicator.setImageResource(Res.drawable.live_sdk_page_indicator_focused);
      return indicator;
   }

   /**
    * Tapping the item already selected clears the selection. The adapters keep the chosen position
    * on its page in a static mPosition and highlight the chosen gift. After a pick, every page is
    * refreshed, and the adapter of the other gift type is refreshed and dropped, along with the MAT
    * adapter.
    */
   public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

         // Only the two gift modes are handled, since mat grids never get this listener. The pick
         // is matched by reference to the tapped item, so tapping the same object again clears it.
         if(TYPE_GIFT.equals(currentType)){
            if(selectGiftInfo == parent.getItemAtPosition(position)){
                     GiftInfoAdapter.mPosition = -1;
                     
                     selectGiftInfo = null;
            }else{
               GiftInfoAdapter.mPosition = position;
               selectGiftInfo = (GiftInfo) parent.getItemAtPosition(position);
            }
            if(carGiftListAdapter != null)carGiftListAdapter.notifyDataSetChanged();
            carGiftListAdapter = null;
            matInfoAdapter = null;
         }else if(TYPE_CARGIFT.equals(currentType)){
            if(selectCarGiftInfo == parent.getItemAtPosition(position)){
               CarGiftListAdapter.mPosition = -1;
               selectCarGiftInfo = null;
            }else{
               CarGiftListAdapter.mPosition = position;
               selectCarGiftInfo = (GiftInfo) parent.getItemAtPosition(position);
            }
            if(giftInfoAdapter != null)giftInfoAdapter.notifyDataSetChanged();
            giftInfoAdapter = null;
            matInfoAdapter = null;
         }
         mScrollLayout.notifyPagesChanged();
      }
   };

   /**
    * Closes the dialog first, then forwards the gift and count to the caller's listener.
    */
   @Override
   public void onClickGift(GiftInfo gift, int giftNum) {
      dismiss();
      if (mGiftListener != null) {
         mGiftListener.onClickGift(gift, giftNum);
      }
   }

   /**
    * 改变馈赠的礼物个数
    */
   final void showWindow(View parent) {

      // A new popup and adapter are built on every tap on the count text.
      popupView = LayoutInflater.from(context).inflate(Res.layout.live_sdk_gift_count_select_window, null);
      listView = (ListView) popupView.findViewById(Res.id.live_sdk_listView);

      mGiftCountAdapter = new GiftCountAdapter(context, mGiftCountList);
      listView.setAdapter(mGiftCountAdapter);

      popupWindow = new PopupWindow(parent);
      popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
      popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

      // The background drawable together with outside-touchable and focusable lets a tap outside
      // the popup close it.
      popupWindow.setBackgroundDrawable(new BitmapDrawable());
      popupWindow.setOutsideTouchable(true);
      popupWindow.setFocusable(true);
      popupWindow.setContentView(popupView);

      int popupWidth = listView.getLayoutParams().width;
      // The x offset centres the popup under the anchor, e.g. a 200 px list under a 100 px anchor
      // gives -100 + 50 = -50.
      popupWindow.showAsDropDown(parent, -popupWidth/2 + parent.getWidth()/2, 0);

      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The popup closes before the pick is recorded. All flags are cleared so only the
            // tapped count stays selected, and the tapped row is highlighted directly through its
            // view.
            if (popupWindow != null && popupWindow.isShowing()) {
               popupWindow.dismiss();
               popupWindow = null;
            }
            for(int i=0;i<mGiftCountList.size();i++){
               mGiftCountList.get(i).setSelect(false);
            }
            GiftCount giftCount = mGiftCountList.get(position);
            mGiftCount = giftCount;
            TextView live_sdk_tv_number = (TextView)view.findViewById(Res.id.live_sdk_tv_number);
            ImageView live_sdk_iv_check = (ImageView)view.findViewById(Res.id.live_sdk_iv_check);
            live_sdk_iv_check.setVisibility(View.VISIBLE);
            live_sdk_tv_number.setTextColor(Color.YELLOW);
            giftCount.setSelect(true);
            live_sdk_txt_count.setText(mGiftCount.getCount() + "");
         }
      });

   }

   LiveInterface fenberixLiveInterface;
   /**
    * Message code passed to the host with mHandler when no currency types are known.
    */
   private final int currencyBalanceWhat = 1000;
   /**
    * 接收货币余额信息
    */
   private Handler mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         if (!isShowing()) {
            return;
         }
      }
   };

   @Override
   public void dismiss() {
      super.dismiss();
      // Unregistering here stops balance events from updating a closed dialog; any open count
      // popup is closed as well.
      EventBus.getDefault().unregister(this);
      if (popupWindow != null && popupWindow.isShowing()) {
         popupWindow.dismiss();
         popupWindow = null;
      }
      mLauncher = null;
   }
   
   @Override
   public void onClickRecharge() {
      // Dismisses before forwarding, so the recharge flow starts with this dialog closed; without
      // a listener nothing happens.
      if (mGiftListener != null) {
         dismiss();
         mGiftListener.onClickRecharge();
      }

   }
   
   public void onQueryUserCurrencyRespEventMainThread(QueryUserCurrencyResp resp) {
      // Ignores null, non-OK or balance-less responses. Each balance goes to the row at its type's
      // index in currencyType, and types not in the first two positions are skipped.
      if (resp == null || !resp.getResult().equals(LiveConstants.RESULT_REQ_OK) || resp.getBalances() == null) {
         return;
      }
      
      for (UserBalance userBalance : resp.getBalances()) {
         int currencyIndex = currencyType.indexOf(userBalance.getType());
         if (currencyIndex == 0) {
            // Type "1" is shown divided by 100 after dropping any fraction, e.g. 1234 becomes
            // 12.34; other types print the balance as is.
            if("1".equals(userBalance.getType())){
               live_sdk_txt_balance1.setText(userBalance.getBalance().longValue()/100.0+"");
            }else{
               live_sdk_txt_balance1.setText(userBalance.getBalance() + "");
            }
         } else if (currencyIndex == 1) {
            if("1".equals(userBalance.getType())){
               live_sdk_txt_balance2.setText(userBalance.getBalance().longValue()/100.0+"");
            }else{
               live_sdk_txt_balance2.setText(userBalance.getBalance() + "");
            }
         }
      }
   }
}
