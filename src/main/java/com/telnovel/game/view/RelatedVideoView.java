/*
 * Shows up to four related videos for a video detail page, with banner ads mixed in, in a table
 * filled by TableAdapter. refreshView stores the video id and starts two independent requests: an
 * ad-group request and a related-video request. The ad request is skipped for channels listed in
 * SystemProperty.VIDEO_COLUMN_NO_AD. Each response updates its own shared list, listGoodYe or
 * listVideo, and then calls sortList, which merges the current contents of both lists, so the
 * merge after the later response sees both. The section stays hidden until a merge produces at
 * least one item.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.bean.Video;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.topline.adapt.TableAdapter;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.util.SystemProperty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频详情页相关视频
 */
public class RelatedVideoView extends RelativeLayout {

	private long videoId;
	private String mChannelId;
	private TextView tv_title;
	private ImageView iv_more;
	private LinearLayout ll_relate_video;
	private TableLayout tl_table;
	private TableAdapter adapter;
	private List<Video> listVideo = new ArrayList<Video>();
	private List<GoodYe> listGoodYe = new ArrayList<GoodYe>();
	
	private Context context;

	public RelatedVideoView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Must be called before refreshView so that the no-ad channel check in pullData sees this
	 * channel.
	 */
	public void setChannelId(String channelId) {
		this.mChannelId = channelId;
	}

	private void init() {
		LayoutInflater.from(context).inflate(R.layout.view_relate_video, this, true);
		ll_relate_video = (LinearLayout) findViewById(R.id.ll_relate_video);
		ll_relate_video.setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		if(!TextUtils.isEmpty(SystemProperty.VIDEO_RELATED_TITLE)){
			tv_title.setText(SystemProperty.VIDEO_RELATED_TITLE);
		}
		iv_more = (ImageView) findViewById(R.id.iv_more);
		tl_table = (TableLayout) findViewById(R.id.tl_table);
		adapter = new TableAdapter(2, tl_table, null, context);
	}
	
	public void setMoreListener(OnClickListener listener) {
		iv_more.setOnClickListener(listener);
	}


	public void refreshView(long id) {
		// The id is stored first because pullData builds the related-video request from it.
		this.videoId = id;
		pullData();
	}

	private void pullData() {
		if(!StringUtils.strExistInArr(SystemProperty.VIDEO_COLUMN_NO_AD, mChannelId)){
			AdvertisingManager2.requestAdGroup("NewsDetail_AD_Group", context, RequestManager.CACHE_TYPE_NOCACHE, new AdvertisingManager2.AdDataCallBack() {

				@Override
				public void setGoodYeData(List<GoodYeParent> gyParentList) {
					super.setGoodYeData(gyParentList);
					listGoodYe.clear();
					for (GoodYeParent gyParent : gyParentList) {
						GoodYe goodye = gyParent.getGoodYe();
						// Only ads with this one position name are kept, and the list is rebuilt
						// on every ad response.
						if ("newsDS_banner_AD_0014".equals(goodye.getAdPositionName())) {
							listGoodYe.add(goodye);
						}
					}
					sortList(listVideo, listGoodYe);
				}

			}, "videoDetails_list");
		}
		
		RequestManager.Request request = RequestBuilder.getChannelVideoInfoRelatedvideoRequest(videoId);
		RequestManager.DataLoadListener listener = new RelatedVideoDataListener();
		Log.i("relatedvideo", "request:" + request.url);
		RequestManager.getInstance(context).requestData(request, listener, RequestManager.CACHE_TYPE_NOCACHE);
	}

	/**
	 * 把广媒广告更新到列表中
	 * 
	 * @param listVideo
	 * @param listGoodYe
	 */
	private void sortList(List<Video> listVideo, List<GoodYe> listGoodYe) {
		boolean videoState = false;
		boolean goodyeState = false;
		List<Video> list = new ArrayList<Video>();
		if (!listVideo.isEmpty()) {
			videoState = true;
		}
		if (!listGoodYe.isEmpty()) {
			goodyeState = true;
		}
		// Ads are placed only when there are videos; with no videos the list stays empty, and
		// notifyUI leaves the section as it was.
		if (videoState && goodyeState) {
			for (int i = 0; i < listVideo.size(); i++) {
				list.add(listVideo.get(i));
			}
			for (int i = 0; i < listGoodYe.size(); i++) {
				GoodYe goodYe = listGoodYe.get(i);
				if (goodYe.getCustom().getPosition() < 1) {
					return;
				}
				// Positions are 1-based: position 2 inserts at index 1, and a position beyond the
				// current size appends. Each insertion shifts later items, so ads are placed in
				// list order.
				if (goodYe.getCustom().getPosition() > list.size()) {
					list.add(Video.createFromYeAd(goodYe));
				} else {
					list.add(goodYe.getCustom().getPosition() - 1, Video.createFromYeAd(goodYe));
				}
			}
		} else if (videoState && !goodyeState) {
			for (int i = 0; i < listVideo.size(); i++) {
				list.add(listVideo.get(i));
			}
		}

		// Example: 5 videos and one ad at position 2 give 6 items (v1, ad, v2, v3, v4, v5);
		// trimming keeps v1, ad, v2, v3.
		for (; list.size() > 4;) {
			list.remove(list.size() - 1);
		}

		notifyUI(list);
	}

	public void notifyUI(List<Video> list) {
		if (list == null || list.isEmpty())
			return;
		ll_relate_video.setVisibility(View.VISIBLE);
		// The cast holds for lists built by sortList, which are ArrayLists; other callers must
		// pass an ArrayList too.
		adapter.refreshView((ArrayList<Video>) list);
	}

	private class RelatedVideoDataListener extends RequestManager.DataLoadListener {

		@Override
		public void onCacheLoaded(String content) {
			Log.i("relatedvideo", "onCacheLoaded:" + content);
			doData(content);
		}

		@Override
		public void onSuccess(int code, String content) {
			Log.i("relatedvideo", "onSuccess:" + content);
			doData(content);
		}

		@Override
		public void onFailure(Throwable error, String msg) {
			Log.i("relatedvideo", "onFailure:" + msg);
		}

		private void doData(String content) {
			Log.i("relatevideo", content);
			if (TextUtils.isEmpty(content)) {
				return;
			}
			try {
				JSONObject objAll = new JSONObject(content);
				if (objAll.has("result")) {
					JSONArray jArray = objAll.getJSONArray("result");
					if (jArray == null) {
						return;
					}
					// Parsing into a separate list first means that a JSON error partway through
					// leaves listVideo with its previous contents, since the exception is caught
					// below.
					List<Video> parsed = new ArrayList<Video>();
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject obj = jArray.optJSONObject(i);
						Video video = Video.createFromJSON(obj);
						parsed.add(video);
					}
					listVideo.clear();
					listVideo.addAll(parsed);
					sortList(listVideo, listGoodYe);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
