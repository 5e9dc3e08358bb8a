/*
 * Hosts the game's native engine as a Cocos2d-x activity and ties platform services to its
 * lifecycle. onCreate sets the static instance, then starts the JNI layer, the update check, the
 * WX API and the SDK, logon and pay managers. Pause, resume and destroy are forwarded to
 * JniCommon, and the GL view's visibility and a dim-screen wake lock follow the pause/resume
 * cycle. The static WxLoginAction needs onCreate to have run first.
 */
package com.games.SSPlatform;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.games.GameLibLua.JniCommon;
import com.games.GameLibLua.UpdateManager;
import com.games.SSPlatform.uc.UCGameSdk;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MainActivity extends Cocos2dxActivity 
{    
	public static int GAME_ID=88;
	/**
	 * Set in onCreate and read by static callers such as WxLoginAction; it is null until then.
	 */
	private static MainActivity mInstance;
	public static MainActivity getInstance() {
         return mInstance;
	}
	/**
	 * Static so WxLoginAction can reach it; it is created in onCreate, so a login request made
	 * before that throws a NullPointerException.
	 */
	private static IWXAPI api;
	private PowerManager.WakeLock mWakeLock;  
	private UpdateManager m_updateManager;
	public Cocos2dxGLSurfaceView mGlSurfaceView;
	public void ExitGame()
	{
		JniCommon.nativeEndGame();
	}
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		JniCommon.onActivityResult(requestCode, resultCode, data);
	}
	@Override
    public void onConfigurationChanged(Configuration newConfig){
            super.onConfigurationChanged(newConfig);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.v("MainActivity", "onCreate");
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mInstance = this;
		JniCommon.init(this);
		System.out.println("Activity onCreate");
		
		m_updateManager = new  UpdateManager(this);
		m_updateManager.checkUpdateInfo();
		
		// 创建微信API实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // The app is registered only when the client is installed, and WxLoginAction checks this
        // again before each request.
        if(api.isWXAppInstalled()) {
        	Log.v("MainActivity","register wx");
        	api.registerApp("YOUR_WX_APP_ID");
        }
        // PayManager.onInit creates its Handler here on the UI thread, so pay messages posted
        // later from worker threads are handled on this thread.
        UCGameSdk.onInit(this);
        LogonManager.onInit();
        PayManager.onInit();
        
    }
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so later getIntent calls return the newest intent instead of
		// the launch intent.
		setIntent(intent);
	}

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	mGlSurfaceView = super.onCreateView();

    	return mGlSurfaceView;
    }

    @Override
    protected void onDestroy() {
		JniCommon.onDestroy();
        UCGameSdk.onDestroy();
        super.onDestroy();
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("GoldFlower Key Back!");
		boolean bResult = false;
		switch(keyCode)  
		{
		// Both keys are passed to the GL view and reported as handled; any other key returns false
		// without calling super.
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_MENU:
			bResult = true;
			mGlSurfaceView.onKeyDown(keyCode,event);
			break;
		default:
			break;
	    }
		return bResult;
	}

    @Override
    protected void onPause() {
    	 Log.v("MainActivity","onPause");
         super.onPause();
         JniCommon.onPause();
         // Hidden while paused; onResume shows the view again and requests focus so key events
         // reach it.
         mGlSurfaceView.setVisibility(View.INVISIBLE);
    	    // 在该方法中释放WakeLock,使CPU在无操作的时候停止运行  
    	    if (null != mWakeLock) {  
    	        // Failures while releasing are ignored so the rest of onPause is not interrupted.
    	        try {  
    	            if (mWakeLock.isHeld()) {  
    	                mWakeLock.release();  
    	            }  
    	        } 
    	        catch (Exception e) {  
    	        }  
    	    }  
    }

    @Override
    protected void onResume() {
         super.onResume();
         JniCommon.onResume();
         Log.v("MainActivity","onResume");       
         mGlSurfaceView.setVisibility(View.VISIBLE);
         mGlSurfaceView.requestFocus();
         UpdateWakeLock();
    }    
    
    public void requestFocus() 
    {
    	mGlSurfaceView.requestFocus();
	}
    
    private void UpdateWakeLock()
    {
        // 释放旧的WakeLock后重新获取,保持屏幕常亮
        if (null != mWakeLock)  
        {  
            if (mWakeLock.isHeld()) {  
                mWakeLock.release();  
            }     
        }  
        PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE); 
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                "MainActivity");  
        // The lock is not reference counted, so a single release frees it however many times it
        // was acquired.
        mWakeLock.setReferenceCounted(false);  
        mWakeLock.acquire(); 
    }
    public static void WxLoginAction()
	{
    	if(!api.isWXAppInstalled()) {
    		// The dialog is built on the UI thread, so this static method may be called from
    		// another thread.
    		getInstance().runOnUiThread(new Runnable(){
    			@Override
				public void run() {
	    			AlertDialog.Builder tip=new AlertDialog.Builder(MainActivity.getInstance()); 
			        tip.setTitle("提示");   //指定标题
			        tip.setMessage("请先安装微信"); 
			        tip.setPositiveButton("确定",null);   
			        tip.show();
    			}
    		});
	    } else {
	    	// 发送授权请求
	    	SendAuth.Req req = new SendAuth.Req();
	    	req.scope = "snsapi_userinfo";
	    	req.state = "AuthRequest";
	    	api.sendReq(req);
	    
	    	Log.v("wxlogin","send request");
	    }
	}

    
    /**
     * Loads the native library named game when the class is first initialized, before onCreate
     * runs.
     */
    static 
    {
    	//加载native库
    	System.loadLibrary("game");
    }
}
