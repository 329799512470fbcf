/*
 * Static helpers that build an Intent for a particular screen, put in the extras that screen
 * reads, and launch it. Most paths end in startIntent, which adds FLAG_ACTIVITY_NEW_TASK for
 * non-Activity contexts and logs, rather than throws, when no activity matches. Ad clicks go
 * through skipAdUrl, which chooses among an APK download, an in-app web page and a link resolved
 * only within this package. A few helpers also finish the calling screen after launching, but only
 * when the context is an Activity.
 */
package com.telnovel.game.logic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.telnovel.game.AlbumDetailActivity;
import com.telnovel.game.ChannelVideoListActivity;
import com.telnovel.game.CommentListActivity;
import com.telnovel.game.DownLoadTipsActivity;
import com.telnovel.game.GameRankDetailActivity;
import com.telnovel.game.GiftCentreActivity;
import com.telnovel.game.GiftListActivity;
import com.telnovel.game.JiongPicActivity;
import com.telnovel.game.LivePlayActivity;
import com.telnovel.game.MWebViewActivity;
import com.telnovel.game.WebViewActivity;
import com.telnovel.game.MainActivityNew;
import com.telnovel.game.MyActivity;
import com.telnovel.game.NewsDetailActivity;
import com.telnovel.game.NewsListActivity;
import com.telnovel.game.SearchActivity;
import com.telnovel.game.SearchResultActivity;
import com.telnovel.game.StrategyDetailActivity;
import com.telnovel.game.VideoLiveListActivity;
import com.telnovel.game.VideoPlayActivity;
import com.telnovel.game.WeiboShareActivity;
import com.telnovel.game.ad.bean.CmsAdModel;
import com.telnovel.game.ad.bean.CmsAdPositionModel;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.bean.Album;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.bean.Video;
import com.telnovel.game.gift.GiftDetailActivity;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.GameClassifyModel;
import com.telnovel.game.shouyougame.ui.classify.BreakGameActivity;
import com.telnovel.game.shouyougame.ui.detail.DetailActivity;
import com.telnovel.game.util.L;
import com.telnovel.game.util.StorageUtil;

import java.util.ArrayList;

/**
 * 页面跳转中心：每个方法打开对应的页面，并放入该页面读取的参数。
 */
public class PageCtrl {

	private static final String TAG = "PageCtrl";

	/** 手游（与 SyncUserRequestData.GameType.MOBILE_GAME 的值相同） */
	private static final int GAME_TYPE_MOBILE = 1;

