/*
 * Checks three rules of LiveInterface inside a joined room. A temporary gift counts its daily uses
 * in TempGiftCache, leaves GiftCache.giftList once used up, and returns once its use record has
 * expired. A gift the balance cannot cover is paid by SMS where the currency allows it, and
 * otherwise goes to the host's charge dialog. With rechargeType 0, a failed give-gift answer opens
 * web recharge instead of telling the host. Asynchronous steps are awaited by polling
 * GameRun.idle, and the host's native calls are read back as lines in GameRun.game.
 */
package com.fenberix.live.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.fenberix.live.sdk.gift.GiftCache;
import com.fenberix.live.sdk.gift.TempGiftCache;
import com.fenberix.live.sdk.gift.protocol.GiftInfo;
import com.fenberix.live.sdk.gift.protocol.TempGift;
import com.fenberix.live.sdk.interfaces.logic.model.UserGiveGiftResp;
import com.fenberix.live.sdk.interfaces.logic.type.LogicType;
import com.fenberix.live.sdk.lib.Res;
import com.fenberix.live.sdk.recharge.FenberixWebRecharge;
import com.fenberix.live.sdk.ui.dialog.DoubleButtonDialog;
import com.games.GameRun;
import com.games.SSPlatform.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Temporary gifts, SMS recharge, and the give-gift result routing by rechargeType. */
@RunWith(RobolectricTestRunner.class)
public class LiveInterfaceRulesTest {

	/**
	 * Set by each test so the shared teardown can close whichever activity that test started.
	 */
	private ActivityController<MainActivity> c;

	@After
	public void end() {
		// rechargeType is static and outlives the test, so putting back 1 keeps the 0 set by the
		// web recharge test from reaching later tests.
		FenberixLive.rechargeType = 1;
		c.pause().stop().destroy();
	}

	/**
	 * Idles the main looper up to 50 times until the condition holds, then asserts it, so a chain
	 * of callbacks that never settles fails as a plain assertion instead of looping forever.
	 */
	private static void await(BooleanSupplier state) {
		for (int i = 0; i < 50 && !state.getAsBoolean(); i++) {
			GameRun.idle();
		}
		assertTrue(state.getAsBoolean());
	}

	/**
	 * Looks a gift up by id in the cached list. Null means the cache does not offer that gift now,
	 * which is how a used-up temporary gift shows.
	 */
	private static GiftInfo cached(long id) {
		for (GiftInfo g : GiftCache.giftList) {
			if (g.getId() == id) {
				return g;
			}
		}
		return null;
	}

	/**
	 * Returns the use count recorded under key 1 in TempGiftCache; a gift with no record counts as
	 * 0.
	 */
	private static int used(long id) {
		for (TempGift t : TempGiftCache.getTempGifts(1)) {
			if (t.getId() == id) {
				return t.getUsedTimes();
			}
		}
		return 0;
	}

	/** The platform's answer to a gift, delivered to the interface's handler as LiveLogic does. */
	private static void answer(int result, byte enableSms, int smsPrice) {
		// Result 0 is built as success and any other result as failure; the transaction id and the
		// two SMS fields ride along in the response.
		UserGiveGiftResp resp = new UserGiveGiftResp();
		resp.setResult(result);
		resp.setMsg(result == 0 ? "赠送成功" : "余额不足");
		resp.setTransactionId("T7");
		resp.setEnableMsgRecharge(enableSms);
		resp.setSmsPrice(smsPrice);
		// The callback is bound to the current LiveInterface; the message carries GIVE_GIFT_RESP
		// as its what and the response as its obj.
		new LiveInterface.HandlerCallback(LiveInterface.getInstance())
				.sendMessage(Message.obtain(null, LogicType.GIVE_GIFT_RESP, resp));
		GameRun.idle();
	}

