/*
 * Lists a game's evaluation articles with pull-down refresh and pull-up paging through
 * ServerWrapper, and inserts one advertising row among them. After a refresh, each incoming list
 * (from network or cache) first fetches the ad group to pick the banner ad; otherwise it goes
 * straight to addAdvertToList. That method inserts the ad, reports its display and requests
 * comment counts for all rows. receiveResult then writes the counts into the matching rows and
 * redraws. The adapter uses separate layouts and holders for ad rows and article rows and binds
 * all data in getView. The static orderts holds the last row's order value and is shared by every
 * instance.
 */
package com.telnovel.game.shouyougame.ui.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.task.APageTaskMark;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.ui.AAdapterFragment;
import com.zenlanor.fz.syframework.ui.AListViewFragment;
import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.telnovel.game.R;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeCustomInfo;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.cyan.CyanUtil;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.shouyougame.bean.CYCommentCountsModel;
import com.telnovel.game.shouyougame.task.GameCommentTaskMark;
import com.telnovel.game.shouyougame.task.GameDetailEvaluatTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.view.DropDownUpListView;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏详情-评测页面
 *
 */
@SuppressLint("ValidFragment")
public class DetailEvaluatFragment extends AListViewFragment {

    private ServerWrapper serverWrapper;
    /**
     * Backs the adapter; it is replaced wholesale by each accepted page or cache and appended to
     * when a footer load completes.
     */
    private ArrayList<NewsDetail> evaluatList = new ArrayList<NewsDetail>();

    private Context mContext;

    /**
     * Being static, it is reset to 0 by the ad constructor and by each refresh; otherwise it holds
     * the orderts of the last row from the latest load.
     */
    public static long orderts = 0;

    /**
     * While null, no ad row is added; slideImageAdRequest assigns it when the ad group contains
     * the banner position.
     */
    private GoodYe evaluatAdDetail = null;//广告位

    /**
     * Set in handleRefreshData and cleared by the next accepted result or cache, so only data from
     * a pull-down refresh starts a new ad fetch.
     */
    private boolean isFlushList = false;

    /**
     * This constructor leaves evaluatAdDetail null and does not reset orderts.
     */
    public DetailEvaluatFragment(Context context) {
        super(context);
        mContext = context;
        serverWrapper = new ServerWrapper(context);
    }

    public DetailEvaluatFragment(Context context, GoodYe evaluatData) {
        super(context);
        mContext = context;
        serverWrapper = new ServerWrapper(context);
        evaluatAdDetail = evaluatData;//广告位


        orderts = 0;
    }

    @Override
    protected ListView createListView(Context context) {
        DropDownUpListView listView = new DropDownUpListView(context);
        listView.setOnHeaderRefreshListener(this);//下拉刷新
        listView.setOnFooterRefreshListener(this);//上拉加载
        return listView;
    }

    @Override
    protected void setListViewParameter(ListView listView) {
        super.setListViewParameter(listView);
        // Rows are separated by a 10-pixel strip of the sub-title background, with none after the
        // header.
        listView.setDivider(getResources().getDrawable(R.drawable.global_sub_title_bg));
        listView.setDividerHeight(10);
        listView.setHeaderDividersEnabled(false);
    }

    @Override
    protected BaseAdapter createItemAdapter() {
        return new NewsListItemAdapter();
    }

    @Override
    protected void handleLoadNewData(ATaskMark taskMark) {
        GameDetailEvaluatTaskMark gameDetailEvaluatTaskMark = (GameDetailEvaluatTaskMark) taskMark;
        APageTaskMark.PageInfo pageInfo = gameDetailEvaluatTaskMark.getPageInfo();
        // Paging may be served from cache, unlike a refresh, which ignores it.
        gameDetailEvaluatTaskMark.setIsIgnoreCache(false);
        // Asks for the page after the current one at the mark's page size; the proxy is kept in
        // taskOperationList with the fragment's other running tasks.
        TaskOperationProxy operationProxy = serverWrapper.getDetailEvaluatList(this, gameDetailEvaluatTaskMark, pageInfo.getNextPageNum(), pageInfo.getPageSize());
        taskOperationList.add(operationProxy);


    }

