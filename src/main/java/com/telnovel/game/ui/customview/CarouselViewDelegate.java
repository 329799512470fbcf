/*
 * Feeds a CarouselView with pages built from a mixed list of data objects. The constructor
 * registers a ViewListener that calls back into getView for each page index, and setData sets the
 * page count from the list size, so a list must be set before the carousel asks for pages. getView
 * picks a builder by the runtime type of the item, inflates a fresh holder, binds images and text,
 * and attaches a click handler that records statistics and then opens a page, queues a download or
 * shows a toast. destroy pauses and stops the carousel, then drops the references to it, the
 * listener and the activity.
 */
package com.telnovel.game.ui.customview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.telnovel.game.R;
import com.telnovel.game.bean.AppBean;
import com.telnovel.game.download.AppDownloadManager;
import com.telnovel.game.mvp.model.ADBean;
import com.telnovel.game.mvp.model.MobileGameBean;
import com.telnovel.game.mvp.model.StrategyFocusImg;
import com.telnovel.game.mvp.model.Video;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeCustomInfo;
import com.telnovel.game.ui.activity.DiscoveryVideoActivity;
import com.telnovel.game.ui.activity.VideoPlayActivity;
import com.telnovel.game.ui.activity.WebViewActivity;
import com.telnovel.game.ui.adapter.holder.CarouselDailyRecmdHolder;
import com.telnovel.game.ui.adapter.holder.CarouselHomeImgHolder;
import com.telnovel.game.ui.adapter.holder.CarouselImgHolder;
import com.telnovel.game.ui.adapter.holder.CarouselVideoHolder;
import com.telnovel.game.util.DimensionUtil;
import com.telnovel.game.util.ImageUtil;
import com.telnovel.game.util.SharePreferenceUtil;
import com.telnovel.game.util.StatisticsUtil;
import com.telnovel.game.util.StrategyUtil;
import com.telnovel.game.util.ToastUtil;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import java.util.List;

public class CarouselViewDelegate {
    //activity
    private Activity mActivity;
    //carouselView
    private CarouselView mCarouselView;
    //View的实现类
    private ViewListener mViewListener;
    /**
     * Items to show, one per page, kept as the reference passed to setData; entries may mix any of
     * the supported types.
     */
    private List<Object> mList;

    public CarouselViewDelegate(Activity activity, CarouselView carouselView) {
        // The lambda only delegates to getView, so each page is built from whatever mList and
        // mActivity hold when the carousel asks for it.
        mViewListener = position -> {
            return getView(position);
        };
        mActivity = activity;
        mCarouselView = carouselView;
        //初始化
        init();
    }

    /**
     * 初始化方法
     */
    private void init() {
        // Starts with no pages until setData supplies a list.
        mCarouselView.setPageCount(0);
        mCarouselView.setViewListener(mViewListener);
    }

    /**
     * A null list counts as zero pages; otherwise three items, for example, give pages 0 to 2,
     * each built by getView.
     */
    public void setData(List list) {
        mList = list;
        mCarouselView.setPageCount(mList == null ? 0 : mList.size());
    }

    /**
     * Called by the carousel for one page index; the indicator margins and gravity are applied
     * again on every call.
     */
    private View getView(int position) {

        //设置Indicator位置
        mCarouselView.setIndicatorMarginHorizontal(DimensionUtil.dipToPx(10));
        mCarouselView.setIndicatorMarginVertical(DimensionUtil.dipToPx(8));
        mCarouselView.setIndicatorGravity(Gravity.BOTTOM | Gravity.RIGHT);

        //得到数据
        Object object = mList.get(position);
        if (object instanceof String) {
            return getImgView((String) object);
        } else if (object instanceof MobileGameBean) {
            MobileGameBean mobileGameBean = (MobileGameBean) object;
            return getDailyRecmdView(mobileGameBean);

        } else if (object instanceof ADBean) {
            ADBean ad = (ADBean) object;
            return getCmsADView(ad, position);

        } else if (object instanceof GoodYe) {
            GoodYe data = (GoodYe) object;
            GoodYeCustomInfo info = data.getCustom();
            // A GoodYe without custom info is rejected here, before getGoodYe reads its ad and
            // redirect URLs.
            if (info == null) {
                throw new IllegalArgumentException("GoodYeCustomInfo can not be null");
            }
            return getGoodYe(data);

        } else if (object instanceof Video) {
            Video video = (Video) object;
            return getVideoView(video);

        } else if (object instanceof StrategyFocusImg) {
            StrategyFocusImg strategyFocusImg = (StrategyFocusImg) object;
            return getStrategyFocusView(position, strategyFocusImg);
        }

        throw new IllegalArgumentException("No support carousel data:" + object);
    }

