/*
 * Builds and sends the app's requests to the mobile-game gift service, answering from a local
 * cache where the request's cache mode allows. Each public request method takes a preset
 * RequestTask from RequestTaskFactory, fills in parameters, cache mode and parser, and passes it
 * to requestDataBasic. requestDataBasic swaps in the cached copy from UrlCacheManager and adds
 * default headers and login cookies. It may answer from cache and stop; otherwise it sends a GET,
 * form POST or raw-body POST through ShouyouWebService. Replies are parsed, stored in the cache
 * when allowed, and handed back through DataLoadListener. The two captcha methods skip this path
 * and send raw bytes straight to the caller's binary handler.
 */
package com.telnovel.game.shouyounet;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.binding.BindingManager;
import com.telnovel.game.shouyounet.bean.Account;
import com.telnovel.game.shouyounet.parser.GiftInfoParser;
import com.telnovel.game.shouyounet.parser.GiftListParser;
import com.telnovel.game.shouyounet.parser.GiftModelParser;
import com.telnovel.game.shouyounet.parser.ResponseParser;
import com.telnovel.game.shouyounet.parser.ShouyouBaseParser;
import com.telnovel.game.shouyounet.parser.UserInfoModelParser;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.PhoneUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.json.JSONException;

/**
 * 数据管理类，向上层提供数据请求接口
 * 
 */
public class ShouyouDataManager {

	/**
	 * Seconds, not milliseconds: requestDataBasic multiplies by 1000 before comparing, so 30*60 =
	 * 1800 s means a NORMAL cache entry younger than 30 minutes suppresses the network call.
	 */
	public static final int DEFAULT_REQ_TIME_SPACE = 30*60;
	
	/**
	 * One request can fire onCacheLoaded and then onSuccess or onFailure, or onFailure and then
	 * onCacheLoaded, depending on the cache mode chosen in requestDataBasic.
	 */
	public interface DataLoadListener {
		void onSuccess(Response response, ShouyouBaseParser<?> parser, Object result);

		/**
		 * Called for transport errors, for replies the parser marks as failed (error is a
		 * ShouyouException) and for JSON parse errors.
		 */
		void onFailure(Throwable error, String content, RequestTask requestTask);

		/**
		 * result is null when there is no parser or the cached text fails to parse, because
		 * parserData swallows the exception.
		 */
		void onCacheLoaded(ShouyouBaseParser<?> parser, Object result, RequestTask requestTask);
	}

	/**
	 * Shared by every request from this manager; it both supplies cached copies and stores fresh
	 * replies.
	 */
	private UrlCacheManager cacheManager;
	private RequestTaskFactory requestTaskFactory;
	private Context mContext;

	private static ShouyouDataManager instance;

	/**
	 * Keeps the application context rather than the caller's, so an Activity passed in is not
	 * held; a null context falls back to MainApplication.context.
	 */
	public ShouyouDataManager(Context cxt) {
		mContext = cxt ==null ? MainApplication.context : cxt.getApplicationContext();
		cacheManager = new UrlCacheManager(mContext);
		requestTaskFactory = new RequestTaskFactory();
	}

	/**
	 * Lazy and unsynchronized: only the context given on the first call is used, and later
	 * arguments are ignored once the instance exists.
	 */
	public static ShouyouDataManager getInstance(Context context) {
		if (instance == null) {
			instance = new ShouyouDataManager(context);
		}
		return instance;
	}

	public long getCacheTime(RequestTask task) {
		return cacheManager.getCacheTime(task);
	}

	/**
	 * 手游-抢礼包列表
	 * 
	 * @param loadListener
	 * @param typeId 礼包类型
	 * @param gameType 游戏类型
	 * @param page 第几页
	 * @param pageSize 每页递增多少条
	 * @param cacheType 网络缓存类型
	 * @return
	 */
	public RequestTask requestQianglist(DataLoadListener loadListener,
			int typeId, int gameType, int page, int pageSize, int cacheType) {
		final RequestTask requesTask = requestTaskFactory.getQiangListTask();
		requesTask.setLoadListener(loadListener);
		// Numeric values become strings by concatenation, e.g. typeId 3 is sent as "3".
		requesTask.setParam("typeId", typeId + "");
		requesTask.setParam("gameType", gameType + "");
		// osType is fixed at "1" here and in most list requests.
		requesTask.setParam("osType", "1");
		requesTask.setParam("page", page + "");
		requesTask.setParam("pageSize", pageSize + "");
		requesTask.setCacheType(cacheType);
		requesTask.setParser(new GiftListParser());
		requestDataBasic(requesTask);
		return requesTask;
	}

