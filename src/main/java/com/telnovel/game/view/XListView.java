/*
 * A ListView that turns drags past either end into pull-to-refresh and pull-to-load. onTouchEvent
 * grows the header's visible height or the footer's bottom margin as the finger moves, damped by
 * OFFSET_RADIO. On release it starts a refresh or load if the pull went past the threshold, then
 * animates the header or footer back through mScroller and computeScroll. Loading also starts when
 * the footer is tapped or when scrolling stops with the last row in view. The caller must call
 * stopRefresh or stopLoadMore when its work ends. The caller's scroll listener is stored and
 * forwarded, because this view is registered as its own listener.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 下拉刷新、上拉(或滑到底部)加载更多的ListView。
 * 头部是 XListViewHeaderNew，底部是 XListViewFooter。
 * 刷新/加载开始后不会重复回调，直到调用 stopRefresh()/stopLoadMore()；
 * setPullLoadEnable(false) 表示已到最后一页，之后不再加载更多。
 */
public class XListView extends ListView implements OnScrollListener {

	public interface IXListViewListener {
		void onRefresh(XListView listView);

		void onLoadMore(XListView listView);
	}

	/**
	 * Tells computeScroll whether the running animation applies to the header or to the footer.
	 */
	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	/**
	 * Footer bottom margin in px that must be exceeded to load on release.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/**
	 * Finger travel is divided by 1.8: a 90 px drag grows the header by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * Header height the pull must exceed to refresh. It may grow to the header content's measured
	 * height after the first layout.
	 */
	private static final int HEADER_HEIGHT_DP = 60;

	/**
	 * -1 means no touch is being tracked. It is reset on release or cancel.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	private int mScrollBack;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	public XListViewHeaderNew mHeaderView;
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private XListViewFooter mFooterView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * Makes sure the footer is added only once, across repeated setAdapter calls.
	 */
	private boolean mIsFooterReady = false;

