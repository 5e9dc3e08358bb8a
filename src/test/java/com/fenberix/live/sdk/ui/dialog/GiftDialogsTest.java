/*
 * Exercises the gift dialogs a joined room opens: GiftMainMenuDialog with its gift, car-buy and
 * my-car modes, plus GiftSubitemMenuDialog and CarGiftSubitemMenuDialog paging over a list they
 * are given. Each test starts from the statics reset by freshProcess, joins room 10001 and sets
 * two currencies, types 1 and 2, whose names label the two balance rows. Selections live in static
 * fields of the dialog classes, and sends and buys finish asynchronously. So each action is
 * followed by GameRun.idle and checked through a reopened dialog's balances and the host calls in
 * GameRun.game. RankAndRoomListTest reuses the static helpers.
 */
package com.fenberix.live.sdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberix.live.sdk.FenberixLive;
import com.fenberix.live.sdk.gift.GiftCache;
import com.fenberix.live.sdk.gift.protocol.GiftInfo;
import com.fenberix.live.sdk.interfaces.logic.model.CurrencyInfo;
import com.fenberix.live.sdk.lib.Res;
import com.fenberix.live.sdk.ui.widget.RoomLayout;
import com.games.GameRun;
import com.games.SSPlatform.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Gift main dialog, gift and car sub-item dialogs. */
@RunWith(RobolectricTestRunner.class)
public class GiftDialogsTest {

	private ActivityController<MainActivity> c;
	private RoomLayout room;

	@Before
	public void joinRoom() {
		freshProcess();
		c = GameRun.start();
		room = GameRun.joinRoom(10001);
		// Currency type 1 names the first balance row and type 2 names the second.
		FenberixLive.getInstance().setCurrencyInfoList(Arrays.asList(currency("1", "元"), currency("2", "金币")));
	}

	@After
	public void end() {
		c.pause().stop().destroy();
		freshProcess();
	}

	/** The statics a fresh process starts with: no count chosen, no room switched. */
	static void freshProcess() {
		// Both fields are static and outlive a dialog or a room, so clearing them before and after
		// each test stops a chosen count or a room-switch wait from leaking into the next test.
		GiftMainMenuDialog.mGiftCount = null;
		RoomLayout.changeRoomTime = 0;
	}

	@Test
	public void mainDialogGivesGiftBuysCarShowsBalancesAndRecharges() {
		GiftMainMenuDialog d = openGifts();
		assertEquals("我的元: ", text(d, Res.id.live_sdk_txt_balance1_name));
		// Balance 1 prints as a decimal, 100.0, while balance 2 prints as a whole number, 1000.
		assertEquals("100.0", text(d, Res.id.live_sdk_txt_balance1));
		assertEquals("1000", text(d, Res.id.live_sdk_txt_balance2));

		// The count label opens a popup offering six counts; choosing the second sets 10 and
		// closes the popup, which also nulls popupWindow.
		d.findViewById(Res.id.live_sdk_txt_count).performClick();
		GameRun.idle();
		assertEquals(6, pickCount(d.popupWindow.getContentView(), 1));
		assertNull(d.popupWindow);
		assertEquals("10", text(d, Res.id.live_sdk_txt_count));
		// Ten of the first gift are given; the dialog closes at once, and the host is told to
		// refresh only after the answer arrives.
		tap(d.mScrollLayout, 0, 0);
		d.findViewById(Res.id.live_sdk_btn_give_gift).performClick();
		assertFalse(d.isShowing());
		GameRun.idle();
		assertTrue(GameRun.game.contains("game: nativeRefreshInfo()"));
		// Reopened, balance 1 has dropped by 10, from 100.0 to 90.0.
		assertEquals("90.0", text(d = openGifts(), Res.id.live_sdk_txt_balance1));

		// Car mode swaps the count row for the car choice row and relabels the action button as a
		// buy.
		d.findViewById(Res.id.live_sdk_btn_check_car_gift).performClick();
		assertEquals(View.VISIBLE, d.findViewById(Res.id.live_sdk_ll_choice_what_car_togo).getVisibility());
		assertEquals(View.GONE, d.findViewById(Res.id.live_sdk_ll_choice_gift_count).getVisibility());
		assertEquals("购买座驾", text(d, Res.id.live_sdk_btn_give_gift));
		GameRun.idle();
		// After idling, the first page lists the single cached car.
		assertEquals(1, ((AdapterView<?>) d.mScrollLayout.getChildAt(0)).getCount());
		tap(d.mScrollLayout, 0, 0);
		assertEquals("跑车", GiftMainMenuDialog.selectCarGiftInfo.getName());
		GameRun.game.clear();
		// Buying shows another dialog, which the answer closes before the host is told to refresh.
		d.findViewById(Res.id.live_sdk_btn_buy_car_gift).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		GameRun.idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(GameRun.game.contains("game: nativeRefreshInfo()"));
		room.findViewById(Res.id.live_sdk_show_gift_btn).performClick();
		// Balance 2 falls from 1000 to 200, so the car cost 800.
		assertEquals("200", text(d = openGifts(), Res.id.live_sdk_txt_balance2));

		// My-car mode shows the owned cars from GiftCache.matList, relabels the action as use, and
		// disables both mode buttons.
		d.findViewById(Res.id.live_sdk_btn_my_car).performClick();
		assertEquals(View.VISIBLE, d.findViewById(Res.id.live_sdk_ll_choice_what_gift).getVisibility());
		assertEquals("使用座驾", text(d, Res.id.live_sdk_btn_give_gift));
		assertFalse(d.findViewById(Res.id.live_sdk_btn_check_gift).isEnabled());
		assertFalse(d.findViewById(Res.id.live_sdk_btn_check_car_gift).isEnabled());
		GameRun.idle();
		AdapterView<?> mats = (AdapterView<?>) d.mScrollLayout.getChildAt(0);
		assertEquals(1, mats.getCount());
		assertEquals(GiftCache.matList.get(0), mats.getItemAtPosition(0));

		// Recharge closes the dialog, clears mLauncher and reaches the host's charge dialog.
		d.findViewById(Res.id.live_sdk_btn_recharge).performClick();
		assertFalse(d.isShowing());
		assertNull(GiftMainMenuDialog.mLauncher);
		GameRun.idle();
		assertEquals("game: nativeShowChargeDialog()", GameRun.lastGameLine());
	}