    /**
     * daily推荐游戏的Adapter
     */
    private View getDailyRecmdView(MobileGameBean mobileGameBean) {
        // A new holder is inflated with no parent for every page request, and the star rating
        // comes from the game score.
        CarouselDailyRecmdHolder dailyRecmdHolder = new CarouselDailyRecmdHolder(mActivity.getLayoutInflater(), null);
        dailyRecmdHolder.getCarouselName().setText(mobileGameBean.getGameName());
        dailyRecmdHolder.getCarouselDesc().setText(mobileGameBean.getIntroduce());
        dailyRecmdHolder.getCarouselStar().setRate(mobileGameBean.getGameScore());
        ImageUtil.load(mActivity, dailyRecmdHolder.getCarouselImg(), mobileGameBean.getDayBestPic());
        return dailyRecmdHolder.getRootView();
    }

    /**
     * CMS的AD的Adapter
     */
    private View getCmsADView(final ADBean ad, final int position) {
        CarouselHomeImgHolder cmsADHolder = new CarouselHomeImgHolder(mActivity.getLayoutInflater(), null);
        // With missing or empty ad data the page is returned unbound: no image, caption or click
        // handler.
        if (ad.getData() == null || ad.getData().size() <= 0) {
            return cmsADHolder.getRootView();
        }
        // Only the first data entry is shown; any later entries are ignored.
        final ADBean.DataBean data = ad.getData().get(0);
        ImageUtil.load(mActivity, cmsADHolder.getCarouselImg(), data.getPicUrl(), R.mipmap.def_img_banner);
        // The caption bar shows only when the ad has a name, and its left marker is green when the
        // key_syou preference is true and yellow when it is false or unset.
        if(!TextUtils.isEmpty(data.getAdName())){
            cmsADHolder.getCarouselBottomLayout().setVisibility(View.VISIBLE);
            cmsADHolder.getCarouselText().setText(data.getAdName());
            boolean IS_SYOU = SharePreferenceUtil.read().getBoolean("key_syou", false);
            if (IS_SYOU){
                cmsADHolder.getCarouselTextleftImg().setImageDrawable(mActivity.getResources().getDrawable(R.mipmap.banner_green));
            }else{
                cmsADHolder.getCarouselTextleftImg().setImageDrawable(mActivity.getResources().getDrawable(R.mipmap.banner_yellow));
            }
        }else{
            cmsADHolder.getCarouselBottomLayout().setVisibility(View.GONE);
        }

        cmsADHolder.getRootView().setOnClickListener(v -> {
            // The preference is read again at click time, and each click logs two events, the
            // first with the page position in its event name.
            boolean IS_SYOU = SharePreferenceUtil.read().getBoolean("key_syou", false);
            if (IS_SYOU) {
                StatisticsUtil.statsEvent("2级端游首页轮播图" + position,"具体标题",data.getAdName());
                StatisticsUtil.statsEvent("内容点击端游新闻","具体标题",data.getAdName());
            } else {
                StatisticsUtil.statsEvent("2级手游首页轮播图" + position,"具体标题",data.getAdName());
                StatisticsUtil.statsEvent("内容点击手游新闻","具体标题",data.getAdName());
            }

            //转跳
            int actionType = data.getActionType(); //点击效果
            String redirectUrl = data.getAndroidUrl();//点击转跳链接
            String adTitle = data.getAdName();

            switch (actionType) {
                case 1: {   //站内开启新页面浏览新闻
                    Intent intent = new Intent(mActivity, WebViewActivity.class);
                    intent.putExtra("url_address", redirectUrl);
                    intent.putExtra("title", adTitle);
                    mActivity.startActivity(intent);
                    break;
                }
                case 2: {

                    String iconUrl = data.getPicUrl();
                    String packageName = data.getAndroidPackage();
                    String appName = data.getAppName();
                    // A null app name is replaced with a fixed default so the download entry
                    // always carries a name.
                    appName = appName == null ? "17173" : appName;

                    AppBean appBean = new AppBean();
                    appBean.setPackageName(packageName);
                    appBean.setPackageUrl(redirectUrl);// app下载链接
                    appBean.setPic(iconUrl);
                    appBean.setGameName(appName);

                    AppDownloadManager.getInstance().enqueue(appBean);
                    break;
                }
                case 4: {
                    Intent playVideo = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl));
                    mActivity.startActivity(playVideo);
                    break;
                }
            }
        });

        return cmsADHolder.getRootView();
    }

    /**
     * 支持普通的IMG URL类型轮播图
     */
    private View getImgView(String imgUrl) {
        // Plain string items are used as image URLs and get no click handler.
        CarouselImgHolder carouselImgHolder = new CarouselImgHolder(mActivity.getLayoutInflater(), null);
        ImageUtil.load(mActivity, carouselImgHolder.getCarouselImg(), imgUrl);
        return carouselImgHolder.getRootView();
    }

    private View getGoodYe(GoodYe data) {

        GoodYeCustomInfo info = data.getCustom();
        CarouselImgHolder carouselImgHolder = new CarouselImgHolder(mActivity.getLayoutInflater(), null);
        // The ad badge is made visible over the image; a click shows the redirect URL as a toast.
        carouselImgHolder.getCarouselAd().setVisibility(View.VISIBLE);
        ImageUtil.load(mActivity, carouselImgHolder.getCarouselImg(), info.getAd_url());
        carouselImgHolder.getRootView().setOnClickListener(v -> {
            ToastUtil.showToast(info.getRedirect_url());
        });

        return carouselImgHolder.getRootView();
    }

    private View getVideoView(Video video) {
        CarouselVideoHolder carouselVideoHolder = new CarouselVideoHolder(mActivity.getLayoutInflater(), null);

        ImageUtil.load(mActivity, carouselVideoHolder.getCarouselImg(), video.getBigPicUrl());

        carouselVideoHolder.getCarouselName().setText(video.getName());
        // The statistics event fires only when the host activity is a DiscoveryVideoActivity,
        // while the video page opens from any host.
        carouselVideoHolder.getRootView().setOnClickListener(v -> {
            if (mActivity instanceof DiscoveryVideoActivity)
                StatisticsUtil.statsEvent("2级发现视频" + video.getTitle() + "轮播图");
            //开启视频播放页面
            Intent intent = new Intent(mActivity, VideoPlayActivity.class);
            // The whole Video object goes into the VIDEO extra, which VideoPlayActivity reads
            // under that key.
            intent.putExtra("VIDEO", video);
            mActivity.startActivity(intent);
        });

        return carouselVideoHolder.getRootView();
    }

    /**
     * 攻略详情role轮播
     */
    private View getStrategyFocusView(final int position, final StrategyFocusImg r) {
        CarouselImgHolder holder = new CarouselImgHolder(mActivity.getLayoutInflater(), null);
        // The caption appears only for a non-empty description and is hidden otherwise.
        if (!TextUtils.isEmpty(r.getDescription())) {
            holder.getCarouselText().setVisibility(View.VISIBLE);
            holder.getCarouselText().setText(r.getDescription());
        } else {
            holder.getCarouselText().setVisibility(View.GONE);
        }

        ImageUtil.load(mActivity, holder.getCarouselImg(), r.getPicUrl());

        holder.getRootView().setOnClickListener(v -> {
            StatisticsUtil.statsEvent("详情页攻略详情页轮播图" + position,"具体游戏",r.getGameName());
            // StrategyUtil can return no intent for this item, in which case the click only logs
            // the event.
            Intent strategyIntent = StrategyUtil.getCarouselIntent(mActivity, r);
            if (strategyIntent != null) {
                mActivity.startActivity(strategyIntent);
            }
        });
        return holder.getRootView();
    }

    /**
     * Call once when the host is finished; afterwards the carousel and activity fields are null,
     * so a later setData or page request fails on them.
     */
    public void destroy() {
        mCarouselView.pauseCarousel();
        mCarouselView.stopCarousel();
        mCarouselView = null;
        mViewListener = null;
        mActivity =null;
    }
}
