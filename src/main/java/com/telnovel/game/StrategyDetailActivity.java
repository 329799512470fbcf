/*
 * Shows the detail page for one strategy, chosen by the "i" extra or a URI "id" parameter. The
 * page has an image carousel, a grid of menu items and a bottom bar with subscribe, gift-request
 * and download buttons. Loading runs as a chain of callbacks: the detail request fills
 * mStrategyInfo and gameCode, then the menu request runs, then an optional gift-list request, then
 * an optional mobile-game request, and only after that are the menu widgets built.
 * Extension-package downloads are kept as entries in the shared MainApplication.appDownlaodList.
 * Their callbacks post progress, completion and interruption messages to handler, and bubble
 * counts on menu items are refreshed through refreshHandler whenever the subscribe provider's data
 * changes.
 */
package com.telnovel.game;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.loopj.android.http.DownloadHttpResponseHandler;
import com.telnovel.game.ad.bean.CmsAdPositionModel;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.adapt.AppListAdapter;
import com.telnovel.game.bean.App;
import com.telnovel.game.bean.Bubble;
import com.telnovel.game.bean.HeaderImageInfo;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.bean.StrategyMenu;
import com.telnovel.game.db.SubscribeProvider2X;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.net.WebService;
import com.telnovel.game.parse.StrategyParser;
import com.telnovel.game.parse.api.BubbleParse;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyougame.view.DetailDownloadButton;
import com.telnovel.game.shouyounet.RequestTask;
import com.telnovel.game.shouyounet.Response;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.shouyounet.parser.ShouyouBaseParser;
import com.telnovel.game.util.AdvertisingManager;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.BegUtil;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.CommonUtils;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.MD5;
import com.telnovel.game.util.MathTool;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.util.dialogMode;
import com.telnovel.game.view.CYouMenuItem;
import com.telnovel.game.view.CancelWeiboState;
import com.telnovel.game.view.GeneralDialog;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.SharePopWindow;
import com.telnovel.game.view.autoslippingview.AutoSlippingViewPager;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 攻略详情页面
 */