	/**
	 * 手游-淘号列表
	 * 
	 * @param loadListener
	 * @param typeId 礼包类型
	 * @param gameType 游戏类型
	 * @param page 第几页
	 * @param pageSize 每页递增多少条
	 * @param cachType 网络缓存类型
	 * @return
	 */
	public RequestTask requestTaolist(DataLoadListener loadListener,
			int typeId, int gameType, int page, int pageSize, int cachType) {
		final RequestTask requesTask = requestTaskFactory.getTaoListTask();
		requesTask.setLoadListener(loadListener);
		requesTask.setParam("typeId", typeId + "");
		requesTask.setParam("gameType", gameType + "");
		requesTask.setParam("osType", "1");
		requesTask.setParam("page", page + "");
		requesTask.setParam("pageSize", pageSize + "");
		requesTask.setCacheType(cachType);
		requesTask.setParser(new GiftListParser());
		requestDataBasic(requesTask);
		return requesTask;
	}

	/**
	 * 手游--礼包列表
	 * 
	 * @param loadListener
	 * @param gameCodes
	 * @param giftTag
	 * @param gameType
	 * @param page
	 * @param pageSize
	 * @param cacheType
	 * @return
	 */
	public RequestTask requestGiftlist(DataLoadListener loadListener,
			String gameCodes, int giftTag, int gameType, int page,
			int pageSize, int cacheType) {
		final RequestTask requesTask = requestTaskFactory.getGiftListTask();
		requesTask.setLoadListener(loadListener);
		// A null gameCodes leaves the gameCode parameter out entirely rather than sending an empty
		// value.
		if (gameCodes != null)
			requesTask.setParam("gameCode", gameCodes);
		requesTask.setParam("osType", "1");
		requesTask.setParam("giftTag", giftTag + "");
		requesTask.setParam("gameType", gameType + "");
		requesTask.setParam("page", page + "");
		requesTask.setParam("pageSize", pageSize + "");
		requesTask.setCacheType(cacheType);
		requesTask.setParser(new GiftListParser());
		requestDataBasic(requesTask);
		return requesTask;
	}

	/**
	 * 获得礼包的状态信息
	 * 
	 * @param loadListener
	 * @param giftIds
	 * @param gameType
	 * @return RequestTask
	 */
	public RequestTask requestGiftUpdateInfo(DataLoadListener loadListener,
			int giftIds, int gameType) {
		final RequestTask requesTask = requestTaskFactory.getGiftUpdateInfo();
		requesTask.setLoadListener(loadListener);
		// The gift id goes into the task id, not into a query parameter.
		requesTask.setId(giftIds);
		requesTask.setParam("osType", "1");
		requesTask.setParam("gameType", gameType + "");
		requesTask.setCacheType(RequestTask.CACHE_TYPE_NORMAL);
		requesTask.setParser(new GiftInfoParser());
		// Overrides the 1800 s default: with CACHE_TYPE_NORMAL a cached reply younger than 2*60*60
		// = 7200 s is returned with no network call.
		requestDataBasic(requesTask, 2*60*60);
		return requesTask;
	}

	/**
	 * 手游-搜索礼包
	 * 
	 * @param loadListener
	 * @param key 关键字
	 * @param gameType 游戏类型
	 * @param page 第几页
	 * @param pageSize 每页递增多少条
	 * @param cachType 网络缓存类型
	 * @return
	 */
	public RequestTask requestGiftSearchlist(DataLoadListener loadListener,
			String key, int gameType, int page, int pageSize, int cachType) {
		final RequestTask requesTask = requestTaskFactory.getSearchTask();
		requesTask.setLoadListener(loadListener);
		// Unlike the other list requests, no osType parameter is set for search.
		requesTask.setParam("gameType", gameType + "");
		requesTask.setParam("key", key);
		requesTask.setParam("page", page + "");
		requesTask.setParam("pageSize", pageSize + "");
		requesTask.setCacheType(cachType);
		requesTask.setParser(new GiftListParser());
		requestDataBasic(requesTask);
		return requesTask;
	}