	/** The rose (id 1) may be given twice a day. */
	@Test
	public void temporaryGiftsAreCountedHiddenWhenUsedUpAndResetWhenExpired() {
		c = GameRun.start();
		GameRun.joinRoom(10001);
		GiftInfo rose = cached(1);
		LiveInterface.getInstance().sendGift(rose, 1, null, null, null, null);
		// After one use the rose still has a use left for the day, so it stays in the cached list.
		await(() -> used(1) == 1);
		assertTrue(cached(1) != null);
		LiveInterface.getInstance().sendGift(rose, 1, null, null, null, null);
		// The second use reaches the limit of two, so the rose is dropped from GiftCache.giftList.
		await(() -> used(1) == 2 && cached(1) == null);

		// Keeps the old lollipop object: the forced refetch must replace it, which proves the list
		// was rebuilt, yet it must still lack the used-up rose, leaving three gifts.
		GiftInfo before = cached(2);
		LiveInterface.getInstance().fetchGiftList(true);
		await(() -> cached(2) != before && GiftCache.giftList.size() == 3 && cached(1) == null);

		// Moves the only use record two days back and saves it, so the next fetch treats it as
		// expired.
		TempGift old = TempGiftCache.getTempGifts(1).get(0);
		old.setTime(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
		TempGiftCache.saveTempGifts(1, Collections.singletonList(old));
		LiveInterface.getInstance().fetchGiftList(true);
		// The expired record is removed and the rose comes back, giving four gifts in all.
		await(() -> cached(1) != null && TempGiftCache.getTempGifts(1).isEmpty());
		assertEquals(4, GiftCache.giftList.size());
	}

	@Test
	public void failedGiftIsPaidBySmsAndAFailedSendGoesToTheListener() throws Exception {
		c = GameRun.start();
		GameRun.joinRoom(10001);
		// Gives the emulated phone the permission and the subscriber id that the SMS payment path
		// below runs with.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setSubscriberId("460001234567890");
		// Clears the recorded host calls, so lastGameLine and isEmpty see only what this test
		// causes.
		GameRun.game.clear();

		// Coins (currency "2") have no carrier path: 1000 lollipops go to the host's charge dialog.
		LiveInterface.getInstance().sendGift(cached(2), 1000, null, null, null, null);
		GameRun.idle();
		assertEquals("game: nativeShowChargeDialog()", GameRun.lastGameLine());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

		GameRun.game.clear();
		// Ten gifts with id 3 take the SMS way: a text goes to the carrier number, and the host
		// hears nothing while it is pending.
		LiveInterface.getInstance().sendGift(cached(3), 10, null, null, null, null);
		GameRun.idle();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10658099", sms.getDestinationAddress());
		assertEquals("52000#T2", sms.getText());
		assertTrue(GameRun.game.isEmpty());
		// Firing the sent intent with RESULT_ERROR_GENERIC_FAILURE reports the text as failed, and
		// the payment then falls back to the host's charge dialog.
		sms.getSentIntent().send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		GameRun.idle();
		assertEquals("game: nativeShowChargeDialog()", GameRun.lastGameLine());
	}

	@Test
	public void withRechargeType0TheRoomOffersWebRechargeAndTheHostHearsNothing() {
		c = GameRun.start();
		GameRun.joinRoom(10001);
		// Type 0 changes how a failure answer is handled, and the extension x1 is what the web URL
		// must carry as expandParam1.
		FenberixLive.getInstance().setRechargeType(0);
		FenberixLive.getInstance().setRechargeExt("x1");
		GameRun.game.clear();
		// Under type 0 a success answer reaches neither the host nor a confirm dialog.
		answer(0, (byte) 0, 0);
		assertTrue(GameRun.game.isEmpty());
		assertFalse(ShadowDialog.getLatestDialog() instanceof DoubleButtonDialog);

		// A failure answer instead opens a DoubleButtonDialog in the room, and its OK button
		// starts FenberixWebRecharge.
		answer(9, (byte) 0, 0);
		DoubleButtonDialog dialog = (DoubleButtonDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(Res.id.btn_ok).performClick();
		GameRun.idle();
		Intent web = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(FenberixWebRecharge.class.getName(), web.getComponent().getClassName());
		String url = web.getStringExtra("URL");
		long id = LiveInterface.getInstance().getCurrentUser().getFenberixId();
		// The URL must end with the user's id, the app id, request type 2, the extension x1 and
		// terminal type 1, in exactly that order.
		assertTrue(url, url.endsWith("fenberixId=" + id + "&appId=YOUR_FENBERIX_APP_ID&requestType=2&expandParam1=x1&terminalType=1"));
		assertTrue(GameRun.game.isEmpty());
	}
}
