package com.fenberix.live.sdk.interfaces.recharge.msg;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

/**
 * Pays for a gift with one SMS to the carrier payment number. A send that fails reaches the fail
 * listener.
 */
public class RechargeViaMsgService {

	/** Told when the payment SMS could not be sent. */
	public interface OnSMSFailListener {
		void onSMSFail();
	}

	/**
	 * Private action for the sent result: startPay limits the broadcast to this package, and from
	 * Android 13 the receiver is registered as not exported.
	 */
	static final String ACTION_SMS_SENT = "com.fenberix.live.sdk.SMS_PAY_SENT";
	/** Carrier payment number the SMS goes to. */
	static final String PAY_NUMBER = "10658099";

	private static RechargeViaMsgService instance;

	private Context context;
	private SmsUtils.PriceStruct currentPriceStruct;
	private OnSMSFailListener onSMSFailListener;

	/**
	 * Reacts only to failures; a successful send calls no listener.
	 */
	private final BroadcastReceiver sentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (getResultCode() != Activity.RESULT_OK && onSMSFailListener != null) {
				onSMSFailListener.onSMSFail();
			}
		}
	};

	/**
	 * Created lazily under the class lock. realeaseInstance clears it, so the next call returns a
	 * new service that needs initMsgPay again.
	 */
	public static synchronized RechargeViaMsgService getInstance() {
		if (instance == null) {
			instance = new RechargeViaMsgService();
		}
		return instance;
	}

	/** Keeps the application context and listens for the sent results. */
	public void initMsgPay(Context context) {
		// The application context, because this singleton outlives any Activity.
		this.context = context.getApplicationContext();
		IntentFilter filter = new IntentFilter(ACTION_SMS_SENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.context.registerReceiver(sentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.context.registerReceiver(sentReceiver, filter);
		}
	}

	/** True when a SIM subscriber id can be read. */
	public boolean isHasIMSI() {
		// Needs initMsgPay first, since context is null until then.
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			String imsi = manager.getSubscriberId();
			return imsi != null && imsi.length() > 0;
		} catch (SecurityException e) {
			// Reading it is refused to apps without the privilege.
			return false;
		}
	}

	public void setCurrentPriceStruct(SmsUtils.PriceStruct currentPriceStruct) {
		this.currentPriceStruct = currentPriceStruct;
	}

	public void setOnSMSFailListener(OnSMSFailListener onSMSFailListener) {
		this.onSMSFailListener = onSMSFailListener;
	}

	/**
	 * Sends one SMS "price#transactionId" to the payment number; the sent result comes back to
	 * sentReceiver.
	 */
	public void startPay(Activity activity, Integer price, String transactionId) {
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every payment.
		// FLAG_IMMUTABLE is required from Android 12.
		Intent sent = new Intent(ACTION_SMS_SENT).setPackage(activity.getPackageName());
		PendingIntent sentIntent = PendingIntent.getBroadcast(activity, 0, sent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		try {
			// The body is price, "#", and the id: price 200 with id "T1" sends "200#T1".
			SmsManager.getDefault().sendTextMessage(PAY_NUMBER, null, price + "#" + transactionId, sentIntent, null);
		} catch (RuntimeException e) {
			// Refused before sending (no permission, no SMS service).
			if (onSMSFailListener != null) {
				onSMSFailListener.onSMSFail();
			}
		}
	}

	/**
	 * Unregisters only if initMsgPay ran. After this, getInstance builds a new service.
	 */
	public void realeaseInstance() {
		if (context != null) {
			context.unregisterReceiver(sentReceiver);
		}
		context = null;
		currentPriceStruct = null;
		onSMSFailListener = null;
		instance = null;
	}
}
