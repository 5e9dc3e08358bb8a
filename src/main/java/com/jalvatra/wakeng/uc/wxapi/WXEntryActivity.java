/*
 * Receives WeChat callbacks for this package and returns control to the game. onCreate builds the
 * API client and dispatches the launching intent, and onNewIntent dispatches later intents when
 * the activity is reused; both route to onReq or onResp. Login codes reach native code through
 * JniCommon.nativeWxLogin, and the activity finishes after handling each request or response.
 */
package com.jalvatra.wakeng.uc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.games.GameLibLua.JniCommon;
import com.games.SSPlatform.MainActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	public static final String APP_ID = "YOUR_WX_APP_ID";
	
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // Dispatches the launching intent to onReq or onResp, with this activity as the handler.
        api.handleIntent(getIntent(), this);
        Log.v("WXEntryActivity", "WXEntryActivity onCreate");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent before it is dispatched.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	//post from weixin program
	public void onReq(BaseReq req) {	
		// finish runs before the switch, but the code after it still executes, so any type other
		// than 4 starts MainActivity.
		finish();
		Log.e("texaspoker", "onReq");
		switch (req.getType()) {
		case 4: // show message from WeChat
			Log.e("texaspoker", " COMMAND_SHOWMESSAGE_FROM_WX");
			break;
		default:
			//return to game
			Intent intent = new Intent(this, MainActivity.class); 
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
        Log.e("texaspoker", "onResp errcode = " + resp.errCode + " errstr = " + resp.errStr);

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK: 
            	// Only type 1 responses are cast to SendAuth.Resp, and their code is what native
            	// code receives as the login result.
            	if (resp.getType() == 1) {//wei xin login result
    		    	SendAuth.Resp sendResp = (SendAuth.Resp) resp;
    		    	Log.e("texaspoker", "微信code received");
    		    	JniCommon.nativeWxLogin(sendResp.code);
            	} else if(resp.getType() == 2){//share to weixin success 
            		Toast.makeText(this, "分享成功！", Toast.LENGTH_LONG).show();
            	}
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            	// An empty code is how native code learns the user cancelled or denied, so it stops
            	// waiting for a login result; unsupported results send nothing.
            	JniCommon.nativeWxLogin("");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            	JniCommon.nativeWxLogin("");
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                break;
            default:
                break;
        }
        
        // Runs for every error code, so the activity closes after each response.
        finish();
	}
}