public class StrategyDetailActivity extends ScrollBaseActivity implements View.OnClickListener,
        AutoSlippingViewPager.OnPageItemClickListener {
    // 跳转页面
    public static final String GIFT_PAGE = "gift_page";
    /**
     * When fromPage holds this value, onBackPressed calls PhoneUtils.goBackOperate before the
     * normal back handling.
     */
    public static final String SHORTCUT_PAGE = "shortcut_page";
    /**
     * Extra key for the page that opened this activity. updateGift compares it with GIFT_PAGE, and
     * onBackPressed compares it with SHORTCUT_PAGE.
     */
    public static final String FROM_PAGE = "from_page";
    private LinearLayout searchRl = null;// 检索
    /**
     * Id of the strategy being shown, kept as a string. It is sent with every request, used to
     * filter the download handler's messages, and parsed to a long as the App id for downloads.
     */
    private String strategyId = "";
    private String title = "";
    /**
     * Not final. It is passed as the FROM_PAGE extra when a carousel video opens
     * VideoPlayActivity.
     */
    public static String STRATEGY = "strategy";
    public static final String PUSH_GAME_CODE = "gameCode";
    private GlobalTitleView mTitleView;
    private AutoSlippingViewPager mPageAdapter; //广告

    /**
     * Carousel entries parsed from the detail response. loadGoodYe may later insert ad entries
     * into this list, and both click listeners index into it.
     */
    private ArrayList<HeaderImageInfo> headerImageInfos = null;
    /**
     * Menu definitions from the menu response. updateMenuView, updateGift and
     * updateDownloadGameButton filter and extend this list before updateMenuPage turns it into
     * widgets.
     */
    private ArrayList<StrategyMenu> menuDatas = null;

    /**
     * Widgets built from menuDatas. It is null until the first updateMenuPage call, and handler
     * walks it without a null check.
     */
    private List<CYouMenuItem> menuWidgets = null;
    private NormalEmptyView vEmptyView;

    private TextView listTv = null; // 列表
    private TextView orderNumTv = null;// 订阅数
    private RequestManager dm;
    /**
     * Set only when the mobile-game response contains an object keyed by gameCode. It stays null
     * for games of other types, and the menu builder receives it.
     */
    private MobileGameModel gameDetail;
    private LinearLayout contentLl; // 中间部分

    private LinearLayout bottomLl = null; // 底部
    private Button orderGameBt = null; // 底部-订阅游戏
    private Button mBegGiftBt = null;// 求购
    private DetailDownloadButton downloadGameBt = null;// 底部-下载游戏
    /**
     * Game code copied from mStrategyInfo in displayBottomButton. Subscription checks, gift
     * requests, search and menu clicks all depend on it, so it must be set before requestMenuData
     * runs.
     */
    private String gameCode = "";
    /**
     * Equals "PUSH_TYPE" when the page was opened from a push or from a URI that carried an id.
     * onBackPressed then uses PhoneUtils.goBackOperate.
     */
    private String isFromPush = "";

    /**
     * Parsed strategy detail. It is null until updateAdvView accepts a response, and several
     * callbacks call methods on it directly.
     */
    private Strategy mStrategyInfo = null;

    /**
     * The extension-package menu whose download is running. handler shows progress only on this
     * item and disables the other extension items while it runs.
     */
    private StrategyMenu mChoosedMenu = null;
    private ArrayList<StrategyMenu> passData = null; //通过页面传递参数
    private String fromPage = "";

    /**
     * Passed to RequestManager.requestData with the network-first cache type for the detail and
     * menu requests. The value is 5,000 ms.
     */
    private static int DEFAULT_REQ_TIME_SPACE = 5 * 1000;
    /**
     * Recomputed in displayBottomButton as "not yet subscribed", ANDed with
     * SystemProperty.SC_QITA.
     */
    private boolean isDisplayOrder = false;
    /**
     * True only when the mobile-game data has both a package name and a download URL and
     * SystemProperty.SC_GAME is on. Decides whether a type-13 menu item is added.
     */
    private boolean isDisplayDownload = false;
    /**
     * Set when the detail data carries a package URL, then ANDed with SystemProperty.SC_QITA in
     * displayBottomButton.
     */
    private boolean isDisplayStrategyDownload = false;
    /**
     * The confirmation dialog currently shown by downloadApp. onNewIntent dismisses it so that it
     * does not act on a strategy that is no longer displayed.
     */
    private Dialog dialog = null;

    private MyDBUtils mUtils = null;

    /**
     * Moves bubble refreshes onto the thread that created it. The content observer and the
     * background bubble parser post here instead of touching views directly.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshData();
        }
    };

    /**
     * 扩展包下载进度、完成和中断的处理
     */
    Handler handler = new Handler() {

        // Receives download events from downloadResponseHandler and MyOldCallBack. what 1 means
        // progress with a Pair of (total, current) bytes, what 2 means finished and what 3 means
        // interrupted. arg1 carries the downloading App id.
        @Override
        public void handleMessage(Message msg) {
            // Drops messages for a different strategy. Downloads outlive the page, so a message
            // may belong to another id. When strategyId is empty, every message is accepted.
            if (!TextUtils.isEmpty(strategyId)) {
                if (msg.arg1 != Integer.parseInt(strategyId)) {
                    return;
                }
            }
            // The chosen extension menu is found here by object equality, while the what 2 and 3
            // branch below matches by menu id.
            if (msg.what == 1) {
                Pair<Long, Long> data = (Pair<Long, Long>) msg.obj;
                long totalSize = data.first;
                long currentSize = data.second;
                for (CYouMenuItem menuView : menuWidgets) {
                    // 只有扩展包才可以下载暂停
                    if (menuView.getmStrategyMenu().getMenuType().equals("8")) {
                        if (mChoosedMenu != null && menuView.getmStrategyMenu().equals(mChoosedMenu)) {
                            // Progress as a fraction. For example, 512 of 1024 bytes gives 0.5.
                            // The cast to double keeps the division from truncating to 0.
                            double rate = (double) (currentSize) / totalSize;
                            menuView.refreshProgress(rate);
                        } else {
                            // 单个菜单        在点击的那个的时候  ，其余的不允许在来点击
                            menuView.disableMenuItem(true); // 当下载的时候
                        }
                    }
                }
            } else if (msg.what == 2 || msg.what == 3) {
                if (msg.what == 2) { // 下载完成统计上报
                    StatisticalDataUtil.setTalkingData("用户点击下载扩展包的次数", "攻略详情页", "扩展包下载量",
                            title);
                }
                // On completion or interruption the chosen item is set to full progress and every
                // other extension item is enabled again. what 3 also shows a retry toast.
                for (CYouMenuItem menuView : menuWidgets) {
                    if (menuView.getmStrategyMenu().getMenuType().equals("8")) {
                        if (mChoosedMenu != null && menuView.getmStrategyMenu().getMenuId()
                                .equals(mChoosedMenu.getMenuId())) {
                            menuView.refreshProgress(1.0);
                        } else {
                            menuView.disableMenuItem(false); // 下载结束，两个菜单都可以点击
                        }
                    }
                }
                if (msg.what == 3) {
                    ToastUtil.showMessageText(mContext, "文件下载中断，请重试");
                }
            }
        }
    };
    /**
     * Listens for package replacement so upgrade markers can be hidden once the extension app
     * reaches the advertised version. It is registered in setContentView and unregistered in
     * onDestroy.
     */
    private AppInstallReceiver mInstallReceiver;

    /**
     * Fires on changes under SubscribeProvider2X.CONTENT_URI and its descendants, since
     * registration passes true.
     */
    private ContentObserver mRedPointObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {

            // Posts to refreshHandler instead of refreshing directly, so refreshData runs through
            // that handler's queue.
            refreshHandler.sendEmptyMessage(0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer is registered before any request is made, so bubble updates written by
        // getRedPointDataFromNet are seen.
        registerRedPointObserver();
        mUtils = MyDBUtils.getInstance(this);
        setContentView();
        initViews();
        initData();
    }

    /**
     * Reads the extras and registers the install receiver before initData starts any request,
     * because every request depends on strategyId.
     */
    void setContentView() {
        setContentView(R.layout.activity_strategy_detail);
        // "t" is the initial title and "i" is the strategy id. Either may be null if the extra is
        // absent.
        title = getIntent().getStringExtra("t");
        strategyId = getIntent().getStringExtra("i");
        isFromPush = getIntent().getStringExtra("PUSH_TYPE");
        fromPage = getIntent().getStringExtra(FROM_PAGE);

        // A URI "id" overrides the "i" extra, so links opened from a browser take precedence.
        getApp2AppIntent();
        // 注册应用安装的广播监听
        mInstallReceiver = new AppInstallReceiver();
        // Package broadcasts carry a "package:" data URI. Without addDataScheme("package") this
        // filter would never match.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        registerReceiver(mInstallReceiver, filter);


    }

    /**
     * 获取应用跳转的信息，网页调用的
     */
    public void getApp2AppIntent() {
        // Exceptions are swallowed, so a malformed URI leaves strategyId and isFromPush as the
        // extras set them.
        try {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String search = uri.getQueryParameter("id");
                if (!TextUtils.isEmpty(search)) {
                    strategyId = search;
                    isFromPush = "PUSH_TYPE";
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Binds the views and attaches click handling. It must run before initData, because the
     * request callbacks write to these fields.
     */
    void initViews() {
        mTitleView = (GlobalTitleView) findViewById(R.id.global_title_view_news);

        searchRl = (LinearLayout) findViewById(R.id.searchRl);
        searchRl.setOnClickListener(this);
        orderGameBt = (Button) findViewById(R.id.orderGameBt); // 预定游戏
        orderGameBt.setOnClickListener(this);
        mBegGiftBt = (Button) findViewById(R.id.begGiftBt);// 求购
        mBegGiftBt.setOnClickListener(this);
        downloadGameBt = (DetailDownloadButton) findViewById(R.id.downloadGameBt); // 下载游戏
        downloadGameBt.setOnClickListener(this);

        bottomLl = (LinearLayout) findViewById(R.id.bottomLl);

        vEmptyView = (NormalEmptyView) findViewById(R.id.emptyView);
        // Tapping the empty view restarts the whole load chain from initData.
        vEmptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initData();
            }
        });

        listTv = (TextView) findViewById(R.id.listTv);
        orderNumTv = (TextView) findViewById(R.id.orderNumTv);

        contentLl = (LinearLayout) findViewById(R.id.contentLl);

        // Despite its name, this field holds the carousel view itself. loadGoodYe, updateAdvView
        // and the lifecycle methods all drive it.
        mPageAdapter = (AutoSlippingViewPager) findViewById(R.id.advVp);
    }

    /**
     * Back-swipe is allowed only when the carousel permits it, so a swipe on the carousel pages it
     * instead of closing the activity.
     */
    @Override
    public boolean canScrollBack() {

        if (mPageAdapter != null && mPageAdapter.canScrollBack()) {
            return super.canScrollBack();
        }
        return false;
    }

    /**
     * Starts the load chain. With an empty strategyId nothing is requested and the page stays as
     * it was bound.
     */
    void initData() {
        dm = RequestManager.getInstance(mContext);

        if (!TextUtils.isEmpty(strategyId)) {

            // 请求攻略详情
            requestAdvData();
            // Shows the title from the extras for now. updateAdvView replaces it with the strategy
            // name once data arrives.
            mTitleView.setTitle(title);
        }
    }

    // 请求广告
    void loadGoodYe() {

        // Runs after the detail data is present, because it reads mStrategyInfo.getType() for
        // statistics and inserts into headerImageInfos.
        AdvertisingManager2.AdDataCallBack adCallback = new AdvertisingManager2.AdDataCallBack() {

            @Override
            public void setGoodYeData(List<GoodYeParent> goodYeParentList) {

                // Two ad positions are handled. The first goes to carousel slot 0 and the second
                // to slot 2. Each one shown is reported to BIStatistics with a mobile-game or
                // client-game label, depending on whether the strategy type is "1".
                for (GoodYeParent goodYeParent : goodYeParentList) {
                    if (goodYeParent.getGoodYe() != null && goodYeParent.getGoodYe().getAdPositionName()
                            .equals("tips_focus_AD_0029")) {
                        GoodYe yeAd = goodYeParent.getGoodYe();
                        HeaderImageInfo bean = HeaderImageInfo.createFromYeAd(yeAd);
                        // The slot index is applied by addYeAdIntoBig, which appends when the list
                        // is shorter than the index.
                        int firstIndex = 0;
                        addYeAdIntoBig(bean, firstIndex);

                        if ("1".equals(mStrategyInfo.getType())) {
                            BIStatistics.setMoudleAD(yeAd.getOriginalityId(), yeAd.getCustom().getAd_title(),
                                    "攻略/手游/攻略详情页/轮播图广告1位", BIBaseStatistics.ADAction.display);
                        } else {
                            BIStatistics.setMoudleAD(yeAd.getOriginalityId(), yeAd.getCustom().getAd_title(),
                                    "攻略/端游/攻略详情页/轮播图广告1位", BIBaseStatistics.ADAction.display);
                        }
                    } else if (goodYeParent.getGoodYe() != null && goodYeParent.getGoodYe().getAdPositionName()
                            .equals("tips_focus_AD_0030")) {
                        GoodYe yeAd = goodYeParent.getGoodYe();
                        HeaderImageInfo bean = HeaderImageInfo.createFromYeAd(yeAd);
                        // With a two-item list, index 2 equals the size, so the ad is appended at
                        // the end.
                        int lastIndex = 2;
                        addYeAdIntoBig(bean, lastIndex);

                        if ("1".equals(mStrategyInfo.getType())) {
                            BIStatistics.setMoudleAD(yeAd.getOriginalityId(), yeAd.getCustom().getAd_title(),
                                    "攻略/手游/攻略详情页/轮播图广告3位", BIBaseStatistics.ADAction.display);
                        } else {
                            BIStatistics.setMoudleAD(yeAd.getOriginalityId(), yeAd.getCustom().getAd_title(),
                                    "攻略/端游/攻略详情页/轮播图广告3位", BIBaseStatistics.ADAction.display);
                        }
                    }
                }
                // The carousel is rebuilt after the ads are merged. With no entries, a single
                // non-sliding default image is shown instead.
                if (headerImageInfos != null && headerImageInfos.size() > 0) {
                    mPageAdapter.setViews(headerImageInfos);
                    mPageAdapter.setCurrentPage(0);
                    mPageAdapter.setAutoLooper(true); // 是否可以滚动
                    mPageAdapter.setAutoSlipping(true); // 是否自动轮播
                    mPageAdapter.setOnPageItemClickListener(StrategyDetailActivity.this);
                } else {

                    // Fallback carousel content: one entry holding a bundled bitmap, with looping
                    // and auto-slide turned off.
                    ArrayList<HeaderImageInfo> def = new ArrayList<HeaderImageInfo>();
                    HeaderImageInfo bean = new HeaderImageInfo();
                    bean.setDefaultBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.def_strategy_autoimage));
                    def.add(bean);

                    mPageAdapter.setViews(def);
                    mPageAdapter.setCurrentPage(0);
                    mPageAdapter.setAutoLooper(false); // 是否可以滚动
                    mPageAdapter.setAutoSlipping(false); // 是否自动轮播
                }
            }

            @Override
            public void setCmsData(List<CmsAdPositionModel> cmsAdPositionModels) {

            }
        };
        // The network-first cache type is passed, so the callback may be served from cache.
        AdvertisingManager2.requestAdGroup("StrategyList_AD_Group", mContext,
                RequestManager.CACHE_TYPE_NETWORK_FIRST, adCallback);
    }

    /**
     * Inserts an ad into the carousel list at slot i. An empty list is replaced by one holding
     * only the ad, but only if the carousel view already has children. For a list shorter than or
     * equal to i, the ad is appended. Otherwise it is inserted at i only if that slot is not
     * already an ad, so a repeated callback does not stack ads. Example: list [A,B,C] with i=2
     * becomes [A,B,ad,C].
     */
    private void addYeAdIntoBig(HeaderImageInfo bean, int i) {
        if (bean == null || i < 0) {
            return;
        }
        // Nothing is added while the carousel view has no children.
        if(headerImageInfos == null || headerImageInfos.size() < 1){
            // 只有轮播图已有内容时才新建列表放入广告
            if(mPageAdapter != null && mPageAdapter.getChildCount() > 0){
                headerImageInfos = new ArrayList<HeaderImageInfo>();
                headerImageInfos.add(bean);
            }
            return;
        }
        if (headerImageInfos.size() <= i) {
            headerImageInfos.add(headerImageInfos.size(), bean);
        } else if (headerImageInfos.get(i).yeAd == null) {
            // Shifts the existing entry at i one place to the right.
            headerImageInfos.add(i, bean);
        }

    }

    /**
     * Reuses the activity for a new strategy. Only the title and the id are re-read, while
     * fromPage and the URI handling follow the same rules as in setContentView.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Dismisses any pending download dialog, because its callback refers to the previous
        // strategy's data.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // setIntent must come first so that getIntent() and getApp2AppIntent() read the new
        // intent.
        setIntent(intent);
        title = getIntent().getStringExtra("t");
        strategyId = getIntent().getStringExtra("i");
        // A URI id in the new intent again overrides the "i" extra.
        getApp2AppIntent();

        // 重新请求新页面
        initData();
    }

    /**
     * Registers a gift request for gameCode. Any exception, including a null mStrategyInfo or a
     * non-numeric type, is swallowed and nothing is sent.
     */
    private void begGift() {
        try {
            // The request type sent to BegUtil is 2 when the strategy type is 1, and 1 for every
            // other type.
            int type = 1;
            if (Integer.parseInt(mStrategyInfo.getType()) == 1) {// 游戏
                type = 2;
            }
            BegUtil.begGift(gameCode, title, type, new BegUtil.BegCallBack() {
                @Override
                public void onSuccess() {
                    ToastUtil.showMessageText(MainApplication.context,
                            "您已成功求购该礼包，当该礼包上架时，我们会在第一时间通知您，请注意查看您的消息哦！");
                    if (StrategyDetailActivity.this == null) {
                        return;
                    }
                    mBegGiftBt.setEnabled(false);
                    mBegGiftBt.setText("已求购");
                }

                @Override
                public void onError() {
                    ToastUtil.showMessageText(MainApplication.context, "求购失败");
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Dispatches clicks for the bottom bar, the search row, the empty view, the home icon and
     * every menu item. Menu items have no fixed id, so they fall through to the default branch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.orderGameBt: // 预约是游戏的预约
                // Subscription works only once the detail has loaded. A non-numeric gameCode is
                // caught as NumberFormatException.
                if (mStrategyInfo != null) {
                    try {
                        long gc = Long.valueOf(gameCode);
                        // Already-subscribed games are skipped. The same check runs again after
                        // updateSubscribeGame, and only a positive result shows the success
                        // dialog.
                        if (!mUtils.isSubRel(gc)) {
                            SyncUserRequestData syncData = new SyncUserRequestData(this);
                            syncData.updateSubscribeGame(this, SyncUserRequestData.GameType.STRATEGY_GAME,
                                    "" + gameCode, mStrategyInfo.getName(), Integer.valueOf(mStrategyInfo.getType()),
                                    true);
                            // 订阅后刷新
                            if (mUtils.isSubRel(gc)) {
                                // After subscribing, the button is hidden. The whole bar is hidden
                                // too if the download and gift buttons are not on screen.
                                DialogUtil.createSubscribeDialog(mContext).show();// 弹出订阅成功提示
                                orderGameBt.setVisibility(View.GONE); // 预定过了，不允许再点击
                                if (!downloadGameBt.isShown() && !mBegGiftBt.isShown()) {
                                    bottomLl.setVisibility(View.GONE);
                                }
                            }

                            // Subscription statistics are logged whenever a subscribe attempt was
                            // made, whatever its result.
                            if ("1".equals(mStrategyInfo.getType())) {
                                BIStatistics.setMoudleSub(mStrategyInfo.getGamecode(), mStrategyInfo.getName(),
                                        "攻略详情页手游", BIBaseStatistics.SubAction.submit);
                            } else {
                                BIStatistics.setMoudleSub(mStrategyInfo.getGamecode(), mStrategyInfo.getName(),
                                        "攻略详情页端游", BIBaseStatistics.SubAction.submit);
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.downloadGameBt: // 下载游戏
                // Only statistics are recorded here, and the event name depends on the button's
                // download state. State 0 and state 8 each log one event. State 32 logs one of two
                // events, depending on whether the download model reports that an update is
                // needed.
                if (mStrategyInfo != null && gameDetail != null) {
                    if (((DetailDownloadButton) view).getDownloadState() == 0) {
                        BIStatistics.setEvent("攻略详情页4操作-下载最强攻略", null);
                    } else if (((DetailDownloadButton) view).getDownloadState() == 8) {
                        BIStatistics.setEvent("攻略详情页4操作-安装最强攻略", null);
                    } else if (((DetailDownloadButton) view).getDownloadState() == 32
                            && ((DetailDownloadButton) view).getDownloadModel() != null
                            && !((DetailDownloadButton) view).getDownloadModel().isNeedUpdate()) {
                        BIStatistics.setEvent("攻略详情页4操作-启动最强攻略", null);
                    } else if (((DetailDownloadButton) view).getDownloadState() == 32
                            && ((DetailDownloadButton) view).getDownloadModel() != null
                            && ((DetailDownloadButton) view).getDownloadModel().isNeedUpdate()) {
                        BIStatistics.setEvent("攻略详情页4操作-更新最强攻略", null);
                    }
                    StatisticalDataUtil.setV2Data(title, mStrategyInfo.getSid(),
                            StatisticalDataUtil.ItemType.WALKTHROUGH,
                            StatisticalDataUtil.OperatorType.SUBSCRIBE, gameCode, "", "", "", "");
                }
                break;

            case R.id.begGiftBt: // 求礼包
                // begGift runs before the event is logged, and its result arrives later through
                // BegUtil's callback.
                begGift();//求购礼包
                BIStatistics.setEvent("攻略详情页求礼包", "具体游戏", title);
                break;

            case R.id.searchRl: // 检索
                // Search needs the game code, so clicks before the detail has loaded do nothing.
                if (!TextUtils.isEmpty(gameCode)) {
                    BIStatistics.setEvent("搜索点击-攻略详情页", null);
                    PageCtrl.start2SearchResultPage(mContext, false, null, "strategy_side", gameCode);
                }
                break;
            case R.id.emptyView: // 点击重新刷新
                initData();
                break;
            case R.id.rightIv: // 回到首页
                PageCtrl.backHeadPage(mContext);
                break;
            default:
                // Menu items react only after gameCode is known.
                if (view instanceof CYouMenuItem && !TextUtils.isEmpty(gameCode)) {
                    CYouMenuItem mView = (CYouMenuItem) view;
                    StrategyMenu mBean = mView.getmStrategyMenu();
                    if (mBean != null) {
                        // For every menu type except 3, 4, 5, 10, 11 and 12, opening the menu
                        // clears its bubble count and its children's counts in the local database.
                        if (!mBean.getMenuType().equals("4") && !mBean.getMenuType().equals("5") && !mBean
                                .getMenuType().equals("3") && !mBean.getMenuType().equals("12") && !mBean.getMenuType()
                                .equals("10") && !mBean.getMenuType().equals("11")) {
                            DBUtil.updateStrategyMenuAndChildrenBubble(getContentResolver(),
                                    strategyId, mBean.getMenuId());
                        }

                        // The target page reads the strategy id from the menu bean.
                        mBean.setStrategyId(strategyId); // 用于加载
                        // The full menu list, minus extension packages (type 8), is handed to the
                        // next page through the static MainApplication.passData. If menuDatas is
                        // null, the passData from an earlier click is reused.
                        if (menuDatas != null) {
                            passData = new ArrayList<StrategyMenu>();
                            for (StrategyMenu bean : menuDatas) {
                                if (!bean.getMenuType().equals("8")) { // 去掉扩展包后传递
                                    bean.setStrategyId(strategyId);
                                    bean.setGameCode(gameCode);
                                    passData.add(bean);
                                }
                            }

                        }
                        // Stored statically and not as an intent extra, so the next page must read
                        // it from MainApplication.
                        MainApplication.passData = passData;
                        mBean.setStrategyType(mStrategyInfo.getType());// 专题类型
                        // A null intent means CommonUtils has no page for this menu type. Types 8
                        // and 13 are then handled here.
                        Intent intent = CommonUtils.readyMyIntent(mContext, mBean);
                        if (intent != null) { // 跳转到第二页面
                            startActivity(intent);
                        } else {
                            String menuType = mBean.getMenuType();
                            if (menuType.equals("8")) {
                                StatisticalDataUtil.setV2Data(mBean.getMenuName(), mBean.getMenuId(),
                                        StatisticalDataUtil.ItemType.TOOL,
                                        StatisticalDataUtil.OperatorType.VIEW, gameCode, "", "", "", "");
                                // Extension packages go through the bottom download button's
                                // state, because that button holds the download model set in
                                // displayBottomButton.
                                dbMenusOnClick(downloadGameBt, mView.getmStrategyMenu());
                            } else if (menuType.equals("13")) { //游戏下载
                                // For the game-download item, the click is forwarded to the
                                // download button inside the menu widget.
                                view.findViewById(R.id.downloadGameBtn).performClick();
                            }
                        }
                    }
                }
                break;
        }
    }

    // 扩展包菜单点击处理
    private void dbMenusOnClick(final DetailDownloadButton button, final StrategyMenu menuBean) {
        // Handles an extension-package menu click, based on the download button's state. In state
        // 0 a non-cancelable dialog asks first and confirming clicks the button. In state 32 the
        // extension's apkUrlZq link is opened. Any other state clicks the button straight away.
        if(button == null){
            ToolUtil.toast(mContext, "该游戏暂未收录");
            return;
        }
        if (button.getDownloadState() == 0) {
            // This local dialog shadows the field, so onNewIntent does not dismiss it.
            Dialog dialog = new GeneralDialog(mContext, R.style.Transparent_Dialog, new GeneralDialog
                    .GeneralDialogCallBack() {

                @Override
                public void sureButton() {
                    // Tags the download source before performClick starts it, so the download is
                    // attributed to this dialog.
                    button.getDownloadModel().setDownloadPostion("最强攻略-弹窗点击是");
                    button.performClick();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("具体攻略", mStrategyInfo.getName());
                    BIStatistics.setEvent("下载攻略-是/攻略详情", map);

                }
            });
            ((GeneralDialog) dialog).setShowText(getString(R.string.download_begin_notice));
            dialog.setCancelable(false);
            dialog.show();
        } else if (button.getDownloadState() == 32) {
            // A missing handler for the link throws ActivityNotFoundException, which is caught and
            // ignored.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (!TextUtils.isEmpty(menuBean.getApkUrlZq())) {
                    intent.setData(Uri.parse(menuBean.getApkUrlZq()));
                    startActivity(intent);
                }
            } catch (Exception e) {
            }
        } else {
            button.performClick();
        }
    }

    /**
     * 请求主页广告页面
     */
    public void requestAdvData() {
        // Empty type 1 is set before each request. Failure sets type 2, and unparseable data sets
        // type 3.
        vEmptyView.setEmptyType(1);
        // The "0" argument is passed the same way as in the menu and bubble requests.
        RequestManager.Request request = RequestBuilder.getStrategyInfoRequest(strategyId, "0");
        dm.requestData(request, new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                // updateAdvView may already have run from the cached copy, in which case this
                // second call rebuilds the page with network data.
                updateAdvView(content);
                // Ads are loaded only once the detail is parsed, because loadGoodYe reads
                // mStrategyInfo.
                if (mStrategyInfo != null) {
                    loadGoodYe();
                }
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                // If an earlier cache load filled mStrategyInfo, a network failure still shows the
                // page and loads ads. Only a page with no data gets the error state.
                if (mStrategyInfo == null) {
                    vEmptyView.setVisibility(View.VISIBLE);
                    vEmptyView.setEmptyType(2);
                } else {
                    loadGoodYe();
                }
            }

            @Override
            public void onCacheLoaded(String content) {
                // Cached content renders the page immediately, and the network result then
                // replaces it.
                updateAdvView(content);
            }
        }, RequestManager.CACHE_TYPE_NETWORK_FIRST, DEFAULT_REQ_TIME_SPACE);
    }

    /**
     * 获取到网络内容后，刷新页面
     *
     * @param content
     */
    public void updateAdvView(String content) {
        // 解析页面
        Map<String, Object> datas = StrategyParser.newInstance().parseMainPageAdv(content);
        // Both the carousel list and the strategy object must be present. Otherwise the page shows
        // empty type 3 and the rest of the load chain stops.
        if (datas != null && datas.get("headerImageInfos") != null && datas.get("strategyInfo") != null) {

            mStrategyInfo = (Strategy) datas.get("strategyInfo");
            // Builds the download model from the detail fields. It may be null or empty when the
            // fields are invalid, and displayBottomButton handles both.
            MobileGameModel strategyDetail = parseStrategyDetail(mStrategyInfo);
            // Must come before requestMenuData, because it sets gameCode, which the menu and gift
            // steps read.
            displayBottomButton(strategyDetail);
            // The cast is unchecked and relies on the parser putting an ArrayList under this key.
            headerImageInfos = (ArrayList<HeaderImageInfo>) datas.get("headerImageInfos");
            // The raw response is passed again so the advertising helper can merge its own entries
            // into the list before it is shown.
            AdvertisingManager.fillAdsInStrategyDetailPage(mContext, headerImageInfos, content);
            if (headerImageInfos != null && headerImageInfos.size() > 0) {

                mPageAdapter.setViews(headerImageInfos);
                mPageAdapter.setCurrentPage(0);
                mPageAdapter.setAutoLooper(true); // 是否可以滚动
                mPageAdapter.setAutoSlipping(true); // 是否自动轮播
                // The loop time is given in milliseconds. Only this path sets it, and the ad path
                // in loadGoodYe keeps whatever value the view already has.
                mPageAdapter.setLooperTime(5000);// 5s
                mPageAdapter.setIndicatorPadding(6);
                // This inline listener mirrors onItemClicked below. It is replaced at the end of
                // this block, where the activity itself is registered as the listener.
                mPageAdapter.setOnPageItemClickListener(new AutoSlippingViewPager.OnPageItemClickListener() {
                    @Override
                    public void onItemClicked(int currentIndex) {
                        Log.e("Detail", "index" + currentIndex);
                        if (headerImageInfos != null && headerImageInfos.size() > 0) {
                            int index = 0;
                            // A page index past the end is clamped to the last entry. For example,
                            // with 3 entries, index 5 becomes 2.
                            if (currentIndex >= headerImageInfos.size()) {
                                index = headerImageInfos.size() - 1;
                            } else {
                                index = currentIndex;
                            }
                            if (index >= 0) {
                                HeaderImageInfo bean = headerImageInfos.get(index);
                                if (bean != null) {


                                    // Ad entries open through PageCtrl.advertisingSkip with a
                                    // statistics id that depends on the game type. Other entries
                                    // dispatch on their type.
                                    if (bean.yeAd != null) {
                                        if ("1".equals(mStrategyInfo.getType())) {
                                            bean.yeAd.setStatisticsId("头条/攻略/手游/攻略详情页/轮播图广告2位");
                                        } else {
                                            bean.yeAd.setStatisticsId("头条/攻略/端游/攻略详情页/轮播图广告2位");
                                        }
                                        PageCtrl.advertisingSkip(mContext, bean.yeAd);
                                    } else {


                                        String type = bean.getType();// 1 H5，2 新闻，3 视频，4 图集

                                        // Entries without a type or data are ignored.
                                        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(bean.getImageData())) {
                                            return;
                                        }

                                        Intent intent = new Intent();
                                        String data = bean.getImageData();

                                        Log.e("Detail", "type=" + type);

                                        if (type.equals("2")) {// 新闻内容
                                            StatisticalDataUtil.setV2Data(data, bean.getId(),
                                                    StatisticalDataUtil.ItemType.NEWS,
                                                    StatisticalDataUtil.OperatorType.VIEW, mStrategyInfo.getGamecode(), "",
                                                    "", "", "");
                                            PageCtrl.startNewsDetailActivity(mContext, "", "", data,
                                                    "", 2);
                                        } else if (type.equals("3")) {// 视频    跳转到播放页面
                                            StatisticalDataUtil.setV2Data(data, bean.getId(),
                                                    StatisticalDataUtil.ItemType.VIDEO,
                                                    StatisticalDataUtil.OperatorType.VIEW, mStrategyInfo.getGamecode(), "",
                                                    "", "", "");
                                            intent.setClass(
                                                    mContext,
                                                    VideoPlayActivity.class);
                                            intent.putExtra("i", data);
                                            intent.putExtra("t", bean.getTitle());
                                            intent.putExtra(FROM_PAGE,
                                                    StrategyDetailActivity.STRATEGY);
                                            intent.putExtra("s", "/cont/strategy/video/");
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                                        } else if (type.equals("1")) {//  H5内容
                                            StatisticalDataUtil.setV2Data(data, bean.getId(),
                                                    StatisticalDataUtil.ItemType.WALKTHROUGH_CONTENT,
                                                    StatisticalDataUtil.OperatorType.VIEW, mStrategyInfo.getGamecode(), "",
                                                    "", "", "");
                                            if (!TextUtils.isEmpty(data)) {
                                                PageCtrl.start2WebViewActivity(mContext, data, "CATE_COMMON_PAGE", "");
                                            }
                                        } else if (type.equals("4")) {// 图集 跳转到的是显示全部的页面
                                            intent.setClass(mContext, StrategyPicDetailActivity.class);
                                            intent.putExtra("type", 1);
                                            intent.putExtra("picGroupId", data);
                                            intent.putExtra("picGroupTitle", bean.getTitle());
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
                // Registered last, so the activity's own onItemClicked handles carousel taps.
                mPageAdapter.setOnPageItemClickListener(this);
            } else {
                // With no carousel entries, one default image is shown and sliding is turned off.
                ArrayList<HeaderImageInfo> def = new ArrayList<HeaderImageInfo>();
                HeaderImageInfo bean = new HeaderImageInfo();
                bean.setDefaultBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.def_strategy_autoimage));
                def.add(bean);
                mPageAdapter.setViews(def);
                mPageAdapter.setCurrentPage(0);
                mPageAdapter.setAutoLooper(false); // 是否可以滚动
                mPageAdapter.setAutoSlipping(false); // 是否自动轮播
            }

            int len;
            // Subscriber count, shortened for display. The digit count picks the format: more than
            // 8 digits keeps the first 4 digits and adds "...", 7 or 8 digits is shown in units of
            // 10,000 with one decimal, 5 or 6 digits is rounded to one decimal place in units of
            // 10,000, and fewer digits is shown as an integer. For example, 1234567 becomes
            // "123.5万" and 54321 becomes "5.4万".
            if (!TextUtils.isEmpty(mStrategyInfo.getExternalSub()) && MathTool
                    .isNumeric(mStrategyInfo.getExternalSub())) {
                float num = Float.parseFloat(mStrategyInfo.getExternalSub());
                // For 123456789 the length is 9, so the value is divided by 10^5, giving 1234.57,
                // and the text is "1235...".
                len = getIntCount(num);
                if (len > 8) {
                    num = (float) (num / Math.pow(10, len - 4));
                    orderNumTv.setText(Math.round(num) + "...");
                } else if (len >= 7 && len <= 8) {
                    // For 12345678 this gives 1234.5678, which the one-decimal format renders as
                    // "1234.6万".
                    num = num / 10000f;
                    orderNumTv.setText(getOrderNumFormat(num) + "万");
                } else if (len < 7 && len >= 5) {
                    num = num / 10000f;
                    // Rounds to one decimal place. For example, 54321 becomes 5.4321 and then
                    // round(54.321)/10 = 5.4.
                    num = (float) Math.round(num * 10) / 10;
                    if (num % 1.0 == 0) {
                        orderNumTv.setText(getOrderNumFormat(num) + "万");
                    } else {
                        orderNumTv.setText(getOrderNumFormat(num) + "万");
                    }
                } else {
                    // Covers values below 10,000. It also covers 0, where log10 gives negative
                    // infinity and the cast to int yields a large negative length.
                    orderNumTv.setText("" + (int) num);
                }
            }

            // The ranking value is formatted with the same digit-count rules as the subscriber
            // count above.
            if (!TextUtils.isEmpty(mStrategyInfo.getSort()) && MathTool.isNumeric(mStrategyInfo.getSort())) {
                float num = Float.parseFloat(mStrategyInfo.getSort());
                len = getIntCount(num);
                if (len > 8) {
                    num = (float) (num / Math.pow(10, len - 4));
                    listTv.setText(Math.round(num) + "...");
                } else if (len >= 7 && len <= 8) {
                    num = num / 10000f;
                    listTv.setText(getOrderNumFormat(num) + "万");
                } else if (len < 7 && len >= 5) {
                    num = num / 10000f;
                    num = (float) Math.round(num * 10) / 10;
                    if (num % 1.0 == 0) {
                        listTv.setText(getOrderNumFormat(num) + "万");
                    } else {
                        listTv.setText(getOrderNumFormat(num) + "万");
                    }
                } else {
                    listTv.setText("" + (int) num);
                }
            }

            // Replaces the title from the intent with the name sent by the server.
            mTitleView.setTitle(mStrategyInfo.getName());

            // The next link in the chain: menu data, then gifts, then game detail, then the menu
            // widgets.
            requestMenuData();
            // Bubble counts are fetched only for subscribed games. refreshCYouMenuItem shows them
            // only under the same condition.
            if (isOrder()) {// 已订阅时请求角标数据
                getRedPointDataFromNet();
            }

        } else {
            vEmptyView.setEmptyType(3);
        }
    }

    /**
     * Always prints one decimal place, so 5.0 becomes "5.0".
     */
    private String getOrderNumFormat(double num) {
        return String.format("%.1f", num);
    }

    /**
     * 获取数字的位数
     */
    private int getIntCount(double num) {
        // Digit count of the integer part: for 99999, log10 is 4.99999, and adding 1 and
        // truncating gives 5.
        return (int) (Math.log10(num) + 1);
    }

    /**
     * Requests the mobile-game record only for strategies of type "1" with a known game code.
     * Every path, including failure, ends in updateDownloadGameButton, so the menu page is always
     * built.
     */
    public void requestGameDetail() {
        // All other types skip the request and go straight to building the menus with the download
        // entry turned off.
        if (!TextUtils.isEmpty(gameCode) && !TextUtils.isEmpty(mStrategyInfo.getType()) && mStrategyInfo.getType()
                .equals("1")) { // type=1 为手游
            RequestManager.Request request = RequestBuilder.getMobileGame(gameCode);
            dm.requestData(request, new RequestManager.DataLoadListener() {

                @Override
                public void onSuccess(int statusCode, String jsonContent) {
                    Log.w("onSuccess", "statusCode=" + statusCode + "   \n jsonContent=" + jsonContent);

                    if (!TextUtils.isEmpty(jsonContent)) {
                        JSONObject json;
                        JSONArray jsonArray;
                        JSONObject jsonGame;
                        JSONObject jsonGameModel;
                        try {
                            json = new JSONObject(jsonContent);
                            JSONObject data = json.optJSONObject("data");
                            if (data != null) {
                                jsonArray = data.optJSONArray("list");
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        jsonGame = jsonArray.getJSONObject(i);
                                        // Each list element is an object keyed by game code. If
                                        // several match, the last one parsed wins.
                                        if (jsonGame.has(gameCode)) {
                                            gameDetail = new MobileGameModel();
                                            jsonGameModel = jsonGame.optJSONObject(gameCode);
                                            gameDetail.parse(jsonGameModel);
                                        }
                                    }
                                    // 解析完之后需要在该集合中查找
                                    if (gameDetail != null) {
                                        // The download item needs both a package name to detect
                                        // installation and a URL to fetch.
                                        String packageName = gameDetail.getPackageName();
                                        String downLoadUrl = gameDetail.getPackageUrl();
                                        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(downLoadUrl)) {
                                            isDisplayDownload = false;
                                        } else {
                                            isDisplayDownload = true;
                                        }
                                    } else {
                                        isDisplayDownload = false;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Runs even when the content is empty or unparseable, in which case
                    // isDisplayDownload keeps its earlier value.
                    updateDownloadGameButton();
                }

                @Override
                public void onFailure(Throwable error, String errMsg) {
                    // On failure the download entry is turned off and the menus are still built.
                    isDisplayDownload = false;
                    updateDownloadGameButton();

                }

                @Override
                public void onCacheLoaded(String content) {
                }
            }, RequestManager.CACHE_TYPE_NOCACHE);

        } else {
            // Non-mobile strategies never get the game-download menu item.
            isDisplayDownload = false;
            updateDownloadGameButton();
        }
    }

    /**
     * 开关、是否存在信息更新CYouMenu
     */
    private void updateDownloadGameButton() {
        // Combines the data check with the SC_GAME switch, so turning off the switch hides the
        // item whatever the data says.
        isDisplayDownload = isDisplayDownload & SystemProperty.SC_GAME;
        if (isDisplayDownload && menuDatas != null && gameDetail != null) {
            boolean hasDownloadGame = false;
            // Checks for an existing type-13 item so repeated loads do not add a second one.
            for (StrategyMenu menu : menuDatas) {
                if ("13".equals(menu.getMenuType())) {
                    hasDownloadGame = true;
                }
            }
            if (!hasDownloadGame) {

                // The synthetic game-download item has menu id "-1", which cannot match any bubble
                // or download entry keyed by a real menu id.
                StrategyMenu menuItem = new StrategyMenu();
                menuItem.setMenuType("13");
                menuItem.setMenuId("-1");

                menuDatas.add(menuItem);
            }
        }
        // The last step of the load chain. It runs whether or not an item was added.
        updateMenuPage();

    }

    /**
     * Rebuilds every menu widget from menuDatas inside contentLl, attaches this activity as their
     * click handler, hides the empty view and applies the bubble counts stored in the database.
     */
    private void updateMenuPage() {

        menuWidgets = CommonUtils.buildMenuPage(menuDatas, "9", mContext, contentLl,
                gameDetail);
        if (menuWidgets != null && menuWidgets.size() > 0) {
            for (CYouMenuItem view : menuWidgets) {
                view.setOnClickListener(this);
            }
        }
        vEmptyView.setVisibility(View.GONE);
        // Reads the bubble counts saved earlier by getRedPointDataFromNet.
        List<Bubble> list = DBUtil.getStrategyBubbles(mContext.getContentResolver(), strategyId, "0");
        refreshCYouMenuItem(list);

    }

    /**
     * Builds the download model for the bottom button from the strategy's Android fields. The
     * extension name is preferred over the strategy name. If the game code is not an integer, the
     * caught exception leaves an empty model instead of null.
     */
    private MobileGameModel parseStrategyDetail(Strategy mStrategyInfo) {
        MobileGameModel mdetail = null;
        try {
            String gameName;
            if (TextUtils.isEmpty(mStrategyInfo.getNamezq())) {
                gameName = mStrategyInfo.getName();
            } else {
                gameName = mStrategyInfo.getNamezq();
            }
            mdetail = new MobileGameModel();
            // Throws NumberFormatException for a non-numeric game code. Later setters are then
            // skipped.
            mdetail.setGameId(Integer.parseInt(mStrategyInfo.getGamecode()));
            mdetail.setGameName(gameName);
            mdetail.setPackageName(mStrategyInfo.getAndroidPackageName());
            mdetail.setPackageUrl(mStrategyInfo.getAndroidUrl());
            mdetail.setVersion(mStrategyInfo.getAndroidVersion());
            mdetail.setPic(mStrategyInfo.getIconUrl());
            mdetail.setDownloadPotion("攻略详情页");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mdetail;
    }

    /**
     * Sets gameCode and decides which bottom buttons are visible from two flags: download
     * available and not yet subscribed, both gated by SC_QITA. The bar is shown if either button
     * is visible, and SC_GAME being off hides the bar entirely.
     */
    public void displayBottomButton(MobileGameModel strategyDetail) {
        if (strategyDetail != null && !TextUtils.isEmpty(strategyDetail.getPackageUrl())) {
            isDisplayStrategyDownload = true;
        }
        // gameCode keeps its earlier value when the server omits the code.
        if (!TextUtils.isEmpty(mStrategyInfo.getGamecode())) {
            gameCode = mStrategyInfo.getGamecode();
        }
        // Must follow the gameCode assignment above, because isOrder reads gameCode.
        isDisplayOrder = !isOrder();
        isDisplayStrategyDownload = isDisplayStrategyDownload & SystemProperty.SC_QITA;
        isDisplayOrder = isDisplayOrder & SystemProperty.SC_QITA;
        // The four branches cover every combination of the two flags. The bar is hidden only when
        // both are false.
        if (isDisplayStrategyDownload && isDisplayOrder) {
            orderGameBt.setVisibility(View.VISIBLE);
            downloadGameBt.setVisibility(View.VISIBLE);
            bottomLl.setVisibility(View.VISIBLE);
        } else if (isDisplayOrder && !isDisplayStrategyDownload) {
            orderGameBt.setVisibility(View.VISIBLE);
            downloadGameBt.setVisibility(View.GONE);
            bottomLl.setVisibility(View.VISIBLE);
        } else if (isDisplayStrategyDownload && !isDisplayOrder) {
            orderGameBt.setVisibility(View.GONE);
            downloadGameBt.setVisibility(View.VISIBLE);
            bottomLl.setVisibility(View.VISIBLE);
        } else {
            orderGameBt.setVisibility(View.GONE);
            downloadGameBt.setVisibility(View.GONE);
            bottomLl.setVisibility(View.GONE);
        }

        // The button gets the model even when it is hidden, because dbMenusOnClick reads its
        // state.
        downloadGameBt.setDownloadModel(strategyDetail);
        // 开关关闭，则不显示底部
        if (!SystemProperty.SC_GAME) {
            bottomLl.setVisibility(View.GONE);
        }
    }

    /**
     * 是否已订阅该游戏
     */
    private boolean isOrder() {
        // Returns true only when gameCode parses as a long and the database records a subscription
        // for it. Empty or non-numeric codes give false.
        boolean isOrder = false;
        try {
            if (mUtils != null && !TextUtils.isEmpty(gameCode)) {
                long gc = Long.valueOf(gameCode);
                if (mUtils.isSubRel(gc)) {
                    isOrder = true;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return isOrder;
    }

    /**
     * 请求菜单页面的内容
     */
    public void requestMenuData() {
        // Resets the empty view to type 1 before the menu request.
        vEmptyView.setEmptyType(1);
        RequestManager.Request request = RequestBuilder.getStrategyFirstMenuRequest(strategyId, "0");
        dm.requestData(request, new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                updateMenuView(content);
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                // A failure only shows the error view when no menu has been loaded yet, for
                // example from the cache.
                if (menuDatas == null || menuDatas.size() == 0) {
                    vEmptyView.setVisibility(View.VISIBLE);
                    vEmptyView.setEmptyType(2);
                }
            }

            @Override
            public void onCacheLoaded(String content) {
                updateMenuView(content);
            }
        }, RequestManager.CACHE_TYPE_NETWORK_FIRST, DEFAULT_REQ_TIME_SPACE);
    }

    /**
     * 获取到网络内容后，刷新页面
     *
     * @param content
     */
    public void updateMenuView(String content) {

        // 解析页面
        Map<String, Object> datas = StrategyParser.newInstance().parseMainPageMenu(content);
        // Menus must be present in the parsed map. Otherwise the page shows empty type 3.
        if (datas != null && datas.get("strategyMenus") != null) {
            menuDatas = (ArrayList<StrategyMenu>) datas.get("strategyMenus");
            // With the SC_QITA switch off, extension-package menus (type 8) are removed. An
            // Iterator is used because removing from an ArrayList during a for-each loop throws
            // ConcurrentModificationException.
            if (!SystemProperty.SC_QITA) {
                Iterator<StrategyMenu> iter = menuDatas.iterator();
                while (iter.hasNext()) {
                    StrategyMenu menuData = iter.next();
                    if (menuData.getMenuType().equals("8")) {
                        iter.remove(); // 去掉扩展包
                    }
                }
            }

            // Type-15 menus are always removed, whatever the switches say.
            Iterator<StrategyMenu> iter = menuDatas.iterator();
            while (iter.hasNext()) {
                StrategyMenu menuData = iter.next();
                if (menuData.getMenuType().equals("15")) { // 去掉直播信息
                    iter.remove();
                }
            }

            // Looks for a gift menu (type 10) to decide whether the gift list is worth requesting.
            boolean hasGift = false;
            if (menuDatas != null && menuDatas.size() > 0) {
                for (StrategyMenu menu : menuDatas) {
                    if (menu.getMenuType().equals("10")) {
                        hasGift = true;
                        break;
                    }
                }
            }
            // The gift list is requested only when SC_QITA is on, the network is up and a gift
            // menu exists. Every other case uses updateGift(null), which removes the gift menu.
            if (SystemProperty.SC_QITA && CheckNetWorkStatus.isNetworkAvailable(mContext) && hasGift) {
                try {
                    // The game code must be an integer. Otherwise the catch falls back to the
                    // no-gift path.
                    int id = Integer.parseInt(gameCode);
                    requestGiftData(id, "0");
                } catch (Exception e) {
                    updateGift(null);
                }
            } else {
                updateGift(null);
            }
        } else {
            vEmptyView.setVisibility(View.VISIBLE);
            vEmptyView.setEmptyType(3);
        }

    }

    /**
     * Shows bubble counts on menu items, but only for subscribed games, matching each bubble to
     * the first widget with the same menu id. It then reattaches any running extension download to
     * this page, using MyOldCallBack so that progress messages reach this instance's handler.
     */
    public void refreshCYouMenuItem(List<Bubble> bubbleList) {
        if (bubbleList != null && bubbleList.size() > 0 && menuWidgets != null && menuWidgets.size() > 0 && isOrder()) {
            for (Bubble bubble : bubbleList) {
                String bMenuId = bubble.getMenuId();
                for (CYouMenuItem menu : menuWidgets) {
                    if (menu.getmStrategyMenu().getMenuId().equals(bMenuId)) {
                        menu.refreshNewCount(bubble.getbCount());
                        break;
                    }
                }
            }
        }

        // Runs on every bubble refresh, including each onResume, so a download started before the
        // activity was recreated regains its progress display.
        if (menuWidgets != null && menuWidgets.size() > 0) {
            for (CYouMenuItem menu : menuWidgets) {
                if (menu.getmStrategyMenu().getMenuType().equals("8")) {
                    // Finds the running download entry for this strategy. Entries are 4-element
                    // arrays of id, state, handler and menu id.
                    Object[] downList = appDownloadInfo(strategyId);
                    if (downList != null && downList.length == 4) {
                        // Slot 0 holds the id string, and it is reused as the notification
                        // position.
                        int position = Integer.parseInt(downList[0].toString());
                        String appName = getAppDownLoadName();
                        // Returns from the whole method, so later menu items are not processed
                        // when external storage is missing.
                        if (!PhoneUtils.isExternalMediaMounted()) {
                            ToastUtil.showMessageText(mContext, "没有找到SD卡,无法下载扩展包");
                            return;
                        }
                        // The reattached callback writes to the same .temp file that downloadApp
                        // uses for a running download.
                        File file = getFile(appName + ".temp");
                        App app = new App();
                        app.setId(Long.parseLong(downList[0].toString()));
                        app.setUrl(mStrategyInfo.getAndroidUrl());
                        app.setName(mStrategyInfo.getName());
                        app.setPackageName(mStrategyInfo.getAndroidPackageName());
                        app.setStopState(true);
                        app.setCancelDownloadApp(false);
                        app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOADING);
                        // Slot 2 holds the response handler created in downloadResponseHandler.
                        DownloadHttpResponseHandler responseHandler = (DownloadHttpResponseHandler) downList[2];
                        // Only a download belonging to the displayed strategy is reattached.
                        if (("" + app.getId()).equals(strategyId)) {
                            // Redirects the handler's callbacks to MyOldCallBack, which posts to
                            // this activity's handler.
                            responseHandler.setmOldCallBack(new MyOldCallBack(app, position, appName, file));
                            responseHandler.stopDownload(true);
                            // Slot 3 is the menu id stored by addDownloadTask. Restoring
                            // mChoosedMenu lets handler draw progress on the right item.
                            if (downList[3].equals(menu.getmStrategyMenu().getMenuId())) {
                                mChoosedMenu = menu.getmStrategyMenu();
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 请求礼包数量
     */
    public void requestGiftData(int gameId, String gameType) {
        // Requests the gift list for gameId. The gameType argument is not passed on. On success
        // updateGift continues the load chain, on failure the error view is shown, and cached data
        // is ignored.
        vEmptyView.setEmptyType(1);
        // 请求礼包列表
        ShouyouDataManager shouyouDataManager = ShouyouDataManager.getInstance(mContext);
        shouyouDataManager.requestGameGiftlist(new ShouyouDataManager.DataLoadListener() {

            @Override
            public void onSuccess(Response response, ShouyouBaseParser<?> parser, Object data) {
                // A null list is treated as "no data" (empty type 3), and updateGift is not
                // called.
                ArrayList<GiftModel> giftList = (ArrayList<GiftModel>) data;
                if (giftList != null) {
                    updateGift(giftList);
                } else {
                    vEmptyView.setEmptyType(3);
                }
            }

            @Override
            public void onFailure(Throwable error, String errMsg, RequestTask requestTask) {
                // A failed gift request stops the chain here, so the menu widgets are not rebuilt.
                vEmptyView.setVisibility(View.VISIBLE);
                vEmptyView.setEmptyType(2);
            }

            @Override
            public void onCacheLoaded(ShouyouBaseParser<?> parser, Object data, RequestTask requestTask) {

            }
        }, gameId, 1, 2, RequestTask.CACHE_TYPE_NOCACHE);
    }

    /**
     * Adjusts the gift menu to the number of gifts, marks extension menus for upgrade when the
     * installed app is older, removes the gift menu when the page was opened from a gift page, and
     * then continues to requestGameDetail.
     */
    public void updateGift(ArrayList<GiftModel> giftList) {
        int size = 0;
        if (giftList != null) {
            size = giftList.size();
        }
        // Exactly one gift: the first gift menu carries its id and name and is not a list, so it
        // can open that gift directly.
        if (size == 1) { //只有一个礼包的时候要携带过去
            GiftModel bean = giftList.get(0);
            for (StrategyMenu menuData : menuDatas) {
                if (menuData.getMenuType().equals("10")) {
                    menuData.setGiftId(bean.getGiftId());
                    menuData.setGiftName(bean.getGiftName());
                    menuData.setList(false);
                    break;
                }
            }
        } else if (size > 1) { // 有多个礼包的时候
            // Several gifts: the gift menu is marked as a list.
            for (StrategyMenu menuData : menuDatas) {
                if (menuData.getMenuType().equals("10")) {
                    menuData.setList(true);
                    break;
                }
            }
        } else {
            // No gifts, or a null list: the gift menu is removed and the gift-request button is
            // shown instead.
            StrategyMenu menu_gift = null;// 没有礼包，不显示礼包
            for (StrategyMenu menuData : menuDatas) {
                if (menuData.getMenuType().equals("10")) {
                    menu_gift = menuData;
                    break;
                }
            }
            if (menu_gift != null) {
                menuDatas.remove(menu_gift);
            }

            // The button shows whether this game already has a gift request, checked
            // asynchronously through BegUtil.
            mBegGiftBt.setVisibility(View.VISIBLE);
            BegUtil.hasBegGift(gameCode, new BegUtil.HasBegCallBack() {
                @Override
                public void onCheckStatus(boolean hasBeg) {
                    if (StrategyDetailActivity.this == null) {
                        return;
                    }
                    mBegGiftBt.setEnabled(!hasBeg);
                    if (hasBeg) {
                        mBegGiftBt.setText("已求购");
                    } else {
                        mBegGiftBt.setText("求礼包");
                    }
                }
            });
        }

        // The package name may be empty. CommonUtils.isInstalledApk then decides whether any
        // version check happens.
        String packageName = mStrategyInfo.getAndroidPackageName();
        // 先看本地是否已经安装，已经安装的需要升级下
        PackageInfo packageInfo = CommonUtils.isInstalledApk(mContext, packageName);
        // The version is compared only if the package is installed. A NameNotFoundException, for
        // example when the app is removed between the two lookups, is logged.
        if (packageInfo != null) {
            try {
                PackageInfo info = mContext.getPackageManager().getPackageInfo(packageName, 0);
                int versionCode = info.versionCode;
                if (!TextUtils.isEmpty(mStrategyInfo.getAndroidVersion()) && MathTool
                        .isNumeric(mStrategyInfo.getAndroidVersion())) {
                    // The server version is parsed as a float and truncated. For example, "12.0"
                    // gives 12, and an installed versionCode of 11 marks every extension menu for
                    // upgrade.
                    if (versionCode < (int) Float.parseFloat(mStrategyInfo.getAndroidVersion())) {
                        for (StrategyMenu menuData : menuDatas) {
                            if (menuData.getMenuType().equals("8")) {
                                menuData.setNeedUpgrade(true);
                            }
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        /*
         * 从礼包页面跳转过来时去掉礼包菜单
         */
        if (GIFT_PAGE.equals(fromPage)) {
            // Opened from a gift page: the gift menu is removed. The inner fromPage check repeats
            // the outer one and does not change the result.
            StrategyMenu deleteItem = null;
            for (StrategyMenu menuData : menuDatas) {
                if (GIFT_PAGE.equals(fromPage)) {
                    if (menuData.getMenuType().equals("10")) {
                        deleteItem = menuData;
                    }
                }
            }
            if (deleteItem != null) {
                menuDatas.remove(deleteItem);
            }
        }

        // Continues the chain to the mobile-game request, which ends by building the menus.
        requestGameDetail();
    }

    /**
     * Restarts carousel sliding and refreshes bubbles and download progress each time the page
     * returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        XGPushManager.onActivityStarted(this);
        // mStrategyInfo may still be null before the detail request answers. The catch keeps
        // onResume going when the name lookup throws.
        try {
            EventReporter2.onPageStart(this, "攻略详情页" + mStrategyInfo.getName(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mPageAdapter != null) {
            mPageAdapter.setAutoSlipping(true);
        }
        // Triggers refreshData, which also reattaches running downloads through
        // refreshCYouMenuItem.
        refreshHandler.sendEmptyMessage(0);
    }

    /**
     * Re-reads stored bubble counts and reapplies them, but only after the menu widgets exist.
     */
    private void refreshData() {
        if (!TextUtils.isEmpty(strategyId)) {
            if (menuWidgets != null) {
                List<Bubble> list = DBUtil.getStrategyBubbles(mContext.getContentResolver(), strategyId, "0");
                refreshCYouMenuItem(list);
            }
        }
    }

    /**
     * Stops the carousel timer while the page is hidden. onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        XGPushManager.onActivityStoped(this);
        if (mPageAdapter != null) {
            // Stops the same timer that onResume restarts.
            mPageAdapter.stopAutoSlipping();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stops the carousel and removes both the package receiver and the content observer, which
     * were registered against this activity.
     */
    @Override
    protected void onDestroy() {
        if (mPageAdapter != null) {
            mPageAdapter.stopAutoSlipping();
        }
        // The receiver is registered in setContentView, so it is normally non-null here.
        if (mInstallReceiver != null) {
            unregisterReceiver(mInstallReceiver);
        }
        // Pairs with registerRedPointObserver in onCreate.
        unregisterRedPointObserver();
        super.onDestroy();
    }

    /**
     * 下载执行
     */
    public void execDownLoad(StrategyMenu menuBean) {
        // Starts or opens an extension package for menuBean. If the package is not installed,
        // downloadApp starts it. If it is installed but older than the server version, an upgrade
        // dialog is shown. Otherwise the menu's apkUrl link is opened.
        if (mStrategyInfo == null || TextUtils.isEmpty(mStrategyInfo.getAndroidUrl())) {
            ToastUtil.showMessageText(mContext, getString(R.string.strategy_redirect_error));
            return;
        }

        // Recorded first, so the download entry and progress messages refer to this menu.
        mChoosedMenu = menuBean; //设置选择的扩展包
        App app = new App();
        // The App id is the strategy id. Download entries and handler messages are matched on it.
        app.setId(Long.parseLong(strategyId));
        app.setUrl(mStrategyInfo.getAndroidUrl());
        app.setName(mStrategyInfo.getName());
        app.setPackageName(mStrategyInfo.getAndroidPackageName());

        // A running download for this strategy marks the App as downloading, so downloadApp offers
        // to cancel instead of starting again.
        Object[] downList = appDownloadInfo(strategyId);
        if (downList != null && downList.length == 4) {
            app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOADING);
        }

        String packageName = mStrategyInfo.getAndroidPackageName();
        // 先看本地是否已经安装，已经安装的需要升级下
        PackageInfo packageInfo = CommonUtils.isInstalledApk(mContext, packageName);
        // Any exception in the version check, including a bad start intent, shows the redirect
        // error toast.
        if (packageInfo != null) {
            try {
                PackageInfo info = mContext.getPackageManager().getPackageInfo(packageName, 0);
                int versionCode = info.versionCode;
                // Example: an installed versionCode of 3 against a server version of "4" means an
                // upgrade is needed.
                if (!TextUtils.isEmpty(mStrategyInfo.getAndroidVersion()) && MathTool
                        .isNumeric(mStrategyInfo.getAndroidVersion())
                        && versionCode < (int) Float.parseFloat(mStrategyInfo.getAndroidVersion())) {
                    // The upgrade flag lets the menu builder show a marker. AppInstallReceiver
                    // hides it after the update.
                    menuBean.setNeedUpgrade(true);
                    createUpgradeAlertDialog(mStrategyInfo.getUpdateInfo(), app);
                } else {
                    menuBean.setNeedUpgrade(false);
                    // An installed and current package is opened through the menu's link, if it
                    // has one.
                    app.setDownloadState(AppListAdapter.AppDownloadType.ALREADYINSTALL);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (!TextUtils.isEmpty(menuBean.getApkUrl())) {
                        StatisticalDataUtil.setTalkingData("用户点击打开扩展包的次数", "攻略详情页", "扩展包打开量",
                                title);
                        intent.setData(Uri.parse(menuBean.getApkUrl()));
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showMessageText(mContext, getString(R.string.strategy_redirect_error));
            }
        } else {
            // 执行下载
            downloadApp(app);
        }
    }

    /**
     * File name for the downloaded package: the page title when present, otherwise a fixed prefix
     * followed by the strategy id and version. The same name is used for both the .temp and the
     * .apk file.
     */
    public String getAppDownLoadName() {
        String appName = "17173_" + mStrategyInfo.getSid() + mStrategyInfo.getAndroidVersion();
        if (!TextUtils.isEmpty(title)) {
            appName = title;
        }
        return appName;
    }

    /**
     * Starts, cancels or installs the extension download, depending on the files on external
     * storage and the App state. An existing .apk is checked against the server MD5 and either
     * installed or offered for re-download. A missing .apk leads to a cancel prompt, a stop, or a
     * start confirmation.
     */
    public void downloadApp(final App app) {
        final String appName = getAppDownLoadName();
        // Downloads need external storage, so the method exits with a toast when it is not
        // mounted.
        if (!PhoneUtils.isExternalMediaMounted()) {
            ToastUtil.showMessageText(mContext, "没有找到SD卡,无法下载扩展包");
            return;
        }
        // The .apk file exists only after a completed download. In progress, data goes to the
        // .temp file and is renamed when finished.
        final File file = getFile(appName + ".apk");
        final File downloadFile = getFile(appName + ".temp");

        // Filled by addDownloadTask and then added to the shared download list.
        final Object[] appDownlaod = new Object[4];
        if (!file.exists()) {
            // Set by execDownLoad when a download entry already exists for this id.
            if (app.getDownloadState() == AppListAdapter.AppDownloadType.DOWNLOADING) { // 正在下载时，提示是否取消
                dialog = new GeneralDialog(mContext, R.style.Transparent_Dialog, new GeneralDialog.GeneralDialogCallBack() {
                    @Override
                    public void sureButton() {
                        cancelAppDownload(Integer.parseInt(mStrategyInfo.getSid()), app);
                    }

                });
                ((GeneralDialog) dialog).setShowText("是否取消应用下载？");
                dialog.setCancelable(false);
                dialog.show();

            } else {
                // The handler's notification position is the strategy's sid parsed as an int.
                final DownloadHttpResponseHandler responseHandler = downloadResponseHandler(app,
                        Integer.parseInt(mStrategyInfo.getSid()), appName, downloadFile);
                // A stopped App is reset and its entry removed, and the handler is told to stop.
                // No new download is started on this path.
                if (app.isStopState()) {
                    app.setStopState(false);
                    removeData(app);
                    responseHandler.stopDownload(false);
                    app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);
                } else {
                    // Replaces any earlier dialog in the field, so onNewIntent can dismiss this
                    // one.
                    dialog = new GeneralDialog(mContext, R.style.Transparent_Dialog, new GeneralDialog.GeneralDialogCallBack() {
                        @Override
                        public void sureButton() { // 点击确定
                            addDownloadTask(Integer.parseInt(mStrategyInfo.getSid()), app, appName,
                                    responseHandler, appDownlaod);
                        }

                    });
                    ((GeneralDialog) dialog).setShowText(getString(R.string.download_begin_notice));
                    dialog.setCancelable(false);
                    dialog.show();
                }

            }
        } else {
            // An .apk whose MD5 matches the server value is installed directly. Any other result,
            // including an empty hash, is treated as a damaged file.
            String result = MD5.getFileMD5String(file);
            // The comparison ignores case, so upper-case and lower-case hex digests both match.
            if (!TextUtils.isEmpty(result) && mStrategyInfo.getMd5().equalsIgnoreCase(result)) {
                installAPK(file);
            } else {
                // 重新下载
                dialog = new CancelWeiboState(mContext, R.style.Transparent_Dialog,
                        new CancelWeiboState.CancelWeiboCallBack() {

                    @Override
                    public void positiveCancelWeibo(Context context, Platform platform,
                            SharePopWindow.ChangeWeiboIconState sinaState) {
                        // Confirming re-download deletes the damaged .apk and starts a new task
                        // with a fresh handler.
                        if (file.exists()) {
                            file.delete();
                        }
                        final DownloadHttpResponseHandler responseHandler = downloadResponseHandler(app,
                                Integer.parseInt(mStrategyInfo.getSid()), appName, downloadFile);
                        addDownloadTask(Integer.parseInt(mStrategyInfo.getSid()), app, appName,
                                responseHandler, appDownlaod);
                    }

                    @Override
                    public void negativeCancelWeibo() {
                        // Declining renames the .apk back to .temp, so later taps go through the
                        // download path and not the MD5 check.
                        if (file.exists()) {
                            file.renameTo(downloadFile);
                            app.setStopState(false);
                        }
                    }
                });
                ((CancelWeiboState) dialog).setShowText("文件已经破损，建议重新下载");
                ((CancelWeiboState) dialog).setShowCancelText("取消");
                ((CancelWeiboState) dialog).setShowSureText("确定");
                ((CancelWeiboState) dialog).setShowTitleText("");
                dialog.setCancelable(false);
                dialog.show();
            }

        }

    }

    /**
     * 查找正在下载的任务信息，没有则返回 null
     *
     * @param appId 文件Id
     */
    private Object[] appDownloadInfo(String appId) {
        // Returns the first entry in the shared list whose id equals appId and whose state is
        // DOWNLOADING, or null when there is none or the list is empty.
        Object[] obj = null;
        if (MainApplication.appDownlaodList != null && MainApplication.appDownlaodList.size() > 0) {
            for (int i = 0; i < MainApplication.appDownlaodList.size(); i++) {
                Object[] tempObj = MainApplication.appDownlaodList.get(i);
                // Slot 0 holds the id as a string, so callers must pass the id as text, for
                // example "" + app.getId().
                if (tempObj[0].equals(appId) && tempObj[1] == AppListAdapter.AppDownloadType.DOWNLOADING) {// 正在下载
                    obj = tempObj;
                    return obj;
                }
            }
            return obj;
        } else {// 没有下载
            return obj;
        }
    }

    /**
     * 版本升级弹出框
     */
    public void createUpgradeAlertDialog(String mInfo, App app) {
        // A cancelable dialog. "Update now" downloads the new version, and "later" opens the
        // installed app instead.
        dialogMode dialog = new dialogMode(mContext, R.style.Transparent_Dialog, new AlertClickListener(app));
        dialog.setShowText("\n" + mInfo);
        dialog.setShowCancelText("以后再说");
        dialog.setShowSureText("立即更新");
        dialog.setShowTitleText("检测到新版本");
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Button handler for the upgrade dialog. It keeps the App to download if the user agrees.
     */
    class AlertClickListener implements dialogMode.buttonCallBack {
        App app = null;

        public AlertClickListener(App app) {
            this.app = app;
        }

        @Override
        public void positiveButton() {
            // Goes through downloadApp, so the same file, MD5 and confirmation rules apply.
            downloadApp(app);
        }

        @Override
        public void negativeButton() { // 启动应用
            // Uses mChoosedMenu, which execDownLoad set before showing this dialog.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(mChoosedMenu.getApkUrl()));
            List<ResolveInfo> resolveInfo = getPackageManager().queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            // The intent is started only if an activity can handle the link.
            if (resolveInfo.size() != 0) {
                StatisticalDataUtil.setTalkingData("用户点击打开扩展包的次数", "攻略详情页", "扩展包打开量",
                        title);
                startActivity(intent);
            }
        }

    }

    /**
     * 取消应用下载
     */
    private void cancelAppDownload(int position, App app) {
        // Cancels the running download for app. The cancel flag is set first, so onFailure clears
        // the notification instead of reporting a failure. The handler is then stopped, the
        // notification removed and the entry dropped from the shared list.
        app.setStopState(false);
        // Read by onFailure in both callback types to choose between cancel and failure handling.
        app.setCancelDownloadApp(true);
        try {
            if (MainApplication.appDownlaodList != null && MainApplication.appDownlaodList.size() > 0) {
                for (int i = 0; i < MainApplication.appDownlaodList.size(); i++) {
                    Object[] obj = MainApplication.appDownlaodList.get(i);
                    // Stops only the first matching running entry.
                    if (obj[0].equals("" + app.getId()) && obj[1] == AppListAdapter.AppDownloadType.DOWNLOADING) {// 正在下载
                        DownloadHttpResponseHandler responseHandler = (DownloadHttpResponseHandler) obj[2];
                        responseHandler.stopDownload(false);
                        break;
                    }
                }
            }

            // Any exception is reported with a toast and the App state is left unchanged from that
            // point.
            UIHelper.cancelNotification(mContext, position);
            app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);
            removeData(app);
        } catch (Exception e) {
            ToastUtil.showMessageText(mContext, "不能取消下载");
            e.printStackTrace();
        }
    }

    /**
     * Starts the system package installer for a downloaded .apk, from a new thread.
     */
    private void installAPK(final File file) {// 执行安装操作
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                // NEW_TASK is added because the start comes from mContext on a separate thread.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                mContext.startActivity(intent);
            }
        }).start();
    }

    /**
     * 正式添加下载任务
     */
    private void addDownloadTask(int position, App app, String appName,
                                 DownloadHttpResponseHandler responseHandler, Object[] appDownlaod) {
        TestUtils.logI("开始下载文件");
        // Does nothing if an entry for this id is already downloading, so a double confirm cannot
        // start a second download.
        if (appDownloadInfo("" + app.getId()) == null) {// 还没有下载过
            // Entry layout shared with appDownloadInfo, cancelAppDownload, removeData and
            // refreshCYouMenuItem: id string, state, response handler and chosen menu id.
            appDownlaod[0] = "" + app.getId();
            appDownlaod[1] = AppListAdapter.AppDownloadType.DOWNLOADING;
            appDownlaod[2] = responseHandler;
            appDownlaod[3] = mChoosedMenu.getMenuId();

            // The list lives in MainApplication, so the download stays tracked after this activity
            // is destroyed.
            MainApplication.appDownlaodList.add(appDownlaod);
            app.setStopState(true);
            app.setCancelDownloadApp(false);
            responseHandler.stopDownload(true);
            // 准备下载，弹出通知
            UIHelper.showNotificationAppDownload(mContext, appName, "下载中", "",
                    R.drawable.notification_download_icon, position, -1L, 0L, null, true);

            app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOADING);
            // The GET request writes through responseHandler into the .temp file given to it in
            // downloadResponseHandler.
            WebService.requestGet(app.getUrl(), responseHandler);
            ToastUtil.showMessageText(mContext, getResources().getString(R.string.download_notice));
        }

    }

    // 下载HandleResponse
    private DownloadHttpResponseHandler downloadResponseHandler(final App app, final int position,
                                                                final String appName, final File file) {
        // Builds the callbacks for one download. Progress updates the notification and posts a
        // what 1 message. When current equals total, the .temp file is renamed to .apk, installed
        // and a what 2 message is posted. Failure posts what 3 and shows either a cancel or a
        // failure notification.
        DownloadHttpResponseHandler responseHandler = new DownloadHttpResponseHandler(file) {
            // The last sizes seen, reused by the failure notification. Before any progress they
            // are 1 and 0.
            long CtotalSize = 1;
            long CcurrentSize = 0;

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                TestUtils.logI("文件下载成功");
                // Success also removes the entry, but finishing is handled in onProgressUpdate
                // when the sizes match.
                removeData(app);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                TestUtils.logE("文件下载失败:" + content + ", 错误原因是：" + error);
                removeData(app);
                app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);
                // The cancel flag set by cancelAppDownload turns this failure into a silent
                // cancel.
                if (app.isCancelDownloadApp()) {
                    UIHelper.cancelNotification(mContext, position);
                    app.setCancelDownloadApp(false);// 重置为false
                    app.setStopState(false);// 重置为false
                } else {
                    UIHelper.showNotificationAppDownload(mContext, appName, "下载失败", "",
                            R.drawable.notification_download_icon, position, CtotalSize, CcurrentSize, null, true);
                    app.setCancelDownloadApp(false);// 重置为false
                    app.setStopState(false);// 重置为false
                }
                // The message carries the App id so handler can ignore downloads for other
                // strategies.
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.arg1 = (int) app.getId();
                handler.sendMessage(msg);
            }

            @Override
            public void onProgressUpdate(long totalSize, long currentSize) {
                super.onProgressUpdate(totalSize, currentSize);
                CtotalSize = totalSize;
                CcurrentSize = currentSize;

                TestUtils.logI("AAA文件总长是： " + totalSize + ",  当前返回过来的进度是： " + currentSize);
                // The download counts as complete only when the byte counts are exactly equal.
                if (totalSize == currentSize) { // 下载完成
                    TestUtils.logI("-----------------------------------------------------------" + appName);

                    // 安装
                    File newFile = getFile(appName + ".apk");
                    UIHelper.cancelNotification(mContext, position);
                    if (file.exists()) {
                        // The .temp file is renamed to the .apk name, so a later downloadApp call
                        // finds it and checks its MD5.
                        file.renameTo(newFile);
                        app.setDownloadState(AppListAdapter.AppDownloadType.INSTALL);
                        installAPK(newFile);
                    } else {
                        ToastUtil.showMessageText(mContext, "下载的文件有问题，请重试");
                    }
                    // Completion is reported to handler even when the file is missing, so the menu
                    // items are re-enabled.
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.arg1 = (int) app.getId();
                    handler.sendMessage(msg);

                    // The entry is removed last, after the install and the message.
                    removeData(app);
                } else { // 通知
                    // Each update refreshes the notification with the current sizes and then posts
                    // a progress message.
                    UIHelper.showNotificationAppDownload(mContext, appName, "下载中", "",
                            R.drawable.notification_download_icon, position, CtotalSize, CcurrentSize, null, true);
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = (int) app.getId();
                    Pair<Long, Long> data = new Pair<Long, Long>(totalSize, currentSize);
                    msg.obj = data;
                    handler.sendMessage(msg);
                }
            }

        };
        return responseHandler;
    }

    private File getFile(String appName) {
        // Files live in a fixed folder under external storage. The name passed in is appended as
        // is.
        String DIR = Environment.getExternalStorageDirectory() + "/17173/downlaodsApp/";
        String path = DIR + appName;
        File file = new File(path);
        // Creates the folder on first use so that the file can be written.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    /**
     * 从下载列表中移除该应用
     */
    private void removeData(App app) {
        // Removes the first entry whose id matches the App id, whatever its state.
        if (MainApplication.appDownlaodList != null && MainApplication.appDownlaodList.size() > 0) {
            for (int i = 0; i < MainApplication.appDownlaodList.size(); i++) {
                Object[] obj = MainApplication.appDownlaodList.get(i);
                if (obj[0].equals("" + app.getId())) {
                    // Breaking right after the removal keeps the index loop from running over the
                    // changed list.
                    MainApplication.appDownlaodList.remove(obj);
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Pages opened from a push or a link have no normal back stack, so goBackOperate handles
        // the return before the default back action.
        if (!TextUtils.isEmpty(isFromPush) && isFromPush.equals("PUSH_TYPE")) {
            // 从推送或网页进入时，找到正确的返回页面
            PhoneUtils.goBackOperate(this);
        }

        // Shortcut launches go through the same back handling.
        if (!TextUtils.isEmpty(fromPage) && fromPage.equals(SHORTCUT_PAGE)) {
            PhoneUtils.goBackOperate(this);
        }
        // Always runs, so the activity finishes after any back handling above.
        super.onBackPressed();
    }

    /**
     * Carousel tap handler. The index is clamped to the last entry, ads open through
     * PageCtrl.advertisingSkip, and other entries open a news, video, web or picture page based on
     * their type, after the view is logged.
     */
    @Override
    public void onItemClicked(int currentIndex) {
        if (headerImageInfos != null && headerImageInfos.size() > 0) {
            int index = 0;
            // Example: with 2 entries, an index of 4 becomes 1.
            if (currentIndex >= headerImageInfos.size()) {
                index = headerImageInfos.size() - 1;
            } else {
                index = currentIndex;
            }
            if (index >= 0) {
                HeaderImageInfo bean = headerImageInfos.get(index);
                if (bean != null) {

                    // Ad entries have yeAd set. Their statistics id depends on whether the
                    // strategy type is "1".
                    if (bean.yeAd != null) {
                        if ("1".equals(mStrategyInfo.getType())) {
                            bean.yeAd.setStatisticsId("头条/攻略/手游/攻略详情页/轮播图广告2位");
                        } else {
                            bean.yeAd.setStatisticsId("头条/攻略/端游/攻略详情页/轮播图广告2位");
                        }
                        PageCtrl.advertisingSkip(mContext, bean.yeAd);
                    } else {

                        String type = bean.getType();// 1 H5，2 新闻，3 视频，4 图集

                        // Entries without a type or data, such as the default image, do nothing
                        // when tapped.
                        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(bean.getImageData())) {
                            return;
                        }

                        Intent intent = new Intent();
                        String data = bean.getImageData();

                        if (type.equals("2")) {// 新闻内容
                            StatisticalDataUtil.setV2Data(data, bean.getId(), StatisticalDataUtil.ItemType.NEWS,
                                    StatisticalDataUtil.OperatorType.VIEW, mStrategyInfo.getGamecode(), "", "", "", "");
                            PageCtrl.startNewsDetailActivity(mContext, "", "", data, "", 2);
                        } else if (type.equals("3")) {// 视频    跳转到播放页面
                            StatisticalDataUtil.setV2Data(data, bean.getId(), StatisticalDataUtil.ItemType.VIDEO,
                                    StatisticalDataUtil.OperatorType.VIEW, mStrategyInfo.getGamecode(), "", "", "", "");
                            intent.setClass(mContext, VideoPlayActivity.class);
                            intent.putExtra("i", data);
                            intent.putExtra("t", bean.getTitle());
                            intent.putExtra(FROM_PAGE, STRATEGY);
                            intent.putExtra("s", "/cont/strategy/video/");
                            startActivity(intent);
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                        } else if (type.equals("1")) {//  H5内容
                            StatisticalDataUtil.setV2Data(data, bean.getId(), StatisticalDataUtil.ItemType.WALKTHROUGH_CONTENT,
                                    StatisticalDataUtil.OperatorType.VIEW, mStrategyInfo.getGamecode(), "", "", "", "");
                            if (!TextUtils.isEmpty(data)) {
                                 PageCtrl.start2WebViewActivity(mContext, data, "CATE_COMMON_PAGE", "");
                            }
                        } else if (type.equals("4")) {// 图集 跳转到的是显示全部的页面
                            intent.setClass(mContext, StrategyPicDetailActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("picGroupId", data);
                            intent.putExtra("picGroupTitle", bean.getTitle());
                            startActivity(intent);
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    }
                }
            }
        }
    }

    /**
     * Callback attached to an already running download by refreshCYouMenuItem, so that a new
     * activity instance receives its events. It repeats downloadResponseHandler's logic without
     * calling any superclass methods, and it shows no toast when the .temp file is missing.
     */
    class MyOldCallBack implements DownloadHttpResponseHandler.OldCallBack {
        private App app;
        /**
         * Sizes start at 1 and 0 and are used in the failure notification if no progress has
         * arrived yet.
         */
        long CtotalSize = 1;
        long CcurrentSize = 0;
        String appName = "";
        File file = null;
        int position;

        public MyOldCallBack(App app, int position, String appName, File file) {
            this.app = app;
            this.position = position;
            this.appName = appName;
            this.file = file;
        }

        /**
         * Success only removes the shared entry. Completion is handled when the sizes match in
         * onProgressUpdate.
         */
        @Override
        public void onSuccess(int statusCode, String content) {
            TestUtils.logI("文件下载成功");
            removeData(app);
        }

        /**
         * Same cancel and failure handling as downloadResponseHandler, posting what 3 to this
         * activity's handler.
         */
        @Override
        public void onFailure(Throwable error, String content) {
            TestUtils.logE("文件下载失败:" + content + ", 错误原因是：" + error);
            removeData(app);
            app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);
            if (app.isCancelDownloadApp()) {
                UIHelper.cancelNotification(mContext, position);
                app.setCancelDownloadApp(false);// 重置为false
                app.setStopState(false);// 重置为false
            } else {
                UIHelper.showNotificationAppDownload(mContext, appName, "下载失败", "",
                        R.drawable.notification_download_icon, position, CtotalSize, CcurrentSize, null, true);
                app.setCancelDownloadApp(false);// 重置为false
                app.setStopState(false);// 重置为false
            }
            Message msg = handler.obtainMessage();
            msg.what = 3;
            msg.arg1 = (int) app.getId();
            handler.sendMessage(msg);
        }

        /**
         * Equal sizes mean the download is complete. The .temp file is renamed, installed and
         * reported as what 2. Otherwise the notification is updated and what 1 is posted.
         */
        @Override
        public void onProgressUpdate(long totalSize, long currentSize) {
            CtotalSize = totalSize;
            CcurrentSize = currentSize;

            TestUtils.logI("AAA文件总长是： " + totalSize + ",  当前返回过来的进度是： " + currentSize);
            if (totalSize == currentSize) { // 下载完成
                TestUtils.logI("-----------------------------------------------------------" + appName);

                // 安装
                File newFile = getFile(appName + ".apk");
                UIHelper.cancelNotification(mContext, position);
                // The what 2 message is sent even if the file is missing, so the extension menus
                // are re-enabled.
                if (file.exists()) {
                    file.renameTo(newFile);
                    app.setDownloadState(AppListAdapter.AppDownloadType.INSTALL);
                    installAPK(newFile);
                }
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.arg1 = (int) app.getId();
                handler.sendMessage(msg);

                removeData(app);
            } else { // 通知
                UIHelper.showNotificationAppDownload(mContext, appName, "下载中", "",
                        R.drawable.notification_download_icon, position, CtotalSize, CcurrentSize, null, true);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.arg1 = (int) app.getId();
                Pair<Long, Long> data = new Pair<Long, Long>(totalSize, currentSize);
                msg.obj = data;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Hides the upgrade markers on extension menus once the strategy's package has been replaced
     * by exactly the version the server lists.
     */
    public class AppInstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only ACTION_PACKAGE_REPLACED, and this check repeats it.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
                // 应用替换了
                String packageName = intent.getData().getSchemeSpecificPart();
                // Broadcasts for other packages, or those arriving before the detail has loaded,
                // are ignored.
                if (mStrategyInfo != null && packageName.equals(mStrategyInfo.getAndroidPackageName())) {
                    try {
                        PackageInfo info = mContext.getPackageManager().getPackageInfo(packageName, 0);
                        int versionCode = info.versionCode;
                        // Exact match only. For example, a server version of "5.0" truncates to 5
                        // and hides the markers only for versionCode 5. A non-numeric version is
                        // caught as NumberFormatException.
                        if (menuWidgets != null && versionCode == (int) Float.parseFloat(mStrategyInfo.getAndroidVersion())) {
                            // 已是最新版本，隐藏升级标识
                            for (CYouMenuItem menu : menuWidgets) {
                                if (menu.getmStrategyMenu().getMenuType().equals("8")) {
                                    menu.hiddenUpgradeImageView();
                                }
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Descendant URIs are included, so a change to any row under the provider triggers a refresh.
     */
    private void registerRedPointObserver() {
        // Registered in onCreate and removed in onDestroy.
        getContentResolver().registerContentObserver(SubscribeProvider2X.CONTENT_URI, true, mRedPointObserver);
    }

    /**
     * The observer is created with the activity, so this call normally runs.
     */
    private void unregisterRedPointObserver() {
        if (mRedPointObserver != null) {
            getContentResolver().unregisterContentObserver(mRedPointObserver);
        }
    }

    /**
     * Fetches new bubble counts for this strategy since the last stored timestamp and writes them
     * to the database. Through refreshHandler, refreshCYouMenuItem then shows them.
     */
    private void getRedPointDataFromNet() {

        if (!TextUtils.isEmpty(strategyId)) {
            Strategy curStrategy = new Strategy();
            curStrategy.setSid(strategyId);
            // The stored timestamp of the last bubble update. Without one, "0" is sent, which asks
            // the server from the start.
            String ts = DBUtil.getBubbleTs(mContext.getContentResolver(), strategyId);
            Log.e("point", "s = " + ts);
            // A missing timestamp becomes "0".
            if (ts == null) {
                ts = "0";
            }
            curStrategy.setBts(ts);

            List<Strategy> subStrategyList = new ArrayList<Strategy>();
            subStrategyList.add(curStrategy);
            // The request takes a list, but this page sends only its own strategy.
            final RequestManager.Request req = RequestBuilder.getStrategyBubbleRequest(subStrategyList);

            RequestManager.DataLoadListener loadBubbles = new RequestManager.DataLoadListener() {
                @Override
                public void onFailure(Throwable error, String errMsg) {
                    // Failures are only reported. Existing counts stay on screen.
                    UIHelper.toastAsync(StrategyDetailActivity.this.mContext, error);
                }

                @Override
                public void onCacheLoaded(String content) {

                }
                @Override
                public void onSuccess(int statusCode, String content) {
                    // The response is parsed off the request callback. The boolean argument is not
                    // read.
                    sendMessage(false, content);
                }

                private void sendMessage(final boolean forceSend, final String content) {
                    // Parsing and the batch database write run on the POOL executor, so the
                    // calling thread is not blocked.
                    POOL.execute(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                Log.e("point", "update point data ,content = " + content);
                                BubbleParse strategyParse = new BubbleParse(content);
                                List<Strategy> strategys = strategyParse.getStrategys();
                                if (strategys != null && strategys.size() > 0) {
                                    Log.e("point", "update point data ,the strategys size = " + strategys.size());
                                    // Writes every parsed strategy's bubbles in one batch. The
                                    // observer may also fire on this write.
                                    DBUtil.updateBubblesApplyBatch(StrategyDetailActivity.this.mContext
                                            .getContentResolver(), strategys);
                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                            } finally {
                                // 刷新角标
                                refreshHandler.sendEmptyMessage(0);

                            }
                        }
                    });
                }
            };
            // No cache is used, so the counts are always fetched from the network.
            RequestManager.getInstance(mContext).requestData(req, loadBubbles, RequestManager.CACHE_TYPE_NOCACHE);
        }
    }
}