	/**
	 * 手游-游戏礼包列表
	 * 
	 * @param loadListener
	 * @param gameCode 游戏Code
	 * @param page 第几页
	 * @param pageSize 每页递增多少条
	 * @param cachType 网络缓存类型
	 * @return
	 */
	public RequestTask requestGameGiftlist(DataLoadListener loadListener,
			int gameCode, int page, int pageSize, int cachType) {
		final RequestTask requesTask = requestTaskFactory.getGameGiftTask();
		requesTask.setLoadListener(loadListener);
		// gameType and showType are fixed at "0"; only the game code and paging vary.
		requesTask.setParam("gameType", "0");
		requesTask.setParam("osType", "1");
		requesTask.setParam("gameCode", gameCode + "");
		requesTask.setParam("showType", "0");
		requesTask.setParam("page", page + "");
		requesTask.setParam("pageSize", pageSize + "");
		requesTask.setCacheType(cachType);
		requesTask.setParser(new GiftListParser());
		requestDataBasic(requesTask);
		return requesTask;
	}

	/**
	 * 填写手机验证码
	 * 
	 * @param loadListener
	 * @return
	 */
	public RequestTask requestSms(int requestId, DataLoadListener loadListener,
			String request) {
		final RequestTask requesTask = requestTaskFactory.postSmsTask();
		requesTask.setId(requestId);
		// The string is the request body, used when the task type is STREAM in requestDataBasic.
		requesTask.setStream(request);
		requesTask.setLoadListener(loadListener);
		// NOCACHE makes requestDataBasic clear shouldCache, so the reply is never written to the
		// cache.
		requesTask.setCacheType(RequestTask.CACHE_TYPE_NOCACHE);
		requesTask.setParser(new ResponseParser());
		requestDataBasic(requesTask);
		return requesTask;
	}

	/**
	 * 账号绑定
	 * 
	 * @param loadListener
	 * @return
	 */
	public RequestTask requestBind(int requestId, DataLoadListener loadListener,
			String request) {
		final RequestTask requesTask = requestTaskFactory.postBindTask();
		requesTask.setId(requestId);
		requesTask.setStream(request);
		requesTask.setLoadListener(loadListener);
		requesTask.setCacheType(RequestTask.CACHE_TYPE_NOCACHE);
		requesTask.setParser(new ResponseParser());
		requestDataBasic(requesTask);
		return requesTask;
	}

	/**
	 * 账号解绑
	 * 
	 * @param loadListener
	 * @return
	 */
	public RequestTask requestUnbind(int requestId,
			DataLoadListener loadListener) {
		final RequestTask requesTask = requestTaskFactory.postUnbindTask();
		requesTask.setId(requestId);
		requesTask.setLoadListener(loadListener);
		requesTask.setCacheType(RequestTask.CACHE_TYPE_NOCACHE);
		requesTask.setParser(new ResponseParser());
		requestDataBasic(requesTask);
		return requesTask;
	}

	/**
	 * 抢礼包详情
	 * 
	 * @param loadListener
	 * @return
	 */
	public RequestTask requestQiangDetail(int requestId,
			DataLoadListener loadListener, int giftId) {
		final RequestTask requesTask = requestTaskFactory.getQiangDetailTask();
		requesTask.setId(requestId);
		requesTask.setParam("giftId", "" + giftId);
		requesTask.setLoadListener(loadListener);
		// NOCACHE here means the detail is always fetched fresh and never answered from cache.
		requesTask.setCacheType(RequestTask.CACHE_TYPE_NOCACHE);
		requesTask.setParser(new GiftModelParser());
		requestDataBasic(requesTask);
		return requesTask;
	}

	/**
	 * 我的礼包--抢的礼包列表
	 * 
	 * @param loadListener
	 * 
	 * @return
	 */
	public RequestTask requestMyGiftList(DataLoadListener loadListener,
			int page, int pageSize) {
		final RequestTask requesTask = requestTaskFactory.getMyGiftTask();
		requesTask.setParam("osType", "1");
		requesTask.setParam("page", page + "");
		requesTask.setParam("pageSize", pageSize + "");
		requesTask.setLoadListener(loadListener);
		requesTask.setCacheType(RequestTask.CACHE_TYPE_NOCACHE);
		requesTask.setParser(new GiftListParser());
		requestDataBasic(requesTask);
		return requesTask;
	}

