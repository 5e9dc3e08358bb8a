package com.fenberix.live.sdk.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yaya.live.android.util.Log;
import com.fenberix.live.sdk.LiveInterface;
import com.fenberix.live.sdk.FenberixLive;
import com.fenberix.live.sdk.activity.LiveRoomListDialog;
import com.fenberix.live.sdk.activity.UserInfoActivity;
import com.fenberix.live.sdk.constant.LiveConstants;
import com.fenberix.live.sdk.gift.protocol.GiftInfo;
import com.fenberix.live.sdk.gift.queue.RevGifQueue;
import com.fenberix.live.sdk.interfaces.cache.CacheDirManager;
import com.fenberix.live.sdk.interfaces.android.receiver.FenberixScreenReceiver;
import com.fenberix.live.sdk.interfaces.logic.model.Medal;
import com.fenberix.live.sdk.interfaces.logic.model.QueryUserWealthResp;
import com.fenberix.live.sdk.interfaces.logic.model.RoomInfo;
import com.fenberix.live.sdk.interfaces.logic.model.RoomMessageNotify;
import com.fenberix.live.sdk.interfaces.logic.model.ShowComeCarNotify;
import com.fenberix.live.sdk.interfaces.logic.model.UserGiveGiftNotify;
import com.fenberix.live.sdk.interfaces.logic.model.UserGiveGiftResp;
import com.fenberix.live.sdk.interfaces.logic.model.UserInfo;
import com.fenberix.live.sdk.interfaces.logic.type.LogicType;
import com.fenberix.live.sdk.interfaces.util.NetworkUtil;
import com.fenberix.live.sdk.interfaces.util.ToastUtils;
import com.fenberix.live.sdk.lib.Res;
import com.fenberix.live.sdk.media.voice.AudioAmrFileRecordService;
import com.fenberix.live.sdk.media.voice.RecordOnCompleteListener;
import com.fenberix.live.sdk.recharge.FenberixWebRecharge;
import com.fenberix.live.sdk.ui.adapter.ChatMessageAdapter;
import com.fenberix.live.sdk.ui.constants.DemoConstants;
import com.fenberix.live.sdk.ui.constants.WhoMessage;
import com.fenberix.live.sdk.ui.dialog.CarGiftSubitemMenuDialog;
import com.fenberix.live.sdk.ui.dialog.DoubleButtonDialog;
import com.fenberix.live.sdk.ui.dialog.FaceMenuDialog;
import com.fenberix.live.sdk.ui.dialog.GiftMainMenuDialog;
import com.fenberix.live.sdk.ui.dialog.GiftSubitemMenuDialog;
import com.fenberix.live.sdk.ui.dialog.RankListDialog;
import com.fenberix.live.sdk.ui.download.FileDownloadThread;
import com.fenberix.live.sdk.ui.model.ChatMessage;
import com.fenberix.live.sdk.ui.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Implements OnTouchListener so the whole view can be its own drag handler when isCanMove is set
 * and no outside listener was given through setRoomOnTouchListener.
 */
public class RoomLayout extends FrameLayout implements View.OnTouchListener {
    private final String TAG = "RoomLayout";
    /**
     * Wall-clock time in milliseconds of the last switch made from the room list dialog. It is
     * static, so the 30-second switching gap applies across all instances. It starts at 0, so the
     * first switch is never blocked.
     */
    public static long changeRoomTime;
    /**
     * Points at the most recently built instance. initRoomView sets it and destoryRoomView resets
     * it to null, so it is null between a teardown and the next build.
     */
    public static RoomLayout mRoomView = null;
    OnVideoStateListener onVideoStateListener;
    OnRoomListener onRoomListener;
    Context context;
    /**
     * Room to enter on the next build. When it is null or not positive, initRoomView takes the
     * first entry of the interface's roomList and stores that entry's id here.
     */
    Long roomId;
    /**
     * When set, its width and height replace contentWidthSize and contentHeightSize at build time.
     * When null, the values from setContentSize or the 800x480 defaults are used.
     */
    private Display display;

    private View roomView;

    /**
     * Placeholder values that initRoomView replaces with the display metrics' pixel sizes.
     */
    private int screenWidth = 800;
    private int screenHeight = 480;

    /**
     * Base width for the video width and for proportion. The default of 800 gives a proportion of
     * exactly 1.0.
     */
    private int contentWidthSize = 800;

    int contentHeightSize = 480;

    /**
     * Scale factor against an 800 px reference width, used to size the car animation image.
     */
    private double proportion = 1.0;

    /**
     * Loaded by every constructor; initView starts it if it is not running and destoryRoomView
     * stops it.
     */
    private AnimationDrawable drawable_btn_gift;

    /**
     * Delay in milliseconds after which mShowMenuHandler hides the menu on a non-movable view.
     */
    long showMenuTime = 5000;
    /**
     * True while the video fills the view. A tap on the video then does nothing, and back restores
     * the normal layout.
     */
    boolean isFullscreenVideo = false;
    /**
     * 关闭音频
     */
    boolean isCloseAudio = false;
    /**
     * 关闭视频
     */
    boolean isCloseVideo = false;

    /**
     * Recreated on every build over the same listItems instance, so it shows whatever the list
     * holds after destoryRoomView cleared it.
     */
    ChatMessageAdapter chatMessageAdapter;

    /**
     * Seconds left in the countdown run by dealCountTimeHandler; reset to 60 when the countdown
     * finishes.
     */
    int countTime = 60;
    /**
     * otherContent
     */
    View layout_other_content;

    /**
     * Static, so a WEALTH medal color received by any instance is visible to all of them.
     */
    public static String currentMineTextColor = null;

    String myUserName = null;

    /**
     * Read and cleared only by onKeyDown. When it is true, back resets the chat list layout
     * instead of passing through.
     */
    boolean isOpenHistory = false;

    /**
     * Appends remove the head only when the size is above this value before adding. A list of 50
     * therefore grows to 51, and at 51 it drops one and adds one, staying at 51.
     */
    private final int message_max_count = 50;

    private long lastTime = 0;

    /**
     * LinkedList chat message.
     */
    LinkedList<ChatMessage> listItems = new LinkedList<ChatMessage>();

    /**
     * Null until initRoomView fetches the singleton. isNotAuth returns false only when it is
     * non-null, so code behind a passed auth check can use it without a null check.
     */
    LiveInterface fenberixLiveInterface = null;

    /**
     * Last charm medal values received in dealQueryOtherUserWealth; they feed the rank seek bar.
     */
    Long gradeEndValue = 0L;
    Long currentValue = 0L;
    boolean isChairOnline = false;

    /**
     * Read by initView to show or hide the find button, so a change through the setter shows on
     * the next rebuild.
     */
    private boolean isCanChangeRoom = true;

    /**
     * Copy of the interface's room list, refilled before the room dialog opens. The dialog keeps a
     * reference to this same list object, so a position it reports indexes into it.
     */
    public List<RoomInfo> roomList = new ArrayList<RoomInfo>();

    boolean isCloseLoginRoomSucceedToast = false;

    /**
     * When true, initView and the chat list touch handler restore the voice-mode bottom bar: voice
     * button and edit row shown, gift, send-voice and keyboard buttons hidden.
     */
    private boolean voiceMessageState = false;

    boolean isCloseLoginRoomFailToast = false;
    private boolean onTop = false;

    /**
     * Stored so that initRoomView can apply it again to the surface view inflated on each rebuild.
     */
    private boolean isMediaOverlay = false;

    /**
     * When true, initView, setHideCharmSeekBar and dealQueryOtherUserWealth keep the charm texts
     * and seek bar hidden and skip updating them.
     */
    boolean isHideCharmSeekBar = false;

    AudioAmrFileRecordService audioAmrFileRecordService;
    /**
     * Hides both size buttons at build time and makes the max button return early.
     * setCanMove(true) also sets it.
     */
    boolean isCloseFullScreen = false;

    /**
     * Chooses between drag handling and tap-to-toggle-menu in setOnClick, and keeps the menu
     * visible instead of auto-hiding it.
     */
    boolean isCanMove = false;

    /**
     * Holder of the surface the stream is rendered into; set up in initRoomView for each newly
     * inflated surface view.
     */
    private SurfaceHolder mRemoteSurfaceHolder;
    private FenberixScreenReceiver mScreenReceiver;

    Animation showGifAnim;

    Handler showGifBoxAnimHandler = new Handler();

    /**
     * 隐藏菜单.
     */
    Handler mShowMenuHandler = new Handler() {
        // Message 0 hides the menu. initRoomView posts it after showMenuTime on a non-movable
        // view; it does nothing if the menu is gone.
        public void handleMessage(Message message) {
            switch (message.what) {

            case 0:
                if (live_sdk_layout_menu != null) {
                    live_sdk_layout_menu.setVisibility(View.GONE);
                }
                break;
            }
        }
    };

    /**
     * 计时的Handler
     */
    Handler dealCountTimeHandler = new Handler() {
        // Each message 0 takes one off countTime and reposts itself a second later with what set
        // to arg1, so the countdown goes on only while arg1 is 0. Starting from 60, the sixtieth
        // tick reaches 0 and the next message, about 60 s after the first, resets countTime to 60
        // and enables the send button again.
        public void handleMessage(Message message) {
            switch (message.what) {

            case 0:
                if (countTime > 0) {
                    countTime--;
                    int arg1 = message.arg1;
                    int arg2 = message.arg2;
                    Message msg = dealCountTimeHandler
                            .obtainMessage(arg1);
                    msg.arg1 = arg1;
                    msg.arg2 = arg2;
                    dealCountTimeHandler.sendMessageDelayed(msg, 1000);
                } else {
                    countTime = 60;
                    if (live_sdk_btn_send != null) {
                        live_sdk_btn_send.setEnabled(true);
                    }
                }
                break;
            }
        }
    };

    /**
     * Press time of the voice button in milliseconds, recorded at ACTION_DOWN.
     */
    long downTimes = 0;

    /**
     * Ten digit images indexed 0 to 9. They are built in initRoomView, so dealShowMultiplateSignal
     * needs a completed build first.
     */
    private int[] multipulateNumbers;

    /**
     * 房间View
     * @param context
     */
    public RoomLayout(Context context) {
        // All three constructors do the same setup: they keep the context, get the input method
        // manager and load the gift button animation. No views are inflated until initRoomView,
        // and the cast needs the drawable resource to be an animation list.
        super(context);
        this.context = context;
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        drawable_btn_gift = (AnimationDrawable) context.getResources()
                .getDrawable(Res.drawable.live_sdk_btn_gift_anim_bg);
    }

    public RoomLayout(Context context,AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        drawable_btn_gift = (AnimationDrawable) context.getResources()
                .getDrawable(Res.drawable.live_sdk_btn_gift_anim_bg);
    }

    public RoomLayout(Context context,AttributeSet attrs,int defStyle) {
        super(context,attrs, defStyle);
        this.context = context;
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        drawable_btn_gift = (AnimationDrawable) context.getResources()
                .getDrawable(Res.drawable.live_sdk_btn_gift_anim_bg);
    }

    /**
     * Public entry point that stores the display and rebuilds. A null display keeps the current
     * content size.
     */
    public void initRoomView(Display display)  {
        this.display = display;
        showRoomView();
    }

    /**
     * 获得当前房间ID
     * @return
     */
    public Long getCurrentRoomId() {
        return roomId;
    }

    /**
     * Enabling movement also disables the full-screen buttons. Both flags are read only when the
     * view is built, so a change applies at the next rebuild.
     */
    public void setCanMove(boolean isCanMove)  {
        this.isCanMove = isCanMove;
        if (isCanMove) {
            isCloseFullScreen = true;
        }
    }

    /**
     * Used instead of this view's own drag handling when isCanMove is true; it is attached in
     * setOnClick, so it needs a rebuild to take effect.
     */
    public void setRoomOnTouchListener(OnTouchListener onTouchListener)  {
        this.onTouchListener = onTouchListener;
    }
    /**
     * Turning room switching on restarts the live stream right away, also before initRoomView has
     * set fenberixLiveInterface. The find button's visibility only changes on the next rebuild.
     */
    public void setCanChangeRoom(boolean isCanChangeRoom) {
        this.isCanChangeRoom = isCanChangeRoom;
        if (isCanChangeRoom) {
            LiveInterface liveInterface = fenberixLiveInterface != null ? fenberixLiveInterface : LiveInterface.getInstance();
            if (liveInterface != null) {
                liveInterface.startLiveStream();
            }
        }
    }

