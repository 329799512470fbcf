/*
 * Shows gallery entries as a cover, a title and a picture count. Tapping an entry fetches its
 * picture URLs and starts AlbumGalleryActivity. Entries flagged as ads, or with id 0, are ad
 * slots: the nth slot shows the nth ad from setGoodYeParents, and it collapses to GONE when ads
 * are off or no ad is left for it. The setters only store values, so the caller refreshes the list
 * afterwards.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnovel.game.AlbumGalleryActivity;
import com.telnovel.game.R;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.bean.PicsItemBean;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.ImageLoadView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏图集列表：封面、标题、张数，点一项取它的图片后在 AlbumGalleryActivity 里看。
 * PicsActivity 在列表里插入的空项(没有 id)是广告位，依次显示"图片列表"广告组的广告；没有广告时不占地方。
 */
public class PicsAdapter extends BaseAdapter {

	private final Context mContext;
	private List<PicsItemBean> mData = new ArrayList<PicsItemBean>();
	private List<GoodYeParent> mAds = new ArrayList<GoodYeParent>();
	/**
	 * False by default, so every ad slot stays hidden until ads are enabled.
	 */
	private boolean mHaveAD;

	public PicsAdapter(Context context) {
		mContext = context;
	}

	public void setHaveAD(boolean haveAD) {
		mHaveAD = haveAD;
	}

	public void setData(List<PicsItemBean> data) {
		mData = data == null ? new ArrayList<PicsItemBean>() : data;
	}

	public void setGoodYeParents(List<GoodYeParent> parents) {
		mAds = parents == null ? new ArrayList<GoodYeParent>() : parents;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private boolean isAdSlot(PicsItemBean item) {
		// An id of 0 marks an ad slot even when the ad flag is false.
		return item.getIsAd() || item.getId() == 0;
	}

	/** 第几个广告位(从 0 起) */
	private int adIndex(int position) {
		// Counts the ad slots before position. With slots at 2 and 5, position 5 gets index 1 and
		// shows the second ad. The scan is linear in position and runs on each bind.
		int n = 0;
		for (int i = 0; i < position; i++) {
			if (isAdSlot(mData.get(i))) {
				n++;
			}
		}
		return n;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.news_item_pics, parent, false);
		}
		final PicsItemBean item = mData.get(position);
		ImageLoadView cover = (ImageLoadView) convertView.findViewById(R.id.news_pics_cover);
		TextView title = (TextView) convertView.findViewById(R.id.news_pics_title);
		TextView count = (TextView) convertView.findViewById(R.id.news_pics_count);
		// Set on every bind, because a recycled view may last have shown either an ad or an entry.
		cover.setDefBitmapResID(R.drawable.def_news_small_bg);
		if (isAdSlot(item)) {
			int index = adIndex(position);
			// If ads are disabled or the index is past the end of the ad list, there is no ad.
			final GoodYe ad = mHaveAD && index < mAds.size() ? mAds.get(index).getGoodYe() : null;
			if (ad == null || ad.getCustom() == null) {
				// A GONE row takes no space. The listener is cleared so a recycled view does not
				// keep its previous item's handler.
				convertView.setVisibility(View.GONE);
				convertView.setOnClickListener(null);
				return convertView;
			}
			convertView.setVisibility(View.VISIBLE);
			cover.loadImage(ad.getCustom().getAd_url());
			title.setText(ad.getCustom().getAd_title());
			count.setText(R.string.news_ad);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PageCtrl.advertisingSkip(mContext, ad);
				}
			});
			return convertView;
		}
		// A recycled view may have been hidden as an empty ad slot, so visibility is restored.
		convertView.setVisibility(View.VISIBLE);
		cover.loadImage(item.getPicUrl());
		title.setText(item.getTitle());
		count.setText(mContext.getString(R.string.news_pics_count, item.getCount()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPics(item);
			}
		});
		return convertView;
	}

	private void openPics(PicsItemBean item) {
		// Sends the entry id as a string with a fixed second argument of "0". The no-cache type
		// means every tap makes a fresh request.
		RequestManager.getInstance(mContext).requestData(RequestBuilder.getStrategyImagesRequest(String.valueOf(item.getId()), "0"),
				new RequestManager.DataLoadListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						ArrayList<String> urls = new ArrayList<String>();
						try {
							// Expects result.content to be an array of objects that carry picUrl.
							// A missing result or array leaves the list empty, and a parse error
							// keeps any URLs already read.
							JSONObject result = new JSONObject(content).optJSONObject("result");
							JSONArray pics = result == null ? null : result.optJSONArray("content");
							for (int i = 0; pics != null && i < pics.length(); i++) {
								urls.add(pics.getJSONObject(i).optString("picUrl"));
							}
						} catch (Exception e) {
							// 内容不对：当作没有图片
						}
						// With no URLs it only shows a toast and starts nothing.
						if (urls.isEmpty()) {
							UIHelper.toast(mContext, "图集里还没有图片");
							return;
						}
						Intent intent = new Intent(mContext, AlbumGalleryActivity.class);
						intent.putExtra("urls", urls);
						// The gallery opens on the first picture.
						intent.putExtra("initIndex", 0);
						mContext.startActivity(intent);
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						UIHelper.toast(mContext, "图集加载失败");
					}

					@Override
					public void onCacheLoaded(String content) {
					}
				}, RequestManager.CACHE_TYPE_NOCACHE);
	}
}
