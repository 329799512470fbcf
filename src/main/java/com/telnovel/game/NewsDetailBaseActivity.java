/*
 * Renders a news article inside a WebView from a local HTML template, and also serves as the
 * JavaScript bridge object named "Comment" that the page calls back into. showNews rewrites the
 * article HTML, collects picture and video URLs for the gallery and video player, fills the
 * template placeholders and loads the result. loadComments requests comment data; its listener
 * updates the count in the title bar and pushes up to five comments into the page. initGalleryAdv
 * starts three independent requests whose handlers merge results into one per-game-code map and
 * set bits in dataFlag, and each response re-renders the recommendation cards through
 * initGalleryHtml. Clicks on those cards come back through the @JavascriptInterface methods, which
 * open pages, start downloads or subscribe to games.
 */
package com.telnovel.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.telnovel.game.adapt.viewbinder.NewsSingleImgBinder;
import com.telnovel.game.bean.Comment;
import com.telnovel.game.bean.EventBean;
import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.cyan.CyanUtil;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.L;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.NormalEmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻详情base activity
 */
public abstract class NewsDetailBaseActivity extends ScrollBaseActivity {

    private static final String TAG = "NewsDetailBaseActivity";

    /**
     * One bit per recommendation request; each handler ORs in its own bit when its response (or
     * failure) arrives.
     */
    public static int DATA_FLAG_STRATEGY_READY = 1;
    public static int DATA_FLAG_GIFT_READY = 1 << 1;
    public static int DATA_FLAG_MOBILEGAME_READY = 1 << 2;

    /**
     * Mask with all three request bits set, 1 | 2 | 4 = 7; initGalleryHtml compares dataFlag
     * against it to tell whether every request has answered.
     */
    public static int DATA_FLAG_ALL_READY = DATA_FLAG_STRATEGY_READY | DATA_FLAG_GIFT_READY | DATA_FLAG_MOBILEGAME_READY;

    protected WebView wvWebView;
    protected TextView tvOpenKeyboard;
    protected ImageView btnShare;
    protected ImageView btnCollection;
    protected GlobalTitleView mTitleView;
    protected NormalEmptyView vEmptyView;
    protected boolean isCanScrollBack = true;// 重载滑动返回能力，默认可以滑动返回
    protected boolean isCanScrollForwardBack = true;
    /**
     * Starts true and is cleared by showNews only after the filled template has been handed to the
     * WebView.
     */
    protected boolean isNewsLoading = true;
    /**
     * Maps each video URL to the raw attribute text that sits between "<a" and "href=" in its
     * anchor; videoPlay strips "id=" from it and passes the rest as the quality extra.
     */
    protected HashMap<String, String> hashmap = new HashMap<String, String>();// 视频总质量列表
    /**
     * Stays null until initPictureUrlList completes without an exception; showPictureView copes
     * with null by showing only the tapped picture.
     */
    protected ArrayList<String> pictureUrlList = null;
    protected String newsTitle = "";
    protected String newsUrl = "";
    /**
     * A negative value means not yet computed; getPicWidth fills it on first use and reuses it
     * afterwards.
     */
    private Integer width = -1;
    /**
     * Order matters: matchLabelOfImg pairs the n-th video-flagged image with the n-th entry here.
     */
    public ArrayList<String> videoUrlList = new ArrayList<String>(); // 视频url列表
    /**
     * Video URL to cover image URL, filled by matchLabelOfImg and read by videoPlay for the cover
     * extra.
     */
    protected HashMap<String, String> hashmapVideoImg = new HashMap<String, String>(); // 视频url和img地址
    /**
     * Comment count from the last comment response, clamped to 99; onFailure reads it to decide
     * whether to show "0".
     */
    protected int total = 0;

    // 接入畅言
    protected long mTopicId = -1;
    // 是否需要加载评论，只有当加载H5文章页面是才需要加载评论
    protected boolean isLoadComment = true;
    /**
     * Last JSON sent to the page, in the form {"comments":[...]}.
     */
    protected String commentsData;

    @Override
    public boolean canScrollBack() {
        // When the page has turned swipe-back off, this answers false without asking the parent;
        // otherwise the parent decides.
        return isCanScrollBack ? super.canScrollBack() : false;
    }

    @Override
    public boolean canScrollForward() {
        return isCanScrollForwardBack;
    }

    @Override
    public void onScrollForward() {
        super.onScrollForward();
        // 无网络时如果滑动返回, 提示用户无网
        if (!CheckNetWorkStatus.isNetworkAvailable(getApplicationContext())) {
            UIHelper.toast(getApplicationContext(), R.string.no_net);
        }
    }

    /**
     * Computes the width once from the app width minus 20, divided by the screen density, and
     * rounds it with ToolUtil.getNeighbourWidth; for example 1080 px at density 3 gives about 353
     * before rounding. The result is cached in width for every later call, including calls from
     * updatePic.
     */
    public int getPicWidth() {
        if (width < 0) {
            width = ToolUtil.getNeighbourWidth(
                    (ToolUtil.getAppWidth(getApplicationContext()) - 20) / ToolUtil.getDensity(getApplicationContext()), false);
        }
        L.d(TAG, "dxt 宽度：width:" + width);
        return width;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set here because initComponent looks up its views by id and expects
        // this layout to be in place.
        setContentView(R.layout.activity_detail_news);
    }

    /**
     * Must run after onCreate has set the layout; every view field used by the rest of this class
     * is assigned here, so calling other methods first leaves them null.
     */
    protected void initComponent() {

        L.d(TAG, "NewsDetailActivityBase initComponent ");

        mTitleView = (GlobalTitleView) findViewById(R.id.global_title_view_news);
        // The right-side button doubles as the comment counter: it shows the comment icon and its
        // text is set by mLoadTopicListener.
        mTitleView.setRightDiyBtnVisible(false);
        mTitleView.setRightDiyBtnTextColor(getResources().getColor(R.color.white));
        mTitleView.setMoreBtnVisible(true);
        mTitleView.setTitle("新闻");
        mTitleView.setRightDiyBtnIcon(R.drawable.icon_comment_count);

        wvWebView = (WebView) findViewById(R.id.wvWebView);
        tvOpenKeyboard = (TextView) findViewById(R.id.tvOpenKeyboard);
        btnShare = (ImageView) findViewById(R.id.btnShare);
        btnCollection = (ImageView) findViewById(R.id.btnCollection);
        vEmptyView = (NormalEmptyView) findViewById(R.id.mobile_empty_view);

    }

