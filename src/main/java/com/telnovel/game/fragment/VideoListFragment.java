/*
 * Shows a paged list of videos for one channel, with a carousel of up to four "big" videos and,
 * for channels with children, a table of sub-channels above the list. loadData posts
 * MSG_LOAD_DATA; the handler calls loadDataInternal, which either redraws the current data or
 * calls loadVideoList for page 1. loadVideoList picks a cache mode, sends the request with a
 * VideoListDataListener, and also requests an ad group. The listener's notifyUI updates mCurPage,
 * mTotalCount, hasMore and mCacheTime before posting MSG_LOAD_SUCCESS_VIDEO, whose handling splits
 * page 1 into carousel and list or appends later pages. Ads from the ad callback are inserted into
 * both the carousel and the list at the position each ad carries.
 */
package com.telnovel.game.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.telnovel.game.R;
import com.telnovel.game.ad.bean.CmsAdPositionModel;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.adapt.VideoHeaderTableAdapter;
import com.telnovel.game.adapt.VideoListAdapter;
import com.telnovel.game.bean.Advertising;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.HeaderImageInfo;
import com.telnovel.game.bean.Video;
import com.telnovel.game.fragment.headerpage.AbsPageListFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.api.VideoListResult;
import com.telnovel.game.search.Searchable;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;
import com.telnovel.game.view.autoslippingview.AutoSlippingViewPager;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment for video list
 */
public class VideoListFragment extends AbsPageListFragment implements Searchable{
    /**
     * Bundle key under which notifyUI stores the time of the data carried by a success message.
     */
    private static final String MSG_ARG_CACHETIME = "msg_arg_cachetime";
    
    /**
     * Read in onCreate: the channel is deserialized from this key, and the root title is only used
     * to build statistics event names.
     */
    public static final String FGMT_ARG_CHANNEL = "fgmt_arg_channel";
    public static final String FGMT_ARG_CHANNEL_ROOT_TITLE = "fgmt_arg_channel_root_title";
    
    public static final String FGMT_ARG_REQUEST_TYPE = "fgmt_arg_type";
    
	/**
	 * Values of Message.arg1 on a success message, telling cached data from a network result; only
	 * a network result stops the pull-to-refresh animation.
	 */
	private static final int MSG_ARG_VALUE_CACHE   = 1;
	private static final int MSG_ARG_VALUE_SUCCESS = 2;
	
	/**
	 * MSG_LOAD_DATA is posted by loadData after pending copies are removed, so repeated calls
	 * collapse into one load.
	 */
	private static final int MSG_LOAD_DATA         = 100;
	private static final int MSG_LOAD_SUCCESS_VIDEO = 101;
	private static final int MSG_LOAD_FAIL_VIDEO   = 102;
	
	private VideoAdapter       mAdapter;
    private XListView          mList;
    private Handler            mHandler;
    private NormalEmptyView    mEmptyView;
    /**
     * Row count from the last response; with mCurPage, PAGE_SIZE and the carousel size it decides
     * whether load-more stays enabled.
     */
    private int                mTotalCount;
    
    /**
     * Not final because getRequestByChannel sets it back to 20 on each call and to 40 for
     * related-video searches, which changes list truncation and the load-more test.
     */
    private int PAGE_SIZE = 20;
    /**
     * Cap on carousel items; page 1 of type-1 channels asks for PAGE_SIZE + MAX_BIG_COUNT (20 + 4
     * = 24) so a full page remains after the carousel items are taken out.
     */
    private final int MAX_BIG_COUNT = 4;

    /**
     * Last page shown; notifyUI sets it before posting the success message, so the handler already
     * sees the page number of the data it receives.
     */
    private int            mCurPage = 1;
    private boolean        hasMore;
    private Channel        mChannel;
    private AutoSlippingViewPager mBigVideoView;
    private ArrayList<Video> mBigVideos;
    /**
     * Time of the newest data shown; loadDataInternal only raises it, and sub-channel switches set
     * it to 0 first so the new channel's own cache time is adopted.
     */
    private long           mCacheTime;
    
    /** Sub header */
    private Channel        mParentChannel;
    /**
     * Header id of the sub-channel last clicked; kept across view recreation and restored into the
     * new table adapter.
     */
    private String         mCurSubSelection;
    private VideoHeaderTableAdapter mVideoHeaderAdapter;

    /** Search key */
    private String         mSearchKey;