	/**
	 * 我的礼包--淘号
	 * 
	 * @param loadListener
	 * 
	 * @return
	 */
	public RequestTask requestTao(int requestId, DataLoadListener loadListener,
			int giftId, String captcha) {
		final RequestTask requesTask = requestTaskFactory.postTaoTask();
		requesTask.setId(requestId);
		requesTask.setParam("giftId", giftId + "");
		// The captcha parameter is sent only when non-empty, so the first attempt can omit it.
		if (!TextUtils.isEmpty(captcha))
			requesTask.setParam("captcha", captcha);
		requesTask.setLoadListener(loadListener);
		requesTask.setCacheType(RequestTask.CACHE_TYPE_NOCACHE);
		requesTask.setParser(new GiftModelParser());
		requestDataBasic(requesTask);
		return requesTask;
	}

	/**
	 * 我的礼包--抢礼包
	 * 
	 * @param loadListener
	 * 
	 * @return
	 */
	public RequestTask requestQiang(int requestId,
			DataLoadListener loadListener, String request) {
		final RequestTask requesTask = requestTaskFactory.postQiangTask();
		requesTask.setId(requestId);
		requesTask.setStream(request);
		requesTask.setLoadListener(loadListener);
		requesTask.setCacheType(RequestTask.CACHE_TYPE_NOCACHE);
		requesTask.setParser(new GiftModelParser());
		requestDataBasic(requesTask);
		return requesTask;
	}

	/**
	 * 获取验证码
	 * 
	 * @param requestId
	 * @param responseHandler
	 * @return
	 */
	public RequestTask requestCaptcha(int requestId,
			BinaryHttpResponseHandler responseHandler) {
		// Skips requestDataBasic: no cache, no listener, no parser; the binary handler receives
		// the image bytes directly.
		final RequestTask requesTask = requestTaskFactory.getCaptchaTask();
		requesTask.setId(requestId);
		requesTask.setParam("mul", "1");
		// Must run before the get call so the default headers and login cookies are on the task
		// when its headers and params are read.
		setDefault(requesTask);
		ShouyouWebService.get(mContext, requesTask.getUrl(),
				requesTask.getRequestHeaders(), requesTask.getParams(),
				responseHandler);
		return requesTask;
	}

	/**
	 * 获取用户信息
	 * 
	 * @param loadListener
	 * @return
	 */
	public RequestTask requestUserInfo(DataLoadListener loadListener,
			PPUserBean user) {
		final RequestTask requesTask = requestTaskFactory.getUserInfosTask();
		requesTask.setLoadListener(loadListener);
		requesTask.setCacheType(RequestTask.CACHE_TYPE_NOCACHE);
		// No parameters are added; the caller's identity reaches the server only through the
		// cookies setDefault adds.
		requesTask.setParser(new UserInfoModelParser());
		requestDataBasic(requesTask);
		return requesTask;
	}

	/****
	 * 积分抢礼包积分领取
	 * 
	 * @param loadListener
	 * @return
	 */

	public RequestTask requestPointFetch(DataLoadListener loadListener,
			String pointNum) {
		final RequestTask requesTask = requestTaskFactory.getPointFetchTask();
		// The point amount is sent under the parameter name "setId".
		requesTask.setParam("setId", pointNum);
		requesTask.setLoadListener(loadListener);
		requesTask.setCacheType(RequestTask.CACHE_TYPE_NOCACHE);
		requesTask.setParser(new ResponseParser());
		requestDataBasic(requesTask);
		return requesTask;
	}

	/**
	 * 获取绑定验证码
	 * 
	 * @param requestId
	 * @param responseHandler
	 * @param phone
	 * @return
	 */
	public RequestTask requestBindCaptcha(int requestId,
			BinaryHttpResponseHandler responseHandler, String phone) {
		final RequestTask requesTask = requestTaskFactory.getBindCaptchaTask();
		requesTask.setId(requestId);
		requesTask.setParam("mul", "1");
		requesTask.setParam("phone", phone);
		setDefault(requesTask);
		ShouyouWebService.get(mContext, requesTask.getUrl(),
				requesTask.getRequestHeaders(), requesTask.getParams(),
				responseHandler);
		return requesTask;
	}
	
