/*
 * Drives a pull-to-refresh container from one signed offset and one status field. Touch handling
 * sets mStatus and mOffset, and setOffset requests a new layout, after which onMeasure and
 * onLayout place the target, header and footer from that offset. On release, onRelease either
 * springs back to 0 or hands off to setRefreshing(true) or setLoadingMore(true). Those calls hold
 * the header or footer open and call the listener; the caller must later pass false to put it
 * away. No further drag starts while either one runs.
 */
package com.evnolin.android.component.swipe.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.evnolin.android.component.swipe.view.event.OnLoadMoreListener;
import com.evnolin.android.component.swipe.view.event.OnRefreshListener;

/**
 * Pull-to-refresh and pull-up-to-load-more container. It holds a target view (the list), a
 * refresh header above it and a load-more footer below it. Dragging down at the top of the target
 * pulls the header in; released past the header's height it refreshes. Dragging up at the bottom
 * pulls the footer in the same way, and with auto load more the footer strategies load when the
 * list reaches its end.
 * <p>
 * Styles (header and footer): {@link #STYLE_CLASSIC} moves the target with the header,
 * {@link #STYLE_ABOVE} slides the header over a still target, {@link #STYLE_BLEW} uncovers a still
 * header under the moving target, {@link #STYLE_SCALE} stretches the header with the drag. Footer
 * style {@link #STYLE_STATE_FLOW} is pulled like the classic one and shows load states;
 * {@link #STYLE_STATE_OUT} keeps the footer out of this layout (the list shows it as its last
 * row).
 */
public class SwipeLayout extends ViewGroup {
    public static final int STYLE_CLASSIC = 0;
    public static final int STYLE_ABOVE = 1;
    public static final int STYLE_BLEW = 2;
    public static final int STYLE_SCALE = 3;
    public static final int STYLE_STATE_FLOW = 4;
    public static final int STYLE_STATE_OUT = 5;

    /**
     * The status sign matches mOffset: positive values belong to the header and negative ones to
     * the footer.
     */
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING_TO_REFRESH = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_SWIPING_TO_LOAD_MORE = -1;
    private static final int STATUS_LOADING_MORE = -2;

    /**
     * The content moves half as far as the finger, so a 100 px drag changes the offset by 50.
     */
    private static final float DRAG_RATIO = 0.5f;

    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = false;
    private int mHeaderStyle = STYLE_CLASSIC;
    private int mFooterStyle = STYLE_CLASSIC;