    /**
     * Refresh reloads page 1 with localFirst false, which maps to CACHE_TYPE_IGNORE_TIME;
     * load-more asks for the next page, and mCurPage only advances once notifyUI handles the
     * response.
     */
    private XListView.IXListViewListener mXListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh(XListView listView) {
            mCurPage = 1;
            loadVideoList(mChannel, mCurPage, false);
        }

        @Override
        public void onLoadMore(XListView listView) {
            loadVideoList(mChannel, mCurPage + 1, false);
        }
    };
    private String rootTitle;
    private HashMap<Integer,ArrayList<Advertising>> mAds;

    /**
     * Ad entries wrapped as Video items by the ad callback; kept so each page-1 result can
     * re-insert them after rebuilding the carousel and list.
     */
    public Video mBigYeAd;
    public Video mListYeAd;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is created here, not in onCreateView, so its data survives view recreation
        // and is simply re-bound to the new list.
        mAdapter = new VideoAdapter(getActivity());
        
        mChannel = (Channel) getArguments().getSerializable(FGMT_ARG_CHANNEL);
        rootTitle = getArguments().getString(FGMT_ARG_CHANNEL_ROOT_TITLE);
        mAdapter.setChannel(mChannel);
        // Created with the default constructor on the main thread, so list and adapter updates
        // triggered by request callbacks are applied there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_LOAD_DATA:
                        loadDataInternal((Channel) msg.obj);
                        break;
                        
                    case MSG_LOAD_SUCCESS_VIDEO:
                        VideoListResult videoResult = (VideoListResult) msg.obj;
                        ArrayList<Video> videos = videoResult.getVideos();
                        // notifyUI sets mCurPage to 1 for cached results and refreshes. Carousel
                        // videos are removed from the list so they are not shown twice, then the
                        // list is cut to PAGE_SIZE: 24 videos with 3 big images leave 21, of which
                        // 20 are shown.
                        if (mCurPage <= 1) {
                            ArrayList<Video> bigList = getBigVideoList(videos);
                            mBigVideos = bigList;
                            // mBigVideos and bigList are the same object, so the ad inserted here
                            // is also shown by initBigVideoView and handed to the adapter.
                            addYeAdIntoBig(mBigYeAd);
                            initBigVideoView(bigList);
                            if (bigList != null) {
                                videos.removeAll(bigList);
                            }
                            ArrayList<Video> listVideos = new ArrayList<Video>();
                            listVideos.addAll(videos.subList(0, videos.size() < PAGE_SIZE ? videos.size() : PAGE_SIZE));
                            addYeAdIntoList(mListYeAd,listVideos);
                            mAdapter.setBigData(bigList);
                            mAdapter.setData(listVideos);
                            if (msg.arg1 == MSG_ARG_VALUE_SUCCESS) {
                                mList.stopRefresh();
                            }
                        } else {
                            // Later pages are appended to the adapter's current list and the same
                            // list is set back.
                            ArrayList<Video> data = mAdapter.getData();
                            data.addAll(videos);
                            mList.stopLoadMore();
                            mAdapter.setData(data);
                        }
                        
                        /** If no data, show empty information */
                        if (videos == null || videos.size() < 1) {
                            if (msg.arg1 == MSG_ARG_VALUE_CACHE) {
                                mEmptyView.setEmptyType(3);
                            } else if (msg.arg1 == MSG_ARG_VALUE_SUCCESS) {
                                mEmptyView.setEmptyType(3);
                            }
                        }
                        // Load-more stays on while rows remain or the server reports more; with 50
                        // rows, page 2, size 20 and 4 carousel items, 50 > 44 keeps it enabled.
                        int hadShow = (mBigVideos==null?0:mBigVideos.size());
                        mList.setPullLoadEnable(mTotalCount>(mCurPage*PAGE_SIZE+hadShow) || hasMore);
                        break;
                        
                    // The failure message does not know whether a refresh or a load-more failed,
                    // so both animations are stopped.
                    case MSG_LOAD_FAIL_VIDEO:
                        mEmptyView.setEmptyType(2);
                        mAdapter.notifyDataSetChanged();
                        mList.stopRefresh();
                        mList.stopLoadMore();
                        break;
                        
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video, container, false);
        mList = (XListView) root.findViewById(R.id.list);
        mList.setXListViewListener(mXListener);

        // mCacheTime and mBigVideos may be left from an earlier view of this fragment, so the new
        // list and carousel are set up from them before any load.
        mList.setCacheTime(mCacheTime);

        /** Add header view */
        mBigVideoView = new AutoSlippingViewPager(getActivity());
        mBigVideoView.initXlistView(mList);
        if (mBigVideos != null) {
            // Same load-more test as in the handler but without the server's more flag.
            mList.setPullLoadEnable(mTotalCount>(mBigVideos.size()+mCurPage*PAGE_SIZE));
        }
        // With no carousel data this hides the carousel view.
        initBigVideoView(mBigVideos);
        mList.addHeaderView(mBigVideoView);

        // Added after the carousel so the sub-channel table sits below it among the list headers.
        initSubHeader();

        mEmptyView = (NormalEmptyView) root.findViewById(R.id.empty_view);
        // Tapping the empty view reloads the current channel and puts the view back to type 1, the
        // type set before a load.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.d("Empty view clicked, no data in header, reload the header");
                loadData(mChannel);
                mEmptyView.setEmptyType(1);
            }
        });
        // Types used here: 1 before or during a load, 2 after a failed request, 3 when there is no
        // request or no videos.
        mEmptyView.setEmptyType(1);
        mList.setEmptyView(mEmptyView);

        // Bind Adapter to ListView
        mList.setAdapter(mAdapter);

        // Load video data
        loadData(mChannel);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
    
    
    @Override
    public ScrollableHeader.HeaderObject getHeaderObject() {
        return mChannel;
    }

    @Override
    public void onPageResume() {
        // Goes through the same freshness check as the first load, so returning within 30 minutes
        // only redraws.
        L.d("VideoListFragment page resumed, reload list data");
        loadData(mChannel);
    }

    /**
     * mParentChannel is taken from mChannel only the first time; later sub-channel clicks change
     * mChannel but not mParentChannel, so the table keeps listing the same siblings.
     */
    private void initSubHeader() {
        /** Add sub header according to the parent channel of the current channel*/
        if (mChannel != null) {
            if (mParentChannel == null) {
                mParentChannel = mChannel;
            }
            ArrayList<Channel> subChannel = mParentChannel.getChannels();
            if (subChannel != null && subChannel.size() >= 1) {
                View subHeader = getLayoutInflater(null).inflate(R.layout.video_sub_header, null);
                TableLayout tl = (TableLayout)subHeader.findViewById(R.id.tl_content);
                mVideoHeaderAdapter = new VideoHeaderTableAdapter(3, tl, subChannel,getActivity());
                // Find current selected channel in parent channel
                if (mCurSubSelection != null) {
                    mVideoHeaderAdapter.setSelection(mCurSubSelection);
                }
                // A click resets mCacheTime and calls loadDataInternal directly; since the clicked
                // channel differs from mChannel, page 1 of it is requested.
                mVideoHeaderAdapter.setItemClickListener(new VideoHeaderTableAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(Object itemObj, int position) {
                        Channel clickedChannel = (Channel) itemObj;
                        mCurSubSelection = clickedChannel.getHeaderId();
                        mCacheTime = 0;
                        loadDataInternal(clickedChannel);
                        BIStatistics.setEvent("3级Tab-头条视频_"+rootTitle+"_"+mParentChannel.getHeaderTitle()+"_"+clickedChannel.getHeaderTitle());
                        EventReporter2.onPageStart(getActivity(),"视频列表页","视频/"+rootTitle+"/"+mParentChannel.getHeaderTitle()+"/"+clickedChannel.getHeaderTitle());
                    }
                });
                mList.addHeaderView(subHeader);
            }
        }
    }

    /**
     * Only acts when a sub-channel table exists and the given header differs from mChannel, that
     * is, while a sub-channel is shown; it clears the selection and loads the given channel.
     */
    @Override
    public void onHeaderReClicked(ScrollableHeader.HeaderObject headerObject) {
        if (mVideoHeaderAdapter != null) {
            if (!mChannel.equals(headerObject)) {
                Channel clickedChannel = (Channel) headerObject;
                mCurSubSelection = null;
                mVideoHeaderAdapter.setSelection(mCurSubSelection);
                mCacheTime = 0;
                loadDataInternal(clickedChannel);
            }
        }
    }

    /**
     * Uses the video's game code, falling back to the channel's when the video has none.
     */
    private void reportVideoPlayEvent(Video video, Channel channel) {
        String gameCode = video.gameCode;
        if (TextUtils.isEmpty(gameCode) && channel != null) {
            gameCode = channel.gameCode;
        }
        StatisticalDataUtil.setV2Data("视频", String.valueOf(video.id), StatisticalDataUtil.ItemType.VIDEO,
                StatisticalDataUtil.OperatorType.VIEW, gameCode, null, String.valueOf(video.length), null, null);
    }

    /**
     * Walks videos in order, keeping those with a big image until four are found. Returns null for
     * null or empty input, otherwise a possibly empty list. It also records the last non-empty
     * gameType among the videos scanned, which getVideoPath reads.
     */
    private ArrayList<Video> getBigVideoList(List<Video> oldVideos) {
        if(oldVideos == null || oldVideos.size() < 1) {
            return null;
        }
        ArrayList<Video> retList = new ArrayList<Video>();
        int count = 0;
        for (Video video : oldVideos) {
            if (!TextUtils.isEmpty(video.getBigImg())) {
                retList.add(video);
                count++;
            }
            if (!TextUtils.isEmpty(video.gameType)) {
                mGameType = video.gameType;
            }
            if (count >= MAX_BIG_COUNT) {
                return retList;
            }
        }
        return retList;
    }

    /**
     * Builds one header item per video, with the big title or the name as fallback, and reports a
     * display event for ad items that carry custom data. Pages switch automatically every 5000 ms.
     */
    private void initBigVideoView(List<Video> bigVideos) {
        if(bigVideos == null || bigVideos.size() <= 0) {
            mBigVideoView.hideRootView();
        } else {
            List<HeaderImageInfo> views = new ArrayList<HeaderImageInfo>();
            for (Video video : bigVideos) {
                HeaderImageInfo headerInfo = new HeaderImageInfo();
                String title = video.getBigTitle();
                if (TextUtils.isEmpty(title)) {
                    title = video.getName();
                }
                headerInfo.setTitle(title);
                headerInfo.setImageUrl(video.getBigImg());
                headerInfo.setYeAd(video.yeAd);
                views.add(headerInfo);
                if(video.yeAd!=null&&video.yeAd.getCustom()!=null)
                BIStatistics.setMoudleAD(video.yeAd.getOriginalityId(),video.yeAd.getCustom().getAd_title(), video.yeAd.getStatisticsId(), BIBaseStatistics.ADAction.display);
            }
            mBigVideoView.setViews(views);
            mBigVideoView.setCurrentPage(0);
            mBigVideoView.setAutoLooper(true);
            mBigVideoView.setAutoSlipping(true);
            mBigVideoView.setLooperTime(5000);
            mBigVideoView.setIndicatorPadding(6);
            // The listener keeps bigVideos, which for page-1 results is mBigVideos itself, so
            // later ad insertions into that list are seen on click.
            mBigVideoView.setOnPageItemClickListener(new AutoSlippingViewPager.OnPageItemClickListener() {
                @Override
                public void onItemClicked(int position) {
                    // Clamps the index to the last item: position 5 with 4 items selects index 3.
                    Video video = bigVideos.get(position>=bigVideos.size()?(bigVideos.size()-1):position);
                    String superChannelName = null;
                    String channelName = null;
                    if (mChannel != null) {
                        superChannelName = mParentChannel.getHeaderTitle();
                        channelName = mChannel.getHeaderTitle();
                    }
                    // Ad items open through the ad handler with a statistics path set first; other
                    // items open the video player for the current channel.
                    if (video.yeAd!=null) {
                        String path = "头条/"+"视频"+"/"+superChannelName+channelName+"/轮播图广告1位";
                        GoodYe customYe  = video.yeAd;
                        customYe.setStatisticsId(path);
                        PageCtrl.advertisingSkip(VideoListFragment.this.getActivity(), video.yeAd);
                    }else {
                        PageCtrl.startVideoPlayPage(VideoListFragment.this.getActivity(), video,
                                mChannel);
                    }
                    // Statistics positions are reported as position + 2, so the first carousel
                    // item is reported as 2.
                    StatisticalDataUtil.setTalkingData("视频-点播top位置","视频-点播-"+superChannelName+"-"+channelName+"栏目轮播位置","列表-位置"+(position+2),"点播-位置"+(position+2));
                    BIStatistics.setEvent("头条/"+"视频"+"/"+superChannelName+channelName+"/轮播图","具体位置",""+position);
                }
            });
            mBigVideoView.showRootView();
        }
    }

    private void loadVideoList(Channel channel, int pageIndex, boolean localFirst) {
        // Cache mode is chosen per request. Page 1 of ordinary channels gets CACHE_TYPE_NORMAL when
        // local data may be shown first and CACHE_TYPE_IGNORE_TIME on a user refresh. Later pages and
        // channel types 5 and 6 always get CACHE_TYPE_NOCACHE.
        int cacheType = RequestManager.CACHE_TYPE_NORMAL;
        // The channel type is read from mChannel, while the request itself is built for the
        // channel argument.
        if (pageIndex <= 1
                && mChannel.getChannelType() != 5 && mChannel.getChannelType() != 6) {
            if (!localFirst) {
                cacheType = RequestManager.CACHE_TYPE_IGNORE_TIME;
            }
        } else {
            cacheType = RequestManager.CACHE_TYPE_NOCACHE;
        }
        loadVideoList(channel, pageIndex, cacheType);
    }

    /**
     * Load data of selected channel
     */
    private void loadVideoList(Channel channel, int pageIndex, int cacheType) {

        // vts is taken from the last non-ad item in the adapter as the paging cursor; if every
        // item is an ad, the loop ends on the first item and its vts is used.
        long vts = 0;
        List<Video> listData = mAdapter.getData();
        if (listData != null && listData.size() > 1) {
            Video video = null;
            for (int i = listData.size() - 1; i >= 0; i--) {
                video = listData.get(i);
                if (!video.ad) {
                    break;
                }
            }
            if (video != null) {
                vts = video.getVts();
            }
        }

        // Page 1 drops the cursor; null or type-1 channels ask for 24 items to leave room for the
        // carousel, others for PAGE_SIZE.
        int size = PAGE_SIZE;
        if (pageIndex <= 1) {
            vts = 0;
            if (channel != null && channel.getChannelType() != 1) {
                size = PAGE_SIZE;
            } else {
                size = PAGE_SIZE+MAX_BIG_COUNT;
            }
        }
        RequestManager.Request request = getRequestByChannel(channel, pageIndex, size, vts);

        // No request is built for unhandled channel types, a type-6 channel without a name, or a
        // related search without a video id.
        if (request == null) {
            mEmptyView.setEmptyType(3);
            mList.stopRefresh();
            mList.stopLoadMore();
            return;
        }

        VideoListDataListener listener = new VideoListDataListener();
        // Page 1 is marked as a refresh so notifyUI resets mCurPage to 1.
        if(pageIndex <= 1) {
            listener._loadType = VideoListDataListener.LOAD_TYPE_REFRESH;
        } else {
            listener._loadType = VideoListDataListener.LOAD_TYPE_LOADMORE;
        }
        RequestManager.getInstance(getActivity()).requestData(request, listener, cacheType);
        // Each callback clears both ads, then rebuilds them from the two matching ad position
        // names, so a position missing from the response removes that ad. The carousel ad is only
        // applied to null or type-1 channels; the list ad goes into the adapter's current data.
        AdvertisingManager2.AdDataCallBack callback =new AdvertisingManager2.AdDataCallBack() {

			@Override
			public void setGoodYeData(List<GoodYeParent> adList) {
				mBigYeAd = null;
	            mListYeAd = null;
	            for(GoodYeParent goodYeAll : adList) {
	                if (goodYeAll.getGoodYe() != null
	                        && "video_focus_AD_0016".equals(goodYeAll.getGoodYe().getAdPositionName())) {
	                    GoodYe goodYe = goodYeAll.getGoodYe();
	                    goodYe.setStatisticsId(getVideoPath()+"/轮播图广告2位");
	                    mBigYeAd = Video.createFromYeAd(goodYe);
	                }
	                if (goodYeAll.getGoodYe() != null
	                        && "video_banner_AD_0017".equals(goodYeAll.getGoodYe().getAdPositionName())) {
	                    GoodYe goodYe = goodYeAll.getGoodYe();
	                    goodYe.setStatisticsId(getVideoPath()+"/列表广告3位");
	                    mListYeAd = Video.createFromYeAd(goodYe);
	                }
	            }
	            if (mChannel == null || mChannel.getChannelType() == 1) {
	                addYeAdIntoBig(mBigYeAd);
	                initBigVideoView(mBigVideos);
	            }
	            addYeAdIntoList(mListYeAd, mAdapter.getData());
	            mAdapter.notifyDataSetChanged();
			}

			@Override
			public void setCmsData(List<CmsAdPositionModel> adList) {
				
			}
		};
        // The ad group is requested on every list load, including load-more, unless the channel id
        // is in the configured no-ad list.
        if(!StringUtils.strExistInArr(SystemProperty.VIDEO_COLUMN_NO_AD, (""+mChannel.getId()))){
        	AdvertisingManager2.requestAdGroup("VideoList_AD_Group", getActivity(), RequestManager.CACHE_TYPE_NETWORK_FIRST,callback);
		}        
    }

    /** Statistics path of the current channel, used for the ad statistics ids */
    private String getVideoPath() {
        // Type-1 channels get a path with the parent title when the parent is a different channel;
        // types 2 and 4 get a game path chosen by mGameType; any other case returns null.
        if (mChannel != null && mChannel.getChannelType() == 1) {
            if (!TextUtils.isEmpty(mChannel.getHeaderTitle())) {
                if (mParentChannel != null && !TextUtils.isEmpty(mParentChannel.getHeaderTitle())
                        && !mParentChannel.equals(mChannel)) {
                    return "头条/视频/" + mParentChannel.getHeaderTitle() + "/" + mChannel.getHeaderTitle();
                }
                return "头条/视频/" + mChannel.getHeaderTitle();
            }
        } else if (mChannel != null && (mChannel.getChannelType() == 2 || mChannel.getChannelType() == 4)) {
            if (!TextUtils.isEmpty(mGameType) && "2".equals(mGameType)) {
                return "头条/视频/游戏/端游/游戏视频";
            }
            return "头条/视频/游戏/手游/游戏视频";
        }
        return null;
    }

    /**
     * Set by getBigVideoList from the loaded videos; only read by getVideoPath.
     */
    private String mGameType;
    /**
     * Only for null or type-1 channels. The ad's custom position is 1-based. With an empty
     * carousel the ad is appended; with fewer items than the position, a trailing ad is replaced
     * at the end; otherwise an ad at pos-1 is replaced or the ad is inserted there. With 4 items
     * and position 2, the ad becomes index 1 and 5 items remain. Without an ad, pos stays 0 and
     * the list is unchanged.
     */
    private void addYeAdIntoBig(Video video) {
        if (mChannel == null || mChannel.getChannelType() == 1) {
            int pos = 0;
            if (video != null && video.ad) {
                pos = video.yeAd.getCustom().getPosition();
            }
            if (mBigVideos == null) {
                L.d("Big video or the list not inited, do not add the ad");
            } else if (mBigVideos.size() < 1) {
                L.d("List not empty, but not big video exist, use the ad as the big video");
                if (video != null && video.ad) {
                    mBigVideos.add(video);
                }
            } else if (mBigVideos.size() < pos) {
                Video temp = mBigVideos.get(mBigVideos.size() - 1);
                if (temp.ad) {
                    mBigVideos.remove(temp);
                }
                if (video != null && video.ad) {
                    mBigVideos.add(video);
                }
            } else {
                if (pos > 0) {
                    Video temp = mBigVideos.get(pos - 1);
                    if (temp.ad) {
                        mBigVideos.remove(temp);

                    }
                    if (video != null && video.ad) {
                        mBigVideos.add(pos - 1, video);
                    }
                }
            }
        }
    }

    /**
     * Same placement rules as the carousel, applied to the list for every channel type except 5
     * and 6; an empty list gets no ad. With 20 items and position 3, the ad is inserted at index
     * 2.
     */
    private void addYeAdIntoList(Video video, List<Video> listVideos) {
        if (listVideos != null &&
                (mChannel == null || mChannel.getChannelType() != 5 && mChannel.getChannelType() != 6)) {
            int pos = 0;
            if (video != null && video.ad) {
                pos = video.yeAd.getCustom().getPosition();
            }
            if (listVideos.size() < 1) {
                L.d("List is empty, do not add the ad");
            } else
                if (listVideos.size() < pos) {
                    Video last = listVideos.get(listVideos.size() - 1);
                    if (last.ad) {
                        listVideos.remove(last);
                    }
                    if (video != null && video.ad) {
                        listVideos.add(video);
                    }
                } else {
                    if (pos > 0) {
                        Video temp = listVideos.get(pos - 1);
                        if (temp.ad) {
                            listVideos.remove(temp);
                        }
                        if (video != null && video.ad) {
                            listVideos.add(pos - 1, video);
                        }
                    }
                }
        }

    }
    
    
    private void loadData(Channel channel) {
        // The related-video flag is reread from the channel here, so setRelatedVideo also stores
        // it on the channel.
        is_related_video = channel.isRelatedVideo();
        
        // The load runs later on the handler's thread; called from onCreateView, it starts after
        // the view has been returned.
        mHandler.removeMessages(MSG_LOAD_DATA);
        Message msg = mHandler.obtainMessage(MSG_LOAD_DATA);
        msg.obj = channel;
        mHandler.sendMessage(msg);
    }

    private RequestManager.Request getRequestByChannel(Channel channel, int page, int size, long vts) {
        RequestManager.Request request = null;
        // Every call sets PAGE_SIZE to 20 first; only the related-video branch raises it to 40.
        PAGE_SIZE = 20;
        // Types 1, 2, 4, 5 and 6 each build a different request; any other type returns null.
        if (channel.getChannelType() == 1) {
            request = RequestBuilder.getChannelVideoListRequest(channel.getHeaderId(),
                    page, size, vts);
        } else if (channel.getChannelType() == 2) {
            request = RequestBuilder.getStrategyVideoListRequest(channel.getStrategyId(),
                    String.valueOf(channel.getId()), String.valueOf(size), String.valueOf(vts));
        } else if (channel.getChannelType() == 4) {
            request = RequestBuilder.getGameVideoListRequest(channel.gameCode, vts, page, size);
        } else if (channel.getChannelType() == 5) {
        	if (!is_related_video)
        	{
        		request = RequestBuilder.getSearchVideoRequest(channel.getName(), page, size);
        	}else {
        		PAGE_SIZE = 40;
        		request = getRelatedVideoRequest(channel.getVideoId());// 重置Request进行相关视频的获取
			}
            
        } else if (channel.getChannelType() == 6) {
            if (!TextUtils.isEmpty(channel.getName())) {
                request = RequestBuilder.getStrategyVideoSearchRequest(channel.getName(),
                        page+"", size+"", channel.getGameCode());
            }
        }
        return request;
    }

    /**
     * Builds the page-1 request only to look up its cache time. If the adapter has items, no
     * search key is set and the channel is unchanged, data older than 1800000 ms (30 minutes)
     * triggers a refresh and newer data is only redrawn. Otherwise mChannel is switched and page 1
     * is loaded with local data first.
     */
    private void loadDataInternal(Channel channel) {
        if (channel == null) {
            L.d("HeaderChannel is null, no need to load the data");
            return;
        }
        L.d("VideoListFragment load data, channel: "+channel.getHeaderTitle());
        
        RequestManager.Request request = getRequestByChannel(channel, 1, PAGE_SIZE+MAX_BIG_COUNT, 0);
        if (request == null) {
            mEmptyView.setEmptyType(3);
            return;
        }

        long cacheTime = RequestManager.getInstance(getActivity()).getCacheTime(request);
        /** First show old data, update cache time */
        if (cacheTime > mCacheTime) {
            mCacheTime = cacheTime;
        }
        mList.setCacheTime(mCacheTime);
        
        /** Load cache */
        if (mAdapter.getCount() > 0 && TextUtils.isEmpty(mSearchKey) && channel.equals(mChannel)) {
            if (System.currentTimeMillis() - mCacheTime > 1800000L) {
                /** Refresh the list */
                mChannel = channel;
                mAdapter.setChannel(mChannel);
                mList.startRefresh();
            } else {
                mAdapter.notifyDataSetChanged();
            }
            return;
        } else {
            mChannel = channel;
            mAdapter.setChannel(mChannel);
            
            loadVideoList(channel, 1, true);
        }
    }

    private boolean is_related_video=false;
    
    
    private RequestManager.Request getRelatedVideoRequest(String videoID) {
        //用videoID做查询条件进行查询
        return TextUtils.isEmpty(videoID)?null:RequestBuilder.getSearchResultRelatedvideoRequest(videoID);
    }
    
	/**
	 * Stored both here and on the channel, because loadData overwrites this field from
	 * channel.isRelatedVideo().
	 */
	public void setRelatedVideo(boolean state) {
		this.is_related_video = state;
		if (mChannel != null) {
			mChannel.setRelatedVideo(state);
		}
	}
    
    
    /**
     * One instance per request; loadVideoList sets _loadType before sending so notifyUI knows how
     * to update mCurPage.
     */
    private class VideoListDataListener extends RequestManager.DataLoadListener {
        
        public static final int LOAD_TYPE_REFRESH = 1;
        public static final int LOAD_TYPE_LOADMORE = 2;
        
        public int _loadType;
        
        @Override
        public void onCacheLoaded(String cachedData) {
            // Cached data carries the time it was cached and is always handled as page 1.
            notifyUI(cachedData, getCacheTime(), true);
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            notifyUI(content, System.currentTimeMillis(), false);
        }

        /**
         * Posts an empty-argument failure message and shows the error as a toast.
         */
        @Override
        public void onFailure(Throwable error, String content) {
            Message msg = mHandler.obtainMessage(MSG_LOAD_FAIL_VIDEO);
            Bundle args = new Bundle();
            msg.setData(args);
            mHandler.sendMessage(msg);

            UIHelper.toast(getActivity(), error);
        }
        
        /**
         * Updates the header time (cache or last success), then the page: cache and refresh
         * results give 1, load-more takes the server's page when positive, else adds one.
         * mTotalCount and hasMore are set before the message is sent so the handler reads the new
         * values.
         */
        private void notifyUI(String content, long cacheTime, boolean isFromCache) {
            mCacheTime = cacheTime;
            if (isFromCache) {
                mList.setCacheTime(mCacheTime);
            } else {
                mList.setSuccRefreshTime(mCacheTime);
            }
            Message msg = mHandler.obtainMessage(MSG_LOAD_SUCCESS_VIDEO);
            VideoListResult videoResult = new VideoListResult(content);
            msg.obj = videoResult;
            
            if (isFromCache || _loadType == LOAD_TYPE_REFRESH) {
                mCurPage = 1;
            } else {
                if (videoResult.getCurPage() > 0) {
                    mCurPage = videoResult.getCurPage();
                } else {
                    mCurPage++;
                }
            }
            
            mTotalCount = videoResult.getRowCount();
            hasMore = (videoResult.getMore()>0);
            
            Bundle args = new Bundle();
            if (isFromCache) {
                msg.arg1 = MSG_ARG_VALUE_CACHE;
            } else {
                msg.arg1 = MSG_ARG_VALUE_SUCCESS;
            }
            args.putLong(MSG_ARG_CACHETIME, cacheTime);
            msg.setData(args);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Keeps the list treated as non-empty while a type-1 parent has sub-channels, so the
     * sub-channel table in the list header stays visible.
     */
    private class VideoAdapter extends VideoListAdapter {

        public VideoAdapter(Context ct) {
            super(ct);
        }

        /** Consider the video list not empty if the sub header do not empty */
        @Override
        public boolean isEmpty() {
            if (mParentChannel != null
                    && mParentChannel.getChannelType() == 1
                    && mParentChannel.getChannels() != null
                    && mParentChannel.getChannels().size() > 0) {
                return false;
            }
            return super.isEmpty();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            /** If the adapter is empty and the parent channel has sub channel, no need to make the empty view take more space */
            if (mParentChannel != null
                    && mParentChannel.getChannelType() == 1
                    && mParentChannel.getChannels() != null
                    && mParentChannel.getChannels().size() > 0
                    && getCount() < 1) {
                // Assumes the list's parent is a LinearLayout; with sub-channels and no items the
                // list shrinks to its headers and the empty view shows below it, otherwise the
                // list fills its parent.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mList.getLayoutParams();
                lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                mList.setLayoutParams(lp);
                mList.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mList.getLayoutParams();
                lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
                mList.setLayoutParams(lp);
            }
        }
    }

	@Override
	public void onSearch(String searchKey) {
		// Before onCreate there is no channel yet; the page then loads its own keyword when created.
		if (mChannel == null) {
			return;
		}
		// The channel name is the keyword used by the type-5 and type-6 search requests.
		mChannel.setName(searchKey);
        // A repeated key is ignored while results are shown, and searched again when the last
        // attempt left the list empty.
        if (searchKey == null || searchKey.equals(mSearchKey)) {
            if (mAdapter != null && mAdapter.getCount() > 0) {
                L.d("Search for video list with the same key, abandon this search request, key: "+searchKey);
                return;
            } else {
                L.d("Search for video list with the same key, but no result returned, trying to search it again, key: "+searchKey);
            }
        }
        L.d("Search for video list with the key: "+searchKey);
        mSearchKey = searchKey;
        loadData(mChannel);
	}
    
}