    @Override
    protected void handleRefreshData(ATaskMark taskMark) {
        // A refresh clears orderts, restarts paging at page 1 and bypasses the cache before the
        // request is sent.
        orderts = 0;
        GameDetailEvaluatTaskMark gameDetailEvaluatTaskMark = (GameDetailEvaluatTaskMark) taskMark;
        gameDetailEvaluatTaskMark.getPageInfo().setPageNum(1);
        gameDetailEvaluatTaskMark.setIsIgnoreCache(true);
        TaskOperationProxy operationProxy = serverWrapper.getDetailEvaluatList(this, gameDetailEvaluatTaskMark, 1, gameDetailEvaluatTaskMark.getPageInfo().getPageSize());
        taskOperationList.add(operationProxy);

        // The flag is set after the request is queued and is read when its result or cache
        // arrives.
        isFlushList = true;

    }


    @Override
    protected void handleReceiveResult(ATaskMark taskMark, Object result, Exception e) {
        // Only results for this fragment's own mark with status 0 replace the list; other marks
        // and a null result leave it unchanged.
        if (taskMark == mTaskMark && taskMark.getTaskStatus() == 0) {
            if (result != null) {
                // The rows are replaced, not merged; paged rows are appended in
                // handleFooterRefreshComplete.
                evaluatList = (ArrayList<NewsDetail>) result;
                if (isFlushList) {//下拉刷新的时候请求轮播图
                    slideImageAdRequest();
                    isFlushList = false;
                } else {
                    addAdvertToList();
                }
            }
        }
    }

    @Override
    protected void handleReceiveCache(ATaskMark taskMark, Object cache, long version) {
        super.handleReceiveCache(taskMark, cache, version);
        // Cached data is accepted only with task status 4 and then follows the same refresh-or-ad
        // path as a network result.
        if (taskMark == this.mTaskMark && taskMark.getTaskStatus() == 4) {
            if (cache != null) {
                evaluatList = (ArrayList<NewsDetail>) cache;
                if (isFlushList) {//下拉刷新的时候请求轮播图
                    slideImageAdRequest();
                    isFlushList = false;
                } else {
                    addAdvertToList();
                }
            }
        }
    }

    /**
     * Inserts the ad row among the current rows, then requests comment counts whether or not an ad
     * was inserted.
     */
    private void addAdvertToList() {
        boolean success = true;
        if (evaluatList.size() > 0) {
            // orderts is taken from the last row before the ad is added, and Long.valueOf requires
            // that value to be numeric.
            orderts = Long.valueOf(evaluatList.get(evaluatList.size() - 1).getOrderts());
        }
        if (evaluatAdDetail != null) {
            int position = evaluatAdDetail.getCustom().getPosition();
            GoodYeCustomInfo customInfo = evaluatAdDetail.getCustom();

            String picurl = customInfo.getAd_url();
            // Without an image URL, no row is added and no display is reported.
            if (!TextUtils.isEmpty(picurl)) {
                NewsDetail data = new NewsDetail();
                data.setAd(true);
                data.setTitle(customInfo.getAd_title());
                data.setPicUrl(picurl);
                data.setUri(customInfo.getRedirect_url());
                // Here position counts from 1, with 0 meaning first: with 5 rows, position 3 gives
                // index 2 and position 0 gives index 0. A position beyond the row count, such as 8
                // with 5 rows, puts the ad at index 4, just before the last row, and an empty list
                // puts it at index 0.
                if (evaluatList.size() >= position) {
                    if (position == 0) {
                        evaluatList.add(0, data);
                    } else {
                        evaluatList.add(position - 1, data);
                    }
                } else {
                    if (evaluatList.size() == 0) {
                        evaluatList.add(0, data);
                    } else {
                        evaluatList.add(evaluatList.size() - 1, data);
                    }
                }
                // The display is reported only when an ad row was actually inserted.
                adShowClickRequest(success);
            }
        }
        // false means the comment-count request may be answered from cache.
        CYCommentCountsRequest(false);

    }


    //评论数量接口
    @Override
    public void receiveResult(ATaskMark taskMark, Object result, Response response, Exception e) {

        // Handles the comment-count task by matching each returned count to every row whose Cyan
        // parameter equals its topic resource id; other tasks only reach the base class below.
        if (taskMark instanceof GameCommentTaskMark && taskMark.getTaskStatus() == 0) {
            if (result != null) {
                ArrayList<CYCommentCountsModel> list = (ArrayList<CYCommentCountsModel>) result;
                for (CYCommentCountsModel cyCommentCountsModel : list) {
                    for (int i = 0; i < evaluatList.size(); i++) {
                        NewsDetail newsDetail = evaluatList.get(i);
                        String params = CyanUtil.getCyanParamsFromNews(newsDetail);
                        String topicResourceId = cyCommentCountsModel.getTopicResourceId();
                        if (params.equals(topicResourceId)) {
                            int Count = cyCommentCountsModel.getCommentCount();
                            // Negative counts are clamped, so -1 is stored as 0.
                            Count = Count <= 0 ? 0 : Count;
                            newsDetail.setCommentCount(Count);
                            evaluatList.set(i, newsDetail);
                        }
                    }
                }
                // The list is redrawn once after all counts are written, not once per row.
                notifyDataSetChanged();
            }
        } else if (taskMark instanceof GameCommentTaskMark && taskMark.getTaskStatus() == 2) {
            //网络请求出错，请求失败
        }
        // The base class still receives every result, including the count task's.
        super.receiveResult(taskMark, result, response, e);
    }

