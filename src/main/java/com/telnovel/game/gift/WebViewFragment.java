/*
 * Shows an HTML or plain-text snippet it already holds in a transparent WebView, without any
 * request.
 */
package com.telnovel.game.gift;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.ui.ALoadableFragment;

/**
 * 礼包详情的一页：礼包内容或兑换方法（服务器给的 html 片段）。数据在本地，不发请求。
 */
public class WebViewFragment extends ALoadableFragment<WebView> {

	private String mHtml;

	/**
	 * Leaves mHtml null, which is shown as an empty page.
	 */
	public WebViewFragment() {
	}

	public WebViewFragment(Activity activity, String html) {
		super(activity);
		mHtml = html;
	}

	@Override
	protected WebView createContentView(Context context) {
		WebView webView = new WebView(context);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// 纯文本的换行也要显示出来
		String html = mHtml == null ? "" : mHtml;
		// Text with no '<' is treated as plain text, so "a\nb" becomes "a<br/>b". Markup is left
		// unchanged.
		if (!html.contains("<")) {
			html = html.replace("\n", "<br/>");
		}
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		return webView;
	}

	@Override
	protected void handleLoadNewData(ATaskMark mark) {
		// 内容随礼包详情一起到来，这里没有请求
	}

	@Override
	protected void handleReceiveResult(ATaskMark mark, Object result, Exception e) {
	}
}
