/*
 * Chooses big-image or single-image styling for each news item, based on whether it has a big
 * picture URL. Each returned view is tagged with its style so it is reused only by that same
 * style.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.telnovel.game.R;
import com.telnovel.game.bean.NewsDetail;

/**
 * 资讯列表的一行：有大图的用大图样式(NewsBigImgBinder)，其余用右侧小图样式(NewsSingleImgBinder)。
 * 复用的 convertView 只交给画出它的那种样式。
 */
public class NewsBinder {

	/**
	 * Boxed so that equals can compare them with the tag object read back from a view.
	 */
	private static final Integer KIND_SINGLE = 1;
	private static final Integer KIND_BIG = 2;

	private NewsSingleImgBinder mSingleBinder;
	private NewsBigImgBinder mBigBinder;

	public View getNewsView(Context cxt, NewsDetail newsData, View convertView, int position, int requestType) {
		boolean big = !TextUtils.isEmpty(newsData.getBigPicUrl());
		Integer kind = big ? KIND_BIG : KIND_SINGLE;
		// A view tagged KIND_SINGLE offered for a big-image item is dropped, and the big binder
		// gets null instead.
		View reuse = convertView != null && kind.equals(convertView.getTag(R.id.views_news_kind)) ? convertView : null;
		View view;
		if (big) {
			// Each sub-binder is created on first need and kept for later rows.
			if (mBigBinder == null) {
				mBigBinder = new NewsBigImgBinder(cxt);
			}
			view = mBigBinder.getNewsView(cxt, newsData, reuse, position, requestType);
		} else {
			if (mSingleBinder == null) {
				mSingleBinder = new NewsSingleImgBinder(cxt);
			}
			view = mSingleBinder.getNewsView(cxt, newsData, reuse, position, requestType);
		}
		// The tag is written after the bind, so even a newly built view carries its style for the
		// next reuse check.
		view.setTag(R.id.views_news_kind, kind);
		return view;
	}
}
