/*
 * Builds a screen with a scrollable header strip above a ViewPager, where a subclass creates one
 * page per header. onCreateView links the two views: header clicks switch pages, page swipes move
 * the header selection, and the empty view retries. It then either requests headers or shows the
 * ones already in mHeaderList, which outlives the view. Answers from the cache and from the
 * network both pass through updateHeaderUI, which replaces the list and refreshes the strip and
 * the adapter. notifyHeaderSelected reports the selected header to the subclass and resumes its
 * page. It runs on the first headers, on page swipes and on tab resume.
 */
package com.telnovel.game.fragment.headerpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnovel.game.R;
import com.telnovel.game.fragment.TabContentFragment;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 上面一排可滚动的分页标头、下面ViewPager一页一个列表的页面基类。
 * 子类负责：请求标头(loadHeaders，结果交给 getHeaderLoadListener())、解析标头、为每个标头创建列表页。
 * 点标头切换页面；点已选中的标头通知该页 onHeaderReClicked；页面被选中时通知该页 onPageResume。
 */
public abstract class AbsHeaderPageFragment extends TabContentFragment {

	protected ScrollableHeader mHeaders;
	protected ViewPager mViewPager;
	protected NormalEmptyView mEmptyView;

	/**
	 * Read by the header strip, the pager adapter and the page listener. Within this class only
	 * updateHeaderUI changes it, and only with a non-empty list.
	 */
	private final List<ScrollableHeader.HeaderObject> mHeaderList = new ArrayList<ScrollableHeader.HeaderObject>();
	private HeaderPageAdapter mPagerAdapter;

	/** 请求标头数据，结果交给 getHeaderLoadListener() */
	public abstract void loadHeaders();

	/** 从缓存或服务器返回的内容解析出标头 */
	public abstract List<? extends ScrollableHeader.HeaderObject> getHeaderList(String content);

	/** 为标头创建列表页 */
	public abstract AbsPageListFragment getListFragment(ScrollableHeader.HeaderObject headerObject);

	public abstract String getHeaderKey();

	public abstract boolean getHeaderMore();

