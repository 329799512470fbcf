/*
 * Runs an endlessly looping image carousel: a ViewPager inside an inflated root layout, with a
 * page indicator and a title bar. setViews pads the caller's list with a copy of the last item in
 * front and a copy of the first at the end, so the pager holds n+2 pages and real item i sits at
 * pager position i+1. When a scroll settles on one of the copies, the pager jumps without
 * animation to the matching real page, which makes the loop look seamless. An AutoPlayHandler
 * posts message 0 every LOOPER_TIME ms to advance the pager; a touch cancels the pending message
 * and release schedules it again. Reflection swaps the pager's scroller for a FixedSpeedScroller,
 * so automatic slides and finger-driven settles can use different durations.
 */
package com.telnovel.game.view.autoslippingview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.bean.HeaderImageInfo;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyougame.view.DetailDownloadButton;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.FixedSpeedScroller;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.view.BlurImageView;
import com.telnovel.game.view.CornerRectangleImageView;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 自动滑动的pagerview
 */
public class AutoSlippingViewPager extends LinearLayout {
    /**
     * ViewPager自动滑动间隔时间
     */
    private static int LOOPER_TIME = 5000;

    /**
     * Viewpager滑动速度
     */
    private static int VIEWPAGER_TIME = 1000;

    /**
     * 手指触摸ViewPager滑动速度
     */
    private static int SCROLL_TIME = 100;

    /**
     * Holds the pager, the title bar and the indicator; it stays GONE until setViews runs, and its
     * height comes from init, setViewHeight or onMeasure, whichever set it last.
     */
    private RelativeLayout rlRootView;

    /**
     * 上下移动距离
     */
    private static final int VERTICAL_DISTANCE = 50;

    /**
     * 左右移动距离
     */
    private static final int HORIZONTAL_DISTANCE = 30;

    private static final String TAG = "AutoSlippingViewPager";

    private ViewPager viewPager;

    private TextView tvTitle;

    private RelativeLayout bottomTitle;

    private AutoSlippingViewPagerIndicator viewPagerIndicator;

    /**
     * The padded list [last, items..., first]; for A,B,C it is [C,A,B,C,A], so its size is the
     * real count plus two.
     */
    private List<HeaderImageInfo> headerViews;

    private AdsPageAdapter adapter;

    private OnPageItemClickListener onPageItemClickListener;

    /**
     * When true, auto-play wraps around through the copy pages; when false it makes one pass to
     * the last real page, returns to the first and turns autoPlay off.
     */
    private boolean autoLooper = true;

    /**
     * Gates both startAutoSlipping and the handler; once it is false, the next handled message
     * stops reposting.
     */
    private boolean autoPlay = true;

    /**
     * 触摸时页数大于3的情况下为false
     */
    private boolean canScroll = true;

    /**
     * Touch-down coordinates, compared on MOVE to detect a vertical drag and on UP to tell a tap
     * from a swipe.
     */
    private float DOWN_X = 0;

    private float DOWN_Y = 0;

    private boolean isDailyRecommend;

    /**
     * Read in instantiateItem, so it affects only pages created after it is set.
     */
    private boolean isSquareJiong;

    /**
     * Builds pages that are neither square nor game pages; it receives the real index, which is
     * the pager position minus one.
     */
    private PageViewCreater mViewCreater;

    /**
     * Together with targetH this gives an aspect ratio for onMeasure; a zero in either leaves
     * normal measuring in place.
     */
    private int targetW;

    private int targetH;

    /**
     * Stays null if the reflective swap in init fails, which is why every setmDuration call is
     * null-checked.
     */
    private FixedSpeedScroller mScroller;

    /**
     * xlistView,和viewpager在一起使用的时候，需要初始化
     * @param listView
     */
    public void initXlistView(XListView listView) {
        // The list is consulted on each touch so the pager ignores gestures while its refresh
        // header is showing.
        this.listview = listView;
    }


    private XListView listview;


