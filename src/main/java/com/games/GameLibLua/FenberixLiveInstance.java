/*
 * Bridges the game's native layer to a live-streaming SDK through one process-wide instance and
 * its Android Handler. Calls that touch the SDK or the room view from outside are posted as
 * messages and run in handleMessage on the thread that built the instance. createInstance must run
 * before any static entry point, because the constructor sets the shared static context and
 * handler. The expected order is createInstance, then initFenberix (which builds the SDK client
 * and a hidden RoomLayout), then fenberixLiveBindAccount; a successful bind shows the room and
 * registers a screen on/off receiver. Gift results and the recharge button reach native code
 * through JniCommon, and activity lifecycle calls arrive via onPause, onResume and onDestroy.
 */
package com.games.GameLibLua;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenberix.live.sdk.LvieListener;
import com.fenberix.live.sdk.FenberixLive;
import com.fenberix.live.sdk.interfaces.android.receiver.FenberixScreenReceiver;
import com.fenberix.live.sdk.interfaces.logic.model.UserGiveGiftResp;
import com.fenberix.live.sdk.ui.widget.RoomLayout;

public class FenberixLiveInstance implements Handler.Callback
{
	/**
	 * Lazy singleton set only by createInstance; getInstance returns null until then.
	 */
	private static FenberixLiveInstance mInstance = null;

	/**
	 * Static so the SDK callbacks and static entry points can reach it; assigned in the
	 * constructor, so the first activity passed to createInstance is the one used afterwards.
	 */
	private static Activity mContext;

	private static final int MSG_LIVEDESTROY = 0;
	private static final int MSG_LIVE_REFRESHINFO = 1;
	private static final int MSG_LIVE_SHOWCHARGEDIALOG = 2;
	private static final int MSG_LIVE_INIT = 3;
	private static Handler mHandler;

	/**
	 * Set true only by the SDK's initComplete callback and reset to false in the constructor;
	 * callers poll it through isLiveInitComplete.
	 */
	private static boolean m_bIsLiveInitComplete;
	/**
	 * True after a bind reply with result code 0; cleared by a failing reply, by
	 * resetLiveBindAccountSuccessStatus and by MSG_LIVEDESTROY. onPause and onResume touch the
	 * room view only while it is true.
	 */
	private static boolean m_bIsLiveBindSuccess;

	private FenberixScreenReceiver mScreenReceiver;
	private static RoomLayout mRoomView = null;

