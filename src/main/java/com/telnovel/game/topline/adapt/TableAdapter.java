/*
 * Lays out up to five bean items as a grid of equal-width cells inside a TableLayout, and builds
 * each cell's view and click handling from the item's runtime type. The constructor or refreshView
 * calls initLayout, which clears the container, fills rows of mColumnCount cells through
 * getItemView, and pads the last row with blank views. When the first item is an App, a background
 * task loads installed package names into appInfo and then rebuilds the grid, so app cells can be
 * drawn with that list. Clicks open the matching page through PageCtrl and log the tapped position
 * as a statistics event.
 */
package com.telnovel.game.topline.adapt;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.telnovel.game.AlbumDetailActivity;
import com.telnovel.game.R;
import com.telnovel.game.VideoPlayActivity;
import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.Album;
import com.telnovel.game.bean.App;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.bean.Video;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.topline.TopLineData;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;

public class TableAdapter {

    /**
     * Container that every initLayout call clears and refills. The no-arg constructor leaves it
     * null, so refreshView does nothing on such an instance.
     */
    protected TableLayout mLayout;

    protected Context mContext;

    /**
     * Only the first five entries are ever shown. A null entry is drawn as an empty, unclickable
     * ad image.
     */
    protected ArrayList<? extends Object> mItems;

    /**
     * Used as a divisor in initLayout, so it must be greater than zero.
     */
    protected int mColumnCount;

    public TableAdapter() {
        super();
    }

    /**
     * @param columnCount 列数
     * @param layout addView的容器
     * @param context 上下文
     * @param items 子项
     */
    public TableAdapter(int columnCount, TableLayout layout, ArrayList<? extends Object> items, Context context) {
        // All four fields are stored before any layout, because initLayout and the background task
        // read them later.
        mContext = context;
        mItems = items;
        mLayout = layout;
        mColumnCount = columnCount;
        // With null items nothing is drawn and no task starts; a later refreshView can still fill
        // the layout.
        if (mItems != null) {
            initLayout(columnCount, layout, items, context);
            // 应用列表需要已安装应用信息，加载完成后重新布局
            if (mItems != null && mItems.size() > 0 && mItems.get(0) instanceof App) {
                // The initLayout call above has already run with appInfo null. This list is
                // replaced by the task's result, and the grid is then rebuilt.
                appInfo = new ArrayList<String>();
                // doInBackground runs off the UI thread; onPostExecute rebuilds the views back on
                // the UI thread.
                new LoadAppListTask().execute();
            }

        }
    }

    /**
     * 初始化TableLayout，重置item 如果mLayout已经初始化了， 用这个方法
     * 
     * @param items
     */
    public void refreshView(ArrayList<? extends Object> items) {
        // The items are replaced even when null or empty, but only a non-empty list triggers a
        // rebuild. An empty list leaves the old views showing.
        mItems = items;
        if (mLayout != null && mItems != null && !mItems.isEmpty() && mContext != null)
            initLayout(mColumnCount, mLayout, mItems, mContext);
    }

    /**
     * 初始化TableLayout
     * 
     * @param columnCount 列数
     * @param layout addView的容器
     * @param context 上下文
     */
    protected void initLayout(int columnCount, TableLayout layout, ArrayList<? extends Object> items, Context context) {
        // Clearing first keeps repeated calls, such as the task's redraw, from stacking duplicate
        // rows.
        layout.removeAllViews();
        int count = items.size();
        // The grid is capped at five cells of real content, whatever the list size.
        if (count > 5) {
            count = 5;
        }
        // Ceiling division. With 5 items and 2 columns: 5/2 = 2, remainder 1, so 3 rows and 6
        // cells, and cell 5 becomes a blank view.
        int rowCount = count / columnCount;
        if (count % columnCount != 0) {
            rowCount++;
        }
        TableRow row = null;
        for (int i = 0; i < rowCount * columnCount; i++) {
            // Zero width with weight 1 splits each row equally among its cells, blanks included.
            TableRow.LayoutParams itemParam = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemParam.weight = 1;
            // A row starts at each multiple of columnCount. Since i starts at 0, row is never null
            // when a cell is added.
            if (i % columnCount == 0) {
                row = new TableRow(context);
                ViewGroup.LayoutParams rowParam = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.addView(row, rowParam);
            }
            View itemView = null;
            // Blank filler keeps the cells of the last row the same width as those in full rows.
            if (i >= count) {
                // 空位用占位视图补齐
                itemView = new View(context);
            } else {
                Object itemObj = mItems.get(i);
                itemView = getItemView(context, itemObj, i);
            }
            row.addView(itemView, itemParam);
        }

    }

