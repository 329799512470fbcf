/*
 * Extends a ListView with pull-down-to-refresh at the top and pull-up-to-load at the bottom, and
 * reports which way the user is scrolling. onTouchEvent runs two separate state machines:
 * flushNewState for the header and flushMoreState for the footer. In each, the drag distance
 * divided by RATIO sets the header's top padding or the footer's bottom padding. On release, a
 * state that has reached RELEASE_To_REFRESH becomes REFRESHING and the registered listeners are
 * called, and the caller later ends it with onHeaderRefreshComplete or onFooterRefreshComplete.
 * Padding changes after release are animated by two Scrollers stepped by this view's run method,
 * and headerStateHandler times the header's delayed hide and the release of its animation
 * drawables.
 */
package com.telnovel.game.shouyougame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.zenlanor.fz.syframework.ui.view.IRefreshListener;
import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.telnovel.game.R;
import com.telnovel.game.util.L;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own scroll listener, gesture listener and animation runnable, and passes header
 * and footer refresh calls on to every registered listener.
 */
public class DropDownUpListView extends ListView implements IRefreshListener.OnHeaderRefreshListener,
        IRefreshListener.OnFooterRefreshListener, AbsListView.OnScrollListener, Runnable, GestureDetector.OnGestureListener {
    /**
     * SCROLL_DIRE_UP is reported when the finger moves down the screen by more than
     * SCROLL_DIRECTION pixels, or a fling ends lower than it began; SCROLL_DIRE_DOWN is reported
     * for the opposite motion. A value is reported only when it differs from the last one
     * reported.
     */
    public interface OnScrollDirectionListener {
        static final int SCROLL_DIRE_UP = 1;
        static final int SCROLL_DIRE_DOWN = 2;
        void onScrollDirectionChanged(int scrollDire);
    }

    /**
     * Minimum vertical travel in pixels since the last baseline before a new scroll direction is
     * reported.
     */
    private static final int SCROLL_DIRECTION = 10;

    /**
     * Baseline Y for direction detection; 0 means no baseline, and the next move event sets one.
     */
    private int currentY;
    /**
     * -1 means nothing has been reported yet, so the first movement past the threshold in either
     * direction is reported.
     */
    private int scrollDirection = -1;
    private AbsListView.OnScrollListener mOnScrollListener;
    private OnScrollDirectionListener mOnScrollDirectionListener;

    /**
     * Drag distance is divided by this, so the finger must travel twice the header or footer
     * height to reach RELEASE_To_REFRESH.
     */
    private static final int RATIO = 2;
    private static final int DEFAULT_BOTTOM_WIDTH = 10;

    /**
     * The header uses every state except FINISH, and the footer uses every state except
     * REFRESHING_DONE.
     */
    private static final int RELEASE_To_REFRESH = 0;
    private static final int PULL_To_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int DONE = 4;
    private static final int REFRESHING_DONE = 3;
    private static final int FINISH = 5;

    private LinearLayout headView;
    private ImageView headArrowImageView;
    private ImageView headProgressBar;

    private LinearLayout footView;
    private ProgressBar footProgressBar;
    private TextView footTipsTextview;

    /**
     * Measured natural height of the header; a top padding of minus this value hides it, and it is
     * also the pull distance that triggers RELEASE_To_REFRESH.
     */
    private int headContentHeight;

    private int footContentHeight;
    /**
     * Y where the current pull began, shared by the header and footer logic; the two recorded
     * flags decide which of them it belongs to.
     */
    private int startY;


    /**
     * Updated in onScroll; 0 means the header row is on screen.
     */
    private int firstVisibleIndex;

    /**
     * One past the last visible position; it equals the wrapped adapter's count, which includes
     * the header and footer rows, when the footer row is on screen.
     */
    private int endVisibleIndex;
    private int flushNewState;
    private int flushMoreState;
    /**
     * These animate the header's top padding and the footer's bottom padding after release; run
     * applies their current values.
     */
    private Scroller mHeaderScroller;
    private Scroller mFooterScroller;
    // 用于保证startY的值在一个完整的touch事件中只被记录一次
    private boolean isHeaderRecored;
    private boolean isFooterRecored;

    /**
     * Set on the move from DONE to PULL_To_REFRESH so that changeHeaderViewByState restarts the
     * one-shot pull animation.
     */
    private boolean isHeaderBack;

    private boolean isFooterBack;

    private float mLastY;

    private RotateAnimation animation;
    private RotateAnimation reverseAnimation;
    private AnimationDrawable pullAnimation;
    private AnimationDrawable progressAnimation;

    private boolean isSupportHeaderRefersh;
    private boolean isSupportFooterRefersh;
    private Context mContext;

    private List<IRefreshListener.OnHeaderRefreshListener> headerListenerList;
    private List<IRefreshListener.OnFooterRefreshListener> footerListenerList;

    private GestureDetector mGestureDetector;
    private int mAnimationDuration = 500;
    /**
     * Last refresh time in epoch milliseconds; 0 means unset, and start30MinuteReflush then does
     * nothing.
     */
    private long cacheTime = 0;

    /**
     * Each constructor creates both listener lists and stores the context before init, because the
     * setters and the text lookups depend on them.
     */
    public DropDownUpListView(Context context) {
        super(context);
        headerListenerList = new ArrayList<IRefreshListener.OnHeaderRefreshListener>();
        footerListenerList = new ArrayList<IRefreshListener.OnFooterRefreshListener>();
        mContext = context;
        init(context);
    }

    public DropDownUpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerListenerList = new ArrayList<IRefreshListener.OnHeaderRefreshListener>();
        footerListenerList = new ArrayList<IRefreshListener.OnFooterRefreshListener>();
        mContext = context;
        init(context);
    }

    public DropDownUpListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerListenerList = new ArrayList<IRefreshListener.OnHeaderRefreshListener>();
        footerListenerList = new ArrayList<IRefreshListener.OnFooterRefreshListener>();
        mContext = context;
        init(context);
    }

    /**
     * Builds the header and footer rows, measures them, hides each behind negative padding,
     * attaches them as non-selectable list rows and sets both state machines to DONE.
     */
    private void init(Context context) {
        mHeaderScroller = new Scroller(context);
        mFooterScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, this);
        mGestureDetector.setIsLongpressEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with no parent, so the view has no layout params yet; measureView supplies them
        // before its height is read.
        headView = (LinearLayout) inflater.inflate(R.layout.xlistview_header_new, null);

        headArrowImageView = (ImageView) headView.findViewById(R.id.xlistview_header_arrow);
        headProgressBar = (ImageView) headView.findViewById(R.id.xlistview_header_progressbar);
        pullAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.xlist_header_pull);
        headArrowImageView.setBackgroundDrawable(pullAnimation);
        headArrowImageView.setVisibility(View.VISIBLE);
        // One-shot means the frame animation plays once per start call instead of looping.
        pullAnimation.setOneShot(true);

        pullAnimation.start();

        // The header must be measured here because it has not been laid out yet, and its padding
        // is set from this height.
        measureView(headView);

        headContentHeight = headView.getMeasuredHeight();
        headView.setPadding(0, -1 * headContentHeight, 0, 0);
        headView.invalidate();

        footView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, null);

        footProgressBar = (ProgressBar) footView.findViewById(R.id.xlistview_footer_progressbar);
        footTipsTextview = (TextView) footView.findViewById(R.id.xlistview_footer_hint_textview);

        measureView(footView);

        footContentHeight = footView.getMeasuredHeight();

        // Hides the footer the same way as the header before any drag; later drag and animation
        // code changes its bottom padding instead.
        footView.setPadding(0, -1 * footContentHeight, 0, 0);
        footView.invalidate();

        addHeaderView(headView, null, false);
        addFooterView(footView, null, false);

        // Registering this view with the superclass keeps its own onScroll running; the overridden
        // setOnScrollListener only stores an outside listener to forward to.
        super.setOnScrollListener(this);

        // Rotates the view about its centre from 0 to 180 degrees in 250 ms and keeps the final
        // angle; the reverse animation goes back in 200 ms.
        animation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250);
        animation.setFillAfter(true);

        reverseAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(200);
        reverseAnimation.setFillAfter(true);
        flushNewState = DONE;
        flushMoreState = DONE;
    }

    public void setOnScrollDirectionListener(OnScrollDirectionListener onScrollDirectionListener) {
        this.mOnScrollDirectionListener = onScrollDirectionListener;
    }

    /**
     * Overridden so that outside callers cannot replace this view as the real scroll listener;
     * their listener is stored and called from onScroll and onScrollStateChanged.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisiableItem, int visibleCell, int totalItemCount) {
        firstVisibleIndex = firstVisiableItem;
        endVisibleIndex = firstVisiableItem + visibleCell;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisiableItem, visibleCell, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        if (mLastY == -1) {
            mLastY = event.getRawY();
            setRefreshTime(cacheTime);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The header takes priority: when both the top and the bottom are visible, the
                // pull is recorded for the header only.
                if (isSupportHeaderRefersh && firstVisibleIndex == 0 && !isHeaderRecored) {
                    isHeaderRecored = true;
                    startY = (int) event.getY();
                } else if (isSupportFooterRefersh && endVisibleIndex == getAdapter().getCount() && !isFooterRecored) {
                    isFooterRecored = true;
                    startY = (int) event.getY();
                }
                currentY = (int) event.getY();
                break;

            // UP has no break, so UP and CANCEL share the same release handling.
            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:
                // A header that was pulled but not far enough slides back to hidden. One that
                // reached RELEASE_To_REFRESH starts refreshing, and any footer load is ended first
                // so that the two do not run at once.
                if (isSupportHeaderRefersh && flushNewState != REFRESHING) {// 不在刷新中
                    if (flushNewState == PULL_To_REFRESH) {
                        flushNewState = DONE;
                        changeHeaderViewByState();
                        mLastY = -1;
                    } else if (flushNewState == RELEASE_To_REFRESH) {
                        flushNewState = REFRESHING;
                        onFooterRefreshComplete();
                        changeHeaderViewByState();
                        onHeaderRefresh();
                    }
                }
                // Clearing the recorded flags lets the next gesture capture a fresh startY.
                isHeaderRecored = false;
                isHeaderBack = false;

                // Mirrors the header logic; a footer in FINISH matches neither branch, so release
                // does nothing.
                if (isSupportFooterRefersh && flushMoreState != REFRESHING) {
                    if (flushMoreState == PULL_To_REFRESH) {
                        flushMoreState = DONE;
                        changeFooterViewByState();
                        mLastY = -1;
                    } else if (flushMoreState == RELEASE_To_REFRESH) {
                        flushMoreState = REFRESHING;
                        changeFooterViewByState();
                        onFooterRefresh();
                    }
                }
                isFooterRecored = false;
                isFooterBack = false;
                // Resets the direction baseline so that the next gesture starts a new one.
                currentY = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                int tempY = (int) event.getY();
                if (currentY == 0) {
                    currentY = tempY;
                }
                // After each report the baseline moves to the current Y, so a reversal needs
                // another 10 pixels of travel in the new direction before it is reported.
                if (mOnScrollDirectionListener != null && (tempY - currentY) > SCROLL_DIRECTION && scrollDirection != OnScrollDirectionListener.SCROLL_DIRE_UP) {
                    scrollDirection = OnScrollDirectionListener.SCROLL_DIRE_UP;
                    mOnScrollDirectionListener.onScrollDirectionChanged(scrollDirection);
                    currentY = tempY;
                } else if (mOnScrollDirectionListener != null && (tempY - currentY) < -SCROLL_DIRECTION && scrollDirection != OnScrollDirectionListener.SCROLL_DIRE_DOWN) {
                    scrollDirection = OnScrollDirectionListener.SCROLL_DIRE_DOWN;
                    mOnScrollDirectionListener.onScrollDirectionChanged(scrollDirection);
                    currentY = tempY;
                }

                // A drag that began mid-list and reached the top or bottom during the move starts
                // recording here, at the point where the edge came into view.
                if (!isHeaderRecored && firstVisibleIndex == 0 && isSupportHeaderRefersh) {
                    isHeaderRecored = true;
                    startY = tempY;
                } else if (!isFooterRecored && endVisibleIndex == getAdapter().getCount() && isSupportFooterRefersh) {
                    isFooterRecored = true;
                    startY = tempY;
                }
                //头部刷新控件处理
                if (isHeaderRecored && isSupportHeaderRefersh && flushNewState != REFRESHING) {
                    if (flushNewState == DONE) {
                        if (tempY - startY > 0) {
                            flushNewState = PULL_To_REFRESH;
                            isHeaderBack = true;
                            changeHeaderViewByState();
                        }
                    } else if (flushNewState == PULL_To_REFRESH) {
                        // Keeps the list pinned at the top while the header is being pulled.
                        setSelection(0);
                        // Example: with headContentHeight 100 and a drag of 240 px, 240 / 2 = 120
                        // ≥ 100, so the state becomes RELEASE_To_REFRESH; the padding below
                        // becomes 120 − 100 = 20, pushing the header 20 px below its natural
                        // position.
                        if (((tempY - startY) / RATIO) >= headContentHeight) {
                            flushNewState = RELEASE_To_REFRESH;
                            changeHeaderViewByState();
                        } else if (tempY - startY <= 0) {
                            flushNewState = DONE;
                            changeHeaderViewByState();
                        }
                    } else if (flushNewState == RELEASE_To_REFRESH) {
                        setSelection(0);
                        if (((tempY - startY) / RATIO) < headContentHeight && (tempY - startY) > 0) {
                            flushNewState = PULL_To_REFRESH;
                            changeHeaderViewByState();
                        } else if (tempY - startY <= 0) {
                            flushNewState = DONE;
                            changeHeaderViewByState();
                        }
                    }
                    if (flushNewState == PULL_To_REFRESH) {
                        // Top padding grows from −headContentHeight toward 0 as the drag grows, so
                        // the header slides into view in step with the finger.
                        headView.setPadding(0, -1 * headContentHeight + (tempY - startY) / RATIO, 0, 0);
                    }
                    if (flushNewState == RELEASE_To_REFRESH) {
                        headView.setPadding(0, (tempY - startY) / RATIO - headContentHeight, 0, 0);
                    }
                }

                int panelCount = getHeight() - getChildAt(getChildCount() > 1 ? 1 : 0).getHeight() * (getLastVisiblePosition() - getFirstVisiblePosition());
                //尾部刷新控件处理
                if (isFooterRecored && isSupportFooterRefersh && flushMoreState != REFRESHING) {
                    if (flushMoreState == DONE) {
                        if (startY - tempY > 0) {
                            flushMoreState = PULL_To_REFRESH;
                            changeFooterViewByState();
                        }
                    } else if (flushMoreState == PULL_To_REFRESH) {
                        // Keeps the footer row in view while it is being pulled.
                        setSelection(getAdapter().getCount());
                        // 如果手指上推的高度超过，则更改状态
                        if (((startY - tempY) / RATIO) >= footContentHeight) {
                            flushMoreState = RELEASE_To_REFRESH;
                            isFooterBack = true;
                            changeFooterViewByState();
                        } else if (startY - tempY <= 0) {
                            flushMoreState = DONE;
                            changeFooterViewByState();
                        }
                    } else if (flushMoreState == RELEASE_To_REFRESH) {
                        setSelection(getAdapter().getCount());
                        if (((startY - tempY) / RATIO) < footContentHeight && startY - tempY > 0) {
                            flushMoreState = PULL_To_REFRESH;
                            changeFooterViewByState();
                        } else if (startY - tempY <= 0) {
                            flushMoreState = DONE;
                            changeFooterViewByState();
                        }
                    }
                    if (flushMoreState == PULL_To_REFRESH) {
                        footView.setPadding(0, 0, 0, (-1 * footContentHeight) + ((startY - tempY) / RATIO));
                    }
                    if (flushMoreState == RELEASE_To_REFRESH) {
                        footView.setPadding(0, 0, 0, (startY - tempY) / RATIO - footContentHeight);
                    }
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    // 根据头部状态返回提示文字
    private String getHeaderStateText() {
        String stateText = "";
        switch (flushNewState) {
            case RELEASE_To_REFRESH:
                stateText = mContext.getString(R.string.xlistview_header_hint_ready);
                break;
            case PULL_To_REFRESH:
                stateText = mContext.getString(R.string.xlistview_header_hint_normal);
                break;
            case REFRESHING:
                stateText = mContext.getString(R.string.xlistview_header_hint_loading);
                break;
            case REFRESHING_DONE:
                stateText = mContext.getString(R.string.xlistview_header_hint_loading);
                break;
            case DONE:
                stateText = mContext.getString(R.string.xlistview_header_hint_normal);
                break;
        }
        return stateText;
    }

    // 根据尾部状态返回提示文字
    private String getFooterStateText() {
        String stateText = "";
        switch (flushMoreState) {
            case RELEASE_To_REFRESH:
                stateText = mContext.getString(R.string.xlistview_footer_hint_ready);
                break;
            case PULL_To_REFRESH:
                stateText = mContext.getString(R.string.xlistview_footer_hint_normal);
                break;
            case REFRESHING:
                stateText = mContext.getString(R.string.xlistview_footer_hint_loading);
                break;
            case DONE:
                stateText = mContext.getString(R.string.xlistview_footer_hint_normal);
                break;
        }
        return stateText;
    }

    // 当状态改变时候，调用该方法，以更新界面
    private void changeHeaderViewByState() {
        // Drops any queued animation step, so that at most one copy of this runnable is pending
        // after the post below.
        removeCallbacks(this);
        L.i("setState", "state=" + flushNewState);
        switch (flushNewState) {
            case RELEASE_To_REFRESH:
                headArrowImageView.setVisibility(View.VISIBLE);
                headProgressBar.setVisibility(View.GONE);
                // The drawable is null after headerStateHandler has released it, so it is rebuilt
                // the first time the header is pulled again.
                if (pullAnimation == null) {
                    pullAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.xlist_header_pull);
                    headArrowImageView.setBackgroundDrawable(pullAnimation);
                    pullAnimation.setOneShot(true);
                    pullAnimation.start();
                }

                break;
            case PULL_To_REFRESH:
                headProgressBar.setVisibility(View.GONE);
                headArrowImageView.setVisibility(View.VISIBLE);
                if (pullAnimation == null) {
                    pullAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.xlist_header_pull);
                    headArrowImageView.setBackgroundDrawable(pullAnimation);
                    pullAnimation.setOneShot(true);
                    pullAnimation.start();
                }
                if (isHeaderBack) {
                    isHeaderBack = false;
                    pullAnimation.stop();
                    pullAnimation.start();
                }
                break;
            case REFRESHING:
                headProgressBar.setVisibility(View.VISIBLE);
                headArrowImageView.setVisibility(View.GONE);
                if (progressAnimation == null) {
                    progressAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.xlist_header_loading);
                    headProgressBar.setBackgroundDrawable(progressAnimation);
                    progressAnimation.start();
                }
                // Animates the top padding from its current value to 8 dp. Example: starting from
                // 20 px, with 8 dp equal to 24 px, dy = −20 + 24 = 4 px over 500 ms.
                mHeaderScroller.startScroll(0, headView.getPaddingTop(), 0, -headView.getPaddingTop() + DimensionUtil.dipToPx(mContext, 8), mAnimationDuration);
                post(this);
                break;
            case REFRESHING_DONE:// 刷新完成
                // The header keeps showing its loading state for 500 ms before headerStateHandler
                // hides it.
                headerStateHandler.sendEmptyMessageDelayed(REFRESHING_DONE, 500);
                break;
            case DONE:
                // Slides the header from its current padding back to −headContentHeight over 1000
                // ms, fully hiding it.
                mHeaderScroller.startScroll(0, headView.getPaddingTop(), 0, -headView.getPaddingTop() - headContentHeight, 1000);
                post(this);
                break;
        }
    }

    /**
     * Updates the footer hint text first, then visibility and padding for the new state.
     */
    private void changeFooterViewByState() {
        removeCallbacks(this);
        footTipsTextview.setText(getFooterStateText());
        switch (flushMoreState) {
            case RELEASE_To_REFRESH:
                footProgressBar.setVisibility(View.GONE);
                footTipsTextview.setVisibility(View.VISIBLE);

                break;
            case PULL_To_REFRESH:
                footProgressBar.setVisibility(View.GONE);
                footTipsTextview.setVisibility(View.VISIBLE);
                // 是由RELEASE_To_REFRESH状态转变来的
                if (isFooterBack) {
                    isFooterBack = false;
                }
                break;
            case REFRESHING:
                // Animates the bottom padding to 0, so the footer stays fully visible while
                // loading.
                mFooterScroller.startScroll(0, footView.getPaddingBottom(), 0, -footView.getPaddingBottom(), mAnimationDuration);
                post(this);
                footProgressBar.setVisibility(View.VISIBLE);
                footTipsTextview.setText(R.string.xlistview_footer_hint_loading);
                break;
            case DONE:
                // Slides the footer back to −footContentHeight over 1000 ms and hides its progress
                // bar.
                mFooterScroller.startScroll(0, footView.getPaddingBottom(), 0, -footView.getPaddingBottom() - footContentHeight, 1000);
                post(this);
                footProgressBar.setVisibility(View.GONE);
                break;
            // FINISH leaves the footer as it is; only the hint text above changes, and it becomes
            // empty.
            case FINISH:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler headerStateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESHING_DONE:
                    // The header state is still REFRESHING_DONE until this DONE message arrives,
                    // so pulls are blocked only by REFRESHING, not by this wait.
                    headerStateHandler.sendEmptyMessage(DONE);
                    break;
                case DONE:
                    mHeaderScroller.startScroll(0, headView.getPaddingTop(), 0, -headView.getPaddingTop() - headContentHeight, mAnimationDuration);
                    post(DropDownUpListView.this);
                    flushNewState = DONE;
                    // Waits out the 500 ms hide animation before releasing the drawables that the
                    // header is still showing.
                    headerStateHandler.sendEmptyMessageDelayed(123, mAnimationDuration);
                    break;
                case 123:// 释放头部动画资源
                    // Detaching and nulling both drawables makes the next pull or refresh rebuild
                    // them from resources.
                    headArrowImageView.setBackgroundDrawable(null);
                    pullAnimation = null;
                    headProgressBar.setBackgroundDrawable(null);
                    progressAnimation = null;
                    break;
            }

        }
    };

    /**
     * 设置监听
     */
    public void setOnHeaderRefreshListener(IRefreshListener.OnHeaderRefreshListener headerRefreshListener) {
        if (headerRefreshListener != null) {
            headerListenerList.add(headerRefreshListener);
            isSupportHeaderRefersh = true;
        } else {
            headerListenerList.clear();
            isSupportHeaderRefersh = false;
        }

    }

    /**
     * Same contract as the header setter: add and enable for a listener, clear and disable for
     * null.
     */
    public void setOnFooterRefreshListener(IRefreshListener.OnFooterRefreshListener footerRefreshListener) {
        if (footerRefreshListener != null) {
            footerListenerList.add(footerRefreshListener);
            isSupportFooterRefersh = true;
        } else {
            isSupportFooterRefersh = false;
            footerListenerList.clear();
        }
    }

    public boolean isSupportHeaderRefersh() {
        return isSupportHeaderRefersh;
    }

    public boolean isSupportFooterRefersh() {
        return isSupportFooterRefersh;
    }

    /**
     * Does nothing when the header is already DONE; otherwise it starts the delayed hide sequence
     * through REFRESHING_DONE.
     */
    public void onHeaderRefreshComplete() {
        if (flushNewState != DONE) {
            flushNewState = REFRESHING_DONE;
            changeHeaderViewByState();
        }
    }

    /**
     * Also the way to leave FINISH: any state other than DONE, FINISH included, becomes DONE and
     * the footer slides away.
     */
    public void onFooterRefreshComplete() {
        if (flushMoreState != DONE) {
            flushMoreState = DONE;
            changeFooterViewByState();
        }
    }

    /**
     * Freezes the footer without updating its views; no pull is accepted until
     * onFooterRefreshComplete sets the state back to DONE.
     */
    public void onFooterRefreshFinish() {
        flushMoreState = FINISH;
    }

    @Override
    final public void onHeaderRefresh() {
        for (IRefreshListener.OnHeaderRefreshListener headerListener : headerListenerList) {
            headerListener.onHeaderRefresh();
        }
    }

    @Override
    final public void onFooterRefresh() {
        for (IRefreshListener.OnFooterRefreshListener footerListener : footerListenerList) {
            footerListener.onFooterRefresh();
        }
    }

    /**
     * Gives the child AbsListView layout params if it has none, then measures it. The height is
     * left unconstrained unless a positive fixed height is set, so getMeasuredHeight returns its
     * natural height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (!(p instanceof AbsListView.LayoutParams)) {
            p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        child.setLayoutParams(p);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);

    }

    @Override
    public void run() {
        boolean headMore = mHeaderScroller.computeScrollOffset();
        boolean footMore = mFooterScroller.computeScrollOffset();
        int hy = mHeaderScroller.getCurrY();
        int fy = mFooterScroller.getCurrY();
        if (headMore) {
            headView.setPadding(0, hy, 0, 0);
        }
        if (footMore) {
            footView.setPadding(0, 0, 0, fy);
        }
        if (headMore || footMore) {
            post(this);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 != null && e2 != null) {
            if (e1.getY() > e2.getY() && mOnScrollDirectionListener != null && scrollDirection != OnScrollDirectionListener.SCROLL_DIRE_DOWN) {
                scrollDirection = OnScrollDirectionListener.SCROLL_DIRE_DOWN;
                mOnScrollDirectionListener.onScrollDirectionChanged(scrollDirection);
            } else if (e1.getY() < e2.getY() && mOnScrollDirectionListener != null && scrollDirection != OnScrollDirectionListener.SCROLL_DIRE_UP) {
                scrollDirection = OnScrollDirectionListener.SCROLL_DIRE_UP;
                mOnScrollDirectionListener.onScrollDirectionChanged(scrollDirection);
            }
        }
        return false;
    }

    /**
     * 设置刷新时间 毫秒级时间戳
     */
    public void setRefreshTime(long time) {
        cacheTime = time;
    }

    /**
     * 判断是不是刷新已过30分钟，如果超过30分钟则自动刷新
     */
    public void start30MinuteReflush() {
        if (cacheTime != 0) {
            long newDateTimestamp = new Date().getTime();
            long difference = newDateTimestamp - cacheTime;
            //相差的分钟数
            float miniteDifference = difference / 1000 / 60;
            if (miniteDifference >= 30) {
                startReFlush();
            }
        }
    }

    /**
     * 立即开始头部刷新
     */
    public void startReFlush() {
        setSelection(0);
        flushNewState = REFRESHING;
        onFooterRefreshComplete();
        changeHeaderViewByState();
        onHeaderRefresh();
    }

    /**
     * delayTime延时重启刷新
     *
     * @param delayTime 毫秒
     */
    public void startReFlushDelay(long delayTime) {
        setSelection(0);
        flushNewState = REFRESHING;
        changeHeaderViewByState();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onHeaderRefresh();
            }

        }, delayTime);
    }

    /**
     * Returns the header row that the touch and animation code moves through its padding.
     */
    public LinearLayout getHeadView() {
        return headView;
    }

    public LinearLayout getFootView() {
        return footView;
    }
}
