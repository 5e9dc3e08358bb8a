/*
 * Runs a two-step purchase. PayForFee posts a PAY_GENITEM message, and genOrder then fetches an
 * order ID from the pay server on a worker thread. genOrder posts PAY_DOPAY, so doPay passes the
 * amount and order ID to UCGameSdk.pay. Both messages go through one static Handler that onInit
 * creates, so onInit must run before PayForFee, and messages are handled on the thread that called
 * onInit. A failed order lookup is reported to native code through onPayFinished with zero values.
 */
package com.games.SSPlatform;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.games.GameLibLua.JniCommon;
import com.games.SSPlatform.uc.UCGameSdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class PayManager 
{
	private static final String TAG = "PayManager";
	/**
	 * These are the message codes for the two steps. The Bundle keys differ between them: the
	 * first uses playerID and the second uses UserID.
	 */
	protected static final int PAY_GENITEM = 0;
	protected static final int PAY_DOPAY = 1;
	private static Handler m_handler = null;
	
	public static void onInit()
	{
		initHandler();
	}
	/**
	 * Packs the request into a Bundle and posts it; strMMPID and ProductName are stored, but doPay
	 * does not read them.
	 */
	public static void PayForFee(int nUserID,int nMoneyFen,String strProductID,String strMMPID,String strProductName,int gold)
	{
		Log.v(TAG, "PayForFee "+nUserID+",nMoneyFen,"+strProductID);
		Message chargeMsg = new Message();
    	Bundle chargeData = new Bundle();
    	chargeData.putInt("playerID", nUserID);
    	chargeData.putInt("PayMoney", nMoneyFen);
    	chargeData.putInt("Gold", gold);
    	chargeData.putString("ProductID", strProductID);
    	chargeData.putString("MMPID", strMMPID);
    	chargeData.putString("ProductName", strProductName);
    	chargeMsg.setData(chargeData);
        chargeMsg.what = PAY_GENITEM;
        Log.v(TAG, "ready to send message");
        // Throws a NullPointerException if onInit has not created the handler yet.
        m_handler.sendMessage(chargeMsg);
	}
	
    private static void initHandler() {
        // Created once, so repeated onInit calls keep the first Handler; with no Looper argument
        // it binds to the calling thread's Looper.
        if (m_handler == null) {
        	m_handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Messages with any other what code are ignored.
                    switch (msg.what) {
                    case PAY_GENITEM://生成道具流水号
                    	genOrder(msg.getData());
                        break;
                    case PAY_DOPAY://发起支付
                    	doPay(msg.getData());
                        break;
                    }
                }
            };
        }
    }
    private static void doPay(Bundle chargeData)
    {
    	if(chargeData!=null){
    		int nMoneyFen = chargeData.getInt("PayMoney");
    		String orderID = chargeData.getString("PaySelfID");
    		int nGold = chargeData.getInt("Gold");
    		int nUserID = chargeData.getInt("UserID");
    		String strProductID = chargeData.getString("ProductID");
    		sdkPay(nUserID,strProductID,nMoneyFen,orderID,nGold);	
    	}
    }
    private static void sdkPay(int nUserID,String strProductID,int nMoneyFen,String OrderID,int nGold)
    {
    	// The amount is divided by 100 with integer division, so 1999 becomes 19 and anything
    	// under 100 becomes 0; the user ID, product ID and gold are not passed on.
    	UCGameSdk.pay(nMoneyFen/100,OrderID);
    }
    private static void genOrder(final Bundle chargeData)
    {
    	if(chargeData!=null){
    		final int playerID = chargeData.getInt("playerID",0);
    		
    		final int nGold = chargeData.getInt("Gold", 0);
    		final int chargeMoney = chargeData.getInt("PayMoney",0);
    		final String strProductID = chargeData.getString("ProductID");
    		// Missing keys default to 0, so a request without a player ID or amount is dropped
    		// here without calling onPayFinished.
    		if(playerID<=0||chargeMoney<=0) return;
    		// The HTTP request runs on a new thread, and its result returns through m_handler, so
    		// doPay runs on the Handler's thread.
    		new Thread(new Runnable() {
				@Override
				public void run() {
					String PayId=getItemBuyID(MainActivity.GAME_ID,playerID,chargeMoney,strProductID);
		    		if(!PayId.isEmpty()){
			            Message recvSelfIDMsg = new Message();
			    		Bundle payData = new Bundle();
			    		payData.putInt("UserID", playerID);
			    		payData.putString("ProductID", strProductID);
			    		payData.putInt("PayMoney",chargeMoney);
			    		payData.putString("PaySelfID", PayId);
			    		payData.putInt("Gold",nGold);
			    		payData.putString("ProductName", chargeData.getString("ProductName"));
			    		recvSelfIDMsg.setData(payData);
			    		recvSelfIDMsg.what = PAY_DOPAY;   
			    		m_handler.sendMessage(recvSelfIDMsg);	            
			            
		    		}else{
		    			// An empty order ID is reported as result 0 with a zero amount and an
		    			// empty product. It comes from a non-200 reply, a caught IO error, or a
		    			// body that is only tags.
		    			onPayFinished(0,0,"",0);
		    		}
				}
    		}).start();
    	}
    }
    //与服务器交互获得订单号
	private static String getItemBuyID(int gameid, int playerid, int price,String strProductID) {
	    // The endpoint comes from the pay.url system property and falls back to a built-in
	    // default.
	    String path = System.getProperty("pay.url", "https://pay.example/Platform/EgameGenOrder.aspx");
	    String result = "";
	    HttpPost httpost = new HttpPost(path);
	    List<NameValuePair> params = new ArrayList<NameValuePair>();
	    params.add(new BasicNameValuePair("UserID", String.valueOf(playerid)));
	    params.add(new BasicNameValuePair("ProductID", strProductID));
	    params.add(new BasicNameValuePair("ChannelID", ""+JniCommon.getPartnerID()));
	    params.add(new BasicNameValuePair("AppID", "YOUR_APP_ID"));
	    params.add(new BasicNameValuePair("SDKName", "uc"));
	    try {

	        httpost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
	        HttpClient httpclient = new DefaultHttpClient();
	        HttpResponse httpRes = httpclient.execute(httpost);        
	        if (httpRes.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	            System.out.println("取得状态码");
	            result = EntityUtils.toString(httpRes.getEntity(), HTTP.UTF_8);
	            System.out.println("result:" + result);

	        } else {
	            System.out.println("返回的StatusCode:" + httpRes.getStatusLine().getStatusCode());
	        }
	        httpclient.getConnectionManager().shutdown();
	    } catch (ClientProtocolException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    // 去掉返回内容中的标签
	    return result.replaceAll("<[.[^<]]*>", "");    
	}
	public static void onPayFinished(int nResult,int nPayMoney,String strProductID,int nPayType)
    {
    	nativePayFinish(nResult,nPayMoney,strProductID,nPayType);
    }
    public static void ExitGameInEGame()
    {
    	UCGameSdk.exitSDK();
    }
    public static native void nativePayFinish(int nResult,int nPayMoney,String strProductID,int nPayType);
}
