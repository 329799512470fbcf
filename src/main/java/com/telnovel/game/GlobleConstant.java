/*
 * Defines the app's server hosts and its endpoint addresses as string constants, each built by
 * joining a host, a base path and an endpoint path. Most content endpoints hang off BaseURL, while
 * the gift, rank-package, payment, push and photo-album endpoints are built directly from their
 * hosts. Moving a host therefore moves every address built on it. Every field except
 * NewGameOptions is a constant expression, which Java copies into each class that uses it at
 * compile time, so a changed value reaches callers only when they are recompiled.
 */
package com.telnovel.game;

/**
 * 全局常量：服务器地址与接口。
 * 模板中的 {category} {id} 等由调用方 String.replace 替换，{0} {1} 由 RequestBuilder.getRealRequestUrl（MessageFormat）替换。
 */
public class GlobleConstant {

	// ===================== 服务器 =====================
	/** 内容服务（旧版接口，与 DataManagerImpl 同一服务器） */
	public static final String HOST_CMS = "http://api.gamehub.example";
	/** 手游、礼包、用户、支付服务 */
	public static final String HOST_MOBILE = "http://api.example";
	/** 文件下载服务 */
	public static final String HOST_DOWNLOAD = "http://download.mobile-games.example";
	/** 广告服务 */
	public static final String HOST_AD = "http://ad.mobile-games.example";
	/** 推送服务 */
	public static final String HOST_PUSH = "http://api.game-portal.example";
	/** 分享页、H5 页 */
	public static final String HOST_SHARE = "http://a.gamehub.example";

	/**
	 * Most content endpoints below start from this, so each one resolves to the CMS host followed
	 * by /cms/rest/ and its own path.
	 */
	public static final String BaseURL = HOST_CMS + "/cms";
	/**
	 * Both mobile-game bases hold the same value, HOST_MOBILE plus /sy/v1; each is written out on
	 * its own, so changing one does not change the other.
	 */
	public static final String SHOUYOU_DOMAIN = HOST_MOBILE + "/sy/v1";
	public static final String SHOUYOU_FUZHOU_DOMAIN = HOST_MOBILE + "/sy/v1";
	/**
	 * GIFT_DOMAIN, USER_INFO and USER_PAY are plain aliases of HOST_MOBILE with no path of their
	 * own.
	 */
	public static final String GIFT_DOMAIN = HOST_MOBILE;
	public static final String USER_INFO = HOST_MOBILE;
	public static final String USER_PAY = HOST_MOBILE;
	/**
	 * Unlike ShowH5URL and TradeUrl below, this ends with '/', so appending "42" gives /share/42
	 * without adding a separator.
	 */
	public static final String BaseShareUrl = HOST_SHARE + "/share/";
	public static final String ShowH5URL = HOST_SHARE + "/show";
	public static final String TradeUrl = HOST_SHARE + "/trade";
	/** 搜索热词文件 */
	public static final String hotwordsURL = HOST_DOWNLOAD + "/hotwords/words.txt";

	// ===================== 第三方帐号（需填入申请到的值） =====================
	public static final String mAppid = "YOUR_PASSPORT_APP_ID";
	public static final String mAppKey = "YOUR_PASSPORT_APP_KEY";
	public static final String mBpId = "YOUR_PAY_BP_ID";
	public static final String mBpKey = "YOUR_PAY_BP_KEY";
	public static final String WECHAT_APPID = "YOUR_WECHAT_APP_ID";

	/** 新游筛选项（json 数组），由新游页面取到后写入 */
	public static String NewGameOptions = null;

	// ===================== 首页、热词、统计 =====================
	public static final String URL_DAYS_NEWS = BaseURL + "/rest/cont/daysNews";
	/**
	 * Replacing {category} with "3" gives /cms/rest/sp/hotWord/3.
	 */
	public static final String URL_HOTWORD = BaseURL + "/rest/sp/hotWord/{category}";
	/**
	 * This address is absolute on its own host, so no HOST_ constant above affects it.
	 */
	public static final String URL_DATA_COLLECTION = "http://log.tracker.example/collect";
	/**
	 * URL_APP_COLLECT extends URL_APP's path with /collect, but each is written out separately.
	 */
	public static final String URL_APP_COLLECT = BaseURL + "/rest/app/collect";
	public static final String URL_APP = BaseURL + "/rest/app";
	public static final String URL_AD_LIST = BaseURL + "/rest/ad/list";
	/**
	 * Holds the same address as URL_DYOU_LIST_GAMECODE_CONTENT below; each is a separate literal,
	 * so editing one leaves the other as it is.
	 */
	public static final String URL_GMAE_CONTENT = BaseURL + "/rest/game/content";
	/** 推送、深链的详情：其后接内容的 uri（如 /ops/news/）与 id */
	public static final String URL_PUSH_DETAIL = BaseURL + "/rest";

