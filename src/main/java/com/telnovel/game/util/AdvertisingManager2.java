/*
 * Fetches advertising data from several backend endpoints and hands the parsed results to callers;
 * it also builds an ad popup dialog. Each fetch method first checks SystemProperty.SC_GUANGGAO and
 * gets the shared RequestManager. It then builds a Request through RequestBuilder and registers an
 * anonymous DataLoadListener whose onSuccess and onCacheLoaded both parse the body with
 * AdvertisingParser. Results go either to the static MainApplication.adInfos field or to an
 * AdDataCallBack supplied by the caller. Network results for GoodYe groups also trigger one
 * fire-and-forget statistics request per non-null ad, and a lazily built static map turns position
 * keys into statistics labels.
 */
package com.telnovel.game.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.ad.bean.CmsAdPositionModel;
import com.telnovel.game.ad.bean.CustomAdOsParent;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.net.RequestManager.DataLoadListener;
import com.telnovel.game.net.RequestManager.Request;
import com.telnovel.game.parse.AdvertisingParser;
import com.telnovel.game.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvertisingManager2 {

	/**
	 * Several CMS keys hold the same string as a HOME_* constant below, e.g.
	 * CMS_HOME_FOCUS_AD_0001 and HOME_FOCUS_AD_0001 are both "home_focus_AD_0001", so they act as
	 * one key in sAdStatisticsMap and anywhere strings are compared.
	 */
	public static final String CMS_HOME_FOCUS_AD_0001="home_focus_AD_0001";
	public static final String CMS_HOME_FOCUS_AD_0002="home_focus_AD_0002";
	public static final String CMS_HOME_FOCUS_AD_0003="home_focus_AD_0003";
	public static final String CMS_HOME_FOCUS_AD_0004="home_focus_AD_0004";
	public static final String CMS_HOME_BANNER_AD_0005="home_banner_AD_0005";
	public static final String CMS_HOME_BANNER_AD_0006="home_banner_AD_0006";
	public static final String CMS_HOME_BANNER_AD_0007="home_banner_AD_0007";
	public static final String CMS_HOME_BANNER_AD_0008="home_banner_AD_0008";
	public static final String CMS_HOME_BANNER_AD_0009="home_banner_AD_0009";
	
	public static final String HOME_BANNER_AD_0003="home_banner_AD_0003";
	public static final String HOME_BANNER_AD_0004="home_banner_AD_0004";
	public static final String HOME_BANNER_AD_0005="home_banner_AD_0005";
	public static final String HOME_BANNER_AD_0006="home_banner_AD_0006";
	public static final String HOME_BANNER_AD_0069="home_banner_AD_0069";
	public static final String HOME_BANNER_AD_0070="home_banner_AD_0070";
	public static final String HOME_BANNER_AD_0071="home_banner_AD_0071";
	
	public static final String HOME_FOCUS_AD_0002="home_focus_AD_0002";
	public static final String HOME_FOCUS_AD_0001="home_focus_AD_0001";
	public static final String HOME_ALERT_AD_0007="home_alert_AD_0007";
	public static final String HOME_ALERT_AD_0008="home_alert_AD_0008";
	public static final String HOME_FULL_AD_0009="home_full_AD_0009";
	public static final String TIPS_FOCUS_AD_0029="tips_focus_AD_0029";
	public static final String TIPS_FOCUS_AD_0030="tips_focus_AD_0030";
	public static final String TIPSDS_FOCUS_AD_0028="tipsDS_focus_AD_0028";
	public static final String VIDEODS_PAUSEMOVIE_AD_0019="videoDS_pausemovie_AD_0019";
	public static final String VIDEODS_BANNER_AD_0064="videoDS_banner_AD_0064";
	public static final String VIDEODS_PREMOVIE_AD_0018="videoDS_premovie_AD_0018";
	public static final String VIDEO_BANNER_AD_0017="video_banner_AD_0017";	
	public static final String VIDEO_FOCUS_AD_0016="video_focus_AD_0016";
	public static final String  PICTURE_BANNER_AD_0021="picture_banner_AD_0021";
	public static final String NEWSDS_BANNER_AD_0015="newsDS_banner_AD_0015";
	public static final String NEWSDS_BANNER_AD_0014="newsDS_banner_AD_0014";
	public static final String NEWS_BANNER_AD_0012="news_banner_AD_0012";
	public static final  String NEWS_FOCUS_AD_0010="news_focus_AD_0010";
	public static final String NEWS_FOCUS_AD_0011="news_focus_AD_0011";
	public static final String LIBRARYDS_BANNER_AD_0031="libraryDS_banner_AD_0031";
	public static final String LIVE_BANNER_AD_0022="live_banner_AD_0022";
	
	public static final String HOME_AD_GROUP_1="Home_AD_Group_1";
	
	public static final String NEWS_LIST="news_list";	
	public static final String NEWS_LIST_GAME="news_list_game";
	
	public static final String GAME_FOCUS_AD_0027="game_focus_AD_0027";
	public static final String GAME_FOCUS_AD_0068="game_focus_AD_0068";

	public static final String STARTUP_AD_GROUP = "Startup_Ad_Group";
	public static final String STARTUP_ALERT_AD_GROUP = "Startup_Alert_Ad_Group";
	
	public static final String VIDEODETAILS_LIST = "videoDetails_list";

	public static final String VIDEOLIST_AD_GROUP = "VideoList_AD_Group";

	public static final String VIDEODETAIL_AD_GROUP = "VideoDetail_AD_Group";

	public static final String NEWSDETAIL_AD_GROUP = "NewsDetail_AD_Group";

	public static final String NEWSLIST_AD_GROUP = "NewsList_AD_Group";
	
	public static final String GAMELIVE_AD_GROUP = "GameLive_AD_Group";
	
	public static final String PCGAMEDETAIL_AD_GROUP = "PCGameDetail_AD_Group";
	
	public static final String PICTURELIST_AD_GROUP = "PictureList_AD_Group";
	
	public static final String STRATEGYHOME_AD_GROUP = "StrategyHome_AD_Group";
	
	public static final String GAMEHOME_AD_GROUP = "GameHome_AD_Group";
	
	/**
	 * HOME_AD_GROUP is an alias and always carries the same value as HOME_AD_GROUP_1,
	 * "Home_AD_Group_1".
	 */
	public static final String HOME_AD_GROUP=HOME_AD_GROUP_1;
	
	public static final String VIDEO_RELEVANT_GROUP = "Video_Relevant_Group";
	
	public static final String StrategyList_AD_Group = "StrategyList_AD_Group";
	
	public static final String SKIP_TYPE = "skip_type";
	
	public static final String FROM_SKIP_STRATEGYDETAIL_TYPE = "from_skip_strategyDetial_type";
	
	public static final String FROM_SKIP_DYOUDETAIL_TYPE = "from_skip_dyouDetial_type";
	
	/**
	 * Single comma-joined string of the nine CMS home keys in declared order, e.g.
	 * "home_focus_AD_0001,home_focus_AD_0002,...,home_banner_AD_0009", matching the String form
	 * taken by requestPositionAd.
	 */
	public static final String CMS_HOME_AD_GOURP = CMS_HOME_FOCUS_AD_0001+","+CMS_HOME_FOCUS_AD_0002+","+CMS_HOME_FOCUS_AD_0003+","
			+CMS_HOME_FOCUS_AD_0004+","+CMS_HOME_BANNER_AD_0005+","+CMS_HOME_BANNER_AD_0006+","+CMS_HOME_BANNER_AD_0007+","+CMS_HOME_BANNER_AD_0008+","
			+CMS_HOME_BANNER_AD_0009;

	/** 映射  <广告位KEY--广告位名称>*/
	private static Map<String, String>  sAdStatisticsMap;
	
	
    /**
     * 获取广告信息数据
     * @param context
     * @param cacheType
     */
    public static void requestAdInfo(Context context, int cacheType) {
    	// With the flag off the method returns at once, leaving MainApplication.adInfos unchanged;
    	// no callback exists here to report that.
    	if(SystemProperty.SC_GUANGGAO){
    		 RequestManager reqManager = RequestManager.getInstance(context);
             Request request = RequestBuilder.getAdInfo();
             DataLoadListener dataListener = new DataLoadListener() {

                 @Override
                 public void onSuccess(int statusCode, String content) {
                 	
                 	// The cleanup unwraps JSON objects that were sent as quoted strings. Trace for
                 	// "data":"{\"a\":1}": removing "\"{" gives "data":{\"a\":1}"; removing "}\""
                 	// gives "data":{\"a\":1}; stripping backslashes gives "data":{"a":1}. Because
                 	// all backslashes are stripped, any legitimately escaped character elsewhere
                 	// in the body is affected too.
                 	MainApplication.adInfos = AdvertisingParser.parserAdInfo(content.replace("\"{", "{").replace("}\"", "}").replace("\\", ""));
                
                 }

                 // Failures are swallowed, so adInfos keeps whatever a previous success or cache
                 // load stored.
                 @Override
                 public void onFailure(Throwable error, String errMsg) {

                 }

				@Override
				public void onCacheLoaded(String content) {
					// Cached content goes through the same cleanup as live content, so both
					// sources reach the parser in the same shape; with some cache modes both may
					// run and the later one wins.
					MainApplication.adInfos = AdvertisingParser.parserAdInfo(content.replace("\"{", "{").replace("}\"", "}").replace("\\", ""));
					
				}

             };

             // cacheType is passed through unchanged; it decides whether onCacheLoaded, onSuccess
             // or both fire.
             reqManager.requestData(request, dataListener, cacheType);
    	}
   
	}
    /**
     * 获取cms 具体内容的版本对应的广告接口
     * @param context
     * @param cacheType
     * @param callBack
     */
	public static void requestVersionAd(Context context, int cacheType, final AdDataCallBack callBack) {
		if (SystemProperty.SC_GUANGGAO) {
			RequestManager reqManager = RequestManager.getInstance(context);
			// Unlike the position requests, this one sends the full version name rather than its
			// first three characters.
			Request request = RequestBuilder.getVersionCmsAllAd(PhoneUtils.getCurrentAppVersionName(context));
			DataLoadListener dataListener = new DataLoadListener() {

				@Override
				public void onSuccess(int statusCode, String content) {
					// The body goes to parserAdCMS without the quote and backslash cleanup used by
					// requestPositionAd.
					callBack.setCmsData(AdvertisingParser.parserAdCMS(content));
				}

				// No callback is made on failure or when the flag is off, so callers of this
				// method and of requestPositionAd get no signal in those cases.
				@Override
				public void onFailure(Throwable error, String errMsg) {

				}

				@Override
				public void onCacheLoaded(String content) {
					callBack.setCmsData(AdvertisingParser.parserAdCMS(content));

				}

			};

			reqManager.requestData(request, dataListener, cacheType);
		}
	}

	/**
	 * 根据版本号和位置分组名称  获取广告内容
	 * @param positions
	 * @param context
	 * @param cacheType
	 * @param callBack
	 */
	public static void requestPositionAd(ArrayList<String> positions, Context context, int cacheType, final AdDataCallBack callBack) {
		if (SystemProperty.SC_GUANGGAO) {
			RequestManager reqManager = RequestManager.getInstance(context);
			// substring(0, 3) keeps the major.minor prefix, e.g. "3.1.2" becomes "3.1". A version
			// name shorter than three characters makes substring throw here, since this overload
			// has no try block.
			Request request = RequestBuilder.getPositionCmsAd(positions, PhoneUtils.getCurrentAppVersionName(context).substring(0, 3));
			DataLoadListener dataListener = new DataLoadListener() {

				@Override
				public void onSuccess(int statusCode, String content) {
					callBack.setCmsData(AdvertisingParser.parserAdCMS(content.replace("\"{", "{").replace("}\"", "}").replace("\\", "")));
				}

				@Override
				public void onFailure(Throwable error, String errMsg) {

				}

				@Override
				public void onCacheLoaded(String content) {
					callBack.setCmsData(AdvertisingParser.parserAdCMS(content.replace("\"{", "{").replace("}\"", "}").replace("\\", "")));

				}

			};

			reqManager.requestData(request, dataListener, cacheType);
		}
	}
	/**
	 * 根据版本号和位置分组名称  获取广告内容
	 * @param positions
	 * @param context
	 * @param cacheType
	 * @param callBack
	 */
	public static void requestPositionAd(String positions, Context context, int cacheType, final AdDataCallBack callBack) {
		if (SystemProperty.SC_GUANGGAO) {
			RequestManager reqManager = RequestManager.getInstance(context);
			// "3.1" is the value sent if reading or trimming the version name throws; the
			// exception is discarded.
			String versionName = "3.1";
			try {
				 // subSequence(0, 3) yields the same three-character prefix as the ArrayList
				 // overload, e.g. "3.2.0" becomes "3.2".
				 versionName = PhoneUtils.getCurrentAppVersionName(context).subSequence(0, 3).toString();
			} catch (Exception e) {
				 
			}
			Request request = RequestBuilder.getPositionCmsAd(positions, versionName);
			DataLoadListener dataListener = new DataLoadListener() {

				@Override
				public void onSuccess(int statusCode, String content) {
					// The body gets the same unwrap cleanup as requestAdInfo before parserAdCMS,
					// e.g. "x":"{\"k\":1}" reaches the parser as "x":{"k":1}.
					callBack.setCmsData(AdvertisingParser.parserAdCMS(content.replace("\"{", "{").replace("}\"", "}").replace("\\", "")));
				}

				@Override
				public void onFailure(Throwable error, String errMsg) {

				}

				@Override
				public void onCacheLoaded(String content) {
					callBack.setCmsData(AdvertisingParser.parserAdCMS(content.replace("\"{", "{").replace("}\"", "}").replace("\\", "")));

				}

			};

			reqManager.requestData(request, dataListener, cacheType);
		}
	}
	/**
	 * 广告回调接口   主要为 自定义广告，鸽王广告，cms接口等三种形式
	 *
	 */
	public static abstract class AdDataCallBack{
		/**
		 * Every hook has an empty body, so a subclass overrides only what its request uses.
		 * requestAdGroup calls setGoodYeData and setGoodYeJsonData, requestCustomAdOsGroup calls
		 * setCustomAdOs and setCustomAdOsJsonData, and the version and position requests call
		 * setCmsData.
		 */
		public void setGoodYeData(List<GoodYeParent> goodYeLists){};

		public void setCmsData(List<CmsAdPositionModel> cmsAdInfos){};
		
		public void setGoodYeJsonData(String content){};
		
		/**
		 * Called only by requestAdGroup and requestCustomAdOsGroup: synchronously when the flag is
		 * off, and from onFailure after a network error.
		 */
		public void notDataOrOnFail(){};
		
		public void setCustomAdOs(List<CustomAdOsParent> lits){};
		 
		public void setCustomAdOsJsonData(String json){};
	}
	
	/**
	 * 获取鸽王的广告数据
	 * @param groupType
	 * @param context
	 * @param cacheType
	 * @param callBack
	 */
	public static void requestAdGroup(final String groupType ,final Context context, int cacheType, final AdDataCallBack callBack){
		// With the flag off the callback fires before this method returns, on the caller's thread,
		// and no request is made.
		if(!SystemProperty.SC_GUANGGAO){
			callBack.notDataOrOnFail();
		}else{
			RequestManager reqManager = RequestManager.getInstance(context);
            Request request = RequestBuilder.getGoodYe(groupType);
            DataLoadListener dataListener = new DataLoadListener() {

                @Override
                public void onSuccess(int statusCode, String content) {
                	
                	// For STARTUP_AD_GROUP the caller gets two calls in order: the raw JSON first,
                	// then the parsed list. For other groups only the parsed list arrives.
                	if(STARTUP_AD_GROUP.equals(groupType)){
                		//启动广告组直接返回原始json数据
                		callBack.setGoodYeJsonData(content);
                	}
                	List<GoodYeParent> goodYeLists = AdvertisingParser.parserGoodYeAd(content);
                	// Statistics are sent after the callback runs and only from this network
                	// branch; the cache branch below delivers data without sending any statistics
                	// request.
                	callBack.setGoodYeData(goodYeLists);
                	//goodYe统计
                	goodYeScStatistics(context, goodYeLists);
                }

                @Override
                public void onFailure(Throwable error, String errMsg) {
                	callBack.notDataOrOnFail();
                }

				@Override
				public void onCacheLoaded(String content) {
					if(STARTUP_AD_GROUP.equals(groupType)){
                		//启动广告组直接返回原始json数据
                		callBack.setGoodYeJsonData(content);
                	}
					// A cache hit delivers the parsed list exactly as onSuccess would, but
					// goodYeScStatistics is not called from this branch.
					callBack.setGoodYeData(AdvertisingParser.parserGoodYeAd(content));

				}

             };
             reqManager.requestData(request, dataListener, cacheType);
             
	        }

	}
	
	/**
	 * Same flow as the four-argument form, except that category is passed to parserGoodYeAd on
	 * both the network and the cache path, so the returned list depends on it.
	 */
	public static void requestAdGroup(final String groupType , final Context context, int cacheType, final AdDataCallBack callBack, final String category){
		if(!SystemProperty.SC_GUANGGAO){
			callBack.notDataOrOnFail();
		}else{
			RequestManager reqManager = RequestManager.getInstance(context);
            Request request = RequestBuilder.getGoodYe(groupType);
            DataLoadListener dataListener = new DataLoadListener() {

                @Override
                public void onSuccess(int statusCode, String content) {
                	
                	if(STARTUP_AD_GROUP.equals(groupType)){
                		//启动广告组直接返回原始json数据
                		callBack.setGoodYeJsonData(content);
                	}
                	List<GoodYeParent> goodYeParents = AdvertisingParser.parserGoodYeAd(content, category);
                	callBack.setGoodYeData(goodYeParents);
                	//goodYe统计
                	goodYeScStatistics(context, goodYeParents);
                }

                @Override
                public void onFailure(Throwable error, String errMsg) {
                	callBack.notDataOrOnFail();
                }

				@Override
				public void onCacheLoaded(String content) {
					if(STARTUP_AD_GROUP.equals(groupType)){
                		//启动广告组直接返回原始json数据
                		callBack.setGoodYeJsonData(content);
                	}
					callBack.setGoodYeData(AdvertisingParser.parserGoodYeAd(content, category));

				}

             };
             reqManager.requestData(request, dataListener, cacheType);
             
	        }
	
	}
	/**
	 * 自定义广告请求接口
	 * @param groupType
	 * @param context
	 * @param cacheType
	 * @param callBack
	 * @param category
	 */
	public static void requestCustomAdOsGroup(final String groupType , final Context context, int cacheType, final AdDataCallBack callBack, final String category){
		// Mirrors requestAdGroup but uses the custom-ad endpoint and parser, and sends no
		// statistics requests on either path.
		if(!SystemProperty.SC_GUANGGAO){
			callBack.notDataOrOnFail();
		}else{
			RequestManager reqManager = RequestManager.getInstance(context);
            Request request = RequestBuilder.getCustomAdOsRequest(groupType);
            DataLoadListener dataListener = new DataLoadListener() {
            	@Override
                public void onSuccess(int statusCode, String content) {
                	if(STARTUP_AD_GROUP.equals(groupType)){
                		//启动广告组直接返回原始json数据
                		callBack.setCustomAdOsJsonData(content);
                	}
                	// category goes to parserCustomAdOs, so the same group can yield different
                	// lists per category; the raw-JSON hook above fires first only for
                	// STARTUP_AD_GROUP.
                	callBack.setCustomAdOs(AdvertisingParser.parserCustomAdOs(content, category));
                }

                @Override
                public void onFailure(Throwable error, String errMsg) {
                	callBack.notDataOrOnFail();
                }

				@Override
				public void onCacheLoaded(String content) {
					if(STARTUP_AD_GROUP.equals(groupType)){
                		//启动广告组直接返回原始json数据
                		callBack.setCustomAdOsJsonData(content);
                	}
					callBack.setCustomAdOs(AdvertisingParser.parserCustomAdOs(content, category));

				}

             };
             reqManager.requestData(request, dataListener, cacheType);
	        }
	}
	
	
	/**
	 * 通过广告位名称获取到对应的统计
	 * @param yeAd
	 */
	public static String getStatisticStr(GoodYe yeAd){
		// The GoodYe ad's position name is the lookup key, so the label depends on the server
		// sending one of the keys mapped below.
		String adPosition = yeAd.getAdPositionName();
		return getStatisticStr(adPosition);
	}
	
	/**
	 * 通过cmsKey获取对应的统计
	 * @param cmsAd
	 */
	public static String getStatisticStr(CmsAdPositionModel cmsAd){
		// A CMS ad is looked up by its key, so keys such as "home_banner_AD_0005" resolve the same
		// way as the equal-valued HOME_* constants.
		String adPosition = cmsAd.getKey();
		return getStatisticStr(adPosition);
	}
	
	public static String getStatisticStr(String adPosition) {
		// The map is built on the first lookup and then reused by every later call. HashMap keeps
		// one value per key, so a later put replaces an earlier one with the same string.
		if(sAdStatisticsMap==null){
			sAdStatisticsMap = new HashMap<String, String>();
			sAdStatisticsMap.put(CMS_HOME_FOCUS_AD_0001,"头条/轮播图广告1位");	
			sAdStatisticsMap.put(CMS_HOME_FOCUS_AD_0002,"头条/轮播图广告4位");
			sAdStatisticsMap.put(CMS_HOME_FOCUS_AD_0003,"头条/轮播图广告5位");
			sAdStatisticsMap.put(CMS_HOME_FOCUS_AD_0004,"头条/轮播图广告6位");
			sAdStatisticsMap.put(CMS_HOME_BANNER_AD_0005,"头条/热门推荐广告1位");
			sAdStatisticsMap.put(CMS_HOME_BANNER_AD_0006,"头条/热门推荐广告2位");
			sAdStatisticsMap.put(CMS_HOME_BANNER_AD_0007,"头条/热门推荐广告3位");
			sAdStatisticsMap.put(CMS_HOME_BANNER_AD_0008,"头条/热门推荐广告4位");
			sAdStatisticsMap.put(CMS_HOME_BANNER_AD_0009,"头条/热门推荐广告5位");
			
			// This put replaces the label stored for CMS_HOME_FOCUS_AD_0001 because both constants
			// are "home_focus_AD_0001"; likewise HOME_BANNER_AD_0005 and HOME_BANNER_AD_0006 below
			// replace the CMS banner 0005 and 0006 labels.
			sAdStatisticsMap.put(HOME_FOCUS_AD_0001, "头条/轮播图广告2位");
			sAdStatisticsMap.put(HOME_FOCUS_AD_0002, "头条/轮播图广告3位");
			sAdStatisticsMap.put(HOME_BANNER_AD_0003, "头条/热门推荐广告1位");
			sAdStatisticsMap.put(HOME_BANNER_AD_0004, "头条/热门推荐广告4位");
			sAdStatisticsMap.put(HOME_BANNER_AD_0005, "头条/今日要闻广告5位");
			sAdStatisticsMap.put(HOME_BANNER_AD_0006, "头条/今日要闻广告6位");
				
			sAdStatisticsMap.put(TIPS_FOCUS_AD_0029, "头条/攻略/手游/推荐/轮播图广告2位");
			sAdStatisticsMap.put(TIPS_FOCUS_AD_0030, "头条/攻略/端游/推荐/轮播图广告2位");
				
			}
			// An unmapped or null position returns null, e.g. "live_banner_AD_0022" has no entry
			// here.
			return sAdStatisticsMap.get(adPosition);

	}
	/**
	 * 对每条鸽王广告发送统计请求
	 * @param parserGoodYeAd 
	 */
	private static void goodYeScStatistics(Context context, List<GoodYeParent> parserGoodYeAd) {
		// A null or empty list sends nothing.
		if(parserGoodYeAd!=null&&parserGoodYeAd.size()>0){
			for (int i = 0; i < parserGoodYeAd.size(); i++) {
				GoodYeParent goodYeParent = parserGoodYeAd.get(i);
				// Null parents and parents without a GoodYe are skipped, so one bad entry does not
				// stop statistics for the rest.
				if(goodYeParent!=null){
					GoodYe goodYe = goodYeParent.getGoodYe();
					if( goodYe!=null){
						// One request per ad; getSc() is handed to RequestBuilder without any
						// check.
						sendGoodYeStatisticsRequest(goodYe.getSc(), context);
					}
				}
			}
		}
		
		
	}
	/**
	 * 给广告发送统计  因为sc是http路径，所以可以直接进行http请求即可
	 * 注意出来的结果直接无视
	 * @param sc
	 */
	public static void sendGoodYeStatisticsRequest(String sc,Context context){
		RequestManager reqManager = RequestManager.getInstance(context);
		Request request = RequestBuilder.getGoodYeStatisticsRequest(sc);
		DataLoadListener dataListener = new DataLoadListener() {
					
			@Override
			public void onSuccess(int statusCode, String content) {
			
			}
			
			@Override
			public void onFailure(Throwable error, String errMsg) {
				
			}

			@Override
			public void onCacheLoaded(String content) {

			}

		};
		// CACHE_TYPE_NOCACHE makes each call go to the network, and the empty listener above
		// discards every outcome.
		reqManager.requestData(request, dataListener, RequestManager.CACHE_TYPE_NOCACHE);
	}
	/**
	 * 弹出广告dialog
	 * @param context
	 * @param goodYe
	 */
	 public static Dialog alertAdversitingDialog(final Context context, final GoodYe goodYe){
		 // Passing null for both listeners and both texts leaves the defaults: cancel closes the
		 // dialog, ok follows the ad and then closes it.
		 return  alertAdversitingDialog(context, goodYe, null, null, null, null);

	 }
	 /**
	  * 弹窗广告，并且可以设置退出的点击
	  * @param context
	  * @param goodYe
	  * @param leftClick
	  * @param leftText
	  * @return
	  */
	 public static Dialog alertAdversitingQuitDialog(final Context context, final GoodYe goodYe, final OnClickListener leftClick,final String leftText){
		 // Only the left button is customised. The given listener replaces the default close
		 // action, so that listener must dismiss the dialog if it should close.
		 return  alertAdversitingDialog(context, goodYe, leftClick, null, leftText, null);

	 }
	//封装的广告dialog 返回的是dialog
	public static Dialog alertAdversitingDialog(final Context context,final GoodYe goodYe,final OnClickListener leftClick, final OnClickListener rightClick,final String lefeText,final String rightText){
		// getCustom() is used without a null check below, so callers pass a GoodYe whose custom
		// part is set.
		final Dialog dialog = new Dialog(context, R.style.dialog);

		View view = View.inflate(context, R.layout.alert_advertising, null);
		dialog.setContentView(view);
		// A touch outside cancels the dialog in every branch, including when the buttons use
		// caller listeners.
		dialog.setCanceledOnTouchOutside(true);
		Button cancelBtn = (Button) view.findViewById(R.id.cancel);
		Button okBtn = (Button) view.findViewById(R.id.ok);
		RelativeLayout imageRela = (RelativeLayout) view.findViewById(R.id.content_image);
		RelativeLayout rlRela = (RelativeLayout) view.findViewById(R.id.content_rl);

		// 从数据层解析广告数据并显示 若有广告图片显示广告的图片，否则走文字
		if (null != goodYe.getCustom().getAd_url() && !"".equals(goodYe.getCustom().getAd_url())) {
			RoundAngleImageView imageView = (RoundAngleImageView) view.findViewById(R.id.alert_ad_imageview);
			imageView.setDefBitmapResID(R.drawable.def_white_normal);
			imageRela.setVisibility(View.VISIBLE);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the image follows the ad through PageCtrl and then cancels, the same
					// action as the default ok button.
					PageCtrl.advertisingSkip(context, goodYe);
					dialog.cancel();
				}
			});
			// In the image branch the dialog is shown only when this handler receives a message
			// whose what is 10000; other messages do nothing. new Handler() binds to the calling
			// thread's Looper, so this method must run on a thread that has one, such as the main
			// thread.
			imageView.loadImage(goodYe.getCustom().getAd_url(),new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					int what = msg.what;
					switch (what) {
					case 10000:
						dialog.show();
						break;
					default:
						break;
					}
				};
			});
			rlRela.setVisibility(View.GONE);
		} else if(goodYe.getCustom().getAd_title() != null && !"".equals(goodYe.getCustom().getAd_title())){
			//文字内容广告数据
			TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
			tvContent.setText(goodYe.getCustom().getAd_title());
			imageRela.setVisibility(View.GONE);
			rlRela.setVisibility(View.VISIBLE);
			// Text ads have no loading step, so the dialog is shown at once, before the button
			// listeners below are attached.
			dialog.show();
		}
		// 点击取消直接做关闭的操作
		if (leftClick != null) {
			// A caller-supplied listener fully replaces the close action for this button.
			cancelBtn.setOnClickListener(leftClick);
		} else {
			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
		}
		if (lefeText != null) {
			cancelBtn.setText(lefeText);
		}

		if (rightClick != null) {
			okBtn.setOnClickListener(rightClick);
		} else {
			okBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The default ok action navigates first and then cancels, so the dialog closes
					// whether or not the navigation opens a page.
					PageCtrl.advertisingSkip(context, goodYe);
					dialog.cancel();
				}
			});
		}
		if (rightText != null) {
			okBtn.setText(rightText);
		}
		// The dialog is returned in every case. In the image branch it may not be showing yet, and
		// with neither an image URL nor a title nothing calls show, so the caller decides whether
		// to show or drop it.
		return dialog;	 
	 }
	
}
