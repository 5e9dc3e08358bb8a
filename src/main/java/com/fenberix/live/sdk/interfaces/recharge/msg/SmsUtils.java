package com.fenberix.live.sdk.interfaces.recharge.msg;

/**
 * Decides whether a failed gift may be paid by SMS.
 */
public class SmsUtils {

	/** The price of an SMS payment. */
	public static class PriceStruct {
		public final int price;

		public PriceStruct(int price) {
			this.price = price;
		}
	}

	/** The price the last isSupportMsgRecharge accepted. */
	public static PriceStruct currentPriceStruct;

	/**
	 * True when the response enables SMS recharge (1) with a positive price; that price is then kept
	 * in currentPriceStruct.
	 */
	public static boolean isSupportMsgRecharge(Byte enable, Integer price) {
		// Either value may be null. Any enable other than 1, or a price of 0 or less, returns
		// false and leaves currentPriceStruct unchanged.
		if (enable != null && enable == 1 && price != null && price > 0) {
			currentPriceStruct = new PriceStruct(price);
			return true;
		}
		return false;
	}
}