	// ===================== 搜索 =====================
	public static final String URL_SEARCH_VIDEO = BaseURL + "/rest/search/video";
	public static final String URL_SEARCH_NEWS = BaseURL + "/rest/search/news";
	public static final String URL_SEARCH_STRATEGY = BaseURL + "/rest/search/strategy";
	public static final String URL_SEARCH_GAME = BaseURL + "/rest/search/game";
	/**
	 * Named placeholders such as {videoId} are filled with String.replace. MessageFormat accepts
	 * only numeric indexes such as {0} and throws on a name.
	 */
	public static final String URL_SEARCH_VIDEO_MORELIKE = BaseURL + "/rest/search/video/morelike/{videoId}";
	public static final String URL_SEARCH_RESULT_RELATED_VIDEO = BaseURL + "/rest/search/video/related/{videoId}";
	/** {search} 为结果的 uri 加 id，与 URL_PUSH_DETAIL 同为 /rest 下的详情 */
	public static final String URL_SEARCH_NEWS_DETAIL = BaseURL + "/rest{search}";

	// ===================== 攻略 =====================
	public static final String URL_STRATEGY_LIST = BaseURL + "/rest/strategy/list";
	public static final String URL_STRATEGY_ZQSTRATEGY_LIST = BaseURL + "/rest/strategy/zq/list";
	public static final String URL_STRATEGY_CMD_LIST = BaseURL + "/rest/strategy/cmd";
	/**
	 * {0} is the single MessageFormat argument; for example, "5" gives
	 * /cms/rest/strategy/list/def/5.
	 */
	public static final String URL_STRATEGY_LIST_DEF = BaseURL + "/rest/strategy/list/def/{0}";
	public static final String URL_STRATEGY_SUB = BaseURL + "/rest/strategy/sub";
	public static final String URL_STRATEGY_BUBBLE = BaseURL + "/rest/strategy/bubble";
	public static final String URL_STRATEGY_UPDATE = BaseURL + "/rest/strategy/update";
	public static final String URL_STRATEGY_CHANNELTOSTRATEGY = BaseURL + "/rest/strategy/channelToStrategy";
	public static final String URL_STRATEGY_GETSTRATEGY_BYCODES = BaseURL + "/rest/strategy/bycodes";
	public static final String URL_STRATEGY_GETGAMELIST = BaseURL + "/rest/strategy/games/{0}";
	public static final String URL_STRATEGY_GAMEDETAIL = BaseURL + "/rest/strategy/gamedetail/{0}";
	/**
	 * With {0} = "12" this gives /rest/strategy/12/menu; the next two templates add {1} after
	 * /menu/, for example /rest/strategy/12/menu/3.
	 */
	public static final String URL_STRATEGY_MENU = BaseURL + "/rest/strategy/{0}/menu";
	public static final String URL_STRATEGY_SECOND_MENU = BaseURL + "/rest/strategy/{0}/menu/{1}";
	/**
	 * The video and news lists share the menu prefix and differ only in the last segment: /video
	 * here and /news in URL_STRATEGY_NEWS_LIST.
	 */
	public static final String URL_STRATEGY_VIDEO_LIST = BaseURL + "/rest/strategy/{0}/menu/{1}/video";
	public static final String URL_STRATEGY_VIDEO_DETAIL = BaseURL + "/rest/strategy/video/{0}";
	public static final String URL_STRATEGY_NEWS_DETAIL = BaseURL + "/rest/strategy/news/{0}";
	public static final String URL_STRATEGY_NEWS_LIST = BaseURL + "/rest/strategy/{0}/menu/{1}/news";
	public static final String URL_STRATEGY_VIDEO_LIVELIST = BaseURL + "/rest/strategy/{0}/live";
	public static final String URL_STRATEGY_INFO_SHOUYOU = BaseURL + "/rest/strategy/info/{0}";
	/**
	 * {0} goes into the path and {1} goes after /gift/; for example, "12" and "2" give
	 * /rest/strategy/12/gift/2.
	 */
	public static final String URL_STRATEGY_GIFTLIST = BaseURL + "/rest/strategy/{0}/gift/{1}";
	public static final String URL_STRATEGY_IMAGE_GROUP = BaseURL + "/rest/strategy/{0}/menu/{1}/images";
	/**
	 * This template carries its own query string, so the four MessageFormat arguments fill
	 * keyword, page, size and gamecode, in that order.
	 */
	public static final String URL_STRATEGY_IMAGE_GROUP_BYKEYWORDS = BaseURL
			+ "/rest/strategy/search/images?keyword={0}&page={1}&size={2}&gamecode={3}";
	/**
	 * Uses the same path as URL_SEARCH_VIDEO plus a fixed query template; URL_STRATEGY_SEARCH_NEWS
	 * does the same for URL_SEARCH_NEWS.
	 */
	public static final String URL_STRATEGY_SEARCH_VIDEO = BaseURL
			+ "/rest/search/video?keyword={0}&page={1}&size={2}&gamecode={3}";
	public static final String URL_STRATEGY_SEARCH_NEWS = BaseURL
			+ "/rest/search/news?keyword={0}&page={1}&size={2}&gamecode={3}";
	public static final String URL_STRATEGY_IMAGES = BaseURL + "/rest/strategy/images/{0}";
	public static final String URL_BEG_GIFT_OR_STRATEGY = BaseURL + "/rest/strategy/beg";
	public static final String URL_HAS_BEG_GIFT_OR_STRATEGY = BaseURL + "/rest/strategy/hasBeg";

