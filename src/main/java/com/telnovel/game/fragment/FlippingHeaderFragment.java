/*
 * Puts an auto-sliding image pager at the top of an XListView and forwards taps on its pages to an
 * optional listener. addListViewHeader creates the pager. Until then, show, hide, start, stop,
 * remove and setHeaderViews return without effect, and canScrollBack answers true. The pager
 * starts hidden with sliding stopped. setHeaderViews with a non-empty list reloads the images,
 * jumps to page 0 and restarts looping.
 */
package com.telnovel.game.fragment;

import com.telnovel.game.bean.HeaderImageInfo;
import com.telnovel.game.view.XListView;
import com.telnovel.game.view.autoslippingview.AutoSlippingViewPager;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.List;

/**
 * 列表顶部带自动轮播图的Tab页基类：轮播图作为XListView的头部。
 * 先调 addListViewHeader，其余方法在轮播图创建之前什么也不做。
 */
public abstract class FlippingHeaderFragment extends TabContentFragment {

	/**
	 * Interval between automatic slides, in milliseconds: 5000.
	 */
	private static final int LOOPER_TIME = 5 * 1000;

	/**
	 * Null until addListViewHeader, which is why every other method checks it first.
	 */
	private AutoSlippingViewPager autoSlippingViewPager;

	private OnHeadViewClickedListener listener;

	public interface OnHeadViewClickedListener {
		void onClicked(int index);
	}

	/** 本页对应的分页标头 */
	public abstract ScrollableHeader.HeaderObject getHeaderObject();

	/** 本页被选中时调用 */
	public void onPageResume() {
	}

	public void addListViewHeader(XListView listView) {
		autoSlippingViewPager = new AutoSlippingViewPager(getActivity());
		autoSlippingViewPager.setOnPageItemClickListener(new AutoSlippingViewPager.OnPageItemClickListener() {
			@Override
			public void onItemClicked(int position) {
				// The listener field is read at click time, so a listener set after
				// addListViewHeader still gets the clicks.
				if (listener != null) {
					listener.onClicked(position);
				}
			}
		});
		listView.addHeaderView(autoSlippingViewPager);
		autoSlippingViewPager.initXlistView(listView);
		// The header starts hidden with sliding stopped; it stays so until showHeadView and a
		// start call or setHeaderViews.
		hideHeadView();
	}

	/** 轮播图决定右滑是否返回上一页 */
	public boolean canScrollBack() {
		// Without a pager, nothing blocks the back swipe.
		return autoSlippingViewPager == null || autoSlippingViewPager.canScrollBack();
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
			stopAutoSlipping();
		}
	}

	/** 空列表不改变当前的轮播图 */
	public void setHeaderViews(List<? extends HeaderImageInfo> infos) {
		// A null or empty list keeps the current images, page and timing untouched.
		if (autoSlippingViewPager == null || infos == null || infos.isEmpty()) {
			return;
		}
		autoSlippingViewPager.setViews(infos);
		autoSlippingViewPager.setCurrentPage(0);
		autoSlippingViewPager.setAutoLooper(true);
		autoSlippingViewPager.setAutoSlipping(true);
		autoSlippingViewPager.setLooperTime(LOOPER_TIME);
		autoSlippingViewPager.setIndicatorPadding(6);
	}

	public void stopAutoSlipping() {
		if (autoSlippingViewPager != null) {
			autoSlippingViewPager.stopAutoSlipping();
		}
	}

	/**
	 * Only turns sliding back on; unlike setHeaderViews, it does not reset the page or the
	 * interval.
	 */
	public void startAutoSlipping() {
		if (autoSlippingViewPager != null) {
			autoSlippingViewPager.setAutoSlipping(true);
		}
	}

	public void removeHeaderViews() {
		if (autoSlippingViewPager != null) {
			autoSlippingViewPager.removeViews();
		}
	}
}
