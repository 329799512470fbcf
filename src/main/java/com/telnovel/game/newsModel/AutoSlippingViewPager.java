/*
 * A banner widget that inflates a layout holding a ViewPager, a title TextView and a dot
 * indicator, and turns pages on a Handler timer. setViews pads the list with a copy of the last
 * page in front and a copy of the first page behind, so an adapter position is the real index plus
 * one. The page listener maps positions back to dots, and once scrolling is idle it jumps without
 * animation from a padding page to its real twin, which makes the loop look endless. A scroller
 * installed by reflection sets the animation speed: slow for timed and programmatic moves, fast
 * once a finger touches down. Touch handling pauses the timer on down, restarts it on up or
 * cancel, reports taps as real indices and hands vertical drags to the parent list; setViews must
 * run before setCurrentPage, and setAutoSlipping(true) starts the timer.
 */
package com.telnovel.game.newsModel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.XListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/*
 * 类似门户APP顶部新闻的可自动播放ViewPager
 * 注意点:
 * 1.viewPager具有循环切换图片功能
 * 2.当用户手动切换图片时，自动播放停止，手指离开后重新计时自动播放
 * 3.可随时让切换ViewPager暂停自动播放
 * 4.可自定义指示器位于AutoSlippingViewPager布局中的位置
 * 5.可显示当前页对应的title文字
 * 6.提供页面点击监听接口
 * 7.目前只有以上功能，若有需求可在下面添加接口设置
 */
public class AutoSlippingViewPager extends LinearLayout {
    // viewPager切换动画时间
    private static int VIEWPAGER_TIME = 1000;
    // viewPager循环播放时间
    private static int LOOPER_TIME = 5 * 1000;
    // 手指滑动阀值
    private static final int VERTICAL_DISTANCE = 50;
    /**
     * Also used on ACTION_UP as the tap tolerance on both axes, so a release less than 30 px from
     * the down point in both X and Y counts as a click.
     */
    private static final int HORIZONTAL_DISTANCE = 30;
    // viewPager快速滑动时间
    private static int SCROLL_TIME = 100;
    private ViewPager viewPager;
    private TextView tvTitle;
    /**
     * Reassigned for each scheduled tick; only its what code 0 matters, since pending ticks are
     * cancelled by that code.
     */
    private Message message;
    /**
     * When false, timed advance stops at the last real page instead of wrapping around.
     */
    private boolean autoLooper = false;
    private boolean autoPlay = false;
    /**
     * Padded list used by the adapter: index 0 and the last index are copies, so its size is the
     * real count plus two.
     */
    private List<HeaderImageView> headerViews;
    private AdsPageAdapter adapter;
    private AutoSlippingViewPagerIndicator viewPagerIndicator;
    /**
     * Stays null if the reflection swap in init fails, which is why every duration change checks
     * it first.
     */
    private FixedSpeedScroller mScroller;
    private AutoPlayHandler autoPlayHandler;
    private OnPageItemClickListener onPageItemClickListener;
    /**
     * Static, so it is decoded once and shared by every instance and adapter as the placeholder
     * while images load.
     */
    private static Bitmap def_bitmap;
    /**
     * Coordinates of the last ACTION_DOWN, compared on move and up to tell vertical drags and taps
     * apart.
     */
    private float DOWN_X = 0;
    private float DOWN_Y = 0;
    private RelativeLayout rlRootView;
    /**
     * Optional; when set, the height of its pull-to-refresh header decides whether touches reach
     * the pager.
     */
    private XListView listview;

    public AutoSlippingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoSlippingViewPager(Context context) {
        super(context);
        init(context);
    }