	// ===================== 端游、手游、排行 =====================
	public static final String URL_DYOU_LIST_GAMECODE_CONTENT = BaseURL + "/rest/game/content";
	/**
	 * {gameCode} is a named placeholder, so this template goes through String.replace, not
	 * MessageFormat.
	 */
	public static final String URL_DYOU_DETAIL = BaseURL + "/rest/dyou/{gameCode}";
	public static final String URL_POPGAME_CATEGORYLIST = BaseURL + "/rest/popgame/category";
	/**
	 * Replacing {topCateId} with "4" gives /cms/rest/popgame/4/games.
	 */
	public static final String URL_POPGAME_GAMELIST = BaseURL + "/rest/popgame/{topCateId}/games";
	public static final String URL_POPGAME_GAMEINFO = BaseURL + "/rest/popgame/game/{gameCode}";
	/**
	 * The video and news detail addresses use the /cont/popgame prefix, unlike the game list and
	 * game info above, which sit under /popgame.
	 */
	public static final String URL_POPGAME_VIDEOINFO = BaseURL + "/rest/cont/popgame/video/{videoId}";
	public static final String URL_POPGAME_NEWSLIST = BaseURL + "/rest/cont/popgame/{gameCode}/news";
	public static final String URL_POPGAME_VIDEOLIST = BaseURL + "/rest/cont/popgame/{gameCode}/video";
	public static final String URL_POPGAME_NEWSINFO = BaseURL + "/rest/cont/popgame/news/{newsId}";
	public static final String URL_RANK_LIST = BaseURL + "/rest/popgame/rank";
	public static final String URL_RANK_SCREENING = BaseURL + "/rest/popgame/rank/screening";
	/**
	 * Built on HOST_MOBILE rather than BaseURL, so it has no /cms prefix even though it sits with
	 * the rank endpoints.
	 */
	public static final String URL_RANK_LIST_PACKAGE_INFO = HOST_MOBILE + "/api/v1/gift/GiftListByGameCode";