	/**
	 * 登录抢礼包
	 * 
	 * @param requestId
	 * @param loadListener
	 * @return
	 */
	public RequestTask requestGiftLogin(int requestId,
			DataLoadListener loadListener, PPUserBean user) {
		// user must be non-null, since its cookie getters are called directly.
		final RequestTask requesTask = requestTaskFactory.postGifLogintTask();
		requesTask.setId(requestId);
		requesTask.setCookie("ppinf17173", user.getPpinf());
		requesTask.setCookie("ppmdig17173", user.getPpmdig());
		requesTask.setCookie("pprdig17173", user.getPprdig());
		requesTask.setCacheType(RequestTask.CACHE_TYPE_NOCACHE);
		// setDefault may set the same three cookies again or add uid/skey instead;
		// requestDataBasic applies it once more to the task it actually sends.
		setDefault(requesTask);
		requesTask.setLoadListener(loadListener);
		requesTask.setParser(new ResponseParser());
		requestDataBasic(requesTask);
		return requesTask;
	}

	/**
	 * 获取微信订单信息
	 * 
	 * @param requestId
	 * @param loadListener
	 * @return
	 */
	public RequestTask requestWechatPayContent(int requestId,
			DataLoadListener loadListener, PPUserBean user) {
		final RequestTask requesTask = requestTaskFactory.getWechatPayInfo();
		requesTask.setId(requestId);
		requesTask.setCacheType(RequestTask.CACHE_TYPE_NOCACHE);
		requesTask.setLoadListener(loadListener);
		requesTask.setParser(new ResponseParser());
		requestDataBasic(requesTask);
		return requesTask;
	}

	/**
	 * 获取支付宝信息
	 * 
	 * @param requestId
	 * @param loadListener
	 * @return
	 */
	public RequestTask requestAlipayContent(int requestId,
			DataLoadListener loadListener, PPUserBean user) {
		final RequestTask requesTask = requestTaskFactory.getAlipayInfo();
		requesTask.setId(requestId);
		requesTask.setCacheType(RequestTask.CACHE_TYPE_NOCACHE);
		requesTask.setLoadListener(loadListener);
		requesTask.setParser(new ResponseParser());
		requestDataBasic(requesTask);
		return requesTask;
	}

	/**
	 * 支付成功后发送标识
	 * 
	 * @param requestId
	 * @param loadListener
	 * @return
	 */
	public RequestTask requestPayFlag(int requestId,
			DataLoadListener loadListener, PPUserBean user, String out_trade_no) {
		final RequestTask requesTask = requestTaskFactory.getPayFlag();
		requesTask.setId(requestId);
		requesTask.setCacheType(RequestTask.CACHE_TYPE_NOCACHE);
		// The trade number is forwarded as outTradeNo so the server can match the payment.
		requesTask.setParam("outTradeNo", out_trade_no);
		requesTask.setLoadListener(loadListener);
		requesTask.setParser(new ResponseParser());
		requestDataBasic(requesTask);
		return requesTask;
	}

	/**
	 * 支付宝客户端支付回调
	 * 
	 * @param requestId
	 * @param loadListener
	 * @param out_trade_no
	 * @param body
	 * @return
	 */
	public RequestTask alipayCallback(int requestId,
			DataLoadListener loadListener, String out_trade_no, String body) {
		final RequestTask requesTask = requestTaskFactory.getAlipayCallback();
		requesTask.setId(requestId);
		requesTask.setCacheType(RequestTask.CACHE_TYPE_NOCACHE);
		requesTask.setLoadListener(loadListener);
		// The payment time and trade number are both taken from the device clock at call time; the
		// formatter uses the device's default time zone.
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
		// trade_no is the current epoch milliseconds as text, e.g. "1700000000000".
		String trade_no = Long.toString(System.currentTimeMillis());
		requesTask.setParam("out_trade_no", out_trade_no);
		requesTask.setParam("body", body);
		requesTask.setParam("payment_type", "1");
		requesTask.setParam("trade_no", trade_no);
		requesTask.setParam("trade_status", "TRADE_SUCCESS");
		// Requires a logged-in user, since getLoginedUser() is dereferenced without a null check;
		// the value is the uid with "1" appended.
		requesTask.setParam("buyer_id",
				PPUtil.getLoginedUser().getUid() + "1");
		requesTask.setParam("gmt_payment", dateString);
		// No parser is set here; if the task carries none, onSuccess receives the raw reply text
		// as its result.
		requestDataBasic(requesTask);
		return requesTask;
	}

