/*
 * Sends the app's HTTP requests through android-async-http clients in which each request gets its
 * own HttpContext and each callback stays referenced until its result is handled. The shared
 * client from getInstence carries JSON Accept and Content-Type headers plus c, k, v and i headers
 * built once by addHttpClientRASHead. request, requestGet and requestPost go through that client,
 * checking connectivity first and reporting a missing network or failed header setup straight to
 * the handler's onFailure. The two-argument requestGet instead builds a fresh client for each
 * call, with only a v2 version header and a longer timeout.
 */
package com.telnovel.game.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.telnovel.game.MainApplication;
import com.telnovel.game.encrypt.SecurityUtil;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.TestUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.entity.StringEntity;

/**
 * 网络请求类（请求头包含经过加密的c、k字段）
 */
public class WebService {

	/**
	 * Content type passed with POST bodies in request, on top of the default Content-Type header
	 * set on the shared client.
	 */
	private static final String CONTENTTYPE = "application/json";
	/**
	 * 15 000 ms, applied to the shared client; the header-less requestGet uses 45 000 ms instead.
	 */
	private static final int TIMEOUT = 15 * 1000;
	/**
	 * Created lazily in getInstence and reset to null when header setup fails, so a later call
	 * tries again.
	 */
	private static AsyncHttpClient sHttpClient;
	/**
	 * android-async-http 1.4.4 的客户端：
	 * 1. 一个客户端的所有请求共用一个 HttpContext，同时进行的请求会改写彼此的目标主机与连接（Host 头错、"Connection has been shut down"），每个请求在这里得到自己的 context；
	 * 2. 请求线程结束后，回调只被它的 Handler 弱引用，结果在主线程队列里等待时若发生 GC，回调就丢了：结束消息之后再排一条消息持有它，直到它前面的结果处理完。
	 */
	public static AsyncHttpClient newClient() {
		return new AsyncHttpClient() {
			@Override
			protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
					String contentType, final ResponseHandlerInterface responseHandler, android.content.Context context) {
				// Bound to the calling thread's looper, or to the main looper when that thread has
				// none, so the keep-alive message below lands on a thread that processes a queue.
				final Handler queue = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
				// Every call on the proxy is forwarded to the real handler; the library stores and
				// signals the proxy, not the original.
				ResponseHandlerInterface held = (ResponseHandlerInterface) Proxy.newProxyInstance(
						ResponseHandlerInterface.class.getClassLoader(), new Class<?>[] { ResponseHandlerInterface.class },
						(proxy, method, args) -> {
							try {
								return method.invoke(responseHandler, args);
							} catch (InvocationTargetException e) {
								// Rethrowing the cause makes the proxy throw the same exception
								// the handler threw, rather than the reflection wrapper.
								throw e.getCause();
							} finally {
								// Runs in finally, so the keep-alive is posted even if
								// sendFinishMessage threw; the lambda captures responseHandler,
								// which keeps it strongly reachable until the queue runs it.
								if (method.getName().equals("sendFinishMessage")) {
									queue.post(() -> responseHandler.getRequestURI());
								}
							}
						});
				// A BasicHttpContext built with a parent reads through to the shared context but
				// stores its own attributes locally, so per-request state such as the target host
				// and connection stays out of the shared context.
				return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, held, context);
			}
		};
	}

	/**
	 * 
	 * 方法描述：返回共用的AsyncHttpClient实例，请求头添加失败时返回null
	 * 
	 * @return AsyncHttpClient
	 */
	public static synchronized AsyncHttpClient getInstence() {
		// Synchronized so that two threads can't each build and configure a client.
		if (sHttpClient == null) {
			sHttpClient = newClient();
			sHttpClient.addHeader("Accept", "application/json");
			sHttpClient.addHeader("Content-Type", "application/json");
			try {
				// c and k are computed once here, so their timestamp-derived values stay the same
				// for the life of the cached client.
				WebService.addHttpClientRASHead(sHttpClient);
			} catch (Exception e) {
				// Discarding the half-configured client means callers get null now and a fresh
				// attempt next time; the user agent and timeout are set only on success.
				sHttpClient = null;
				return null;
			}
			sHttpClient.setUserAgent(PhoneUtils
					.getDeviceUA(MainApplication.context));
			sHttpClient.setTimeout(TIMEOUT);
		}
		return sHttpClient;
	}

	/**
	 * 
	 * 方法描述：网络请求
	 * 
	 * @param url
	 * @param bodyContent
	 * @param responseHandler
	 * @param method
	 *            1/2分别代表GET/POST请求
	 */
	public static void request(String url, String bodyContent,
			AsyncHttpResponseHandler responseHandler, int method) {
		// When there is no network, onFailure runs synchronously on the caller's thread, not
		// through the handler's message queue.
		if (CheckNetWorkStatus.isNetworkAvailable(MainApplication.context)) {
			try {
				AsyncHttpClient httpClient = getInstence();
				// A null client means the c/k headers couldn't be built; the handler is told
				// directly and no request is sent.
				if (httpClient == null) {
					responseHandler.onFailure(new Throwable("c/k错误"),
							"c/k错误,或者为 空");
					return;
				}
				HttpEntity entity = null;
				// A null or empty body leaves entity null; GET ignores the entity entirely.
				if (!TextUtils.isEmpty(bodyContent)) {
					entity = new StringEntity(bodyContent, "UTF-8");
				}
				// Only 1 and 2 send anything; any other value returns without a request or a
				// callback.
				if(method == 1){
					sHttpClient.get(url, responseHandler);
				}else if(method == 2){
					sHttpClient.post(null, url, entity, CONTENTTYPE,
							responseHandler);
				}
			} catch (UnsupportedCharsetException e) {
				e.printStackTrace();
				responseHandler.onFailure(
						new Throwable("对Entity转换字符串失败"),
						"entity utf-8 UnsupportedEncodingException");
			}
		} else {
			responseHandler.onFailure(new HttpResponseException(9999,
					"Network is Forbid 2G/3G,Wifi"),
					"Network is Forbid 2G/3G,Wifi");
			TestUtils.logE("没有网络，不请求数据！");
		}
	}
	
	public static void requestGet(String url, String bodyContent,
			AsyncHttpResponseHandler responseHandler) {
		request(url, bodyContent, responseHandler, 1);
	}
	
	public static void requestPost(String url, String bodyContent,
			AsyncHttpResponseHandler responseHandler) {
		request(url, bodyContent, responseHandler, 2);
	}
	
	
	/**
	 * 
	 * 方法描述：使用新的AsyncHttpClient发送GET请求，不带加密请求头
	 * 
	 * @param url
	 * @param responseHandler
	 */
	public static void requestGet(String url,
			AsyncHttpResponseHandler responseHandler) {
		if (CheckNetWorkStatus.isNetworkAvailable(MainApplication.context)) {
			// A new client for each call keeps the v2 header and the 45 s timeout off the shared
			// client, and leaves out the shared client's c/k headers.
			AsyncHttpClient sClient = newClient();
			sClient.addHeader("v2", PhoneUtils.getCurrentAppVersionName(MainApplication.context));
			sClient.setTimeout(45*1000);
			sClient.get(url, responseHandler);
		} else {
			L.d("Network not available, send fail message to response the request: " + url);
			responseHandler.onFailure(new HttpResponseException(9999,
					"Network is Forbid 2G/3G,Wifi"),
					"Network is Forbid 2G/3G,Wifi");
		}
	}

	/**
	 * 
	 * 方法描述：向http头部添加c、k、v以及i字段，c、k为空时抛出异常。
	 * 
	 * @param httpClient
	 *            :AsyncHttpClient
	 */
	private static void addHttpClientRASHead(AsyncHttpClient httpClient)
			throws Exception {
		/**
		 * 1. 取出手机的IMEI
		 */
		String flag = MainApplication.IMEI;

		/**
		 * 2. 取当前时间戳的最后8位数字
		 */
		String currentTime = String.valueOf(System.currentTimeMillis());
		// Last eight characters of the decimal millisecond count, so 1234567890123 gives 67890123.
		// The same digits key the DES step and begin the 24-character string for RSA.
		String random8Num = currentTime.substring(currentTime.length() - 8,
				currentTime.length());

		/**
		 * 3. 取IMEI的MD5串的前16个字符
		 */
		String imeiStr = SecurityUtil.encryptMD5(flag).substring(0, 16);
		/**
		 * 4. 用步骤2的8位数字对IMEI进行DES加密，得到c
		 */
		String c = SecurityUtil.desEncode(flag, random8Num);

		/**
		 * 5. 步骤2的8位数字 + 步骤3的16位字符拼成24位串，RSA加密后得到k
		 */
		StringBuffer sb24 = new StringBuffer();
		// 8 timestamp digits followed by 16 MD5 characters, 24 characters in all.
		sb24.append(random8Num + imeiStr);

		/**
		 * 公钥
		 */
		String RSA_PK = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJz/J1OgkpF3ONcB7kHcWoJzqVMNs/cc\raao79tPodAGXlN/K2jub2rliZnjIKxSIuAcM4PK4HpznXRPpNGjHplECAwEAAQ==\r";

		String k = SecurityUtil.rsaEncode(sb24.toString(), RSA_PK);

		String ua = PhoneUtils.getDeviceUA(MainApplication.context);
		httpClient.addHeader("c", c.trim());
		// Line breaks are removed from the encoded k so the header value stays on one line.
		httpClient.addHeader("k", k.trim().replace("\n",""));
		httpClient.addHeader("v", "3.0");
		httpClient.addHeader("i", ua);

		L.d("AppLog", "Init request header, C:" + c + "\n" + "K:" + k + "\nV: 3.0" + "\ni:" + ua);
		// The headers are added before this check, but the caller drops the whole client when it
		// throws. A null c or k fails earlier, at trim, with an exception the caller catches the
		// same way.
		if (TextUtils.isEmpty(c) || TextUtils.isEmpty(k)) {
			throw new Exception();
		}
	}
}