	/**
	 * SDK callbacks update the static flags directly, but they hand work meant for native code to
	 * mHandler instead of calling it from the callback.
	 */
	private LvieListener mLiveListener = new LvieListener(){
		@Override
		public void initComplete()
		{
			Log.v("Fenberix", "initComplete");
			m_bIsLiveInitComplete = true;
		}

		@Override
		public void onDisconnectedNotify()
		{
		}
		@Override
		public void onBindingResp(int resultCode,String vyyNo)
		{
			Log.v("Fenberix", "fenberixLiveBindAccount:" + resultCode);
			// resultCode 0 means the bind succeeded and the room view is shown; on any other value
			// the flag is cleared and vyyNo is shown as the message.
			if (resultCode == 0)
			{
				m_bIsLiveBindSuccess = true;
				FenberixLive.liveScreenRatio = 0.48;
				showLiveView();
			}
			else
			{
				m_bIsLiveBindSuccess = false;
				Toast.makeText(mContext, vyyNo, Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void onUserGiveGiftResp(int result, String message, UserGiveGiftResp resp) 
		{
			// Result 0 asks native code to refresh its info, 9 shows the message and then opens
			// the charge dialog, and any other value only shows the message. For example, result 9
			// posts MSG_LIVE_SHOWCHARGEDIALOG, which handleMessage turns into
			// nativeShowChargeDialog.
			if (result == 0)
			{
				Message msg = new Message();
				msg.what = MSG_LIVE_REFRESHINFO;
				mHandler.sendMessage(msg);
			}
			else if (result == 9)
			{
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
				Message msg = new Message();
				msg.what = MSG_LIVE_SHOWCHARGEDIALOG;
				mHandler.sendMessage(msg);
			}
			else
			{
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}
			
		}
		@Override
		public void onGetCurrencyBalanceInfo(Handler handler, int what) {
	
		}
	};
	
	/**
	 * Only the first call constructs the instance; later calls return the existing one and ignore
	 * their context argument.
	 */
	public static FenberixLiveInstance createInstance(Activity context)
	{
		if (mInstance == null)
		{
			mInstance = new FenberixLiveInstance(context);
		}
		return mInstance;
	}


	/**
	 * Posting keeps the view teardown on the handler's thread; the handler does nothing if the
	 * room view was never created.
	 */
	public static void destroyLiveView()
	{
		
		Log.v("Fenberix", "destroyLiveView");
		Message msg = new Message();
		msg.what = MSG_LIVEDESTROY;
		mHandler.sendMessage(msg);
	}

	public static FenberixLiveInstance getInstance()
	{
		return mInstance;
	}

	/**
	 * Posts MSG_LIVE_INIT, so the SDK client and room view are built when the handler runs it, not
	 * before this returns.
	 */
	public static void initFenberix() {
		Message msg = new Message();
		msg.what = MSG_LIVE_INIT;
		mHandler.sendMessage(msg);
	}
	
	
	public static boolean isLiveBindAccountSucess()
	{
		return m_bIsLiveBindSuccess;
	}

	public static boolean isLiveInitComplete()
	{
		Log.v("Fenberix", "isLiveInitComplete:" + m_bIsLiveInitComplete);
		return m_bIsLiveInitComplete;
	}

	public static void resetLiveBindAccountSuccessStatus()
	{
		Log.v("Fenberix", "resetLiveBindAccountSuccessStatus");
		m_bIsLiveBindSuccess = false;
	}

	/**
	 * Converts the id to its decimal string (1024 becomes "1024") and passes it to the SDK, or
	 * returns silently when FenberixLive.getInstance() yields null. The outcome arrives later in
	 * onBindingResp.
	 */
	public static void fenberixLiveBindAccount(int userDBID)
	{
		if (FenberixLive.getInstance() == null)
		{
			return;
		}
		Log.v("Fenberix", "fenberixLiveBindAccount:" + userDBID);
		FenberixLive.getInstance().binding("" + userDBID);
	}

	private FenberixLiveInstance(Activity context)
	{
		mContext = context;
		
		// The SDK's application-level init runs here, before MSG_LIVE_INIT later calls
		// FenberixLive.getInstance with the display size and listener.
		FenberixLive.initApplicationOnCreate(context.getApplication(),
				"YOUR_FENBERIX_APP_ID");
		// Handler(Callback) uses the Looper of the constructing thread, so every message below
		// runs there.
		mHandler = new Handler(this);
		
		m_bIsLiveInitComplete = false;

	}

	private void showLiveView()
	{

		// mRoomView is only created by MSG_LIVE_INIT, so a bind result must not arrive before
		// initFenberix has been handled.
		mRoomView.setVisibility(View.VISIBLE);
		// Hands the room the default display as it is at the moment the bind succeeds.
		mRoomView.setParams(null, mContext.getWindowManager().getDefaultDisplay());
		mRoomView.setZOrderMediaOverlay(true);
		mRoomView.setZOrderOnTop(true);
		mRoomView.showRoomView();
		
		
		// The recharge button reuses the charge-dialog message that a result-9 gift reply also
		// posts.
		mRoomView.setOnVideoStateListener(new RoomLayout.OnVideoStateListener()
		{
			@Override
			public void onClickRecharge()
			{
				Message msg = new Message();
				msg.what = MSG_LIVE_SHOWCHARGEDIALOG;
				mHandler.sendMessage(msg);
			}									

			@Override
			public void onCloseFullScreen()
			{

			}

			@Override
			public void onOpenFullScreen()
			{

			}
		});

		// Each successful bind replaces the receiver of an earlier bind, so onDestroy unregisters
		// the only one.
		if (null != mScreenReceiver)
		{
			mContext.unregisterReceiver(mScreenReceiver);
		}
		mScreenReceiver = new FenberixScreenReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		mContext.registerReceiver(mScreenReceiver, filter);
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case MSG_LIVEDESTROY:
			if (mRoomView != null)
			{
				mRoomView.setVisibility(View.GONE);
				mRoomView.destoryRoomView();
				resetLiveBindAccountSuccessStatus();
			}
			return true;
		case MSG_LIVE_REFRESHINFO:
			JniCommon.nativeRefreshInfo();
			return true;
		case MSG_LIVE_SHOWCHARGEDIALOG:
			JniCommon.nativeShowChargeDialog();
			return true;
		case MSG_LIVE_INIT: {
			Log.v("Fenberix", "MSG_LIVE_INIT");

			Display display = mContext.getWindowManager()
			.getDefaultDisplay();
			// Creates the SDK client sized to the current display, with mLiveListener receiving
			// the init, bind and gift replies.
			FenberixLive.getInstance(mContext,"YOUR_FENBERIX_APP_ID",
					display.getWidth(), display.getHeight(), mLiveListener,
					true, false);
			
			// The room is added to the activity as GONE and becomes visible only through
			// showLiveView after a successful bind.
			mRoomView = new RoomLayout(mContext);
			mRoomView.setAudioAndVideoState(true);			
			mRoomView.setCloseLoginRoomSucceedToast(true);			
			mRoomView.setCanChangeRoom(true);			
			mRoomView.setZOrderOnTop(true);
			mRoomView.setZOrderMediaOverlay(true);
			mRoomView.setVisibility(View.GONE);      
			mContext.addContentView(mRoomView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			return true;
		}
		}
		// Unknown message codes return false so the Handler falls back to its own handling.
		return false;
	}

	public void onDestroy()
	{
		// Unregisters the receiver from the last successful bind, then lets the SDK release itself
		// if it was created.
		if (null != mScreenReceiver)
		{
			mContext.unregisterReceiver(mScreenReceiver);
		}
		if (FenberixLive.getInstance() != null)
		{
			FenberixLive.getInstance().onDestroy();
		}
	}

	public void onPause()
	{
		// Runs only after a successful bind: onPause passes true, the same value the room had at
		// creation, while onResume passes false.
		if (mRoomView != null && isLiveBindAccountSucess())
		{
			mRoomView.setAudioAndVideoState(true);
		}
	}

	public void onResume()
	{
		// The SDK's resume hook runs on every resume, whether bound or not.
		FenberixLive.onResume(mContext);

		if (mRoomView != null && isLiveBindAccountSucess())
		{
			mRoomView.setAudioAndVideoState(false);
		}
	}

}