	/**
	 * Adds the common headers and chooses the login cookies: an active bound account (uid and
	 * skey) wins over the logged-in user's three cookies, and with neither no login cookie is
	 * added.
	 */
	private void setDefault(final RequestTask requesTask) {
		requesTask.setRequestHead("Accept-Encoding", "gzip");
		requesTask.setRequestHead("userFrom", "2");
		requesTask.setRequestHead("User-Agent",
				PhoneUtils.getDeviceUA(MainApplication.context));
		requesTask.setRequestHead("v", "3.0");
		Account account = BindingManager.getActiveAccount(MainApplication.context);
		PPUserBean user = PPUtil.getLoginedUser();
		if (account != null) {
			requesTask.setCookie("uid", account.getUid());
			requesTask.setCookie("skey", account.getSkey());
		}else if(user != null){
			requesTask.setCookie("ppinf17173", user.getPpinf());
			requesTask.setCookie("ppmdig17173", user.getPpmdig());
			requesTask.setCookie("pprdig17173", user.getPprdig());
		}
	}

	/**
	 * Uses the default 1800 s request interval.
	 */
	private void requestDataBasic(final RequestTask requesTask) {
		requestDataBasic(requesTask, DEFAULT_REQ_TIME_SPACE);
	}

	/**
	 * Core path: take the cached copy, add defaults, maybe answer from cache and return, then
	 * check the network and dispatch by request type, with responseHandler turning the reply into
	 * listener calls.
	 */
	private void requestDataBasic(final RequestTask requesTaskSource,
			final int reqTimeSpace) {

		// From here on only the task returned by getCache is used; it carries any stored reply and
		// its cache time, and it is the task listeners receive.
		final RequestTask requesTaskCache = cacheManager
				.getCache(requesTaskSource);

		// Applied to the cached copy because that is the object whose headers and cookies are
		// sent.
		setDefault(requesTaskCache);

		final ShouyouBaseParser<?> parser = requesTaskCache.getParser();
		final String cacheContent = requesTaskCache.getRespondResult();
		// The early cache answer happens only when someone listens and a non-empty stored reply
		// exists.
		if (requesTaskCache.getLoadListener() != null
				&& !TextUtils.isEmpty(cacheContent)) {
			switch (requesTaskCache.getCacheType()) {
			// Example with 1800 s: cache written 10 minutes ago gives 600000 ms < 1800000 ms, so
			// return without a request; written 40 minutes ago, the request goes out after the
			// cache callback.
			case RequestTask.CACHE_TYPE_NORMAL:// 先回调缓存，超过请求间隔才联网
				requesTaskCache.getLoadListener().onCacheLoaded(parser, parserData(parser, cacheContent),
						requesTaskCache);
				if (System.currentTimeMillis()
						- requesTaskCache.getCacheTime() < reqTimeSpace * 1000) {
					return;
				}
				break;
			// The cached data is shown at once, and the network reply follows through onSuccess or
			// onFailure.
			case RequestTask.CACHE_TYPE_IGNORE_TIME:// 先回调缓存，然后照样联网
				requesTaskCache.getLoadListener().onCacheLoaded(parser, parserData(parser, cacheContent),
						requesTaskCache);
				break;
			// A flash-cache time of -1 serves only the cache; any other value skips the cache
			// callback and goes straight to the network.
			case RequestTask.CACHE_TYPE_FIRST_REQUEST:
				long backgruondTs = cacheManager
						.getFlashCacheTime(requesTaskCache);
				if (backgruondTs == -1) {// 没有刷新时间记录时只用缓存
					requesTaskCache.getLoadListener().onCacheLoaded(parser, parserData(parser, cacheContent),
							requesTaskCache);
					return;
				}
				break;
			// NOCACHE and NETWORK_FIRST use no cache up front; NETWORK_FIRST reads the cache only
			// after a failure.
			default:
				break;
			}
		}

		// Stops the success handler from writing this reply into the cache.
		if(requesTaskCache.getCacheType()==RequestTask.CACHE_TYPE_NOCACHE){
			requesTaskCache.setShouldCache(false);
		}
		
		// Runs later, when the HTTP call ends; it reads the captured task, parser and
		// cacheContent.
		final AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String content) {
				if (requesTaskCache.getLoadListener() != null) {
					final Response response = new Response();
					response.setId(requesTaskCache.getId());
					response.setHttpStatus(statusCode);
					response.setHeaders(headers);
					response.setRequestTask(requesTaskCache);
					if (parser != null) {
						try {
							Object result = parser.parse(content);
							// A reply the parser reads but marks as failed is reported with the
							// server's code and message and is not cached.
							if (!parser.isSuccess()) {
								ShouyouException error = new ShouyouException();
								error.setErrorCode(parser.getErrCode());
								error.setErrorMsg(parser.getErrMsg());
								requesTaskCache.getLoadListener().onFailure(error,
										parser.getErrMsg(), requesTaskCache);
								return;
							} else {
								// The new reply must be stored on the task before setCache, or the
								// old cached text would be saved again.
								requesTaskCache.setRespondResult(content);
								if(requesTaskCache.isShouldCache())cacheManager.setCache(requesTaskCache);
								requesTaskCache.getLoadListener().onSuccess(response, parser, result);
							}
						} catch (JSONException e) {
							requesTaskCache.getLoadListener().onFailure(e,
									"Parser err!", requesTaskCache);
						}
					}else{
						requesTaskCache.setRespondResult(content);
						if(requesTaskCache.isShouldCache())cacheManager.setCache(requesTaskCache);
						requesTaskCache.getLoadListener().onSuccess(response, parser, content);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (requesTaskCache.getLoadListener() != null) {
					requesTaskCache.getLoadListener().onFailure(error,
							content, requesTaskCache);
					// NETWORK_FIRST fallback: onFailure fires first, then the reply cached at the
					// start is delivered; if none existed, the result is null.
					if (requesTaskCache.isShouldCache() && requesTaskCache.getCacheType() == RequestTask.CACHE_TYPE_NETWORK_FIRST) {
						requesTaskCache.getLoadListener().onCacheLoaded(parser,
								parserData(parser, cacheContent), requesTaskCache);
					}
				}
			}
		};

		// Checks here too so a listener gets the failure and the NETWORK_FIRST fallback; 9999 is
		// the same status ShouyouWebService uses for no network.
		if (requesTaskCache.getLoadListener() != null
				&& !CheckNetWorkStatus.isNetworkAvailable(mContext)) {
			requesTaskCache.getLoadListener().onFailure(
					new HttpResponseException(9999, "Network not avilable!"),
					"Network not avilable!", requesTaskCache);
			if (requesTaskCache.isShouldCache() && requesTaskCache.getCacheType() == RequestTask.CACHE_TYPE_NETWORK_FIRST) {
				requesTaskCache.getLoadListener().onCacheLoaded(parser,
						parserData(parser, cacheContent), requesTaskCache);
			}
			return;
		}

		// A type other than GET, POST or STREAM sends nothing, and the listener is never called.
		if (requesTaskCache.getType() == RequestTask.GET) {
			ShouyouWebService.get(mContext, requesTaskCache.getUrl(),
					requesTaskCache.getRequestHeaders(),
					requesTaskCache.getParams(), responseHandler);
		} else if (requesTaskCache.getType() == RequestTask.POST) {
			ShouyouWebService.post(mContext, requesTaskCache.getUrl(),
					requesTaskCache.getRequestHeaders(),
					requesTaskCache.getParams(), responseHandler);
		} else if (requesTaskCache.getType() == RequestTask.STREAM) {
			// STREAM sends the stream string as the body; the task's params are not used.
			ShouyouWebService.stream(mContext, requesTaskCache.getUrl(),
					requesTaskCache.getRequestHeaders(),
					requesTaskCache.getStream(), responseHandler);
		}
	}

	/**
	 * Parses cached text for the cache callbacks; any exception or a null parser gives null
	 * instead of failing.
	 */
	private Object parserData(ShouyouBaseParser<?> parser, String content) {
		Object result = null;
		if (parser != null) {
			try {
				result = parser.parse(content);
			} catch (Exception e) {
			}
		}
		return result;
	}

}
