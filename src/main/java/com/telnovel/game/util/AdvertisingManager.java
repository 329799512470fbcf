/*
 * Parses an advertising API response into ads grouped by integer key and merges them into page
 * data. It inserts ad entries into header-image, news and video lists, attaches top and bottom ads
 * to a news detail, builds one ad view for the video play page, or shows the first key-2 ad in a
 * dialog. Every string entry point goes through AdvertisingListParser.parseToAdvertisingList. The
 * news and video home pages return the parsed map so the caller can pass it back to the map
 * overloads, which strip earlier-inserted ads before inserting again. Clicks go through
 * makeUpActionForAdvertising, which opens or downloads the ad target and reports statistics.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.WebViewActivity;
import com.telnovel.game.bean.Advertising;
import com.telnovel.game.bean.HeaderImageInfo;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.bean.Video;
import com.telnovel.game.parse.AdvertisingListParser;
import com.telnovel.game.view.ADDialog;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdvertisingManager {

	private static final String TAG = "AdvertisingManager";

	/**
	 * Only static methods exist; the private constructor keeps the class from being instantiated.
	 */
	private AdvertisingManager() {
	}

	/**
	 * 根据广告的API数据，填充轮播位广告到头图列表中，以供页面展示。
	 * 
	 * @param context
	 * @param rawDataList
	 * @param rawJsonStr
	 */
	public static void fillAdsInStrategyHomePage(Context context,
			List<HeaderImageInfo> rawDataList, String rawJsonStr) {
		HashMap<Integer, ArrayList<Advertising>> advertisingMap = AdvertisingListParser
				.parseToAdvertisingList(rawJsonStr);
		L.d(TAG, "parse ads in StrategyDetailPage: " + advertisingMap);

		if (rawDataList != null && advertisingMap != null
				&& advertisingMap.size() > 0) {
			// 轮播广告
			ArrayList<Advertising> carouselAdsList = advertisingMap
					.get(5);
			// Only the key-5 list is used here, and unlike the news and video pages no type check
			// is applied, so every ad in it is inserted.
			if (carouselAdsList != null && carouselAdsList.size() > 0) {
				HeaderImageInfo headerAdInfo;
				for (Advertising ad : carouselAdsList) {
					headerAdInfo = HeaderImageInfo.createFromAdvertising(ad);
					// turn is the target index in the current list, and ads are inserted in list
					// order, so an earlier insertion shifts positions for later ones. Example:
					// with 3 items, turn 1 inserts at index 1, and turn 7 appends at the end
					// (index 4 after the first insert). A negative turn skips the ad.
					int index = ad.turn;
					if (index > -1) {
						if (index < rawDataList.size()) {
							rawDataList.add(index, headerAdInfo);
						} else {
							rawDataList.add(headerAdInfo);
						}
					}
				}
			}
		}
	}

	public static void fillAdsInStrategyDetailPage(Context context,
			ArrayList<HeaderImageInfo> rawTopList, String rawJsonStr) {
		// Uses the same insertion rules as the home page and changes rawTopList in place.
		fillAdsInStrategyHomePage(context, rawTopList, rawJsonStr);
	}

	/**
	 * 根据广告的API数据，填充广告到新闻的头条和推荐数据列表
	 * 
	 * @param rawDataList
	 * @param rawTopList
	 * @param rawJsonStr
	 */
	public static HashMap<Integer, ArrayList<Advertising>> fillAdsInNewsHomePage(
			Context context, ArrayList<NewsDetail> rawDataList,
			ArrayList<NewsDetail> rawTopList, String rawJsonStr) {
		HashMap<Integer, ArrayList<Advertising>> advertisingMap = AdvertisingListParser
				.parseToAdvertisingList(rawJsonStr);
		L.d(TAG, "parse ads in NewsHomePage: " + advertisingMap);

		// false means the lists are not scanned for old ads; the parsed map is returned so a later
		// call to the map overload can reinsert the same ads.
		fillAdsInNewsHomePage(context, rawDataList, rawTopList,
				advertisingMap, false);

		return advertisingMap;
	}

	public static void fillAdsInNewsHomePage(Context context,
			ArrayList<NewsDetail> rawDataList, ArrayList<NewsDetail> rawTopList,
			HashMap<Integer, ArrayList<Advertising>> advertisingMap) {
		// true means entries whose isAd() is set are first removed from both lists, so reusing a
		// saved map on lists that already hold its ads doesn't insert them twice.
		fillAdsInNewsHomePage(context, rawDataList, rawTopList,
				advertisingMap, true);
	}

	private static void fillAdsInNewsHomePage(Context context,
			ArrayList<NewsDetail> rawDataList, ArrayList<NewsDetail> rawTopList,
			HashMap<Integer, ArrayList<Advertising>> advertisingMap,
			boolean isClearAds) {
		L.d(TAG, "parse ads in NewsHomePage: " + advertisingMap);

		if (advertisingMap != null && advertisingMap.size() > 0) {

			// Clearing runs before insertion so turn and position values are measured against
			// lists without earlier ads.
			if (isClearAds) {
				// 清除所有的广告
				clearAdsFromDetailNewsList(rawTopList);
				clearAdsFromDetailNewsList(rawDataList);
			}

			// 填充轮播位广告
			ArrayList<Advertising> carouseldAdList = advertisingMap
					.get(5);
			if (rawTopList != null) {
				// Set when at least one type-5 ad is found, even if its turn is negative and
				// nothing gets inserted; only then are headlines beyond index 4 moved.
				boolean isOffsetPosition = false;
				if (carouseldAdList != null && carouseldAdList.size() > 0) {
					for (Advertising ad : carouseldAdList) {
						if (ad.type == 5) {
							isOffsetPosition = true;
							NewsDetail news = NewsDetail
									.createFromAdvertising(ad);
							int index = ad.turn;
							if (index > -1) {
								if (index < rawTopList.size()) {
									rawTopList.add(index, news);
								} else {
									rawTopList.add(news);
								}
							}
						}
					}
				}

				// 填充完头条的广告以后，把第五个以后的头条放到推荐列表。
				if (isOffsetPosition && rawDataList != null) {// 只有头条的数量大于5个，才移动
					int to = rawTopList.size();
					// Walks from the end and inserts each removed entry at index 0, so the moved
					// entries keep their order and the top list keeps indices 0 to 4. Example:
					// with 8 entries after insertion, entries 5, 6 and 7 become the first three
					// items of rawDataList, ahead of its old items.
					for (int i = to - 1; i > 4; i--) {
						rawDataList.add(0, rawTopList.remove(i));
					}
				}
			}

			if (rawDataList != null) {
				ArrayList<Advertising> picAdsList = advertisingMap
						.get(4);
				if (picAdsList != null && picAdsList.size() > 0) {
					for (Advertising ad : picAdsList) {
						if (ad.type == 4) {
							NewsDetail news = NewsDetail.createFromAdvertising(ad);
							// Unlike carousel ads, a position outside 0..size-1 drops the ad
							// instead of appending it. The size checked already includes headlines
							// moved in from the top list.
							int position = ad.position;
							if (position > -1 && position < rawDataList.size()) {
								rawDataList.add(position, news);
							}
						}
					}
				}
			}

		}

	}

	public static HashMap<Integer, ArrayList<Advertising>> fillAdsInVideosHomePage(
			Context context, ArrayList<Video> rawDataList,
			ArrayList<Video> rawTopList, String rawJsonStr) {
		HashMap<Integer, ArrayList<Advertising>> advertisingMap = AdvertisingListParser
				.parseToAdvertisingList(rawJsonStr);

		// false: no clearing here, and the map is returned for later reuse with the clearing
		// overload.
		fillAdsInVideosHomePage(context, rawDataList, rawTopList,
				advertisingMap, false);

		return advertisingMap;
	}

	public static void fillAdsInVideosHomePage(Context context,
			ArrayList<Video> rawDataList, ArrayList<Video> rawTopList,
			HashMap<Integer, ArrayList<Advertising>> advertisingMap) {
		fillAdsInVideosHomePage(context, rawDataList, rawTopList,
				advertisingMap, true);

	}

	/**
	 * Mirrors the private news overload step for step with Video entries: optional clearing,
	 * type-5 ads into the top list by turn, overflow beyond index 4 moved to the front of
	 * rawDataList, then type-4 ads at their positions.
	 */
	private static void fillAdsInVideosHomePage(Context context,
			ArrayList<Video> rawDataList, ArrayList<Video> rawTopList,
			HashMap<Integer, ArrayList<Advertising>> advertisingMap,
			boolean isClearAds) {
		L.d(TAG, "parse ads in VideoHomePage: " + advertisingMap);

		if (advertisingMap != null && advertisingMap.size() > 0) {

			if (isClearAds) {
				clearAdsFromVideoList(rawTopList);
				clearAdsFromVideoList(rawDataList);
			}

			// 填充轮播位广告
			ArrayList<Advertising> carouseldAdList = advertisingMap
					.get(5);
			if (rawTopList != null) {
				boolean isOffsetPosition = false;
				if (carouseldAdList != null && carouseldAdList.size() > 0) {
					for (Advertising ad : carouseldAdList) {
						if (ad.type == 5) {
							isOffsetPosition = true;
							Video video = Video.createFromAdvertising(ad);
							int index = ad.turn;
							if (index > -1) {
								if (index < rawTopList.size()) {
									rawTopList.add(index, video);
								} else {
									rawTopList.add(video);
								}
							}
						}
					}
				}
				// 填充完头条的广告以后，把第五个以后的头条放到推荐列表。
				if (isOffsetPosition && rawDataList != null) {// 只有头条的数量大于5个，才移动
					int to = rawTopList.size();
					for (int i = to - 1; i > 4; i--) {
						rawDataList.add(0, rawTopList.remove(i));
					}
				}
			}

			if (rawDataList != null) {
				ArrayList<Advertising> picAdsList = advertisingMap
						.get(4);
				if (picAdsList != null && picAdsList.size() > 0) {
					for (Advertising ad : picAdsList) {
						if (ad.type == 4) {
							Video video = Video.createFromAdvertising(ad);
							int position = ad.position;
							if (position > -1 && position < rawDataList.size()) {
								rawDataList.add(position, video);
							}
						}
					}
				}
			}
		}
	}

	private static void clearAdsFromDetailNewsList(
			ArrayList<NewsDetail> rawDataList) {
		if (rawDataList != null) {
			// Iterates backwards so removing an element does not shift the indices still to be
			// visited.
			for (int i = rawDataList.size() - 1; i > -1; i--) {
				if (rawDataList.get(i).isAd()) {
					rawDataList.remove(i);
				}
			}
		}
	}

	private static void clearAdsFromVideoList(ArrayList<Video> rawDataList) {
		if (rawDataList != null) {
			for (int i = rawDataList.size() - 1; i > -1; i--) {
				if (rawDataList.get(i).isAd()) {
					rawDataList.remove(i);
				}
			}
		}
	}

	public static void fillAdsInNewsDetailPage(Context context,
			NewsDetail newsDetail, String rawJsonStr) {
		if (newsDetail == null)
			return;
		HashMap<Integer, ArrayList<Advertising>> advertisingMap = AdvertisingListParser
				.parseToAdvertisingList(rawJsonStr);
		L.d(TAG, "parse ads in NewsDetailPage: " + advertisingMap);

		if (advertisingMap != null && advertisingMap.size() > 0) {

			// 填充广告
			ArrayList<Advertising> adList = advertisingMap
					.get(3);
			// The key-3 list is applied first, then the key-4 list; both write the same top and
			// bottom slots, so a key-4 ad at position 0 or 1 replaces the one set from key 3.
			fillDetailNewsWithAds(context, newsDetail, adList,
					2);

			// 填充图片+文字广告
			ArrayList<Advertising> picAdList = advertisingMap
					.get(4);
			fillDetailNewsWithAds(context, newsDetail, picAdList,
					3);

		}
	}

	private static void fillDetailNewsWithAds(Context context,
			NewsDetail newsDetail, ArrayList<Advertising> adList, int type) {
		if (adList != null && adList.size() > 0) {
			// counter starts at -1 and rises for each ad placed at position 0 (top) or 1 (bottom);
			// reaching 1 means two placements and ends the loop. Example: positions [0, 2, 0] give
			// counter 0, 0, 1, so the third ad overwrites the top ad and the loop stops. Other
			// positions are ignored.
			int counter = -1;
			for (Advertising ad : adList) {
				if (ad.position == 0) {
					newsDetail.setTopAd(ad);
					counter++;
				} else if (ad.position == 1) {
					newsDetail.setBottomAd(ad);
					counter++;
				}

				// 顶部和底部广告都已填充
				if (counter >= 1)
					break;
			}
		}
	}

	public static void fillAdsInVideoPlayPage(final Context context,
			LinearLayout llBaseContainer, String rawJsonStr, final String gameCode) {
		if (llBaseContainer == null)
			return;

		HashMap<Integer, ArrayList<Advertising>> advertisingMap = AdvertisingListParser
				.parseToAdvertisingList(rawJsonStr);
		L.d(TAG, "parse ads in VideoPlayPage: " + advertisingMap);

		if (advertisingMap != null && advertisingMap.size() > 0) {
			// Holds the view to add. If both the key-3 and key-4 lists build a view, the key-4
			// view replaces it, so at most one ad view is added.
			LinearLayout llAdContainer = null;
			// 填充Banner图，如果有多个，只取一个填充。
			ArrayList<Advertising> list_1 = advertisingMap
					.get(3);
			if (list_1 != null && list_1.size() > 0) {
				// Only the first ad of each list is considered.
				Advertising ad = list_1.get(0);
				if (ad.type == 3) {
					llAdContainer = (LinearLayout) View.inflate(context,
							R.layout.layout_ad_banner, null);
					ImageLoadView imgv = (ImageLoadView) llAdContainer
							.findViewById(R.id.ivADBannerPic);
					imgv.loadImage(ad.picUrl);
				}
				// 设置点击事件
				setLayoutClickEvent(context, llAdContainer, ad, gameCode);
			}
			// 填充文字+图片广告, 如果有多个，只取一个填充。
			ArrayList<Advertising> list_2 = advertisingMap
					.get(4);
			if (list_2 != null && list_2.size() > 0) {
				Advertising ad = list_2.get(0);
				if (ad.type == 4) {
					llAdContainer = (LinearLayout) View.inflate(context,
							R.layout.layout_ad_pic_with_text, null);
					ImageLoadView imgv = (ImageLoadView) llAdContainer
							.findViewById(R.id.ivADPicWithTextPic);
					imgv.loadImage(ad.picUrl);
					TextView tv = (TextView) llAdContainer
							.findViewById(R.id.tvADPicWithTextWords);
					tv.setText(ad.words);
				}
				// 设置点击事件
				setLayoutClickEvent(context, llAdContainer, ad, gameCode);
			}
			// These layout settings run only when the map is non-empty; with an empty or
			// unparsable response the container is left untouched.
			llBaseContainer.setOrientation(LinearLayout.VERTICAL);
			llBaseContainer.setGravity(Gravity.CENTER_HORIZONTAL);
			if (llAdContainer != null) {
				llBaseContainer.addView(llAdContainer,
						new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
				// The container is shown only when an ad view was built and is hidden otherwise.
				llBaseContainer.setVisibility(View.VISIBLE);
			} else {
				llBaseContainer.setVisibility(View.GONE);
			}
		}
	}

	private static void setLayoutClickEvent(final Context context,
			LinearLayout ll, final Advertising ad, final String gameCode) {
		if (ll == null)
			return;
		// Clicks report under VIDEO_DETAILPAGE with gameCode as otherInfo, so the dedupe key
		// becomes the gameCode whenever it is non-empty.
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AdvertisingManager.makeUpActionForAdvertising(context,
						ADPosition.VIDEO_DETAILPAGE, ad, gameCode);
			}
		});
	}

	public static void showShootAdDialogInfo(Context context, String rawJsonStr) {
		HashMap<Integer, ArrayList<Advertising>> advertisingMap = AdvertisingListParser
				.parseToAdvertisingList(rawJsonStr);

		if (advertisingMap != null && advertisingMap.size() > 0) {
			ArrayList<Advertising> list = advertisingMap
					.get(2);
			if (list != null && list.size() > 0) {
				// Only the first key-2 ad is shown, and a new ADDialog is created on every call.
				Advertising ad = list.get(0);
				L.d(TAG, "parse ads of shootdialog,ready to show. " + ad);
				new ADDialog(context, ad).show();
			}
		}
	}

	/**
	 * 处理点击广告后的动作：统计数据上报;如果跳转链接是网页，会跳转到app内的浏览器；如果是apk路径，进行下载。
	 * 
	 * @param context
	 * @param ad
	 */
	public static void makeUpActionForAdvertising(Context context,
			Advertising ad) {
		// A null ad or context makes the call a no-op. Otherwise it opens or downloads the target,
		// then sends a V2 VIEW record with the ad words and id; this overload sends no TalkingData
		// event.
		if (ad != null && context != null) {
			performAdClick(context, ad);
			StatisticalDataUtil.setV2Data(ad.words, ad.id + "",
					StatisticalDataUtil.ItemType.ADV,
					StatisticalDataUtil.OperatorType.VIEW, null, null,
					null, null, null);

			L.i(TAG, "send action broadcast : " + ad);
		}
	}

	/**
	 * 处理点击广告后的动作：统计数据上报;如果跳转链接是网页，会跳转到app内的浏览器；如果是apk路径，进行下载。
	 * 
	 * @param context
	 * @param adPosition
	 *            广告在哪一个页面
	 * @param ad
	 * @param otherInfo
	 */
	public static void makeUpActionForAdvertising(Context context,
			ADPosition adPosition, Advertising ad, String otherInfo) {
		if (ad != null && context != null) {
			performAdClick(context, ad);

			// V2版统计
			StatisticalDataUtil.setV2Data(ad.words, ad.id + "",
					StatisticalDataUtil.ItemType.ADV,
					StatisticalDataUtil.OperatorType.VIEW, null, null,
					null, null, null);

			// 消除重复统计，用带过来的id加以区分。
			String key = adPosition.key;
			// With empty otherInfo the position's own key is kept. Example:
			// STRATEGY_DETAIL_GALLERY with otherInfo "123" gives "123" followed by that position's
			// key, while NEWS_DETAILPAGE gives just "123".
			if (!TextUtils.isEmpty(otherInfo)) {
				switch (adPosition) {
				case STRATEGY_DETAIL_GALLERY:// 攻略详情页轮动位广告有可能重复
					key = otherInfo + adPosition.key;
					break;
				case VIDEO_DETAILPAGE:// 视频根据文章id，不可能重复
				case NEWS_DETAILPAGE:// 新闻根据文章id，不可能重复了
					key = otherInfo;
					break;
				case VIDEO_HOMEPAGE_GALLERY:// 以下位置由新闻、和视频的频道类型决定，可能会多次展现
				case VIDEO_HOMEPAGE_LISTITEM:
				case NEWS_HOMEPAGE_DUANYOU_GALLERY:
				case NEWS_HOMEPAGE_DUANYOU_LISTITEM:
				case NEWS_HOMEPAGE_SHOUYOU_GALLERY:
				case NEWS_HOMEPAGE_SHOUYOU_LISTITEM:
					key = otherInfo + adPosition.key;
					break;
				default:
					break;
				}
			}

			// The event uses the position's lable as its label together with the derived key, so
			// distinct keys are counted as separate showings.
			StatisticalDataUtil.setTalkingData("广告页展现", adPosition.lable,
					key, ad.words);
		}
	}

	private static void performAdClick(Context context, Advertising advertising) {
		if (advertising != null) {
			String url = advertising.urlAndroid;
			if (!TextUtils.isEmpty(url)) {
				url = url.trim();
				// The suffix check runs after trimming and ignores case, so "X.APK " downloads;
				// any other non-empty URL opens in the in-app WebViewActivity.
				if (url.toLowerCase().endsWith(".apk")) {
					L.i(TAG, "action type: DOWNLOAD " + url);
					StorageUtil.getInstance().downloadAppFile(context, url,
							"应用下载中");
				} else {
					L.i(TAG, "action type: WEBVIEW " + url);
					Intent mIntent = new Intent(context, WebViewActivity.class);
					mIntent.putExtra("CATEGORY", "CATE_AD");
					mIntent.putExtra("URL_ADDRESS", url);
					// Android requires NEW_TASK when an activity is started from a non-Activity
					// context, which callers may pass here.
					mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(mIntent);
				}
			}
		}
	}

	/**
	 * Each value names the page slot of an ad: lable is the TalkingData label and key the default
	 * dedupe key. NEWS_DETAILPAGE and VIDEO_DETAILPAGE have a null key, so their key comes only
	 * from otherInfo.
	 */
	public static enum ADPosition {

		STRATEGY_SHOUYOU_RECOMMEND_GALLERY("攻略首页手游推荐广告", "轮播位广告"),
		STRATEGY_DUANYOU_RECOMMEND_GALLERY("攻略首页端游推荐广告", "轮播位广告"),
		STRATEGY_DETAIL_GALLERY("游戏攻略首页广告", "轮播位广告"),
		NEWS_HOMEPAGE_SHOUYOU_GALLERY("新闻首页手游广告", "频道轮播位广告"),
		NEWS_HOMEPAGE_SHOUYOU_LISTITEM("新闻首页手游广告", "频道列表页位广告"),
		NEWS_HOMEPAGE_DUANYOU_GALLERY("新闻首页端游广告", "频道轮播位广告"),
		NEWS_HOMEPAGE_DUANYOU_LISTITEM("新闻首页端游广告", "频道列表页位广告"),
		NEWS_DETAILPAGE("新闻详情页广告", null),
		VIDEO_HOMEPAGE_GALLERY("视频首页点播广告", "轮播位广告"),
		VIDEO_HOMEPAGE_LISTITEM("视频首页点播广告", "列表页位广告"),
		VIDEO_DETAILPAGE("视频详情页广告", null),
		SHOOTDIALOG("弹出式广告", "弹出式广告");
		public String lable;
		public String key;

		private ADPosition(String lable, String key) {
			this.lable = lable;
			this.key = key;
		}
	}
}