    /**
     * 是否关是登陆房间成功的SUT
     * @param isCloseLoginRoomSucceedToast
     */
    public void setCloseLoginRoomSucceedToast(boolean isCloseLoginRoomSucceedToast) {
        this.isCloseLoginRoomSucceedToast = isCloseLoginRoomSucceedToast;
    }

    /**
     * 是否关是登陆房间失败的SUT
     * @param isCloseLoginRoomFailToast
     */
    public void setCloseLoginRoomFailToast(boolean isCloseLoginRoomFailToast) {
        this.isCloseLoginRoomFailToast = isCloseLoginRoomFailToast;
    }
    /**
     * The other content view is hidden while the video is full screen and shown again when it
     * shrinks. The display is used at the next build.
     */
    public void setParams(View layout_other_content, Display display)  {
        this.layout_other_content = layout_other_content;
        this.display = display;
    }

    /**
     * 全屏，关闭全屏监听
     * @param onVideoStateListener
     */
    public void setOnVideoStateListener(OnVideoStateListener onVideoStateListener)  {
        this.onVideoStateListener = onVideoStateListener;
    }

    public void setOnRoomListener(OnRoomListener onRoomListener) {
        this.onRoomListener = onRoomListener;
    }

    private String consumeExt;

    /**
     * Passed unchanged with every sendGift call from userGiveGift; null until set.
     */
    public void setConsumeExt(String consumeExt) {
        this.consumeExt = consumeExt;
    }

    /**
     * Applied now if the surface view exists, and applied again by initRoomView to each new
     * surface view after a rebuild.
     */
    public void setZOrderOnTop(boolean onTop) {
        this.onTop = onTop;
        if (live_sdk_surface_view != null) {
            live_sdk_surface_view.setZOrderOnTop(onTop);
        }
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        this.isMediaOverlay = isMediaOverlay;
        if (live_sdk_surface_view != null) {
            live_sdk_surface_view.setZOrderMediaOverlay(isMediaOverlay);
        }
    }

    /**
     * 调用显示View
     */
    public void showRoomView() {
        // Teardown comes first so that the old room is left and this view is unregistered from
        // EventBus before the build registers it again and enters the next room.
        destoryRoomView();
        createRoomWindow();
    }

    /**
     * Builds the new root and then replaces every child with it, so only the latest inflated
     * layout stays attached.
     */
    private void createRoomWindow() {
        initRoomView();
        removeAllViews();
        addView(roomView);
    }

    /**
     * Only matters when no display is set; initRoomView overwrites both values from the display
     * otherwise.
     */
    public void setContentSize(int contentWidthSize,int contentHeightSize) {
        this.contentWidthSize = contentWidthSize;
        this.contentHeightSize = contentHeightSize;
    }

