package com.telnovel.game.adapt;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.AlbumGalleryActivity;
import com.telnovel.game.bean.Photo;
import com.telnovel.game.view.ImageLoadView;

/**
 * 攻略图片列表：每行一张图(中图)和标题，点图打开大图浏览，从这张开始。
 */
public class StratrgyPhotoListAdapter extends BaseAdapter {

	private Context mContext;
	private final ArrayList<Photo> mPhotos = new ArrayList<Photo>();

	public StratrgyPhotoListAdapter(Context context) {
		mContext = context;
	}

	public void addMoreData(List<Photo> photos) {
		if (photos != null) {
			mPhotos.addAll(photos);
		}
	}

	public void clearAll() {
		mPhotos.clear();
	}

	@Override
	public int getCount() {
		return mPhotos.size();
	}

	@Override
	public Object getItem(int position) {
		return mPhotos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(16, 12, 16, 12);
			ImageLoadView pic = new ImageLoadView(mContext);
			pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
			row.addView(pic, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 360));
			row.addView(new TextView(mContext));
		}
		Photo photo = mPhotos.get(position);
		ImageLoadView pic = (ImageLoadView) row.getChildAt(0);
		pic.loadImage(photo.getMiddleUrl());
		pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AlbumGalleryActivity.class);
				intent.putExtra("photos", new ArrayList<Photo>(mPhotos));
				intent.putExtra("initIndex", position);
				mContext.startActivity(intent);
			}
		});
		((TextView) row.getChildAt(1)).setText(photo.getTitle());
		return row;
	}
}
