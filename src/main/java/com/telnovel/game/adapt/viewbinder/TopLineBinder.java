/*
 * Builds and fills one row view for a feed list, choosing the layout from what the row's data
 * holds. `getItemView` is the entry point. It hands a list whose first element is a `GameTop10` to
 * `getTop10View` and one whose first element is a `DayRecommend` to `getRecommendView`. Every
 * other item falls back to a generic sectioned row that `bindData` fills by the item's type. Each
 * layout keeps its views in a holder object stored as the view's tag, so a recycled `convertView`
 * is reused only when its tag holds the matching holder type. The `DaysNews` subsection keeps its
 * own holder, and a nested ad holder, as tags on inner layouts.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.telnovel.game.AppRecommendActivity;
import com.telnovel.game.EventsListActivity;
import com.telnovel.game.GiftCentreActivity;
import com.telnovel.game.NewsMainActivity;
import com.telnovel.game.R;
import com.telnovel.game.VideoMianActivity;
import com.telnovel.game.ad.bean.CmsAdPositionModel;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.bean.Album;
import com.telnovel.game.bean.App;
import com.telnovel.game.bean.DayRecommend;
import com.telnovel.game.bean.DaysNews;
import com.telnovel.game.bean.GameTop10;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.bean.Video;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.view.DaysNewsDownloadButton;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.topline.TopLineData;
import com.telnovel.game.topline.adapt.TableAdapter;
import com.telnovel.game.topline.adapt.TopLineActTableAdapter;
import com.telnovel.game.topline.adapt.TopLineEntry;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.L;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.view.GameItemView;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.autoslippingview.AutoSlippingViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopLineBinder {

    /**
     * Created lazily on the first `DaysNews` row and then shared by every later `DaysNews` row
     * this binder fills; it keeps the context it was first built with.
     */
    private DaysNewsItemViewBinder daysNewsItemViewBinder;

    /**
     * Protected, so instances come only from subclasses or from code in this package.
     */
    protected TopLineBinder(){
    }

    /**
     * Looks up the generic row's header and table views, and builds the `DaysNews` sub-holder for
     * the row's embedded `daysnews_layout`.
     */
    private TopLineHolder createTopLineHolder(View view){
        TopLineHolder holder = new TopLineHolder();
        holder.iv_lefticon = (ImageView) view.findViewById(R.id.iv_lefticon);
        holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
        holder.iv_more = (ImageView) view.findViewById(R.id.iv_more);
        holder.ll_header = (LinearLayout) view.findViewById(R.id.ll_header);
        holder.tl_content = (TableLayout) view.findViewById(R.id.tl_content);

        holder.daysNewsLayout = (LinearLayout) view.findViewById(R.id.daysnews_layout);
        // The sub-holder is kept as the tag of the `DaysNews` layout itself, not of the row, so
        // `bindData` can fetch it back with `getTag` when a `DaysNews` item arrives.
        holder.daysNewsLayout.setTag(createDaysNewsHolder(holder.daysNewsLayout));

        return holder;
    }

    /**
     * Collects every view of the `DaysNews` block that `DaysNewsItemViewBinder` later fills. It
     * also builds a `CmsAdHolder` for the ad area nested inside that block.
     */
    private DaysNewsHolder createDaysNewsHolder(View view){
        DaysNewsHolder viewHolder = new DaysNewsHolder();

        viewHolder.daysNewsImage = (ImageLoadView) view.findViewById(R.id.daysnews_img);
        // The default bitmap is what the image view shows until the remote image has loaded.
        viewHolder.daysNewsImage.setDefBitmapResID(R.drawable.def_news_small_bg);

        viewHolder.daysNewsImage_ad = (ImageLoadView) view.findViewById(R.id.daysnews_img_ad);
        viewHolder.daysNewsImage_ad.setDefBitmapResID(R.drawable.def_news_small_bg);

        viewHolder.daysNewsTitle = (TextView) view.findViewById(R.id.daysnews_title);
        viewHolder.daysNewsListTitle = (TextView) view.findViewById(R.id.daysnews_list_title);
        viewHolder.daysNewsListTitleLayout = (LinearLayout) view.findViewById(R.id.daysnews_item_title_layout);
        viewHolder.daysNewsContentLayout = (LinearLayout) view.findViewById(R.id.daysnews_content_layout);
        viewHolder.daysNewsContent = (LinearLayout) view.findViewById(R.id.days_news_layout);

        viewHolder.daysNewsCmsAdLayout = (LinearLayout) view.findViewById(R.id.cms_ad_img_layout);

        viewHolder.downloadInfoLayout = (LinearLayout) view.findViewById(R.id.download_info_layout);
        viewHolder.downloadBtnTextView = (TextView) view.findViewById(R.id.download_btn_text);
        viewHolder.subscibeInfoLayout = (LinearLayout) view.findViewById(R.id.subscibe_info_layout);

        viewHolder.downloadBtn = (DaysNewsDownloadButton) view.findViewById(R.id.daysnews_download_btn);
        viewHolder.daysNewsCommentLayout = (RelativeLayout) view.findViewById(R.id.daysnews_commit_layout);
        viewHolder.daysNewsCommentCount = (TextView) view.findViewById(R.id.commentNumTv);
        viewHolder.daysNewsRomotionImg = (ImageView) view.findViewById(R.id.romotion_img);

        viewHolder.download_count = (TextView) view.findViewById(R.id.download_count);
        viewHolder.subscibe_count = (TextView) view.findViewById(R.id.subscibe_count);

        viewHolder.tv_apk_size = (TextView) view.findViewById(R.id.tv_apk_size);

        //广告Holder
        CmsAdHolder cmsAdHolder = new CmsAdHolder();
        // The ad views are searched only inside `daysNewsCmsAdLayout`, which keeps the lookup
        // confined to the ad area of the block.
        cmsAdHolder.cmsAdThreeImgLayout = (LinearLayout)viewHolder.daysNewsCmsAdLayout.findViewById(R.id.cms_ad_three_img_layout);
        cmsAdHolder.cmsAdOneImgLayout = (LinearLayout)viewHolder.daysNewsCmsAdLayout.findViewById(R.id.cms_one_img_layout);

        cmsAdHolder.cmsAdThreeImg1 = (ImageLoadView) viewHolder.daysNewsCmsAdLayout.findViewById(R.id.cms_three_img_01);
        cmsAdHolder.cmsAdThreeImg2 = (ImageLoadView) viewHolder.daysNewsCmsAdLayout.findViewById(R.id.cms_three_img_02);
        cmsAdHolder.cmsAdThreeImg3 = (ImageLoadView) viewHolder.daysNewsCmsAdLayout.findViewById(R.id.cms_three_img_03);
        cmsAdHolder.cmsAdOneImg = (ImageLoadView) viewHolder.daysNewsCmsAdLayout.findViewById(R.id.cms_one_img);

        cmsAdHolder.cmsAdTitle = (TextView) viewHolder.daysNewsCmsAdLayout.findViewById(R.id.cms_ad_title);

        // Storing the ad holder as the ad layout's tag lets any code that holds
        // `daysNewsCmsAdLayout` recover the ad views without new lookups.
        viewHolder.daysNewsCmsAdLayout.setTag(cmsAdHolder);

        cmsAdHolder.cmsAdThreeImg1.setDefBitmapResID(R.drawable.def_news_small_bg);
        cmsAdHolder.cmsAdThreeImg2.setDefBitmapResID(R.drawable.def_news_small_bg);
        cmsAdHolder.cmsAdThreeImg3.setDefBitmapResID(R.drawable.def_news_small_bg);
        // The single-image ad uses the big gray placeholder, while the three thumbnails use the
        // small news placeholder.
        cmsAdHolder.cmsAdOneImg.setDefBitmapResID(R.drawable.def_gray_big);

        return viewHolder;
    }

    /**
     * Returns the view for one list row. It tries the Top 10 layout first, then the
     * daily-recommend carousel, and falls back to the generic sectioned row when both return null.
     * The first element of the data list picks the layout, so a list is expected to hold one type
     * only.
     */
    public View getItemView(final Context cxt, final Object itemObj, View convertView, int position){
        View view;
        LayoutInflater inflater = LayoutInflater.from(cxt);
        ArrayList<Object> itemObjs = new ArrayList<Object>();

        // Anything that is not an `ArrayList`, including null or a single bean, leaves `itemObjs`
        // as an empty list. The two special views then return null and the generic row is used.
        if(itemObj != null && itemObj instanceof ArrayList){
            itemObjs = (ArrayList<Object>) itemObj;
        }
        view = getTop10View(cxt, itemObjs, convertView, inflater);
        if(view == null) {
            view = getRecommendView(cxt, itemObjs, convertView, inflater);
            if (view == null) {
                final TopLineHolder holder;
                // Reuse rules for the generic row: a tag holding a `TopLineHolder` means the
                // recycled view is reused as is.
                if (convertView == null) {
                    view = inflater.inflate(R.layout.item_topline, null);
                    holder = createTopLineHolder(view);
                    view.setTag(holder);
                } else {
                    Object tagObj = convertView.getTag();
                    if (tagObj != null && tagObj instanceof TopLineHolder) {
                        holder = (TopLineHolder) convertView.getTag();
                        view = convertView;
                    } else if (tagObj instanceof Top10Holder || tagObj instanceof DayRecommendHolder) {
                        view = inflater.inflate(R.layout.item_topline, null);
                        holder = createTopLineHolder(view);
                    } else {
                        // A recycled view with no recognised tag is taken as a generic row, and
                        // its views are looked up again.
                        holder = createTopLineHolder(convertView);
                        view = convertView;
                    }
                }
                // An empty `ArrayList` hides the row with `GONE`. A non-list object, even null, is
                // still bound. For example, `itemObj == null` reaches `bindData` as a null item,
                // which then shows the "hot recommend" header.
                if (itemObjs != null && !(itemObj instanceof ArrayList && itemObjs.size() < 1)) {
                    view.setVisibility(View.VISIBLE);
                    bindData(cxt, holder, itemObj, position);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    /**
     * Builds the daily-recommend carousel when the first element is a `DayRecommend`, and
     * otherwise returns null so the caller tries the next layout. It turns each element's ad
     * wrapper into one carousel page and wires page clicks to the matching ad.
     */
    private View getRecommendView(final Context cxt, ArrayList<? extends Object> itemObjs, View convertView, LayoutInflater inflater){
        View view = null;
        if(itemObjs != null && itemObjs.size() > 0) {
            Object item = itemObjs.get(0);
            if(item instanceof DayRecommend) {

                final DayRecommendHolder holder;
                if(convertView == null){
                    view = inflater.inflate(R.layout.item_day_recommend, null);
                    holder = new DayRecommendHolder();
                    holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                    holder.slipView = (AutoSlippingViewPager) view.findViewById(R.id.slipView);
                    view.setTag(holder);
                }else if (convertView.getTag() == null || !(convertView.getTag() instanceof DayRecommendHolder)) {
                    view = inflater.inflate(R.layout.item_day_recommend, null);
                    holder = new DayRecommendHolder();
                    holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                    holder.slipView = (AutoSlippingViewPager) view.findViewById(R.id.slipView);
                    view.setTag(holder);
                } else {
                    holder = (DayRecommendHolder) convertView.getTag();
                    view = convertView;
                }
                // The section title comes from the shared `toplineTabProperty` settings, not from
                // the data.
                holder.tv_title.setText(SystemProperty.toplineTabProperty.daysRecommendTitle);

                List<TopLineData.TlHeaderInfo> bigVideoViews = new ArrayList<>();
                final List<TopLineData.AdWrapper> ads = new ArrayList<>();
                // Every element is cast to `DayRecommend`, so the whole list must hold that type;
                // a mixed list throws `ClassCastException`. Null elements and elements without an
                // ad wrapper are skipped, so `ads` can be shorter than `itemObjs`.
                for (int i = 0; i < itemObjs.size(); i++) {
                   DayRecommend recommend = (DayRecommend) itemObjs.get(i);
                    if(recommend != null){
                        TopLineData.AdWrapper ad = recommend.getAdWrapper();
                        if(ad!= null){
                            ads.add(ad);
                        }
                    }
                }
                // 存放轮播的View集合
                for (TopLineData.AdWrapper ad : ads) {
                    TopLineData.TlHeaderInfo view1 = new TopLineData.TlHeaderInfo();
                    String picUrl = null;
                    String statisticsId;

                    // Type 1 reads a CMS ad position and takes its default ad's picture. Type 2
                    // reads a `GoodYe` ad and takes its custom ad URL. Any other type, or a
                    // missing model, leaves `picUrl` null.
                    if (ad.adType == 1 &&  ad.cmsAd != null) {
                        CmsAdPositionModel cmsAd = ad.cmsAd;
                        picUrl = cmsAd.getDefaultAd().getPicUrl();
                        cmsAd.getDefaultAd().getAdName();

                        // When a statistics id can be built, it is stored on the ad and a display
                        // event is reported. This happens on every bind of the row, so re-binding
                        // a recycled row reports the display again.
                        statisticsId = AdvertisingManager2.getStatisticStr(ad.cmsAd);
                        if (!TextUtils.isEmpty(statisticsId)) {
                            ad.cmsAd.getDefaultAd().setStatisticsId(statisticsId);
                            BIStatistics.setMoudleAD(ad.cmsAd.getDefaultAd().getId(), ad.cmsAd.getDefaultAd().getAdName(), ad.cmsAd.getDefaultAd().getStatisticsId(), BIBaseStatistics.ADAction.display);

                        }
                    } else if (ad.adType == 2 &&  ad.yeAd != null) {
                        GoodYe yeAd = ad.yeAd;
                        picUrl = yeAd.getCustom().getAd_url();
                        // Only the `GoodYe` ad object is attached to the page info; a CMS page
                        // carries just its image URL.
                        view1.setYeAd(yeAd);
                        yeAd.getCustom().getAd_title();

                        statisticsId = AdvertisingManager2.getStatisticStr(ad.yeAd);
                        if (!TextUtils.isEmpty(statisticsId)) {
                            ad.yeAd.setStatisticsId(statisticsId);
                            BIStatistics.setMoudleAD(ad.yeAd.getOriginalityId(), ad.yeAd.getCustom().getAd_title(), ad.yeAd.getStatisticsId(), BIBaseStatistics.ADAction.display);
                        }
                    }

                    view1.setImageUrl(picUrl);
                    bigVideoViews.add(view1);
                }


                holder.slipView.setViews(bigVideoViews);
                holder.slipView.setCurrentPage(0);
                holder.slipView.setAutoLooper(true);
                holder.slipView.setAutoSlipping(true);
                // Auto-slides in a loop, advancing every 5000 ms, starting from the first page.
                // The indicator pair gives the normal and the selected dot drawables.
                holder.slipView.setLooperTime(5000);
                holder.slipView.setIndicatorPadding(6);
                holder.slipView.setIndicatorDrawable(R.drawable.icon_indicator_nor2, R.drawable.icon_indicator_sel2);
                holder.slipView.setOnPageItemClickListener(new AutoSlippingViewPager.OnPageItemClickListener() {
                    @Override
                    public void onItemClicked(int itemPosition) {

                        // A position past the end maps to the last ad. For example, with 3 ads a
                        // reported position of 3 gives index 2, and position 1 stays 1.
                        int adIndex = itemPosition >= ads.size() ? ads.size() - 1 : itemPosition;
                        TopLineData.AdWrapper ad = ads.get(adIndex);
                        if (ad != null) {
                            // The click opens the ad through `PageCtrl` using the same type codes
                            // as above: 1 for a CMS ad, 2 for a `GoodYe` ad.
                            if (ad.adType == 1 &&  ad.cmsAd != null) {
                                CmsAdPositionModel cmsAd = ad.cmsAd;
                                PageCtrl.advertisingSkip(cxt, cmsAd);
                            } else if ((ad.adType == 2 &&  ad.yeAd != null)) {
                                GoodYe yeAd = ad.yeAd;
                                PageCtrl.advertisingSkip(cxt,yeAd);
                            }
                        }
                        // The carousel click event is logged with the raw page position, whether
                        // or not an ad was opened.
                        BIStatistics.setEvent("头条-每日推荐轮播图", "具体位置", itemPosition + "");
                    }
                });


            }
        }
        return view;
    }

    /**
     * Builds the Top 10 game strip when the first element is a `GameTop10`, and otherwise returns
     * null so the caller tries the carousel. It adds one clickable `GameItemView` per element.
     */
    private View getTop10View(final Context cxt, ArrayList<? extends Object> itemObjs, View convertView, LayoutInflater inflater){
        View view = null;
        if(itemObjs != null && itemObjs.size() > 0) {
            Object item = itemObjs.get(0);
            if(item instanceof GameTop10) {

                final Top10Holder holder;
                if(convertView == null){
                    view = inflater.inflate(R.layout.item_top10, null);
                    holder = new Top10Holder();
                    holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                    holder.ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
                    view.setTag(holder);
                }else if (convertView.getTag() == null || !(convertView.getTag() instanceof Top10Holder)) {
                    view = inflater.inflate(R.layout.item_top10, null);
                    holder = new Top10Holder();
                    holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                    holder.ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
                    view.setTag(holder);
                } else {
                    holder = (Top10Holder) convertView.getTag();
                    view = convertView;
                }
                holder.tv_title.setText(SystemProperty.toplineTabProperty.top10Title);

                // A reused row still holds the game views from its last binding, so they are
                // cleared before new ones are added. Without this, games would pile up on each
                // recycle.
                holder.ll_container.removeAllViews();
                for(int i = 0; i < itemObjs.size(); i++){
                    // Every element is cast to `GameTop10`, so the list must hold that type only.
                    final GameTop10 game = (GameTop10) itemObjs.get(i);
                    GameItemView gameItemView = new GameItemView(cxt);
                    gameItemView.setText(game.getGameName());
                    gameItemView.setImageUrl(game.getPic());
                    // The rank is one-based for the BI label, so the first game is reported as
                    // "第1位".
                    final int pos = i + 1;
                    gameItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageCtrl.startGameDetailPage(cxt, game.getGameId());
                            // BI
                            HashMap<String, String> props = new HashMap<String, String>();
                            props.put("具体位置", "第" + pos + "位");
                            // The event name joins a fixed prefix with the configured Top 10
                            // title, so changing that title changes the event name.
                            BIStatistics.setEvent("Top10-" + "头条"+SystemProperty.toplineTabProperty.top10Title, props);
                        }
                    });
                    holder.ll_container.addView(gameItemView);
                }
            }
        }
        return view;
    }

    /**
     * Fills a generic row by the type of its first element, or of the lone object when the input
     * is not a list. It sets the header title and the "more" button target, and hands the list to
     * a table adapter with a column count chosen per type.
     */
    private void bindData(final Context cxt, TopLineHolder holder, Object itemObj, int position){
        // Hidden first so a recycled row that last showed a `DaysNews` block does not keep it for
        // another type; only the `DaysNews` branch shows it again.
        holder.daysNewsLayout.setVisibility(View.GONE);

        ArrayList<Object> itemObjs = new ArrayList<Object>();
        Object item;
        if(itemObj != null && itemObj instanceof ArrayList){
            itemObjs = (ArrayList<Object>) itemObj;
            // Reading index 0 relies on `getItemView` never calling here with an empty
            // `ArrayList`.
            item = itemObjs.get(0);
        }else{
            item = itemObj;
        }

        if(holder != null && holder.iv_more != null){
            // Clears the listener left by the row's previous type; each branch below sets its own.
            holder.iv_more.setOnClickListener(null);
        }

        int colNum;
        // Column counts per type: entries 5, videos 2, apps 4, and every other table 1. The entry
        // grid has no header.
        if(item instanceof TopLineEntry) {
            holder.ll_header.setVisibility(View.GONE);
            colNum = 5;
            new TableAdapter(colNum, holder.tl_content, itemObjs, cxt);
        }else if(item instanceof Video){
            holder.ll_header.setVisibility(View.VISIBLE);
            holder.tv_title.setText("精彩视频");
            holder.iv_more.setVisibility(View.VISIBLE);
            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(cxt, VideoMianActivity.class);
                    cxt.startActivity(intent);
                    BIStatistics.setEvent("2级Tab-头条视频", null);
                }
            });

            colNum = 2;
            new TableAdapter(colNum, holder.tl_content, itemObjs, cxt);
        }else if(item instanceof NewsDetail){
            holder.ll_header.setVisibility(View.VISIBLE);
            holder.tv_title.setText("今日要闻");
            holder.iv_more.setVisibility(View.VISIBLE);
            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(cxt, NewsMainActivity.class);
                    cxt.startActivity(intent);
                    BIStatistics.setEvent("2级Tab-头条新闻", null);
                }
            });

            colNum = 1;
            new TableAdapter(colNum, holder.tl_content, itemObjs, cxt);
        }else if(item == null || item instanceof TopLineData.AdWrapper){
            holder.ll_header.setVisibility(View.VISIBLE);
            holder.tv_title.setText("热门推荐");
            holder.iv_more.setVisibility(View.GONE);
            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =  new Intent(cxt, EventsListActivity.class);
                    intent.putExtra("status", 1);
                    cxt.startActivity(intent);
                }
            });
            colNum = 1;
            new TopLineActTableAdapter(colNum, holder.tl_content, itemObjs, cxt);
        }else if(item instanceof GiftModel){
            holder.ll_header.setVisibility(View.VISIBLE);
            holder.tv_title.setText("热门礼包");
            holder.iv_more.setVisibility(View.VISIBLE);
            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(cxt, GiftCentreActivity.class);
                    cxt.startActivity(intent);
                    BIStatistics.setEvent("2级Tab-头条礼包", null);
                }
            });
            colNum = 1;
            new TableAdapter(colNum, holder.tl_content, itemObjs, cxt);
        }else if(item instanceof Album){
            holder.ll_header.setVisibility(View.VISIBLE);
            holder.tv_title.setText("囧图大观");
            holder.iv_more.setVisibility(View.VISIBLE);
            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageCtrl.startJiongPicListPage(cxt);
                    BIStatistics.setEvent("2级Tab-头条囧图", null);
                }
            });

            colNum = 1;
            new TableAdapter(colNum, holder.tl_content, itemObjs, cxt);
        }else if(item instanceof App){
            holder.ll_header.setVisibility(View.VISIBLE);
            holder.tv_title.setText("应用推荐");
            holder.iv_more.setVisibility(View.VISIBLE);
            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(cxt, AppRecommendActivity.class);
                    cxt.startActivity(intent);
                    BIStatistics.setEvent("2级Tab-头条应用推荐更多", null);
                }
            });
            colNum = 4;
            new TableAdapter(colNum, holder.tl_content, itemObjs, cxt);
        }else if(item instanceof DaysNews){
            // Only the first `DaysNews` element is bound. The table is emptied so rows from an
            // earlier type do not show under the `DaysNews` block.
            DaysNews daysNews = (DaysNews) item;
            holder.ll_header.setVisibility(View.GONE);
            holder.tl_content.removeAllViews();
            holder.daysNewsLayout.setVisibility(View.VISIBLE);
            // The holder comes from the tag set in `createTopLineHolder`, so that tag must still
            // be in place.
            DaysNewsHolder daysNewsViewHolder = (DaysNewsHolder) holder.daysNewsLayout.getTag();

            if(daysNewsItemViewBinder == null){
                daysNewsItemViewBinder = new DaysNewsItemViewBinder(cxt);
            }

            // `position` is passed on so the `DaysNews` binder knows which list row it fills.
            daysNewsItemViewBinder.bindDaysNewsDataToView(cxt, daysNews, daysNewsViewHolder, position);

        }else{
            // Unknown types leave the row with the header and table state from before and only log
            // a debug line; null never reaches this branch because the null check comes earlier.
            L.d("In topline binder, bind unsuported item: " + item.toString());
        }
    }

    /**
     * View references for one `DaysNews` block, filled once by `createDaysNewsHolder`. It is
     * public static, so `DaysNewsItemViewBinder` can receive and use it.
     */
    public static class DaysNewsHolder {
        ImageLoadView daysNewsImage;
        ImageLoadView daysNewsImage_ad;

        TextView daysNewsTitle;
        LinearLayout daysNewsListTitleLayout;
        TextView daysNewsListTitle;
        LinearLayout daysNewsContentLayout;
        LinearLayout daysNewsContent;

        LinearLayout daysNewsCmsAdLayout;

        LinearLayout downloadInfoLayout;
        LinearLayout subscibeInfoLayout;
        TextView downloadBtnTextView;

        DaysNewsDownloadButton downloadBtn;
        TextView daysNewsCommentCount;
        RelativeLayout daysNewsCommentLayout;
        ImageView daysNewsRomotionImg;

        TextView download_count;
        TextView subscibe_count;

        TextView tv_apk_size;
    }

    /**
     * View references for the CMS ad area inside a `DaysNews` block, with a three-image layout and
     * a one-image layout. It is kept as the tag of `daysNewsCmsAdLayout`.
     */
    public static class CmsAdHolder {
        LinearLayout cmsAdThreeImgLayout;
        LinearLayout cmsAdOneImgLayout;

        ImageLoadView cmsAdThreeImg1;
        ImageLoadView cmsAdThreeImg2;
        ImageLoadView cmsAdThreeImg3;
        ImageLoadView cmsAdOneImg;

        TextView cmsAdTitle;
    }

    /**
     * Holder of the generic sectioned row: a header with title and "more" icon, the table that
     * adapters fill, and the embedded `DaysNews` layout.
     */
    private class TopLineHolder{
        public ImageView iv_lefticon;
        public TextView tv_title;
        public ImageView iv_more;
        public LinearLayout ll_header;
        public TableLayout tl_content;
        public LinearLayout daysNewsLayout;
    }

    /**
     * Holder of the Top 10 row. The container is emptied and refilled on every bind.
     */
    private class Top10Holder{
        public TextView tv_title;
        public LinearLayout ll_container;
    }

    /**
     * Holder of the daily-recommend row. Its slip view is reconfigured with new pages on every
     * bind.
     */
    private class DayRecommendHolder{
        public TextView tv_title;
        public AutoSlippingViewPager slipView;
    }
}
