/*
 * Shows one news article in a WebView. It reads the news id, request type and optional URI from
 * the launch intent, and push extras override them. It then picks a detail request by request type
 * and parses the cached or network response into detailNews, which drives rendering, comments,
 * collecting, sharing and the bottom ad. When the page finishes loading, the WebViewClient may
 * build a game recommendation gallery, requests an ad group and loads comments. The ad callback
 * stores both bottom ads and injects the matching one through a JavaScript call. Comments written
 * in CommentActivity come back through onActivityResult and are posted, and a successful post
 * reloads the comment list.
 */
package com.telnovel.game;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.ad.bean.CmsAdPositionModel;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.bean.NewsTab;
import com.telnovel.game.cyan.CyanUtil;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.NewsChannelParser;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.MathTool;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.SPUtils;
import com.telnovel.game.util.ShareUtil;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.UIHelper;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields such as mTopicId, isNewsLoading, isLoadComment, commentsData, newsTitle, newsUrl and the
 * views are inherited from NewsDetailBaseActivity, so this class depends on the base class setting
 * them up in its own onCreate and initComponent.
 */
public class NewsDetailActivity extends NewsDetailBaseActivity {
    private static final String TAG = "NewsDetailActivity";
    /**
     * Must be a numeric string, otherwise initComponent finishes the activity; it is also the key
     * for the collection table and the click record.
     */
    private String newsId;

	private String newsClass = null;
	private String newsChannel = null;
    ArrayList<GiftModel> giftList = null;

    /**
     * When non-empty it selects the search-style detail request and also becomes the share path,
     * whatever requestType is.
     */
    private String newsUri; // 扩展链接
    /**
     * A path prefix chosen in getDetailNews; it is combined with newsId by ShareUtil when sharing
     * and saved as the source URL when collecting.
     */
    private String newsShareUri; // 分享链接
    private String channelId;
    public static final String CHANNEL_ID = "CHANNEL_id";
    public static final String NEWS_IDS = "NEWS_IDS";
    public static final String NEWS_THUMBNAIL = "NEWS_THUMBNAIL";
    public static final String NEWS_URI = "NEWS_URI";
    public static final String NEWS_NTS = "NEWS_NTS";

    /**
     * Read from the "fgmt_arg_type" extra with default 0, and forced to 5 for push launches; it
     * selects the endpoint and share path, and the values 2, 6, 7 and 8 suppress the
     * recommendation gallery.
     */
    private int requestType;

    private NewsDetail detailNews;
    public NewsDetail mDyouAdv; //端游广告
    public NewsDetail mSyouAdv; //手游广告