    private int mStatus = STATUS_DEFAULT;
    /**
     * How far the content is pulled: positive pulls the header in, negative the footer.
     */
    private int mOffset;
    /**
     * Set when a refresh starts before the header has a measured height; onLayout then opens the
     * header to that height and clears the flag.
     */
    private boolean mPendingRefresh;
    /**
     * Natural height of a scale style header, measured before it is stretched to the pull.
     */
    private int mHeaderHeight;
    /**
     * A move must go further than this from the down point before it counts as a drag.
     */
    private final int mTouchSlop;
    /**
     * Down point for the slop test; mLastY below follows the finger for the per-move deltas in
     * onTouchEvent.
     */
    private float mDownY;
    private float mLastY;
    /**
     * True once this layout owns the gesture; onInterceptTouchEvent returns it, so the children
     * stop getting the moves.
     */
    private boolean mDragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A layout may name its children with the swipe ids.
        View header = findViewById(R.id.sv_swipe_header);
        View target = findViewById(R.id.sv_swipe_target);
        View footer = findViewById(R.id.sv_swipe_footer);
        if (header != null) {
            mHeaderView = header;
        }
        if (target != null) {
            mTargetView = target;
        }
        if (footer != null) {
            mFooterView = footer;
        }
    }

    // ---------------------------------------------------------------- views

    public void setRefreshHeaderView(@Nullable View view) {
        // The old header is removed only when it is a child here and differs from the new one. A
        // view that already has another parent becomes the header but is not added, and null
        // clears the header.
        if (mHeaderView != null && mHeaderView != view && mHeaderView.getParent() == this) {
            removeView(mHeaderView);
        }
        mHeaderView = view;
        if (view != null && view.getParent() == null) {
            addView(view, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        updateVisibility();
    }

    public void setLoadMoreFooterView(@Nullable View view) {
        if (mFooterView != null && mFooterView != view && mFooterView.getParent() == this) {
            removeView(mFooterView);
        }
        mFooterView = view;
        // Under STYLE_STATE_OUT the footer is only remembered, not added, so footerHeight() stays
        // 0 and canPullLoadMore() is false. setFooterSwipeStyle does not move an existing footer,
        // so the style must be set before the footer.
        if (view != null && view.getParent() == null && mFooterStyle != STYLE_STATE_OUT) {
            addView(view, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        updateVisibility();
    }

    public View getFooterView() {
        return mFooterView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public View getTargetView() {
        return mTargetView;
    }

    /**
     * The target gets the swipe target id; a target not yet in this layout is added to it.
     */
    public void setTargetView(View view) {
        mTargetView = view;
        if (view.getId() == View.NO_ID) {
            view.setId(R.id.sv_swipe_target);
        }
        if (view.getParent() == null) {
            // addView without params gets MATCH_PARENT params from generateDefaultLayoutParams.
            addView(view);
        }
        // bringToFront makes the header the last child, so it draws over the target. This happens
        // only here, so the header and STYLE_ABOVE must be set before the target.
        if (mHeaderView != null && mHeaderStyle == STYLE_ABOVE) {
            mHeaderView.bringToFront();
        }
    }

    // ---------------------------------------------------------------- settings

    public void setRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        // A disabled header becomes GONE, so onMeasure skips it and canRefresh() is false.
        mRefreshEnabled = enabled;
        updateVisibility();
    }

    public boolean isRefreshEnabled() {
        return mRefreshEnabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        updateVisibility();
    }

    public boolean isLoadMoreEnabled() {
        return mLoadMoreEnabled;
    }

    public void setHeaderSwipeStyle(int style) {
        // Only asks for a new layout; children are neither raised nor re-added for the new style.
        mHeaderStyle = style;
        requestLayout();
    }

    public void setFooterSwipeStyle(int style) {
        mFooterStyle = style;
        requestLayout();
    }

    public int getHeaderStyle() {
        return mHeaderStyle;
    }

    public int getFooterStyle() {
        return mFooterStyle;
    }

    // ---------------------------------------------------------------- states

    public boolean isRefreshing() {
        return mStatus == STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return mStatus == STATUS_LOADING_MORE;
    }

    /**
     * true: pulls the header in and tells the refresh listener; false: puts it away.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // A running load more does not block this. mStatus then becomes REFRESHING, so a later
            // setLoadingMore(false) no longer matches it.
            if (!mRefreshEnabled || mStatus == STATUS_REFRESHING) {
                return;
            }
            mStatus = STATUS_REFRESHING;
            // Before the first layout the measured height is 0, so headerHeight() below gives 0
            // and the pending flag opens the header later.
            if (mHeaderView != null && mHeaderView.getMeasuredHeight() == 0) {
                // not measured yet: open it after the next layout
                mPendingRefresh = true;
            }
            setOffset(headerHeight());
            if (mRefreshListener != null) {
                // The listener is called synchronously here, whether the refresh came from a pull
                // or from code.
                mRefreshListener.onRefresh();
            }
        } else if (mStatus == STATUS_REFRESHING || mStatus == STATUS_SWIPING_TO_REFRESH) {
            // Stopping acts only on a refresh or a refresh drag; while loading more it leaves the
            // footer where it is.
            mStatus = STATUS_DEFAULT;
            mPendingRefresh = false;
            setOffset(0);
        }
    }

    /**
     * true: pulls the footer in and tells the load-more listener; false: puts it away.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            // Unlike refresh, load more cannot start while a refresh runs.
            if (!mLoadMoreEnabled || mStatus == STATUS_LOADING_MORE || mStatus == STATUS_REFRESHING) {
                return;
            }
            mStatus = STATUS_LOADING_MORE;
            // A STATE_OUT footer lives in the list, so nothing here moves.
            setOffset(mFooterStyle == STYLE_STATE_OUT ? 0 : -footerHeight());
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        } else if (mStatus == STATUS_LOADING_MORE || mStatus == STATUS_SWIPING_TO_LOAD_MORE) {
            mStatus = STATUS_DEFAULT;
            setOffset(0);
        }
    }

    private int headerHeight() {
        // A stretched scale header's measured height equals the pull, so the natural height saved
        // in onMeasure is used. With a natural 120 pulled to 200, this returns 120, not 200.
        if (mHeaderView != null && mHeaderStyle == STYLE_SCALE && mOffset > 0) {
            return mHeaderHeight;
        }
        return mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
    }

    private int footerHeight() {
        // A footer that is not a child here counts as height 0.
        return mFooterView == null || mFooterView.getParent() != this ? 0 : mFooterView.getMeasuredHeight();
    }

    /**
     * onLayout positions every child from mOffset, and a scale header has to be measured again, so
     * each change asks for a new layout and a redraw.
     */
    private void setOffset(int offset) {
        mOffset = offset;
        requestLayout();
        invalidate();
    }

    private void updateVisibility() {
        if (mHeaderView != null) {
            mHeaderView.setVisibility(mRefreshEnabled ? VISIBLE : GONE);
        }
        // A footer that is not a child here belongs to the list, which handles its visibility.
        if (mFooterView != null && mFooterView.getParent() == this) {
            mFooterView.setVisibility(mLoadMoreEnabled ? VISIBLE : GONE);
        }
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets this layout's own size; the children are then measured inside the
        // padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // Math.max keeps the spec at 0 when the padding is wider than the view.
        int exactWidth = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mTargetView) {
                // The target always fills the inner area exactly; it is moved by layout, never
                // resized.
                child.measure(exactWidth, MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
            } else if (child == mHeaderView && mHeaderStyle == STYLE_SCALE && mOffset > 0) {
                // A scale header is measured twice: first at its natural height, which is saved,
                // then at exactly the pull. Pulled to 200 with a natural height of 120,
                // mHeaderHeight becomes 120 and the measured height 200.
                child.measure(exactWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mHeaderHeight = child.getMeasuredHeight();
                child.measure(exactWidth, MeasureSpec.makeMeasureSpec(mOffset, MeasureSpec.EXACTLY));
            } else {
                // Headers and footers in every other case take their natural height.
                child.measure(exactWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mPendingRefresh && mHeaderView != null && mHeaderView.getMeasuredHeight() > 0) {
            mPendingRefresh = false;
            // This sets the field directly without setOffset, since a layout is already in
            // progress.
            mOffset = mHeaderView.getMeasuredHeight();
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        // The signed offset is split in two: an mOffset of -80 gives a headerOffset of 0 and a
        // footerOffset of -80.
        int headerOffset = Math.max(mOffset, 0);
        int footerOffset = Math.min(mOffset, 0);
        if (mTargetView != null && mTargetView.getParent() == this) {
            int targetTop = top;
            // The target follows the header down except under STYLE_ABOVE; with a classic header
            // and offset 150, its top is the padding plus 150.
            if (headerOffset > 0 && mHeaderStyle != STYLE_ABOVE) {
                targetTop += headerOffset;
            }
            if (footerOffset < 0 && mFooterStyle != STYLE_ABOVE) {
                targetTop += footerOffset;
            }
            mTargetView.layout(left, targetTop, left + width, targetTop + height);
        }
        if (mHeaderView != null && mHeaderView.getParent() == this) {
            int h = mHeaderView.getMeasuredHeight();
            int headerTop;
            // A BLEW header is pinned at the top and uncovered by the target. A SCALE header is
            // pinned at the top with its height equal to the pull. Every other style hangs the
            // header above the target: with h 120 and offset 60, headerTop is top minus 60, and at
            // offset 0 it is fully hidden.
            switch (mHeaderStyle) {
                case STYLE_BLEW:
                    headerTop = top;
                    break;
                case STYLE_SCALE:
                    headerTop = top;
                    h = headerOffset;
                    break;
                default:
                    headerTop = top + headerOffset - h;
                    break;
            }
            mHeaderView.layout(left, headerTop, left + width, headerTop + h);
        }
        if (mFooterView != null && mFooterView.getParent() == this) {
            int h = mFooterView.getMeasuredHeight();
            // A BLEW footer is pinned at the bottom. Any other footer hangs below the target and
            // rises with the offset: with a height of 1000 and an offset of -80, its top is top
            // plus 920.
            int footerTop = mFooterStyle == STYLE_BLEW ? top + height - h : top + height + footerOffset;
            mFooterView.layout(left, footerTop, left + width, footerTop + h);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the layout.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Only margin params are accepted; others are converted by
        // generateLayoutParams(LayoutParams).
        return p instanceof MarginLayoutParams;
    }

    // ---------------------------------------------------------------- touch

    private boolean canRefresh() {
        // canScrollVertically(-1) is false when the target is already at its top.
        return mRefreshEnabled && mHeaderView != null && mTargetView != null
                && !mTargetView.canScrollVertically(-1);
    }

    private boolean canPullLoadMore() {
        // The footer must be a child here, and canScrollVertically(1) must be false, meaning the
        // target is at its bottom.
        return mLoadMoreEnabled && mFooterView != null && mFooterView.getParent() == this
                && mTargetView != null && !mTargetView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts undecided; only a move can start a drag.
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // While a refresh or load runs, moves go to the children.
                if (mStatus == STATUS_REFRESHING || mStatus == STATUS_LOADING_MORE) {
                    break;
                }
                // The distance is measured from the down point, so the slop counts the whole
                // movement. With a slop of 16, a dy of 20 at the target's top starts a refresh
                // drag, and a dy of -20 at its bottom starts a load drag.
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && canRefresh()) {
                    mDragging = true;
                    mStatus = STATUS_SWIPING_TO_REFRESH;
                } else if (dy < -mTouchSlop && canPullLoadMore()) {
                    mDragging = true;
                    mStatus = STATUS_SWIPING_TO_LOAD_MORE;
                }
                mLastY = ev.getY();
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the children.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down makes the moves arrive here when no child took the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    // Not dragging yet: the same slop test runs here, and the result tells whether
                    // the drag started.
                    return onInterceptTouchEvent(ev);
                }
                float delta = (ev.getY() - mLastY) * DRAG_RATIO;
                // Only the whole pixels of delta are taken off the finger, so the remainder
                // carries over. A 7 px move gives a delta of 3.5, moves the offset by 3 and
                // advances mLastY by 6, leaving 1 px for the next move.
                mLastY += (int) delta / DRAG_RATIO;
                int offset = mOffset + (int) delta;
                if (mStatus == STATUS_SWIPING_TO_REFRESH) {
                    // The pull is clamped between 0 and half the height, so a layout 800 tall
                    // stops at 400.
                    setOffset(Math.max(0, Math.min(offset, getHeight() / 2)));
                } else if (mStatus == STATUS_SWIPING_TO_LOAD_MORE) {
                    // Same clamp for the footer, between minus half the height and 0.
                    setOffset(Math.min(0, Math.max(offset, -getHeight() / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Only a gesture this layout was dragging is settled on release; the rest are
                    // not consumed.
                    mDragging = false;
                    onRelease();
                    return true;
                }
                return false;
            default:
                // Other actions, such as extra pointers, are consumed only while dragging.
                return mDragging;
        }
    }

    /**
     * Past the header (footer) height the pull starts the refresh (load); short of it, it goes back.
     */
    private void onRelease() {
        if (mStatus == STATUS_SWIPING_TO_REFRESH) {
            // The status is reset first, so a pull that springs back ends in DEFAULT. With a
            // header 120 tall, releasing at 150 refreshes and releasing at 100 returns to 0; a
            // zero-height header never refreshes.
            mStatus = STATUS_DEFAULT;
            if (mOffset >= headerHeight() && headerHeight() > 0) {
                setRefreshing(true);
            } else {
                setOffset(0);
            }
        } else if (mStatus == STATUS_SWIPING_TO_LOAD_MORE) {
            mStatus = STATUS_DEFAULT;
            // Same rule for the footer, with the offset's sign flipped: footer 80, released at -90
            // loads, at -50 springs back.
            if (-mOffset >= footerHeight() && footerHeight() > 0) {
                setLoadingMore(true);
            } else {
                setOffset(0);
            }
        }
    }
}
