/*
 * Wraps an AutoSlippingViewPager carousel that is added as a header of an XListView, and controls
 * its visibility, pages and auto-sliding. addListViewHeader must run first; until then every other
 * method does nothing, because each one checks that the pager is not null. Item clicks are
 * forwarded by position to whichever OnHeadViewClickedListener is registered at click time.
 */
package com.telnovel.game.newsDetail;

import com.telnovel.game.fragment.PageContentFragment;
import com.telnovel.game.newsModel.AutoSlippingViewPager;
import com.telnovel.game.newsModel.HeaderImageView;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.XListView;

import java.util.List;

public class FlippingHeaderFragment extends PageContentFragment {

	private AutoSlippingViewPager autoSlippingViewPager;

	private OnHeadViewClickedListener listener;

	/**
	 * Each call creates a new pager and adds it as another header; the header starts hidden, with
	 * sliding stopped.
	 */
	public void addListViewHeader(XListView mListview) {
		autoSlippingViewPager = new AutoSlippingViewPager(getActivity());
		autoSlippingViewPager
				.setOnPageItemClickListener(new AutoSlippingViewPager.OnPageItemClickListener() {

					@Override
					public void onItemClicked(int position) {
						// The listener is read at click time, so it may be set before or after the
						// header is added.
						if (listener != null) {
							listener.onClicked(position);
						}
					}
				});
		mListview.addHeaderView(autoSlippingViewPager);
		// Links the pager to the list it lives in.
		autoSlippingViewPager.initXlistView(mListview);
		hideHeadView();
	}

	public void setOnHeadViewClickedListener(OnHeadViewClickedListener listener) {
		this.listener = listener;
	}

	public void showHeadView() {
		if (autoSlippingViewPager != null) {
			autoSlippingViewPager.showRootView();
		}
	}

	public void hideHeadView() {
		if (autoSlippingViewPager != null) {
			autoSlippingViewPager.hideRootView();
			// 停止轮播
			stopAutoSlipping();
		}
	}

	public void setHeaderViews(List<HeaderImageView> imageViews) {
		// A null or empty list only shows a toast and leaves the current pages unchanged.
		if (imageViews != null && imageViews.size() != 0) {
			if (autoSlippingViewPager != null) {
				autoSlippingViewPager.setViews(imageViews);
				// 设置当前页
				autoSlippingViewPager.setCurrentPage(0);
				// 自动切换
				autoSlippingViewPager.setAutoLooper(true);
				// 自动轮播
				autoSlippingViewPager.setAutoSlipping(true);
				// 设置轮播时间
				autoSlippingViewPager.setLooperTime(5 * 1000);
				// 设置指示器间隔
				autoSlippingViewPager.setIndicatorPadding(6);
			}
		} else {
			UIHelper.toast(getActivity(), "the arguments views can not be null "
					+ "and the size of views must more than 0");
		}
	}

	/** 停止轮播 */
	public void stopAutoSlipping() {
		if (autoSlippingViewPager != null) {
			autoSlippingViewPager.stopAutoSlipping();
		}
	}

	/** 开始轮播 */
	public void startAutoSlipping() {
		if (autoSlippingViewPager != null) {
			autoSlippingViewPager.setAutoSlipping(true);
		}
	}

	/** 移除所有图片 */
	public void removeHeaderViews() {
		if (autoSlippingViewPager != null) {
			autoSlippingViewPager.removeViews();
		}
	}

	public static interface OnHeadViewClickedListener {
		void onClicked(int position);
	}
}