    /**
     * Holds the text between posting a comment and the post's success callback, which passes it to
     * the statistics record.
     */
    private String commentContent;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 首先获取Id,以便今后使用
        if (savedInstanceState != null && savedInstanceState.containsKey("topicId")) {
            mTopicId = savedInstanceState.getLong("topicId");
        }
        // 接下来就可以初始化下面的方法了
        initComponent();
        initListener();
        // A timestamp of 0 is passed here and on every retry from the empty view.
        getNewsDataByNewsId(0, newsId);
        //点击过后，将其ID存到SP里
        SharedPreferenceManager.write(mContext, "sp_name_news_item_click", "pref_key_news_item_click"+newsId, newsId);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("topicId", mTopicId);
    }
    
    @Override
    protected void initComponent() {
        super.initComponent();
        L.d(TAG, "NewsDetailActivity initComponent ");
        Intent intent = getIntent();
        channelId=intent.getStringExtra(CHANNEL_ID);
        newsId = intent.getStringExtra(NEWS_IDS);
        requestType = intent.getIntExtra("fgmt_arg_type", 0);
        newsUri = intent.getStringExtra(NEWS_URI);
        String pushNewsId =  intent.getStringExtra("i");
        String pushUri =  intent.getStringExtra("s");
        // Both push extras must be present. If only one arrives, the regular intent extras are
        // kept unchanged.
        if(pushNewsId!=null&&pushUri!=null){
        	newsId=pushNewsId;
        	requestType=5;
        	newsUri=pushUri;
        }
        // A missing or non-numeric id ends the activity; for example, "12a" fails
        // MathTool.isNumeric.
        if (newsId != null) {
            if (!MathTool.isNumeric(newsId)) {
            	L.d(TAG,"FragmentParentNewsDetail initComponent finish");
                finish();
            }
        } else {
        	finish();
        }

        initWebView(wvWebView);
        // The collect icon reflects whether the id is already in the local news table.
        boolean isRecollect = MyDBUtils.getInstance(mContext).isExistedInNewsTab(newsId);
        if (isRecollect) {
            btnCollection.setImageResource(R.drawable.icon_collect_pressed);
        } else {
            btnCollection.setImageResource(R.drawable.icon_collect_normal);
        }
        btnCollection.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The table is queried again on every click, so the toggle follows the stored
                // state rather than the icon.
                boolean isRecollect = MyDBUtils.getInstance(mContext).isExistedInNewsTab(newsId);
                if (isRecollect) {
                    MyDBUtils.getInstance(mContext).deleteNews(newsId);
                    UIHelper.toast(getApplicationContext(), "取消收藏成功");
                    btnCollection.setImageResource(R.drawable.icon_collect_normal);
                } else {
                    // Nothing can be saved until a detail response has been parsed.
                    if (detailNews == null) {
                        return;
                    }
                    BIStatistics.setEvent("收藏-新闻详情页",null);
                    NewsTab mNews = new NewsTab();
                    // Marked as video ("1") when the content has at least one vpic entry,
                    // otherwise "0".
                    mNews.setIsVideo(detailNews.getContentVpicList() != null && detailNews.getContentVpicList().size() > 0 ? "1" : "0");
                    mNews.setName(detailNews.getTitle());
                    mNews.setNewsId(newsId);
                    mNews.setPicURL(getImageUrl(detailNews));
                    mNews.setSourceURL(newsShareUri);
                    mNews.setTypeKind(requestType + "");
                    mNews.setTimestamp(System.currentTimeMillis() + "");
                    MyDBUtils.getInstance(mContext).addNews(mNews);
                    UIHelper.toast(getApplicationContext(), "收藏成功");
                    btnCollection.setImageResource(R.drawable.icon_collect_pressed);
                }
            }
        });
    }

    private void initListener() {
        // 空页面监听
        vEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
            	L.d(TAG, "  vEmptyView onClick 加载数据了啊！！！	");
                // Tapping the empty view retries the same request with timestamp 0.
                getNewsDataByNewsId(0, newsId);
            }
        });

        mTitleView.setRightDiyBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bottom-bar action is guarded the same way: a toast if there is no network,
                // then silence while the news is still loading.
                if (!CheckNetWorkStatus.isNetworkAvailable(getApplicationContext())) {
                    UIHelper.toast(getApplicationContext(), R.string.no_net);
                    return;
                }
                if (isNewsLoading) {
                    return;
                }
                if (detailNews != null) {
                    String topic_source_id = CyanUtil.getCyanParamsFromNews(detailNews);
                    PageCtrl.startCommentListActivity(mContext, topic_source_id);
                }
            }
        });

        tvOpenKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!CheckNetWorkStatus.isNetworkAvailable(getApplicationContext())) {
                    UIHelper.toast(getApplicationContext(), R.string.no_net);
                    return;
                }
                if (isNewsLoading) {
                    return;
                }
                startWriteCommentActivity("", null);
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!CheckNetWorkStatus.isNetworkAvailable(getApplicationContext())) {
                    UIHelper.toast(getApplicationContext(), R.string.no_net);
                    return;
                }
                if (isNewsLoading) {
                    return;
                }
                share();
            }
        });
    }

    /**
     * A null id shows empty type 2, the same state a failed request shows.
     */
    private void getNewsDataByNewsId(long NewsNts, String newsId) {
        if (newsId != null) {
            getDetailNews(NewsNts, newsId);
        } else {
            vEmptyView.setVisibility(View.VISIBLE);
            vEmptyView.setEmptyType(2);
        }
    }

    /**
     * Builds a default detail request and then replaces it by priority: a non-empty newsUri wins,
     * otherwise requestType chooses. For example, with newsUri empty and requestType 3, the game
     * request is used and the share path is "/cont/popgame/news/". Types that match no branch,
     * such as 8, keep the default request and leave newsShareUri unchanged.
     */
    private void getDetailNews(long NewsNts, String newsId) {
    	L.d(TAG, "getDetailNews newsid = " + newsId);
        // Empty type 1 is set before requesting; types 2 and 3 below mark request failure and
        // unusable content.
        vEmptyView.setEmptyType(1);
        RequestManager dm = RequestManager.getInstance(this.getApplicationContext());
        RequestManager.Request request = RequestBuilder.getNewsDetailRequest(newsId, NewsNts,channelId);
        if (!TextUtils.isEmpty(newsUri)) {
            request = RequestBuilder.getSearchNewsDetailRequest(newsUri, newsId, NewsNts);
            newsShareUri = newsUri;
        } else {
            if (requestType == 0 || requestType == 1) {
                request = RequestBuilder.getNewsDetailRequest(newsId, NewsNts,channelId);
                newsShareUri = "/ops/news/";
            } else if (requestType == 3 || requestType == 7) {
                request = RequestBuilder.getGameNewsDetailRequest(newsId, NewsNts);
                newsShareUri = "/cont/popgame/news/";
            } else if (requestType == 2) {
                request = RequestBuilder.getStrategyNewsDetailRequest(newsId, NewsNts + "");
                newsShareUri = "/cont/strategy/news/";
            } else if (requestType == 4 || requestType == 5 || requestType == 6) {
                if (!TextUtils.isEmpty(newsUri)) {
                    request = RequestBuilder.getSearchNewsDetailRequest(newsUri, newsId, NewsNts);
                }
                newsShareUri = newsUri;
            }
        }
        
        // With CACHE_TYPE_IGNORE_TIME both a cached copy and the network reply may arrive, and
        // each goes through onSuccGetDetail, so the page can render twice.
        dm.requestData(request, new RequestManager.DataLoadListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
            	L.d(TAG, "getDetailNews onSuccess " );
                onSuccGetDetail(content, false);
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
            	L.d(TAG, "getDetailNews onFailure err = " + errMsg + " error = " + error);
                // The empty view appears on failure only if no usable content was shown yet, so a
                // cached article stays visible.
                if (detailNews == null || TextUtils.isEmpty(detailNews.getContentNews())) {
                    vEmptyView.setVisibility(View.VISIBLE);
                    vEmptyView.setEmptyType(2);
                }
            }


            @Override
            public void onCacheLoaded(String content) {
            	L.d(TAG, "getDetailNews onCacheLoaded ");
                onSuccGetDetail(content, true);
            }
        }, RequestManager.CACHE_TYPE_IGNORE_TIME);
    }

    /**
     * Game type "2" selects mDyouAdv and any other type selects mSyouAdv; it does nothing before
     * the detail is parsed, and a null ad is ignored by addBottomAdv.
     */
    public void insertBottomAdv(){
        if (detailNews != null) {
            // 端游广告
            if ("2".equals(detailNews.getGameType())) {
                addBottomAdv(mDyouAdv);
            } else {// 手游广告
                addBottomAdv(mSyouAdv);
            }
        }
    }


    private void onSuccGetDetail(final String json, final boolean isCache) {



        // detailNews is replaced on every call, including by a null or empty parse result, which
        // the check below turns into empty type 3.
        detailNews = NewsChannelParser.newInstance().parserToNewsDetailResult(json);



        if (detailNews != null && !TextUtils.isEmpty(detailNews.getContentNews())) {
            // Cached copies drop the strategy info and live flag, so those two come only from a
            // network reply.
            if (isCache) {
                detailNews.setStrategyInfo(null);
                detailNews.setHasLive(null);
            }

            newsClass = detailNews.getNewsClass();
            newsChannel = detailNews.getNewsChannel();
            mTitleView.setRightDiyBtnVisible(true);
            //显示新闻详情
            showNews(detailNews);
            if (detailNews != null) {
                loadComments(detailNews);
            }
        } else {
            vEmptyView.setVisibility(View.VISIBLE);
            vEmptyView.setEmptyType(3);
        }
    }

    @Override
    public void onScrollForward() {
        super.onScrollForward();
        // 如果位于加载中或未初始化，则不进行下一步动作
        if (isNewsLoading) {
            return;
        }

        if (detailNews != null) {
            String topic_source_id = CyanUtil.getCyanParamsFromNews(detailNews);
            PageCtrl.startCommentListActivity(mContext, topic_source_id);
        }
    }

    /**
     * Both arguments go unread here. The comment text returns through onActivityResult under
     * REQUEST_CODE_COMMENT.
     */
    private void startWriteCommentActivity(String toPersonId, String toPersonName) {
    	BIStatistics
				.setEvent("评论框点击-具体页面",
						"具体页面",
						"新闻详情页");
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), CommentActivity.class);
        startActivityForResult(intent, CommentActivity.REQUEST_CODE_COMMENT);

    }


    /**
     * The title is passed as both share title and text, with the same video flag rule used when
     * collecting.
     */
    private void share() {
        if (detailNews == null) {
            return;
        }
    	//分享：bi
		BIStatistics.setEvent("分享-新闻详情页",null);
        PageCtrl.start2WeiboMoreSharePage(this, WeiboShareActivity.NEWS_FLAG, newsTitle, newsTitle, getImageUrl(detailNews), ShareUtil.getNewsShareAdd(newsId, newsShareUri, newsUrl), detailNews.getContentVpicList() != null && detailNews.getContentVpicList().size() > 0);
    }


    @Override
    protected void initWebView(WebView webView) {
        super.initWebView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
            	L.d(TAG, " onPageFinished  url:" + url);
                // The gallery is built only for request types other than 2, 6, 7 and 8, and only
                // when both the stored switch and the system flag are on. The game codes are a
                // comma-separated list, so "a,b" becomes two entries.
                if (requestType != 2 && requestType != 8 && requestType != 7 && requestType != 6) {

                	//默认加载推荐位
                    boolean gameRecommend = new SPUtils(mContext).getData(SPUtils.SwitchForSP.SP_GAMERECOMMEND_NAME);
                    if(gameRecommend&&SystemProperty.SC_PAGE_AD_DOWNLOAD){
                    	List<String> list=StringUtils.split2List(detailNews.getGameCode(),",");
                    	initGalleryAdv(list);
                    }
                }
                //广告接口请求参数
        		AdvertisingManager2.AdDataCallBack adCallback=new AdvertisingManager2.AdDataCallBack() {
        			@Override
        			public void setGoodYeData(List<GoodYeParent> bean) {
        				for(GoodYeParent doods : bean) {
        					if(doods.getGoodYe() != null && doods.getGoodYe().getAdPositionName().equals("newsDS_banner_AD_0014")) {
        						GoodYe yeAd= doods.getGoodYe();
            					mSyouAdv = NewsDetail.createFromYeAd(yeAd,4);
        					}
        					if(doods.getGoodYe() != null && doods.getGoodYe().getAdPositionName().equals("newsDS_banner_AD_0015")) {
        						GoodYe yeAd= doods.getGoodYe();
        						mDyouAdv= NewsDetail.createFromYeAd(yeAd,5);
        					}
        				}
        				insertBottomAdv();
        			}

					@Override
					public void setCmsData(List<CmsAdPositionModel> bean) {

					}

        		};

        		// Ads are requested network-first and only when the ad flag is on, so otherwise
        		// the bottom ad is never injected.
        		if(SystemProperty.SC_GUANGGAO){
        			AdvertisingManager2.requestAdGroup("NewsDetail_AD_Group", mContext, RequestManager.CACHE_TYPE_NETWORK_FIRST, adCallback);
        		}
                // Comments are loaded after every finished page, after the ad request is started.
                load(commentsData);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                view.setBackgroundColor(getResources().getColor(R.color.white));
                L.d(TAG, " onPageStarted  url:" + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            	L.d(TAG, " onReceivedError errorCode :" + errorCode + ", failingUrl = " + failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            	L.d(TAG, " shouldOverrideUrlLoading  url:" + url);

                // Only the lowercased copy is used for matching; handlers receive the original
                // URL. For example, a URL ending ".PNG" still matches the image branch.
                String tmpUrl = url.toLowerCase();

                // Order matters: video streams first, then the picture viewer prefix, whose
                // remainder is the image address, then image hosts and extensions, then APK
                // downloads, and finally the in-app browser.
                if (tmpUrl.endsWith(".m3u8")) {
                    videoPlay(url);
                    return true;
                } else if (tmpUrl.startsWith("http://news.portal.example/viewpic.htm?url=")) {
                    String picUrl = url.replace("http://news.portal.example/viewpic.htm?url=", "");
                    return showPictureView(picUrl);
                } else if (tmpUrl.startsWith("http://images.portal.example") ||
                        tmpUrl.startsWith("http://imgfiles.gamepartner.example") ||
                        tmpUrl.endsWith(".jpg") ||
                        tmpUrl.endsWith(".gif") ||
                        tmpUrl.endsWith(".jpeg") ||
                        tmpUrl.endsWith(".png")) {
                    L.d(TAG, "imageUrl:" + url);
                    return showPictureView(url);
                }else if(tmpUrl.contains(".apk") ) {
                	PageCtrl.startDownloadAPK(mContext,url);
                }else {
                    // 其它链接用内置浏览器打开
                    PageCtrl.start2WebViewActivity(mContext, url, "CATE_AD", "");
                }

                // Returning true for every remaining link means the WebView never navigates away
                // from the article itself.
                return true;
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        CYAgent.onResume(this);
        XGPushManager.onActivityStarted(this);
        // Comments are reloaded on resume only when isLoadComment is set and a detail exists.
        if (detailNews != null) {
            if (isLoadComment) {
                loadComments(detailNews);
            }
        }
        EventReporter2.onPageStart(this,"新闻详情页",null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XGPushManager.onActivityStoped(this);
        CYAgent.onPause(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_COMMENT means a comment was written. Reloading stays off until the post succeeds,
        // so the onResume that follows this callback does not refetch comments yet.
        if (resultCode == CommentActivity.RESULT_CODE_COMMENT) { // 添加评论成功
        	isLoadComment=false;
            String content=data.getStringExtra(CommentActivity.EXTRA_COMMENT_CONTENT);
        	// A JSONException is only printed, and whatever fields were already put are still
        	// sent.
        	JSONObject job=new JSONObject();
			try {
				job.put("content", content);
		        job.put("topic_id", mTopicId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			commentContent=content;
			RequestManager.getInstance(getBaseContext()).requestData(RequestManager.REQ_TYPE_CYAN_SUBMIT, job.toString(), mSubCommentListener, RequestManager.CACHE_TYPE_NOCACHE);
        }
    }

    /**
     * Handles the comment post. On success it re-enables reloading, refreshes the comments and
     * records a statistics entry with commentContent. On failure it only shows a toast; the cache
     * callback stays empty because the request uses no cache.
     */
    public RequestManager.DataLoadListener mSubCommentListener = new RequestManager.DataLoadListener() {
		@Override
		public void onSuccess(int requestStateCode, String data) {
			// 留言成功之后重新获取评论
			L.d("Send comment succeed, start to reload the comments!");
			isLoadComment = true;

			UIHelper.toast(NewsDetailActivity.this.getApplicationContext(), "评论发表成功");
			if (detailNews != null) {
	            loadComments(detailNews);
				StatisticalDataUtil.setV2Data(detailNews.getTitle(), newsId,
						StatisticalDataUtil.ItemType.NEWS, StatisticalDataUtil.OperatorType.LEAVE_COMMENTS, detailNews
								.getGameCode(), "", commentContent, "", "");
			}

		}

		@Override
		public void onFailure(Throwable error, String msg) {
			L.d(TAG, "Send comment fail, start to show the toast");
			UIHelper.toast(getApplicationContext(), "评论发表失败");
		}

		@Override
		public void onCacheLoaded(String dataCache) {

		}

	};

    //点击底部广告位
    @JavascriptInterface
	public void clickBottomAdv(){
		L.d(TAG, "这是js里面的clickBottomAdv --");
		if(detailNews != null) {
			L.d(TAG, "这是js里面的clickBottomAdv --" + "detailNews.getGameType() "+detailNews.getGameType());
	        //bi统计
			BIStatistics.setEvent("特殊推荐位点击-新闻详情页-底部广告",null);

			try{
				// 端游广告
				if ("2".equals(detailNews.getGameType())) {
					mDyouAdv.yeAd.setStatisticsId("新闻详情页/端游广告/底部横条");
					PageCtrl.advertisingSkip(mContext, mDyouAdv.yeAd);
				}else{ //手游广告
					mSyouAdv.yeAd.setStatisticsId("新闻详情页/手游广告/底部横条");
					PageCtrl.advertisingSkip(mContext, mSyouAdv.yeAd);
				}
			}catch (Exception e){}

		}
	}


    /**
     * 新闻底部
     * @param bean
     */
    public void addBottomAdv(final NewsDetail bean){


    	// 得到广告数据
		if (bean != null) {
			// Statistics failures are swallowed so the ad is still injected; the second branch
			// reads mSyouAdv rather than bean.
			try{
				//bi
				if ("2".equals(detailNews.getGameType())) {
					BIStatistics.setMoudleAD(bean.yeAd.getOriginalityId(),
							bean.yeAd.getCustom().getAd_title(), "新闻详情页/端游广告/底部横条",
                            BIBaseStatistics.ADAction.display);
				} else {
					BIStatistics.setMoudleAD(mSyouAdv.yeAd.getOriginalityId(),
							mSyouAdv.yeAd.getCustom().getAd_title(), "新闻详情页/手游广告/底部横条",
							BIBaseStatistics.ADAction.display);
				}
			}catch (Exception e){}

			// The HTML is escaped into a single-quoted JavaScript string literal and handed to the
			// page's Comment.loadBottomAdv.
			String bottomAdv = initBottomADInfo(bean.yeAd);

            wvWebView.loadUrl("javascript:Comment.loadBottomAdv('"+ escapeJsString(bottomAdv) + "')");
		}
    }

    /**
     * A null ad yields "". Otherwise the image URL and title are HTML-encoded, with String.valueOf
     * turning a null value into "null". A broken image falls back to a bundled asset, and the
     * anchor's onclick calls back into clickBottomAdv.
     */
    private String initBottomADInfo(GoodYe advertising){

        if (advertising == null ){
            return "";
        }else{
            StringBuilder sb = new StringBuilder();
            sb.append("<a  onclick=\"window.Comment.clickBottomAdv()\" >")
            .append(" <div class=\"adbgbig\">")
            .append("<img src=\"")
            .append(TextUtils.htmlEncode(String.valueOf(advertising.getCustom().getAd_url())))
            .append("\" width=\"100%\" ")
            .append("onerror=\"this.src=" + "'" + "file:///android_asset/images/banner_bg.png" + "'\"" + "/></div>")
            .append("<div style=\"display:table;  width:100%; height:15px;\">")
            .append("<p style=\"padding:0;margin:0;display:table-cell; width:80%;line-height:15px;vertical-align:middle;")
            .append("text-align: left;")
            .append("text-indent: 5px;")
            .append("\">")
            .append(TextUtils.htmlEncode(String.valueOf(advertising.getCustom().getAd_title())))
            .append("</p>")
            .append("<p style=\"display:table-cell;width:19%;padding-right:1%;vertical-align:middle;text-align: right;\">")
            .append("<img  src=\"")
            .append("file:///android_asset/images/ic_ad.png")
            .append("\"" + " width=\"50%\" height=\"30%\"/></p></div></a>");

            return sb.toString();
        }
    }

    private static String escapeJsString(String s) {
        StringBuilder out = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': out.append("\\\\"); break;
                case '\'': out.append("\\'"); break;
                case '"': out.append("\\\""); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                default:
                    // U+2028 and U+2029 can end a string literal in older JavaScript engines, so
                    // they are escaped together with the angle brackets.
                    if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == 0x2028 || c == 0x2029) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.toString();
    }

}