    @Override
    protected void handleHeaderRefreshComplete(ATaskMark taskMark, Object result) {
        GameDetailEvaluatTaskMark gameDetailEvaluatTaskMark = (GameDetailEvaluatTaskMark) taskMark;
        // After a pull-down refresh, the mark's paging restarts at page 1.
        gameDetailEvaluatTaskMark.getPageInfo().setPageNum(1);
    }

    @Override
    protected void handleFooterRefreshComplete(ATaskMark taskMark, Object result) {
        // Appends the new page and moves orderts to the new last row; a null page leaves the rows
        // unchanged.
        ArrayList<NewsDetail> newsList = (ArrayList<NewsDetail>) result;
        if (newsList != null) {
            evaluatList.addAll(newsList);
        }
        if (evaluatList.size() > 0) {
            orderts = Long.valueOf(evaluatList.get(evaluatList.size() - 1).getOrderts());
        }
    }

    @Override
    protected void handleRealItemClick(View view, Object itemData, int position) {
        NewsDetail newModel = (NewsDetail) itemData;
        // Ad clicks act only for the "news_banner_AD_0012" position and tag the ad with the list's
        // statistics id before jumping; article clicks open the news detail page.
        if (newModel.isAd()) {//广告
            if ("news_banner_AD_0012"
                    .equals(evaluatAdDetail.getAdPositionName())) {
                evaluatAdDetail.getCustom();
                evaluatAdDetail.setStatisticsId(getString(R.string.event_ad_game_news_list_2position));
                PageCtrl.advertisingSkip(mContext, evaluatAdDetail);
            }
        } else {
            PageCtrl.startNewsDetailActivity(mContext, newModel.getTitle(),newModel.getNewsChannel(), newModel.getId(),"", 7);
        }
    }

    /**
     * 请求展示广告
     */
    private void adShowClickRequest(boolean success) {
        // Reports a display event for the banner ad under the same statistics id used on click;
        // ads at other positions are not reported.
        if ("news_banner_AD_0012"
                .equals(evaluatAdDetail.getAdPositionName())) {
            GoodYeCustomInfo custom = evaluatAdDetail.getCustom();
            BIStatistics.setMoudleAD(evaluatAdDetail.getOriginalityId(),
                    custom.getAd_title(), getString(R.string.event_ad_game_news_list_2position), BIBaseStatistics.ADAction.display);
        }
    }

    /**
     * 请求评论数量接口
     *
     * @param ignorCache 是否忽略缓存
     */
    private void CYCommentCountsRequest(boolean ignorCache) {
        // Builds a comma-separated id string with a trailing comma, one entry per row including
        // any ad row, so rows yielding "a" and "b" give "a,b,". An empty list sends an empty
        // string.
        String topicResourceIds = "";
        for (int i = 0; i < evaluatList.size(); i++) {
            NewsDetail newsDetail = evaluatList.get(i);
            String params = CyanUtil.getCyanParamsFromNews(newsDetail);
            topicResourceIds += params;
            topicResourceIds += ",";
        }

        GameCommentTaskMark gameCommentTaskMark = new GameCommentTaskMark();
        gameCommentTaskMark.setTopicResourceId(topicResourceIds);
        // The response comes back through receiveResult under a GameCommentTaskMark.
        serverWrapper.getGameCommentCounts(this, gameCommentTaskMark, ignorCache);
    }