	@Test
	public void mainDialogRefusesGivingOrBuyingWithoutAChoice() {
		GiftMainMenuDialog d = openGifts();
		// Tapping the same gift twice unselects it, so giving only asks for a gift and the dialog
		// stays open.
		tap(d.mScrollLayout, 0, 1);
		tap(d.mScrollLayout, 0, 1);
		d.findViewById(Res.id.live_sdk_btn_give_gift).performClick();
		assertEquals("请选择礼物!", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());

		// In car mode with no car chosen, the give button toasts and the buy button shows an
		// ErrorMsgDialog, whose OK closes it without sending anything.
		d.findViewById(Res.id.live_sdk_btn_check_car_gift).performClick();
		d.findViewById(Res.id.live_sdk_btn_give_gift).performClick();
		assertEquals("请选择座驾!", ShadowToast.getTextOfLatestToast());
		d.findViewById(Res.id.live_sdk_btn_buy_car_gift).performClick();
		Dialog error = ShadowDialog.getLatestDialog();
		assertTrue(error instanceof ErrorMsgDialog);
		assertEquals("请先选择要购买的座驾", text(error, Res.id.live_sdk_txt_error));
		error.findViewById(Res.id.live_sdk_btn_ok).performClick();
		assertFalse(error.isShowing());
		GameRun.idle();
		assertFalse(GameRun.game.contains("game: nativeRefreshInfo()"));

		// Back in gift mode the grid holds the gifts again.
		d.findViewById(Res.id.live_sdk_btn_check_gift).performClick();
		GameRun.idle();
		tap(d.mScrollLayout, 0, 0);
		// The tap selects a GIFT entry, and no car stays selected.
		assertEquals("GIFT", GiftMainMenuDialog.selectGiftInfo.getGiftType());
		assertNull(GiftMainMenuDialog.selectCarGiftInfo);
		d.dismiss();
	}

	@Test
	public void mainDialogPicksTheTappedGiftOnLaterPages() {
		List<GiftInfo> gifts = new ArrayList<GiftInfo>();
		for (int i = 0; i < 9; i++) {
			gifts.add(gift(10 + i, "礼物" + i, 10));
		}
		// Built straight from a nine-gift list, without the room button.
		GiftMainMenuDialog d = new GiftMainMenuDialog(c.get(), null, gifts, 0);
		d.show();
		GameRun.idle();
		// The first tap selects on page 0 and the second replaces that choice. Getting index 8
		// from position 0 on page 1 shows each page holds eight gifts and that the page offset is
		// added.
		tap(d.mScrollLayout, 0, 0);
		tap(d.mScrollLayout, 1, 0);
		assertSame(gifts.get(8), GiftMainMenuDialog.selectGiftInfo);
		d.dismiss();
	}