	// ===================== 新闻、视频、图片 =====================
	public static final String URL_NEWS_LIST = BaseURL + "/rest/ops/column/{id}/news";
	/**
	 * {id} fills a different slot in each template: after /ops/news/ here, and after /ops/column/
	 * in the news list above.
	 */
	public static final String URL_NEWS_DETAIL = BaseURL + "/rest/ops/news/{id}";
	public static final String URL_CHANNEL_VIDEO_LIST = BaseURL + "/rest/ops/column/{channelId}/video";
	public static final String URL_CHANNEL_VIDEO_INFO = BaseURL + "/rest/ops/video/{videoId}";
	public static final String URL_CHANNEL_VIDEO_INFO_RELATED_VIDEO = BaseURL + "/rest/ops/video/{videoId}/related";
	public static final String URL_VIDEO_LIVE_LIST = BaseURL + "/rest/live/list/{id}";
	/**
	 * Replacing {pics} with "7" gives /cms/rest/pics/7.
	 */
	public static final String URL_PICS_LIST = BaseURL + "/rest/pics/{pics}";
	/**
	 * The four photo-album addresses use HOST_CMS directly, so they lack the /cms/rest prefix of
	 * the other content calls.
	 */
	public static final String URL_JIONG_SECTION_LIST = HOST_CMS + "/api/section/list";
	/**
	 * URL_SQUARE_JIONG_LIST holds the same /api/photos/list address as this one.
	 */
	public static final String URL_JIONG_ALBUM_LIST = HOST_CMS + "/api/photos/list";
	public static final String URL_JIONG_PHOTO_LIST = HOST_CMS + "/api/photos/detail";
	public static final String URL_SQUARE_JIONG_LIST = HOST_CMS + "/api/photos/list";

	// ===================== 反馈 =====================
	public static final String URL_FEEDBACK_CREATE = BaseURL + "/rest/feedback/create";
	/**
	 * {id} goes after /reply/ through String.replace; for example, "9" gives
	 * /rest/feedback/reply/9.
	 */
	public static final String URL_FEEDBACK_REPLY = BaseURL + "/rest/feedback/reply/{id}";
	public static final String URL_FEEDBACK_LIST = BaseURL + "/rest/feedback/list";

	// ===================== 广告 =====================
	public static final String URL_GOOD_YE_BASE = HOST_AD + "/main/s";
	/**
	 * Despite the URL_ prefix, this value is an app id, not an address, and this class never joins
	 * it to a host.
	 */
	public static final String URL_GOOD_YE_PARAM = "YOUR_GOODYE_APP_ID";
	/**
	 * Uses the same base as URL_GOOD_YE_BASE; the two ad sources differ only in their app id
	 * constants.
	 */
	public static final String URL_CUSTOM_AD_BASE = HOST_AD + "/main/s";
	public static final String URL_CUSTOM_AD_PARAM = "YOUR_CUSTOM_AD_APP_ID";
	/**
	 * {version} is replaced through String.replace; the other two ad calls below take no
	 * placeholder.
	 */
	public static final String URL_CMS_VERSION_ALL = BaseURL + "/rest/ad/version/{version}";
	public static final String URL_CMS_POSITION = BaseURL + "/rest/ad/position";
	public static final String URL_CMS_AD_INFO = BaseURL + "/rest/ad/info";

	// ===================== 推送 =====================
	public static final String URL_LIST_PUSH = HOST_PUSH + "/push/list";
	/**
	 * The push addresses use HOST_PUSH, a host separate from the content server.
	 */
	public static final String URL_PUSH_LOCAL_WARNING = HOST_PUSH + "/push/localWarning";
	public static final String URL_PUSH_GET_XINGE_ALL_TAG = HOST_PUSH + "/push/tags";
	public static final String URL_PUSH_GET_SHOWAPP_DOWNLOAD = HOST_PUSH + "/push/showApp";

	// ===================== 订阅 =====================
	public static final String URL_GAME_SUBSCRIBE_GET_ALL_LIST = BaseURL + "/rest/subscribe/list";
	/**
	 * The subscription calls all sit under /cms/rest/subscribe/, so moving that path means editing
	 * each of the six lines.
	 */
	public static final String URL_GAME_SUBSCRIBE_ADD = BaseURL + "/rest/subscribe/add";
	public static final String URL_GAME_SUBSCRIBE_CHANGE_SUB_COUNT = BaseURL + "/rest/subscribe/changeSubCount";
	public static final String URL_GAME_SUBSCRIBE_DEL = BaseURL + "/rest/subscribe/del";
	public static final String URL_GAME_SUBSCRIBE__QUERY_COUNT = BaseURL + "/rest/subscribe/count";
	public static final String URL_LOCAL_SUBSCRIBE_MIGRATION = BaseURL + "/rest/subscribe/migration";