    /**
     * Steps in order: inflate, compute sizes, find views, set up the chat adapter and view sizes,
     * register for events, fetch the interface and its lists, set up the surface, enter a room,
     * start the menu timer, then pick the video start state from the network type.
     */
    private void initRoomView() {
        roomView = LayoutInflater.from(context).inflate(Res.layout.live_sdk_room_layout,
                null);
        if (display != null) {
            contentWidthSize = display.getWidth();
            contentHeightSize = display.getHeight();
        }
        // The video is videoWidth wide at 4:3. For example, an 800 px width with liveScreenRatio
        // 0.5 gives 400x300.
        videoWidth = (int) (contentWidthSize * FenberixLive.liveScreenRatio);
        videoHeight = (int) (videoWidth * 3 / 4.0);

        // A 1080 px content width gives 1080 / 800 = 1.35; 400 px gives 0.5.
        proportion = contentWidthSize / 800.0;

		// Screen sizes come from the resource display metrics, not from the Display object, so
		// they can differ from the content size.
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		
		// With a width of 1080 px and liveScreenRatio 0.5, halfWith is 540; with a height of 1920
		// px, halfHight is 960. showComeCarAnim uses both for its travel distance.
		halfWith = (int)(displayMetrics.widthPixels * FenberixLive.liveScreenRatio);
		halfHight = displayMetrics.heightPixels / 2;
		multipulateNumbers = new int[]{Res.drawable.live_sdk_combo_0,Res.drawable.live_sdk_combo_1,Res.drawable.live_sdk_combo_2,
				Res.drawable.live_sdk_combo_3,Res.drawable.live_sdk_combo_4,Res.drawable.live_sdk_combo_5,Res.drawable.live_sdk_combo_6,
				Res.drawable.live_sdk_combo_7,Res.drawable.live_sdk_combo_8,Res.drawable.live_sdk_combo_9};
		// Set before initView so the static reference is in place while the views are wired.
		mRoomView = this;
		initView();
		// Starts the charm bar empty at 0 of 100 until a CHAIR_CHARM medal arrives.
		setSeekBar(100,0);
		audioAmrFileRecordService = new AudioAmrFileRecordService(context);
		// The listener stays attached, so gifLLWidth is updated after every layout pass of the
		// gift layout, not only the first.
		live_sdk_ll_gif_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				gifLLWidth = live_sdk_ll_gif_layout.getWidth();
			}
		});

		// The chat list, bottom bar, video container and surface all get videoWidth, so the chat
		// column lines up under the video.
		chatMessageAdapter = new ChatMessageAdapter(context, listItems);
		live_sdk_list_chat_message.getLayoutParams().width = videoWidth;
		live_sdk_list_chat_message.invalidate();
		live_sdk_list_chat_message.setAdapter(chatMessageAdapter);
		live_sdk_layout_bottom.getLayoutParams().width = videoWidth;
		live_sdk_layout_bottom.invalidate();
		live_sdk_relayout_video.getLayoutParams().width = videoWidth;
		live_sdk_relayout_video.invalidate();
		live_sdk_layout_video.getLayoutParams().width = videoWidth;
		live_sdk_layout_video.getLayoutParams().height = videoHeight;
		live_sdk_layout_video.invalidate();
		live_sdk_surface_view.getLayoutParams().width = videoWidth;
		live_sdk_surface_view.getLayoutParams().height = videoHeight;
		live_sdk_surface_view.invalidate();

		// Room events arrive through onRoomEventMainThread until destoryRoomView.
		EventBus.getDefault().register(this, "onRoomEvent");

		// The list fetches run only when the singleton exists; the room entry below reaches the
		// interface only after isNotAuth has confirmed it is non-null.
		fenberixLiveInterface = LiveInterface.getInstance();
		if (fenberixLiveInterface != null) {
			// 获取礼物列表自动更新获取礼物列表
			fenberixLiveInterface.fetchGiftList(true);
			fenberixLiveInterface.fetchGiftPanelList(true);
			fenberixLiveInterface.fetchMatList(true);
		}

		// 渲染地址
		mRemoteSurfaceHolder = live_sdk_surface_view.getHolder();
		// Format and type are set here and again in surfaceCreated on the holder passed in.
		mRemoteSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
		mRemoteSurfaceHolder.setFormat(PixelFormat.RGBX_8888);
		setZOrderOnTop(onTop);
		setZOrderMediaOverlay(isMediaOverlay);

		mRemoteSurfaceHolder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				Log.d("RoomLayout", "surfaceChanged holder : " + holder + "; format : " + format + "; width : " + width + "; height : " + height);
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				Log.d("RoomLayout", "surfaceCreated holder : " + holder);
				// Paints the background bitmap at the top-left of the fresh surface, then hands
				// the surface to the interface at a fixed 640x480 buffer size.
				Canvas canvas = holder.lockCanvas();
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Res.drawable.live_sdk_video_bg);
				canvas.drawBitmap(bitmap, 0f, 0f, null);
				holder.unlockCanvasAndPost(canvas);
				holder.setFormat(PixelFormat.RGBX_8888);
				holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
				holder.setFixedSize(640, 480);
				if (fenberixLiveInterface != null) {
					fenberixLiveInterface.setRenderSurface(holder.getSurface(),640,480, 2);
				}
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				Log.d("RoomLayout", "surfaceDestroyed holder : " + holder);
			}
		});

		// This block only runs for a user with a positive fenberixId. Without one, the view shows but
		// no room is entered.
		if (!isNotAuth()) {
			// An explicit positive roomId, from changeRoom or a room dialog pick, takes priority
			// over the interface's room list.
			if (roomId != null && roomId > 0) {
				fenberixLiveInterface.enterRoom(roomId);
			} else {
				// With no room chosen, the first listed room is entered and remembered in roomId;
				// with no usable room, the stream is started instead.
				if (fenberixLiveInterface.roomList != null && fenberixLiveInterface.roomList.size() > 0) {
					RoomInfo info = fenberixLiveInterface.roomList.get(0);
					if (info != null && info.getRoomId() != null && info.getRoomId() > 0) {
						roomId = info.getRoomId();
						fenberixLiveInterface.enterRoom(roomId);
					} else {
						fenberixLiveInterface.startLiveStream();
					}
				} else {
					fenberixLiveInterface.startLiveStream();
				}
			}
			// Muting is requested after every entry attempt by an authenticated user.
			fenberixLiveInterface.setMuted(true);
		}
		// A movable view keeps its menu visible; otherwise the menu hides after showMenuTime
		// milliseconds unless a tap toggles it first.
		if (isCanMove) {
			live_sdk_layout_menu.setVisibility(View.VISIBLE);
		} else {
			mShowMenuHandler.sendEmptyMessageDelayed(0, showMenuTime);
		}

		// Walks every frame of the gift button animation on a background thread, pausing 50 ms
		// between getFrame calls.
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (drawable_btn_gift != null) {
					for (int i = 0; i < drawable_btn_gift.getNumberOfFrames(); i++) {
						drawable_btn_gift.getFrame(i);
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();

		// Audio is marked open on every build, while the video flag is set by the branch below.
		isCloseAudio = false;
		// When the network type is anything but 3 and game mode is off, the video starts open and
		// playback is requested. Otherwise the start overlay is shown, the video is marked closed,
		// and the user must press start.
		if (NetworkUtil.getNetworkType(context) != 3 && !LiveInterface.gameMode) {
			live_sdk_layout_start.setVisibility(View.GONE);
			live_sdk_surface_view.setVisibility(View.GONE);
			isCloseVideo = false;
			if (fenberixLiveInterface != null) {
				// Message 23 carries the interface's userId; the handler turns it into a Long
				// through its string form, so it must be numeric or null.
				Message msg = handler.obtainMessage(23);
				msg.obj = fenberixLiveInterface.userId;
				msg.sendToTarget();
				fenberixLiveInterface.setVideoEnabled(true);
			}
		} else {
			live_sdk_layout_start.setVisibility(View.VISIBLE);
			live_sdk_surface_view.setVisibility(View.GONE);
			if (fenberixLiveInterface != null) {
				fenberixLiveInterface.setVideoEnabled(true);
			}
			isCloseVideo = true;
			setMenuStat();
		}
	}
    int threadNum = 0;
	/**
	 * Ignores negative values and a position above the maximum. For example, (100, 120) leaves the
	 * bar as it was, while (100, 40) shows 40 of 100.
	 */
	final void setSeekBar(int MaxPosition, int Position) {
		if (MaxPosition >= 0 && Position >= 0) {
			if (MaxPosition < Position) {
				return;
			}
			live_sdk_rank_seekbar.setMax(MaxPosition);
			live_sdk_rank_seekbar.setProgress(Position);
			// The bar only displays progress: it is disabled and unfocusable so the user cannot
			// drag it.
			live_sdk_rank_seekbar.setEnabled(false);
			live_sdk_rank_seekbar.setClickable(false);
			live_sdk_rank_seekbar.setSelected(false);
			live_sdk_rank_seekbar.setFocusable(false);
		}
	}

	/**
	 * Safe to call before any build: each step checks for null or acts on static state.
	 * showRoomView always calls it first.
	 */
	public void destoryRoomView( ) {
		if (drawable_btn_gift != null) {
			if (drawable_btn_gift.isRunning()) {
				drawable_btn_gift.stop();
			}
		}
		// Chat history is dropped on every rebuild, including changeRoom.
		if (listItems != null) {
			listItems.clear();
		}
		// Leaves the current room through the interface kept from the last build; the interface
		// reference itself stays set.
		if (fenberixLiveInterface != null) {
			fenberixLiveInterface.leaveRoom();
		}
		// Also closes the gift and face dialogs held in their classes' static mLauncher fields,
		// whichever view opened them.
		dismissAllDialog();
		if (live_sdk_surface_view != null) {
			live_sdk_surface_view.setVisibility(View.GONE);
		}
		// Stops delivery to the onRoomEventMainThread methods until the next build registers
		// again.
		EventBus.getDefault().unregister(this);
		mRoomView = null;
	}

	/** A chat message; isMine when the current user sent it. */
	public void onRoomEventMainThread(RoomMessageNotify notify) {
		// isMine is true only for an authenticated user whose fenberixId equals the sender's. The
		// isNotAuth check runs first, so getCurrentUser is not reached when there is no user.
		dealReceiveRoomMessage(notify, !isNotAuth() && fenberixLiveInterface.getCurrentUser().getFenberixId().equals(notify.getFenberixId()));
		// Unlike car and gift entries, chat entries do not switch the list to always-scroll.
		chatMessageAdapter.notifyDataSetChanged();
	}

	public void onRoomEventMainThread(ShowComeCarNotify notify) {
		showComeCarNotify(notify);
	}

	public void onRoomEventMainThread(QueryUserWealthResp resp) {
		dealQueryOtherUserWealth(resp);
	}

	/**
	 * Only adds gift entries to the chat list; the combo display is driven through
	 * dealGiftShowTime and dealShowMultiplateSignal.
	 */
	public void onRoomEventMainThread(UserGiveGiftNotify notify) {
		dealContinuousGift(notify);
	}

	/** Only a failed gift offers to recharge. */
	public void onRoomEventMainThread(UserGiveGiftResp resp) {
		// A result of 0 does nothing; any other result shows the server's message text in the
		// recharge dialog.
		if (resp.getResult() != 0) {
			toRecharge(resp.getMsg());
		}
	}
    /**
     * Reset to false on each voice button press.
     */
    boolean isUploadVoice = false;
    /**
     * Set when the recorded duration passes 60 and cleared at each recording start and by the
     * too-short path.
     */
    boolean isMaxDuration = false;

    /**
     * Defaults until initRoomView computes them from the content width at 4:3.
     */
    int videoWidth = 400;

    int videoHeight = 300;

    /**
     * 销毁Dialog
     */
    private void dismissAllDialog() {
        // The gift and face dialogs are found through static mLauncher fields shared by the
        // process; each is dismissed only if it is showing.
        if (GiftMainMenuDialog.mLauncher != null
                && GiftMainMenuDialog.mLauncher.isShowing()) {
            GiftMainMenuDialog.mLauncher.dismiss();
        }
        if (GiftSubitemMenuDialog.mLauncher != null
                && GiftSubitemMenuDialog.mLauncher.isShowing()) {
            GiftSubitemMenuDialog.mLauncher.dismiss();
        }
        if (CarGiftSubitemMenuDialog.mLauncher != null
                && CarGiftSubitemMenuDialog.mLauncher.isShowing()) {
            CarGiftSubitemMenuDialog.mLauncher.dismiss();
        }
        if (FaceMenuDialog.mLauncher != null && FaceMenuDialog.mLauncher.isShowing()) {
            FaceMenuDialog.mLauncher.dismiss();
        }
        // The rank and room dialogs are per-instance fields, created lazily by their buttons.
        if (pankListDialog != null && pankListDialog.isShowing()) {
            pankListDialog.dismiss();
        }
        if (liveRoomListDialog != null && liveRoomListDialog.isShowing()) {
            liveRoomListDialog.dismiss();
        }
    }

    private Button live_sdk_btn_open_video;

    private Button live_sdk_btn_close_video;

    TextView live_sdk_rank_tv_exp_total;
    TextView live_sdk_rank_tv_exp;
    private SeekBar live_sdk_rank_seekbar;
    private LinearLayout live_sdk_ll_car_anim;
    private ImageView live_sdk_iv_car_anim;
    private TextView live_sdk_car_des;
    private TextView live_sdk_show_comecar_name;

    private Button live_sdk_btn_open_audio;

    private Button live_sdk_btn_close_audio;
    AnimationDrawable record_stae_anim;
    LinearLayout ll_record_voice_state;
    TextView txt_record_time;
    ImageView iv_talk_single_state;
    EditTextExt live_sdk_edit_message;
    Button live_sdk_btn_send;
    TextView live_sdk_tv_gif_count;
    TextView live_sdk_tv_nickname;
    ImageView live_sdk_iv_gif_show;
    private Button live_sdk_btn_face;
    Button live_sdk_btn_send_voice;
    private Button live_sdk_btn_gift_ext;
    Button live_sdk_btn_max_video;

    Button live_sdk_btn_min_video;

    private Button live_sdk_btn_start;
    LinearLayout live_sdk_layout_bottom;
    LinearLayout live_sdk_layout_video;

    Button live_sdk_btn_keyboard;

    RelativeLayout live_sdk_layout_menu;
    LinearLayout live_sdk_ll_gif_layout;
    RelativeLayout live_sdk_rl_chair_msg;
    LinearLayout live_sdk_relayout_edit;
    Button live_sdk_btn_voice;

    ListView live_sdk_list_chat_message;
    RelativeLayout live_sdk_relayout_video;
    private Button live_sdk_chat_msg_btn;

    private Button live_sdk_input_btn;

    private Button live_sdk_show_gift_btn;

    Button live_sdk_find_btn;

    private Button live_sdk_userinfo_btn;

    Button live_sdk_rank_btn;

    LinearLayout live_sdk_layout_start;

    SurfaceView live_sdk_surface_view;

    LinearLayout live_sdk_menu_input_ll;

    LinearLayout live_sdk_menu_button_ll;

    ImageView live_sdk_multiple_sinal;
    ImageView live_sdk_multiple_10_position;
    ImageView live_sdk_multiple_1_position;
    /**
     * Outside drag listener from setRoomOnTouchListener; null means this view handles its own
     * drags.
     */
    private OnTouchListener onTouchListener = null;
    /**
     * Runs after roomView is inflated because every lookup goes through it. It finds the views,
     * starts the gift animation, applies the stored flags to visibility, and finally wires all
     * listeners through setOnClick.
     */
    private void initView() {
        // *******************************Record Voice state
        // **********************************//
        record_stae_anim = (AnimationDrawable) getResources().getDrawable(
                Res.drawable.live_sdk_record_state_anim);
        ll_record_voice_state = (LinearLayout) roomView
                .findViewById(Res.id.live_sdk_layout_record_voice_state);
        iv_talk_single_state = (ImageView) roomView
                .findViewById(Res.id.live_sdk_iv_talk_single_state);
        txt_record_time = (TextView) roomView.findViewById(Res.id.live_sdk_txt_record_time);
        // *******************************Meun*********************************//
        live_sdk_relayout_video = (RelativeLayout) roomView
                .findViewById(Res.id.live_sdk_relayout_video);
        live_sdk_layout_video = (LinearLayout) roomView
                .findViewById(Res.id.live_sdk_layout_video);
        live_sdk_surface_view = (SurfaceView) roomView.findViewById(Res.id.live_sdk_surface_view);
        live_sdk_layout_menu = (RelativeLayout) roomView.findViewById(Res.id.live_sdk_layout_menu);

        // The animation keeps running until destoryRoomView stops it.
        if (!drawable_btn_gift.isRunning()) {
            drawable_btn_gift.start();
        }

        live_sdk_btn_close_audio = (Button) roomView.findViewById(Res.id.live_sdk_btn_close_audio);
        live_sdk_btn_open_audio = (Button) roomView.findViewById(Res.id.live_sdk_btn_open_audio);

        live_sdk_btn_close_video = (Button) roomView.findViewById(Res.id.live_sdk_btn_close_video);
        live_sdk_btn_open_video = (Button) roomView.findViewById(Res.id.live_sdk_btn_open_video);

        live_sdk_btn_max_video = (Button) roomView.findViewById(Res.id.live_sdk_btn_max_video);
        live_sdk_btn_min_video = (Button) roomView.findViewById(Res.id.live_sdk_btn_min_video);
        live_sdk_layout_start = (LinearLayout) roomView.findViewById(Res.id.live_sdk_layout_start);
        live_sdk_btn_start = (Button) roomView.findViewById(Res.id.live_sdk_btn_start);
        // With full screen disabled both size buttons are hidden; otherwise only max is shown,
        // since the view starts at normal size.
        if (isCloseFullScreen) {
            live_sdk_btn_max_video.setVisibility(View.GONE);
            live_sdk_btn_min_video.setVisibility(View.GONE);
        } else {
            live_sdk_btn_max_video.setVisibility(View.VISIBLE);
            live_sdk_btn_min_video.setVisibility(View.GONE);
        }
        // 动画Layout
        live_sdk_ll_gif_layout = (LinearLayout) roomView.findViewById(Res.id.live_sdk_ll_gif_layout);
        live_sdk_tv_nickname = (TextView) roomView.findViewById(Res.id.live_sdk_tv_nickname);
        live_sdk_iv_gif_show = (ImageView) roomView.findViewById(Res.id.live_sdk_iv_gif_show);
        live_sdk_tv_gif_count = (TextView) roomView.findViewById(Res.id.live_sdk_tv_gif_count);
        // ***************************************Chat******************************************//
        live_sdk_list_chat_message = (ListView) roomView
                .findViewById(Res.id.live_sdk_list_chat_message);
        live_sdk_layout_bottom = (LinearLayout) roomView
                .findViewById(Res.id.live_sdk_layout_bottom);
        live_sdk_btn_gift_ext = (Button) roomView.findViewById(Res.id.live_sdk_btn_gift_ext);
        live_sdk_btn_voice = (Button) roomView.findViewById(Res.id.live_sdk_btn_voice);
        live_sdk_btn_keyboard = (Button) roomView.findViewById(Res.id.live_sdk_btn_keyboard);
        live_sdk_relayout_edit = (LinearLayout) roomView.findViewById(Res.id.live_sdk_relayout_edit);
        live_sdk_edit_message = (EditTextExt) roomView
                .findViewById(Res.id.live_sdk_edit_message);
        live_sdk_btn_face = (Button) roomView.findViewById(Res.id.live_sdk_btn_face);
        live_sdk_btn_send = (Button) roomView.findViewById(Res.id.live_sdk_btn_send);
        live_sdk_btn_send_voice = (Button) roomView
                .findViewById(Res.id.live_sdk_btn_send_voice);

        // 魅力值
        live_sdk_rank_tv_exp_total = (TextView) roomView
                .findViewById(Res.id.live_sdk_rank_tv_exp_total);
        live_sdk_rank_tv_exp = (TextView) roomView.findViewById(Res.id.live_sdk_rank_tv_exp);
        live_sdk_rank_tv_anchor_name = (TextView) roomView
                .findViewById(Res.id.live_sdk_rank_tv_anchor_name);
        live_sdk_rank_seekbar = (SeekBar) roomView.findViewById(Res.id.live_sdk_rank_seekbar);

        // 豪车
        live_sdk_ll_car_anim = (LinearLayout) roomView.findViewById(Res.id.live_sdk_ll_car_anim);
        live_sdk_car_des = (TextView) roomView.findViewById(Res.id.live_sdk_car_des);
        live_sdk_show_comecar_name = (TextView) roomView.findViewById(Res.id.live_sdk_show_comecar_name);
        live_sdk_iv_car_anim = (ImageView) roomView.findViewById(Res.id.live_sdk_iv_car_anim);
        // Scales a 118x62 base by proportion and doubles it. At a 400 px width, proportion is 0.5
        // and the image is (59)*2 = 118 by (31)*2 = 62 px.
        live_sdk_iv_car_anim.getLayoutParams().width = (int) (118 * proportion)*2;
        live_sdk_iv_car_anim.getLayoutParams().height = (int) (62 * proportion)*2;
        live_sdk_iv_car_anim.invalidate();

        // 连击信号
        live_sdk_multiple_sinal = (ImageView) roomView.findViewById(Res.id.live_sdk_multiple_sinal);
        live_sdk_multiple_10_position = (ImageView) roomView
                .findViewById(Res.id.live_sdk_multiple_10_position);
        live_sdk_multiple_1_position = (ImageView) roomView
                .findViewById(Res.id.live_sdk_multiple_1_position);
        // 主播魅力值
        live_sdk_rl_chair_msg = (RelativeLayout) roomView
                .findViewById(Res.id.live_sdk_rl_chair_msg);
        // Voice mode shows the voice button and edit row and hides the gift, send-voice and
        // keyboard buttons.
        if (voiceMessageState) {
            live_sdk_btn_gift_ext.setVisibility(View.GONE);
            live_sdk_btn_voice.setVisibility(View.VISIBLE);

            live_sdk_relayout_edit.setVisibility(View.VISIBLE);
            live_sdk_btn_send_voice.setVisibility(View.GONE);
            live_sdk_btn_keyboard.setVisibility(View.GONE);
        }
        // Repeats the setHideCharmSeekBar visibility rule for the new views, since the setter may
        // have run before they existed.
        if (isHideCharmSeekBar) {
            live_sdk_rank_tv_exp.setVisibility(View.GONE);
            live_sdk_rank_tv_exp_total.setVisibility(View.GONE);
            live_sdk_rank_seekbar.setVisibility(View.GONE);
        } else {
            live_sdk_rank_tv_exp.setVisibility(View.VISIBLE);
            live_sdk_rank_tv_exp_total.setVisibility(View.VISIBLE);
            live_sdk_rank_seekbar.setVisibility(View.VISIBLE);
        }

        // ***************************************Menu******************************************//
        live_sdk_show_gift_btn = (Button) roomView.findViewById(Res.id.live_sdk_show_gift_btn);
        live_sdk_chat_msg_btn = (Button) roomView.findViewById(Res.id.live_sdk_chat_msg_btn);

        live_sdk_find_btn = (Button) roomView.findViewById(Res.id.live_sdk_find_btn);
        live_sdk_input_btn = (Button) roomView.findViewById(Res.id.live_sdk_input_btn);

        live_sdk_menu_input_ll = (LinearLayout) roomView
                .findViewById(Res.id.live_sdk_menu_input_ll);
        live_sdk_menu_button_ll = (LinearLayout) roomView
                .findViewById(Res.id.live_sdk_menu_button_ll);

        live_sdk_rank_btn = (Button) roomView.findViewById(Res.id.live_sdk_rank_btn);
        live_sdk_userinfo_btn = (Button) roomView.findViewById(Res.id.live_sdk_userinfo_btn);

        // The user info button shows only when the FenberixLive singleton exists and allows
        // modifying; its click handler relies on this.
        FenberixLive fenberixLive = FenberixLive.getInstance();
        if (fenberixLive != null && fenberixLive.getCanModifyUserInfo()) {
            live_sdk_userinfo_btn.setVisibility(View.VISIBLE);
        } else {
            live_sdk_userinfo_btn.setVisibility(View.GONE);
        }
        // The find button follows isCanChangeRoom as of this build.
        if (isCanChangeRoom) {
            live_sdk_find_btn.setVisibility(View.VISIBLE);
        } else {
            live_sdk_find_btn.setVisibility(View.GONE);
        }
        setOnClick();
    }

    /**
     * Wires every control of the freshly inflated layout; each rebuild gets new views and new
     * listeners.
     */
    private void setOnClick() {
        // A movable view gets drag handling on the whole layout and no tap-to-toggle on the video
        // area.
        if (isCanMove) {
            if (onTouchListener != null) {
                setOnTouchListener(onTouchListener);
            } else {
                setOnTouchListener(this);
            }
        } else {
            live_sdk_layout_video.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Taps on the video are ignored while it is full screen, so the menu stays
                    // hidden there.
                    if (isFullscreenVideo) {
                        return;
                    }
                    if (live_sdk_layout_menu != null) {
                        if (live_sdk_layout_menu.getVisibility() == View.GONE) {
                            live_sdk_layout_menu.setVisibility(View.VISIBLE);
                        } else {
                            live_sdk_layout_menu.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

        // Both audio buttons run the same toggle; setMenuStat shows whichever matches the new
        // state. With audio and video open, a press closes audio and sends type 5 (video only).
        // With both closed, a press opens audio and sends type 1.
        live_sdk_btn_close_audio.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // Each menu button also toggles the menu, so a click from the visible menu hides
                // it.
                if (live_sdk_layout_menu != null) {
                    if (live_sdk_layout_menu.getVisibility() == View.GONE) {
                        live_sdk_layout_menu.setVisibility(View.VISIBLE);
                    } else {
                        live_sdk_layout_menu.setVisibility(View.GONE);
                    }
                }
                // The flag flips only when the interface exists, so with no interface the press
                // only toggles the menu.
                if (fenberixLiveInterface != null) {
                    isCloseAudio = !isCloseAudio;
                    if (isCloseAudio) {
                        if (isCloseVideo) {
                            fenberixLiveInterface.setMediaType((byte) 6);
                        } else {
                            fenberixLiveInterface.setMediaType((byte) 5);
                        }
                    } else {
                        if (isCloseVideo) {
                            fenberixLiveInterface.setMediaType((byte) 1);
                        } else {
                            fenberixLiveInterface.setMediaType((byte) 10);
                        }
                    }
                    setMenuStat();
                }
            }
        });
        // Same toggle as the close audio button, so a press on either always flips the current
        // state.
        live_sdk_btn_open_audio.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (live_sdk_layout_menu != null) {
                    if (live_sdk_layout_menu.getVisibility() == View.GONE) {
                        live_sdk_layout_menu.setVisibility(View.VISIBLE);
                    } else {
                        live_sdk_layout_menu.setVisibility(View.GONE);
                    }
                }
                if (fenberixLiveInterface != null) {
                    isCloseAudio = !isCloseAudio;
                    if (isCloseAudio) {
                        if (isCloseVideo) {
                            fenberixLiveInterface.setMediaType((byte) 6);
                        } else {
                            fenberixLiveInterface.setMediaType((byte) 5);
                        }
                    } else {
                        if (isCloseVideo) {
                            fenberixLiveInterface.setMediaType((byte) 1);
                        } else {
                            fenberixLiveInterface.setMediaType((byte) 10);
                        }
                    }
                    setMenuStat();
                }
            }
        });
        // Both video buttons call setVideoState with the opposite of the current flag. With video
        // open, a press closes it and hides the surface; with it closed, a press opens it.
        live_sdk_btn_close_video.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (live_sdk_layout_menu != null) {
                    if (live_sdk_layout_menu.getVisibility() == View.GONE) {
                        live_sdk_layout_menu.setVisibility(View.VISIBLE);
                    } else {
                        live_sdk_layout_menu.setVisibility(View.GONE);
                    }
                }
                setVideoState(!isCloseVideo);
            }
        });
        live_sdk_btn_open_video.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (live_sdk_layout_menu != null) {
                    if (live_sdk_layout_menu.getVisibility() == View.GONE) {
                        live_sdk_layout_menu.setVisibility(View.VISIBLE);
                    } else {
                        live_sdk_layout_menu.setVisibility(View.GONE);
                    }
                }
                setVideoState(!isCloseVideo);
            }
        });
        // Expands the video and hides the chat, rank and find buttons, the bottom bar and the
        // other content, then notifies the listener.
        live_sdk_btn_max_video.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (live_sdk_layout_menu != null) {
                    if (live_sdk_layout_menu.getVisibility() == View.GONE) {
                        live_sdk_layout_menu.setVisibility(View.VISIBLE);
                    } else {
                        live_sdk_layout_menu.setVisibility(View.GONE);
                    }
                }
                // The menu is toggled even when full screen is disabled.
                if (isCloseFullScreen) {
                    return;
                }
                live_sdk_btn_max_video.setVisibility(View.GONE);
                live_sdk_btn_min_video.setVisibility(View.VISIBLE);
                live_sdk_list_chat_message.setVisibility(View.GONE);
                live_sdk_rank_btn.setVisibility(View.GONE);
                live_sdk_find_btn.setVisibility(View.GONE);
                live_sdk_layout_bottom.setVisibility(View.GONE);
                // The video container and surface take FILL_PARENT; the min button and back
                // restore them to videoWidth by videoHeight.
                live_sdk_layout_video.getLayoutParams().width = RelativeLayout.LayoutParams.FILL_PARENT;
                live_sdk_layout_video.getLayoutParams().height = RelativeLayout.LayoutParams.FILL_PARENT;
                live_sdk_layout_video.invalidate();
                live_sdk_surface_view.getLayoutParams().width = RelativeLayout.LayoutParams.FILL_PARENT;
                live_sdk_surface_view.getLayoutParams().height = RelativeLayout.LayoutParams.FILL_PARENT;
                live_sdk_surface_view.invalidate();
                if (layout_other_content != null) {
                    layout_other_content.setVisibility(View.GONE);
                }
                // Set before the listener runs, so a callback sees the full-screen state.
                isFullscreenVideo = true;
                if (onVideoStateListener != null) {
                    onVideoStateListener.onOpenFullScreen();
                }
            }
        });
        // The min button does not check isCloseFullScreen. It restores the normal layout and calls
        // the listener before clearing the full-screen flag.
        live_sdk_btn_min_video.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                live_sdk_btn_max_video.setVisibility(View.VISIBLE);
                live_sdk_btn_min_video.setVisibility(View.GONE);
                live_sdk_rank_btn.setVisibility(View.VISIBLE);
                live_sdk_find_btn.setVisibility(View.VISIBLE);
                live_sdk_list_chat_message.setVisibility(View.VISIBLE);
                live_sdk_layout_bottom.setVisibility(View.VISIBLE);
                live_sdk_layout_video.getLayoutParams().width = videoWidth;
                live_sdk_layout_video.getLayoutParams().height = videoHeight;
                live_sdk_layout_video.invalidate();
                live_sdk_surface_view.getLayoutParams().width = videoWidth;
                live_sdk_surface_view.getLayoutParams().height = videoHeight;
                live_sdk_surface_view.invalidate();
                if (layout_other_content != null) {
                    layout_other_content.setVisibility(View.VISIBLE);
                }
                if (onVideoStateListener != null) {
                    onVideoStateListener.onCloseFullScreen();
                }
                isFullscreenVideo = false;
            }
        });

        // A press while the gift dialog shows closes it and any open gift subitem dialogs.
        // Otherwise, for an authenticated user, it logs an action and opens a new gift dialog.
        live_sdk_btn_gift_ext.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (GiftMainMenuDialog.mLauncher != null && GiftMainMenuDialog.mLauncher.isShowing()) {
                    GiftMainMenuDialog.mLauncher.dismiss();
                    if (GiftSubitemMenuDialog.mLauncher != null && GiftSubitemMenuDialog.mLauncher.isShowing()) {
                        GiftSubitemMenuDialog.mLauncher.dismiss();
                    }
                    if (CarGiftSubitemMenuDialog.mLauncher != null && CarGiftSubitemMenuDialog.mLauncher.isShowing()) {
                        CarGiftSubitemMenuDialog.mLauncher.dismiss();
                    }
                } else {
                    if (isNotAuth()) {
                        Toast.makeText(context, "亲，认证失败，请退出房间重新进入.", Toast.LENGTH_SHORT).show();
                    } else {
                        if (fenberixLiveInterface != null) {
                            fenberixLiveInterface.sendAccountMessage(LogicType.ACTION_KEY, "礼物对话框", "", 0L);
                        }
                        // Checked again after logging the action, so a dialog is created only when
                        // none is showing.
                        if (GiftMainMenuDialog.mLauncher == null || !GiftMainMenuDialog.mLauncher.isShowing()) {
                            // This line has no null check on fenberixLiveInterface. It relies on
                            // isNotAuth() having returned false, which needs a non-null interface.
                            List<GiftInfo> giftList = fenberixLiveInterface.fetchGiftList(false);
                            // The gift and position chosen in the dialog go to userGiveGift; the
                            // last argument is 1 for a movable view and 0 otherwise.
                            new GiftMainMenuDialog(context, new GiftMainMenuDialogListener() {

                                @Override
                                public void onItemPositionClickListener(GiftInfo giftInfo, int position) {
                                    userGiveGift(giftInfo, position);
                                }

                                @Override
                                public void onCloseDialog() {
                                }

                                @Override
                                public void gotoRecharge() {
                                    RoomLayout.this.gotoRecharge();
                                }
                            }, giftList, isCanMove ? 1 : 0).show();
                        }
                    }
                }
            }
        });
        // Switches the bottom bar to voice mode: the edit row shows the hold-to-talk and keyboard
        // buttons, and the face dialog closes if open.
        live_sdk_btn_voice.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                live_sdk_btn_gift_ext.setVisibility(View.GONE);
                live_sdk_btn_voice.setVisibility(View.GONE);
                live_sdk_relayout_edit.setVisibility(View.VISIBLE);
                live_sdk_btn_send_voice.setVisibility(View.VISIBLE);
                live_sdk_btn_keyboard.setVisibility(View.VISIBLE);

                if (faceMenuDialog != null && faceMenuDialog.isShowing()) {
                    faceMenuDialog.dismiss();
                }
            }
        });
        // Returns the bottom bar to text mode, then toggles the input row: it opens with the soft
        // keyboard forced up if it was hidden, and otherwise closes with the keyboard and face
        // dialog.
        live_sdk_btn_keyboard.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                live_sdk_btn_gift_ext.setVisibility(View.GONE);
                live_sdk_btn_voice.setVisibility(View.VISIBLE);
                live_sdk_relayout_edit.setVisibility(View.VISIBLE);
                live_sdk_btn_send_voice.setVisibility(View.GONE);
                live_sdk_btn_keyboard.setVisibility(View.GONE);

                // Focus is requested before the keyboard is shown so input goes to the message
                // field.
                live_sdk_edit_message.requestFocus();
                if (live_sdk_menu_input_ll.getVisibility() == View.GONE) {
                    live_sdk_relayout_edit.setVisibility(View.VISIBLE);
                    live_sdk_menu_input_ll.setVisibility(View.VISIBLE);
                    live_sdk_menu_button_ll.setVisibility(View.GONE);
                    imm.showSoftInput(live_sdk_edit_message, 0);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    imm.hideSoftInputFromWindow(live_sdk_edit_message.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    live_sdk_menu_input_ll.setVisibility(View.GONE);
                    live_sdk_menu_button_ll.setVisibility(View.VISIBLE);
                    if (faceMenuDialog != null && faceMenuDialog.isShowing()) {
                        faceMenuDialog.dismiss();
                    }
                }
            }
        });

        // The face dialog is created once for this view and then shown or hidden on each press. An
        // unauthenticated user only gets the toast.
        live_sdk_btn_face.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isNotAuth()) {
                    Toast.makeText(context, "亲，认证失败，请退出房间重新进入.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog gets the bottom bar height measured at its first creation; later
                // changes to that height are not passed on.
                if (faceMenuDialog == null) {
                    faceMenuDialog = new FaceMenuDialog(context, new FaceMenuDialogListener() {

                        @Override
                        public void onItemPositionClickListener(int faceNumber) {
                            // Both branches do the same: open the input row in text mode if it is
                            // hidden, then append the chosen face as spannable text at the end of
                            // the message.
                            if (live_sdk_relayout_edit.getVisibility() == View.GONE) {
                                if (live_sdk_menu_input_ll.getVisibility() == View.GONE) {
                                    live_sdk_menu_input_ll.setVisibility(View.VISIBLE);
                                    live_sdk_btn_gift_ext.setVisibility(View.GONE);
                                    live_sdk_btn_voice.setVisibility(View.GONE);
                                    live_sdk_btn_keyboard.setVisibility(View.VISIBLE);
                                    live_sdk_relayout_edit.setVisibility(View.VISIBLE);
                                    live_sdk_btn_send_voice.setVisibility(View.GONE);
                                }
                                live_sdk_edit_message.append(new FaceConversionUtil(context).getFaceSpannableString(context, faceNumber));
                            } else {
                                if (live_sdk_menu_input_ll.getVisibility() == View.GONE) {
                                    live_sdk_menu_input_ll.setVisibility(View.VISIBLE);
                                    live_sdk_btn_gift_ext.setVisibility(View.GONE);
                                    live_sdk_btn_voice.setVisibility(View.GONE);
                                    live_sdk_btn_keyboard.setVisibility(View.VISIBLE);
                                    live_sdk_relayout_edit.setVisibility(View.VISIBLE);
                                    live_sdk_btn_send_voice.setVisibility(View.GONE);
                                }
                                live_sdk_edit_message.append(new FaceConversionUtil(context).getFaceSpannableString(context, faceNumber));
                            }
                        }
                    }, live_sdk_layout_bottom.getHeight());
                    faceMenuDialog.show();
                } else if (faceMenuDialog.isShowing()) {
                    faceMenuDialog.dismiss();
                } else {
                    faceMenuDialog.show();
                }

            }
        });
        // Sends the trimmed text as a room message; the message comes back through the room event
        // and is added to the chat list then, not here.
        live_sdk_btn_send.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = live_sdk_edit_message
                        .getText().toString().trim();
                // Text made only of whitespace trims to empty and is rejected with a toast.
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(context, "亲，您还没填写文字呢.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isNotAuth()) {
                    Toast.makeText(context, "亲，认证失败，请退出房间重新进入.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (fenberixLiveInterface != null) {
                    // Message type 0 with empty extra fields and a 0 target.
                    fenberixLiveInterface.sendRoomMessage((byte) 0, "", text, 0L);
                }
                // The field is cleared even when there is no interface and nothing was sent.
                live_sdk_edit_message.setText("");
                if (faceMenuDialog != null && faceMenuDialog.isShowing()) {
                    faceMenuDialog.dismiss();
                }
            }
        });
        // Pressing shows the recording overlay and starts recording; releasing hides it and stops
        // recording.
        live_sdk_btn_send_voice.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isNotAuth()) {
                    Toast.makeText(context, "亲，认证失败，请退出房间重新进入.", Toast.LENGTH_SHORT).show();
                    // Returning false for an unauthenticated user means the rest of that gesture
                    // is not delivered here, so no recording starts.
                    return false;
                }
                // Pressing starts recording and releasing stops it. A drag more than 100 px upward
                // switches the icon to "cancel", but the release still only stops the recording.
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (record_stae_anim != null) {
                        iv_talk_single_state.setImageDrawable(record_stae_anim);
                    }
                    ll_record_voice_state.setVisibility(View.VISIBLE);
                    record_stae_anim.start();
                    // Raw Y at the press, used by ACTION_MOVE for its 100 px upward threshold.
                    mTouchStartY = event.getRawY();
                    downTimes = System.currentTimeMillis();
                    isUploadVoice = false;
                    // The record service reports progress and the result to
                    // mRecordOnCompleteListener.
                    if (mRecordOnCompleteListener != null) {
                        audioAmrFileRecordService.onStartRecord(mRecordOnCompleteListener, live_sdk_btn_voice);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    record_stae_anim.stop();
                    ll_record_voice_state.setVisibility(View.GONE);
                    audioAmrFileRecordService.onStopRecord();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float tempY = event.getRawY();
                    if (mTouchStartY - tempY > 100) {
                        iv_talk_single_state.setImageResource(Res.drawable.live_sdk_icon_voice_cancel_normal);
                    } else {
                        iv_talk_single_state.setImageDrawable(record_stae_anim);
                    }
                    break;
                }
                // Returning true keeps MOVE and UP events of the gesture coming to this listener.
                return true;
            }
        });
        // A touch on the chat list closes an open input row and restores the button row, including
        // voice mode when voiceMessageState is set.
        live_sdk_list_chat_message.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (live_sdk_menu_input_ll.getVisibility() == View.VISIBLE) {
                        live_sdk_menu_button_ll.setVisibility(View.VISIBLE);
                        live_sdk_menu_input_ll.setVisibility(View.GONE);
                        live_sdk_btn_send_voice.setVisibility(View.GONE);
                        live_sdk_btn_keyboard.setVisibility(View.GONE);
                        if (voiceMessageState) {
                            live_sdk_btn_gift_ext.setVisibility(View.GONE);
                            live_sdk_btn_voice.setVisibility(View.VISIBLE);
                            live_sdk_relayout_edit.setVisibility(View.VISIBLE);
                            live_sdk_btn_send_voice.setVisibility(View.GONE);
                            live_sdk_btn_keyboard.setVisibility(View.GONE);
                        }
                        break;
                    }
                    // The list only auto-scrolls while it is already at the bottom.
                    live_sdk_list_chat_message.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                    break;
                case MotionEvent.ACTION_UP:
                    if (live_sdk_menu_input_ll.getVisibility() == View.VISIBLE) {
                        live_sdk_menu_button_ll.setVisibility(View.VISIBLE);
                        live_sdk_menu_input_ll.setVisibility(View.GONE);
                        if (voiceMessageState) {
                            live_sdk_btn_gift_ext.setVisibility(View.GONE);
                            live_sdk_btn_voice.setVisibility(View.VISIBLE);
                            live_sdk_relayout_edit.setVisibility(View.VISIBLE);
                            live_sdk_btn_send_voice.setVisibility(View.GONE);
                            live_sdk_btn_keyboard.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                // Returning false lets the list still handle the touch and scroll.
                return false;
            }
        });
        // Dismisses the start overlay, marks the video open and enables video on the interface.
        live_sdk_btn_start.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                live_sdk_layout_start.setVisibility(View.GONE);
                live_sdk_surface_view.setVisibility(View.GONE);
                isCloseVideo = false;
                setMenuStat();
                if (fenberixLiveInterface != null) {
                    fenberixLiveInterface.setVideoEnabled(true);
                }
            }
        });
        // Opens the input row and toggles the soft keyboard on for the message field.
        live_sdk_input_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                live_sdk_menu_input_ll.setVisibility(View.VISIBLE);
                live_sdk_menu_button_ll.setVisibility(View.GONE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                imm.showSoftInput(live_sdk_edit_message, 0);
            }
        });

        // Same toggle as the gift button in the bottom bar, logged with a different action label.
        live_sdk_show_gift_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (GiftMainMenuDialog.mLauncher != null && GiftMainMenuDialog.mLauncher.isShowing()) {
                    GiftMainMenuDialog.mLauncher.dismiss();
                    if (GiftSubitemMenuDialog.mLauncher != null && GiftSubitemMenuDialog.mLauncher.isShowing()) {
                        GiftSubitemMenuDialog.mLauncher.dismiss();
                    }
                    if (CarGiftSubitemMenuDialog.mLauncher != null && CarGiftSubitemMenuDialog.mLauncher.isShowing()) {
                        CarGiftSubitemMenuDialog.mLauncher.dismiss();
                    }
                } else {
                    if (isNotAuth()) {
                        Toast.makeText(context, "亲，认证失败，请退出房间重新进入.", Toast.LENGTH_SHORT).show();
                    } else {
                        if (fenberixLiveInterface != null) {
                            fenberixLiveInterface.sendAccountMessage(LogicType.ACTION_KEY, "房间礼物", "", 0L);
                        }
                        if (GiftMainMenuDialog.mLauncher == null || !GiftMainMenuDialog.mLauncher.isShowing()) {
                            // isNotAuth returned false above, so the interface is non-null here.
                            List<GiftInfo> giftList = fenberixLiveInterface.fetchGiftList(false);
                            new GiftMainMenuDialog(context, new GiftMainMenuDialogListener() {

                                @Override
                                public void onItemPositionClickListener(GiftInfo giftInfo, int position) {
                                    userGiveGift(giftInfo, position);
                                }

                                @Override
                                public void onCloseDialog() {
                                }

                                @Override
                                public void gotoRecharge() {
                                    RoomLayout.this.gotoRecharge();
                                }
                            }, giftList, isCanMove ? 1 : 0).show();
                        }
                    }
                }
            }
        });
        // A press while the room dialog shows closes it. Otherwise, for an authenticated user, it
        // logs an action and either opens the room list or restarts the stream when no rooms are
        // known.
        live_sdk_find_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveRoomListDialog != null && liveRoomListDialog.isShowing()) {
                    liveRoomListDialog.dismiss();
                } else {
                    if (isNotAuth()) {
                        Toast.makeText(context, "亲，认证失败，请退出房间重新进入.", Toast.LENGTH_SHORT).show();
                    } else {
                        if (fenberixLiveInterface != null) {
                            fenberixLiveInterface.sendAccountMessage(LogicType.ACTION_KEY, "切换房间", "", 0L);
                        }
                        if (fenberixLiveInterface != null && fenberixLiveInterface.roomList != null && fenberixLiveInterface.roomList.size() > 0) {
                            // Refills this view's own list in place so the dialog, which holds
                            // this list, sees the new rooms.
                            roomList.clear();
                            roomList.addAll(fenberixLiveInterface.roomList);
                            // Switching is blocked for 30 s after the last switch. For example, 12
                            // s after a switch, 18 000 ms remain and the toast says 18 seconds; 17
                            // 500 ms shows 17, because of integer division.
                            if (System.currentTimeMillis() - changeRoomTime > CHANGE_ROOM_MIN_INTERVAL) {
                                // A new dialog is built with the current roomId marked. Picking a
                                // room clears the field, so the next press builds a fresh dialog.
                                if (liveRoomListDialog == null) {
                                    liveRoomListDialog = new LiveRoomListDialog(context, roomList, roomId,
                                            new RoomListListener() {

                                                @Override
                                                public void onItemPositionClick(int position) {
                                                    if (live_sdk_surface_view != null) {
                                                        live_sdk_surface_view.setVisibility(View.GONE);
                                                    }
                                                    // The position indexes roomList, the same list the
                                                    // dialog was given.
                                                    roomId = roomList.get(position).getRoomId();
                                                    if (fenberixLiveInterface != null) {
                                                        // The switch time is recorded only when an entry is
                                                        // actually sent to the interface.
                                                        changeRoomTime = System.currentTimeMillis();
                                                        fenberixLiveInterface.enterRoom(roomId);
                                                    }
                                                    // The next open builds the list again with this room as the current one.
                                                    liveRoomListDialog = null;
                                                }
                                            });
                                    liveRoomListDialog.show();
                                } else {
                                    // An existing hidden dialog is shown again with the refreshed
                                    // list.
                                    if (!liveRoomListDialog.isShowing()) {
                                        liveRoomListDialog.updateData(roomList);
                                        liveRoomListDialog.show();
                                    }
                                }
                            } else {
                                long showTime = CHANGE_ROOM_MIN_INTERVAL - (System.currentTimeMillis() - changeRoomTime);
                                ToastUtils.showToast(context, "亲，剩余" + showTime / 1000 + "秒才可以切换房间。");
                            }
                        } else {
                            // With no rooms known, the press only restarts the stream.
                            if (fenberixLiveInterface != null) {
                                fenberixLiveInterface.startLiveStream();
                            }
                        }
                    }
                }
            }
        });
        live_sdk_userinfo_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button is shown only when FenberixLive exists and allows modifying.
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("canModifyUserInfo", FenberixLive.getInstance().getCanModifyUserInfo().booleanValue());
                context.startActivity(intent);
            }
        });
        // For an authenticated user, logs an action, then creates the rank dialog once and toggles
        // it on later presses.
        live_sdk_rank_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotAuth()) {
                    Toast.makeText(context, "亲，认证失败，请退出房间重新进入.", Toast.LENGTH_SHORT).show();
                } else {
                    if (fenberixLiveInterface != null) {
                        fenberixLiveInterface.sendAccountMessage(LogicType.ACTION_KEY, "财富排行榜", "", 0L);
                    }
                    if (pankListDialog == null) {
                        // The dialog is bound to the roomId at its first creation; a null roomId
                        // becomes the text "null".
                        pankListDialog = new RankListDialog(context, String.valueOf(roomId));
                        pankListDialog.show();
                    } else if (pankListDialog.isShowing()) {
                        pankListDialog.dismiss();
                    } else {
                        pankListDialog.show();
                    }
                }
            }
        });
    }

    private static final long SHO_ALPHA_TIME = 500;
    /**
     * Receives the recording lifecycle from audioAmrFileRecordService.
     */
    RecordOnCompleteListener mRecordOnCompleteListener = new RecordOnCompleteListener() {

        @Override
        public void onStartRecord() {
            isMaxDuration = false;
        }

        @Override
        public void onCompleted(String filePath, long voiceDuration, boolean status) {
            // Only a successful recording with a duration over 2 is processed; a shorter one is
            // dropped without a toast.
            if (status) {
                if (voiceDuration > 2) {
                    mVoiceDuration = voiceDuration;
                    File file = new File(filePath);
                    if (file.exists()) {
                        int fileBytesLenght = FileUtil.getFileBytesLength(file);
                        if (fileBytesLenght > 100) { // 文件大小大于100字节才上传
                            if (fenberixLiveInterface != null) {
                                fenberixLiveInterface.uploadVoice(filePath, mVoiceDuration);
                            }
                        } else {
                            // For a file too small to upload, the overlay stays visible if the
                            // recording was stopped for passing the maximum duration, and that
                            // flag is cleared; otherwise the overlay is hidden.
                            if (isMaxDuration) {
                                ll_record_voice_state.setVisibility(View.VISIBLE);
                                isMaxDuration = false;
                            } else {
                                ll_record_voice_state.setVisibility(View.GONE);
                            }
                            ToastUtils.showToast(context, "对不起，录音时间太短了!");
                        }
                    }
                }
            }
        }

        // Shows the elapsed duration with a double-prime mark while it is over 2 and at most 60.
        // Past 60 it marks the maximum as reached and stops recording, so 61 ends the recording.
        @Override
        public void recordVoiceDuration(long voiceDuration, boolean status) {
            try {
                if (status) {
                    if (voiceDuration > 2 && voiceDuration <= 60) {
                        ll_record_voice_state.setVisibility(View.VISIBLE);
                        txt_record_time.setText(voiceDuration + "''");
                    } else if (voiceDuration > 60) {
                        isMaxDuration = true;
                        if (audioAmrFileRecordService != null) {
                            audioAmrFileRecordService.onStopRecord();
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "recordVoiceDuration" + e.getStackTrace().toString());
            }
        }

        // A cancelled recording only hides the overlay.
        @Override
        public void canelComplete() {
            ll_record_voice_state.setVisibility(View.GONE);
        }
    };

    /**
     * Returns the interface's own list, not a copy, after asking for the stream to start when that
     * list is empty or null. The returned list may still be empty, and it is null when there is no
     * interface.
     */
    public List<RoomInfo> getRoomList() {
        List<RoomInfo> roomlists = null;
        if (fenberixLiveInterface != null) {
            if (fenberixLiveInterface.roomList == null || fenberixLiveInterface.roomList.size() == 0) {
                fenberixLiveInterface.startLiveStream();
            }
            roomlists = fenberixLiveInterface.roomList;
        }
        return roomlists;
    }

    /**
     * Stores the new room and rebuilds, so the old room is left during teardown and the new one
     * entered during the build. This path neither checks nor updates changeRoomTime.
     */
    public void changeRoom(Long roomId) {
        this.roomId = roomId;
        showRoomView();
    }

    /**
     * Duration in milliseconds of both parts of the car entrance animation.
     */
    private static final long SHOW_CAR_ANIM_TIME = 2000;
    protected static final long SHOW_LIHE_ANIM_TIME = 2000;
    /** 两次切换房间之间的最短间隔 **/
    private static final long CHANGE_ROOM_MIN_INTERVAL = 30000L;
    /**
     * Pixel sizes from the display metrics, used as the base for the car animation's travel
     * distance.
     */
    private int halfWith;
    private int halfHight;

    /**
     * The dialog's position argument is passed on as giftNumber, along with consumeExt. Failures
     * come back as a UserGiveGiftResp event.
     */
    final void userGiveGift(GiftInfo gift,int giftNumber) {
        if (fenberixLiveInterface != null) {
            fenberixLiveInterface.sendGift(gift, giftNumber, null, null,null, consumeExt);
        }
    }

    /**
     * Shows exactly one of each close/open button pair to match the audio and video flags. The
     * null check on the close audio button stands for all four, since initView finds them
     * together.
     */
    final void setMenuStat() {
        if (live_sdk_btn_close_audio != null) {
            if (isCloseAudio) {
                live_sdk_btn_close_audio.setVisibility(View.GONE);
                live_sdk_btn_open_audio.setVisibility(View.VISIBLE);
            } else {
                live_sdk_btn_close_audio.setVisibility(View.VISIBLE);
                live_sdk_btn_open_audio.setVisibility(View.GONE);
            }
            if (isCloseVideo) {
                live_sdk_btn_close_video.setVisibility(View.GONE);
                live_sdk_btn_open_video.setVisibility(View.VISIBLE);
            } else {
                live_sdk_btn_close_video.setVisibility(View.VISIBLE);
                live_sdk_btn_open_video.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Created lazily by the find button and set back to null after a room is picked.
     */
    LiveRoomListDialog liveRoomListDialog;
    RankListDialog pankListDialog;
    /**
     * Taken from the context in every constructor; used to show and hide the soft keyboard for the
     * message field.
     */
    InputMethodManager imm;

    /**
     * Builds a chat entry like dealReceiveRoomMessage but without message type, rich URL or voice
     * duration, appends it under the same cap and returns the live list itself.
     */
    final LinkedList<ChatMessage> dealSendMessage(String content, Boolean isMyItem,
            Byte vipLevel, String fenberixLevelIcon, String nickName, String toNickName,
            Long toFenberixId, Long fromFenberixId) {
        ChatMessage info = new ChatMessage();
        info.setWhoMessage(WhoMessage.CHAT_MSG);
        info.setAct(vipLevel);
        info.setContext(context);
        info.setExt2(fenberixLevelIcon);
        info.setIsMine(isMyItem);
        info.setNickname(nickName);
        info.setMessage(content);
        info.setToNickname(toNickName);
        info.setToFenberixId(toFenberixId);
        info.setFenberixId(fromFenberixId);

        // The cap check runs before the add, keeping the list at most 51 entries long.
        if (listItems != null && listItems.size() > message_max_count) {
            listItems.removeFirst();
        }
        listItems.addLast(info);
        return listItems;
    }

    /**
     * 按礼物数量延时结束礼物动画，其他数量立即隐藏连击信号.
     */
    public void dealGiftShowTime(UserGiveGiftNotify gift) {
        // Quantities 30, 66, 188 and 520 post message 44 after 0.5, 1.5, 2.5 and 3.5 s, which
        // ends the animation then. Any other quantity ends the animation right away.
        switch (gift.getGoodsItems()) {
        case LiveConstants.CONTINUOUS_SHOW_GIFT_30: {
            Message msg = handler.obtainMessage(44);
            msg.obj = gift;
            handler.sendMessageDelayed(msg, 500);
            break;
        }
        case LiveConstants.CONTINUOUS_SHOW_GIFT_66: {
            Message msg = handler.obtainMessage(44);
            msg.obj = gift;
            handler.sendMessageDelayed(msg, 1500);
            break;
        }
        case LiveConstants.CONTINUOUS_SHOW_GIFT_188: {
            Message msg = handler.obtainMessage(44);
            msg.obj = gift;
            handler.sendMessageDelayed(msg, 2500);
            break;
        }
        case LiveConstants.CONTINUOUS_SHOW_GIFT_520: {
            Message msg = handler.obtainMessage(44);
            msg.obj = gift;
            handler.sendMessageDelayed(msg, 3500);
            break;
        }
        default:
            endGiftShow(gift);
            break;
        }
    }

    /**
     * Clears the combo digits and gift banner and marks the static animation flag as not running,
     * so the next gift animation can start.
     */
    private void endGiftShow(UserGiveGiftNotify gift) {
            live_sdk_multiple_sinal.setVisibility(View.GONE);
            live_sdk_multiple_10_position.setVisibility(View.GONE);
            live_sdk_multiple_1_position.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the banner's space in the layout.
            live_sdk_ll_gif_layout.setVisibility(View.INVISIBLE);
            LiveConstants.IS_GIFT_ANIM_ISRUNNING = false;
            // The gift queue is reopened only for the current user's own gifts. The auth check
            // runs first, so getCurrentUser is reached only when it exists; the gift's fenberixId
            // must be non-null because equals is called on it.
            if (!isNotAuth() && gift.getFenberixId().equals(fenberixLiveInterface.getCurrentUser().getFenberixId())) {
                RevGifQueue.isOpenQueue = true;
            }
    }

    /**
     * Message 23 plays the stream of the fenberixId stored in obj on the room surface; message 44
     * ends the gift animation of the gift in obj.
     */
    public Handler handler = new Handler() {
        // Overrides dispatchMessage rather than handleMessage, so Runnables posted to this handler
        // are not run.
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
            case 23: {
                if (fenberixLiveInterface != null) {
                    // String.valueOf then Long.valueOf accepts a Long or numeric text; non-numeric
                    // text throws NumberFormatException.
                    Long fenberixId = msg.obj == null ? null : Long.valueOf(String.valueOf(msg.obj));
                    fenberixLiveInterface.playVideo(fenberixId, live_sdk_surface_view.getHolder()
                            .getSurface());
                }
            }
                break;
            case 44:
                // The obj must be a UserGiveGiftNotify, as dealGiftShowTime posts it.
                endGiftShow((UserGiveGiftNotify) msg.obj);
                break;
            default:
                break;
            }
        }
    };

    int reLoginCount = 0;

    /**
     * Raw Y of the last voice button press.
     */
    float mTouchStartY;

    /**
     * Duration of the last accepted recording, passed with the upload.
     */
    long mVoiceDuration;

    /**
     * For each of the four combo quantities, shows the Integer in obj as the gift button's text;
     * any other what is ignored.
     */
    Handler countTimeHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
            case LiveConstants.CONTINUOUS_SHOW_GIFT_30: {
                if (msg.obj != null) {
                    // obj must be an Integer; dealCountTime puts the constant itself there,
                    // autoboxed.
                    Integer count = (Integer) msg.obj;
                    live_sdk_btn_gift_ext.setText("" + count);
                }
                break;
            }
            case LiveConstants.CONTINUOUS_SHOW_GIFT_66: {
                if (msg.obj != null) {
                    Integer count = (Integer) msg.obj;
                    live_sdk_btn_gift_ext.setText("" + count);
                }
                break;
            }
            case LiveConstants.CONTINUOUS_SHOW_GIFT_188: {
                if (msg.obj != null) {
                    Integer count = (Integer) msg.obj;
                    live_sdk_btn_gift_ext.setText("" + count);
                }
                break;
            }
            case LiveConstants.CONTINUOUS_SHOW_GIFT_520: {
                if (msg.obj != null) {
                    Integer count = (Integer) msg.obj;
                    live_sdk_btn_gift_ext.setText("" + count);
                }
                break;
            }
            default:
                break;
            }
        }
    };

    /**
     * Back in full screen restores the normal video size and hidden controls and returns false;
     * back with isOpenHistory set resets the chat list layout and returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFullscreenVideo) {
                live_sdk_rank_btn.setVisibility(View.VISIBLE);
                live_sdk_find_btn.setVisibility(View.VISIBLE);
                if (onVideoStateListener != null) {
                    onVideoStateListener.onCloseFullScreen();
                }
                isFullscreenVideo = false;
                live_sdk_btn_max_video.setVisibility(View.VISIBLE);
                live_sdk_btn_min_video.setVisibility(View.GONE);
                live_sdk_list_chat_message.setVisibility(View.VISIBLE);
                live_sdk_layout_bottom.setVisibility(View.VISIBLE);
                live_sdk_layout_video.getLayoutParams().width = videoWidth;
                live_sdk_layout_video.getLayoutParams().height = videoHeight;
                live_sdk_layout_video.invalidate();
                live_sdk_surface_view.getLayoutParams().width = videoWidth;
                live_sdk_surface_view.getLayoutParams().height = videoHeight;
                live_sdk_surface_view.invalidate();
                if (layout_other_content != null) {
                    layout_other_content.setVisibility(View.VISIBLE);
                }
                // Returning false leaves the back event unhandled here, so other handlers can
                // still receive it.
                return false;
            } else {
                if (isOpenHistory) {
                    isOpenHistory = false;
                    // New parameters place the chat list between the video container and the
                    // bottom bar at videoWidth wide, with 3 px margins.
                    RelativeLayout.LayoutParams chatListParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.FILL_PARENT,
                            RelativeLayout.LayoutParams.FILL_PARENT);
                    chatListParams.width = videoWidth;
                    chatListParams.addRule(RelativeLayout.ABOVE, Res.id.live_sdk_layout_bottom);
                    chatListParams.addRule(RelativeLayout.BELOW, Res.id.live_sdk_relayout_video);
                    chatListParams.setMargins(3, 3, 3, 3);
                    live_sdk_list_chat_message.setLayoutParams(chatListParams);
                    live_sdk_list_chat_message.invalidate();

                    return false;
                }
            }
        }
        // Every other key, and back when neither state applies, returns true and is marked
        // handled.
        return true;
    }

    /**
     * Updated by the global layout listener on the gift banner.
     */
    float gifLLWidth;
    /**
     * Sends the quantity to countTimeHandler as both what and obj, so the gift button shows that
     * number; quantities other than the four constants are ignored.
     */
    public void dealCountTime(int gifCount) {
        switch (gifCount) {
        case LiveConstants.CONTINUOUS_SHOW_GIFT_30: {
            Message msg = countTimeHandler
                    .obtainMessage(LiveConstants.CONTINUOUS_SHOW_GIFT_30);
            msg.obj = LiveConstants.CONTINUOUS_SHOW_GIFT_30;
            msg.sendToTarget();
            break;
        }
        case LiveConstants.CONTINUOUS_SHOW_GIFT_66: {
            Message msg = countTimeHandler
                    .obtainMessage(LiveConstants.CONTINUOUS_SHOW_GIFT_66);
            msg.obj = LiveConstants.CONTINUOUS_SHOW_GIFT_66;
            msg.sendToTarget();
            break;
        }
        case LiveConstants.CONTINUOUS_SHOW_GIFT_188: {
            Message msg = countTimeHandler
                    .obtainMessage(LiveConstants.CONTINUOUS_SHOW_GIFT_188);
            msg.obj = LiveConstants.CONTINUOUS_SHOW_GIFT_188;
            msg.sendToTarget();
            break;
        }
        case LiveConstants.CONTINUOUS_SHOW_GIFT_520: {
            Message msg = countTimeHandler
                    .obtainMessage(LiveConstants.CONTINUOUS_SHOW_GIFT_520);
            msg.obj = LiveConstants.CONTINUOUS_SHOW_GIFT_520;
            msg.sendToTarget();
            break;
        }
        default:
            break;
        }
    }

    /**
     * Sets audio and video to the same state at once: closed sends type 6, open sends type 10.
     * Surface visibility is left as is. Nothing changes without an interface.
     */
    public void setAudioAndVideoState(boolean closeVideo)  {
    	if (fenberixLiveInterface != null) {
    		isCloseVideo = closeVideo;
    		isCloseAudio = closeVideo;
    		if (closeVideo) {
    			fenberixLiveInterface.setMediaType((byte) 6);
    		} else {
    			fenberixLiveInterface.setMediaType((byte) 10);
    		}
    		setMenuStat();
    	}
    }

    /**
     * 媒体类型：6 音视频都关闭，1 只开音频，5 只开视频，10 音视频都打开.
     */
    public void setVideoState(boolean closeVideo)  {
        // A type is sent only when the state really changes. With audio open, closing video sends
        // 1 and reopening sends 10. The surface is shown or hidden on every call, even when the
        // state is unchanged.
        if (fenberixLiveInterface != null) {
            if (closeVideo) {
                if (!isCloseVideo) {
                    isCloseVideo = true;
                    if (isCloseAudio) {
                        fenberixLiveInterface.setMediaType((byte) 6);
                    } else {
                        fenberixLiveInterface.setMediaType((byte) 1);
                    }
                    setMenuStat();
                }
                live_sdk_surface_view.setVisibility(View.GONE);
            } else {
                if (isCloseVideo) {
                    isCloseVideo = false;
                    if (isCloseAudio) {
                        fenberixLiveInterface.setMediaType((byte) 5);
                    } else {
                        fenberixLiveInterface.setMediaType((byte) 10);
                    }
                    setMenuStat();
                }
                live_sdk_surface_view.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Applies at once if the views exist; otherwise initView applies the stored flag at the next
     * build.
     */
    public void setHideCharmSeekBar(boolean isHideCharmSeekBar) {
        this.isHideCharmSeekBar = isHideCharmSeekBar;
        if (live_sdk_rank_tv_exp != null) {
            if (this.isHideCharmSeekBar) {
                live_sdk_rank_tv_exp.setVisibility(View.GONE);
                live_sdk_rank_tv_exp_total.setVisibility(View.GONE);
                live_sdk_rank_seekbar.setVisibility(View.GONE);
            } else {
                live_sdk_rank_tv_exp.setVisibility(View.VISIBLE);
                live_sdk_rank_tv_exp_total.setVisibility(View.VISIBLE);
                live_sdk_rank_seekbar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stored only. The max button checks it at once, but the size buttons' visibility follows it
     * only at the next build.
     */
    public void setCloseFullScreen(boolean isCloseFullScreen) {
        this.isCloseFullScreen = isCloseFullScreen;
    }

    /**
     * Shows the car entrance only once the car icon is available as a bitmap, either from the
     * local cache or after a download. A null or empty icon URL shows nothing.
     */
    final void showComeCarNotify(final ShowComeCarNotify showComeCarNotify) {
        if (showComeCarNotify.getCarIconUrl() != null
                && showComeCarNotify.getCarIconUrl().length() != 0) {
            Bitmap iconBitmap = null;
            // The cache file name is derived from the icon URL inside DemoConstants.car_path, so
            // the same URL maps to the same file.
            String iconPath = DemoConstants.car_path
                    + File.separator
                    + FileUtil.getNewFileNameByUrl(showComeCarNotify
                            .getCarIconUrl());
            try {
                iconBitmap = BitmapFactory.decodeFile(iconPath);
            } catch (Exception e) {
                Log.e(TAG, "iconBitmap" + e.getStackTrace().toString());
            }
            // Downloads start only while threadNum is at most 3, and the count is never lowered in
            // this class. So at most four downloads start per view; after that, an uncached icon
            // shows nothing.
            if (iconBitmap == null && threadNum <= 3) {
                threadNum++;
                new FileDownloadThread("1",
                        showComeCarNotify.getCarIconUrl(), iconPath,
                        new OnDownLoadListner() {
                            @Override
                            public void onCompleted(String taskId, String path) {
                                // A null task id skips showing; so does a downloaded file that
                                // fails to decode.
                                if (taskId != null) {
                                    Bitmap iconBitmap = null;
                                    try {
                                        iconBitmap = BitmapFactory.decodeFile(path);
                                    } catch (Exception e) {
                                        Log.e(TAG, "iconBitmap" + e.getStackTrace().toString());
                                    }
                                    if (iconBitmap != null) {
                                        addCarToChatList(showComeCarNotify);
                                        live_sdk_car_des.setText(showComeCarNotify.getNickname());
                                        live_sdk_show_comecar_name.setText(showComeCarNotify.getCarName());
                                        live_sdk_iv_car_anim.setImageBitmap(iconBitmap);
                                        showComeCarAnim(live_sdk_ll_car_anim);
                                    }
                                }
                            }
                        }, 0).start();
            } else {
                // A cached bitmap shows straight away, adding the chat entry and playing the
                // animation.
                if (iconBitmap != null) {
                    addCarToChatList(showComeCarNotify);
                    live_sdk_car_des.setText(showComeCarNotify.getNickname());
                    live_sdk_show_comecar_name.setText(showComeCarNotify.getCarName());
                    live_sdk_iv_car_anim.setImageBitmap(iconBitmap);
                    showComeCarAnim(live_sdk_ll_car_anim);
                }
            }
        }
    }

    /**
     * Appends a CAR_GIFT entry under the usual cap and forces the list to scroll to the new entry.
     */
    private void addCarToChatList(ShowComeCarNotify showComeCarNotify) {
        String carName = showComeCarNotify.getCarName();
        String nickame = showComeCarNotify.getNickname();
        String carIconUrl = showComeCarNotify.getCarIconUrl();

        ChatMessage message = new ChatMessage();
        message.setCarIconUrl(carIconUrl);
        message.setCarName(carName);
        message.setNickname(nickame);
        message.setWhoMessage(WhoMessage.CAR_GIFT);
        if (listItems != null && listItems.size() > message_max_count) {
            listItems.removeFirst();
        }
        listItems.addLast(message);

        chatMessageAdapter.notifyDataSetChanged();
        live_sdk_list_chat_message.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }

    /**
     * Plays a 2-second scale from 20% to full size about the center, combined with a translation,
     * then hides the layout when the animation ends.
     */
    private void showComeCarAnim(final LinearLayout ll_car_anim)  {
        ll_car_anim.setVisibility(View.VISIBLE);
        Animation showCarAnimation = new ScaleAnimation(
                0.2f,
                1f,
                0.2f,
                1f,
                Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        showCarAnimation.setDuration(SHOW_CAR_ANIM_TIME);
        showCarAnimation.setFillAfter(false);

		AnimationSet carAnimSet = new AnimationSet(false);
		// With halfWith 540 and halfHight 960, the layout moves from (0.5, 0.5) to (-108, 288)
		// pixels, left and down.
		float toDeltaX = 0.2f * -halfWith;
		float toDeltaY = halfHight * 0.3f;
		TranslateAnimation translateAnimation = new TranslateAnimation( 0.5f, toDeltaX, 0.5f, toDeltaY);
		translateAnimation.setDuration(SHOW_CAR_ANIM_TIME);
        carAnimSet.addAnimation(translateAnimation);
        carAnimSet.setInterpolator(new AccelerateInterpolator());
		carAnimSet.addAnimation(showCarAnimation);
		carAnimSet.setFillAfter(false);
		ll_car_anim.invalidate();
		ll_car_anim.startAnimation(carAnimSet);
		// fillAfter is false and the end listener sets the layout GONE, so nothing stays on screen
		// after the animation.
		carAnimSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ll_car_anim.setVisibility(View.GONE);
				ll_car_anim.invalidate();
			}
		});

    }

    /**
     * Takes milliseconds and formats whole seconds. For example, 45 000 gives 45", 60 000 gives
     * 60", and 75 000 gives 1'15". Minutes are taken modulo 60.
     */
    final String getVoiceDurationString(int voiceDuration) {
        String value = "";
        voiceDuration = voiceDuration / 1000;
        if (voiceDuration > 60) {
            value = voiceDuration / 60 % 60 + "'" + voiceDuration % 60 + "\"";
        } else if (voiceDuration == 60) {
            value = "60" + "\"";
        } else {
            // Below 60 s both checks hold, so only the seconds are written; 0 ms gives 0".
            if (voiceDuration / 3600 == 0 && voiceDuration / 60 % 60 == 0) {
                value = voiceDuration % 60 + "\"";
            }
        }
        return value;
    }

    /**
     * Only values from 1 to 99 are shown. The units digit image is always set; the tens image is
     * set only from 10 upward, so 37 shows 3 and 7 while 7 sets only the units digit.
     */
    public void dealShowMultiplateSignal(int multiplate) {
        if (multiplate > 0 && multiplate < 100) {
            live_sdk_multiple_sinal.setVisibility(View.VISIBLE);

            int unit = multiplate % 10;
            if (unit >= 0 && multiplate > 0) {
                live_sdk_multiple_1_position.setVisibility(View.VISIBLE);
                live_sdk_multiple_1_position.setImageResource(multipulateNumbers[unit]);
            }

            if (multiplate >= 10) {
                int tenth = multiplate / 10;
                live_sdk_multiple_10_position.setVisibility(View.VISIBLE);
                live_sdk_multiple_10_position.setImageResource(multipulateNumbers[tenth]);
            }
        }
    }

    /**
     * Adds gift entries to the chat. The four combo quantities each expand into a stepped series
     * of entries, and any other quantity adds a single entry. Every path notifies the adapter and
     * forces scrolling to the end.
     */
    final void dealContinuousGift(UserGiveGiftNotify gift) {
        if (gift.getGoodsItems() != null) {
            ChatMessage info = null;
            Integer giftCount = gift.getGoodsItems();
            String nickName = gift.getNickname();
            String gifUrl = gift.getChatPicUrl();
            if (giftCount.equals(LiveConstants.CONTINUOUS_SHOW_GIFT_30)) {
                // One entry for each step of 5 from 5 up to the CONTINUOUS_SHOW_GIFT_30 value;
                // each entry checks the cap, so a long series pushes older messages out.
                for (int i = 5; i <= LiveConstants.CONTINUOUS_SHOW_GIFT_30; i += 5) {
                    info = new ChatMessage();
                    info.setGifCount(i);
                    info.setGifNickName(nickName);
                    info.setGiveGifUrl(gifUrl);
                    info.setWhoMessage(WhoMessage.GIF_MSG);
                    if (listItems != null && listItems.size() > message_max_count) {
                        listItems.removeFirst();
                    }
                    listItems.addLast(info);
                }
                chatMessageAdapter.notifyDataSetChanged();
                live_sdk_list_chat_message.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            } else if (giftCount.equals(LiveConstants.CONTINUOUS_SHOW_GIFT_66)) {
                // Steps of 10 starting at 6, up to the CONTINUOUS_SHOW_GIFT_66 value.
                for (int i = 6; i <= LiveConstants.CONTINUOUS_SHOW_GIFT_66; i += 10) {
                    info = new ChatMessage();
                    info.setGifCount(i);
                    info.setGifNickName(nickName);
                    info.setGiveGifUrl(gifUrl);
                    info.setWhoMessage(WhoMessage.GIF_MSG);
                    if (listItems != null && listItems.size() > message_max_count) {
                        listItems.removeFirst();
                    }
                    listItems.addLast(info);
                }
                chatMessageAdapter.notifyDataSetChanged();
                live_sdk_list_chat_message.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            } else if (giftCount.equals(LiveConstants.CONTINUOUS_SHOW_GIFT_188)) {
                // Steps of 10 starting at 8, up to the CONTINUOUS_SHOW_GIFT_188 value.
                for (int i = 8; i <= LiveConstants.CONTINUOUS_SHOW_GIFT_188; i += 10) {
                    info = new ChatMessage();
                    info.setGifCount(i);
                    info.setGifNickName(nickName);
                    info.setGiveGifUrl(gifUrl);
                    info.setWhoMessage(WhoMessage.GIF_MSG);
                    if (listItems != null && listItems.size() > message_max_count) {
                        listItems.removeFirst();
                    }
                    listItems.addLast(info);
                }
                chatMessageAdapter.notifyDataSetChanged();
                live_sdk_list_chat_message.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            } else if (giftCount.equals(LiveConstants.CONTINUOUS_SHOW_GIFT_520)) {
                // Steps of 20 starting at 20, up to the CONTINUOUS_SHOW_GIFT_520 value.
                for (int i = 20; i <= LiveConstants.CONTINUOUS_SHOW_GIFT_520; i += 20) {
                    info = new ChatMessage();
                    info.setGifCount(i);
                    info.setGifNickName(nickName);
                    info.setGiveGifUrl(gifUrl);
                    info.setWhoMessage(WhoMessage.GIF_MSG);
                    if (listItems != null && listItems.size() > message_max_count) {
                        listItems.removeFirst();
                    }
                    listItems.addLast(info);
                }
                chatMessageAdapter.notifyDataSetChanged();
                live_sdk_list_chat_message.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            } else { // 其他的礼物
                // A single entry carrying the actual quantity.
                info = new ChatMessage();
                info.setGifCount(giftCount);
                info.setGifNickName(nickName);
                info.setGiveGifUrl(gifUrl);
                info.setWhoMessage(WhoMessage.GIF_MSG);
                if (listItems != null && listItems.size() > message_max_count) {
                    listItems.removeFirst();
                }
                listItems.addLast(info);
                chatMessageAdapter.notifyDataSetChanged();
                live_sdk_list_chat_message.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            }
        }
    }

    /**
     * Turns a room notify into a CHAT_MSG entry, appends it under the cap and returns the live
     * list. The caller notifies the adapter.
     */
    final List<ChatMessage> dealReceiveRoomMessage(RoomMessageNotify message, boolean isMyItem) {
        Byte vipLevel = message.getAct();
        String fenberixLevelIcon = message.getExt2();
        String content = message.getMessage();
        String nickName = message.getNickname();
        Long toFenberixId = message.getToFenberixId();
        String toNickName = message.getToNickname();
        Long fromFenberixId = message.getFenberixId();

        ChatMessage info = new ChatMessage();
        info.setWhoMessage(WhoMessage.CHAT_MSG);
        info.setAct(vipLevel);
        info.setContext(context);
        info.setExt2(fenberixLevelIcon);
        info.setIsMine(isMyItem);
        info.setNickname(nickName);
        info.setMessage(content);
        info.setToNickname(toNickName);
        info.setToFenberixId(toFenberixId);
        info.setFenberixId(fromFenberixId);
        // Message type, rich URL and voice duration are copied only on this received path.
        info.setMessageType(message.getMessageType());
        info.setRichUrl(message.getRichUrl());
        info.setVoiceDuration(message.getVoiceDuration());

        if (listItems != null && listItems.size() > message_max_count) {
            listItems.removeFirst();
        }
        listItems.addLast(info);
        return listItems;
    }

    FaceMenuDialog faceMenuDialog = null;

    /**
     * Null responses and medals are ignored. WEALTH and CHAIR_CHARM are the only types acted on.
     */
    final void dealQueryOtherUserWealth(QueryUserWealthResp userWealthResp) {
        if (userWealthResp != null) {
            Medal medalWeakth = userWealthResp.getMedal();
            if (medalWeakth != null) {
                if ("WEALTH".equals(medalWeakth.getType())) {

                    // The color is stored in a static field, so every instance and reader of it
                    // sees the latest value.
                    currentMineTextColor = medalWeakth.getColor();
                } else if ("CHAIR_CHARM".equals(medalWeakth.getType())) {
                    // The chair panel becomes visible even when the charm bar is hidden or the
                    // values are null.
                    live_sdk_rl_chair_msg.setVisibility(View.VISIBLE);
                    gradeEndValue = medalWeakth.getGradeEndValue();
                    currentValue = medalWeakth.getCurrentValue();
                    if (gradeEndValue != null && currentValue != null) {
                        if (!isHideCharmSeekBar) {
                            // Values are narrowed to int. The texts are written even when
                            // setSeekBar ignores a position above the maximum, so 120 of 100 shows
                            // "120/100" on an unchanged bar.
                            setSeekBar(gradeEndValue.intValue(), currentValue.intValue());
                            live_sdk_rank_tv_exp.setText(currentValue.intValue() + "/");
                            live_sdk_rank_tv_exp_total.setText(gradeEndValue.intValue() + "");
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends webViewUrl as a private message to the given user's fenberixId. A null user or missing
     * interface sends nothing.
     */
    public void queryOtherUserWealth(UserInfo userInfo, String webViewUrl) {
        if (userInfo != null) {
            if (fenberixLiveInterface != null) {
                fenberixLiveInterface.sendPrivateMessage(userInfo.getFenberixId(), webViewUrl);
            }
        }
    }

    TextView live_sdk_rank_tv_anchor_name;

    /**
     * Shows the given text with cancel and confirm buttons: cancel does nothing and confirm calls
     * gotoRecharge, ignoring the amount it is passed.
     */
    final void toRecharge(String content) {
        DoubleButtonDialog rechargeDialog = new DoubleButtonDialog(context, content, "取消", "确定",
                new DoubleButtonDialogListener() {

                    @Override
                    public void onLeftOnClick() {

                    }

                    @Override
                    public void onRightOnClick(String rechargeAmount) {
                        gotoRecharge();
                    }
                });
        rechargeDialog.show();
    }

    /**
     * With rechargeType not 0 the host recharges (onClickRecharge). Otherwise opens the web
     * recharge page for the current user, who must be logged in, because getCurrentUser() is not
     * null-checked here.
     */
    final void gotoRecharge() {
        if (FenberixLive.rechargeType != 0) {
            if (onVideoStateListener != null) {
                onVideoStateListener.onClickRecharge();
            }
            return;
        }
    	Intent intent =new Intent(context, FenberixWebRecharge.class);
		// The query parameters are appended directly to the cached recharge URL, starting with
		// fenberixId=, so that base URL must already end where a parameter can follow.
		intent.putExtra("URL", CacheDirManager.getInstance().getRechargeUrl()
				+ "fenberixId=" + fenberixLiveInterface.getCurrentUser().getFenberixId()
				+ "&appId=" + LiveConstants.appId
				+ "&requestType=2" + "&expandParam1=" + FenberixLive.rechargeExt+"&terminalType=1");
		context.startActivity(intent);
    }

    /**
     * A user counts as authenticated only when the interface and current user exist and the
     * fenberixId is positive.
     */
    final boolean isNotAuth() {
        if (fenberixLiveInterface != null && fenberixLiveInterface.getCurrentUser() != null) {
            if (fenberixLiveInterface.getCurrentUser().getFenberixId() != null
                    && fenberixLiveInterface.getCurrentUser().getFenberixId() > 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw screen coordinates keep the offset stable while the view itself moves under the
        // finger.
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) view
                    .getLayoutParams();
            // Records the finger's distance from the margins. For example, a press at raw x 300
            // with leftMargin 100 stores 200, and a move to 350 then sets leftMargin 150. The cast
            // needs the view to sit in a FrameLayout.
            _xDelta = X - lParams.leftMargin;
            _yDelta = Y - lParams.topMargin;
            break;
        case MotionEvent.ACTION_UP:
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            break;
        case MotionEvent.ACTION_POINTER_UP:
            break;
        case MotionEvent.ACTION_MOVE:
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view
                    .getLayoutParams();
            layoutParams.leftMargin = X - _xDelta;
            layoutParams.topMargin = Y - _yDelta;
            // The negative right and bottom margins of -250 are applied on every move along with
            // the new position.
            layoutParams.rightMargin = -250;
            layoutParams.bottomMargin = -250;
            view.setLayoutParams(layoutParams);
            break;
        }
        // Every touch returns true, so the view receives the whole gesture and no click listener
        // below gets it.
        invalidate();
        return true;
    }

    /**
     * Offsets between the touch point and the view's margins, set at ACTION_DOWN and used by each
     * ACTION_MOVE.
     */
    private int _xDelta;
    private int _yDelta;

    /**
     * 全屏，关闭全屏回调; onClickRecharge when the host handles recharge (rechargeType not 0)
     */
    public interface OnVideoStateListener {
        /**
         * Called by the max button after the video has been expanded and the full-screen flag set.
         */
        void onOpenFullScreen();

        /**
         * Called by the min button and by back in full screen, once the normal layout is restored.
         */
        void onCloseFullScreen();

        void onClickRecharge();
    }
}