	/**
	 * When false, move events are consumed without scrolling or pulling.
	 */
	private boolean mScrollable = true;
	private boolean mShowHeaders = false;
	private long mCacheTime;
	private long mSuccRefreshTime;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// Registers through super, because the override of setOnScrollListener only stores the
		// caller's listener.
		super.setOnScrollListener(this);
		mHeaderView = new XListViewHeaderNew(context);
		mHeaderViewHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
		// The header is added as not selectable and carries no data.
		addHeaderView(mHeaderView, null, false);
		mFooterView = new XListViewFooter(context);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer starts hidden; setPullLoadEnable(true) shows it.
		mFooterView.hide();
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed on the first pass, so the content height is read only once.
				mHeaderView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				View content = mHeaderView.getChildAt(0);
				// Example: at density 2 the threshold is 120 px. Content measured at 140 px raises
				// it to 140.
				if (content != null && content.getMeasuredHeight() > mHeaderViewHeight) {
					mHeaderViewHeight = content.getMeasuredHeight();
				}
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，且要在setAdapter之前
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/** 列表为空时显示的视图 */
	public void addEmptyView(View emptyView) {
		setEmptyView(emptyView);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable && !mPullRefreshing) {
			// The header collapses at once only if no refresh is running; otherwise it stays until
			// stopRefresh.
			mHeaderView.setVisiableHeight(0);
		}
	}

	/** false 表示没有更多数据，隐藏底部并不再加载 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			// Clearing the loading flag means a later enable can load again even if stopLoadMore
			// was never called.
			mPullLoading = false;
			mFooterView.hide();
		} else {
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	public boolean isPullLoadEnable() {
		return mEnablePullLoad;
	}

	public void setScrollable(boolean scrollable) {
		mScrollable = scrollable;
	}

	public void setShowHeaders(boolean show) {
		mShowHeaders = show;
	}

	public boolean isShowHeaders() {
		return mShowHeaders;
	}

	/** 当前数据(缓存)的时间 */
	public void setCacheTime(long time) {
		mCacheTime = time;
	}

	/** 最近一次成功刷新的时间 */
	public void setSuccRefreshTime(long time) {
		mSuccRefreshTime = time;
		// The cache time only moves forward: cache 100 with a refresh at 80 stays 100, while a
		// refresh at 120 raises it to 120.
		if (time > mCacheTime) {
			mCacheTime = time;
		}
	}

	public long getCacheTime() {
		return mCacheTime;
	}

	public long getSuccRefreshTime() {
		return mSuccRefreshTime;
	}

	public boolean isRefreshing() {
		return mPullRefreshing;
	}

	public boolean isLoadingMore() {
		return mPullLoading;
	}

	/** 代码触发刷新：显示刷新头并回调 onRefresh */
	public void startRefresh() {
		startRefreshUI();
		if (mListViewListener != null) {
			mListViewListener.onRefresh(this);
		}
	}

	/** 只显示刷新中的头部，不回调 */
	public void startRefreshUI() {
		mPullRefreshing = true;
		mHeaderView.setVisiableHeight(mHeaderViewHeight);
		mHeaderView.setState(XListViewHeaderNew.STATE_REFRESHING);
		// Jumps to the top so the refreshing header is in view.
		setSelection(0);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// Shows the success state and animates the header away. Calling this when no refresh
			// is running does nothing.
			mHeaderView.setState(XListViewHeaderNew.STATE_SUCC);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	private void updateHeaderHeight(float delta) {
		// The new height is the current visible height plus the damped finger delta, which is
		// negative when pushing up.
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			// Crossing the threshold switches between ready and normal. The state is left alone
			// during a refresh or when refresh is disabled.
			if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
				mHeaderView.setState(XListViewHeaderNew.STATE_READY);
			} else {
				mHeaderView.setState(XListViewHeaderNew.STATE_NORMAL);
			}
		}
		// Keeps the list pinned to the top while the header grows.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		// Nothing to animate when the header is already collapsed.
		if (height == 0) {
			mHeaderView.setVisiableHeight(0);
			return;
		}
		// 刷新中且头部没有完全拉出时不回弹
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		// At rest the header collapses to 0. While refreshing and pulled too far, it settles at
		// the threshold: for example, 200 animates to 120.
		int finalHeight = 0;
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		mScrollBack = SCROLLBACK_HEADER;
		// Animates from the current height by the difference, over 400 ms. computeScroll applies
		// each value.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			// Example: margin 30 plus a delta of 25 is 55, which is above 50, so the footer shows
			// ready.
			if (height > PULL_LOAD_MORE_DELTA) {
				mFooterView.setState(XListViewFooter.STATE_READY);
			} else {
				mFooterView.setState(XListViewFooter.STATE_NORMAL);
			}
		}
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		// Refused while loading is disabled, a load is already running or a refresh is running.
		if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore(this);
		}
	}

	/**
	 * Unlike startRefresh, the header height is not set here, because the user has already pulled
	 * it past the threshold. resetHeaderHeight then settles it.
	 */
	private void startPullRefresh() {
		mPullRefreshing = true;
		mHeaderView.setState(XListViewHeaderNew.STATE_REFRESHING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If no DOWN was seen, the first event seeds mLastY so the first delta is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen coordinates; a positive delta means the finger moved down.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (!mScrollable) {
				return true;
			}
			// The header takes the move when the list is at the top and the header is showing or
			// the finger pulls down. Returning true skips the list's own scrolling while the
			// header grows.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				return true;
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// An upward move (negative delta) enlarges the footer margin. The event still
				// reaches the list, which is not consumed here.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Any other action, such as up or cancel, ends the drag and resolves the header and
		// footer.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
					startPullRefresh();
				}
				resetHeaderHeight();
			}
			// getCount includes the header and footer views, so the last position is the footer
			// row.
			if (getLastVisiblePosition() == getCount() - 1) {
				if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Each frame applies the next animated value and asks for another frame until the 400 ms
		// animation ends.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在最后一项时自动加载下一页
		if (scrollState == SCROLL_STATE_IDLE && getAdapter() != null && getCount() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
