/*
 * Fills one row of the today's-news list, held in a TopLineBinder.DaysNewsHolder, from a DaysNews
 * item. A row takes one of three forms: a CMS ad block, a section title row, or a content row (a
 * GoodYe ad or a plain news item). Each bind first resets every optional view, so a recycled
 * holder drops what the previous item showed. For content rows, the item's GameLoadInfo chooses
 * between a download bar wired to the holder's download button and a subscribe bar backed by the
 * local subscription DB. One click listener on the content layout routes to an ad jump, a CMS ad
 * jump or the news detail page, and stores the clicked id in shared preferences; later binds read
 * it to gray the title.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.SyncUserRequestData;
import com.telnovel.game.ad.bean.CmsAdPositionModel;
import com.telnovel.game.bean.DaysNews;
import com.telnovel.game.bean.GameLoadInfo;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.view.DaysNewsDownloadButton;
import com.telnovel.game.topline.TopLineActivity;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.ToolUtil;

import java.text.DecimalFormat;

public class DaysNewsItemViewBinder {

    /**
     * Formats counts above ten thousand in units of 万 with two decimals; for example 25000 becomes
     * 2.5, shown as "2.50".
     */
    private DecimalFormat df = new DecimalFormat("###.00");

    private Integer width;

    public DaysNewsItemViewBinder(Context context) {
        // Subtracts 2 * 10 from the app width, divides by the screen density, and passes the
        // result to getNeighbourWidth to get the width.
        int contentWidth = ToolUtil.getAppWidth(context) - 2 * 10;
        width = ToolUtil.getNeighbourWidth(contentWidth / ToolUtil.getDensity(context), false);
    }

    /**
     * 截取图片url
     *
     * @param mDaysnews
     * @return
     */
    public static String getImage(DaysNews mDaysnews) {
        // The first content picture is the fallback; a non-empty picUrl always replaces it. When
        // both are absent the result is null. The content picture list must be non-null, because
        // size() is called on it.
        String url = null;
        if (mDaysnews.getContentPicList().size() > 0) {
            url = mDaysnews.getContentPicList().get(0);
        }
        if (TextUtils.isEmpty(mDaysnews.getPicUrl())) {
            if (!TextUtils.isEmpty(mDaysnews.getPicUrl())) {
                url = mDaysnews.getPicUrl();
            }
        } else {
            url = mDaysnews.getPicUrl();
        }
        return url;
    }

    /**
     * 给Item设置ViewBind
     *
     * @param daysNews
     * @param daysNewsViewHolder
     * @param position
     */
    public void bindDaysNewsDataToView(final Context ctx,
                                       final DaysNews daysNews,
                                       final TopLineBinder.DaysNewsHolder daysNewsViewHolder,
                                       final int position) {
        // Resets all optional views to their default state before any branch runs, because the
        // holder may still show the previous item's ad, download or subscribe views.
        daysNewsViewHolder.daysNewsListTitleLayout.setVisibility(View.GONE);
        daysNewsViewHolder.daysNewsContentLayout.setVisibility(View.VISIBLE);
        daysNewsViewHolder.daysNewsContent.setVisibility(View.VISIBLE);
        daysNewsViewHolder.daysNewsCmsAdLayout.setVisibility(View.GONE);//对应内容的广告view(一图或者三图)
        daysNewsViewHolder.downloadInfoLayout.setVisibility(View.GONE);
        daysNewsViewHolder.subscibeInfoLayout.setVisibility(View.GONE);

        daysNewsViewHolder.subscibe_count.setVisibility(View.GONE);
        daysNewsViewHolder.download_count.setVisibility(View.GONE);
        daysNewsViewHolder.tv_apk_size.setVisibility(View.GONE);
        daysNewsViewHolder.daysNewsImage.setVisibility(View.GONE);
        daysNewsViewHolder.daysNewsImage_ad.setVisibility(View.GONE);

        ////如果是分发cms广告数据，屏蔽原内容
        if (daysNews.getCmsAdList().size() > 0) {
            // The CMS ad holder is read from the ad layout's tag, so that tag must already be set
            // to a CmsAdHolder when the row holder is created.
            TopLineBinder.CmsAdHolder lcmsAdHolder = (TopLineBinder.CmsAdHolder) daysNewsViewHolder.daysNewsCmsAdLayout.getTag();
            daysNewsViewHolder.daysNewsCmsAdLayout.setVisibility(View.VISIBLE);//对应内容的广告view(一图或者三图)
            daysNewsViewHolder.daysNewsContent.setVisibility(View.GONE);//内容view
            lcmsAdHolder.cmsAdThreeImgLayout.setVisibility(View.GONE);//cms三图广告
            lcmsAdHolder.cmsAdOneImgLayout.setVisibility(View.GONE);//cms单图广告
            //设置广告标题
            lcmsAdHolder.cmsAdTitle.setText(daysNews.getCmsAdList().get(0).getAdName());

            // A single ad uses the one-image layout. Two or more ads use the three-image layout.
            // The third image is loaded only when a third ad exists.
            if (daysNews.getCmsAdList().size() == 1) {
                //一图广告
                lcmsAdHolder.cmsAdOneImgLayout.setVisibility(View.VISIBLE);
                lcmsAdHolder.cmsAdOneImg.loadImage(daysNews.getCmsAdList().get(0).getPicUrl());
            } else {
                //三图广告
                lcmsAdHolder.cmsAdThreeImgLayout.setVisibility(View.VISIBLE);
                lcmsAdHolder.cmsAdThreeImg1.loadImage(daysNews.getCmsAdList().get(0).getPicUrl());
                lcmsAdHolder.cmsAdThreeImg2.loadImage(daysNews.getCmsAdList().get(1).getPicUrl());
                if (daysNews.getCmsAdList().size() > 2) {
                    lcmsAdHolder.cmsAdThreeImg3.loadImage(daysNews.getCmsAdList().get(2).getPicUrl());
                }
            }
        } else {
            daysNewsViewHolder.daysNewsCommentLayout.setVisibility(View.GONE);//评论右侧view
            daysNewsViewHolder.daysNewsRomotionImg.setVisibility(View.INVISIBLE);
            // An id of "-1" marks the section title row; it shows only the title text taken from
            // SystemProperty.
            if ("-1".equals(daysNews.getId())) {
                //如果 daysNews.getId()=-1，则为代表正常内容的第一位。
                daysNewsViewHolder.daysNewsListTitleLayout.setVisibility(View.VISIBLE);//分割标题view
                daysNewsViewHolder.daysNewsContentLayout.setVisibility(View.GONE);//对应内容view
                daysNewsViewHolder.daysNewsListTitle.setText(SystemProperty.toplineTabProperty.daysNewsTitle);
            } else {
                // Sets the title back to black first, since a recycled row may have been grayed
                // for a clicked item.
                daysNewsViewHolder.daysNewsTitle.setTextColor(Color.BLACK);
                //头条要做成GoodYe广告
                if (daysNews.getGoodYe() != null) {
                    daysNewsViewHolder.daysNewsTitle.setText(daysNews.getGoodYe().getCustom().getAd_title());
                    daysNewsViewHolder.daysNewsRomotionImg.setVisibility(View.VISIBLE);
                    //设置广告图片
                    String imgUrl = daysNews.getGoodYe().getCustom().getAd_url();
                    if (!TextUtils.isEmpty(imgUrl)) {
                        daysNewsViewHolder.daysNewsImage_ad.loadImage(imgUrl);
                        daysNewsViewHolder.daysNewsImage_ad.setVisibility(View.VISIBLE);
                    } else {
                        daysNewsViewHolder.daysNewsImage_ad.setVisibility(View.GONE);
                    }
                } else {
                    //显示已点击过的新闻，特殊处理
                    String isClicked = SharedPreferenceManager.read(ctx,
                            "sp_name_news_item_click", "pref_key_news_item_click" + daysNews.getId(), null);
                    if (!TextUtils.isEmpty(isClicked)) {
                        daysNewsViewHolder.daysNewsTitle.setTextColor(Color.GRAY);
                    }

                    daysNewsViewHolder.daysNewsCommentLayout.setVisibility(View.VISIBLE);//评论右侧view
                    daysNewsViewHolder.daysNewsTitle.setText(daysNews.getTitle());//正文标题
                    daysNewsViewHolder.daysNewsCommentCount.setVisibility(View.GONE);//评论数量
                    // The comment count is shown for any value except the exact string "0".
                    if (!"0".equals(daysNews.getCommentNumber())) {
                        daysNewsViewHolder.daysNewsCommentCount.setVisibility(View.VISIBLE);
                        daysNewsViewHolder.daysNewsCommentCount.setText(daysNews.getCommentNumber());
                    }
                    //设置图片
                    if (daysNews.getContentVpicList() != null && daysNews.getContentVpicList().size() > 0) {
                        String picUrl = daysNews.getContentVpicList().get(0);
                    } else {
                        String picUrl = getImage(daysNews);//正文图片
                    }
                    daysNewsViewHolder.daysNewsImage.setVisibility(View.GONE);
                }
                // The game info for a GoodYe ad comes from its custom data; for a plain news item
                // it comes from the item itself.
                GameLoadInfo lGameLoadInfo;
                //如果是广告
                if (daysNews.getGoodYe() != null) {
                    lGameLoadInfo = daysNews.getGoodYe().getCustom().getGameLoadInfo();
                } else {
                    lGameLoadInfo = daysNews.getGameLoadInfo();
                }
                //游戏下载
                if (lGameLoadInfo != null && lGameLoadInfo.getGameId() != 0 && !TextUtils.isEmpty(lGameLoadInfo.getPackageUrl())
                        && lGameLoadInfo.getGameSize() > 0 && SystemProperty.SC_GAME) {
                    daysNewsViewHolder.downloadInfoLayout.setVisibility(View.VISIBLE);//底部文字组成的view
                    daysNewsViewHolder.download_count.setVisibility(View.VISIBLE);
                    daysNewsViewHolder.tv_apk_size.setVisibility(View.VISIBLE);
                    String size = lGameLoadInfo.getGameSize() == 0 ? "" : com.zenlanor.fz.syframework.utils.ToolUtil.parseLongToKbOrMb(lGameLoadInfo.getGameSize(), 1);//游戏大小
                    daysNewsViewHolder.tv_apk_size.setText(size);
                    //设置游戏实体model
                    final AppModel appModel = new AppModel();
                    appModel.setGameId(lGameLoadInfo.getGameId());
                    appModel.setGameName(lGameLoadInfo.getGameName());
                    appModel.setPackageName(lGameLoadInfo.getPackageName());
                    //记录下载位置
                    appModel.setDownloadPostion("今日要闻列表第 " + (position - TopLineActivity.headerItemCount) + " 条");
                    appModel.setPackageUrl(lGameLoadInfo.getPackageUrl());
                    appModel.setPic(lGameLoadInfo.getPic());
                    appModel.setSize(lGameLoadInfo.getGameSize());
                    daysNewsViewHolder.downloadBtn.setDownloadModel(appModel);//关联下载按钮
                    // Uses the download button's own text for this model, so the label matches its
                    // current download state.
                    daysNewsViewHolder.downloadBtnTextView.setText(daysNewsViewHolder.downloadBtn.getButtonText(daysNewsViewHolder.downloadBtn.getDownloadModel()));
                    // The whole bar forwards the click to the download button. The state is then
                    // read from appModel to pick statistics events: states 8 and 32 add extra
                    // events, and every click logs the download event.
                    daysNewsViewHolder.downloadInfoLayout.setOnClickListener(new View.OnClickListener() {//设置下载按钮被点击事件

                        @Override
                        public void onClick(View v) {
                            //触发下载按钮点击事件
                            daysNewsViewHolder.downloadBtn.performClick();
                            //各种状态统计
                            switch (appModel.getDownloadState()) {
                                case 8:
                                    BIStatistics.setEvent("头条首页今日要闻4操作-安装");
                                    break;
                                case 32:
                                    if (appModel.isNeedUpdate()) {
                                        BIStatistics.setEvent("头条首页今日要闻4操作-更新");
                                        BIStatistics.setEvent("头条首页今日要闻4操作-安装");
                                    } else {
                                        BIStatistics.setEvent("头条首页今日要闻4操作-启动");
                                        BIStatistics.setEvent("头条首页今日要闻4操作-安装");
                                    }
                                    break;
                                default:
                                    break;
                            }
                            BIStatistics.setEvent("头条首页今日要闻4操作-下载");
                        }
                    });
                    //设置下载按钮类型更新监听
                    daysNewsViewHolder.downloadBtn.setUpdateDownloadButtonTextListener(new DaysNewsDownloadButton.UpdateDownloadButtonTextListener() {

                        @Override
                        public void onDownloadButtonTextChange(String newText) {
                            daysNewsViewHolder.downloadBtnTextView.setText(newText);

                        }
                    });
                    TextView downloadCountTv = daysNewsViewHolder.download_count;
                    // The limit is strictly greater than 10000, so 10000 stays "10000下载" and 25000
                    // becomes "2.50万下载". A count of 0 hides the view.
                    String formatCount = lGameLoadInfo.getDownloadCount() > 10000 ? df.format(lGameLoadInfo.getDownloadCount() / 10000d) + "万" : String.valueOf(lGameLoadInfo.getDownloadCount());
                    downloadCountTv.setText(formatCount + "下载");
                    if (lGameLoadInfo.getDownloadCount() == 0) {
                        downloadCountTv.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(daysNews.getGameSubCount()) && SystemProperty.SC_GAME) {
                    daysNewsViewHolder.subscibeInfoLayout.setVisibility(View.VISIBLE);//订阅view
                    daysNewsViewHolder.subscibe_count.setVisibility(View.VISIBLE);
                    TextView order_count = daysNewsViewHolder.subscibe_count;
                    // Reads the subscription state from the local DB so the button text is correct
                    // at bind time.
                    boolean isSub = MyDBUtils.getInstance(ctx).isSubRel(daysNews.getGameCode());
                    updateSubscribeBtnStatus(daysNewsViewHolder.subscibeInfoLayout, isSub);
                    int subCount = 0;
                    // A count that cannot be parsed falls back to 0, which hides the count view
                    // below.
                    try {
                        subCount = Integer.parseInt(daysNews.getGameSubCount());
                    } catch (Exception e) {
                        //已处理异常~
                    }
                    String formatCount = subCount > 10000 ? df.format(subCount / 10000d) + "万" : String.valueOf(subCount);
                    if (subCount == 0) {
                        order_count.setVisibility(View.GONE);
                    }
                    order_count.setText(formatCount + "订阅");
                    daysNewsViewHolder.subscibeInfoLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Queries the DB again on click, since the state may have changed
                            // after binding. Clicking an already subscribed game does nothing.
                            boolean isSub = MyDBUtils.getInstance(ctx)
                                    .isSubRel(daysNews.getGameCode());
                            if (!isSub) {
                                //订阅游戏
                                orderGame(ctx, daysNews.getGameCode() + "", daysNews.getGameName(), daysNews.getGameType());
                                //修改订阅按钮text
                                updateSubscribeBtnStatus(daysNewsViewHolder.subscibeInfoLayout, true);
                                //显示对话框
                                DialogUtil.createSubscribeDialog(ctx).show();
                                //统计
                                BIStatistics.setMoudleSub(daysNews.getGameCode() + "", daysNews.getGameName(), "今日要闻列表页订阅",
                                        BIBaseStatistics.SubAction.submit);
                            }

                        }
                    });
                }
                //显示轮播图片游戏的图标
                if (lGameLoadInfo != null && lGameLoadInfo.getGameId() != 0 && !TextUtils.isEmpty(lGameLoadInfo.getPic()) && SystemProperty.SC_GAME) {
                    daysNewsViewHolder.daysNewsImage.setVisibility(View.VISIBLE);
                    daysNewsViewHolder.daysNewsImage.setDefBitmapResID(R.drawable.def_gray_small);
                    daysNewsViewHolder.daysNewsImage.loadImage(lGameLoadInfo.getPic());
                    daysNewsViewHolder.daysNewsImage_ad.setVisibility(View.GONE);
                } else {
                    daysNewsViewHolder.daysNewsImage.setVisibility(View.GONE);
                }
            }
        }

        // GoodYe is checked first, then CMS ads, so a GoodYe item never reaches the CMS or news
        // branches.
        daysNewsViewHolder.daysNewsContentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (daysNews.getGoodYe() != null) {
                    //跳转
                    PageCtrl.advertisingSkip(ctx, daysNews.getGoodYe());
                } else if (daysNews.getCmsAdList().size() > 0) {
                    //cms广告跳转
                    daysNews.getCmsAdList().get(0).setStatisticsId("今日要闻广告" + String.valueOf(position - TopLineActivity.headerItemCount) + "位");
                    // Wraps the item's CMS ad list in a position model, since advertisingSkip
                    // takes that type here. The first ad is tagged with the list index for
                    // statistics.
                    CmsAdPositionModel cmsAd = new CmsAdPositionModel();
                    cmsAd.setCmsModels(daysNews.getCmsAdList());//List<CmsAdModel> 转换成 CmsAdPositionModel
                    PageCtrl.advertisingSkip(ctx, cmsAd);
                } else {
                    PageCtrl.startNewsDetailActivity(ctx, "", "", daysNews.getId(), daysNews.getUri(), 4);
                    //点击后Item变灰色
                    SharedPreferenceManager.write(ctx, "sp_name_news_item_click", "pref_key_news_item_click" + daysNews.getId(), daysNews.getId());
                    //BI统计
                    BIStatistics.setEvent("Top10-头条今日要闻", "具体位置", String.valueOf(position - TopLineActivity.headerItemCount));
                    BIStatistics.setEvent("内容列表点击-新闻", "具体标题", daysNews.getTitle());
                }

            }
        });
    }

    /**
     * 订阅游戏
     */
    private void orderGame(Context ctx, String mGameCode, String mGameName, String mGameType) {
        // Nothing is sent when the game type is empty. Type 1 maps to MOBILE_GAME, and any other
        // number maps to DUAN_GAME. The numeric type is also passed on as it is.
        if (!TextUtils.isEmpty(mGameType)) {
            int gameType = Integer.valueOf(mGameType);
            SyncUserRequestData requestData = new SyncUserRequestData(ctx);
            requestData.updateSubscribeGame(ctx, gameType == 1 ? SyncUserRequestData.GameType.MOBILE_GAME : SyncUserRequestData.GameType.DUAN_GAME, mGameCode, mGameName, gameType, true);
        }
    }

    /**
     * 修改订阅按钮状态
     *
     * @param isSub
     */
    private void updateSubscribeBtnStatus(LinearLayout parent, boolean isSub) {
        // Finds the label inside the given bar, so the same method works both at bind time and
        // from the click listener.
        TextView tvSubscibeBtn = (TextView) parent
                .findViewById(R.id.subscibe_btn_text);
        if (isSub) {
            tvSubscibeBtn.setText("已订阅");
        } else {
            tvSubscibeBtn.setText("订阅游戏");
        }
    }

}