	/** 切换到某一页(统计等) */
	public abstract void onPageItemSelected(ScrollableHeader.HeaderObject headerObject);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.views_header_page, container, false);
		mHeaders = (ScrollableHeader) root.findViewById(R.id.headers);
		mViewPager = (ViewPager) root.findViewById(R.id.contentpages);
		mEmptyView = (NormalEmptyView) root.findViewById(R.id.empty_view);

		mHeaders.setHeaderKey(getHeaderKey());
		mHeaders.setHeaderMore(getHeaderMore());
		mHeaders.setHeaderListener(new ScrollableHeader.CommonHeaderListener() {
			@Override
			public void onHeaderClick(String headerId) {
				int position = mHeaders.getSelectedPosition();
				// Clicking the header that is already shown tells that page it was clicked again.
				// A different header moves the pager, and onPageSelected then syncs the selection.
				if (position == mViewPager.getCurrentItem()) {
					AbsPageListFragment page = getCurrentPage();
					if (page != null) {
						page.onHeaderReClicked(mHeaders.getSelectedHeader());
					}
				} else {
					mViewPager.setCurrentItem(position);
				}
			}
		});
		mPagerAdapter = new HeaderPageAdapter();
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Skips positions that have no entry in the header list.
				if (position < mHeaderList.size()) {
					mHeaders.setSelection(mHeaderList.get(position).getHeaderId(), true);
					notifyHeaderSelected();
				}
			}
		});
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEmptyView.setEmptyType(1);
				loadHeaders();
			}
		});
		// mHeaderList survives the view, so a recreated view shows the headers it already has
		// instead of requesting them again.
		if (mHeaderList.isEmpty()) {
			mEmptyView.setVisibility(View.VISIBLE);
			mEmptyView.setEmptyType(1);
			loadHeaders();
		} else {
			showHeaders();
		}
		return root;
	}

	/** 标头请求的回调：缓存和服务器数据都解析后刷新标头 */
	public RequestManager.DataLoadListener getHeaderLoadListener() {
		// Returns a new listener on each call. The cached and the server answer are handled the
		// same way apart from the isCache flag.
		return new RequestManager.DataLoadListener() {
			@Override
			public void onCacheLoaded(String content) {
				updateHeaderUI(true, content, parse(content));
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				updateHeaderUI(false, content, parse(content));
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// A failure shows the error state only while no headers have been shown. Headers
				// already shown stay.
				if (mHeaderList.isEmpty() && mEmptyView != null) {
					mEmptyView.setVisibility(View.VISIBLE);
					mEmptyView.setEmptyType(2);
				}
			}
		};
	}

	/**
	 * Turns any RuntimeException from a subclass parser into null, which updateHeaderUI treats
	 * like an empty result.
	 */
	private List<? extends ScrollableHeader.HeaderObject> parse(String content) {
		try {
			return getHeaderList(content);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * 用新的标头刷新界面；空列表只在没有任何标头且不是缓存时显示“无内容”。
	 *
	 * @param isCache 是否来自缓存
	 * @param content 原始内容(可为null)
	 */
	public void updateHeaderUI(boolean isCache, String content, List<? extends ScrollableHeader.HeaderObject> headers) {
		// An empty or unparsable result never clears existing headers. A cached one is ignored
		// entirely, so the server answer still decides whether the empty state appears.
		if (headers == null || headers.isEmpty()) {
			if (!isCache && mHeaderList.isEmpty() && mEmptyView != null) {
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyView.setEmptyType(3);
			}
			return;
		}
		// Read before clearing the list. With a cache answer followed by a server answer, only the
		// cache answer fires notifyHeaderSelected here.
		boolean first = mHeaderList.isEmpty();
		mHeaderList.clear();
		mHeaderList.addAll(headers);
		// Without a view, or while detached, the list is still stored, and onCreateView shows it
		// later.
		if (mHeaders != null && isAdded()) {
			showHeaders();
			if (first) {
				notifyHeaderSelected();
			}
		}
	}

	private void showHeaders() {
		// 12 density-independent pixels converted to pixels: at density 2.0 this gives 24 px of
		// left and right padding.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		mHeaders.setHeaderData(mHeaderList, pad, 0, pad, 0, 16, 14);
		// Must follow the list update so that getCount sees the new size. Because getItemPosition
		// returns POSITION_NONE, every page is rebuilt.
		mPagerAdapter.notifyDataSetChanged();
		// Moves the pager to the strip's selection without animation.
		mViewPager.setCurrentItem(mHeaders.getSelectedPosition(), false);
		mEmptyView.setVisibility(View.GONE);
	}

	/** 通知当前选中的标头和它的列表页 */
	public void notifyHeaderSelected() {
		// Can run before onCreateView, for example from an early onTabResume, so missing views
		// just return.
		if (mHeaders == null) {
			return;
		}
		ScrollableHeader.HeaderObject selected = mHeaders.getSelectedHeader();
		if (selected == null) {
			return;
		}
		onPageItemSelected(selected);
		AbsPageListFragment page = getCurrentPage();
		// A page that has not been instantiated yet, or is not added, is skipped.
		if (page != null && page.isAdded()) {
			page.onPageResume();
		}
	}

	public List<ScrollableHeader.HeaderObject> getHeaders() {
		return mHeaderList;
	}

	/**
	 * Looks the page up in the adapter's map of live pages. Returns null when the current position
	 * has no live page.
	 */
	protected AbsPageListFragment getCurrentPage() {
		if (mPagerAdapter == null || mViewPager == null) {
			return null;
		}
		return mPagerAdapter.getPage(mViewPager.getCurrentItem());
	}

	@Override
	public void onTabResume() {
		notifyHeaderSelected();
	}

	private class HeaderPageAdapter extends FragmentStatePagerAdapter {
		/**
		 * Maps each position to the page instance currently created for it, filled in
		 * instantiateItem and emptied in destroyItem.
		 */
		private final android.util.SparseArray<AbsPageListFragment> mPages = new android.util.SparseArray<AbsPageListFragment>();

		HeaderPageAdapter() {
			super(getChildFragmentManager());
		}

		@Override
		public Fragment getItem(int position) {
			// Creates a new page from the header at this position.
			return getListFragment(mHeaderList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass may return an existing or restored fragment instead of calling
			// getItem, so the page is recorded here.
			Object o = super.instantiateItem(container, position);
			if (o instanceof AbsPageListFragment) {
				mPages.put(position, (AbsPageListFragment) o);
			}
			return o;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removed before the superclass drops the fragment, so getPage never returns a
			// destroyed page.
			mPages.remove(position);
			super.destroyItem(container, position, object);
		}

		AbsPageListFragment getPage(int position) {
			return mPages.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// Treats every page as gone on notifyDataSetChanged, so a new header list rebuilds all
			// pages instead of keeping the old ones.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return mHeaderList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mHeaderList.get(position).getHeaderTitle();
		}
	}
}