    /**
     * The position passed is the real item index, not the pager position.
     */
    public interface OnPageItemClickListener {
        void onItemClicked(int position);
    }

    /**
     * Created lazily by startAutoSlipping; only message code 0 is used.
     */
    private AutoPlayHandler autoPlayHandler;

    /**
     * The returned object must be the View that was added to root, because isViewFromObject
     * compares by identity and destroyItem removes that object from the pager.
     */
    public interface PageViewCreater{
        public Object getItemView(View root, int position, HeaderImageInfo imageInfo);
    }

    public AutoSlippingViewPager(Context context){
        super(context);
        // A default creator is installed so the adapter can build plain image pages even when no
        // creator is supplied.
        mViewCreater = new DefaultPageViewCreater();
        init(context);
    }

    public AutoSlippingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewCreater = new DefaultPageViewCreater();
        init(context);
    }


    /**
     * Inflates an item layout, inserts it into the pager at child index 0 and binds the image and
     * ad marker through setImageLoadView.
     */
    private class DefaultPageViewCreater implements PageViewCreater{
        @Override
        public Object getItemView(View container, int position, HeaderImageInfo bean) {
            View view = View.inflate(getContext(), R.layout.auto_slipping_view_item, null);
            ViewHolder holder = new ViewHolder();

            holder.iv_icon = (ImageLoadView) view.findViewById(R.id.im_bg);
            holder.iv_ad = (ImageView) view.findViewById(R.id.im_ad);
            holder.iv_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ((ViewPager) container).addView(view, 0);
            setImageLoadView(bean,position, holder);
            return view;
        }
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rlRootView = (RelativeLayout) inflater.inflate(R.layout.layout_auto_slipping_view_pager, null);

        // Default height of 140dp, converted to pixels; setViewHeight or setTargetWH can override
        // it later.
        int height = PhoneUtils.dip2px(getContext(),140);
        rlRootView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,height));

        addView(rlRootView);
        tvTitle = (TextView) rlRootView.findViewById(R.id.tvTitle);
        bottomTitle = (RelativeLayout) rlRootView.findViewById(R.id.bottom_title);
        viewPager = (ViewPager) rlRootView.findViewById(R.id.my_view_pager);

        // ViewPager keeps its scroller in a private field named mScroller; if that field cannot be
        // found or set, the exception is only printed and the stock scroller stays in use.
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
            mField.set(viewPager, mScroller);
        }catch (Exception e){
            e.printStackTrace();
        }

        viewPagerIndicator = (AutoSlippingViewPagerIndicator) rlRootView.findViewById(R.id.view_pager_indicator);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                L.d(TAG, "onPageSelected " +position);


                // Example with A,B,C (count 5): position 0 shows indicator 2, position 4 shows
                // indicator 0, and position 2 shows indicator 1.
                if(position == 0){//首项是末张图的副本,指示器显示最后一个
                    viewPagerIndicator.setCurrentPageIndicator(viewPagerIndicator.getIndicatorCount() - 1);

                }else if(position == viewPager.getAdapter().getCount() - 1){
                    viewPagerIndicator.setCurrentPageIndicator(0);

                }else{
                    viewPagerIndicator.setCurrentPageIndicator(position - 1);
                }
                //设置标题

                    tvTitle.setText(adapter.getPageTitle(position));

                // An empty title also removes the title bar's gradient background, so no dark
                // strip shows without text.
                if(TextUtils.isEmpty(adapter.getPageTitle(position))){
                    bottomTitle.setBackgroundDrawable(null);
                }else{
                    bottomTitle.setBackgroundResource(R.drawable.bg_auto_flipping_title);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only after scrolling settles is it safe to swap a copy page for its real page.
                // With count 5, resting on 0 jumps to 3 and resting on 4 jumps to 1. The jump is
                // not animated, so the swap is not seen.
                if(state == ViewPager.SCROLL_STATE_IDLE){

                    //重置viewpager
                    int count = adapter.getCount();
                    int curr = viewPager.getCurrentItem();

                    L.d(TAG, " onPageScrollStateChanged count:" + count + "curr:" + curr);
                    if(curr == 0){
                        if(mScroller != null){
                            mScroller.setmDuration(VIEWPAGER_TIME);
                        }

                        viewPager.setCurrentItem(count-2,false);

                    }else if(curr == count-1){
                        if(mScroller!=null){
                            mScroller.setmDuration(VIEWPAGER_TIME);
                        }
                        viewPager.setCurrentItem(1,false);

                    }

                    // getItemPosition returns POSITION_NONE only for an empty list, so this call
                    // rebuilds pages only after removeViews.
                    adapter.notifyDataSetChanged();

                    // Reopens canScrollBack once the pager is at rest.
                    canScroll = true;

                }

            }
        });

        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                //下拉刷新头部可见时,ViewPager不处理触摸
                if(listview != null && listview.mHeaderView != null
                        && listview.mHeaderView.getVisiableHeight() > 0)
                {
                    return true;
                }

                // From here on, the gesture is handled only when the refresh header is hidden or
                // no list was set.
                L.d(TAG, " inner viewPager:X:" + event.getX() + " Y:" + event.getY());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DOWN_X = event.getX();
                        DOWN_Y = event.getY();

                        // Stops the pending auto slide and shortens the scroll duration, so a
                        // finger release settles quickly instead of at the slower auto speed.
                        if(autoPlayHandler != null){

                            autoPlayHandler.removeMessages(0);

                            if(mScroller != null){
                                mScroller.setmDuration(SCROLL_TIME);
                            }

                        }

                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture still restarts the timer, so auto-play resumes after
                        // a parent takes over the touch.
                        startAutoSlipping();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 自动滑动
                        startAutoSlipping();
                        // A tap is a release that moved less than HORIZONTAL_DISTANCE (30px) on
                        // both axes; the listener gets the pager position minus one, so pager
                        // position 1 reports item 0.
                        if (onPageItemClickListener != null
                                && Math.abs(event.getX() - DOWN_X) < HORIZONTAL_DISTANCE
                                && Math.abs(event.getY() - DOWN_Y) < HORIZONTAL_DISTANCE) {
                            onPageItemClickListener.onItemClicked(viewPager.getCurrentItem() - 1);
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        float currentX = event.getX();
                        float currentY = event.getY();

                        // Because && binds tighter than ||, this fires either for a mostly
                        // vertical drag (more than 50px up or down, under 30px sideways) or
                        // whenever there is exactly one real item (count 3). The parent may then
                        // intercept, and the event is consumed without reaching the pager.
                        if(Math.abs(DOWN_Y - currentY) > VERTICAL_DISTANCE
                                && (Math.abs(DOWN_X - currentX) < HORIZONTAL_DISTANCE)
                                || (adapter != null && adapter.getCount() == 3)){
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                        }
                        break;
                }

                // With more than one real item, canScroll is false while a finger is down and goes
                // back to true on UP or CANCEL.
                if(adapter != null && adapter.getCount() > 3
                        && event.getAction() != MotionEvent.ACTION_UP
                        && event.getAction() != MotionEvent.ACTION_CANCEL) {//大于3项
                    canScroll = false;
                }else{
                    canScroll = true;
                }
                // 禁止父容器拦截事件,由ViewPager处理滑动
                v.getParent().requestDisallowInterceptTouchEvent(true);

                // Returning false lets ViewPager's own touch handling run after the parent has
                // been told not to intercept.
                return false;
            }
        });

        // Starts hidden; setViews shows it once there is data.
        this.hideRootView();
    }


    /**
     * With a target ratio set, the height becomes width times targetH over targetW; for example, a
     * width of 1080 at 16:9 gives 1080*9/16 = 607. The width is read from the last measured value,
     * and the root's layout height is updated before super.onMeasure measures the children.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //按比例缩放
        if(targetH != 0 && targetW != 0){
            int widht = getMeasuredWidth();
            getMeasuredHeight();

            int currentHeight = (int) ((float)widht * targetH / targetW);
            ViewGroup.LayoutParams lp = rlRootView.getLayoutParams();
            lp.height = currentHeight;

            rlRootView.setLayoutParams(lp);
            this.setMeasuredDimension(widht,currentHeight);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else{
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }




    }

    /**
     * Returns canScroll, which is false while the user is dragging a carousel that has more than
     * one real item, so outer containers can skip their own gestures.
     */
    public boolean canScrollBack(){


        return canScroll;
    }


    public void hideRootView(){

        rlRootView.setVisibility(View.GONE);
    }


    public void showRootView(){

        rlRootView.setVisibility(View.VISIBLE);
    }





    /**
     * Precondition: views must be non-empty, since an empty list makes views.get(-1) throw. A
     * single item A becomes [A,A,A], which the touch code, the adapter and the handler treat as
     * non-scrolling. The indicator gets one dot per real item.
     */
    public void setViews(List<? extends HeaderImageInfo> views) {
        // 添加首尾两项
        showRootView();

        List<HeaderImageInfo> myViews = new ArrayList<HeaderImageInfo>();
        myViews.add(views.get(views.size() - 1));
        myViews.addAll(views);
        myViews.add(views.get(0));
        headerViews = myViews;

        // A new adapter is created on each call, so the previous pages are dropped.
        adapter = new AdsPageAdapter(headerViews);
        viewPager.setAdapter(adapter);
        viewPagerIndicator.setIndacatorCount(headerViews.size() - 2);
    }

    /**
     * Clears the padded list in place; the adapter shares that list, and with it empty,
     * getItemPosition returns POSITION_NONE and every page is destroyed. adapter is non-null
     * whenever headerViews is, because setViews sets both.
     */
    public void removeViews() {
        if (headerViews != null) {
            headerViews.clear();
            adapter.notifyDataSetChanged();
            viewPagerIndicator.setIndacatorCount(0);
        }
    }

    public void setOnPageItemClickListener(OnPageItemClickListener onPageItemClickListener) {
        this.onPageItemClickListener = onPageItemClickListener;
    }

    /**
     * Takes a real index and moves to pager position pageIndex+1 with the normal auto-slide
     * duration, then updates the indicator and title directly rather than waiting for
     * onPageSelected. Throws if setViews has not been called.
     */
    public void setCurrentPage(int pageIndex) {
        if (adapter == null) {
            throw new IllegalStateException("you should call setViews(List<View> views) method first");
        }
        if (pageIndex >= adapter.getCount() || pageIndex < 0) {
            throw new IllegalArgumentException("the argument pageIndex was out of bound");
        }

        if(mScroller!=null) {
            mScroller.setmDuration(VIEWPAGER_TIME);
        }
        // The move is animated, using the duration set just above.
        viewPager.setCurrentItem(pageIndex + 1);
        viewPagerIndicator.setCurrentPageIndicator(pageIndex);
        tvTitle.setText(adapter.getPageTitle(pageIndex + 1));
    }

    public void setAutoLooper(boolean isLooper) {
        this.autoLooper = isLooper;
    }

    public void setAutoSlipping(boolean isAllowed) {
        // Sets the flag and schedules a slide; when it is false nothing is posted, and any message
        // already pending stops at the handler's autoPlay check.
        this.autoPlay = isAllowed;
        startAutoSlipping();
    }

    /**
     * Also used on detach, so no message keeps moving a pager that is off screen.
     */
    public void stopAutoSlipping() {
        this.autoPlay = false;
        if (autoPlayHandler != null) {
            autoPlayHandler.removeMessages(0);
        }
    }

    /**
     * Stops the handler chain before detaching, so the pending message does not keep a detached
     * view advancing.
     */
    @Override
    protected void onDetachedFromWindow() {
        L.d(TAG, "onDetachedFromWindow");
        stopAutoSlipping();
        super.onDetachedFromWindow();
    }

    /**
     * LOOPER_TIME is static, so this changes the interval for every instance; it applies from the
     * next message posted.
     */
    public void setLooperTime(int looperTime) {
        LOOPER_TIME = looperTime;
    }

    /**
     * Removing the pending message before posting keeps repeated calls, such as one per ACTION_UP,
     * from stacking several timers.
     */
    private void startAutoSlipping() {
        if (autoPlayHandler == null) {
            autoPlayHandler = new AutoPlayHandler();
        }
        if (autoPlay) {
            autoPlayHandler.removeMessages(0);
            autoPlayHandler.sendMessageDelayed(autoPlayHandler.obtainMessage(0), LOOPER_TIME);
        }
    }
    /**
     * Replaces the indicator's layout params entirely: each value in layoutAlign is added as a
     * RelativeLayout rule, and the padding is applied afterwards.
     */
    public void setIndicatorLocation(int[] layoutAlign, int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if(layoutAlign != null) {
            for (int align : layoutAlign) {
                lp.addRule(align);
            }
        }
        viewPagerIndicator.setLayoutParams(lp);
        viewPagerIndicator.setPadding(left, top, right, bottom);
    }

    public void setIndicatorPadding(int padding){
        viewPagerIndicator.setIndicatorPaddings(padding);
    }

    public void setIndicatorDrawable(int indicatorNorRes,int indicatorSelRes){
        viewPagerIndicator.setIndicatorIcon(indicatorNorRes,indicatorSelRes);
    }
    public void setIndicatorDrawable(Drawable indicatorNor,Drawable indicatorSel){
        viewPagerIndicator.setIndicatorIcon(indicatorNor,indicatorSel);
    }

    public void setIndicatorVisiability(int visibility){
        viewPagerIndicator.setVisibility(visibility);
    }

    public void setTitleEnable(boolean enable){

        if(enable){
            tvTitle.setVisibility(View.VISIBLE);
            bottomTitle.setBackgroundResource(R.drawable.auto_slipping_view_bg);
        }else{

            tvTitle.setVisibility(View.GONE);
            bottomTitle.setBackgroundDrawable(null);
        }

    }

    public void setTitleBackground(int resId){

        bottomTitle.setBackgroundResource(resId);
    }
    //gravity >居中，居左，居右
    public void setIndicatorPosition(int position){
        // CENTER_HORIZONTAL is added for every position, and any value other than Gravity.LEFT or
        // Gravity.CENTER falls through to ALIGN_PARENT_RIGHT.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);


        if(position == Gravity.LEFT){
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }else if(position == Gravity.CENTER) {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }else{
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        viewPagerIndicator.setLayoutParams(layoutParams);

    }

    /**
     * Switches to the square style: hides the title, makes the root fill its parent and centres
     * the indicator with square icons. Pages are rebuilt with the square layout only once they are
     * next instantiated.
     */
    public void setSquareJiongLayout(boolean isSquareJiong){
        this.isSquareJiong = isSquareJiong;

        tvTitle.setVisibility(View.GONE);

        bottomTitle.setBackgroundDrawable(null);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) rlRootView.getLayoutParams();
        layoutParams2.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams2.height = LinearLayout.LayoutParams.MATCH_PARENT;
        rlRootView.setLayoutParams(layoutParams2);

        viewPagerIndicator.setIndicatorIcon(R.drawable.square_indicator_normal,R.drawable.square_indicator_selected);
        viewPagerIndicator.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewPagerIndicator.setLayoutParams(layoutParams);
    }

    /**
     * 设置页面视图的创建者
     * @param viewCreater
     */
    public void setItemCreater(PageViewCreater viewCreater){

        // May be set to null; instantiateItem then falls back to a fresh default creator.
        mViewCreater = viewCreater;
    }



    /**
     * Serves the padded list; positions are pager positions, including the two copies.
     */
    private class AdsPageAdapter extends PagerAdapter {

        List<HeaderImageInfo> views;

        public AdsPageAdapter(List<HeaderImageInfo> views) {
            if (views == null) {
                throw new IllegalArgumentException("the argument of views can not be null");
            }
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (View) object;
        }

        /**
         * Chooses a page type in order: the square layout, then a game page when bean.isGame(),
         * and otherwise the page creator.
         */
        @Override
        public Object instantiateItem(View container, int position) {

            // With one real item (size 3), the copy positions 0 and 2 get no page; the container
            // itself is returned, so only the middle page is built.
            if(views.size() <= 3 && (position == 0 || position == 2)){
                return container;//不滑动
            }

            HeaderImageInfo bean = views.get(position);
            //show error img when game entity is null !!

            if(isSquareJiong){
                // Square pages show the item's count next to its image.
                View view = View.inflate(getContext(),R.layout.square_jiong_item,null);
                ViewHolder holder = new ViewHolder();
                holder.iv_icon = (ImageLoadView) view.findViewById(R.id.square_iv_item_album_pic);
                TextView tv_desc=(TextView)view.findViewById(R.id.square_tv_item_album_count);
                ((ViewPager) container).addView(view, 0);
                tv_desc.setText(String.valueOf(bean.getCount()));
                setImageLoadView(bean,position, holder);
                return view;
            }else if(bean.isGame()){

                // Game pages show the game's blurred background, logo, size, description and a
                // download button, all bound to the bean's MobileGameModel.
                View view = View.inflate(getContext(), R.layout.home_page_daily_rec_item, null);
                View coverLayout = view.findViewById(R.id.home_page_rl_cover);
                TextView tvName = (TextView) view.findViewById(R.id.home_page_name);
                BlurImageView ivGameBg = (BlurImageView) view.findViewById(R.id.home_page_iv_blur_bg);
                CornerRectangleImageView ivGameLogo = (CornerRectangleImageView) view
                        .findViewById(R.id.home_page_iv_logo);
                TextView tvGameSize = (TextView) view.findViewById(R.id.home_page_size);
                TextView tvDes = (TextView) view.findViewById(R.id.home_page_desc);
                DetailDownloadButton downloadButton = (DetailDownloadButton) view
                        .findViewById(R.id.home_page_btn_download);
                NormalEmptyView innerEmptyView = (NormalEmptyView) view
                        .findViewById(R.id.home_page_errorview);

                innerEmptyView.setEmptyType(2);
                innerEmptyView.setClickable(false);

                final MobileGameModel gameModel = bean.getGameModel();

                ((ViewPager) container).addView(view, 0);

                // A missing game model shows the inner error view instead of the game details.
                if (gameModel != null) {

                    // A game id of -1 shows the cover layout and leaves the detail views unfilled.
                    if(gameModel.getGameId()==-1){
                        coverLayout.setVisibility(View.VISIBLE);
                    }else{
                        coverLayout.setVisibility(View.GONE);
                        tvName.setText(gameModel.getGameName());
                        ivGameBg.setDefBitmapResID(R.drawable.home_page_gifts_bg);
                        ivGameBg.loadImage(gameModel.getPic());
                        ivGameLogo.setDefBitmapResID(R.drawable.def_gray_small);
                        ivGameLogo.setIconMask(R.drawable.global_game_default_icon);
                        ivGameLogo.loadImage(gameModel.getPic());
                        tvGameSize.setText(ToolUtil.parseLongToKbOrMb(gameModel.getGameSize(), 1));
                        tvDes.setText(gameModel.getIntroduce());
                        tvName.setText(gameModel.getGameName());
                        gameModel.setDownloadPotion("游戏/每日精品轮播图广告1位");
                        downloadButton.setDefaultText(getResources().getString(
                                R.string.download_game));
                        downloadButton.setDownloadModel(gameModel);

                    }

                    innerEmptyView.setVisibility(View.GONE);
                } else {
                    innerEmptyView.setVisibility(View.VISIBLE);
                }

                return view;
            }else{
                if(mViewCreater == null)
                {
                    mViewCreater = new DefaultPageViewCreater();

                }

                // Passes position - 1 so the creator sees the real index; the copy pages therefore
                // get -1 and n.
                return mViewCreater.getItemView(container,position - 1,bean);
            }

        }

        /**
         * POSITION_NONE is returned only for an empty list, so notifyDataSetChanged rebuilds pages
         * only after removeViews.
         */
        @Override
        public int getItemPosition(Object object) {

            if (views.isEmpty()) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }


        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * Indexed by pager position, so the copy pages return the titles of the items they
         * duplicate.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return views.get(position).getTitle();
        }

    }

    /**
     * Runs only while more than one real item exists (count > 3). In loop mode it advances modulo
     * count: with count 5, 3 goes to 4 (a copy, which the idle handler then swaps for 1). Without
     * looping, reaching count-2, the last real page, sends the pager back to 1 and turns autoPlay
     * off.
     */
    @SuppressLint("HandlerLeak")
    private class AutoPlayHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (autoPlay && viewPager != null && adapter != null && adapter.getCount() > 3) {
                if (autoLooper) {

                    if(mScroller != null) {
                        mScroller.setmDuration(VIEWPAGER_TIME);
                    }
                    viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
                } else if (viewPager.getCurrentItem() == (adapter.getCount() - 2)) {
                    if(mScroller != null) {
                        mScroller.setmDuration(VIEWPAGER_TIME);
                    }
                    viewPager.setCurrentItem(1);
                    autoPlay = false;
                } else {

                    if(mScroller != null) {
                        mScroller.setmDuration(VIEWPAGER_TIME);
                    }
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }

                L.d(TAG, "AutoPlayHandler ");
                // Reposts itself; autoPlayHandler is this same instance. When autoPlay has just
                // been turned off, the next message ends the chain.
                sendMessageDelayed(autoPlayHandler.obtainMessage(0), LOOPER_TIME);
            }
        }
    }

    /**
     * Stores the ratio that onMeasure uses; both values must be non-zero for it to apply.
     */
    public void setTargetWH(int targetW, int targetH) {
        this.targetW = targetW;
        this.targetH = targetH;
    }

    /**
     * iv_ad stays null for square pages, which is why setImageLoadView checks it before use.
     */
    private class ViewHolder {
        public ImageLoadView iv_icon;
        public ImageView iv_ad;
    }


    /**
     * 设置顶部的默认高度
     * @param height
     */
    public void setViewHeight(int height){
        // Sets a fixed root height; onMeasure overrides it while a target ratio is set.
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) rlRootView.getLayoutParams();
        layoutParams2.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams2.height = height;
        rlRootView.setLayoutParams(layoutParams2);
    }

    /**
     * 设置图片
     * @param bean
     * @param position
     * @param holder
     */
    private void setImageLoadView(HeaderImageInfo bean,int position,ViewHolder holder) {

        // Ad items show the ad marker and report a display event; any exception from the
        // statistics call, such as missing ad data, is swallowed so the page still binds.
        if (bean.getYeAd() != null) {//广告

            if (holder.iv_ad != null) {
                holder.iv_ad.setVisibility(View.VISIBLE);
            }

            try{
                BIStatistics.setMoudleAD(bean.yeAd.getOriginalityId(),bean.yeAd.getCustom().getAd_title(),

                        bean.getAdStatisInfo(), BIBaseStatistics.ADAction.display);

            }catch (Exception e){

            }

        } else {
            if (holder.iv_ad != null) {
                holder.iv_ad.setVisibility(View.GONE);
            }
        }
        // Without a default bitmap, the image is loaded from its URL with a gray placeholder; with
        // one, only the def_strategy_autoimage resource is shown, and the bean's image URL is not
        // loaded.
        if (bean.getDefaultBitmap() == null) {
            holder.iv_icon.setDefBitmapResID(R.drawable.def_gray_slip);
            holder.iv_icon.loadImage(bean.getImageUrl());
        } else {
            // 使用本地图片
            holder.iv_icon.setDefBitmapResID(R.drawable.def_strategy_autoimage);
            holder.iv_icon.loadImage("");
        }
    }


}
