/*
 * Static wrappers around AsyncHttpClient for GET, form POST and raw-body POST. Each first checks
 * connectivity and, when offline, calls the handler's onFailure at once with status 9999 instead
 * of sending. Otherwise it builds a fresh client from WebService.newClient, copies the given
 * headers onto it, logs the request and starts it asynchronously. ShouyouDataManager is the caller
 * and supplies headers, params or body from its RequestTask.
 */
package com.telnovel.game.shouyounet;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telnovel.game.MainApplication;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.L;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.StringEntity;

public class ShouyouWebService {
	private static final String TAG = ShouyouWebService.class.getSimpleName();
	
	
	/**
	 * params go into the query string; headers may be null.
	 */
	public static void get(Context context, String url,HashMap<String, String> headers,
			RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// When offline, onFailure runs synchronously on the calling thread before get returns, not
		// later like a real reply.
		if (!CheckNetWorkStatus.isNetworkAvailable(MainApplication.context)) {
			responseHandler.onFailure(new HttpResponseException(9999,
					"Network is Forbid 2G/3G,Wifi"),
					"Network is Forbid 2G/3G,Wifi");
			L.d("没有网络，不请求数据！");
		} else {
			// A new client per call keeps these headers from carrying over to other requests.
			AsyncHttpClient client = com.telnovel.game.net.WebService.newClient();
			L.d(TAG,"[GET]"+url+"?"+params.toString());
			if(headers!=null){
				Iterator<Map.Entry<String, String>> iter = headers.entrySet().iterator();
				while(iter.hasNext()){
					Map.Entry<String, String> entry = iter.next();
					client.addHeader(entry.getKey(), entry.getValue());
					L.d(TAG,"[HEADER]"+entry.getKey()+" : "+entry.getValue());
				}
			}
			client.get(context, url, params, responseHandler);
		}
	}

	/**
	 * params are sent as a form-encoded body.
	 */
	public static void post(Context context, String url,HashMap<String, String> headers,RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		if (!CheckNetWorkStatus.isNetworkAvailable(MainApplication.context)) {
			responseHandler.onFailure(new HttpResponseException(9999,
					"Network is Forbid 2G/3G,Wifi"),
					"Network is Forbid 2G/3G,Wifi");
			L.d("没有网络，不请求数据！");
		} else {
			AsyncHttpClient client = com.telnovel.game.net.WebService.newClient();
			Log.d(TAG,"[POST]"+url+"?"+params.toString());
			if(headers!=null){
				Iterator<Map.Entry<String, String>> iter = headers.entrySet().iterator();
				while(iter.hasNext()){
					Map.Entry<String, String> entry = iter.next();
					client.addHeader(entry.getKey(), entry.getValue());
					L.d(TAG,"[HEADER]"+entry.getKey()+" : "+entry.getValue());
				}
			}
			client.post(context, url, params, responseHandler);
		}
	}

	/**
	 * Sends the string as the body of a POST; a null or empty stream gives a POST with no body.
	 */
	public static void stream(Context context, String url, HashMap<String, String> headers,
			String stream, AsyncHttpResponseHandler responseHandler) {
		if (!CheckNetWorkStatus.isNetworkAvailable(MainApplication.context)) {
			responseHandler.onFailure(new HttpResponseException(9999,
					"Network is Forbid 2G/3G,Wifi"),
					"Network is Forbid 2G/3G,Wifi");
			L.d("没有网络，不请求数据！");
		} else {
			AsyncHttpClient client = com.telnovel.game.net.WebService.newClient();
			L.d(TAG,"[STREAM]"+url+"?"+stream);
			HttpEntity he = null;
			if(!TextUtils.isEmpty(stream)){
				try {
					// The cast selects the charset-name constructor; a null name makes HttpCore
					// use its default content charset.
					he = new StringEntity(stream,(String) null);
				} catch (java.nio.charset.UnsupportedCharsetException e) {
					e.printStackTrace();
				}
			}
			if(headers!=null){
				Iterator<Map.Entry<String, String>> iter = headers.entrySet().iterator();
				while(iter.hasNext()){
					Map.Entry<String, String> entry = iter.next();
					client.addHeader(entry.getKey(), entry.getValue());
					L.d(TAG,"[HEADER]"+entry.getKey()+" : "+entry.getValue());
				}
			}
			// The content type is null, so none is set from this argument.
			client.post(context,url,he,null,responseHandler);
		}
	}

	
}
