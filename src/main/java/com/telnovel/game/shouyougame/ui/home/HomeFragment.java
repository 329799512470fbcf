/*
 * Drives the game home screen: a pull-to-refresh list of recommendation rows sits under a header
 * that holds an auto-sliding banner, shortcut buttons and an update notice. Loading or refreshing
 * asks the server wrapper for the home game list and the daily recommendation. The framework then
 * calls back into handleReceiveResult, handleReceiveCache or the refresh-complete hooks, which
 * replace mRecommendList, and HomeGameAdapter renders that list. The daily-recommend reply
 * rebuilds the banner lists mSldePlayList and picList, which must stay index-aligned, and then
 * requests the ad group. The ad group reply can insert a banner ad and fill the image of an ad row
 * in the list.
 */
package com.telnovel.game.shouyougame.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.fz.syframework.net.HttpUtil;
import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.task.APageTaskMark;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.MPageTaskMark;
import com.zenlanor.fz.syframework.task.MTaskMark;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.ui.AListViewFragment;
import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;
import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.event.OnClick;
import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.GiftCentreActivity;
import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeCustomInfo;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.bean.HeaderImageInfo;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.bean.HomeRecommendModel;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyougame.bean.SlidePlayModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.config.SYLoadviewHelper;
import com.telnovel.game.shouyougame.task.GameListTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.ui.classify.ClassifyAcitivity;
import com.telnovel.game.shouyougame.ui.game.DailyRecommendActivity;
import com.telnovel.game.shouyougame.ui.manager.ManagerActivity;
import com.telnovel.game.shouyougame.ui.must.MustPlayAcitivity;
import com.telnovel.game.shouyougame.ui.rank.RankFragmentActivity;
import com.telnovel.game.shouyougame.view.DropDownUpListView;
import com.telnovel.game.shouyougame.view.SimpleDownloadButton;
import com.telnovel.game.shouyougame.view.SubscriptionButton;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.MessageCenterMarkUtil;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.view.CornerRectangleImageView;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.Roate45LeftTextView;
import com.telnovel.game.view.autoslippingview.AutoSlippingViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Built with a Context, which goes to the base class and to the server wrapper; the ValidFragment
 * lint check is silenced because the fragment has this constructor instead of a no-argument one.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends AListViewFragment implements AutoSlippingViewPager.OnPageItemClickListener {

    /**
     * Rows rendered by the adapter, one row per element. Result and cache callbacks replace the
     * whole list, a footer refresh appends to it, and getView writes each row back after marking
     * it laid out.
     */
    private ArrayList<HomeRecommendModel> mRecommendList = new ArrayList<HomeRecommendModel>();
    /**
     * Created in createItemAdapter; onResume and the list-ad callback call notifyDataSetChanged on
     * it, so it must exist before either runs.
     */
    HomeGameAdapter homeGameAdapter;
    private CyouSYFramework framework;

    /**
     * Created in createListView, with this fragment as header-refresh listener; its footer
     * listener is switched on later by handleReceiveCache.
     */
    private DropDownUpListView newsListView;
    /**
     * Banner slides in the same order as picList, because onItemClicked uses the gallery page
     * index to pick a slide from this list. The daily-recommend reply puts a game slide at index
     * 0, and the ad callback may insert an ad at index 0 or 1.
     */
    private ArrayList<SlidePlayModel> mSldePlayList = new ArrayList<SlidePlayModel>();
    /**
     * Daily recommended games from the last successful reply; only element 0 becomes a banner
     * slide.
     */
    private ArrayList<MobileGameModel> mSailyRecommendList = new ArrayList<MobileGameModel>();

    /**
     * receiveResult matches replies against this mark by reference, so it must be the same
     * instance that is passed to getSlidePlayList.
     */
    private ATaskMark slidePlayTask = new MTaskMark();
    private ATaskMark slideAdTask = new MTaskMark();

    /**
     * receiveResult matches replies against this mark by reference; it is passed to every
     * daily-recommend request.
     */
    private MPageTaskMark dailyRecommendMark = new MPageTaskMark();

    /**
     * Filled by ViewUtils.inject on headView in addListViewHeader, so it is null until the list
     * header is built.
     */
    @ViewInject(R.id.home_top_gallery)
    private AutoSlippingViewPager slidePlayGallery;
    private Activity mActivity;
    private LinearLayout baseLayout;
    private View headView;

    /**
     * Gallery images, one per entry of mSldePlayList and in the same order. It stays null until
     * the first slide-play or daily-recommend reply arrives.
     */
    private ArrayList<HeaderImageInfo> picList;
    /**
     * Read from SystemProperty on every resume, and copied onto the first special-topic row by
     * initDailyGameEntranceImage.
     */
    private String dailyGameEntranceUrl;

    /**
     * The ad of the most recent parent in the ad callback loop. After the loop it holds the last
     * parent's ad, and notDataOrOnFail checks its position name.
     */
    private GoodYe goodYe;
    /**
     * Banner ad kept so that a click on an ad slide in onItemClicked can jump to it.
     */
    private GoodYe goodYe0027;
    /**
     * List ad kept so that a click on an ad row in the adapter can jump to it; the adapter's click
     * handler ignores ad rows while this is null.
     */
    private GoodYe goodYe0068;
    private ServerWrapper serverWrapper;

    public HomeFragment(Context context) {
        super (context);
        serverWrapper = new ServerWrapper(context);
    }

    /**
     * Caches the activity and takes the framework from the application object; gameUpdateRequest
     * in onResume reads that framework, so attach must run before resume, which the fragment
     * lifecycle guarantees.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        framework = (CyouSYFramework) ((SYFrameworkApplication)mActivity.getApplicationContext())
                .getSYFramework();
    }

    /**
     * Label of the fourth shortcut button. onWillPlayClick replaces an empty value with the string
     * resource before logging it.
     */
    private String btn4Name;

    @ViewInject(R.id.home_game_update_layout)
    private RelativeLayout gameUpdateLayout;
    @ViewInject(R.id.home_game_update_tip)
    private TextView gameUpdateTip;
    @ViewInject(R.id.home_game_update_btn)
    private TextView gameUpdateBtn;
    @ViewInject(R.id.home_button_will_play)
    private TextView gameWillPlayBtn;

    /**
     * Becomes true when the 10-second message fires or when the notice is tapped. From then on
     * onResume hides the notice instead of counting updates again.
     */
    private boolean isClickUpdate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The delayed message is posted here, so the 10-second timer runs once for each fragment
        // instance and not on every resume.
        super.onCreate(savedInstanceState);
        // 游戏更新入口隐藏设置提示信息10秒
        updateCloseHandler.sendEmptyMessageDelayed(0, 10000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the notice has not been dismissed, every resume recounts pending updates. A count
        // of zero leaves the notice's current visibility unchanged.
        if (!isClickUpdate) {
            gameUpdateRequest();
        } else {
            gameUpdateLayout.setVisibility(View.GONE);
        }

        // Rebinds the visible rows so that each cell rereads its model, including the download or
        // subscription button state.
        homeGameAdapter.notifyDataSetChanged();
        newsListView.start30MinuteReflush();

        // Reloads the shortcut label and the daily-entry image URL. The URL reaches a row only
        // when initDailyGameEntranceImage next runs, which happens when a list result arrives.
        initGameSystemProperty();

        CyouSYFramework mFramework = ((MainApplication)context.getApplicationContext())
                .getCyouSYFramework();
        mFramework.getAppCacheManager().getDownloadingList().size();

    }

    /**
     * An empty or null name leaves the button's existing text in place.
     */
    private void initGameSystemProperty() {
        btn4Name = SystemProperty.gameTabProperty.getGameName();
        dailyGameEntranceUrl = SystemProperty.gameTabProperty.getImageUrl();
        if(!TextUtils.isEmpty(btn4Name)){
            gameWillPlayBtn.setText(btn4Name);
        }
    }

    /**
     * Gives the image URL to the first special-topic row only and then stops. Example: for rows
     * [title, special, special], only index 1 changes. An empty list, or a list with no
     * special-topic row, is left as it is.
     */
    private void initDailyGameEntranceImage() {
        for (int i = 0; i < mRecommendList.size(); i++) {
            HomeRecommendModel gameModel = mRecommendList.get(i);
            if (gameModel.isSpecialTopic()) {
                gameModel.setImageUrl(dailyGameEntranceUrl);
                mRecommendList.set(i, gameModel);
                break;
            }
        }

    }

    /**
     * No footer listener is set here, so loading more at the bottom stays off until
     * handleReceiveCache turns it on.
     */
    @Override
    protected ListView createListView(Context context) {
        newsListView = new DropDownUpListView(context);
        newsListView.setOnHeaderRefreshListener(this);
        newsListView.setOnFooterRefreshListener(null);
        return newsListView;
    }

    @Override
    protected void setListViewParameter(ListView listView) {
        super.setListViewParameter(listView);
        // No divider is drawn between rows, so the strips of cells sit directly against each
        // other.
        listView.setDivider(null);
    }

    @Override
    protected BaseAdapter createItemAdapter() {
        homeGameAdapter = new HomeGameAdapter();
        return homeGameAdapter;
    }

    /**
     * Inflates the header without a parent and adds it above the rows. The injection has to come
     * before the gallery calls, because it is the injection that fills slidePlayGallery and the
     * other header fields.
     */
    @Override
    protected void addListViewHeader(ListView listView) {
        headView = LayoutInflater.from(context).inflate(R.layout.home_top_view, null);
        ViewUtils.inject(this, headView);
        slidePlayGallery.setTitleEnable(false);
        slidePlayGallery.setOnPageItemClickListener(this);
        slidePlayGallery.setIndicatorDrawable(R.drawable.icon_indicator_nor2, R.drawable.icon_indicator_sel2);
        listView.addHeaderView(headView);
    }

    @Override
    protected void handleLoadNewData(ATaskMark taskMark) {
        // The initial load allows cached data (the ignore-cache flag is false). Each returned
        // proxy is kept in the inherited taskOperationList.
        TaskOperationProxy taskOperation =  serverWrapper.getHomeGameList(this, (GameListTaskMark)taskMark, false);
        taskOperationList.add(taskOperation);
        dailyRecommendRequest(false);
        requestMessageCenterMark();
    }

    /**
     * Pull-down refresh. The task mark is reinitialised first so paging starts again, then the
     * game list and the daily recommendation are fetched with the cache bypassed. The host must be
     * ShouyouHomeActivity, because it is cast to that type to reload keywords.
     */
    @Override
    protected void handleRefreshData(ATaskMark taskMark) {
        taskMark.reinitTaskMark();
        GameListTaskMark pageTaskMark = (GameListTaskMark) taskMark;
        TaskOperationProxy taskOperation = serverWrapper
                .getHomeGameList(this, pageTaskMark, true);
        taskOperationList.add(taskOperation);
        dailyRecommendRequest(true);
        ((ShouyouHomeActivity) getActivity()).loadKeyWords();
        // 请求信息中心标志位
        requestMessageCenterMark();
    }

    /**
     * 获取信息中心标志位
     */
    private void requestMessageCenterMark() {
        // The callback reads getActivity when it runs and skips the tip update if the fragment has
        // no activity at that moment.
        MessageCenterMarkUtil.requestMessageCenterMark(context, new MessageCenterMarkUtil.MarkStatusCallback() {
            @Override
            public void updateMsgCenterMark(int markStatus) {
                Activity activity = getActivity();
                if (activity != null) {
                    ((ShouyouHomeActivity) activity).updateMsgCenterTipView(markStatus);
                }
            }
        });
    }

    /**
     * Sends the fixed arguments 1 and 1 together with the cache flag. The reply reaches
     * receiveResult under dailyRecommendMark. onItemClicked also calls this when the first slide
     * has no game id.
     */
    private void dailyRecommendRequest(boolean isIgnoreCache) {
        dailyRecommendMark.getPageInfo();
        TaskOperationProxy taskOperation = serverWrapper
                .getDailyRecommend(this, dailyRecommendMark, 1, 1, isIgnoreCache);
        taskOperationList.add(taskOperation);
    }

    /**
     * Requests the ad group network-first. The callback handles two ad positions: the banner ad in
     * the gallery and the ad row in the list. This runs after every daily-recommend reply, once
     * the banner lists have been rebuilt.
     */
    private void slideImageAdRequest() {

        AdvertisingManager2.requestAdGroup("GameHome_AD_Group", mActivity,
                RequestManager.CACHE_TYPE_NETWORK_FIRST, new AdvertisingManager2.AdDataCallBack() {
                    @Override
                    public void setGoodYeData(List<GoodYeParent> goodYeParentsList) {
                        // The whole reply is dropped when the fragment's context is null.
                        if(context != null){
                            boolean isAddSuccess = false;
                            if (mSldePlayList == null) {
                                mSldePlayList = new ArrayList<SlidePlayModel>();
                            }
                            if ((goodYeParentsList != null)) {
                                // Each parent's ad is checked against the two position names;
                                // parents with any other position name are skipped.
                                for (GoodYeParent parent : goodYeParentsList) {
                                    goodYe = parent.getGoodYe();
                                    if ((goodYe != null)
                                            && ("game_focus_AD_0027"
                                            .equals(goodYe.getAdPositionName()))) {
                                        goodYe0027 = goodYe;
                                        GoodYeCustomInfo custom = goodYe0027.getCustom();
                                        String src = custom.getAd_url();
                                        if ((goodYe0027 != null) && (src != null) && (!"".equals(src))) {
                                            SlidePlayModel slidePlayModel = new SlidePlayModel();
                                            slidePlayModel.setPicUrl(src);
                                            slidePlayModel.setLinkUrl(custom.getRedirect_url());
                                            slidePlayModel.setType(6);
                                            slidePlayModel.setAd(true);

                                            HeaderImageInfo adImage = new HeaderImageInfo();
                                            adImage.setImageUrl(ToolUtil.getAdapterPicUrl(context, src, 320));
                                            adImage.setYeAd(goodYe0027);

                                            // The ad becomes the second slide when the existing
                                            // slide at index 0 (a single slide) or at index 1 (two
                                            // or more slides) is not already an ad. With no slides
                                            // it becomes the first slide. Example: [daily game]
                                            // becomes [daily game, ad], while [daily game, ad]
                                            // stays as it is and isAddSuccess remains false.
                                            // picList receives the same insert so the two lists
                                            // stay aligned.
                                            if(mSldePlayList.size() > 0){
                                                if ((mSldePlayList.size() == 1) && (mSldePlayList.get(0) != null)){
                                                    if(!mSldePlayList.get(0).isAd()){
                                                        mSldePlayList.add(1, slidePlayModel);
                                                        picList.add(1, adImage);
                                                        isAddSuccess = true;
                                                    }
                                                } else if (((mSldePlayList.size() > 1) && (mSldePlayList.get(1) != null))){
                                                    if(!mSldePlayList.get(1).isAd()){
                                                        mSldePlayList.add(1, slidePlayModel);
                                                        picList.add(1, adImage);
                                                        isAddSuccess = true;
                                                    }
                                                }
                                            } else{
                                                mSldePlayList.add(0, slidePlayModel);
                                                picList.add(0, adImage);
                                                isAddSuccess = true;
                                            }

                                            // The display statistic is sent only when the ad slide
                                            // was actually inserted, so a repeated reply does not
                                            // count the banner twice.
                                            if("game_focus_AD_0027"
                                                    .equals(goodYe0027.getAdPositionName())) {
                                                if(isAddSuccess){
                                                    GoodYeCustomInfo ads = goodYe0027.getCustom();
                                                    BIStatistics.setMoudleAD(goodYe0027.getOriginalityId(),
                                                            ads.getAd_title(),
                                                            getString(R.string.event_ad_game_slipping_2position),
                                                            BIBaseStatistics.ADAction.display);
                                                }
                                            }
                                        }
                                        // The gallery is redrawn whether or not the ad went in, so
                                        // it always shows the current picList.
                                        slideGalleryLoading();

                                    } else if ((goodYe != null) && ("game_focus_AD_0068".equals(goodYe.getAdPositionName()))) {
                                        // Puts the ad image into the first ad row of
                                        // mRecommendList and stops there. If the list has no ad
                                        // row, no row changes and only the display statistic below
                                        // is sent.
                                        goodYe0068 = goodYe;
                                        GoodYeCustomInfo custom = goodYe0068.getCustom();
                                        String src = custom.getAd_url();
                                        int offset = 0;
                                        while (offset < mRecommendList.size()) {
                                            HomeRecommendModel model = mRecommendList.get(offset);
                                            if (model.isAd()) {
                                                model.setImageUrl(src);
                                                mRecommendList.set(offset, model);
                                                if (homeGameAdapter != null) {
                                                    homeGameAdapter.notifyDataSetChanged();
                                                }
                                                break;
                                            }
                                            offset++;
                                        }
                                        GoodYeCustomInfo ads = goodYe0068.getCustom();
                                        BIStatistics.setMoudleAD(goodYe0068.getOriginalityId(),
                                                ads.getAd_title(),
                                                getString(R.string.event_ad_game_list),
                                                BIBaseStatistics.ADAction.display);
                                    }
                                }
                            }
                        }
                    }

                    // With no ad data, the gallery is redrawn only when goodYe, kept from an
                    // earlier reply, was the banner ad. receiveResult has already drawn the
                    // gallery once without the ad.
                    @Override
                    public void notDataOrOnFail() {
                        if ((goodYe != null) && ("game_focus_AD_0027".equals(goodYe.getAdPositionName()))) {
                            slideGalleryLoading();
                        }

                    }
                });
    }

    /**
     * An empty or null picList hides the gallery. Otherwise the gallery gets the images, returns
     * to page 0 and starts looping and sliding on its own.
     */
    private void slideGalleryLoading() {
        if ((picList != null) && (picList.size() != 0)) {
            slidePlayGallery.setVisibility(View.VISIBLE);
            slidePlayGallery.setViews(picList);
            slidePlayGallery.setCurrentPage(0);
            slidePlayGallery.setAutoLooper(true);
            slidePlayGallery.setAutoSlipping(true);
            slidePlayGallery.setIndicatorPadding(6);
            slidePlayGallery.setTargetWH(1080, 422);
        } else {
            slidePlayGallery.setVisibility(View.GONE);
        }
    }

    /**
     * The rows are replaced only when the status is 0 and a result is present; on any other
     * outcome the old rows stay. The daily-entry image is reapplied in every case, because a new
     * list carries its own URLs.
     */
    @Override
    protected void handleReceiveResult(ATaskMark taskMark, Object result, Exception error) {
        if (taskMark.getTaskStatus() == 0 && result != null) {
            mRecommendList = (ArrayList<HomeRecommendModel>)result;
            if (newsListView != null) {
                newsListView.setRefreshTime(new Date().getTime());
            }
        }
        initDailyGameEntranceImage();
    }

    @Override
    protected void handleReceiveCache(ATaskMark pageTaskMark, Object cacheResult, long cacheTime) {
        super.handleReceiveCache(pageTaskMark, cacheResult, cacheTime);

        if (pageTaskMark.getTaskStatus() == 4 && cacheResult != null) {
            mRecommendList = (ArrayList<HomeRecommendModel>)cacheResult;
            if (newsListView != null) {
                newsListView.setRefreshTime(cacheTime);
            }
            if (!newsListView.isSupportFooterRefersh()) {
                newsListView.setOnFooterRefreshListener(this);
            }
        }
        initDailyGameEntranceImage();
    }

    @Override
    protected void handleFooterRefreshComplete(ATaskMark pageTaskMark, Object result) {
        ArrayList<HomeRecommendModel> resultList = (ArrayList<HomeRecommendModel>)result;
        if (resultList != null) {
            mRecommendList.addAll(resultList);
            EventReporter2.onPageStart(mActivity, "我的报告",null);
        }
    }

    /**
     * Applies only on status 0 with a result. It sets the mark's page number back to 1 to match
     * the fresh first page now shown, then reapplies the daily-entry image to the new rows.
     */
    @Override
    protected void handleHeaderRefreshComplete(ATaskMark pageTaskMark, Object result) {
        if (pageTaskMark.getTaskStatus() == 0
                && result != null) {
            APageTaskMark taskMark = (APageTaskMark)pageTaskMark;
            taskMark.getPageInfo().setPageNum(1);
            if (result != null) {
                mRecommendList = (ArrayList<HomeRecommendModel>)result;
            }
            if (newsListView != null) {
                newsListView.setRefreshTime(new Date().getTime());
            }
            initDailyGameEntranceImage();
        }
    }

    /**
     * The reply reaches receiveResult under slidePlayTask, where it rebuilds picList from the
     * slides.
     */
    private void sendSlidePlayRequest(boolean isIgnoreCache) {
        TaskOperationProxy taskOperation = serverWrapper
                .getSlidePlayList(this, slidePlayTask, isIgnoreCache);
        taskOperationList.add(taskOperation);
    }

    /**
     * Routes replies by task-mark identity. Slide-play and daily-recommend replies are handled
     * here, and every other mark goes to the base class implementation.
     */
    @Override
    public void receiveResult(ATaskMark taskMark, Object resultObj, Response response,
                              Exception e) {
        // On status 0 or 4 with data, the slide list is adopted and picList is rebuilt with one
        // image per slide in the same order, so page indexes match slides.
        if (taskMark == slidePlayTask) {
            if ((taskMark.getTaskStatus() == 0 || taskMark.getTaskStatus() == 4)
                    && resultObj != null) {
                mSldePlayList = (ArrayList<SlidePlayModel>)resultObj;
                picList = new ArrayList<HeaderImageInfo>();
                for (SlidePlayModel model : mSldePlayList) {
                    HeaderImageInfo headerImageInfo = new HeaderImageInfo();
                    headerImageInfo.setImageUrl(ToolUtil.getAdapterPicUrl(context, model.getPicUrl(), 320));
                    picList.add(headerImageInfo);
                }
            } else if (taskMark.getTaskStatus() == 2) {
            }
        } else if (taskMark == dailyRecommendMark) {
            // Every daily-recommend reply rebuilds picList and mSldePlayList from scratch and puts a placeholder at
            // index 0 of both slide lists. The placeholder has a null slide id and a game model
            // with id -1. It becomes the first daily game only when the reply holds at least one
            // item.
            picList = new ArrayList<HeaderImageInfo>();
            mSldePlayList = new ArrayList<SlidePlayModel>();
            SlidePlayModel slidePlayModel = new SlidePlayModel();
            HeaderImageInfo headerImageInfo = new HeaderImageInfo();
            MobileGameModel gameModel = new MobileGameModel();
            gameModel.setGameId(-1);
            headerImageInfo.setGameModel(gameModel);
            headerImageInfo.setGame(true);

            slidePlayModel.setId(null);

            picList.add(0, headerImageInfo);
            mSldePlayList.add(0, slidePlayModel);
            // On status 0 or 4 with at least one game, index 0 becomes a type-1 slide. It carries
            // the first game and its id as text; if that game is null, it keeps the placeholder
            // model and a null id.
            if ((taskMark.getTaskStatus() == 0 || taskMark.getTaskStatus() == 4)
                    && resultObj != null) {
                mSailyRecommendList = (ArrayList<MobileGameModel>)resultObj;
                if ((mSailyRecommendList != null) && (mSailyRecommendList.size() > 0)) {
                    gameModel = mSailyRecommendList.get(0);
                    if (gameModel != null) {
                        headerImageInfo.setGameModel(gameModel);

                        slidePlayModel.setId(String.valueOf(gameModel.getGameId()));
                    }
                    headerImageInfo.setGame(true);
                    slidePlayModel.setType(1);

                    picList.set(0, headerImageInfo);
                    mSldePlayList.set(0, slidePlayModel);
                }
            } else if (taskMark.getTaskStatus() == 2) {
                // When HttpUtil.getNetType reports 4, the method returns before the ad request and
                // the gallery draw. The rebuilt one-entry lists then stay unrendered until a later
                // reply.
                if (HttpUtil.getNetType(HomeFragment.this.getActivity()) == 4) {
                    return;
                }

                // Replaces the placeholder with a new type-1 slide that has no id and no game, so
                // a click on it goes to the retry branch of onItemClicked.
                headerImageInfo = new HeaderImageInfo();
                slidePlayModel = new SlidePlayModel();

                headerImageInfo.setGameModel(null);
                slidePlayModel.setId(null);

                headerImageInfo.setGame(true);
                slidePlayModel.setType(1);

                picList.set(0, headerImageInfo);
                mSldePlayList.set(0, slidePlayModel);
            }
            // The gallery is drawn right away, and drawn again when the ad callback inserts its
            // slide.
            slideImageAdRequest();
            slideGalleryLoading();
        } else {
            super.receiveResult(taskMark, resultObj, response, e);
        }
    }

    /**
     * The position is the banner page index, and it indexes mSldePlayList directly, so picList and
     * mSldePlayList must share the same order. Positions outside the list are ignored.
     */
    @Override
    public void onItemClicked(int position) {
        if ((position < mSldePlayList.size())
                && (position >= 0)) {
            Map<String, String> mapResId = new HashMap<String, String>();
            // The statistic key is the one-based page. Example: page 0 sends the key "1" together
            // with the ordinal text built from 1.
            mapResId.put(String.valueOf(position + 1), new StringBuilder()
                    .append("第")
                    .append(position + 1)
                    .append("位").toString());
            BIStatistics.setEvent(
                    getString(R.string.event_game_home_slideplay), mapResId);

            SlidePlayModel slidePlaymodel = mSldePlayList.get(position);
            // Type 1 opens a game detail page, 2 opens a gift detail page, 3 opens the rank
            // screen, 4 and 5 open the gift centre with argument 1 or 2, and 6 opens the banner ad
            // or a web page. Any other type does nothing.
            switch (slidePlaymodel.getType()) {
                case 1:
                    // Ids set in receiveResult come from String.valueOf of an int game id, so they
                    // parse back with Integer.valueOf. A null or empty id requests the daily
                    // recommendation again with the cache bypassed.
                    if ((slidePlaymodel.getId() != null)
                            && (!TextUtils.isEmpty(slidePlaymodel.getId()))) {
                        PageCtrl.startGameDetailPage(mActivity,
                                Integer.valueOf(slidePlaymodel.getId())
                                        .intValue());
                    } else {
                        dailyRecommendRequest(true);
                    }
                    break;

                case 2:
                    PageCtrl.start2GiftDetail(mActivity,
                            Integer.valueOf(slidePlaymodel.getId()), "");
                    break;

                case 3:
                    Intent intent = new Intent(mActivity,
                            RankFragmentActivity.class);
                    startActivity(intent);
                    break;

                case 4:
                    PageCtrl.start2GiftCentreActivity(mActivity, 1);
                    break;
                case 5:
                    PageCtrl.start2GiftCentreActivity(mActivity, 2);
                    break;

                // Ad slides go through goodYe0027, which is set before the ad slide is inserted.
                // Other type-6 slides open their link URL in the web view.
                case 6:
                    if(slidePlaymodel.isAd()){
                        if("game_focus_AD_0027"
                                .equals(goodYe0027.getAdPositionName())) {
                            goodYe0027.setStatisticsId(getString(R.string.event_ad_game_slipping_2position));
                            PageCtrl.advertisingSkip(mActivity, goodYe0027);
                        }
                    } else{
                        String linkUrl = slidePlaymodel.getLinkUrl();
                        PageCtrl.start2WebViewActivity(context, linkUrl, "", "");
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Shows each HomeRecommendModel as one horizontal row of getCount() cells. The row's view type
     * chooses the cell layout and the holder class. The type constants are also the view-type ids
     * given to ListView, so they must stay in the range 0 to TYPE_MAX_COUNT minus 1.
     */
    public class HomeGameAdapter extends BaseAdapter implements View.OnClickListener {

        private static final int HEAD = 0;
        private static final int AD = 1;
        private static final int SPECIALTOPIC = 2;
        private static final int INFO = 3;
        /**
         * Equals the number of distinct view types, and getViewTypeCount returns it.
         */
        private static final int TYPE_MAX_COUNT = 4;

        /**
         * Holder for a section-title cell, which only shows the row's type name.
         */
        private class HeadHolder {
            @ViewInject(R.id.home_head_title)
            public TextView headTitle;
        }

        /**
         * Holder for one game cell: icon, name, size, score and either a subscribe or a download
         * button.
         */
        private class ChildHolder {

            @ViewInject(R.id.home_iv_logo)
            public CornerRectangleImageView image;
            @ViewInject(R.id.home_tv_title)
            public TextView title;
            @ViewInject(R.id.home_tv_size)
            public TextView size;
            @ViewInject(R.id.home_tv_logo_flag)
            public Roate45LeftTextView score;
            @ViewInject(R.id.home_btn_subscription)
            public SubscriptionButton subscripBtn;
            @ViewInject(R.id.home_btn_download)
            public SimpleDownloadButton downloadBtn;
        }

        /**
         * Holder for ad cells and special-topic cells, which both use the ad item layout.
         */
        private class AdHolder {
            //image container
            @ViewInject(R.id.home_iv_ad_image)
            public ImageLoadView adImage;
            @ViewInject(R.id.home_tv_ad_flag)
            public ImageView adFlag;
        }

        /**
         * Stored as the tag of each row view. The two arrays are filled in the same loop, so index
         * i in both refers to the same cell.
         */
        protected class ParentHolder {
            public Object[] childHolders;
            public View[] childView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns null when the position is past the end of the rows or when the list is null.
         */
        @Override
        public Object getItem(int position) {
            if (mRecommendList != null && position < mRecommendList.size()) {
                return mRecommendList.get(position);
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {

            return mRecommendList == null ? 0 : mRecommendList.size();
        }

        /**
         * Special-topic cells reuse AdHolder because they use the same layout; any unknown type
         * gets ChildHolder.
         */
        protected Object getViewHolder(int viewType) {
            Object holder = null;
            switch (viewType) {
                case HEAD:
                    holder = new HeadHolder();
                    break;
                case AD:
                    holder = new AdHolder();
                    break;
                case SPECIALTOPIC:
                    holder = new AdHolder();
                    break;
                case INFO:
                    holder = new ChildHolder();
                    break;
                default:
                    holder = new ChildHolder();
                    break;
            }
            return holder;
        }

        /** 本行第一个游戏在首页全部游戏中的名次（从 1 起）：前面各游戏行的列数之和加一 */
        private int gameRank(int position) {
            // Example: for rows [title, 3-game row, title, 3-game row], position 3 gives 1 + 3 =
            // 4, so the cells of that row store ranks 4, 5 and 6.
            int rank = 1;
            for (int row = 0; row < position; row++) {
                if (getItemViewType(row) == INFO) {
                    rank += mRecommendList.get(row).getCount();
                }
            }
            return rank;
        }

        /**
         * The flags are tested in the order ad, special topic, title, so a model with several
         * flags set takes the first match. A row with none of them is a game row.
         */
        @Override
        public int getItemViewType(int position) {
            HomeRecommendModel recommendModel = mRecommendList.get(position);
            if (recommendModel.isAd()) {
                return AD;
            } else if (recommendModel.isSpecialTopic()) {
                return SPECIALTOPIC;
            } else if (recommendModel.isTitle()) {
                return HEAD;
            }
            return INFO;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_MAX_COUNT;
        }

        /**
         * Builds a row view only when convertView is null. A recycled view keeps the cell count it
         * was built with, and the binding loop below checks that count against this row's count.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ParentHolder parentHolder = null;
            HomeRecommendModel recommendModel = (HomeRecommendModel) getItem(position);
            int cloumnCount = recommendModel.getCount();
            int viewType = getItemViewType(position);
            // The new row is a white horizontal LinearLayout that fills the list width. Its cells
            // are added in column order.
            if (convertView == null) {
                LinearLayout parentLayout = new LinearLayout(getActivity());
                AbsListView.LayoutParams p = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);
                parentLayout.setLayoutParams(p);
                parentLayout.setOrientation(LinearLayout.HORIZONTAL);
                parentLayout.setBackgroundColor(getResources().getColor(R.color.white));
                parentHolder = new ParentHolder();
                // Both holder arrays are sized to the row's column count, so a row with count 0
                // gets an empty strip with no cells.
                parentHolder.childView = new View[cloumnCount];
                int layoutId = R.layout.home_download_item;
                // Ad and special-topic rows inflate the ad item layout, title rows inflate the
                // head item layout, and all other rows keep the download item layout.
                if (viewType == AD || viewType == SPECIALTOPIC) {
                    parentHolder.childHolders = new AdHolder[cloumnCount];
                    layoutId = R.layout.home_ad_item;
                } else if (viewType == HEAD) {
                    parentHolder.childHolders = new HeadHolder[cloumnCount];
                    layoutId = R.layout.home_head_item;
                } else {
                    parentHolder.childHolders = new ChildHolder[cloumnCount];
                }
                for (int i=0; i< cloumnCount; i++) {
                    View childView = LayoutInflater.from(context).inflate(layoutId, null);
                    LinearLayout.LayoutParams childP = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    childP.weight=1;

                    // 设置根据权重平分
                    childView.setLayoutParams(childP);
                    parentLayout.addView(childView);
                    Object childholder = getViewHolder(viewType);
                    ViewUtils.inject(childholder, childView);//inject值
                    parentHolder.childHolders[i] = childholder;
                    parentHolder.childView[i] = childView;
                }
                // Marks the model as laid out and writes it back at the same index.
                recommendModel.setLayout(true);
                mRecommendList.set(position, recommendModel);
                convertView = parentLayout;
                convertView.setTag(parentHolder);
            } else {
                parentHolder = (ParentHolder)convertView.getTag();
            }

            for (int i=0; i<cloumnCount; i++) {
                // When the recycled row's cell count differs from this row's count, every cell is
                // skipped and the view is returned without binding.
                if (parentHolder.childView.length!=cloumnCount)
                    continue;
                // The holder class is tested on cell 0 only. Every cell in a row gets the same
                // holder class, because getViewHolder is called with one viewType for the whole
                // row.
                Object childHolder = parentHolder.childHolders[0];
                if (viewType == AD && childHolder instanceof AdHolder) {
                    View childView = parentHolder.childView[i];
                    AdHolder adHolder = (AdHolder)parentHolder.childHolders[i];
                    // An ad row with no image URL hides its image and flag but keeps the cell in
                    // place. The URL arrives from the list-ad callback, which then calls
                    // notifyDataSetChanged.
                    if (!TextUtils.isEmpty(recommendModel.getImageUrl())) {
                        adHolder.adImage.setDefBitmapResID(R.drawable.def_gray_big);
                        adHolder.adImage.loadImage(recommendModel.getImageUrl());
                        adHolder.adImage.setVisibility(View.VISIBLE);
                        adHolder.adFlag.setVisibility(View.VISIBLE);
                        // The row model becomes the click tag. onClick tells ad and special-topic
                        // cells apart from game cells by the class of the tag.
                        childView.setTag(recommendModel);
                        childView.setOnClickListener(this);
                    } else {
                        adHolder.adImage.setVisibility(View.GONE);
                        adHolder.adFlag.setVisibility(View.GONE);
                    }
                    continue;
                } else if (viewType == SPECIALTOPIC && childHolder instanceof AdHolder) {
                    View childView = parentHolder.childView[i];
                    AdHolder adHolder = (AdHolder)parentHolder.childHolders[i];
                    // Special-topic cells always load their URL, whether or not it is empty; the
                    // daily default background is shown until an image loads.
                    adHolder.adImage.setDefBitmapResID(R.drawable.home_daily_default_bg);
                    adHolder.adImage.loadImage(recommendModel.getImageUrl());
                    childView.setTag(recommendModel);
                    childView.setOnClickListener(this);
                    continue;
                } else if (viewType == HEAD && childHolder instanceof HeadHolder) {
                    View childView = parentHolder.childView[i];
                    HeadHolder headHolder = (HeadHolder)parentHolder.childHolders[i];
                    headHolder.headTitle.setText(recommendModel.getTypeName());
                    continue;
                } else if (childHolder instanceof ChildHolder) {
                    View childView = parentHolder.childView[i];
                    ChildHolder child = (ChildHolder)parentHolder.childHolders[i];
                    // Cell i shows game i of the row's game list. A null entry makes the cell
                    // invisible, and the cell keeps its share of the width.
                    MobileGameModel model = (MobileGameModel) recommendModel.getGameList().get(i);
                    if (model != null) {
                        setData(i, child, model);
                        childView.setTag(model);
                        // The stored number is the game's rank among all game cells: the games of
                        // earlier game rows plus column index plus one. onClick reports it in the
                        // top-10 statistic when it is 10 or less.
                        childView.setTag(R.id.home_game_position,Integer.valueOf(gameRank(position)+i));
                        childView.setOnClickListener(this);
                        childView.setVisibility(View.VISIBLE);
                    } else {
                        childView.setVisibility(View.INVISIBLE);
                    }
                }
            }
            return convertView;
        }

        /**
         * Branches on the class of the tag set in getView. Ad rows jump through goodYe0068 only
         * once that ad has arrived. Special-topic rows open the daily recommendation screen.
         */
        @Override
        public void onClick(View view) {

            Object obj = view.getTag();
            if (obj instanceof HomeRecommendModel) {
                HomeRecommendModel reModel = (HomeRecommendModel ) obj;
                if (reModel.isAd() && goodYe0068!=null) {
                    if ("game_focus_AD_0068"
                            .equals(goodYe0068.getAdPositionName())) {
                        goodYe0068.setStatisticsId(getString(R.string.event_ad_game_list));
                        PageCtrl.advertisingSkip(mActivity, goodYe0068);
                    }
                } else if (reModel.isSpecialTopic()) {
                    HomeFragment.this.startActivity(new Intent(mActivity, DailyRecommendActivity.class));
                }
            } else if (obj instanceof MobileGameModel) {
                // Reads the rank stored by getView. Ranks 1 to 10 are logged as top-10 clicks
                // before the detail page opens, and higher ranks open it without logging.
                int pos = (Integer) view.getTag(R.id.home_game_position);
                if (pos <= 10) {
                    BIStatistics.setEvent(getString(R.string.event_game_MAIN_TOP10), "具体位置","第"+pos+"位");
                }
                MobileGameModel model = (MobileGameModel) obj;
                PageCtrl.startGameDetailPage(getActivity(), model.getGameId());
            }

        }

        /**
         * Fills one game cell. A game with no package name gets the subscribe button and any other
         * game gets the download button. Both buttons' visibility is set every time, so a recycled
         * cell never shows both.
         */
        protected void setData(int position, Object holder, Object data) {
            ChildHolder childHolder = (ChildHolder) holder;
            MobileGameModel gameModel = (MobileGameModel) data;
            if (gameModel != null) {
                childHolder.title.setText(gameModel.getGameName());
                childHolder.size.setText(ToolUtil.parseLongToKbOrMb(
                        gameModel.getGameSize(), 1));

                String scoreText = getString(R.string.home_game_score,String.valueOf(gameModel.getGameScore()));

                SpannableString styledText = new SpannableString(scoreText);

                // The score text's last character is drawn at 10sp and everything before it at
                // 14sp. Example: in a 4-character text, characters 0 to 2 get 14sp and character 3
                // gets 10sp.
                styledText.setSpan(new AbsoluteSizeSpan(DimensionUtil.spToPx(context, 14)), 0,scoreText.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new AbsoluteSizeSpan(DimensionUtil.spToPx(context, 10)), scoreText.length()-1, scoreText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                childHolder.score.setText(styledText);
                childHolder.image.setIconMask(R.drawable.global_game_default_icon);
                childHolder.image.setDefBitmapResID(R.drawable.def_gray_small);
                childHolder.image.loadImage(gameModel.getPic());
                if (gameModel.getPackageName() == null ||
                        gameModel.getPackageName().equals("")) {
                    childHolder.subscripBtn.setEventBuriedName(getString(R.string.event_subscriped_game_home));
                    childHolder.subscripBtn.setGameModel(gameModel, SubscriptionButton.HOME_SUBSCRIPTION);
                    childHolder.subscripBtn.setVisibility(View.VISIBLE);
                    childHolder.downloadBtn.setVisibility(View.GONE);
                } else {
                    childHolder.downloadBtn.setDefaultText(getString(R.string.free_download));
                    childHolder.downloadBtn.setDownloadModel(gameModel);
                    childHolder.subscripBtn.setVisibility(View.GONE);
                    childHolder.downloadBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * fragment. When it fires while the notice is still undismissed, it fades the notice out,
     * hides it and sets isClickUpdate. If the notice was tapped first, the flag is already set and
     * the message does nothing.
     */
    private Handler updateCloseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 10秒后隐藏入口
            if (!isClickUpdate) {
                gameUpdateLayout.startAnimation(
                        AnimationUtils.loadAnimation(mActivity, R.anim.fade_out));
                gameUpdateLayout.setVisibility(View.GONE);
                isClickUpdate = true;
            }
        }
    };
    /**
     * 显示游戏更新入口
     */
    private void gameUpdateRequest() {
        // Shows the notice with the count of pending updates from the app cache manager. An empty
        // update list leaves the notice's visibility as it is.
        List<AppModel> updateGameList = framework.getAppCacheManager().getUpdateList();
        if (updateGameList.size() > 0) {
            gameUpdateLayout.setVisibility(View.VISIBLE);
            gameUpdateTip.setText(getString(R.string.home_game_update_tip,String.valueOf(updateGameList.size())));
        }
    }

    /**
     * Returns the framework's load helper with both views overridden; the two views differ only in
     * empty type and in the retry tap.
     */
    @Override
    protected LoadViewHelper createLoadViewHelper(Context context,
                                                  LinearLayout outerView, View contentView) {
        return new SYLoadviewHelper(context, outerView, contentView, this) {
            @Override
            public View createEmptyView() {
                NormalEmptyView emptyView = new NormalEmptyView(getContext(), null);
                emptyView.setBackgroundColor(HomeFragment.this.getResources().getColor(R.color.global_bg));
                // Empty type 3 is used for the empty view; the error view below uses type 2.
                emptyView.setEmptyType(3);
                return emptyView;
            }

            @Override
            public View createErrorView() {
                NormalEmptyView errorView = new NormalEmptyView(getContext(), null);
                errorView.setEmptyType(2);
                errorView.setBackgroundColor(HomeFragment.this.getResources().getColor(R.color.global_bg));
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the error view retries only when a retriable has been set on the
                        // helper.
                        if (retriable != null) {
                            retriable.errorRetry();
                        }
                    }
                });
                return errorView;
            }
        };
    }

    /**
     * Once content is shown, any error or empty view that was added to the list as a footer is
     * removed.
     */
    @Override
    protected void showContainView() {
        super.showContainView();
        if (errorView != null) {
            newsListView.removeFooterView(errorView);
        }
        if (null != emptyView)
            newsListView.removeFooterView(emptyView);
    }

    @Override
    protected String getToastInfo(int errorCode) {
        // Codes 300 to 306 map to string resources; any other code returns an empty string.
        String info = "";
        switch (errorCode) {
            case 300:
                info = mActivity.getString(R.string.refresh_succ);
                break;
            case 301:
                info = mActivity.getString(R.string.refresh_fail2);
                break;
            case 302:
                info = mActivity.getString(R.string.load_fail);
                break;
            case 303:
                info = mActivity.getString(R.string.load_end);
                break;
            case 304:
                info = mActivity.getString(R.string.refresh_fail_404);
                break;
            case 305:
                info = mActivity.getString(R.string.video_player_error_server_access_fail);
                break;
            case 306:
                info = mActivity.getString(R.string.no_net);
                break;
        }
        return info;
    }

    // 游戏分类
    @OnClick(R.id.home_button_classify)
    public void onClassifyClick(View v) {
        // Each shortcut logs its event first and then starts its screen.
        BIStatistics.setEvent(getString(R.string.event_game_2level_NEW_GAME_TYPE), null);
        Intent i = new Intent(getActivity(), ClassifyAcitivity.class);
        startActivity(i);
    }

    // 游戏排行
    @OnClick(R.id.home_button_ranking)
    public void onRankingClick(View v) {
        BIStatistics.setEvent(getString(R.string.event_game_2level_NEW_GAME_RANKING), null);
        Intent i = new Intent(getActivity(), RankFragmentActivity.class);
        startActivity(i);
    }

    // 礼包中心
    @OnClick(R.id.home_button_gift)
    public void onGiftClick(View v) {
        BIStatistics.setEvent(getString(R.string.event_game_2level_NEW_GAME_GIFT), null);
        Intent i = new Intent(getActivity(), GiftCentreActivity.class);
        startActivity(i);
    }

    // 必玩游戏
    @OnClick(R.id.home_button_will_play)
    public void onWillPlayClick(View v) {
        // Falls back to the default label so the statistic always carries a button name.
        if(TextUtils.isEmpty(btn4Name)){
            btn4Name = getString(R.string.home_button_will_play);
        }
        BIStatistics.setEvent(getString(R.string.event_game_2level_NEW_GAME_MUST,
                btn4Name), null);
        Intent i = new Intent(getActivity(), MustPlayAcitivity.class);
        startActivity(i);
    }

    // 游戏更新入口
    @OnClick(R.id.home_game_update_layout)
    public void onGameUpdateInterClick(View v){
        BIStatistics.setEvent(getString(R.string.event_game_UPDATE_CLICK), null);
        // Setting the flag makes both the pending 10-second message and the next resume leave the
        // notice hidden. The manager screen opens with manager_type set to 2.
        isClickUpdate = true;
        Intent i = new Intent(mActivity, ManagerActivity.class);
        i.putExtra("manager_type", 2);
        startActivity(i);
    }
}