    /**
     * 获得每个item的视图
     * 
     * @param itemObj 子项view对应的bean，同 ViewBinder
     * @return View
     */
    public View getItemView(Context context, Object itemObj, final int position) {
        // Picks the view builder by the item's type, in the order shown. A live wrapper is
        // recognised only inside the Video branch. A null item falls into the ad branch. A type
        // matching no branch gives a null view.
        View itemView = null;
        if (itemObj instanceof TopLineEntry) {
            TopLineEntry entry = (TopLineEntry) itemObj;
            itemView = ViewBinder.getTopLineEntryView(context, entry, null, position);
        } else if (itemObj instanceof Video) {
            if (itemObj instanceof TopLineData.VideoLiveWrapper) {
                TopLineData.VideoLiveWrapper liveWrapper = (TopLineData.VideoLiveWrapper) itemObj;
                final GameLiveDetailInfo live = liveWrapper.liveInfo;
                itemView = ViewBinder.getGameLiveView(context, live, null, position, 3);
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PageCtrl.startGameLivePage(context, live, null, 10);

                        // Appends "{id}" to a comma-separated list of clicked live ids in
                        // preferences. For example, a stored "{7}" followed by a click on id 9
                        // becomes "{7},{9}". Repeat clicks append the same id again.
                        String liveIds =
                                SharedPreferenceManager.read(context, "sp_name_live_click",
                                        "pref_key_topline_live_click", null);
                        String str = "{" + live.getLiveId() + "}";
                        if (TextUtils.isEmpty(liveIds)) {
                            liveIds = str;
                        } else {
                            liveIds = liveIds + "," + str;
                        }
                        SharedPreferenceManager.write(context, "sp_name_live_click",
                                "pref_key_topline_live_click", liveIds);

                        BIStatistics.setEvent("Top10-头条精彩视频", "具体位置",
                                (position + ""));

                    }
                });
                // Live cells get equal padding on all four sides from a dimension resource.
                int padding = (int) context.getResources().getDimension(R.dimen.topline_video_padding);
                itemView.setPadding(padding, padding, padding, padding);
            } else {
                final Video video = (Video) itemObj;
                final Channel channel = video.channel;
                itemView = ViewBinder.getVideoView(context, video, null, position);
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Inside the video play screen the grid is a related-videos list: an
                        // attached ad gets a statistics id and opens through advertisingSkip,
                        // otherwise the video opens with the extra false flag. Elsewhere it counts
                        // as a top-line video click.
                        if (context instanceof VideoPlayActivity) {
                            if (video.yeAd != null) {

                                video.yeAd.setStatisticsId("视频详情页/相关视频列表广告3位");
                                PageCtrl.advertisingSkip(context, video.yeAd);

                            } else {
                                PageCtrl.startVideoPlayPage(context, video, channel, false);
                            }
                            BIStatistics.setEvent("视频详情页-相关视频",
                                    "具体位置", (position + ""));

                        } else {
                            PageCtrl.startVideoPlayPage(context, video, channel);

                            BIStatistics.setEvent("Top10-头条精彩视频",
                                    "具体位置", (position + ""));
                        }
                    }
                });

            }
        } else if (itemObj instanceof TopLineData.AdWrapper || itemObj == null) {
            LinearLayout ll =
                    (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_topline_actcenter_single, null);
            ImageLoadView imageView = (ImageLoadView) ll.findViewById(R.id.iv_image);
            imageView.setDefBitmapResID(R.drawable.def_white_normal);
            // A null item shows only the default bitmap and ignores taps.
            if (itemObj == null) {
                imageView.loadImage(null);
                imageView.setClickable(false);
            } else {
                final TopLineData.AdWrapper ad = (TopLineData.AdWrapper) itemObj;
                String picUrl = null;
                // yeAd takes precedence over cmsAd. If neither yields a picture URL, picUrl stays
                // null and the default bitmap is shown.
                if (ad.yeAd != null && ad.yeAd.getCustom() != null) {
                    picUrl = ad.yeAd.getCustom().getAd_url();

                    // The display event is sent only when a statistics string exists. It fires
                    // each time the cell is built, so every rebuild logs it again.
                    String adPosition = AdvertisingManager2.getStatisticStr(ad.yeAd);
                    if (!TextUtils.isEmpty(adPosition)) {
                        ad.yeAd.setStatisticsId(adPosition);
                        BIStatistics.setMoudleAD(ad.yeAd.getOriginalityId(), ad.yeAd.getCustom().getAd_title(),
                                ad.yeAd.getStatisticsId(), BIBaseStatistics.ADAction.display);
                    }
                } else if (ad.cmsAd != null) {
                    picUrl = ad.cmsAd.getDefaultAd().getPicUrl();
                    String adPosition = AdvertisingManager2.getStatisticStr(ad.cmsAd);
                    if (!TextUtils.isEmpty(adPosition)) {
                        ad.cmsAd.getDefaultAd().setStatisticsId(adPosition);
                        BIStatistics.setMoudleAD(ad.cmsAd.getDefaultAd().getId(), ad.cmsAd.getDefaultAd().getAdName(),
                                ad.cmsAd.getDefaultAd().getStatisticsId(), BIBaseStatistics.ADAction.display);
                    }
                }
                imageView.loadImage(picUrl);
                imageView.setClickable(true);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Clicks follow the same precedence as the image: yeAd first, then cmsAd.
                        // The position event is logged even when neither ad is present.
                        if (ad.yeAd != null) {
                            PageCtrl.advertisingSkip(context, ad.yeAd);
                        } else if (ad.cmsAd != null) {
                            PageCtrl.advertisingSkip(context, ad.cmsAd);
                        }
                        BIStatistics.setEvent("Top10-头条热门推荐",
                                "具体位置", (position + ""));
                    }
                });
            }
            itemView = ll;
        } else if (itemObj instanceof NewsDetail) {
            final NewsDetail news = (NewsDetail) itemObj;
            itemView = ViewBinder.getNewsView(context, news, null, position, 9);
            // An ad attached to a news item is logged as displayed when its view is built, in the
            // same way as ad cells.
            if (news.yeAd != null) {
                String adPosition = AdvertisingManager2.getStatisticStr(news.yeAd);
                if (!TextUtils.isEmpty(adPosition)) {
                    news.yeAd.setStatisticsId(adPosition);
                    BIStatistics.setMoudleAD(news.yeAd.getOriginalityId(), news.yeAd.getCustom().getAd_title(),
                            news.yeAd.getStatisticsId(), BIBaseStatistics.ADAction.display);
                }
            }
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An attached ad redirects the tap. Otherwise the news detail opens by id, and
                    // both events are logged either way.
                    if (news.yeAd != null) {
                        PageCtrl.advertisingSkip(context, news.yeAd);
                    } else {
                        PageCtrl.startNewsDetailActivity(context, "", "", news.getId(), "", 0);
                    }
                    BIStatistics.setEvent("Top10-头条今日要闻", "具体位置",
                            (position + ""));
                    BIStatistics.setEvent("内容列表点击-新闻", "具体标题",
                            news.getTitle());
                }
            });
        } else if (itemObj instanceof GiftModel) {
            final GiftModel gift = (GiftModel) itemObj;
            itemView = ViewBinder.getGiftView(context, gift, null, position, 9);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PageCtrl.start2GiftDetail(context, gift.getGiftId(), gift.getGiftName());
                    BIStatistics.setEvent("Top10-头条热门礼包", "具体位置",
                            (position + ""));
                }
            });
        } else if (itemObj instanceof Album) {
            final Album album = (Album) itemObj;
            itemView = ViewBinder.getAlbumView(context, album, null, position, null);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The album travels as an intent extra. It is then marked read, and its id is
                    // stored under a key suffixed with that same id.
                    Intent i = new Intent(context, AlbumDetailActivity.class);
                    i.putExtra("album", album);
                    context.startActivity(i);
                    album.setHaveRead(true);
                    SharedPreferenceManager.write(context, "sp_name_albums_item_click",
                            "pref_key_albums_item_click" + album.getId(), album.getId());
                    BIStatistics.setEvent("Top10-头条囧图大观", "具体位置",
                            (position + ""));
                }
            });
        } else if (itemObj instanceof App) {
            // This is the only branch without a click listener here. appInfo is null until the
            // background task finishes.
            final App app = (App) itemObj;
            itemView = ViewBinder.getAppListItemView(context, app, null, position, appInfo, "头条/推荐应用/");
        }
        return itemView;
    }


    /**
     * Created only in the constructor when the first item is an App, then overwritten by
     * LoadAppListTask.
     */
    private ArrayList<String> appInfo;

    private class LoadAppListTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            // Runs on a background thread and assigns the shared field that later getItemView
            // calls read.
            appInfo = PhoneUtils.getPackageNameAndRemoveSystem(mContext);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Rebuilds the whole grid so App cells pick up the loaded package list.
            initLayout(mColumnCount, mLayout, mItems, mContext);
        }
    }
}
