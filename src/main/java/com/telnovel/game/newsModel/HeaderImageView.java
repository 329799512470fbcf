/*
 * An ImageView that also carries a title and an image URL for one carousel item; it only stores
 * these two values and loads nothing itself.
 */
package com.telnovel.game.newsModel;

import android.content.Context;
import android.widget.ImageView;

/**
 * 旧版新闻头图：轮播页的一项，带标题和图片地址(图片由 AutoSlippingViewPager 的页面加载)。
 */
public class HeaderImageView extends ImageView {

	private CharSequence mTitle;
	private String mImageUrl;

	public HeaderImageView(Context context) {
		super(context);
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public CharSequence getTitle() {
		return mTitle;
	}

	public void setImageUrl(String url) {
		mImageUrl = url;
	}

	public String getImageUrl() {
		return mImageUrl;
	}
}