	// ===================== 直播 =====================
	public static final String URL_LIVE_INFO = BaseURL + "/rest/live/info";
	public static final String URL_LIVE_ROOM_INFO = BaseURL + "/rest/live/room";
	public static final String URL_LIVE_STATUS = BaseURL + "/rest/live/status";
	public static final String URL_LIVE_USER_SUB_INFO = BaseURL + "/rest/live/sub/info";
	public static final String URL_LIVE_USER_SUB_QUERY = BaseURL + "/rest/live/sub/query";
	public static final String URL_LIVE_SUB_SUB = BaseURL + "/rest/live/sub/sub";
	public static final String URL_LIVE_SUB_UNSUB = BaseURL + "/rest/live/sub/unsub";
	public static final String URL_LIVE_ADD_PLAY_HISTORY = BaseURL + "/rest/live/history/add";
	public static final String URL_LIVE_DELETE_PLAY_HISTORY = BaseURL + "/rest/live/history/delete";
	public static final String URL_LIVE_PLAY_HISTORY = BaseURL + "/rest/live/history";

	// ===================== 秀场 =====================
	public static final String URL_SHOW = BaseURL + "/rest/show";
	/**
	 * The show endpoints below are built from URL_SHOW, so changing URL_SHOW moves all of them at
	 * once; this one, for example, becomes BaseURL plus /rest/show/tags.
	 */
	public static final String URL_SHOW_TAGS = URL_SHOW + "/tags";
	public static final String URL_SHOW_TAG_MASTERS = URL_SHOW + "/tagMasters";
	public static final String URL_SHOW_INDEX = URL_SHOW + "/index";
	public static final String URL_SHOW_MORE = URL_SHOW + "/more";
	public static final String URL_SHOW_STOFRID = URL_SHOW + "/stofrid";
	public static final String URL_SHOW_PROP = URL_SHOW + "/prop";
	public static final String URL_SHOW_BUYPROP = URL_SHOW + "/buyprop";
	public static final String URL_SHOW_SPEAKER = URL_SHOW + "/speaker";
	public static final String URL_SHOW_GDNO = URL_SHOW + "/gdno";
	public static final String URL_SHOW_MN_BUY = URL_SHOW + "/mn_buy";
	public static final String URL_SHOW_RDLOOK = URL_SHOW + "/rdlook";
	public static final String URL_SHOW_RDREMV = URL_SHOW + "/rdremv";
	public static final String URL_SHOW_RDSYNC = URL_SHOW + "/rdsync";
	public static final String URL_SHOW_MYSUB = URL_SHOW + "/mysub";
	public static final String URL_SHOW_SUB_SUB = URL_SHOW + "/sub";
	public static final String URL_SHOW_SUB_UNSUB = URL_SHOW + "/unsub";
	public static final String URL_SHOW_INIT = URL_SHOW + "/init";
	public static final String URL_SHOW_I_INFO = URL_SHOW + "/i_info";
	public static final String URL_SHOW_I_RENAME = URL_SHOW + "/i_rename";
	public static final String URL_SHOW_FG_GIFTDATA = URL_SHOW + "/fg_giftdata";
	public static final String URL_SHOW_FG_SENDGIFT = URL_SHOW + "/fg_sendgift";
	public static final String URL_SHOW_CRTPAY = URL_SHOW + "/crtpay";
	public static final String URL_SHOW_STOFPAY = URL_SHOW + "/stofpay";
	public static final String URL_SHOW_GSLB = URL_SHOW + "/gslb";
	public static final String URL_SHOW_INTER_LIVELIST = URL_SHOW + "/interLiveList";

	// ===================== 支付 =====================
	public static final String URL_PAY_WECHAT = HOST_MOBILE + "/api/v1/pay/wxOrder";
	/**
	 * Payment calls use HOST_MOBILE under /api/v1/pay/, and path case must match as written:
	 * alipayorder is all lowercase, while wxOrder is mixed case.
	 */
	public static final String URL_PAY_ALIPAY = HOST_MOBILE + "/api/v1/pay/alipayorder";
	public static final String URL_PAY_FLAG = HOST_MOBILE + "/api/v1/pay/flag";
}