    /** 初始化WebView设置 */
    protected void initWebView(WebView webView) {
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);
        // JavaScript is needed both for the template's own scripts and for the page to reach the
        // bridge methods registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.requestFocusFromTouch();
        webView.setHorizontalScrollBarEnabled(false);
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));

        // 添加js交互接口类，并起别名 Comment
        webView.addJavascriptInterface(this, "Comment");
    }

    @JavascriptInterface
    public void load(String data) {
        wvWebView.loadUrl("javascript:Comment.update(" + data + ",\"refresh\")");
    }

    @JavascriptInterface
    public void jsLog(String log) {
        // Lets page scripts write into the app log under this class's tag.
        L.d(TAG, "这是js里面的log ------" + log);
    }

    @JavascriptInterface
    public void jsLog1(String log) {
        L.d(TAG, "这是js里面的log ------" + log);
    }

    /**
     * Prefers the first picture in the content's picture list; otherwise uses the single image
     * that NewsSingleImgBinder finds, and falls back to an empty string when neither is available.
     */
    public String getImageUrl(NewsDetail newsDetail) {
        String imageUrl = "";
        List<String> picList;
        if ((picList = newsDetail.getContentVpicList()) != null && picList.size() > 0) {
            imageUrl = picList.get(0);
        } else {
            String url = NewsSingleImgBinder.getImage(newsDetail);
            if (url != null) {
                imageUrl = url;
            }
        }
        return imageUrl;
    }

    /**
     * 判断是否是点击通知栏跳入的
     */
    @Override
    public void onBackPressed() {
        // An extra "PUSH_TYPE" with the same value marks an article opened from a notification;
        // then PhoneUtils.goBackOperate handles the back press instead of the default behaviour.
        String type = getIntent().getStringExtra("PUSH_TYPE");
        if ("PUSH_TYPE".equals(type)) {
            PhoneUtils.goBackOperate(this);
        } else {
            super.onBackPressed();
        }
        // 退出动画
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * 读取缓存中数据
     **/
    public String readSPData() {
        // Returns the stored "system_property" value from that preferences file, or an empty
        // string when nothing has been saved.
        return SharedPreferenceManager.read(mContext, "com_zenlanor_system_property_switch",
                "system_property", "");
    }

    /** 显示新闻详情内容 */
    protected void showNews(NewsDetail result) {
        vEmptyView.setVisibility(View.GONE);
        String content = result.getContentNews();
        Integer width = ToolUtil.getNeighbourWidth(
                (ToolUtil.getAppWidth(getApplicationContext()) - 20) / ToolUtil.getDensity(getApplicationContext()), false);
        L.d(TAG, "dxt 宽度：width:" + width);
        String regexString;
        String replaceWithString;
        String replacedString;

        // 去掉width height
        regexString = "width= \"[0-9,]+\" height=\"[0-9,]+\"";
        replaceWithString = "";
        // Removes a width/height pair written with a space after "width=", for example width=
        // "600" height="400"; the next two steps remove any width or height left standing alone.
        // Only digits and commas are matched, so a value such as "100%" stays.
        replacedString = content.replaceAll(regexString, replaceWithString);

        regexString = "width=\"[0-9,]+\"";
        replaceWithString = "";
        replacedString = replacedString.replaceAll(regexString, replaceWithString);

        regexString = "height=\"[0-9,]+\"";
        replaceWithString = "";
        replacedString = replacedString.replaceAll(regexString, replaceWithString);

        // 换成 视频模式
        regexString = ".m3u8\"><[iI][mM][gG](?:[^>]+)[sS][rR][cC]=[\\\"']?http://([^>]+)(\\.[^>]+)\\s*[\\\"'] /";
        replaceWithString = ".m3u8\"><span class=\"imgholder\" data-type=\"video\"><img thumb=\"http://$1$2\" /></span";
        replacedString = replacedString.replaceAll(regexString, replaceWithString);

        // 替换标签为新闻标签
        regexString = "<[iI][mM][gG](?:[^>]+)[sS][rR][cC]=[\\\"']?http://([^>]+)(\\.[^>]+)\\s*[\\\"']";
        replaceWithString = "<span class=\"imgholder\"><img data-src=\"http://$1$2\" alt=\"\" /></span";
        replacedString = replacedString.replaceAll(regexString, replaceWithString);

        // 替换标签为新闻标签
        regexString = "<[iI][mM][gG](?:[^>]+)[tT][hH][uU][mM][bB]=[\\\"']?http://([^>]+)(\\.[^>]+)\\s*[\\\"']";
        replaceWithString = "<img data-src=\"http://$1$2\" alt=\"\"flag=\"video\" ";
        replacedString = replacedString.replaceAll(regexString, replaceWithString);

        content = replacedString;

        L.d(TAG, "Title:" + result.getTitle());

        // Must run on the rewritten HTML, because the flag="video" markers it relies on only exist
        // after the replacements above.
        initPictureUrlList(replacedString);

        String tpl = ToolUtil.getAssertFileString("news_detail.html");
        // The template comes from assets; if it cannot be read, a toast is shown and the screen
        // closes without loading anything.
        if (tpl == null) {
            UIHelper.toast(getApplicationContext(), "读取本地文件出错");
            finish();
        } else {

            String author = result.getCreateUser();
            if (author != null && !author.equals("")) {
                tpl = tpl.replaceAll("\\{author\\}", author);
            } else {
                tpl = tpl.replaceAll("\\{author\\}", "");
            }

            if (result.getTitle() != null) {
                String title = result.getTitle();
                while (tpl.contains("{news_title}")) {
                    tpl = tpl.replace("{news_title}", title);
                }
            }

            if (result.getDates() != null) {
                String time = null;
                // getDates is parsed as a long and formatted; if parsing or formatting throws,
                // time stays null and the raw string is put into the template instead.
                try {
                    time = StringUtils.formatCommentTime(Long.valueOf(result.getDates()));
                } catch (Exception e) {
                    // format err
                }
                while (tpl.contains("{date_time}")) {
                    if (time == null) {
                        tpl = tpl.replace("{date_time}", result.getDates());
                    } else {
                        tpl = tpl.replace("{date_time}", time);
                    }
                }
            }

            if (content != null) {
                String whineContent = content;
                while (tpl.contains("{content}")) {
                    tpl = tpl.replace("{content}", whineContent);
                }
            }

            // Tells the template which platform it is running on.
            tpl = tpl.replaceAll("\\{whatsys\\}", "android");
            wvWebView.setVisibility(View.VISIBLE);
            wvWebView.loadDataWithBaseURL(null, tpl, "text/html", "utf-8", null);

            // The title is kept for videoPlay, which passes it to the player as extra_title.
            newsTitle = result.getTitle();
            newsUrl = result.getNewsUrl();

            isNewsLoading = false;

        }

    }

    @JavascriptInterface
    public String updatePic(String url) {
        return ToolUtil.getAdapterPicUrl(url, getPicWidth(), 0);
    }

    /**
     * 提取正文中的照片列表
     */
    public void initPictureUrlList(String source) {
        try {
            List<StringBuffer> labelAList = matchLabelOfA(source);
            List<String> urlList = getUrlFromLabelAList(labelAList);
            // The cast holds because getPictureUrlFromUrlList builds its result as an ArrayList or
            // returns null.
            pictureUrlList = (ArrayList<String>) getPictureUrlFromUrlList(urlList);
        } catch (Exception e) {
            L.d(TAG, "--initPictureUrlList----------这里的异常呀" + e.toString());
        }
    }

    public List<StringBuffer> matchLabelOfA(String source) {
        List<StringBuffer> labelAList = new ArrayList<StringBuffer>();
        String reg = "<[Aa]([^>]+)[Hh][Rr][Ee][Ff]=[\\\"']?([^>]+)[\\\"'][^>]*>";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(source);

        // The three maps are cleared first so that calling this again for another page does not
        // mix in old entries.
        hashmap.clear();
        videoUrlList.clear();
        hashmapVideoImg.clear();
        while (matcher.find()) {
            String labelA = matcher.group();
            if (matcher.group(1) != null) {
                if (matcher.group(1).contains("id=") && matcher.group(2) != null) {
                    String id = matcher.group(1);
                    String videoUrl = matcher.group(2);
                    // A repeated video URL overwrites its map entry but is added to videoUrlList
                    // again, so the list can be longer than the map.
                    hashmap.put(videoUrl, id);

                    videoUrlList.add(videoUrl);
                }
            }

            labelAList.add(new StringBuffer(labelA));
        }

        // Has to come after the anchor loop, because image pairing reads the videoUrlList filled
        // above.
        matchLabelOfImg(source);

        return labelAList;
    }

    /**
     * Pairs cover images with videos by position: index counts only images carrying the video
     * flag, and the n-th such image is stored for the n-th video URL. Flagged images beyond the
     * length of videoUrlList are counted but not stored.
     */
    public void matchLabelOfImg(String source) {
        String reg = "<[iI][mM][gG](?:[^>]+)[sS][rR][cC]=[\\\"']?([^>]+)[\\\"'][^>]*>";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(source);

        int index = 0;
        while (matcher.find()) {
            if (matcher.group(1) != null) {
                String img = matcher.group(1);
                if (img.contains("flag=\"video")) {
                    StringBuffer labelImgBuf = new StringBuffer(img);
                    labelImgBuf.delete(labelImgBuf.indexOf("\""), labelImgBuf.length());
                    if (videoUrlList != null && videoUrlList.size() > index) {
                        hashmapVideoImg.put(videoUrlList.get(index), labelImgBuf.toString());
                    }
                    index++;
                }
            }
        }
    }

    /**
     * Edits the buffers in place, cutting each tag down to the text between href=" and the next
     * double quote. It relies on a double-quoted href: when no double quote is left after the
     * first cut, the second delete throws, and initPictureUrlList catches that and abandons the
     * whole extraction.
     */
    public List<String> getUrlFromLabelAList(List<StringBuffer> labelAList) {
        List<String> urlList = new ArrayList<String>();
        String urlString = null;
        StringBuffer labelABuf = null;
        for (int i = 0; i < labelAList.size(); i++) {
            labelABuf = labelAList.get(i);
            labelABuf.delete(0, labelABuf.indexOf("href=\"") + 6);
            labelABuf.delete(labelABuf.indexOf("\""), labelABuf.length());
            urlString = labelABuf.toString();
            urlList.add(urlString);
        }
        return urlList;
    }

    /**
     * Returns null for null input. Otherwise, ignoring case, it skips .m3u8 addresses, takes the
     * wrapped address out of the viewer-page prefix, and keeps addresses from the two listed image
     * hosts or ending in .jpg, .gif, .jpeg or .png, in their original order.
     */
    public List<String> getPictureUrlFromUrlList(List<String> urlList) {
        List<String> pictureUrlList = new ArrayList<String>();
        if (urlList == null) {
            pictureUrlList = null;
        } else {

            /* 图片的判断逻辑 */
            for (int i = 0; i < urlList.size(); i++) {
                String url = urlList.get(i);
                String tmpUrl = url.toLowerCase();
                if (!tmpUrl.endsWith(".m3u8")) {//m3u8不属于图片
                    if (tmpUrl.startsWith("http://news.portal.example/viewpic.htm?url=")) {
                        // The prefix test uses the lower-cased copy, but this removal works on the
                        // original string and matches case exactly.
                        url = url.replace("http://news.portal.example/viewpic.htm?url=", "");
                        pictureUrlList.add(url);
                    } else if (tmpUrl.startsWith("http://images.portal.example") || tmpUrl.startsWith("http://imgfiles.plaync.com") || tmpUrl.endsWith(".jpg") || tmpUrl.endsWith(".gif") || tmpUrl.endsWith(".jpeg") || tmpUrl.endsWith(".png")) {
                        pictureUrlList.add(url);
                    }
                }
            }
        }
        return pictureUrlList;
    }

    /**
     * Builds the player extras from the maps filled by matchLabelOfA and matchLabelOfImg; a URL
     * missing from them gives null quality and cover extras. It always returns false after
     * starting VideoNewsPlayActivity.
     */
    public Boolean videoPlay(String url) {
        String id = hashmap.get(url);
        if (id != null) {
            id = id.replace("id=", "");
        }
        Bundle bundle = new Bundle();
        bundle.putString("extra_url", url);
        bundle.putString("extra_title", newsTitle);
        bundle.putString("extra_cover_img", hashmapVideoImg.get(url));
        bundle.putString("extra_quality", id);
        Intent intent = new Intent(getApplicationContext(), VideoNewsPlayActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        return false;
    }

    /**
     * Opens the gallery on a copy of pictureUrlList with the tapped picture selected; with [a, b,
     * c] and b tapped, initIndex is 1. A tapped URL that is not in the list is appended at the
     * end, so tapping d gives [a, b, c, d] while currentPicIndex stays -1. A null URL returns
     * false and opens nothing.
     */
    public Boolean showPictureView(String picUrl) {
        if (picUrl != null) {
            Boolean isPic = false;
            int currentPicIndex = -1;
            ArrayList<String> list = new ArrayList<String>();
            if (pictureUrlList != null && pictureUrlList.size() > 0) {
                for (int i = 0; i < pictureUrlList.size(); i++) {
                    list.add(pictureUrlList.get(i));
                    // There is no break, so if a URL appears more than once the last match sets
                    // the index.
                    if (picUrl.equals(pictureUrlList.get(i))) {
                        currentPicIndex = i;
                    }
                }
                if (currentPicIndex == -1) {
                    list.add(picUrl);
                    L.d(TAG, " ====URL提取不完全，漏提取url:" + picUrl);
                }
            } else { // 预防pictureUrlList异常，取不到URL，增加图片容错机制
                list.add(picUrl);
                currentPicIndex = 0;
            }
            isPic = true;
            L.d(TAG, "当前图片index" + currentPicIndex + "第" + (currentPicIndex + 1) + "张");
            Bundle bundle = new Bundle();
            bundle.putSerializable("urls", list);
            bundle.putInt("initIndex", currentPicIndex);
            Intent intent = new Intent(getApplicationContext(), AlbumGalleryActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            return isPic;
        } else {
            return false;
        }
    }

    /**
     * 加载评论数据
     */
    public void loadComments(NewsDetail newsDetail) {
        // The same key derived from the news item is sent as both topic_url and topic_source_id. A
        // JSON error is only logged and the request is still sent with whatever fields were set.
        // With network-first caching, the listener can receive both onCacheLoaded and onSuccess.
        String topic_source_id = CyanUtil.getCyanParamsFromNews(newsDetail);
        JSONObject job = new JSONObject();
        try {
            job.put("topic_url", topic_source_id);
            job.put("topic_source_id", topic_source_id);
        } catch (JSONException e) {
            L.e("Json error when load comments, topicID: " + topic_source_id);
        }
        RequestManager.getInstance(getBaseContext()).requestData(RequestManager.REQ_TYPE_CYAN_LOAD, job.toString(), mLoadTopicListener, RequestManager.CACHE_TYPE_NETWORK_FIRST);
    }

    /**
     * 传入需要推荐的礼包信息，页面就可以在加载html中添加广播位
     */
    private List<String> mGameCodes = new ArrayList<String>();
    /**
     * Keyed by game code and filled piece by piece by the three handlers; an entry keeps fields
     * set by earlier responses until a handler overwrites them.
     */
    private Map<String, GameDataWrapper> mGameDatas = new HashMap<String, GameDataWrapper>();

    /**
     * Does nothing for a null or empty list. The list is stored by reference in mGameCodes, and
     * each of the three responses re-renders the cards, so they can be drawn up to three times as
     * data arrives. dataFlag is not reset here.
     */
    public void initGalleryAdv(List<String> gameCodes) {

        if (gameCodes == null || gameCodes.size() < 1) {
            return;
        }

        mGameCodes = gameCodes;

        // The strategy request takes the list itself, while the gift and mobile-game requests
        // below take the codes joined by commas.
        RequestManager.Request strReq = RequestBuilder.getGameContent(gameCodes, 2, 1, 2, 1, 1, 2);
        GameDataHandler strHandler = new StrategyHandler();
        GameDataLoadListener dataListener = new GameDataLoadListener(strHandler);
        RequestManager.getInstance(mContext).requestData(strReq, dataListener, RequestManager.CACHE_TYPE_NOCACHE);

        StringBuilder sb = new StringBuilder();
        for (String str : gameCodes) {
            sb.append(str);
            sb.append(',');
        }
        // Drops the trailing comma, so ["1", "2"] becomes "1,2"; the early return above guarantees
        // at least one code, so the buffer is never empty here.
        sb.deleteCharAt(sb.length() - 1);

        RequestManager.Request giftReq = RequestBuilder.getGiftByGameCode(sb.toString(), 0);
        GameDataHandler giftHandler = new GiftHandler();
        GameDataLoadListener giftDataListener = new GameDataLoadListener(giftHandler);
        RequestManager.getInstance(mContext).requestData(giftReq, giftDataListener, RequestManager.CACHE_TYPE_NOCACHE);


        RequestManager.Request gameReq = RequestBuilder.getMobileGame(sb.toString());
        GameDataHandler gameHandler = new MobileGameHandler();
        GameDataLoadListener gameDataListener = new GameDataLoadListener(gameHandler);
        RequestManager.getInstance(mContext).requestData(gameReq, gameDataListener, RequestManager.CACHE_TYPE_NOCACHE);

    }

    /**
     * Bit set of the request flags above; a bit is set when its response or failure arrives, so a
     * failed request still counts as answered.
     */
    public int dataFlag = 0;

    /**
     * 将数据填充到页面中
     */
    public void initGalleryHtml() {
        // 对数据进行过滤，过滤掉推荐过的和没有游戏信息的

        List<String> gameCodes = new ArrayList<String>();
        Map<String, GameDataWrapper> gameDatas = new LinkedHashMap<String, GameDataWrapper>();
        for (String gameCode : mGameCodes) {
            GameDataWrapper gameData = mGameDatas.get(gameCode);
            if (gameData != null && (!gameData.isRec) && (gameData.mobileGame != null || gameData.pcGame != null)) {
                gameCodes.add(gameCode);
                gameDatas.put(gameCode, gameData);
            }
        }

        // 判断是否有广播位，如果没有就不拼接了，否则会出现空白区域
        if ((dataFlag & DATA_FLAG_ALL_READY) != DATA_FLAG_ALL_READY || (gameDatas != null && gameDatas.size() > 0)) {
            StringBuffer itemsSb = new StringBuffer();

            int size = gameDatas.size();
            int index = 0;
            Iterator<Map.Entry<String, GameDataWrapper>> ite = gameDatas.entrySet().iterator();
            while (ite.hasNext()) {
                Map.Entry<String, GameDataWrapper> entry = ite.next();
                GameDataWrapper mDatas = entry.getValue();
                String tmp = createAdvItemHtml(mDatas, index++);
                if (TextUtils.isEmpty(tmp)) {
                    // Cards that come back empty are not counted, so the size passed to the page
                    // equals the number of cards actually appended.
                    size--;
                }
                if (!TextUtils.isEmpty(tmp)) {
                    itemsSb.append(tmp);
                }
            }
            // The cards go into a single-quoted JavaScript string literal, which is why the card
            // builder escapes quotes and backslashes.
            String gamedata = "'" + itemsSb.toString() + "'";
            wvWebView.loadUrl("javascript:Comment.loadAdvList(" + gamedata + "," + size + ")");
        }

    }

    /**
     * Stays false until the user subscribes from this page; while it is false, already subscribed
     * games that are not yet available are left out of the cards.
     */
    boolean isShowSub = false;

    /**
     * Builds one card, and PC game data wins when both a PC and a mobile record exist. The right
     * button is chosen in this order: activity, subscribe or subscribed for games not yet
     * available, download for uninstalled mobile games, strategy, gifts, PC game detail. A mobile
     * game that matches none of these yields an empty string, and initGalleryHtml drops it.
     */
    private String createAdvItemHtml(GameDataWrapper mDatas, int index) {
        Log.d(TAG, "index = " + index);

        GameDetail gameDetail = mDatas.pcGame;
        MobileGameModel mobileGame = mDatas.mobileGame;

        boolean isOnline = false;
        String downloadUrl = null;
        String rightButton = "";
        String mGameName = "";
        String mIconUrl = "";
        String gameType = "";

        if (gameDetail != null) {
            mGameName = escapeJs(escapeJs(gameDetail.getGameName()));
            mIconUrl = gameDetail.getLogoPicUrl();
            gameType = "2";

            // A PC game counts as available when it has a current test name, and a mobile game
            // when it has a package URL.
            if (!TextUtils.isEmpty(gameDetail.getCurrTestName())) {
                isOnline = true;
            } else {
                isOnline = false;
            }

        } else if (mobileGame != null) {
            mGameName = escapeJs(escapeJs(mobileGame.getGameName()));
            mIconUrl = mobileGame.getPic();
            gameType = "1";
            if (!TextUtils.isEmpty(mobileGame.getPackageUrl())) {
                isOnline = true;
            } else {
                isOnline = false;
            }
        }

        // gameCode has to be numeric; Long.valueOf throws NumberFormatException otherwise.
        long gameCode = Long.valueOf(mDatas.gameCode);
        boolean isSub = MyDBUtils.getInstance(mContext).isSubRel(gameCode);

        // 是否安装
        boolean isInstalled = false;
        if (mobileGame != null) {
            // Only mobile games are checked against the installed packages, so a PC-only card
            // always counts as not installed.
            isInstalled = PhoneUtils.getPackageNameAndRemoveSystem(mContext).contains(mobileGame.getPackageName());
        }

        StringBuffer sb = new StringBuffer("<figure><ul class=\"wrap\"><li>");

        // Opens the clickable area for the whole card: the strategy page for a mobile game with a
        // strategy, otherwise the game detail page with type 2 for PC or 1 for mobile. The \' in
        // the Java source becomes ' once the outer JavaScript literal is parsed, which quotes the
        // call's arguments.
        if (mDatas.strategy != null && mobileGame != null) { // 端游 没有攻略的地址
            sb.append("<div class=\"libao-link\" onclick=\"" +
                    "window.Comment.enterStrategy(\\'" + mDatas.strategy.getSid() +
                    "\\',\\'" + mDatas.strategy.getGamecode() +
                    "\\',\\'" + escapeJs(escapeJs(mDatas.strategy.getName())) +
                    "\\')\">");
        } else if (gameDetail != null) {
            sb.append("<div class=\"libao-link\" onclick=\"" +
                            "window.Comment.enterGameDetail(\\'" + gameCode +
                            "\\',\\'" + mGameName + "\\',2)\">"
            );
        } else if (mobileGame != null) {
            sb.append(
                    "<div class=\"libao-link\" onclick=\"" +
                            "window.Comment.enterGameDetail(\\'" + gameCode +
                            "\\',\\'" + mGameName + "\\',1)\">"
            );
        } else {
            sb.append("<div class=\"libao-link\">");
        }

        String leftImage;
        String title;
        String summary;
        if (gameDetail != null) {
            // 端游
            leftImage = "<em class=\"libao-img\"><img src=\"" + gameDetail.getLogoPicUrl() +
                    "\"onerror=\"this.src=\\'file:///android_asset/images/img_bg.png\\'\" alt=\"\" /></em>";
            title = "<div class=\"libao-det\"><h3>" + escapeJs(gameDetail.getGameName()) + "</h3>";
            summary = "<p>" + escapeJs(gameDetail.getGameIntro()) + "</p></div>";

        } else if (mobileGame != null) {
            leftImage = "<em class=\"libao-img\"><img src=\"" + mobileGame.getPic() +
                    "\" onerror=\"this.src=\\'file:///android_asset/images/img_bg.png\\'\" alt=\"\" /></em>";
            title = "<div class=\"libao-det\"><h3>" + escapeJs(mobileGame.getGameName()) + "</h3>";
            summary = "<p>" + escapeJs(mobileGame.getIntroduce()) + "</p></div>";
            downloadUrl = mobileGame.getPackageUrl();
        } else {
            // Without a PC or mobile record there is nothing to show, so the card is left out.
            return "";
        }

        // 右侧按钮部分
        if (mDatas.activity != null) {
            // Every right button starts by closing the libao-a div and the link div opened above,
            // so the button sits outside the card's click area and handles its own onclick.
            rightButton = "<div class=\"libao-a\"></div></div>"
                    + "<div class=\"libao-lingqu\" style=\"background-color:#ffba20;\" onclick=\"" +
                    "window.Comment.enterWebView(\\'" + mDatas.activity.getHtmlUrl() +
                    "\\',\\'" + escapeJs(escapeJs(mDatas.activity.getName())) +
                    "\\')\" >有奖活动</div>";

        } else if (!isOnline) {
            // An empty gameCode cannot reach here, because Long.valueOf above would already have
            // thrown on it.
            if (!isSub && !TextUtils.isEmpty(mDatas.gameCode)) {

                rightButton = "<div class=\"libao-a\"></div></div>" +
                        "<div class=\"libao-lingqu\" style=\"background-color:#f06239;\" onclick=\"" +
                        "window.Comment.orderGame(\\'" + gameCode +
                        "\\',\\'" + mGameName +
                        "\\',\\'" + gameType +
                        "\\',\\'" + mIconUrl +
                        "\\',\\'" + index +
                        "\\')\" >订阅游戏</div>";
            } else {
                // 已订阅的游戏只在本页订阅后显示
                if (isSub && !isShowSub) {
                    // An already subscribed game is hidden unless the subscription happened on
                    // this page; after orderGame sets isShowSub, it shows the grey "已订阅" label
                    // instead.
                    return "";
                }
                rightButton = "<div class=\"libao-a\"></div></div><div class=\"libao-lingqu\" style=\"background-color:#bac1cc;\">已订阅</div>";
            }
        } else if (!isInstalled && mobileGame != null && !TextUtils.isEmpty(downloadUrl)) {
            String size = PhoneUtils.convertFileSize(mobileGame.getGameSize());
            String downloadCount = StringUtils.getFormatedPnum((int) mobileGame.getDownloadCount());
            // For a download card, the introduction is replaced by the package size and the
            // formatted download count.
            summary = "<p>" + size + " | " + downloadCount + "次" + "</p></div>";
            rightButton = "<div class=\"libao-a\"></div></div><div class=\"libao-lingqu\" " +
                    "style=\"background-color:#52ca8d;\" onclick=\"" +
                    "window.Comment.downloadGame(\\'" + downloadUrl +
                    "\\',\\'" + mGameName + "\\',\\'" + mIconUrl + "\\',\\'" + mobileGame.getPackageName() + "\\',\\'" + mobileGame.getGameSize() +
                    "\\',\\'" + index +
                    "\\')\" >免费下载</div>";

        } else if (mDatas.strategy != null) {
            String gameName;
            if (mobileGame != null) {
                gameName = escapeJs(mobileGame.getGameName());
            } else if (gameDetail != null) {
                gameName = escapeJs(gameDetail.getGameName());
            } else {
                gameName = "";
            }
            rightButton = "<div class=\"libao-a\"></div></div>" +
                    "<div class=\"libao-lingqu\" style=\"background-color:#ffb108;\" onclick=\"" +
                    "window.Comment.enterStrategy(\\'" + mDatas.strategy.getSid() +
                    "\\',\\'" + mDatas.strategy.getGamecode() +
                    "\\',\\'" + escapeJs(escapeJs(mDatas.strategy.getName())) +
                    "\\')\" >进入攻略</div>";

            // The gift and live icons are added to the title only on strategy cards; the flags
            // come from the gift and strategy responses.
            if (mDatas.hasLive && mDatas.giftCount > 0) {
                // 有直播有礼包
                title = "<div class=\"libao-det\"><h3>" + gameName +
                        " <img style=\"vertical-align:middle;width:20px;heigh:20px;\" src=\"file:///android_asset/images/ic_mark_gift.png\"/> " +
                        " <img style=\"vertical-align:middle;width:20px;heigh:20px;\" src=\"file:///android_asset/images/ic_mark_live.png\"/></h3>";
            } else if (mDatas.hasLive && mDatas.giftCount <= 0) {
                // 有直播没有礼包
                title = "<div class=\"libao-det\"><h3>" + gameName +
                        " <img style=\"vertical-align:middle;width:20px;heigh:20px;\" src=\"file:///android_asset/images/ic_mark_live.png\"/></h3>";
            } else if (!mDatas.hasLive && mDatas.giftCount > 0) {
                // 没有直播有礼包
                title = "<div class=\"libao-det\"><h3>" + gameName +
                        " <img style=\"vertical-align:middle;width:20px;heigh:20px;\" src=\"file:///android_asset/images/ic_mark_gift.png\"/></h3>";
            } else {
                title = "<div class=\"libao-det\"><h3>" + gameName + "</h3>";
            }

        } else if (mDatas.giftCount > 0) {
            // 处理同一个右侧按钮显示不同内容。
            int giftId = mDatas.giftCount > 1 ? 0 : mDatas.gift.getGiftId();
            String giftName = mDatas.giftCount > 1 ? "" : mDatas.gift.getGiftName();
            // Tells getGift which statistics label to use: "1" for a PC game, "0" for a mobile
            // game.
            String s = gameDetail != null ? "1" : "0";

            rightButton = "<div  class=\"libao-a\"></div></div>" +
                    "<div class=\"libao-lingqu\" style=\"background-color:#f06239;\" onclick=\"" +
                    "window.Comment.getGift(\\'" + mDatas.giftCount +
                    "\\',\\'" + mDatas.gameCode +
                    "\\',\\'" + giftId +
                    "\\',\\'" + escapeJs(escapeJs(giftName)) +
                    "\\',\\'" + s +
                    "\\')\" >领取礼包</div>";

        } else if (gameDetail != null) {
            // 没有其他活动只能去详情
            rightButton = "<div class=\"libao-a\"></div></div>" +
                    "<div class=\"libao-lingqu\" style=\"background-color:#ffb108;\" onclick=\"" +
                    "window.Comment.enterGameDetail(\\'" + gameCode +
                    "\\',\\'" + mGameName +
                    "\\',2)\" >了解详情</div>";
        } else if (mobileGame != null) {
            return "";
        }

        sb.append(leftImage).append(title).append(summary).append(rightButton).append("</li></ul></figure>");
        return sb.toString();
    }

    /**
     * A server value for the card HTML, which sits in loadAdvList's single-quoted JavaScript literal; a value that is
     * also an argument of an onclick call (itself a single-quoted string there) is passed through twice.
     */
    private static String escapeJs(String s) {
        // String.valueOf turns null into the text "null" rather than throwing.
        return String.valueOf(s).replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @JavascriptInterface
    public void getGift(String giftCount, String gameCode, String giftId, String giftName, String type) {
        L.d(TAG, "这是js里面的getGift --giftCount---" + giftCount + ", gameCode = " + gameCode +
                ", giftId = " + giftId + ", giftName= " + giftName);

        // type为"1"表示端游；giftCount为"1"时跳转礼包详情页，否则跳转礼包列表页
        if (type.equals("1")) {
            BIStatistics.setEvent("特殊推荐位点击-新闻详情页-进入礼包",
                    "具体礼包-端游", "具体礼包-" + giftName);
        } else {
            BIStatistics.setEvent("特殊推荐位点击-新闻详情页-进入礼包",
                    "具体礼包-手游", "具体礼包-" + giftName);
        }

        if (!"1".equals(giftCount)) {
            PageCtrl.start2GiftListPage(mContext, gameCode, 7);
        } else {
            PageCtrl.start2GiftDetail(mContext, Integer.valueOf(giftId), giftName);
        }
    }

    @JavascriptInterface
    public void enterWebView(String url, String title) {
        BIStatistics.setEvent("特殊推荐位点击-新闻详情页-有奖活动",
                "具体活动名称",
                title);

        // Opens the activity page with the given URL and title under the fixed category used for
        // appointed activities.
        PageCtrl.start2WebViewActivity(mContext, url, "CATE_APPOINT_ACTIVITY", title);
    }

    @JavascriptInterface
    public void orderGame(final String gameCode, final String gameName, final String gameType, String iconPath, String index) {
        L.d(TAG, "这是js里面的orderGame --gameCode = " + gameCode + ", gameName = " + gameName + ", gameType = " + gameType + ", iconPath= " + iconPath);

        // An empty type is ignored. Otherwise it must be numeric, because Integer.valueOf below
        // throws on anything else; "1" means a mobile game and any other number a PC game.
        if (!TextUtils.isEmpty(gameType)) {
            // js 接口在 JavaBridge 线程调用：订阅、刷新推荐位（WebView.loadUrl）放到主线程
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BIStatistics.setEvent("特殊推荐位点击-新闻详情页-订阅游戏", null);
                    // Set before re-rendering so that the game just subscribed is shown with its
                    // subscribed label instead of being dropped from the cards.
                    isShowSub = true;
                    int type = Integer.valueOf(gameType);
                    SyncUserRequestData data = new SyncUserRequestData(mContext);
                    data.updateSubscribeGame(mContext, type == 1 ? SyncUserRequestData.GameType.MOBILE_GAME : SyncUserRequestData.GameType.DUAN_GAME,
                            gameCode,
                            gameName,
                            type,
                            true);

                    // Re-renders from the data already merged, without new requests, so the card
                    // now reflects the new subscription.
                    initGalleryHtml();
                    BIStatistics.setMoudleSub(gameCode, gameName, type == 1 ? "新闻详情页手游" : "新闻详情页端游", BIBaseStatistics.SubAction.submit);
                }
            });
        }
    }

    @JavascriptInterface
    public void enterStrategy(String strategyId, String gameCode, String gameName) {
        // An empty strategy id is ignored; otherwise the strategy page opens with the id, game
        // code and name.
        L.d(TAG, "这是js里面的enterStrategy --strategyId---" + strategyId + ", gameCode = " + gameCode + ", gameName = " + gameName);

        if (!TextUtils.isEmpty(strategyId)) {
            BIStatistics.setEvent("特殊推荐位点击-新闻详情页-进入攻略", null);
            PageCtrl.start2StrategyActivity(mContext, strategyId, gameCode, gameName);
        }
    }

    @JavascriptInterface
    public void enterGameDetail(String gameCode, String gameName, String type) {
        // type comes from the card as 1 or 2 and is parsed with Integer.valueOf, which throws on
        // anything that is not a number.
        L.d(TAG, "这是js里面的enterGameDetail --gameCode---" + gameCode + ", gameName = " + gameName + ", type = " + type);

        if (!TextUtils.isEmpty(gameCode)) {
            BIStatistics.setEvent("特殊推荐位点击-新闻详情页-游戏详情", null);
            PageCtrl.start2GameDetilPage(mContext, gameCode, gameName, Integer.valueOf(type));
        }
    }

    @JavascriptInterface
    public void downloadGame(String downPath, String gameName, String iconUrl, String packagename, String appSize, String index) {

        L.d(TAG, "这是js里面的downloadGame --downPath---" + downPath + ", gameName = " + gameName +
                ", iconUrl = " + iconUrl + ", packagename = " + packagename + ", appSize = " + appSize);

        if (!TextUtils.isEmpty(downPath) && !TextUtils.isEmpty(packagename)) {
            BIStatistics.setEvent("特殊推荐位点击-新闻详情页-下载游戏", null);
            AppModel appModel = new AppModel();
            appModel.setDownloadPostion("新闻详情页顶部"+ index);
            if (!TextUtils.isEmpty(appSize)) {
                appModel.setSize(Long.parseLong(appSize));
            }
            skipDownLoadPage(mContext, downPath, gameName, iconUrl, packagename, appModel);
        } else {
            UIHelper.toast(mContext, R.string.download_no_client);
        }
    }

    /**
     * The application context must be a SYFrameworkApplication, otherwise the cast throws. If a
     * task for the package already exists in one of the listed states, only a toast is shown; in
     * any other state, or with no existing task, the model is filled in and handed to the
     * framework as a new download.
     */
    private static void skipDownLoadPage(Context context, String redirectUrl,
                                         String appName, String iconUrl, String packageName, AppModel appModel) {
        CyouSYFramework mFramework = (CyouSYFramework) ((SYFrameworkApplication) context
                .getApplicationContext()).getSYFramework();
        if (!TextUtils.isEmpty(packageName)) {
            AppModel downloadingModel = mFramework.getAppCacheManager()
                    .getDownloadByPackageName(packageName);
            // 任务已经存在下载列表的情况
            if (downloadingModel != null) {
                switch (downloadingModel.getDownloadState()) {
                    case 0:// 等待状态
                    case 4://重试状态
                        UIHelper.toast(context, "已添加任务至下载队列");
                        return;
                    case 2:// 下载中
                        UIHelper.toast(context, "任务正在下载中…");
                        return;
                    case 8:// 下载完成
                        UIHelper.toast(context, "已下载");
                        return;
                }
            }
        }

        // 不存在则直接加入下载队列
        appModel.setPackageName(packageName);
        appModel.setPackageUrl(redirectUrl);
        appModel.setPic(iconUrl);
        appModel.setGameName(appName);
        mFramework.handleAcceptDownloadTask(appModel);
    }

    // 由js设置是否可以滑动返回
    @JavascriptInterface
    public void isCanScrollBack(boolean isScroll) {
        // Read by canScrollBack; the page sets it, for example while it handles horizontal swipes
        // itself.
        isCanScrollBack = isScroll;
    }

    @JavascriptInterface
    public void isCanScrollForwardBack(boolean isScroll) {
        jsLog(" isCanScrollForwardBack isScroll = " + isScroll);
        // Read by canScrollForward.
        isCanScrollForwardBack = isScroll;
    }

    /**
     * Routes success and failure alike through updateData; a failure passes null, so its handler
     * marks the request as answered without changing any data. Cached content is ignored, and
     * these requests are sent with caching turned off anyway.
     */
    private class GameDataLoadListener extends RequestManager.DataLoadListener {
        public GameDataHandler dataHandler;

        public GameDataLoadListener(GameDataHandler dataHandler) {
            this.dataHandler = dataHandler;
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            updateData(content);
        }

        @Override
        public void onFailure(Throwable error, String errMsg) {
            L.d(TAG, "GameDataLoadListener onFailure errMsg " + errMsg);
            updateData(null);
        }

        @Override
        public void onCacheLoaded(String content) {
            //不处理
        }

        /**
         * The handler merges first and the cards are rendered afterwards, so each render sees that
         * response's data and its ready bit.
         */
        private void updateData(String content) {
            L.d(TAG, "updateData content = " + content);
            dataHandler.handle(content);
            initGalleryHtml();
        }

    }

    /**
     * Each implementation parses one response type into mGameDatas and sets its own bit in
     * dataFlag; it receives null when the request failed.
     */
    private interface GameDataHandler {
        void handle(String jsonContent);
    }

    private class StrategyHandler implements GameDataHandler {

        @Override
        public void handle(String jsonContent) {
            // The bit is set before parsing, so empty, failed or malformed responses still count
            // as answered.
            dataFlag |= DATA_FLAG_STRATEGY_READY;
            if (!TextUtils.isEmpty(jsonContent)) {
                try {
                    JSONObject result = new JSONObject(jsonContent).optJSONObject("result");
                    if (result == null) {
                        // 只清掉本请求的内容，保留礼包和手游请求已合并的数据
                        for (GameDataWrapper gameData : mGameDatas.values()) {
                            gameData.hasLive = false;
                            gameData.isRec = false;
                            gameData.pcGame = null;
                            gameData.strategy = null;
                            gameData.activity = null;
                        }
                    } else {
                        // Only codes present in the result are touched; codes the server left out
                        // keep whatever the other handlers stored.
                        for (String gameCode : mGameCodes) {
                            if (result.has(gameCode)) {
                                JSONObject gameDataJson = result.optJSONObject(gameCode);
                                GameDataWrapper gameData = mGameDatas.get(gameCode);
                                if (gameData == null) {
                                    gameData = new GameDataWrapper(gameCode);
                                }
                                handleSingle(gameData, gameDataJson);
                                mGameDatas.put(gameCode, gameData);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Each field changes only when its key is present, so a key missing from the response
         * leaves the earlier value. live and gameRec count as true only when they equal 1.
         */
        private void handleSingle(GameDataWrapper gameData, JSONObject json) {
            if (json.has("live")) {
                int live = json.optInt("live");
                gameData.hasLive = live == 1 ? true : false;
            }

            if (json.has("gameRec")) {
                int gameRec = json.optInt("gameRec");
                gameData.isRec = gameRec == 1 ? true : false;
            }

            if (json.has("popgame")) {
                JSONObject pcGameJSON = json.optJSONObject("popgame");
                if (pcGameJSON != null) {
                    gameData.pcGame = GameDetail.createFromJson(pcGameJSON);
                } else {
                    gameData.pcGame = null;
                }
            }

            if (json.has("strategy")) {
                JSONObject strategyJSON = json.optJSONObject("strategy");
                if (strategyJSON != null) {
                    try {
                        gameData.strategy = Strategy.createFromJSON(strategyJSON);
                    } catch (JSONException e) {
                        gameData.strategy = null;
                        e.printStackTrace();
                    }
                } else {
                    gameData.strategy = null;
                }
            }

            if (json.has("activity")) {
                JSONArray activityJSON = json.optJSONArray("activity");
                if (activityJSON != null && activityJSON.length() > 0) {
                    // Only the first activity in the array is used.
                    gameData.activity = new EventBean().createFromJSON(activityJSON.optJSONObject(0));
                } else {
                    gameData.activity = null;
                }
            }
        }
    }

    private class GiftHandler implements GameDataHandler {

        @Override
        public void handle(String jsonContent) {
            // Same early bit as in StrategyHandler; note that, unlike it, this handler also gives
            // every requested code an entry.
            dataFlag |= DATA_FLAG_GIFT_READY;
            if (!TextUtils.isEmpty(jsonContent)) {
                try {
                    JSONObject data = new JSONObject(jsonContent).optJSONObject("data");
                    if (data != null) {
                        JSONObject list = data.optJSONObject("list");
                        if (list != null) {
                            for (String gameCode : mGameCodes) {
                                GameDataWrapper gameData = mGameDatas.get(gameCode);
                                if (gameData == null) {
                                    gameData = new GameDataWrapper(gameCode);
                                }
                                // A code missing from the list gets giftCount 0. gift is parsed
                                // only when there is exactly one; with several, the field keeps
                                // any earlier value, and createAdvItemHtml does not read it in
                                // that case.
                                JSONArray giftArray = list.optJSONArray(gameCode);
                                if (giftArray == null) {
                                    gameData.giftCount = 0;
                                } else {
                                    gameData.giftCount = giftArray.length();
                                }

                                if (gameData.giftCount == 1) {
                                    // getJSONObject throws if the element is not an object; the
                                    // catch below then abandons the rest of the codes in this
                                    // response.
                                    JSONObject giftJSON = giftArray.getJSONObject(0);
                                    GiftModel gift = new GiftModel();
                                    gift.parse(giftJSON);
                                    gameData.gift = gift;
                                }

                                mGameDatas.put(gameCode, gameData);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class MobileGameHandler implements GameDataHandler {

        @Override
        public void handle(String jsonContent) {
            // The list is an array of objects keyed by game code; for each requested code every
            // element is scanned, so if several elements hold the same code the last one wins.
            dataFlag |= DATA_FLAG_MOBILEGAME_READY;

            if (!TextUtils.isEmpty(jsonContent)) {
                try {
                    JSONObject data = new JSONObject(jsonContent).optJSONObject("data");
                    if (data != null) {
                        JSONArray list = data.optJSONArray("list");
                        if (list != null) {
                            for (String gameCode : mGameCodes) {
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject jsonGame = list.getJSONObject(i);
                                    if (jsonGame.has(gameCode)) {
                                        MobileGameModel gameModel = new MobileGameModel();
                                        JSONObject jsonGameModel = jsonGame.optJSONObject(gameCode);

                                        gameModel.parse(jsonGameModel);

                                        GameDataWrapper gameData = mGameDatas.get(gameCode);
                                        if (gameData == null) {
                                            gameData = new GameDataWrapper(gameCode);
                                        }
                                        gameData.mobileGame = gameModel;

                                        mGameDatas.put(gameCode, gameData);
                                    }
                                }

                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * The merged view of one game: strategy, live, recommendation, PC game and activity come from
     * StrategyHandler, giftCount and gift from GiftHandler, mobileGame from MobileGameHandler. Any
     * of them can still be unset when a card is rendered.
     */
    private static class GameDataWrapper {

        public GameDataWrapper(String gameCode) {
            this.gameCode = gameCode;
        }

        public String gameCode;
        public boolean hasLive;
        public int giftCount;
        public boolean isRec;

        public MobileGameModel mobileGame;
        public GameDetail pcGame;
        public Strategy strategy;
        public GiftModel gift;
        public EventBean activity;
    }

    /**
     * The cached result and the network result both go through updateUIWithContent, so the counter
     * and the comments can be updated twice per load.
     */
    public RequestManager.DataLoadListener mLoadTopicListener = new RequestManager.DataLoadListener() {

        /**
         * 加载成功
         */
        @Override
        public void onSuccess(int statusCode, String content) {
            L.d(TAG, "mLoadTopicListener  Load topic success, topicId: " + mTopicId + ", result: " + content);
            updateUIWithContent(content);
        }

        @Override
        public void onFailure(Throwable error, String errMsg) {
            L.d(TAG, "Load topic fail, topicId: " + mTopicId);
            // Only shows "0" when no count has been shown yet, so a count taken from the cache
            // stays in place after a network failure.
            if (total == 0) {
                mTitleView.setRightDiyBtnText("0");
            }
        }

        @Override
        public void onCacheLoaded(String content) {
            L.d(TAG, "mLoadTopicListener  Load topic onCacheLoaded, topicId: " + mTopicId + ", result: " + content);
            updateUIWithContent(content);
        }

        /**
         * @param content 评论json，包含cmt_sum、topic_id、comments等字段
         */
        private void updateUIWithContent(String content) {
            JSONObject cyResult;
            try {
                cyResult = new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            int topicID = cyResult.optInt("topic_id");
            mTopicId = topicID;
            total = cyResult.optInt("cmt_sum");
            if (total > 99) {
                total = 99;
                mTitleView.setRightDiyBtnText(total + "+");
            } else if (total == 0) {
                mTitleView.setRightDiyBtnText("0");
            } else {
                mTitleView.setRightDiyBtnText("" + total);
            }
            List<Comment> commentsList = Comment.getListFromJson(content);

            JSONArray jsonary = new JSONArray();
            // Sends at most five comments: 8 comments give 5 entries, 3 give 3.
            for (int i = 0; i < (commentsList.size() > 5 ? 5 : commentsList.size()); i++) {
                JSONObject jsonobj = new JSONObject();
                try {
                    jsonobj.put("content", commentsList.get(i).getContent());
                    jsonobj.put("create_time", commentsList.get(i).getTime());
                    jsonobj.put("nickname", commentsList.get(i).getAuthorName());
                    jsonobj.put("ip_location", commentsList.get(i).getIpLocation());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonary.put(jsonobj);
            }

            // Wrapped as an object literal because load puts it straight into the JavaScript call.
            commentsData = "{\"comments\":" + jsonary.toString() + "}";
            load(commentsData);
        }
    };
}
