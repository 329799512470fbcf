/*
 * Binds the base adapter's Photo items into rows that show the middle-size image, the title and
 * the content.
 */
package com.telnovel.game.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.Photo;
import com.telnovel.game.view.ImageLoadView;

/**
 * 攻略图片列表：每行一张图和它的标题。
 */
public class StratrgyPhotoListAdapter extends CYouBaseAdapter<Photo> {

	public StratrgyPhotoListAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no view is recycled. Every field is then rewritten so that no
			// values from a reused row remain.
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.guides_pic_group_item, parent, false);
		}
		Photo photo = getItem(position);
		((ImageLoadView) convertView.findViewById(R.id.iv_pic)).loadImage(photo.getMiddleUrl());
		((TextView) convertView.findViewById(R.id.tv_title)).setText(photo.getTitle());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(photo.getContent());
		return convertView;
	}
}
