package com.telnovel.game.adapt;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.bean.PicsItemBean;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.view.ImageLoadView;

/**
 * 游戏图片列表：每行封面、标题和张数。列表里插入的两个空白占位行(第一个 isAd)显示广告组里的
 * 第一、二条广告，点击按广告跳转；没有广告或不显示广告时占位行不占地方。
 */
public class PicsAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<PicsItemBean> mData = new ArrayList<PicsItemBean>();
	private List<GoodYeParent> mParents = new ArrayList<GoodYeParent>();
	private boolean mHaveAD;

	public PicsAdapter(Context context) {
		mContext = context;
	}

	public void setHaveAD(boolean haveAD) {
		mHaveAD = haveAD;
	}

	public void setData(ArrayList<PicsItemBean> data) {
		mData = data == null ? new ArrayList<PicsItemBean>() : data;
	}

	public void setGoodYeParents(List<GoodYeParent> parents) {
		mParents = parents == null ? new ArrayList<GoodYeParent>() : parents;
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

	/** 占位行：没有编号和图片地址的条目 */
	private boolean isPlaceholder(PicsItemBean item) {
		return item.getIsAd() || (item.getId() == 0 && item.getPicUrl() == null);
	}

	/** 占位行的广告：第一个占位行用第一条，其余用第二条 */
	private GoodYe adFor(int position) {
		if (!mHaveAD) {
			return null;
		}
		int slot = 0;
		for (int i = 0; i < position; i++) {
			if (isPlaceholder(mData.get(i))) {
				slot++;
			}
		}
		slot = Math.min(slot, 1);
		return slot < mParents.size() ? mParents.get(slot).getGoodYe() : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			LinearLayout row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(16, 12, 16, 12);
			holder = new Holder();
			holder.pic = new ImageLoadView(mContext);
			holder.pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
			row.addView(holder.pic, new LinearLayout.LayoutParams(200, 140));
			holder.title = new TextView(mContext);
			holder.title.setPadding(16, 0, 16, 0);
			row.addView(holder.title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			holder.count = new TextView(mContext);
			row.addView(holder.count);
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (Holder) convertView.getTag();
		}
		PicsItemBean item = mData.get(position);
		convertView.setOnClickListener(null);
		convertView.setVisibility(View.VISIBLE);
		if (isPlaceholder(item)) {
			final GoodYe ad = adFor(position);
			if (ad == null || ad.getCustom() == null) {
				convertView.setVisibility(View.GONE);
				return convertView;
			}
			holder.pic.loadImage(ad.getCustom().getAd_url());
			holder.title.setText(ad.getCustom().getAd_title());
			holder.count.setText("广告");
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PageCtrl.advertisingSkip(mContext, ad);
				}
			});
		} else {
			holder.pic.loadImage(item.getPicUrl());
			holder.title.setText(item.getTitle());
			holder.count.setText(item.getCount() + "张");
		}
		return convertView;
	}

	private static class Holder {
		ImageLoadView pic;
		TextView title;
		TextView count;
	}
}