	/**
	 * 打开页面。
	 *
	 * @param from       当前页面
	 * @param cls        要打开的页面
	 * @param finishFrom 打开后是否关闭当前页面
	 * @param flags      附加的 Intent flags，可为 null
	 * @param extras     参数，可为 null
	 */
	public static void start(Context from, Class<?> cls, boolean finishFrom, Integer flags, Bundle extras) {
		// Extras are copied before flags are added; both are optional, and a null Integer leaves
		// the default flags.
		Intent intent = new Intent(from, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (flags != null) {
			intent.addFlags(flags);
		}
		startIntent(from, intent);
		// Finishing happens after the launch call and is skipped for non-Activity contexts such as
		// a Service or the application.
		if (finishFrom && from instanceof Activity) {
			((Activity) from).finish();
		}
	}

	private static void startIntent(Context from, Intent intent) {
		// Android requires a new task when an activity is started from a non-Activity context.
		if (!(from instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			from.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// A missing target is logged and swallowed, so callers never see
			// ActivityNotFoundException.
			L.e(TAG, "no activity for " + intent + ": " + e.getMessage());
		}
	}

	// ===================== 广告、应用 =====================

	/**
	 * 广告点击：跳转地址以 .apk 结尾时下载应用；http(s) 地址用网页打开；其他地址（应用内链接）交给系统解析。
	 */
	public static void advertisingSkip(Context context, GoodYe ad) {
		// Nothing happens when the ad or its custom section is null.
		if (ad == null || ad.getCustom() == null) {
			return;
		}
		skipAdUrl(context, ad.getCustom().getRedirect_url(), ad.getCustom().getAd_title());
	}

	/** CMS广告位点击：打开位置上第一条广告的链接，规则同上 */
	public static void advertisingSkip(Context context, CmsAdPositionModel ad) {
		// Only the position's default ad is used; a null position or a missing default ad does
		// nothing.
		CmsAdModel cmsAd = ad == null ? null : ad.getDefaultAd();
		if (cmsAd != null) {
			skipAdUrl(context, cmsAd.getLinkUrl(), cmsAd.getAdName());
		}
	}

	private static void skipAdUrl(Context context, String url, String title) {
		// Null or empty links are ignored.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		url = url.trim();
		if (url.toLowerCase().endsWith(".apk")) {
			startDownloadAPK(context, url);
		} else if (url.startsWith("http://") || url.startsWith("https://")) {
			start2WebViewActivity(context, url, "CATE_AD", title);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// Restricting the package means a custom link resolves only to this app's own
			// activities; if none matches, startIntent logs it.
			intent.setPackage(context.getPackageName());
			startIntent(context, intent);
		}
	}

	/** 打开已安装的应用 */
	public static void start2App(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher entry.
		if (intent == null) {
			L.e(TAG, "not installed: " + packageName);
			return;
		}
		startIntent(context, intent);
	}

	/** 下载安装包 */
	public static void startDownloadAPK(Context context, String url) {
		// The download is delegated to StorageUtil together with a fixed status text.
		StorageUtil.getInstance().downloadAppFile(context, url, "应用下载中");
	}

	/** 下载提示页（版本更新、下载路径、非 wifi 下载提示） */
	public static void start2DownLoadTipsActivity(Context context, String category, boolean isSetting,
			String newFilePath, String description, boolean isWifi2Network) {
		// All five values are passed through as extras without any checks.
		Intent intent = new Intent(context, DownLoadTipsActivity.class);
		intent.putExtra(DownLoadTipsActivity.CATEGORY, category);
		intent.putExtra(DownLoadTipsActivity.IS_SETTING, isSetting);
		intent.putExtra(DownLoadTipsActivity.NEW_FILE_PATH, newFilePath);
		intent.putExtra(DownLoadTipsActivity.NEW_FILE_DESCRIPTION, description);
		intent.putExtra(DownLoadTipsActivity.IS_WIFI2NETWORK, isWifi2Network);
		startIntent(context, intent);
	}

	// ===================== 网页 =====================

	public static void start2WebViewActivity(Context context, String url, String category, String title) {
		// Only CATE_TRADING_PAGE goes to MWebViewActivity; every other category, including CATE_AD
		// from skipAdUrl, opens WebViewActivity.
		if (!MWebViewActivity.CATE_TRADING_PAGE.equals(category)) {
			// 交易商城以外的链接、广告、活动：通用网页（标题用传来的或网页的，不是“交易商城”）
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra(WebViewActivity.URL, url);
			intent.putExtra(WebViewActivity.CATEGORY, category);
			intent.putExtra(WebViewActivity.TITLE, title);
			startIntent(context, intent);
			return;
		}
		Intent intent = new Intent(context, MWebViewActivity.class);
		intent.putExtra(MWebViewActivity.URL, url);
		intent.putExtra(MWebViewActivity.CATEGORY, category);
		// The title key here is the literal "title", not an MWebViewActivity constant.
		intent.putExtra("title", title);
		startIntent(context, intent);
	}

	/** 交易页 */
	public static void start2JiaoyiActivity(Context context, String url) {
		// Passes no title, so MWebViewActivity's title extra is null.
		start2WebViewActivity(context, url, MWebViewActivity.CATE_TRADING_PAGE, null);
	}

	// ===================== 游戏 =====================

	/** 手游详情 */
	public static void startGameDetailPage(Context context, int gameId) {
		// Delegates with tab 0.
		startGameDetailPage(context, gameId, 0);
	}

	/** 手游详情，tabMark：打开时选中的页签 */
	public static void startGameDetailPage(Context context, int gameId, int tabMark) {
		Intent intent = new Intent(context, DetailActivity.class);
		intent.putExtra("game_detail_id", gameId);
		intent.putExtra("game_info_page", tabMark);
		startIntent(context, intent);
	}

	/** 游戏详情：手游打开手游详情，其余（端游）打开端游详情 */
	public static void start2GameDetilPage(Context context, String gameCode, String gameName, int type) {
		// A numeric code for a mobile game opens DetailActivity, so "123" gives id 123. A
		// non-numeric code is logged and falls through to the PC game detail page, as does any
		// other type.
		if (type == GAME_TYPE_MOBILE) {
			try {
				startGameDetailPage(context, Integer.parseInt(gameCode));
				return;
			} catch (NumberFormatException e) {
				L.e(TAG, "bad mobile game code: " + gameCode);
			}
		}
		start2DyouDetailPage(context, gameCode, gameName);
	}

	/** 端游详情 */
	public static void start2DyouDetailPage(Context context, String gameCode, String gameName) {
		Intent intent = new Intent(context, GameRankDetailActivity.class);
		intent.putExtra(GameRankDetailActivity.Game_ID, gameCode);
		intent.putExtra(GameRankDetailActivity.Game_TITLE, gameName);
		startIntent(context, intent);
	}

	/** 破解游戏列表 */
	public static void start2BreakGameActivity(Context context) {
		// 破解游戏页读分类 "classity_select"：不限分类（id 0）
		GameClassifyModel all = new GameClassifyModel();
		// The model gets only a display name from resources; its other fields keep their defaults.
		all.setTypeName(context.getString(R.string.classify_breakgame));
		startIntent(context, new Intent(context, BreakGameActivity.class).putExtra("classity_select", all));
	}

	// ===================== 攻略 =====================

	public static void start2StrategyActivity(Context context, String strategyId, String name) {
		// Delegates with a null game code, so PUSH_GAME_CODE is left out.
		start2StrategyActivity(context, strategyId, null, name);
	}

	public static void start2StrategyActivity(Context context, String strategyId, String gameCode, String name) {
		Intent intent = new Intent(context, StrategyDetailActivity.class);
		intent.putExtra("i", strategyId);
		intent.putExtra("t", name);
		// A null game code adds no extra at all.
		if (gameCode != null) {
			intent.putExtra(StrategyDetailActivity.PUSH_GAME_CODE, gameCode);
		}
		startIntent(context, intent);
	}

	// ===================== 礼包 =====================

	public static void start2GiftDetail(Context context, int giftId, String giftName) {
		Intent intent = new Intent(context, GiftDetailActivity.class);
		intent.putExtra(GiftDetailActivity.REQUEST_GIFT_ID, giftId);
		intent.putExtra(GiftDetailActivity.REQUEST_GIFT_NAME, giftName);
		startIntent(context, intent);
	}

	/** 礼包中心，gameType 1 手游、2 端游 */
	public static void start2GiftCentreActivity(Context context, int gameType) {
		Intent intent = new Intent(context, GiftCentreActivity.class);
		intent.putExtra(GiftCentreActivity.REQUEST_GAME_TYPE, gameType);
		startIntent(context, intent);
	}

	/**
	 * 某个游戏的礼包列表（GiftListActivity，type 为礼包列表类型，7 为某个游戏的礼包）。
	 */
	public static void start2GiftListPage(Context context, String gameCode, int type) {
		L.d(TAG, "gift list of game " + gameCode + ", type " + type);
		Intent intent = new Intent(context, GiftListActivity.class);
		intent.putExtra("game_code", gameCode);
		intent.putExtra("type", type);
		startIntent(context, intent);
	}

	// ===================== 新闻 =====================

	/**
	 * 新闻详情。type 为新闻来源类型（NewsDetailActivity 的 fgmt_arg_type），uri 为搜索、推送结果的新闻地址。
	 */
	public static void startNewsDetailActivity(Context context, String channelTitle, String channelId, String newsId,
			String uri, int type) {
		Intent intent = new Intent(context, NewsDetailActivity.class);
		intent.putExtra(NewsDetailActivity.CHANNEL_ID, channelId);
		intent.putExtra(NewsDetailActivity.NEWS_IDS, newsId);
		intent.putExtra(NewsDetailActivity.NEWS_URI, uri);
		// Type and title use literal keys while the other three use NewsDetailActivity constants,
		// and channelTitle is stored under "title".
		intent.putExtra("fgmt_arg_type", type);
		intent.putExtra("title", channelTitle);
		startIntent(context, intent);
	}

	/** 新闻列表（专区） */
	public static void start2NewsListActivity(Context context, String title, int type, String id, String strategyId) {
		Intent intent = new Intent(context, NewsListActivity.class);
		intent.putExtra(NewsListActivity.TITLE, title);
		intent.putExtra(NewsListActivity.TYPE, type);
		intent.putExtra(NewsListActivity.ID, id);
		// strategy_id is added only when it is non-null.
		if (strategyId != null) {
			intent.putExtra("strategy_id", strategyId);
		}
		startIntent(context, intent);
	}

	public static void startCommentListActivity(Context context, String topicSourceId) {
		Intent intent = new Intent(context, CommentListActivity.class);
		intent.putExtra(CommentListActivity.TOPIC_SOURCE_ID, topicSourceId);
		startIntent(context, intent);
	}

	// ===================== 视频、直播、图片 =====================

	public static void startVideoPlayPage(Context context, String videoId, String sourceUri, Channel channel) {
		Intent intent = new Intent(context, VideoPlayActivity.class);
		intent.putExtra(VideoPlayActivity.EXTRA_VIDEO_ID, videoId);
		intent.putExtra(VideoPlayActivity.EXTRA_SOURCE_URI, sourceUri);
		// A null channel adds no EXTRA_CHANNEL extra.
		if (channel != null) {
			intent.putExtra(VideoPlayActivity.EXTRA_CHANNEL, channel);
		}
		startIntent(context, intent);
	}

	public static void startVideoPlayPage(Context context, Video video, Channel channel) {
		Intent intent = new Intent(context, VideoPlayActivity.class);
		// This overload sends the whole Video object instead of an id and a source address.
		intent.putExtra(VideoPlayActivity.EXTRA_VIDEO, video);
		if (channel != null) {
			intent.putExtra(VideoPlayActivity.EXTRA_CHANNEL, channel);
		}
		startIntent(context, intent);
	}

	/** 播放页里点相关视频：keepCurrent 为 false 时新播放页替换当前页（关掉当前的 Activity） */
	public static void startVideoPlayPage(Context context, Video video, Channel channel, boolean keepCurrent) {
		startVideoPlayPage(context, video, channel);
		// The new page starts before the current one finishes; keepCurrent true leaves both on the
		// back stack.
		if (!keepCurrent && context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	/** 某个游戏的视频列表（按游戏的栏目打开） */
	public static void start2VideoListPage(Context context, String gameCode, String title, int type) {
		// The Channel is built with only the game code, name and type set, and
		// ChannelVideoListActivity.startPage receives it together with false.
		Channel channel = new Channel();
		channel.gameCode = gameCode;
		channel.setName(title);
		channel.setChannelType(type);
		ChannelVideoListActivity.startPage(context, false, channel);
	}

	public static void startVideoLiveListActivity(Context context, String gameCode, String title, int type) {
		Intent intent = new Intent(context, VideoLiveListActivity.class);
		intent.putExtra("game_code", gameCode);
		intent.putExtra(VideoLiveListActivity.TITLE, title);
		intent.putExtra(VideoLiveListActivity.TYPE, type);
		startIntent(context, intent);
	}

	public static void startGameLivePage(Context context, String roomId, int type) {
		Intent intent = new Intent(context, LivePlayActivity.class);
		intent.putExtra(LivePlayActivity.GAME_LIVE_ROOMID, roomId);
		intent.putExtra(LivePlayActivity.GAME_LIVE_TYPE, type);
		startIntent(context, intent);
	}

	public static void startGameLivePage(Context context, GameLiveDetailInfo info, ArrayList<GameLiveDetailInfo> list,
			int type) {
		Intent intent = new Intent(context, LivePlayActivity.class);
		// Sends the selected stream and the full list together, with the list under the literal
		// key "list".
		intent.putExtra("intent_live_bean", info);
		intent.putExtra("list", list);
		intent.putExtra(LivePlayActivity.GAME_LIVE_TYPE, type);
		startIntent(context, intent);
	}

	/** 囧图列表 */
	public static void startJiongPicListPage(Context context) {
		startIntent(context, new Intent(context, JiongPicActivity.class));
	}

	/** 图集：打开该图集的图片 */
	public static void startAlbumDetailPage(Context context, Album album) {
		startIntent(context, new Intent(context, AlbumDetailActivity.class).putExtra("album", album));
	}

	// ===================== 搜索 =====================

	public static void start2SearchPage(Context context, String category) {
		Intent intent = new Intent(context, SearchActivity.class);
		intent.putExtra(SearchActivity.SEARCH_CATEGORY, category);
		startIntent(context, intent);
	}

	public static void start2SearchResultPage(Context context, boolean finish, String keyword, String category,
			String gameCode) {
		// Searches without a video id and with relatedVideo set to false.
		start2SearchResultPage(context, finish, null, keyword, category, gameCode, false);
	}

	public static void start2SearchResultPage(Context context, boolean finish, String videoId, String keyword,
			String category, String gameCode, boolean relatedVideo) {
		// Built as a Bundle so it can go through start(), which honours the finish flag; null
		// strings are stored as null entries.
		Bundle data = new Bundle();
		data.putString(SearchResultActivity.VIDEO_ID, videoId);
		data.putString(SearchResultActivity.EXTRA_KEYWORD, keyword);
		data.putString("search_category", category);
		data.putString("game_code", gameCode);
		data.putBoolean(SearchResultActivity.RELATED_VIDEO, relatedVideo);
		start(context, SearchResultActivity.class, finish, null, data);
	}

	// ===================== 分享、个人、首页 =====================

	/** 分享到微博（新浪） */
	public static void start2WeiboMoreSharePage(Context context, String flag, String title, String content,
			String imageUrl, String webUrl, boolean isVideo) {
		Intent intent = new Intent(context, WeiboShareActivity.class);
		intent.putExtra(WeiboShareActivity.CATEGORY, flag);
		intent.putExtra(WeiboShareActivity.SHARE_TITLE, title);
		intent.putExtra(WeiboShareActivity.SHARE_CONTEXT, content);
		intent.putExtra(WeiboShareActivity.SHARE_PIC_PATH, imageUrl);
		intent.putExtra(WeiboShareActivity.SHARE_CONTEXT_ADDRESS, webUrl);
		intent.putExtra(WeiboShareActivity.SHARE_VIDEO_FLAG, isVideo);
		// The target network is always SINA_WEIBO, whatever flag is passed.
		intent.putExtra(WeiboShareActivity.WEIBO_CATEGORY, WeiboShareActivity.SINA_WEIBO);
		startIntent(context, intent);
	}

	/** 个人中心（带返回键） */
	public static void start2MyPage(Context context) {
		Intent intent = new Intent(context, MyActivity.class);
		intent.putExtra(MyActivity.CILCK_FROM, 2);
		startIntent(context, intent);
	}

	/** 回到首页 */
	public static void backHeadPage(Context context) {
		backHeadPage(context, null);
	}

	/** 回到首页并切换到名为 tabName 的标签 */
	public static void backHeadPage(Context context, String tabName) {
		Intent intent = new Intent(context, MainActivityNew.class);
		// CLEAR_TOP with SINGLE_TOP finishes the activities above an existing MainActivityNew and
		// hands this intent to it through onNewIntent, instead of creating another instance.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (tabName != null) {
			// No tabName extra is added when the name is null.
			intent.putExtra("tabName", tabName);
		}
		startIntent(context, intent);
	}
}
