package com.games.GameLibLua;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Shows one WebView over the game at a given rectangle (pixels from the top left). Native code calls
 * from its own thread, so the view work is posted to the UI thread.
 */
public class WebViewHandler
{
	private static Cocos2dxActivity m_activity = null;
	private static WebView m_webView = null;

	public static void initWebViewContent(Cocos2dxActivity act)
	{
		m_activity = act;
	}
	/**
	 * initWebViewContent must run first, for this and removeWebView alike.
	 */
	public static void showWebView(final String strUrl, final int x, final int y, final int width, final int height)
	{
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// One WebView is reused, so a second show moves and reloads it rather than adding
				// another.
				if (m_webView == null) {
					m_webView = new WebView(m_activity);
					m_webView.setWebViewClient(new WebViewClient());
				}
				// The activity's content view is a FrameLayout, so margins place the view.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
				params.leftMargin = x;
				params.topMargin = y;
				// Added only once, since a view can have just one parent; later calls only move
				// it.
				if (m_webView.getParent() == null) {
					m_activity.addContentView(m_webView, params);
				} else {
					m_webView.setLayoutParams(params);
				}
				m_webView.loadUrl(strUrl);
			}
		});
	}
	public static void removeWebView()
	{
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (m_webView != null) {
					// Detached before destroy. Calling remove before any show does nothing.
					if (m_webView.getParent() != null) {
						((ViewGroup) m_webView.getParent()).removeView(m_webView);
					}
					m_webView.destroy();
					// Cleared so the next show builds a fresh WebView.
					m_webView = null;
				}
			}
		});
	}
}