    //处理viewpager和xlistview的滑动冲突
    public void initXlistView(XListView listView) {
        listview = listView;
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.layout_auto_slipping_view_pager, null);
        rlRootView = (RelativeLayout) view;
        // Height is half the app width, giving a 2:1 banner; a 1080 px wide app gets a 540 px tall
        // pager.
        rlRootView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ToolUtil.getAppWidth(context) / 2));
        addView(rlRootView);
        tvTitle = (TextView) rlRootView.findViewById(R.id.tvTitle);
        viewPager = (ViewPager) rlRootView.findViewById(R.id.my_view_pager);

        try {
            // ViewPager's private mScroller field is replaced so its animation duration can be
            // set; any failure is only printed and the default scroller stays.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new FixedSpeedScroller(viewPager.getContext(),  new AccelerateInterpolator());
            mField.set(viewPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewPagerIndicator = (AutoSlippingViewPagerIndicator) rlRootView.findViewById(R.id.view_pager_indicator);
        if (viewPager == null) {
            Log.e("viewPager:", "null");
        } else {
            Log.e("viewPager:", "no null");
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.e(" onPageSelected", position + "");
                // 首尾两页为辅助页，指示器对应到真实页
                if (position == 0) {// 当滑到start view时，指示最后一页
                    viewPagerIndicator.setCurrentPageIndicator(viewPagerIndicator.getIndicatorCount() - 1);
                } else if (position == viewPager.getAdapter().getCount() - 1) {//当滑到end view时，指示第一页
                    viewPagerIndicator.setCurrentPageIndicator(0);
                } else {
                    // Real pages sit at positions 1 to count-2, so position 2 of the padded list
                    // C,A,B,C,A lights dot 1 (page B).
                    viewPagerIndicator.setCurrentPageIndicator(position - 1);
                }
                // The title is read from the padded list, so a padding page already shows the
                // title of the real page it copies.
                tvTitle.setText(adapter.getPageTitle(position));

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only after scrolling has settled: with count 5, position 0 jumps without
                // animation to 3 and position 4 jumps to 1, so the user never reaches an end.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int count = adapter.getCount();
                    int curr = viewPager.getCurrentItem();
                    Log.e(" count:"+count, "curr:"+curr);
                    if (curr == 0) {
                        if (mScroller != null) {
                            mScroller.setmDuration(VIEWPAGER_TIME);
                        }
                        viewPager.setCurrentItem(count - 2, false);
                    } else if (curr == count - 1) {
                        if (mScroller != null) {
                            mScroller.setmDuration(VIEWPAGER_TIME);
                        }
                        viewPager.setCurrentItem(1, false);
                    }
                    // While the list is not empty, getItemPosition keeps the default unchanged
                    // result, so this refresh keeps the existing pages.
                    adapter.notifyDataSetChanged();
                }

            }
        });

        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 下拉刷新头可见时，直接消费事件
                if(listview != null && listview.mHeaderView != null &&
                        listview.mHeaderView.getVisiableHeight() > 0)
                {
                        // Returning true consumes the event, so the pager neither scrolls nor
                        // restarts its timer while the list is being pulled down.
                        return true;
                }
                Log.e(" inner viewPager:", "X:"+event.getX()+" Y:"+event.getY());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DOWN_X = event.getX();
                        DOWN_Y = event.getY();
                        //当手指按到ViewPager上时，计数器停止
                        if (autoPlayHandler != null) {
                            // Removing what 0 cancels the pending tick, and the short duration
                            // makes a finger fling settle quickly; both happen only once a timer
                            // handler exists.
                            autoPlayHandler.removeMessages(0);
                            if (mScroller != null) {
                                mScroller.setmDuration(SCROLL_TIME);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //当前触摸位置
                        float move_x = event.getX();
                        float move_y = event.getY();
                        if ((Math.abs(DOWN_Y - move_y) > VERTICAL_DISTANCE
                         && Math.abs(DOWN_X - move_x) < HORIZONTAL_DISTANCE))//当Y轴移动超过阈值，并且X轴偏移小于阈值时，交给父控件处理
                        {
                            // A drag of 60 px down and 10 px sideways, for example, lets the
                            // parent intercept; returning true also keeps this move from the
                            // ViewPager.
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancel, such as when the parent takes over the gesture, restarts the
                        // timer just as lifting the finger does.
                        startAutoSlipping();
                        break;
                    case MotionEvent.ACTION_UP:
                        //当手指离开ViewPager时，计数器继续
                        startAutoSlipping();
                        //响应点击事件，如果有对点击事件设置监听器
                        if (onPageItemClickListener != null) {
                            if (Math.abs(event.getX() - DOWN_X) < HORIZONTAL_DISTANCE
                                    && Math.abs(event.getY() - DOWN_Y) < HORIZONTAL_DISTANCE) {
                                // Subtracting one turns the padded position into the real index,
                                // so position 1 reports 0.
                                onPageItemClickListener.onItemClicked(viewPager.getCurrentItem() - 1);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Every other event asks the ancestors not to intercept, which keeps horizontal
                // swipes inside the pager; returning false still lets the ViewPager handle the
                // event.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    public void hideRootView()
    {
        // Hides only the inflated banner; this LinearLayout itself keeps its visibility.
        rlRootView.setVisibility(View.GONE);
    }
    public void showRootView()
    {
        rlRootView.setVisibility(View.VISIBLE);
    }
    /**
     * Builds the list as last, all views, first: for A,B,C the adapter gets C,A,B,C,A and the
     * indicator gets 3 dots. The caller's list is left unchanged, a new adapter is made on each
     * call, and an empty list throws on get.
     */
    public void setViews(List<HeaderImageView> views) {
        List<HeaderImageView> myViews = new ArrayList<HeaderImageView>();
        myViews.add(views.get(views.size()-1));
        myViews.addAll(views);
        myViews.add(views.get(0));
        headerViews = myViews;
        adapter = new AdsPageAdapter(headerViews);
        viewPager.setAdapter(adapter);
        viewPagerIndicator.setIndacatorCount(headerViews.size() - 2);

    }

    public void removeViews() {
        // Clearing the padded list makes getItemPosition return POSITION_NONE, so
        // notifyDataSetChanged drops every page and the dots are removed; before setViews nothing
        // happens.
        if (headerViews != null) {
            headerViews.clear();
            adapter.notifyDataSetChanged();
            viewPagerIndicator.setIndacatorCount(0);
        }
    }


    public void setOnPageItemClickListener(OnPageItemClickListener onPageItemClickListener) {
        this.onPageItemClickListener = onPageItemClickListener;
    }

    //指定显示第几页
    public void setCurrentPage(int pageIndex) {
        if (adapter == null) {
            throw new IllegalStateException("you should call setViews(List<View> views) method first");
        }
        if (pageIndex >= adapter.getCount() || pageIndex < 0) {
            throw new IllegalArgumentException("the argument pageIndex was out of bound");
        }
        if (mScroller != null) {
            mScroller.setmDuration(VIEWPAGER_TIME);
        }
        viewPager.setCurrentItem(pageIndex+1);
        viewPagerIndicator.setCurrentPageIndicator(pageIndex);
        tvTitle.setText(adapter.getPageTitle(pageIndex+1));
    }

    //设置是否自动无限循环播放
    public void setAutoLooper(boolean isLooper) {
        // Read on each timer tick, so it can be switched while playback runs.
        autoLooper = isLooper;
    }

    //设置是否开启自动播放
    public void setAutoSlipping(boolean isAllowed) {
        // Enabling queues the first tick after LOOPER_TIME; disabling queues nothing, and a tick
        // already queued does nothing because handleMessage checks autoPlay.
        autoPlay = isAllowed;
        startAutoSlipping();
    }

    //停止自动播放
    public void stopAutoSlipping() {
        autoPlay = false;
        if (autoPlayHandler != null) {
            autoPlayHandler.removeMessages(0);
        }
    }

    //设置播放间隔时间
    public void setLooperTime(int looperTime) {
        // LOOPER_TIME is static, so the new interval applies to every instance from the next
        // queued tick on.
        LOOPER_TIME = looperTime;
    }

    //设置自动播放，消息压入handler
    private void startAutoSlipping() {
        if (autoPlayHandler == null) {
            // Created lazily on the calling thread's Looper, so the first call should come from
            // the UI thread.
            autoPlayHandler = new AutoPlayHandler();
        }
        if (autoPlay) {
            // Clearing pending ticks first keeps at most one in the queue, so repeated touches
            // restart the countdown instead of stacking advances.
            autoPlayHandler.removeMessages(0);
            message = new Message();
            message.what = 0;
            autoPlayHandler.sendMessageDelayed(message, LOOPER_TIME);
        }
    }

    @SuppressLint("HandlerLeak")
    private class AutoPlayHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Each tick advances one page and queues the next, so the chain runs until autoPlay is
            // turned off or the pending tick is removed.
            if (autoPlay && viewPager != null && adapter != null) {
                if (autoLooper) {
                    if (mScroller != null) {
                        mScroller.setmDuration(VIEWPAGER_TIME);
                    }
                    // With count 5, position 3 (the last real page) animates to 4, the copy of the
                    // first page, and the idle listener then jumps to 1; the modulo wraps only if
                    // the pager still rests on the last position.
                    viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
                } else {
                    // Without looping, reaching the last real page returns to the first real page
                    // (position 1) and turns autoPlay off. The tick queued below then does nothing.
                    if (viewPager.getCurrentItem() == adapter.getCount() - 2) {
                        if (mScroller != null) {
                            mScroller.setmDuration(VIEWPAGER_TIME);
                        }
                        viewPager.setCurrentItem(1);
                        autoPlay = false;
                    } else {
                        if (mScroller != null) {
                            mScroller.setmDuration(VIEWPAGER_TIME);
                        }
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                }
                // obtainMessage takes a message from the shared pool, sent back to this same
                // handler after LOOPER_TIME.
                message = autoPlayHandler.obtainMessage(0);
                sendMessageDelayed(message, LOOPER_TIME);
            }
        }
    }

    /**
     * Builds one ImageLoadView per padded position and removes it from the pager when the page is
     * destroyed.
     */
    private class AdsPageAdapter extends PagerAdapter {
        List<HeaderImageView> views;
        private Integer width = 0;

        public AdsPageAdapter(List<HeaderImageView> views) {
            if (views == null) {
                throw new IllegalArgumentException("the argument of views can not be null");
            }
            this.views = views;
            if (def_bitmap == null) {
                // Decoded only while the static placeholder is still null, so later adapters reuse
                // it.
                def_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.def_news_big_bg);
            }
            if (width != 0) {
                width = ToolUtil.getNeighbourWidth(
                        (ToolUtil.getAppWidth(getContext()) -20) / ToolUtil.getDensity(getContext()), false);
            }
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is its own key, since instantiateItem returns the view it added.
            return view == (View) object;
        }

        @Override
        public Object instantiateItem(View container, int position) {

            // A new view is made for each instantiation and shows the shared placeholder until
            // loadImage fetches the URL of the page at this padded position.
            ImageLoadView ivImage = new ImageLoadView(container.getContext());
            ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((ViewPager) container).addView(ivImage, 0);
            ivImage.setDefaultBitmap(def_bitmap);
            ivImage.loadImage(views.get(position).getImageUrl());
            return ivImage;
        }

        @Override
        public int getItemPosition(Object object) {
            // An empty list forces every existing page out on notifyDataSetChanged; otherwise the
            // default keeps pages where they are.
            if (views.isEmpty()) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return views.get(position).getTitle();
        }
    }

    //----------------- 以下是自定义属性区域---------------------
    public void setIndicatorLocation(int[] layoutAlign, int left, int top, int right, int bottom) {
        // Each value in layoutAlign is added as a RelativeLayout rule to fresh wrap-content
        // params, which replace the indicator's previous ones; the four ints become the
        // indicator's padding.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (layoutAlign != null) {
            for (int align : layoutAlign) {
                lp.addRule(align);
            }
        }
        viewPagerIndicator.setLayoutParams(lp);
        viewPagerIndicator.setPadding(left, top, right, bottom);
    }

    public void setIndicatorPadding(int padding) {
        // Pads only the dots that exist now, so it must follow setViews; dots built later get no
        // padding.
        viewPagerIndicator.setIndicatorPaddings(padding);
    }

    // 设置自定义indicator图标
    public void setIndicatorDrawable(int indicatorNorRes, int indicatorSelRes) {
        // The new icons take effect at the next page change, when the indicator redraws its dots.
        viewPagerIndicator.setIndicatorIcon(indicatorNorRes, indicatorSelRes);
    }

    // 设置自定义indicator图标
    public void setIndicatorDrawable(Drawable indicatorNor, Drawable indicatorSel) {
        viewPagerIndicator.setIndicatorIcon(indicatorNor, indicatorSel);
    }

    public void setIndicatorVisiability(int visibility)
    {
        viewPagerIndicator.setVisibility(visibility);
    }

    //=======用户可实现的接口============
    //处理点击事件
    public interface OnPageItemClickListener {
        /**
         * position is the real page index, starting at 0.
         */
        void onItemClicked(int position);
    }
}
