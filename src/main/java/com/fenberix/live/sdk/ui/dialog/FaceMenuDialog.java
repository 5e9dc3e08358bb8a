/*
 * Shows a bottom-left dialog holding the face picker layout and passes the caller's
 * corpus-selection listener to that layout. The constructor stores the listener and vertical
 * offset. onCreate inflates the layout, sizes the window through windowDeploy and then attaches
 * the listener. The static mLauncher points at the dialog from onCreate until dismiss.
 */
package com.fenberix.live.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.fenberix.live.sdk.FenberixLive;
import com.fenberix.live.sdk.lib.Res;
import com.fenberix.live.sdk.ui.view.face.FaceRelativeLayout;
import com.fenberix.live.sdk.ui.view.face.FaceRelativeLayout.OnCorpusSelectedListener;

public class FaceMenuDialog extends Dialog {

    private final String TAG = "FaceMenuDialog";

    private Context context;
    private OnCorpusSelectedListener listener;

    private FaceRelativeLayout liveSdkFaceRelativeLayout;
    /**
     * Offset in pixels from the bottom edge, since windowDeploy uses BOTTOM gravity; the
     * constructor always overwrites this default.
     */
    private int y = 70;

    public static FaceMenuDialog mLauncher = null;

    public FaceMenuDialog(Context context, OnCorpusSelectedListener listener, int y) {
        super(context, Res.style.GiftMianMenuDialog);
        this.context = context;
        this.listener = listener;
        this.y = y;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(Res.layout.live_sdk_face_content_layout);
        // Published before the window is sized, and cleared again in dismiss.
        mLauncher = this;
        windowDeploy();
        liveSdkFaceRelativeLayout = (FaceRelativeLayout) this.findViewById(Res.id.liveSdkFaceRelativeLayout);
        liveSdkFaceRelativeLayout.setOnCorpusSelectedListener(listener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mLauncher = null;
    }

    private Window window = null;

    public void windowDeploy() {
        window = getWindow(); // 得到dialog的窗体
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM | Gravity.LEFT; // 设置重力

        // 获取到手机屏幕的大小
        Display display = window.getWindowManager().getDefaultDisplay();

        wl.y = y;

        // With orientation type 0 the width is scaled, e.g. a 1080 px display and a ratio of 0.5
        // give 540; any other type spans the full display width.
        if (FenberixLive.screenOrientationType == 0) {
            wl.width = (int) (display.getWidth() * FenberixLive.liveScreenRatio);
        } else {
            wl.width = display.getWidth();
        }

        window.setAttributes(wl);
    }

}
