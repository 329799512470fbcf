/*
 * Turns server JSON into the lists a TopLineData holds, and also builds parser instances preloaded
 * with fixed local records. The static parse reads the top-level object, passes its "result"
 * section to the video, news and album parsers and to inline loops for live items and recommended
 * apps, and passes the whole object to the gift parser. parseTop10 fills the top-ten list from a
 * response shaped around "data" and "list". Both static methods write straight into the caller's
 * TopLineData and leave a field untouched when its key is absent, so earlier values survive.
 */
package com.telnovel.game.parse;

import android.text.TextUtils;

import com.telnovel.game.bean.ActivityCenter;
import com.telnovel.game.bean.App;
import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.bean.GameTop10;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.bean.Video;
import com.telnovel.game.shouyounet.parser.GiftListParser;
import com.telnovel.game.topline.TopLineData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频、直播等解析
 */
public class TopLineParser {

	/**
	 * Only the constructor fills these. The getters return these same list objects rather than
	 * copies, so a change made through one holder is seen by every other.
	 */
	public ArrayList<ActivityCenter> actList;
	public ArrayList<Video> videoList;
	public ArrayList<NewsDetail> newsList;

	public TopLineParser() {
		parse();
	}

	/**
	 * Malformed or empty input leaves data unchanged. A JSONException is only printed, json stays
	 * null, and every branch below is skipped.
	 */
	public static void parse(TopLineData data, final String jsonContent) {
		if (!TextUtils.isEmpty(jsonContent)) {
			JSONObject json = null;
			JSONObject result = null;
			try {
				json = new JSONObject(jsonContent);
				result = json.optJSONObject("result");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (json != null) {
				// The "result" branches and the gift branch are independent, so a response without
				// "result" can still yield gifts from a top-level "data" key.
				if (result != null) {
					// 解析视频（包括直播）
					if (result.has("video")) {
						// Videos must be parsed before lives, because this assignment replaces
						// data.videoList. If it ran after the live block, the live entries
						// inserted there would be lost.
						data.videoList = VideoListParser.parseVideoList(result);
					}

					if (result.has("news")) {
						data.newsList = NewsChannelParser.parseNewsList(result);
					}
					if (result.has("live")) {
						// A response with lives but no "video" key still needs a list to insert
						// into, so an empty one is created here.
						if (data.videoList == null) {
							data.videoList = new ArrayList<Video>();
						}
						JSONArray videoLiveArray = result.optJSONArray("live");
						if (videoLiveArray != null) {
							int arrayLen = videoLiveArray.length();
							int insertIndex = 0;
							for (int i = 0; i < arrayLen; i++) {
								JSONObject liveObj = videoLiveArray.optJSONObject(i);
								GameLiveDetailInfo liveDetail = null;
								// An entry whose JSON fails to parse is printed and skipped.
								// insertIndex does not advance, so later lives close the gap.
								try {
									liveDetail = GameLiveDetailInfo.createLiveInfoFromJSON(liveObj);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (liveDetail != null) {
									// 直播按顺序插到视频列表前面
									TopLineData.VideoLiveWrapper liveWrapper = new TopLineData.VideoLiveWrapper();
									liveWrapper.isLive = true;
									liveWrapper.liveInfo = liveDetail;
									// Each parsed live item goes right after the previous one, so
									// lives keep their array order ahead of all videos. Example: videos [V1,V2] and
									// lives [L1,L2] give [L1,L2,V1,V2].
									data.videoList.add(insertIndex++, liveWrapper);
								}
							}
						}
					}
					// 解析囧图
					if (result.has("jiongtu")) {
						data.albumList = AlbumListParser.parseAlbumList("jiongtu", result);
					}

					// 解析顶部推荐应用列表，按照title结构解析
					if (result.has("titleAppRec")) {
						JSONArray appJSONArray = result.optJSONArray("titleAppRec");
						// The list is built even when "titleAppRec" is not an array, so
						// data.appList becomes empty rather than keeping an old value. A failing
						// entry is skipped and the rest stay in array order.
						ArrayList<App> appList = new ArrayList<App>();
						if (appJSONArray != null) {

							final int vCount = appJSONArray.length();

							for (int i = 0; i < vCount; i++) {
								JSONObject jsonObj = appJSONArray.optJSONObject(i);
								try {
									App entity = App.createFromJSON(jsonObj);

									appList.add(entity);
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}

						data.appList = appList;
					}

					// 解析顶部推荐应用间隔字段
					if (result.has("appRecTs")) {
						// The key is known to exist here, so optLong falls back to 0 only when the
						// value cannot be read as a number; optInt below behaves the same way.
						data.appRecTs = result.optLong("appRecTs");
					}

					// 解析顶部推荐应用是否有更新字段
					if (result.has("appRecRemind")) {
						data.appRecRemind = result.optInt("appRecRemind");
					}
				}

				// 解析礼包
				if (json.has("data")) {
					// The gift parser receives the whole response, not the "result" section.
					data.giftList = new GiftListParser().parse(json);
				}
			}
		}
	}

	/**
	 * 顶线top10
	 * */
	public static void parseTop10(TopLineData data, final String jsonContent) {
		// top10List is replaced only when the response has a "data" object holding a "list" array;
		// otherwise the field keeps its earlier value. Unlike the loops in parse, no element is
		// skipped: each array element leads to one added item.
		if (!TextUtils.isEmpty(jsonContent)) {
			JSONObject result = null;
			try {
				JSONObject top10Obj = new JSONObject(jsonContent);
				result = top10Obj.optJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (result != null && result.has("list")) {
				JSONArray list = result.optJSONArray("list");
				ArrayList<GameTop10> gameTop10List = new ArrayList<GameTop10>();
				if (list != null) {
					for (int i = 0; i < list.length(); i++) {
						JSONObject jsonObj = list.optJSONObject(i);
						GameTop10 game = GameTop10.createFromJSON(jsonObj);
						gameTop10List.add(game);
					}
					data.top10List = gameTop10List;
				}
			}
		}

	}

	/**
	 * 填充本地固定的示例数据
	 */
	private void parse() {
		// 活动列表
		actList = new ArrayList<ActivityCenter>();
		// Five separate ActivityCenter objects are made, all with the same image and web address.
		for (int i = 0; i < 5; i++) {
			ActivityCenter act = new ActivityCenter();
			act.setImageUrl("http://images.gamesite.example/2013/mobileme/ipic.v/pic/cms/2014/08/27/mt312-180.jpg");
			act.setWebUrl("http://a.gamesite.example/tg/huodong/hd14097.html");
			actList.add(act);
		}

		// 视频列表
		videoList = new ArrayList<Video>();
		String videoJsonStr = "{\"picUrl\":\"http://i3.imgcache.example/2014/uploads/vfz01/vlog/images/video/20140609/14857227_1.jpg\",\"videoUrl\":\"http://tv.videohost.example/v_102_609/MTQ4NTcyMjc.html?vid=vdm\",\"androidUrl\":\"\",\"keyword\":\"机器人,机战,高达\",\"id\":14857227,\"content\":\"特别二次元是动漫广播@动画夜谈 的 特别节目。 本次由动漫贩的编辑阿木 老师和 资深玩具收藏家ToyFan一起带来 日本机器人动画历史的百科（1963-1979）！微博:@动画夜谈 也欢迎订阅我们的荔枝FM：22557.\",\"playedTimes\":51817,\"typeProperty\":2,\"createUser\":\"114895876\",\"title\":\"特别二次元---机器人大百科001\",\"duration\":\"4819\",\"gameCode\":609,\"m3u8Info\":[{\"quality\":1,\"url\":\"http://v.gamesite.example/api/14857227-1.m3u8\"},{\"quality\":2,\"url\":\"http://v.gamesite.example/api/14857227-2.m3u8\"},{\"quality\":4,\"url\":\"http://v.gamesite.example/api/14857227-4.m3u8\"}],\"playerId\":0,\"videoId\":\"14857227\",\"name\":\"特别二次元---机器人大百科001\",\"videoTimeStamp\":1402375370147,\"bigPicUrl\":\"http://i1.cdn.test.gamesite.example/sdnsoe/pic/cms/2014/06/10/51291.jpg?1402379458003\",\"bigPicTitle\":\"\",\"iosUrl\":\"\",\"addTime\":\"2014-06-09 21:54:52\"}";
		// The same JSON string is parsed anew on each of the eight passes. A JSONException drops
		// only that pass, so the list can end up with fewer than eight videos.
		for (int i = 0; i < 8; i++) {
			try {
				JSONObject json = new JSONObject(videoJsonStr);
				Video video = Video.createFromJSON(json);
				videoList.add(video);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// 新闻列表
		newsList = new ArrayList<NewsDetail>();
		String newsJsonStr = "{\"scale\":0,\"newsUrl\":\"http://news.mobilegames.example/news/09022014/144538109.shtml\",\"androidUrl\":\"\",\"lead\":\"《航海大时代》这款航海游戏其实一进入游戏和大多数游戏一样，没错，就是新手教程顺眼一看，亮瞎了我的眼睛，这不就加勒比海盗我大杰克船长么？好吧，这只是新手过场，看他们打完教程才开始。。。。。。。\",\"newsTitle\":\"赢在起跑线 手游《航海大时代》新手攻略\",\"id\":3737922,\"author\":\"\",\"gameCode\":0,\"title\":\"赢在起跑线 手游《航海大时代》新手攻略\",\"nts\":1409641242334,\"kindName\":\"手机(Android)\",\"contentPicList\":[\"http://i1.gamecdn.example/sdnsoe/YWxqaGBf/mobileme/pic/cms/2014/09/02/09021020099929640709641256.jpg\",\"http://i1.gamecdn.example/sdnsoe/YWxqaGBf/mobileme/pic/cms/2014/09/02/09021020099219640309641256.jpg\",\"http://i1.gamecdn.example/sdnsoe/YWxqaGBf/mobileme/pic/cms/2014/09/02/09021020099839640509641256.jpg\"],\"topicName\":\"\",\"newsChannel\":\"90103\",\"picUrl\":\"http://i1.gamecdn.example/sdnsoe/YWxqaGBf/mobileme/pic/cms/2014/09/02/wybb09022009641386.jpg\",\"keyword\":\"航海大时代\",\"property\":0,\"orderts\":1409641242334,\"content\":\"\",\"contentVpicList\":\"\",\"newsClass\":\"1\",\"topicId\":0,\"newsPicTitle\":\"\",\"bigPicUrl\":\"\",\"iosUrl\":\"\",\"bigPicTitle\":\"\",\"addTime\":\"2014-09-02 14:45:38\"}";
		// Six news entries are built the same way from the second string, with the same per-pass
		// failure handling.
		for (int i = 0; i < 6; i++) {
			try {
				JSONObject json = new JSONObject(newsJsonStr);
				NewsDetail news = NewsDetail.newsCreateFromJSON(json);
				newsList.add(news);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList<ActivityCenter> getActList() {
		return actList;
	}

	public ArrayList<NewsDetail> getNewsList() {
		return newsList;
	}

	public ArrayList<Video> getVideoList() {
		return videoList;
	}

}
