/*
 * A WebView that, on each loadUrl, enables JavaScript and installs a client forwarding page start,
 * finish and error callbacks to an optional IWebLoadListener. It then starts the load and, in
 * parallel, sends an HTTP HEAD for the same URL on a new thread. The HEAD status is posted to
 * errorHandler, which maps 200 to onStatusSuccess and any other status to onStatusError. I/O and
 * bad-URL failures post nothing.
 */
package com.telnovel.game.shouyougame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 具有检查访问问题的web view
 * Handle the error http status, 
 */
@SuppressLint("SetJavaScriptEnabled")
public class ServerWebView extends WebView {

	/**
	 * Visit ok
	 */
	private final static int STATUS_SUCCESS_MSG = 2;
	/**
	 * Cannot connect the server
	 */
	private final static int STATUS_ERROR_MSG = 1;
	public ServerWebView(Context context) {
		super(context);
	}
	public ServerWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void loadUrl(String url) {
		// Take action when connection is ok or has error
		this.getSettings().setJavaScriptEnabled(true);
		// A new client is installed on every loadUrl call, replacing the previous one. The
		// listener is null-checked when each callback runs, so a listener set after loadUrl still
		// gets later events.
		this.setWebViewClient(new BaseWebView(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (IWebLoadListener != null) {
					IWebLoadListener.onPageStarted();
				}
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				if (IWebLoadListener != null) {
					IWebLoadListener.onPageFinished();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				if (IWebLoadListener != null) {
					IWebLoadListener.onReceivedError();
				}
			}
		});
		super.loadUrl(url);
		// The HEAD check starts after the load and neither blocks nor cancels it.
		this.checkRespStatus(url);
	}
	public IWebLoadListener getWebLoadListener() {
		return IWebLoadListener;
	}
	public void setWebLoadListener(IWebLoadListener IWebLoadListener) {
		this.IWebLoadListener = IWebLoadListener;
	}

	/**
	 * Update the UI when the url has error
	 */
	private void onStatusError() {
		
	}
	
	/**
	 * Update the UI when access the url successfully 
	 */
	private void onStatusSuccess() {
		
	}
	
	/**
	 * Check the response status
	 * @param url the request url
	 */
	private void checkRespStatus(final String url) {
		// Runs off the calling thread because HttpClient.execute blocks on the network.
		new Thread() {
			public void run() {
				HttpClient httpClient=new DefaultHttpClient();
				try {
					HttpHead httpGet=new HttpHead(url);  
					HttpResponse hp=httpClient.execute(httpGet);
					int status = hp.getStatusLine().getStatusCode();
					Message msg = errorHandler.obtainMessage();
					// Any status other than 200, including redirects such as 301, is reported as
					// an error.
					if (status != HttpStatus.SC_OK) {
						msg.what = STATUS_ERROR_MSG;
						errorHandler.sendMessage(msg);
					} else {
						msg.what = STATUS_SUCCESS_MSG;
						errorHandler.sendMessage(msg);
					}
				} catch(IOException e) {
					
				} catch(IllegalArgumentException e){
					
				} finally {
					// Runs on every path, so each call's client releases its connections.
					httpClient.getConnectionManager().shutdown();
				}
			}
		}.start();
	}
	/**
	 * Optional; every callback checks it for null before use.
	 */
	private IWebLoadListener IWebLoadListener;
	public interface IWebLoadListener {
		void onPageStarted();
		void onPageFinished();
		void onReceivedError();
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread constructing the view, so
	 * handleMessage runs there and not on the worker thread.
	 */
	private Handler errorHandler = new Handler() {
		@Override
	    public void handleMessage(Message msg) {
			switch (msg.what) {
			case STATUS_ERROR_MSG:
				onStatusError();
				break;
			case STATUS_SUCCESS_MSG:
				onStatusSuccess();
				break;
			default:
				break;
			}
		}
	};
}