	@Test
	public void giftSubitemDialogPagesSelectsCountsGivesAndRecharges() {
		GiftMainMenuDialog main = openGifts();
		List<GiftInfo> gifts = new ArrayList<GiftInfo>();
		for (int i = 0; i < 9; i++) {
			gifts.add(gift(10 + i, "礼物" + i, 10));
		}
		GiftSubitemMenuDialog sub = new GiftSubitemMenuDialog(c.get(), gifts, main, 0);
		sub.show();
		GameRun.idle();
		// Nine gifts at eight per page make two pages, with the first dot marked current.
		assertEquals(2, sub.mScrollLayout.getChildCount());
		assertPage(sub.pageControl, 0);
		// snapToScreen starts a scroll; computeScroll after idling completes it, and the current
		// dot moves to page 1.
		sub.mScrollLayout.snapToScreen(1);
		GameRun.idle();
		sub.mScrollLayout.computeScroll();
		assertPage(sub.pageControl, 1);

		// With nothing selected, the sub dialog toasts instead of sending.
		sub.findViewById(Res.id.live_sdk_btn_give_gift).performClick();
		assertEquals("请先选择要赠送的礼物", ShadowToast.getTextOfLatestToast());
		tap(sub.mScrollLayout, 1, 0);
		assertSame(gifts.get(8), GiftSubitemMenuDialog.selectGiftInfo);
		// The tapped gift is marked selected on the object itself as well as in the static field.
		assertTrue(gifts.get(8).isSelect());
		sub.findViewById(Res.id.live_sdk_txt_count).performClick();
		GameRun.idle();
		pickCount(sub.popupWindow.getContentView(), 1);
		assertEquals("10", text(sub, Res.id.live_sdk_txt_count));
		// Giving from the sub dialog closes the main menu it was opened over.
		sub.findViewById(Res.id.live_sdk_btn_give_gift).performClick();
		assertFalse(main.isShowing());
		GameRun.idle();

		// The main menu is closed now; recharging still reaches the host.
		sub.findViewById(Res.id.live_sdk_btn_recharge).performClick();
		GameRun.idle();
		assertEquals("game: nativeShowChargeDialog()", GameRun.lastGameLine());
		// Ten gifts at price 10 in currency 2 take balance 2 from 1000 to 900.
		assertEquals("900", text(openGifts(), Res.id.live_sdk_txt_balance2));
		sub.dismiss();
	}

	@Test
	public void carSubitemDialogSelectsBuysAndRecharges() {
		GiftMainMenuDialog main = openGifts();
		// Only CARGIFT entries go in; the cache holds one car, so there is one page.
		List<GiftInfo> cars = GiftCache.giftList.stream().filter(g -> "CARGIFT".equals(g.getGiftType())).collect(Collectors.toList());
		CarGiftSubitemMenuDialog sub = new CarGiftSubitemMenuDialog(c.get(), cars, main, 0);
		sub.show();
		GameRun.idle();
		assertEquals(1, sub.mScrollLayout.getChildCount());
		assertPage(sub.pageControl, 0);
		// Buying with no car chosen leaves the dialog open.
		sub.findViewById(Res.id.live_sdk_btn_buy_car_gift).performClick();
		assertTrue(sub.isShowing());

		tap(sub.mScrollLayout, 0, 0);
		assertEquals("跑车", CarGiftSubitemMenuDialog.selectCarGiftInfo.getName());
		// Buying a chosen car closes both dialogs, and the reopened balance 2 shows 200 after the
		// 800 price.
		sub.findViewById(Res.id.live_sdk_btn_buy_car_gift).performClick();
		assertFalse(sub.isShowing());
		assertFalse(main.isShowing());
		GameRun.idle();
		main = openGifts();
		assertEquals("200", text(main, Res.id.live_sdk_txt_balance2));

		// A second sub dialog over the reopened main menu shows that recharge closes the main menu
		// too.
		sub = new CarGiftSubitemMenuDialog(c.get(), cars, main, 0);
		sub.show();
		sub.findViewById(Res.id.live_sdk_btn_recharge).performClick();
		assertFalse(main.isShowing());
		GameRun.idle();
		assertEquals("game: nativeShowChargeDialog()", GameRun.lastGameLine());
		sub.dismiss();
	}

	private GiftMainMenuDialog openGifts() {
		room.findViewById(Res.id.live_sdk_show_gift_btn).performClick();
		GameRun.idle();
		assertTrue(GiftMainMenuDialog.mLauncher.isShowing());
		return GiftMainMenuDialog.mLauncher;
	}

	/** Taps the item at position on the page (a GridView) of the ScrollLayout. */
	static void tap(ViewGroup pages, int page, int position) {
		// Calls the grid's item listener with the visible child at position, passing the position
		// as the id as well.
		AdapterView<?> grid = (AdapterView<?>) pages.getChildAt(page);
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	/** Picks the count row at position in the popup; returns the number of rows offered. */
	static int pickCount(View popup, int position) {
		ListView list = (ListView) popup.findViewById(Res.id.live_sdk_listView);
		// Rows are clicked through the list's item listener; the returned count is how many rows
		// the popup offers.
		list.performItemClick(list.getChildAt(position), position, position);
		return list.getCount();
	}

	static void assertPage(ViewGroup dots, int current) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			// The current page's dot must come from live_sdk_page_indicator, and every other dot
			// from live_sdk_page_indicator_focused.
			int res = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
			assertEquals(i == current ? Res.drawable.live_sdk_page_indicator : Res.drawable.live_sdk_page_indicator_focused, res);
		}
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	static CurrencyInfo currency(String type, String name) {
		CurrencyInfo currency = new CurrencyInfo();
		currency.setType(type);
		currency.setName(name);
		return currency;
	}

	static GiftInfo gift(long id, String name, int price) {
		// Every test gift is priced in currency 2 and typed GIFT; only id, name and price vary.
		GiftInfo gift = new GiftInfo();
		gift.setId(id);
		gift.setName(name);
		gift.setPrice(price);
		gift.setCurrencyType("2");
		gift.setGiftType("GIFT");
		return gift;
	}
}
