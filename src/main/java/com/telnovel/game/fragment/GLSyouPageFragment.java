/*
 * Shows a three-tab game ranking pager under a scrollable header, with a filter panel that can
 * take the pager's place. onCreate builds the tab list and the adapter, and onCreateView wires the
 * header and pager and picks the starting tab. Header clicks and page swipes keep the header
 * selection and the pager page in step, and each tab switch sends analytics events. The header's
 * more button adds a filter fragment into a sibling container the first time, then toggles its
 * expanded state, which is mirrored in isScreeningOpen.
 */
package com.telnovel.game.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenlanor.fz.syframework.task.MPageTaskMark;
import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.AListViewFragment;
import com.telnovel.game.R;
import com.telnovel.game.bean.GameCategory;
import com.telnovel.game.shouyougame.task.GameListTaskMark;
import com.telnovel.game.shouyougame.ui.classify.GameFilterFragment;
import com.telnovel.game.shouyougame.ui.rank.RankAllFragment;
import com.telnovel.game.shouyougame.ui.rank.RankUpFragment;
import com.telnovel.game.shouyougame.ui.rank.RankingNineFragment;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 手游页面
 */
public class GLSyouPageFragment extends Fragment {
    private Context mContext;
    private Resources res;
    /** 手游-排行榜项目集合 */
    private List<GameCategory> headObjects;
    /**
     * Holds the filter fragment; this container and mViewPager are shown one at a time.
     */
    private FrameLayout mContainer;
    private ViewPager mViewPager;
    private ScrollableHeader mHeaders;
    private NormalEmptyView mEmptyView;
    private HeaderPageAdapter mPagerAdapter;
    /** 初始选中页位置的参数键 */
    public static final String REQ_SYOU_INIT_POSITION = "syou_init_position";
    /** 记录旧页卡位置 */
    private int oldPosition = -1;
    /**
     * Whether the filter is in its expanded style; flipped on each more click and cleared on each
     * tab header click.
     */
    private boolean isScreeningOpen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        res = this.getResources();
        // res must already be set here, because the tab titles are read from string resources.
        initHeadObjects();
        // The child manager makes the page fragments belong to this fragment; the adapter has no
        // headers until initData supplies them.
        mPagerAdapter = new HeaderPageAdapter(getChildFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.headerpage_syou, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View v) {
        mContainer = (FrameLayout) v.findViewById(R.id.container_more_syou);
        mHeaders = (ScrollableHeader) v.findViewById(R.id.headers);
        mViewPager = (ViewPager) v.findViewById(R.id.contentpages);
        mEmptyView = (NormalEmptyView) v.findViewById(R.id.empty_view);
        mHeaders.setHeaderKey(null);// 设置分页头title请求时的key值
        mHeaders.setHeaderMore(false);
        mHeaders.setHeaderListener(new PageHeaderListener());
        mHeaders.setHeaderData(headObjects,
                (int) res.getDimension(R.dimen.head_scroll_padding_left),
                (int) res.getDimension(R.dimen.head_scroll_padding_top),
                (int) res.getDimension(R.dimen.head_scroll_padding_right),
                (int) res.getDimension(R.dimen.head_scroll_padding_bottom), 18, 14);

        // A missing argument reads as 0, and any index outside the tab list, such as 5 with three
        // tabs, falls back to the first tab.
        int initPosition = getArguments().getInt(REQ_SYOU_INIT_POSITION);
        if (initPosition < 0 || initPosition >= headObjects.size()) {
            initPosition = 0;
        }
        ScrollableHeader.HeaderObject selectedObject = headObjects.get(initPosition);
        // The header is selected by id here; initData later reads its position back to choose the
        // pager's page.
        mHeaders.setSelection(selectedObject.getHeaderId());
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe moves the header to match the page, then reports the new tab.
                ScrollableHeader.HeaderObject selectedObject = headObjects.get(position);
                mHeaders.setSelection(selectedObject.getHeaderId(), false);

                onPageItemSelected(selectedObject);
            }

        });

        // The view starts on the pager, with the empty view hidden.
        mViewPager.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    private void initData() {
        // Headers must be set before the adapter is attached, because getCount reads them.
        mPagerAdapter.setPageHeaders(headObjects);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(mHeaders.getSelectedPosition(), false);

        // The pager listener only fires when the item changes from 0, so the report for page 0 is
        // made directly here.
        int currentPosition = mViewPager.getCurrentItem();
        if (currentPosition == 0 && headObjects != null && headObjects.size() > 0) {
            onPageItemSelected(headObjects.get(currentPosition));
        }
    }

    /**
     * 每页对应的条目点击
     *
     * @param object
     */
    private void onPageItemSelected(ScrollableHeader.HeaderObject object) {
        //埋点-手游排行榜切换
        String name = object.getHeaderTitle();
        // Example: the title 99精品排行 is shortened, giving the event 3级Tab-头条排行榜手游_99精品 and the page
        // path 排行榜/手游/99精品排行榜.
        if (name.equals("99精品排行")) {
            name = "99精品";
        }

        // 3级tab统计
        BIStatistics.setEvent("3级Tab-头条排行榜手游_" + name, null);
        // Bi统计
        EventReporter2.onPageStart(getActivity(), "排行榜部分", "排行榜/手游/" + name + "排行榜");
    }

    /**
     * 获取分页标头ID
     *
     * @return
     */
    public String getHeaderSelection() {
        // Returns null until onCreateView has run.
        return mHeaders == null ? null : mHeaders.getSelectedId();
    }

    /**
     * 获取标头选中对象
     *
     * @return
     */
    public ScrollableHeader.HeaderObject getHeaderSelectionObject() {
        return mHeaders == null ? null : mHeaders.getSelectedHeader();
    }

    /**
     * 初始化手游排行榜内容
     */
    private void initHeadObjects() {
        // Each tab's id is its index as a string (0, 1, 2). getListFragment parses it back to
        // choose the page fragment, and instantiateItem uses it as the fragment tag.
        headObjects = new ArrayList<GameCategory>();
        List<String> headText = new ArrayList<String>();
        headText.add(res.getString(R.string.game_rank_99));
        headText.add(res.getString(R.string.game_rank_all));
        headText.add(res.getString(R.string.game_rank_up));
        for (int i = 0; i < headText.size(); i++) {
            GameCategory tmp = new GameCategory();
            tmp.setId(String.valueOf(i));//排行榜各个分页标题对应的id
            tmp.setName(headText.get(i));
            headObjects.add(tmp);
        }
    }

    /**
     * 头部显示变化，回调给页面进行适配
     *
     * @param isReset 是否重置MoreView
     * @param isOpen  是的为“展开更多筛选”展示样式
     */
    public void onHeaderViewState(boolean isReset, boolean isOpen) {
        this.isScreeningOpen = isOpen;
        mHeaders.updateMoreView(isReset, isOpen);
        // The filter is looked up in the parent fragment manager, where onHeaderMoreClick adds it.
        // Before the first more click it is absent, and only the header is updated.
        GameFilterFragment topClassifyFragment = (GameFilterFragment) getFragmentManager().findFragmentByTag("GameFilterFragment");
        if (topClassifyFragment != null) {
            topClassifyFragment.isOpenScreening(isOpen);
        }
    }

    /**
     * Same as onHeaderViewState, but the filter fragment is not told of the change.
     */
    public void changeTopFilterIcon(boolean isReset, boolean isOpen) {
        this.isScreeningOpen = isOpen;
        mHeaders.updateMoreView(isReset, isOpen);
    }

    /**
     * 分页标头点击事件监听
     */
    private class PageHeaderListener extends ScrollableHeader.CommonHeaderListener {
        @Override
        public void onHeaderClick(String id) {
            //展示ViewPager容器，隐藏筛选控件容器
            if (!mViewPager.isShown()) {
                mViewPager.setVisibility(View.VISIBLE);
                mContainer.setVisibility(View.GONE);
                // Setting the pager to the page it already shows does not fire onPageSelected. So
                // when the user comes back from the filter to the tab that was open before it, the
                // report is sent here instead.
                if (oldPosition == mHeaders.getSelectedPosition()) {
                    String name = mHeaders.getSelectedHeader().getHeaderTitle();
                    if ("99精品排行".equals(name)) {
                        name = "99精品";
                    }

                    // 3级tab统计
                    BIStatistics.setEvent("3级Tab-头条排行榜手游_" + name, null);
                    // Bi统计
                    EventReporter2.onPageStart(getActivity(), "排行榜部分", "排行榜/手游/" + name + "排行榜");
                }
            }
            // Switches to the clicked tab; a changed page then reports through the page change
            // listener.
            mViewPager.setCurrentItem(mHeaders.getSelectedPosition());
            // Every tab click collapses the filter state.
            onHeaderViewState(true, false);
        }

        @Override
        public void onHeaderMoreClick() {
            FragmentManager fm = getFragmentManager();
            // The filter fragment is created only once and is then found again by its tag.
            if (fm.findFragmentByTag("GameFilterFragment") == null) {
                FragmentTransaction transaction = fm.beginTransaction();
                GameFilterFragment topClassifyFragment = new GameFilterFragment(mContext);
                topClassifyFragment.initLoadaleData(new GameListTaskMark());
                transaction.add(R.id.container_more_syou, topClassifyFragment, "GameFilterFragment").commitAllowingStateLoss();
                // Runs the add now, so the tag lookup in onHeaderViewState just below finds the
                // new fragment.
                fm.executePendingTransactions();
            }
            //切换筛选控件的展开状态
            onHeaderViewState(false, !isScreeningOpen);
            //展示筛选控件容器，隐藏ViewPager容器
            if (!mContainer.isShown()) {
                mContainer.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.GONE);
                // Remembers the tab that was open when the filter appeared, so onHeaderClick can
                // tell whether the user returns to it.
                oldPosition = mHeaders.getSelectedPosition();
                // 3级tab统计
                BIStatistics.setEvent("3级Tab-头条排行榜手游_找游戏", null);
                // Bi统计
                EventReporter2.onPageStart(getActivity(), "排行榜部分", "排行榜/手游/找游戏排行榜");
            }
        }
    }

    /**
     * 手游分页Fragment填充适配器
     */
    private class HeaderPageAdapter extends FragmentPagerAdapter {
        /**
         * The same list the header shows, so page positions and header positions match.
         */
        private List<? extends ScrollableHeader.HeaderObject> headerObjects;
        private FragmentManager mFm;

        public HeaderPageAdapter(FragmentManager fm) {
            super(fm);
            mFm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            ScrollableHeader.HeaderObject headerObject = headerObjects.get(position);
            return getListFragment(headerObject);
        }

        @Override
        public int getCount() {
            return headerObjects == null ? 0 : headerObjects.size();
        }

        /**
         * 设置分页标题集合
         *
         * @param headerObjects
         */
        public void setPageHeaders(List<? extends ScrollableHeader.HeaderObject> headerObjects) {
            this.headerObjects = headerObjects;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Tags each page fragment with its header id instead of the base class's default name.
            // An existing fragment for that id is reattached rather than built again.
            String fragmentName = makeFragmentName(position);
            Fragment f = mFm.findFragmentByTag(fragmentName);
            FragmentTransaction ft = mFm.beginTransaction();

            if (f != null) {
                ft.attach(f);
            } else {
                f = getItem(position);
                ft.add(container.getId(), f, makeFragmentName(position));
            }

            // Each page's transaction is committed and run at once rather than batched, so the
            // fragment is already in the manager when it is returned.
            ft.commitAllowingStateLoss();
            mFm.executePendingTransactions();
            return f;
        }

        /**
         * 构建每页Fragment标签的名称（即该页标头的ID）
         *
         * @param position
         * @return
         */
        private String makeFragmentName(int position) {
            return headerObjects.get(position).getHeaderId();
        }

        /**
         * 获取标头列表-特定页对应的Fragment
         *
         * @param object 内容项
         * @return
         */
        public ACommonFragment getListFragment(ScrollableHeader.HeaderObject object) {
            AListViewFragment fragment = null;
            // 根据页面编号获取对应的fragment
            String objectId = object.getHeaderId();
            String bIStatus = "头条/排行榜/手游/";
            // Ids outside 0 to 2 leave fragment null, and an id that is not numeric throws
            // NumberFormatException.
            switch (Integer.parseInt(objectId)) {
                case 0:
                    //99精品
                    RankingNineFragment rankingNineFragment = new RankingNineFragment(mContext, bIStatus + "99排行/");
                    fragment = rankingNineFragment;
                    rankingNineFragment.initLoadaleData(new MPageTaskMark());
                    break;

                case 1:
                    //总排行
                    RankAllFragment rankAllFragment = new RankAllFragment(mContext, bIStatus + "总排行/", RankAllFragment.TYPE_ALL);
                    rankAllFragment.initLoadaleData(new MPageTaskMark());
                    fragment = rankAllFragment;
                    break;

                case 2:
                    //上升最快
                    RankUpFragment upFragment = new RankUpFragment(mContext, bIStatus + "上升最快排行/");
                    upFragment.initLoadaleData(new MPageTaskMark());
                    fragment = upFragment;
                    break;

            }
            return fragment;
        }
    }

}