    /**
     * 轮播图广告
     */
    private void slideImageAdRequest() {
        // Fetches the ad group network-first; the first entry at the "news_banner_AD_0012"
        // position becomes the ad, is inserted by addAdvertToList and is shown. If none matches,
        // or the request fails, this list gets no ad and no comment-count request.
        AdvertisingManager2.requestAdGroup(
                "NewsList_AD_Group",
                getActivity(),
                RequestManager.CACHE_TYPE_NETWORK_FIRST,
                new AdvertisingManager2.AdDataCallBack() {
                    public void setGoodYeData(List<GoodYeParent> list) {
                        if (list != null) {
                            for (GoodYeParent parent : list) {
                                GoodYe data = parent.getGoodYe();
                                if (data != null) {
                                    if ("news_banner_AD_0012"
                                            .equals(data.getAdPositionName())) {
                                        evaluatAdDetail = data;
                                        addAdvertToList();
                                        notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    public void notDataOrOnFail() {
                    }

                }, "news_list_game");
    }

    @Override
    protected String getToastInfo(int toastType) {
        String tips = "";
        // Maps the framework's toast codes 300 to 306 to message strings; any other code yields an
        // empty string.
        switch (toastType) {
            case 300:
                // 刷新ok
                tips = getString(R.string.refresh_succ);
                break;
            case 301:
                // 刷新失败
                tips = getString(R.string.refresh_fail2);
                break;
            case 302:
                // 加载失败
                tips = getString(R.string.load_fail);
                break;
            case 303:
                // 加载结束
                tips = getString(R.string.load_end);
                break;
            case 304:
                // 游戏404
                tips = getString(R.string.refresh_fail_404);
                break;
            case 305:
                // 服务器访问失败
                tips = getString(R.string.video_player_error_server_access_fail);
                break;

            case 306:
                // 没有网络
                tips = getString(R.string.no_net);
                break;
        }
        return tips;
    }

    // 自定义adapter
    private class NewsListItemAdapter extends AAdapterFragment.ABaseAdapter {

        @Override
        public int getCount() {
            return evaluatList.size();
        }

        @Override
        public Object getItem(int position) {
            return evaluatList.get(position);
        }

        private boolean isAd;

        // Ad rows and article rows have different layouts and holders, so a recycled row is only
        // handed back for an item of its own kind.
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is an ad row and type 0 an article row, matching the two layouts inflated in
            // getView.
            return ((NewsDetail) getItem(position)).isAd() ? 1 : 0;
        }

        @Override
        protected int getContainerLayoutRes() {
            return R.layout.detail_evaluat_item;
        }

        @Override
        protected Object getViewHolder() {
            return new ItemHolder();
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {

            final Object itemData = getItem(position);
            NewsDetail newsDetail = (NewsDetail) itemData;

            // A new row inflates the layout for its kind and stores the injected holder as its
            // tag; a recycled row already carries the matching holder because its type matches.
            if (convertView == null) {
                Object itemHolder;

                if (newsDetail.isAd()) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_news_big_pic, null);
                    itemHolder = new AdHolder();
                } else {
                    convertView = LayoutInflater.from(context).inflate(getContainerLayoutRes(), null);
                    itemHolder = new ItemHolder();
                }

                ViewUtils.inject(itemHolder, convertView);
                convertView.setTag(itemHolder);
                // The adapter receives touch events for every row it creates.
                convertView.setOnTouchListener(this);
            }

            Object viewHolder;
            if (itemData != null) {
                viewHolder = convertView.getTag();

                if (!newsDetail.isAd()) {
                    ItemHolder holder = (ItemHolder) viewHolder;
                    holder.newIcon.setDefBitmapResID(R.drawable.def_gray_small);
                    holder.newIcon.loadImage(newsDetail.getPicUrl());
                    holder.title.setText(newsDetail.getTitle());
                    // Shows whatever count receiveResult last wrote into this row.
                    holder.commentCount.setText(String.valueOf(newsDetail.getCommentCount()));

                } else {
                    AdHolder holder = (AdHolder) viewHolder;

                    holder.adImage.setDefBitmapResID(R.drawable.def_gray_big);
                    holder.adImage.loadImage(newsDetail.getPicUrl());
                    holder.adTitle.setText(newsDetail.getTitle());
                }
            }

            return convertView;
        }

        @Override
        protected void setData(final int position, Object viewHolder, Object itemData) {
            // 数据绑定在getView中完成
        }

    }

    // 自定义adapterholder
    private static class ItemHolder {
        /**
         * Filled by ViewUtils.inject from the detail_evaluat_item layout.
         */
        @ViewInject(R.id.detail_evaluat_item_icon)
        ImageLoadView newIcon;

        @ViewInject(R.id.detail_evaluat_item_title)
        TextView title;

        @ViewInject(R.id.detail_evaluat_item_comment_count)
        TextView commentCount;
    }

    // 自定义广告findviewbyid
    private static class AdHolder {
        /**
         * Filled by ViewUtils.inject from the item_news_big_pic layout.
         */
        @ViewInject(R.id.iv_big_img)
        ImageLoadView adImage;
        @ViewInject(R.id.tvTitle)
        TextView adTitle;
    }

}
